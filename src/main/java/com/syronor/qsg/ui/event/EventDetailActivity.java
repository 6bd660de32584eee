/*
 * Shows one event from the intent extra "event" and edits it in place: title, time text, repeat
 * summary, classification, importance, tags, tomato switch, subtasks, tips, plan progress and
 * repeat completion statistics. onCreate keeps the working `event`, an `initEvent` copy, a
 * `cloneEvent` deep clone and the original start and end dates, then fills the views from `event`.
 * Edits change `event`, redraw their section and persist through saveEvent on an IO thread.
 * Adapters and dialogs report back through `handler`, whose callback switches on message.what.
 * finish() compares `event` with `cloneEvent` to decide whether to broadcast a change, flush
 * queued subtask renames and report changed fields.
 */
package com.syronor.qsg.ui.event;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.CloneUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.EventClassifyAdapter;
import com.syronor.qsg.adapter.EventImportAdapter;
import com.syronor.qsg.adapter.EventTagAdapter;
import com.syronor.qsg.adapter.SubtaskAdapter;
import com.syronor.qsg.adapter.TipAdapter;
import com.syronor.qsg.asynctask.SubtaskUpdateAsyncTask;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.EventTip;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.dialog.EventIconSwitchDialog;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.tomato.TomatoActivity2;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.EventIconManager;
import com.syronor.qsg.util.ExtKt;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SimpleCalendarUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.SubtaskTouchCallBack;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.RectProBarView;
import com.syronor.qsg.widget.SubtaskManageRecyclerView;
import com.syronor.qsg.widget.bottomdialog.AddEventMoreBottomDialog;
import com.syronor.qsg.widget.bottomdialog.EventDateSettingDialog;
import com.syronor.qsg.widget.bottomdialog.TagManageDialog;
import com.syronor.qsg.widget.dialog.DecideDialog;
import com.syronor.qsg.widget.layoutmanager.EventLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * init() registers this activity as the click listener for the finish-style tabs, the period
 * arrows, the tip toggle, the rollback button and the icon frame, and onClick tells them apart by
 * view id.
 */
public class EventDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Classification id from the last time the classify dialog closed, starting from the event's
     * own. When the dialog closes with a different id, the jump dialog is offered and this field
     * takes the new id, so the same move is not offered twice.
     */
    private String catId;
    private FlexboxLayout flexBoxLayout;
    private ImageView header_ic;
    private ImageView repeat_ic;
    private ImageView remind_ic;
    private EditText event_title_tx;
    private TextView event_date_tx;
    private TextView repeat_tx;
    private TextView classify_tx;
    private Group finishStatistics;
    private AppCompatTextView finishStyleWeek;
    private AppCompatTextView finishStyleMonth;
    private AppCompatTextView finishStyleYear;
    private AppCompatTextView finishDateTitle;
    private AppCompatTextView finishDes1;
    private AppCompatTextView finishDes2;
    private AppCompatTextView finishDes3;
    private RectProBarView planProgress;
    private TextView tvPlanProgress;
    private Group tomatoLinear;
    private TextView right_len_tx;
    private TextView right_tomato_tx;
    private TextView total_len_tx;
    private TextView total_tomato_tx;
    private ImageView start_tomato_ic;
    private TextView start_tomato_tx;
    private View tomato_start_linear;
    private ImageView event_import_ic;
    private Group subtaskLinear;
    private ImageView showStateBtn;
    private RecyclerView tipRecycler;
    private ImageView rollbackBtn;
    /**
     * Both initDate and initTime cut this pattern's output at fixed positions: 0 to 4 is the year,
     * 5 to 10 is "MM-dd", index 10 is the space and 11 to 16 is "HH:mm". Changing the pattern
     * shifts every one of those substrings.
     */
    private final SimpleDateFormat format_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The activity's own subtask list. SubtaskAdapter is built from a separately parsed list, so
     * the add, rename, delete and rollback paths edit both lists by the same index to keep
     * positions in step.
     */
    private List<Subtask> subtasks = new ArrayList<>();
    private Event event;

    /**
     * Copy made with Event.copy in onCreate and again whenever the event is reloaded. It gets the
     * same finish state and subtasks as `event`, is handed to AddEventMoreBottomDialog and goes
     * out with the change broadcast in finish().
     */
    private Event initEvent;
    /**
     * lastSubtask and lastDeleteIndex are filled by handler case 49 when a subtask is removed. The
     * rollback button reinserts that subtask at that index in both lists.
     */
    private Subtask lastSubtask;
    private int lastDeleteIndex;
    private List<EventTip> eventTips;
    /**
     * Set when the tomato screen is launched from initTomatoStart. onResume reloads the tomato
     * seconds from the database and rebuilds the page only while this is true, then clears it.
     */
    private boolean toTomato = false; //跳转番茄钟界面
    /**
     * Created in onCreate before init() runs, because init() hands it to SubtaskTouchCallBack, and
     * the adapters and dialogs built later receive it too. Every message it delivers goes to
     * `callback` at the end of the class.
     */
    public Handler handler;
    /**
     * Name a subtask had before setTaskName overwrote it, so the cancel button of the delete
     * prompt can put it back.
     */
    private String taskNameCopy = "";
    /**
     * Height of the visible window frame measured once in onCreate. The global layout listener
     * compares the current visible height with it to decide when to clear focus from the last
     * edited subtask field.
     */
    private int mWindowHeight = 0;
    /**
     * Set by both delete buttons so that finish() skips its "nothing changed" shortcut and still
     * sends the change broadcast after a delete.
     */
    private boolean isDelete = false; //刚点击完删除
    /**
     * Period shown by the completion statistics: 0 is week, 1 is month and 2 is year. The switch
     * statements treat any other value like 1.
     */
    private int finishStyle = 1;
    private int nYear;
    /**
     * Set by every handler message, by addSubtask and by a title change. While true, finish()
     * skips the JSON comparison and goes straight to the broadcast.
     */
    private boolean isChange = false;
    /**
     * Holds 1 while the tomato switch is on and 0 while it is off. The tomato click listener reads
     * it back to choose between 25 and 0 seconds.
     */
    private MutableLiveData<Integer> radioStateLiveData = new MutableLiveData<>();
    private final int themeColor = (int) (ThemeManager.INSTANCE.getCurrentThemeColor());
    /**
     * Queued subtask renames keyed by the subtask's startDate. A second rename of the same subtask
     * replaces the first, and finish() starts one SubtaskUpdateAsyncTask per entry.
     */
    private Map<Long, String> subtaskUpdateMap = new HashMap<>();
    /**
     * Deep clone taken in onCreate and never changed afterwards. finish() compares it with `event`
     * to detect edits and to list which fields changed, and saveEvent passes it when reporting the
     * edit.
     */
    private Event cloneEvent;
    /**
     * Points to the running screen from onCreate until onDestroy clears it.
     */
    public static EventDetailActivity eventDetailActivity;
    /**
     * Id of the last event opened on this screen, written in onCreate.
     */
    public static String synEventId;
    /**
     * Start and end dates as they were when the screen opened. saveEvent and the icon update pass
     * them with the edited event to the Event update methods.
     */
    private Date originalStartDate;
    private Date originalEndDate;
    private TextView tvShowOnlyTips;
    private ImageView ivEventIcon;
    private FrameLayout flEventIcon;

    /**
     * Binds the views and wires their listeners. It reads `handler` and `event`, so onCreate has
     * to set both before calling it.
     */
    private void init() {
        flexBoxLayout = findViewById(R.id.flexBoxLayout);
        header_ic = findViewById(R.id.event_state_ic);
        repeat_ic = findViewById(R.id.repeat_ic);
        remind_ic = findViewById(R.id.remind_ic);
        event_title_tx = findViewById(R.id.event_title_tx);
        event_date_tx = findViewById(R.id.event_date_tx);
        repeat_tx = findViewById(R.id.repeat_tx);
        classify_tx = findViewById(R.id.eventDetail_tvTitleCat);
        finishStatistics = findViewById(R.id.eventDetail_finishCl);
        finishStyleWeek = findViewById(R.id.eventDetail_tvFinishStyleWeek);
        finishStyleMonth = findViewById(R.id.eventDetail_tvFinishStyleMonth);
        finishStyleYear = findViewById(R.id.eventDetail_tvFinishStyleYear);
        finishDateTitle = findViewById(R.id.eventDetail_tvFinishDate);
        finishDes1 = findViewById(R.id.eventDetail_tvFinishDes1);
        finishDes2 = findViewById(R.id.eventDetail_tvFinishDes2);
        finishDes3 = findViewById(R.id.eventDetail_tvFinishDes3);
        AppCompatImageView eventDetail_ivFinishLeft = findViewById(R.id.eventDetail_ivFinishLeft);
        AppCompatImageView eventDetail_ivFinishRight = findViewById(R.id.eventDetail_ivFinishRight);
        planProgress = findViewById(R.id.activityEventDetail_progress);
        tvPlanProgress = findViewById(R.id.activityEventDetail_tvProgress);
        tomatoLinear = findViewById(R.id.tomato_linear);
        right_len_tx = findViewById(R.id.right_len_tx);
        right_tomato_tx = findViewById(R.id.right_tomato_tx);
        total_len_tx = findViewById(R.id.total_len_tx);
        total_tomato_tx = findViewById(R.id.total_tomato_tx);
        start_tomato_ic = findViewById(R.id.start_tomato_ic);
        start_tomato_tx = findViewById(R.id.start_tomato_tx);
        /** Touching the root layout or the scroll view counts as touching outside the subtask list */
        ConstraintLayout root = findViewById(R.id.linear3);
        // Both touch listeners return false, so scrolling and child clicks still happen. comeback
        // only hides the keyboard and ends subtask editing when the touch lands outside the list.
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener((v, motionEvent) ->
        {  comeback(motionEvent);
            return false;
        });
        root.setOnTouchListener((v, motionEvent) -> {
            comeback(motionEvent);
            return false;
        });
        tomato_start_linear = findViewById(R.id.tomato_start_linear);
        event_import_ic = findViewById(R.id.event_import_ic);
        subtaskLinear = findViewById(R.id.subtaskLinear);
        subtaskList = findViewById(R.id.subtaskList);
        showStateBtn = findViewById(R.id.showStateBtn);
        tipRecycler = findViewById(R.id.tipRecycler);
        rollbackBtn = findViewById(R.id.rollbackBtn);
        tvShowOnlyTips = findViewById(R.id.tv_show_only_right_tips);
        tvEventDetailTomatoCount = findViewById(R.id.eventDetail_tomatoCount1);
        tvEventDetailTomatoAllCount = findViewById(R.id.eventDetail_tomatoAllCount1);
        ivEventIcon = findViewById(R.id.iv_event_icon);
        flEventIcon = findViewById(R.id.fl_event_icon);


        showStateBtn.setOnClickListener(this);
        rollbackBtn.setOnClickListener(this);
        finishStyleWeek.setOnClickListener(this);
        finishStyleMonth.setOnClickListener(this);
        finishStyleYear.setOnClickListener(this);
        eventDetail_ivFinishLeft.setOnClickListener(this);
        eventDetail_ivFinishRight.setOnClickListener(this);
        flEventIcon.setOnClickListener(this);

        // Gives the subtask list the enclosing scroll view.
        subtaskList.scrollView = scrollView;
        //敲定删除逻辑事件
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new  SubtaskTouchCallBack(handler));
        itemTouchHelper.attachToRecyclerView(subtaskList);
        if(event!=null && event.getEventID()!=null && !event.getEventID().isEmpty())//判断是否有事件id
        {
            // An event whose id parses to Long.MIN_VALUE gets its delete button, description and
            // bottom menu hidden. The id has to be a decimal long here, since Long.parseLong is
            // applied to it directly.
            if(Long.parseLong(event.getEventID()) == Long.MIN_VALUE)
            {
                findViewById(R.id.detail_delete).setVisibility(View.GONE);
                findViewById(R.id.detail_des).setVisibility(View.GONE);
                findViewById(R.id.detail_bottomMenu).setVisibility(View.GONE);
            }
        }

        // Long press on the state icon works only for an unfinished event (finishWork 0). The
        // dialog's type is shifted by one, so type 0 gives finishWork 1 and type 1 gives
        // finishWork 2. The change is written to the database, the finish sound may play, a change
        // broadcast goes out and the icon is redrawn. The listener returns false, so the long
        // press is not reported as consumed.
        header_ic.setOnLongClickListener(view -> {
            if (event.getFinishWork() == 0) {
                WeakReference<Context> contextWeakReference =new WeakReference<>(view.getContext());
                DialogHelper.INSTANCE.scheduleLongClickDialog(contextWeakReference.get(), view, null,
                        (type) -> {
                            event.setFinishWork(type + 1);
                            DBOpenHelper.getInstance(contextWeakReference.get()).finishEvent(event, true);
                            if (event.getFinishWork() == 1) {
                                if (SharedUtil.getInstance(EventDetailActivity.this).getBoolean("FINISHREMINDVOICE", true))
                                {
                                    MediaPlayer player = MediaPlayer.create(EventDetailActivity.this, R.raw.finishworkvoice);
                                    if (player != null) {
                                        player.setOnCompletionListener(MediaPlayer::release);
                                        player.start();
                                    }

                                }
                            }
                            //首次APP内完成事项，弹窗设置提醒
                            if (event.getFinishWork() == 1) {
                                //标记完成事项  + 计划事项已完成
                                DialogHelper.INSTANCE.firstFinishByApp(this);
                                // For plan events the finish timestamp set by the database write
                                // is read back, so the in-memory event carries the same value.
                                if(event.pMaxValue>0){
                                    event.setFinishTs(DBOpenHelper.getInstance().getEvent(event.getEventID()).getFinishTs());
                                }
                            }
                            // The broadcast names EventChangeBroadcastReceiver in this package
                            // explicitly and carries the updated event.
                            Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                            intent.putExtra("event", event);
                            intent.setComponent(new ComponentName(contextWeakReference.get().getPackageName(),
                                    "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                            contextWeakReference.get().sendBroadcast(intent);
                            initFinish();
                            // Type 1 is the path that stored finishWork 2. The UMEvents calls
                            // differ only in the codes passed.
                            if (type  == 1) {

                                //事项 > 事项已放弃
                                UMEvents.INSTANCE.giveUpEvent(4);
                                //事项 > 事项处理 > 事项已‘放弃’
                                UMEvents.INSTANCE.dealWithEvent(2,4);
                            }else{
                                //事项 > 事项处理 > 事项已‘完成
                                UMEvents.INSTANCE.dealWithEvent(1,3);
                            }

                            return null;
                    });
                }
            return false;
        });

    }

    /**
     * Button handler that leaves through finish(), so the change check and broadcast still run.
     */
    public void back(View view) {
        finish();
    }

    private Date finishDate;

    /**
     * nYear comes from the first four characters of the formatted current time. Repeat events show
     * the tip toggle row with an icon picked by the SHOWALLTIPS preference, the same pair of icons
     * the showStateBtn click switches between.
     */
    private void initDate() {
        nYear = Integer.parseInt(format_all.format(System.currentTimeMillis()).substring(0, 4));
        if (event.getRepeatEvent().length() > 0) {
            findViewById(R.id.showStateLinear).setVisibility(View.VISIBLE);
            if (SharedUtil.getInstance(this).getBoolean("SHOWALLTIPS", false)) {
                showStateBtn.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_not_finish,themeColor).mutate());
            } else {
                showStateBtn.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_remind_sel_ic,themeColor).mutate());
            }
        } else {
            findViewById(R.id.showStateLinear).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every section from `event`. Subtasks are parsed again through getSubTasks, so a
     * repeat event shows the list for its own day. It runs from onCreate, from onResume after the
     * tomato screen, when the edit dialog closes and for handler case 84.
     */
    private void initEvent() {
        event_title_tx.setText(event.getTitle());
        subtasks = Subtask.getSubtask(getSubTasks());
        initFinish();
        initTime();
        initClassify();
        initRepeat();
        initRemind();
        initTomato();
        initSubtask();
        initTip();
        initTags();
        initImport();
        planEventConfig();
    }

    /**
     * Non-repeat events return their own subtask JSON. For a repeat event it looks for the
     * EventSyn notes entry whose day string equals the event start formatted as yyyyMMdd and
     * returns that entry's subtasks encoded by Subtask.setSubtask. With no EventSyn row or no
     * matching day it falls back to the event's own JSON.
     */
    private String getSubTasks(){
        if(StringUtils.isEmpty(event.getRepeatEvent())){
            return event.getSubtasks();
        }
        //重复事项取当天的子任务
        EventSyn eventSynByID = DBOpenHelper.getInstance().getEventSynByID(event.getEventID());
        if(eventSynByID!=null){
            for(EventSyn.NotesData notesData :eventSynByID.getNotesDataList()){
                String day = TimeUtils.millis2String(event.getSafeStartDate().getTime(),"yyyyMMdd");
                if(day.equals(notesData.day)){
                    return Subtask.setSubtask(notesData.subtasks);
                }
            }
        }
        return event.getSubtasks();
    }

    /**
     * The statistics block is shown only for repeat events, and showing it also draws its current
     * period.
     */
    private void initRepeatStatistics() {
        if (event.getRepeatEvent().isEmpty()) {
            finishStatistics.setVisibility(View.GONE);
        } else {
            finishStatistics.setVisibility(View.VISIBLE);
            repeatDateTitle();
        }
    }

    /**
     * Redraws the period that contains finishDate using the current finishStyle.
     */
    private void repeatDateTitle() {
        repeatDateTitle(finishStyle);
    }

    /**
     * Moves finishDate one period forward or back and redraws. Week mode adds to WEEK_OF_MONTH,
     * which moves the date by seven days; month and year modes add one month or one year.
     * finishDate starts at the event's start date in onCreate.
     */
    private void repeatDateTitle(boolean add) {
        int unit = add?1:-1;
        int field ;
        switch (finishStyle) {
            case 1:
            default:
                field = Calendar.MONTH;
                break;
            case 0:
                field = Calendar.WEEK_OF_MONTH;
                break;
            case 2:
                field = Calendar.YEAR;
                break;
        }
        TimeUtil timeUtil = TimeUtil.INSTANCE;
        Calendar calendar = timeUtil.getCalendar(finishDate);
        calendar.add(field, unit);

        finishDate = calendar.getTime();
        repeatDateTitle();
    }
    /**
     * Saves the style, writes the period title for finishDate and fills the three numbers:
     * occurrences in the period, completions in the period and the completion rate. The EventSyn
     * row is read once here and passed to getRepeatFinishCount.
     */
    private void repeatDateTitle(int style) {
        finishStyle = style;

        TimeUtil timeUtil = TimeUtil.INSTANCE;
        Calendar calendar = timeUtil.getCalendar(finishDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        EventSyn eventSynByID = DBOpenHelper.getInstance(this).getEventSynByID(event.getEventID());
        Date now = finishDate;
        String date = "";
        switch (style) {
            case 1:
            default: {
                {
                    finishDateTitle.setTextSize(14);
                    if (LanguageUtils.isZh()) {
                        date = year + getString(R.string.year) + " " + month + getString(R.string.mouth);
                    } else {
                        date = year + " " + MultyLanguageUtil.getSimpleMonth("" + month);
                    }
                    finishDateTitle.setText(date);

                    break;
                }
            }
            case 2: {
                {
                    finishDateTitle.setTextSize(14);
                    date = year  +" "+ getString(R.string.year);
                    finishDateTitle.setText(date);
                    break;
                }
            }
            case 0: {
                {
                    // The week range depends on TimeUtil's week-start setting. After
                    // setFirstDayOfWeek, setting DAY_OF_WEEK moves the copy within the week that
                    // holds finishDate, giving Sunday to Saturday for a Sunday start and Monday to
                    // Sunday otherwise.
                    int yearS;
                    int dayS;
                    int monthS;
                    int yearE;
                    int dayE;
                    int monthE;
                    //按每周的第一天切换首尾日期
                    if (TimeUtil.INSTANCE.getWeekStartIsSunday()) {
                        Calendar calendarCopy = timeUtil.getCalendar(finishDate);
                        calendarCopy.setFirstDayOfWeek(Calendar.SUNDAY);
                        //设置当前由哪个星期计算
                        calendarCopy.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        //设置首标题
                        yearS = calendarCopy.get(Calendar.YEAR);
                        dayS = calendarCopy.get(Calendar.DATE);
                        monthS = calendarCopy.get(Calendar.MONTH) + 1;
                        //设置当前由哪个星期计算
                        calendarCopy.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                        //设置尾标题
                        yearE = calendarCopy.get(Calendar.YEAR);
                        dayE = calendarCopy.get(Calendar.DATE);
                        monthE = calendarCopy.get(Calendar.MONTH) + 1;
                    } else {
                        Calendar calendarCopy = timeUtil.getCalendar(finishDate);
                        calendarCopy.setFirstDayOfWeek(Calendar.MONDAY);
                        //设置当前由哪个星期计算
                        calendarCopy.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        //设置首标题
                        yearS = calendarCopy.get(Calendar.YEAR);
                        dayS = calendarCopy.get(Calendar.DATE);
                        monthS = calendarCopy.get(Calendar.MONTH) + 1;
                        //设置尾标题
                        calendarCopy.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        yearE = calendarCopy.get(Calendar.YEAR);
                        dayE = calendarCopy.get(Calendar.DATE);
                        monthE = calendarCopy.get(Calendar.MONTH) + 1;
                    }
                    // nYear is reset to the current year. Each end of the week range gets its year
                    // written only when that year differs from the current one, so a week reaching
                    // into another year shows the year on that side alone.
                    nYear = TimeUtils.getValueByCalendarField(Calendar.YEAR);

                    StringBuilder stringBuilder = new StringBuilder();
                    if (LanguageUtils.isZh()) {
                        if (yearS != nYear) {
                            stringBuilder.append(yearS);
                            stringBuilder.append(getString(R.string.year));
                        }
                        stringBuilder.append(monthS);
                        stringBuilder.append(getString(R.string.mouth));
                        stringBuilder.append(dayS);
                        stringBuilder.append(getString(R.string.day));
                        stringBuilder.append(" - ");
                        if (yearE != nYear) {
                            stringBuilder.append(yearE);
                            stringBuilder.append(getString(R.string.year));
                        }
                        stringBuilder.append(monthE);
                        stringBuilder.append(getString(R.string.mouth));
                        stringBuilder.append(dayE);
                        stringBuilder.append(getString(R.string.day));
                    } else {
                        if (yearS != nYear) {
                            stringBuilder.append(yearS + " ");
                        }
                        stringBuilder.append(MultyLanguageUtil.getSimpleMonth("" + monthS) + " ");
                        stringBuilder.append(dayS);
                        stringBuilder.append(" - ");
                        if (yearE != nYear) {
                            stringBuilder.append(yearE + " ");
                        }
                        stringBuilder.append(MultyLanguageUtil.getSimpleMonth("" + monthE) + " ");
                        stringBuilder.append(dayE);
                    }

                    // The week title is drawn at 10 instead of the 14 used for month and year,
                    // since it holds two dates.
                    finishDateTitle.setTextSize(10);
                    finishDateTitle.setText(stringBuilder);

                    break;
                }
            }
        }

        // Rate rules: "0%" when either number is zero, "100%" when they are equal, otherwise count
        // divided by occurrences times 100 formatted to two fraction digits. Example: 3
        // completions out of 8 occurrences gives 37.5 before formatting.
        int repeatFinishAll = getRepeatFinishAll(style, now);
        int repeatFinishCount = getRepeatFinishCount(eventSynByID, now, style);
        String rate;
        if (repeatFinishCount == 0 || repeatFinishAll == 0) {
            rate = "0%";

        } else {
            if (repeatFinishCount == repeatFinishAll) {
                rate = "100%";
            } else {
                rate = NumberUtils.format(((float) repeatFinishCount / repeatFinishAll) * 100, 2) + "%";
            }

        }
        finishDes1.setText(String.valueOf(repeatFinishAll));
        finishDes2.setText(String.valueOf(repeatFinishCount));
        finishDes3.setText(rate);
    }

    /**
     * Counts the stored completion dates that fall in the same period as `date`; null entries are
     * skipped. Month compares year and month, year compares year only, and week compares year,
     * month and WEEK_OF_MONTH together, so a week match also needs the same calendar month. A
     * missing EventSyn, missing common data or empty list gives 0.
     */
    private int getRepeatFinishCount(EventSyn eventSyn, Date date, int style) {
        int res = 0;
        if (eventSyn != null && eventSyn.getCommonData() != null) {
            List<Date> finishWorkTimesList = eventSyn.getCommonData().getFinishWorkTimesList();
            if (finishWorkTimesList != null && finishWorkTimesList.size() != 0) {
                TimeUtil timeUtil = TimeUtil.INSTANCE;
                Calendar calendar = timeUtil.getCalendar(date);
                int nowCalendarYear = calendar.get(Calendar.YEAR);
                int nowCalendarMonth = calendar.get(Calendar.MONTH);
                int nowCalendarWeek = calendar.get(Calendar.WEEK_OF_MONTH);
                for (Date finishDate : finishWorkTimesList) {
                    if (finishDate == null) {
                        //防bug
                        continue;
                    }
                    Calendar calendarItem = timeUtil.getCalendar(finishDate);
                    int finishCalendarYear = calendarItem.get(Calendar.YEAR);
                    int finishCalendarMonth = calendarItem.get(Calendar.MONTH);
                    int finishCalendarWeek = calendarItem.get(Calendar.WEEK_OF_MONTH);
                    switch (style) {
                        default:
                        case 1: {
                            if (nowCalendarYear == finishCalendarYear && nowCalendarMonth == finishCalendarMonth) {
                                res++;
                            }
                            break;
                        }
                        case 2: {
                            if (nowCalendarYear == finishCalendarYear) {
                                res++;

                            }
                            break;
                        }
                        case 0: {
                            if (nowCalendarYear == finishCalendarYear && nowCalendarMonth == finishCalendarMonth && nowCalendarWeek == finishCalendarWeek) {
                                res++;
                            }
                            break;
                        }

                    }
                }
            }
        }
        return res;
    }

    /**
     * Takes the period bounds from TimeUtil for the style, reloads the stored event and counts the
     * events DBOpenHelper.getEvents returns for it in that range. The list size is the occurrence
     * count shown as the first statistic and used as the rate's divisor.
     */
    private int getRepeatFinishAll(int style, Date now) {
        //获取首末日期
        Date start;
        Date end;
        switch (style) {
            default:
            case 1: {
                start = TimeUtil.INSTANCE.getMonthStartDate(now);
                end = TimeUtil.INSTANCE.getMonthEndDate(now);

                break;
            }
            case 2: {

                start = TimeUtil.INSTANCE.getYearStartDate(now);
                end = TimeUtil.INSTANCE.getYearEndDate(now);
                break;
            }
            case 0: {

                start = TimeUtil.INSTANCE.getWeekStartDate(now);
                end = TimeUtil.INSTANCE.getWeekEndDate(now);
                break;
            }
        }
        Event storedEvent = DBOpenHelper.getInstance(this).getEvent(event.getEventID());
        List<Event> events = DBOpenHelper.getInstance(this).getEvents(start, end, storedEvent, true);
        return events.size();
    }

    /**
     * Event tags are a JSON array of tag ids. Only ids found in the tag table become chips, and
     * their number is shown beside the tag icon. When none match, or the tag string counts as
     * empty, the count is cleared and the icon is greyed.
     */
    private void initTags() {
        flexBoxLayout.removeAllViews();
        List<Tag> tagList = DBOpenHelper.getInstance(this).getTags();
        TextView tvTag = findViewById(R.id.eventDetail_tvTag);
        AppCompatImageView ivTag = findViewById(R.id.eventDetail_tag);
        int matchedTagCount = 0;
        if (!ExtKt.getTagIsEmpty(event.getTags())) {

            flexBoxLayout.setVisibility(View.VISIBLE);
            List<String> eventTagIds = new ArrayList<>();
            try {
                // If the array does not parse, the ids read so far are kept and the rest are
                // skipped, which can leave no chips and a grey icon.
                JSONArray tagArray = new JSONArray(event.getTags());
                for (int i = 0; i < tagArray.length(); i++) {
                    eventTagIds.add(tagArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (Tag tag : tagList) {
                if (eventTagIds.contains(tag.getID())) {
                    TextView textView = new TextView(this);
                    textView.setTextColor(Color.parseColor(tag.getColor()));
                    textView.setText(tag.getName());
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.sp_10));
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                            FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = (int) (this.getResources().getDimension(R.dimen.dp_8));
                    layoutParams.rightMargin = (int) (this.getResources().getDimension(R.dimen.dp_12));
                    textView.setLayoutParams(layoutParams);

                    int paddingHorizontal = (int) (this.getResources().getDimension(R.dimen.dp_4));
                    int paddingVertical = (int) (this.getResources().getDimension(R.dimen.dp_2));
                    textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    Drawable drawable = ViewUtilsKt.toDrawable(R.drawable.cor_3);
                    // Each chip's background is the tag colour with alpha 0x1A put in front, for
                    // example "#FF8800" becomes "#1AFF8800", about 10% opacity. This expects tag
                    // colours in "#RRGGBB" form.
                    drawable.setTint(Color.parseColor("#1A" + tag.getColor().substring(1)));
                    textView.setBackground(drawable);
                    textView.setMinWidth((int) (this.getResources().getDimension(R.dimen.dp_48)));
                    flexBoxLayout.addView(textView);
                    matchedTagCount++;
                }
            }
            if (matchedTagCount > 0) {
                tvTag.setText(String.valueOf(matchedTagCount));
                ivTag.clearColorFilter();
            }else{
                tvTag.setText("");
                ivTag.setColorFilter(getResources().getColor(R.color.color_7f838a));
            }
        } else {
            flexBoxLayout.setVisibility(View.GONE);
            tvTag.setText("");
            ivTag.setColorFilter(getResources().getColor(R.color.color_7f838a));
        }
    }

    /**
     * Importance 0 to 3 picks ic_import_1 to ic_import_4. Any other value, including the -1 stored
     * when the importance dialog closes with nothing chosen, shows import_nor_ic.
     */
    private void initImport() {
        Drawable drawable;
        switch (event.getImportantState()) {
            case 3:
                drawable = ViewUtilsKt.toDrawable(R.drawable.ic_import_4);
                break;
            case 2:
                drawable = ViewUtilsKt.toDrawable(R.drawable.ic_import_3);
                break;
            case 1:
                drawable = ViewUtilsKt.toDrawable(R.drawable.ic_import_2);
                break;
            case 0:
                drawable = ViewUtilsKt.toDrawable(R.drawable.ic_import_1);
                break;
            default:
                drawable = ViewUtilsKt.toDrawable(R.drawable.import_nor_ic);

                break;
        }
        event_import_ic.setImageDrawable(drawable);
    }

    /**
     * 根据时间轴筛选心情文本
     */
    private void initTip() {
        // With SHOWALLTIPS on, or for an event of type 1, every tip of the event is loaded.
        // Otherwise only tips between TimeUtil's start and end dates for the event's start date
        // are loaded. A new TipAdapter is set on each call, and handler case 52 opens eventTips at
        // the tapped position, so the adapter and this list must keep the same order.
        if (SharedUtil.getInstance(this).getBoolean("SHOWALLTIPS", false) || event.getType() == 1) {
            eventTips = DBOpenHelper.getInstance(this).getEventTips(event.getEventID());
        } else {
            if (event.getStartDate() != null) {
                long start = TimeUtil.INSTANCE.getStartDate(event.getStartDate()).getTime();
                long end = TimeUtil.INSTANCE.getEndDate(event.getStartDate()).getTime();
                eventTips = DBOpenHelper.getInstance(this).getEventTips(event.getEventID(), start, end);
            }
        }
        if (eventTips.size() == 0) {
            tipRecycler.setVisibility(View.GONE);
            findViewById(R.id.noTipTx).setVisibility(View.VISIBLE);
        } else {
            tipRecycler.setVisibility(View.VISIBLE);
            findViewById(R.id.noTipTx).setVisibility(View.GONE);
        }
        TipAdapter tipAdapter = new TipAdapter(this, eventTips, handler);
        tipRecycler.setAdapter(tipAdapter);
        tipRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * The section is visible only when the event's stored subtask JSON is not empty. The adapter
     * gets its own parsed list from getSubTasks, separate from `subtasks`.
     */
    private void initSubtask() {
        if (event.getSubtasks().length() > 0) {
            subtaskLinear.setVisibility(View.VISIBLE);
            SubtaskAdapter subtaskAdapter = new SubtaskAdapter(this, Subtask.getSubtask(getSubTasks()), handler,subtaskList);
            subtaskList.setAdapter(subtaskAdapter);
            subtaskList.setLayoutManager(new EventLinearLayoutManager(1, 1));
        } else {
            subtaskLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the state icon from the event's current finishWork.
     */
    private void initFinish() {
        initFinish(event.getFinishWork());
    }

    /**
     * State 1 shows the finished icon and 2 the abandoned icon. Any other state shows the plan
     * icon when pMaxValue is above 0 and the theme-tinted unfinished icon otherwise. mutate()
     * keeps the tint from reaching other users of the same drawable resource.
     */
    private void initFinish(int stateFinish) {
        Drawable drawable;
        if (stateFinish == 1) {
            drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.event_finish, null).mutate();
        } else if (stateFinish == 2) {
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.abandon_ic, null).mutate();
        } else {
            if (event.pMaxValue > 0) {
                drawable = ViewUtilsKt.toDrawable(R.drawable.ic_plan_add, themeColor).mutate();
            } else {
                drawable = ViewUtilsKt.toDrawable(R.mipmap.event_not_finish,themeColor).mutate();
            }

        }
        header_ic.setImageDrawable(drawable);
    }

    /**
     * The remind icon shows only when the event has remind data.
     */
    private void initRemind() {
        if (event.getRemindEvent().length() > 0) {
            remind_ic.setVisibility(View.VISIBLE);
        } else {
            remind_ic.setVisibility(View.GONE);
        }
    }

    /**
     * Repeat events show the repeat icon and the text from getRepeatTx. The statistics block is
     * refreshed either way, so it hides again when repeat is removed.
     */
    private void initRepeat() {
        if (event.getRepeatEvent().length() > 0) {
            repeat_ic.setVisibility(View.VISIBLE);
            repeat_tx.setVisibility(View.VISIBLE);
            repeat_tx.setText(getRepeatTx());

        } else {
            repeat_ic.setVisibility(View.GONE);
            repeat_tx.setVisibility(View.GONE);
        }
        initRepeatStatistics();
    }

    /**
     * Builds the date line for type 0 events; other types show the "no time" string. Same-day
     * example, not all-day, today, 09:00 to 10:30: today's label, the weekday, then "09:00-10:30";
     * equal times show just one. For a multi-day event it writes start date, start time only when
     * the times differ, "-", end date, then the end time. Dates in the current year drop the year.
     */
    private void initTime() {
        if (event.getType() == 0) {
            String start = format_all.format(event.getStartDate());
            String end = format_all.format(event.getEndDate());
            boolean sameHm = start.substring(11, 16).equals(end.substring(11, 16));
            StringBuilder stringBuilder;
            if (start.substring(0, 10).equals(end.substring(0, 10))) {
                String dateTx = judgeDate(event.getStartDate());
                if (dateTx.equals("-1")) {
                    if (Integer.parseInt(start.substring(0, 4)) == nYear) {
                        dateTx = start.substring(5, 11) + " ";
                    } else {
                        dateTx = start.substring(0, 11) + " ";
                    }
                }
                stringBuilder = new StringBuilder(dateTx);
                stringBuilder.append(MultyLanguageUtil.getDayOfWeek(event.getStartDate()));
                if (!event.getAllDay()) {
                    if (sameHm) {
                        stringBuilder.append(start.substring(11, 16));
                    } else {
                        stringBuilder.append(start.substring(11, 16)).append("-").append(end.substring(11, 16));
                    }
                }
            } else {
                stringBuilder = new StringBuilder();
                if (Integer.parseInt(start.substring(0, 4)) == nYear) {
                    stringBuilder.append(start.substring(5, 11));
                } else {
                    stringBuilder.append(start.substring(0, 11));
                }
                if (!event.getAllDay() && !sameHm) {
                    stringBuilder.append(start.substring(11, 16));
                }
                stringBuilder.append("-");
                if (Integer.parseInt(end.substring(0, 4)) == nYear) {
                    stringBuilder.append(end.substring(5, 11));
                } else {
                    stringBuilder.append(end.substring(0, 11));
                }
                if (!event.getAllDay()) {
                    if (sameHm) {
                        stringBuilder.append(start.substring(11, 16));
                    } else {
                        stringBuilder.append(end.substring(11, 16));
                    }
                }
            }
            // For Chinese and repeat type 6 or 7, the lunar month and day of the start date from
            // SimpleCalendarUtil are added in brackets. A parse error is logged and the line stays
            // without it.
            if (!event.getRepeatEvent().isEmpty()){
                if(LanguageUtils.isZh()) {
                    try {
                        JSONObject josn = new JSONObject(event.getRepeatEvent());
                        int repeat = josn.getInt("type");
                        if (repeat == 6 || repeat == 7) {
                            SimpleCalendarUtil.Element detail = SimpleCalendarUtil.getCalendarDetail(event.getStartDate());
                            stringBuilder.append(" (农历").append(detail.lMonthChinese).append("月").append(detail.cDay).append(")");
                        }
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            event_date_tx.setText(stringBuilder.toString());
        } else {
            event_date_tx.setText(getString(R.string.no_time));
        }
        // The date text turns red when the event reports its time as over, and uses the hint
        // colour otherwise.
        int timeOverColor = event.isTimeOver() ? getResources().getColor(R.color.color_f56868) : getResources().getColor(R.color.hint_tx);
        event_date_tx.setTextColor(timeOverColor);
    }

    /**
     * Hidden when the classify id is empty or "-2". Names longer than 10 characters are cut to 10
     * plus "...", and a down arrow image follows. Any exception during the lookup is logged and
     * leaves the view visible with its previous text.
     */
    private void initClassify() {
        if (event.getClassifyID().length() > 0 && !event.getClassifyID().equals("-2")) {
            classify_tx.setVisibility(View.VISIBLE);
            try {
                String className = DBOpenHelper.getInstance(this).getClassficationByID(event.getClassifyID(), 1).getName();
                String text = className.length() > 10 ? className.substring(0, 10) + "..." : className;
                SpanUtils.with(classify_tx)
                        .appendSpace(SizeUtils.dp2px(2))
                        .append(text)
                        .appendImage(R.drawable.down_ic_20, ImageSpan.ALIGN_CENTER)
                        .create();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            classify_tx.setVisibility(View.GONE);
        }
    }

    /**
     * 今天、明天、后天之外返回 "-1"，天数按 UTC+8 计算
     */
    private String judgeDate(Date date) {
        Date now = new Date(System.currentTimeMillis());
        // The local day index is taken by adding the device zone's offset before dividing by one
        // day (86400000 ms), so 1 means the next local day and "tomorrow" is shown. Past dates
        // give a negative difference and fall through to "-1".
        TimeZone timeZone = TimeZone.getDefault();
        int days = (int) ((date.getTime() + timeZone.getOffset(date.getTime())) / TimeUtil.ONE_DAY_MILLS - (now.getTime() + timeZone.getOffset(now.getTime())) / TimeUtil.ONE_DAY_MILLS);
        // Example: at 23:00 local time, an event at 01:00 the next local day is two hours away,
        // but its day index is one higher, so "tomorrow" is returned. Differences of 3 or more,
        // and negative ones, give "-1".
        switch (days) {
            case 0:
                return getString(R.string.today2) + " ";
            case 1:
                return getString(R.string.tomorrow) + " ";
            case 2:
                return getString(R.string.tomorrow2) + " ";
            default:
                return "-1";
        }
    }

    /**
     * Builds the repeat summary from the repeat JSON. initRepeat calls it only when repeat data
     * exists, so the Calendar is set from repeatEventStartDate, or from the start date when that
     * is null. A JSON error is logged and the text keeps what was built before it.
     */
    private String getRepeatTx() {
        // The two spaces in the pattern matter: substring(5, 7) is the month, substring(8, 10) the
        // day and substring(12) the time, for example "9:30".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  H:mm");
        Calendar calendar = Calendar.getInstance();
        String dateStr;
        if (!event.getRepeatEvent().isEmpty()) {
            Date repeatStart = event.repeatEventStartDate;
            if (repeatStart != null) {
                dateStr = dateFormat.format(repeatStart);
                calendar.setTime(repeatStart);
            } else {
                dateStr = dateFormat.format(event.getStartDate());
                calendar.setTime(event.getStartDate());
            }
        } else {
            dateStr = dateFormat.format(event.getStartDate());
        }
        int day = Integer.parseInt(dateStr.substring(8, 10));
        int month = Integer.parseInt(dateStr.substring(5, 7));
        StringBuilder stringBuilder = new StringBuilder();
        if (LanguageUtils.isZh()) {
            stringBuilder.append(getString(R.string.msg_event_detail_up_each));
        } else {
            stringBuilder.append(getString(R.string.msg_event_detail_up_each) + " ");
        }
        try {
            JSONObject json = new JSONObject(event.getRepeatEvent());
            // A distance above 1 adds "every" and the number, and units are followed by the "of"
            // string when the distance is not 1. For weekly repeats the Chinese text names the
            // start weekday, while other languages use the week string.
            int distance = Integer.parseInt(json.getString("repeatDistance"));
            if (distance > 1) {
                stringBuilder.append(getString(R.string.every));
                stringBuilder.append(json.getString("repeatDistance"));
            }
            switch (json.getInt("type")) {
                case 0: {
                    stringBuilder.append(getString(R.string.day));
                    if (distance != 1) {
                        stringBuilder.append(getString(R.string.of));
                    }
                    break;
                }
                case 1: {
                    if (LanguageUtils.isZh()) {
                        stringBuilder.append(MultyLanguageUtil.getWeekWhich(calendar.get(Calendar.DAY_OF_WEEK), false));
                    } else {
                        stringBuilder.append(getString(R.string.week));
                    }
                    break;
                }
                case 2: {
                    if (LanguageUtils.isZh()) {
                        stringBuilder.append(getString(R.string.mouth));
                        if (distance != 1) {
                            stringBuilder.append(getString(R.string.of));
                        }
                        stringBuilder.append(day);
                        stringBuilder.append(getString(R.string.day));
                    } else {
                        stringBuilder.append("month on day " + day);
                    }
                    break;
                }
                case 3: {
                    if (LanguageUtils.isZh()) {
                        stringBuilder.append(getString(R.string.year));
                        if (distance != 1) {
                            stringBuilder.append(getString(R.string.of));
                        }
                        stringBuilder.append(month);
                        stringBuilder.append(getString(R.string.mouth));
                        stringBuilder.append(day);
                        stringBuilder.append(getString(R.string.day));
                    } else {
                        stringBuilder.append("year");
                    }
                    break;
                }
                // Types 4 to 9 throw away the prefix built so far and use a fixed label; types 6
                // and 7 leave it empty outside Chinese.
                case 4: {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(getString(R.string.ebbinghaus));
                    break;
                }
                case 5: {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(getString(R.string.work_day));
                    break;
                }
                case 6: {
                    stringBuilder = new StringBuilder();
                    if (LanguageUtils.isZh()) {
                        stringBuilder.append("\u519c\u5386\u6bcf\u6708");
                    }
                    break;
                }
                case 7: {
                    stringBuilder = new StringBuilder();
                    if (LanguageUtils.isZh()) {
                        stringBuilder.append("\u519c\u5386\u6bcf\u5e74");
                    }
                    break;
                }
                case 8: {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(LanguageUtils.isZh() ? "\u6bcf\u5468\u56fa\u5b9a" : "Week Fixed");
                    break;
                }
                case 9: {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(LanguageUtils.isZh() ? "\u6bcf\u6708\u56fa\u5b9a" : "Month Fixed");
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Non-all-day events get the time appended for every type, including the fixed labels.
        if (!event.getAllDay()) {
            stringBuilder.append(" ");
            stringBuilder.append(dateStr.substring(12));
        }
        return stringBuilder.toString();
    }

    /**
     * Only runs the reload after the tomato screen. It takes the tomato seconds from the stored
     * event, resets `initEvent` from the current event and rebuilds the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //番茄钟回来后
        if (toTomato) {
            Event newEvent = DBOpenHelper.getInstance(this).getEvent(event.getEventID());
            event.setTomatoSecond(newEvent.getTomatoSecond());
            initEvent = Event.copy(event);
            initDate();
            initEvent();
            toTomato = false;
        }
    }

    /**
     * 事件内心情处理
     *
     * @param view
     */
    public void addTip(View view) {
        // Passing null opens the tip editor to create a new tip.
        openTipEdit(null);
    }

    /**
     * Opens the tip editor; a null tip means a new one. Delete and save both refresh the tip list,
     * close the sheet and send a broadcast to EventChangeBroadcastReceiver with no extras.
     */
    private void openTipEdit(EventTip tip) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_add_tip, null, false);
        bottomSheetDialog.setContentView(root);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        EditText editText = root.findViewById(R.id.editText);
        // Editing an existing tip starts with its text.
        if (tip != null) {
            editText.setText(tip.tipText);
        }
        editText.requestFocus();
        TextView saveBtn = root.findViewById(R.id.saveBtn);
        TextView deleteBtn = root.findViewById(R.id.deleteBtn);
        ImageView ivClearAll = root.findViewById(R.id.iv_clear_all);
        saveBtn.setTextColor(themeColor);
        ivClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a new tip the delete button just closes the sheet, since there is nothing
                // stored.
                if (tip != null) {
                    DBOpenHelper.getInstance(EventDetailActivity.this).deleteEventTip(tip);
                    //remark > 心情 > 删除心情
                    UMEvents.INSTANCE.remark(3);
                }
                initTip();
                bottomSheetDialog.cancel();
                Intent tipIntent = new Intent(EventDetailActivity.this, EventChangeBroadcastReceiver.class);
                sendBroadcast(tipIntent);
            }
        });
        saveBtn.setOnClickListener(v -> {
            //保存逻辑
            if (editText.getText().toString().trim().length() > 0) {
                if (tip == null) {
                    //仅新建
                    EventTip eventTip = new EventTip();
                    // A new tip records the event id, the event's start time and the current time
                    // as its creation time.
                    eventTip.eventId = event.getEventID();
                    eventTip.eventStartDate = event.getSafeStartDate().getTime();
                    eventTip.tipText = editText.getText().toString().trim();
                    eventTip.tipCreateDate = System.currentTimeMillis();
                    DBOpenHelper.getInstance(this).addEventTip(eventTip, true);
                } else {
                    // tipCreateDate is overwritten with the current time, so the earlier value is
                    // kept and passed to updateEventTip separately.
                    long oldCreateDate = tip.tipCreateDate;
                    tip.tipText = editText.getText().toString().trim();
                    tip.tipCreateDate = System.currentTimeMillis();
                    DBOpenHelper.getInstance(this).updateEventTip(tip, oldCreateDate);
                }
                //remark > 心情
                UMEvents.INSTANCE.remark((tip == null)?1:2);
            } else if (tip != null) {
                //删除
                DBOpenHelper.getInstance(this).deleteEventTip(tip);
                //remark > 心情 > 删除心情
                UMEvents.INSTANCE.remark(3);
            }
            // Clearing all text of an existing tip and saving deletes it; blank text on a new tip
            // saves nothing and only closes the sheet.
            initTip();
            bottomSheetDialog.cancel();
            Intent intent = new Intent(this, EventChangeBroadcastReceiver.class);
            sendBroadcast(intent);
        });
        bottomSheetDialog.show();
    }

    /**
     * ********************* 子任务部分 ***********************
     */
    /**
     * 点击添加子任务
     *
     * @param view
     */
    public void addSubtask(View view) {
        // isChange is set as soon as the sheet opens, so finish() broadcasts even if nothing is
        // added.
        isChange = true;

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.ResizeBottomSheetDialog);
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_add_subtask, null, false);
        bottomSheetDialog.setContentView(root);
        EditText editText = root.findViewById(R.id.title_ed);
        editText.requestFocus();
        ImageView saveBtn = root.findViewById(R.id.save_btn);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The save icon switches between its save and no-save images depending on whether
                // any text is entered.
                if (editable.length() > 0) {
                    saveBtn.setImageDrawable(ResourcesCompat.getDrawable(EventDetailActivity.this.getResources(), R.drawable.ic_do_save, null));
                } else {
                    saveBtn.setImageDrawable(ResourcesCompat.getDrawable(EventDetailActivity.this.getResources(), R.drawable.ic_do_not_save, null));
                }
            }
        });
        root.findViewById(R.id.save_btn).setOnClickListener(v -> {
            if (editText.getText().toString().trim().length() > 0) {
                // The new subtask uses the current time twice: as milliseconds for its id string
                // and as seconds for its startDate, and starts unfinished (0).
                Subtask subtask = new Subtask("" + System.currentTimeMillis(), editText.getText().toString().trim(),
                        System.currentTimeMillis() / 1000, 0);
                subtasks.add(subtask);
                // If the section was hidden, a new adapter is built from a round trip of
                // `subtasks` through the JSON encoder. Otherwise the same subtask object is
                // appended to the adapter's list and only the new row is announced.
                if (subtaskLinear.getVisibility() != View.VISIBLE) {
                    subtaskLinear.setVisibility(View.VISIBLE);
                    SubtaskAdapter subtaskAdapter = new SubtaskAdapter(this, Subtask.getSubtask(Subtask.setSubtask(subtasks) ), handler,subtaskList);
                    subtaskList.setAdapter(subtaskAdapter);
                    subtaskList.setLayoutManager(new EventLinearLayoutManager(1, 1));
                } else {
                    SubtaskAdapter adapter = (SubtaskAdapter) subtaskList.getAdapter();
                    if (adapter != null) {
                        adapter.subtasks.add(subtask);
                        subtaskList.getAdapter().notifyItemInserted(((SubtaskAdapter) subtaskList.getAdapter()).subtasks.size() - 1);
                    }
                }
                // Persists the new subtask in the background. An empty title shows a toast instead
                // and keeps the sheet open.
                new SubtaskUpdateAsyncTask(this, event.getEventID(), subtask).execute();
                UMEvents.INSTANCE.subtasks(1, 1);
                UMEvents.INSTANCE.subtasks(2, new Pair<>(event.getTitle(), editText.getText().toString().trim()));
                bottomSheetDialog.cancel();
            } else {

                Toast.makeText(this, getString(R.string.no_subtask_title), Toast.LENGTH_SHORT).show();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * *********************** menu *****************************
     */
    public void finish(int state) {
        // Sets the state on `event` and `initEvent`, redraws the icon and tomato button, writes
        // the change to the database and plays the finish sound for state 1 when the preference
        // allows. finishChange uses it when subtask states decide the event's state.
        event.setFinishWork(state);
        if (initEvent != null) {
            initEvent.setFinishWork(state);
        }
        initFinish();
        initTomatoStart();
        DBOpenHelper.getInstance(this).finishEvent(event, true);
        //完成事项的提示音
        if (event.getFinishWork() == 1) {
            if (SharedUtil.getInstance(this).getBoolean("FINISHREMINDVOICE", true))
            {
                MediaPlayer player = MediaPlayer.create(this, R.raw.finishworkvoice);
                if (player != null) {
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                }
            }

        }
    }

    /**
     * Plan events (pMaxValue above 0) that are unfinished open a progress dialog. A chosen value
     * equal to the maximum finishes the event, any other value only saves the progress, and the
     * second callback finishes directly. A finished plan event is reset to 0 progress and
     * unfinished.
     */
    public void finish(View view) {
        //判断计划 事项
        if(event.pMaxValue>0){
            //设置事项是否已完成
            if(event.getFinishWork() ==0){
                DialogHelper.INSTANCE.finishPlanEventDialog(this, event.pMaxValue, event.pCurValue, new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        event.pCurValue = integer;
                        // Example: maximum 10 and a chosen 10 finishes the event and reads back
                        // its finish timestamp; a chosen 6 stores pCurValue 6 and saves.
                        if(integer == event.pMaxValue){
                            event.setFinishWork(1);
                            DBOpenHelper.getInstance().finishEvent(event,true);
                            event.setFinishTs(DBOpenHelper.getInstance().getEvent(event.getEventID()).getFinishTs());
                            //事项 > 事项处理 > 事项已‘完成
                            UMEvents.INSTANCE.dealWithEvent(1,10);
                        }else{
                            saveEvent();
                        }
                        planEventConfig();
                        initFinish();
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        event.setFinishWork(1);
                        DBOpenHelper.getInstance().finishEvent(event,true);
                        event.setFinishTs(DBOpenHelper.getInstance().getEvent(event.getEventID()).getFinishTs());
                        planEventConfig();
                        initFinish();
                        //事项 > 事项处理 > 事项已‘完成
                        UMEvents.INSTANCE.dealWithEvent(1,10);
                        return null;
                    }
                });
            }else{
                //已完成
                event.pCurValue = 0;
                event.setFinishWork(0);
                DBOpenHelper.getInstance().finishEvent(event,true);
                planEventConfig();
                initFinish();
            }

        }else{
            // Other events toggle between 0 and 1; an abandoned event (2) goes back to 0. The new
            // state is mirrored into `initEvent` before the database write.
            event.setFinishWork(event.getFinishWork() == 0 ? 1 : 0);
            if (initEvent != null) {
                initEvent.setFinishWork(event.getFinishWork());
            }
            initFinish();
            initTomatoStart();
            DBOpenHelper.getInstance(this).finishEvent(event, true);
            if (event.getFinishWork() == 1) {
                //完成事项的提示音
                if (SharedUtil.getInstance(this).getBoolean("FINISHREMINDVOICE", true)) {
                    try {
                        MediaPlayer player = MediaPlayer.create(this, R.raw.finishworkvoice);
                        if (player != null) {
                            player.setOnCompletionListener(MediaPlayer::release);
                            player.start();
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }

                }
                //事项 > 事项已完成
                UMEvents.INSTANCE.finishEvent(3);
                UMEvents.INSTANCE.dealWithEvent(1,3);
                //首次APP内完成事项，弹窗设置提醒
                DialogHelper.INSTANCE.firstFinishByApp(this);
            }
            // When the event leaves the unfinished state, every subtask at 0 or -1 becomes 1 in
            // the adapter's list and in `subtasks`, since the adapter's list is parsed separately.
            // Only the views are refreshed here.
            if (event.getFinishWork() != 0 && subtaskLinear.getVisibility() == View.VISIBLE && subtaskList.getAdapter() != null) {
                for (Subtask subtask : ((SubtaskAdapter) subtaskList.getAdapter()).subtasks) {
                    if (subtask.isFinish == 0 || subtask.isFinish == -1) {
                        subtask.isFinish = 1;
                    }
                }
                for (Subtask subtask : subtasks) {
                    if (subtask.isFinish == 0 || subtask.isFinish == -1) {
                        subtask.isFinish = 1;
                    }
                }
                subtaskList.getAdapter().notifyDataSetChanged();
            }
            //普通的重复事项状态变更需要刷新当前完成状态
            repeatDateTitle();

        }


    }

    /**
     * Repeat events get an extra option that deletes with the second flag true; the confirm button
     * deletes with it false. Both clear the event's tomato records first, set isDelete and leave
     * through finish(). A null view means the call came from handler case 85, which only changes
     * the codes sent to UMEvents.
     */
    public void delete(View view) {
        DecideDialog decideDialog = new DecideDialog(this, event.getRepeatEvent().length() > 0);
        if (event.getRepeatEvent().length() > 0) {
            decideDialog.all_tx.setOnClickListener(v -> {
                DBOpenHelper.getInstance(this).clearTomatoRecord(event.getEventID());
                DBOpenHelper.getInstance(this).deleteEvent(event, true, true);
                isDelete = true;
                decideDialog.dismiss();
                finish();
                UMEvents.INSTANCE.deleteEvent(2, event.getTitle());
                if (view == null) {
                    UMEvents.INSTANCE.deleteEvent(1, 5);
                } else {
                    UMEvents.INSTANCE.deleteEvent(1, 2);
                }
                UMEvents.INSTANCE.deleteEvent(2,3);
            });
        }
        decideDialog.sure_btn.setOnClickListener(v -> {
            DBOpenHelper.getInstance(this).clearTomatoRecord(event.getEventID());
            DBOpenHelper.getInstance(this).deleteEvent(event, false, true);
            isDelete = true;
            decideDialog.dismiss();
            finish();

            if (view != null) {
                UMEvents.INSTANCE.deleteEvent(1, 2);
            } else {
                UMEvents.INSTANCE.deleteEvent(1, 5);
            }
            if (event.getRepeatEvent().isEmpty()){
                UMEvents.INSTANCE.deleteEvent(2,1);
                UMEvents.INSTANCE.deleteEvent(2, event.getTitle());
            }
        });

        decideDialog.show();
    }

    /**
     * ******************** MenuOperation ****************************
     */
    public void setClock(View view) {
        // The dialog receives `event` itself, so on dismiss the time, repeat and remind sections
        // read whatever it changed, and the event is saved whether or not anything changed.
        final EventDateSettingDialog eventDateSettingDialog = new EventDateSettingDialog(this, R.style.BottomSheetDialog, event);
        eventDateSettingDialog.setOnDismissListener(dialog -> {
            initTime();
            initRepeat();
            initRemind();
            saveEvent();
        });
        eventDateSettingDialog.show();
    }

    /**
     * Kept as a field so the dismiss listener below and other code can reach the open dialog.
     */
    private AddEventMoreBottomDialog eventMoreBottomDialog;

    /**
     * The current subtasks are written into `event` and `initEvent` before the dialog gets its
     * deep clone, so it starts from the list on screen. Its edits come back through handler case
     * 16, and its dismiss listener rebuilds the page.
     */
    public void editEvent(View view) {
        event.setSubtasks(Subtask.setSubtask(subtasks));
        if (initEvent != null) {
            initEvent.setSubtasks(Subtask.setSubtask(subtasks));
        }
        //关闭的是 是否为 重复事件 ， 且 是否为 已完成
        boolean isReDraw = event.getFinishWork() == 1
                && event.getRepeatEvent() != null
                && !event.getRepeatEvent().isEmpty();
        eventMoreBottomDialog = new AddEventMoreBottomDialog(this, R.style.BottomSheetDialog, CloneUtils.deepClone(event, Event.class), initEvent, event.getImportantState(), handler, true);
        eventMoreBottomDialog.setOnDismissListener(dialog -> {
            initDate();
            initEvent();
            initEventIcon();

            // isReDraw was fixed before the dialog opened: the event was finished and repeating.
            // Then the event is set unfinished and an EventSyn row is written whose
            // finishWorkTimes gets the start day appended as yyyyMMdd, comma separated, or alone
            // when the list was empty.
            if (isReDraw) {
                event.setFinishWork(0);
                DBOpenHelper.getInstance(this).setEventFinish(event);

                EventSyn eventSyn = new EventSyn();
                eventSyn.setEventID(event.getEventID());
                EventSyn.CommonData commonData = eventSyn.getCommonData();
                String finishTimes = commonData.getFinishWorkTimes();
                String today = TimeUtils.date2String(event.getStartDate(), "yyyyMMdd");
                commonData.setFinishWorkTimes(finishTimes.isEmpty() ? today : finishTimes + "," + today);
                eventSyn.setCommonData(commonData);
                DBOpenHelper.getInstance(this).setEventSyn(eventSyn);
            }

        });
        eventMoreBottomDialog.show();
    }

    /**
     * ****************短时番茄钟********************
     */
    private void initTomato() {
        // Tomato seconds above 0 show the tomato block and the "on" label in the theme colour;
        // otherwise the block is hidden and the label and icon turn grey.
        TextView tomatoTx = findViewById(R.id.eventDetail_tvTomato);
        AppCompatImageView tomatoIc = findViewById(R.id.eventDetail_tomato);
        radioStateLiveData.setValue(event.getTomatoSecond() > 0 ? 1 : 0);
        if (event.getTomatoSecond() > 0) {
            tomatoLinear.setVisibility(View.VISIBLE);
            initTomatoStart();
            tomatoTx.setVisibility(View.VISIBLE);
            tomatoTx.setText(R.string.msg_on);
            tomatoTx.setTextColor(themeColor);
            tomatoIc.setColorFilter(themeColor);

        } else {
            tomatoLinear.setVisibility(View.GONE);
            tomatoTx.setVisibility(View.VISIBLE);
            tomatoTx.setText(R.string.msg_off);
            tomatoTx.setTextColor(getResources().getColor(R.color.color_7f838a));
            tomatoIc.setColorFilter(getResources().getColor(R.color.color_7f838a));
        }

        // Tomato records load on an IO thread and the counts are set in onSuccess. Today's count
        // and time come from records between 00:00:00 and 23:59:59 of today; the total count
        // covers all records; and both time totals sum getO over their records and are divided by
        // 60 with integer division.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<TomatoRecord>>() {
            @Override
            public List<TomatoRecord> doInBackground() {
                return DBOpenHelper.getInstance().getEventTomatoRecord2(event.getEventID());
            }

            @Override
            public void onSuccess(List<TomatoRecord> result) {
                int countTomato = (result != null) ? result.size() : 0;
                long todayTomato = 0;
                long todayTime = 0;
                int todayDuration = 0;
                if (result != null) {
                    Calendar start_c = Calendar.getInstance();
                    start_c.set(Calendar.HOUR_OF_DAY, 0);
                    start_c.set(Calendar.MINUTE, 0);
                    start_c.set(Calendar.SECOND, 0);
                    long start_millis = start_c.getTimeInMillis();
                    start_c.set(Calendar.HOUR_OF_DAY, 23);
                    start_c.set(Calendar.MINUTE, 59);
                    start_c.set(Calendar.SECOND, 59);
                    long end_millis = start_c.getTimeInMillis();
                    for (TomatoRecord tomatoRecord : result) {
                        //只统计当天的番茄记录
                        long record_millis = tomatoRecord.getTimeInterval().getTime();
                        if (record_millis >= start_millis && record_millis <= end_millis) {
                            todayTomato++;
                            todayTime += tomatoRecord.getO();
                        }
                        todayDuration += tomatoRecord.getO();
                    }
                }
                right_tomato_tx.setText(String.valueOf(todayTomato));
                right_len_tx.setText(String.valueOf(todayTime / 60));
                total_tomato_tx.setText(String.valueOf( countTomato));
                total_len_tx.setText(String.valueOf(todayDuration / 60));
                String startTomato = getResources().getString(R.string.start);
                String startTomatoOne = getResources().getString(R.string.the);
                String startTomatoTwo = getResources().getString(R.string.the_concentrate);
                // The start button label puts the next record number between its strings, so 4
                // existing records give 5.
                startTomato = startTomato + startTomatoOne + (countTomato + 1) + startTomatoTwo;
                start_tomato_tx.setText(startTomato);
            }
        });
    }

    private void initTomatoStart() {
        // A finished or abandoned event gets the greyed tomato button with no click listener.
        // Otherwise a click opens TomatoActivity2 with the event and sets toTomato so onResume
        // reloads afterwards.
        if (event.getFinishWork() != 0) {
            start_tomato_ic.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.mipmap.finish_tomato, null));
            start_tomato_tx.setTextColor(getResources().getColor(R.color.hint_tx));
            tomato_start_linear.setOnClickListener(null);
        } else {
            start_tomato_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.ic_tomato,themeColor));
            start_tomato_tx.setTextColor(themeColor);
            tomato_start_linear.setOnClickListener(view -> {
                toTomato = true;
                Intent intent = new Intent(this, TomatoActivity2.class);
                intent.putExtra("event", event);
                intent.putExtra("fromTomatoEvent", true);
                startActivity(intent);
                //事项 > 事项内开始番茄
                UMEvents.INSTANCE.addPageTomatoEnter(2);
                UMEvents.INSTANCE.pomodoro(1,2,event.getTitle());
            });
        }

    }

    /**
     * Attaches the click handlers for classification, importance, tomato switch and tags. The tag
     * chips area and the tag icon open the same dialog.
     */
    private void initClick() {
        ViewUtilsKt.clickNopeShake(findViewById(R.id.eventDetail_tvTitleCat),true,10f, view -> openClassifySettingDialog());
        ViewUtilsKt.clickNopeShake(findViewById(R.id.event_import_ic),true,10f, view -> openImportSettingDialog());
        View.OnClickListener tomatoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event == null) {
                    return;
                }
                int tappedSecond;
                // Example: seconds 25 become 0, the live data becomes 0 and 0 is stored; seconds 0
                // become 1, the live data becomes 1 and 25 is stored. The section is then redrawn
                // and saved.
                if (event.getTomatoSecond() > 0) {
                    tappedSecond = 0;
                    event.setTomatoSecond(tappedSecond);
                } else {
                    tappedSecond = 1;
                    event.setTomatoSecond(tappedSecond);
                }
                radioStateLiveData.setValue(event.getTomatoSecond() > 0 ? 1 : 0);

                event.setTomatoSecond(radioStateLiveData != null && radioStateLiveData.getValue() != null &&
                        radioStateLiveData.getValue() == 1 ? 25 : 0);
                initTomato();
                saveEvent();
            }
        };
        findViewById(R.id.eventDetail_tomato).setOnClickListener(tomatoClickListener);
        findViewById(R.id.eventDetail_tvTomato).setOnClickListener(tomatoClickListener);
        ViewUtilsKt.clickNopeShake(flexBoxLayout,true,10f, view -> openTagSettingDialog());
        ViewUtilsKt.clickNopeShake(findViewById(R.id.eventDetail_tag),true,10f, view -> openTagSettingDialog());
    }

    /**
     * ********************** 分类设置 ******************
     */
    private void openClassifySettingDialog() {
        // Lists every classification in a bottom sheet. The adapter's listener cancels the sheet,
        // so picking a row runs the cancel listener that stores the choice. The manage button
        // opens TagManageDialog and rebuilds the list from the database when that dialog is
        // cancelled.
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_event_classify_setting, null, false);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        LinearLayout nullTx = root.findViewById(R.id.no_classify_linear);
        TextView manage = root.findViewById(R.id.classify_manage);
        List<Classification> classifies = DBOpenHelper.getInstance(this).getAllClassifications(true);
        nullTx.setVisibility((classifies.size() == 0) ? View.VISIBLE : View.GONE);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        setClassifySettingAdapter(classifies, recycler, bottomSheetDialog);
        manage.setOnClickListener(view -> {
            TagManageDialog tagManageDialog = new TagManageDialog(this, R.style.BottomSheetDialog, handler);
            tagManageDialog.setOnCancelListener(dialog -> setClassifySettingAdapter(DBOpenHelper.getInstance(this).getAllClassifications(true), recycler, bottomSheetDialog));
            tagManageDialog.show();
        });
        bottomSheetDialog.setContentView(root);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.getBehavior().setSkipCollapsed(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnCancelListener(dialog ->
        {

            // A selection index of -1 clears both the classification object and its id; otherwise
            // the chosen row's object and id are stored. The section is redrawn and the event
            // saved.
            EventClassifyAdapter adapter = (EventClassifyAdapter) recycler.getAdapter();
            List<Classification> data = adapter.getDatas();

            if (adapter.getSelIndex() == -1) {
                //取消选择
                event.setClassifyEvent("");
                event.setClassifyID("");
            } else {
                event.setClassifyEvent(data.get(adapter.getSelIndex()));
                event.setClassifyID(data.get(adapter.getSelIndex()).getID());
            }
            initClassify();
            saveEvent();

            //跳转文件夹
            if (!catId.equals(event.getClassifyID())) {
                // Accepting the jump dialog stores the new classification id as the current page
                // and, when MainActivity's view model exists, tells it to change page and closes
                // this screen.
                catId = event.getClassifyID();
                Classification classification =
                        DBOpenHelper.getInstance(this).getClassficationByID(event.getClassifyID(), 1);
                DialogHelper.INSTANCE.catJumpDialog(this, (getString(R.string.msg_had_move_to) + classification.getName() + " > "), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        MmkvUtils.INSTANCE.setCurrentPageId(event.getClassifyID());
                        if(MainActivity.baseViewModel!=null){
                            MainActivity.baseViewModel.getChangePage().setValue(1);
                            finish();
                        }
                        return null;
                    }});
            }
        });

    }

    /**
     * A new adapter is built on each call, with the event's current classification preselected.
     */
    private void setClassifySettingAdapter(List<Classification> classifies, RecyclerView recyclerView, BottomSheetDialog bottomSheetDialog) {
        EventClassifyAdapter adapter = new EventClassifyAdapter(classifies, event.getClassifyID(), this, handler);
        adapter.setListen(bottomSheetDialog::cancel);
        recyclerView.setAdapter(adapter);
    }


    /**
     * ********************  重要程度 ******************
     */
    private void openImportSettingDialog() {
        // Importance choices come from the import_setting_items array; the selected index becomes
        // the importance value, or -1 when nothing is selected, and initImport picks the icon from
        // it.
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_event_import_setting, null, false);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ArrayList<String> datas = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.import_setting_items)));
        EventImportAdapter adapter = new EventImportAdapter(datas, event.getImportantState(), this, handler);
        adapter.setListener(bottomSheetDialog::cancel);
        recycler.setAdapter(adapter);
        bottomSheetDialog.setContentView(root);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.getBehavior().setSkipCollapsed(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnCancelListener(dialog ->
        {
            EventImportAdapter importAdapter = (EventImportAdapter) recycler.getAdapter();
            if (importAdapter.getSelIndex() == -1) {
                event.setImportantState(-1);
            } else {
                event.setImportantState(importAdapter.getSelIndex());
            }
            initImport();
            saveEvent();
        });
    }


    /**
     * ********************  标签 ******************
     */
    private void openTagSettingDialog() {
        // Selected tag ids are stored as a JSON array string, or as an empty string when none are
        // selected, then the chips are rebuilt and the event saved. The manage button reloads the
        // tag list after TagManageDialog is cancelled.
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_event_tag_setting, null, false);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        LinearLayout nullTx = root.findViewById(R.id.no_tag_linear);
        TextView manage = root.findViewById(R.id.tags_manage);
        List<Tag> tags = DBOpenHelper.getInstance(this).getTags();
        nullTx.setVisibility((tags.size() == 0) ? View.VISIBLE : View.GONE);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        setTagSettingAdapter(tags, recycler);
        manage.setOnClickListener(view -> {
            TagManageDialog tagManageDialog = new TagManageDialog(this, R.style.BottomSheetDialog, handler, true);
            tagManageDialog.setOnCancelListener(dialog -> setTagSettingAdapter(DBOpenHelper.getInstance(this).getTags(), recycler));
            tagManageDialog.show();
        });
        bottomSheetDialog.setContentView(root);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.getBehavior().setSkipCollapsed(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnCancelListener(dialog ->
        {
            EventTagAdapter eventTagAdapter = (EventTagAdapter) recycler.getAdapter();
            if (eventTagAdapter.selIndex.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String id : eventTagAdapter.selIndex) {
                    jsonArray.put(id);
                }
                event.setTags(jsonArray.toString());
            } else {
                event.setTags("");
            }
            initTags();
            saveEvent();

        });
    }

    /**
     * Parses the event's tag JSON into the ids the adapter shows as selected. A parse error is
     * logged and leaves the ids read so far.
     */
    private void setTagSettingAdapter(List<Tag> tags, RecyclerView recyclerView) {
        List<String> eventIDs = new ArrayList<>();
        if (event.getTags().length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(event.getTags());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String id = jsonArray.getString(i);
                    eventIDs.add(id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventTagAdapter adapter = new EventTagAdapter(tags, eventIDs, this, handler);
        recyclerView.setAdapter(adapter);
    }


    /**
     * The guide shows once: the stored flag is cleared before it is drawn, so it does not come
     * back on the next visit.
     */
    private void initGuide() {
        if (MmkvUtils.INSTANCE.isShowEventDetailGuide()) {
            MmkvUtils.INSTANCE.setShowEventDetailGuide(false);
            initGuide(true);
        }
    }

    /**
     * Both guide14 views are hidden first, then the groups follow the flag. When shown, a tap on
     * the guide hides it, and which guide14 variant appears depends on whether the event has tags.
     */
    private void initGuide(boolean init) {
        int visible = init ? View.VISIBLE : View.GONE;
        findViewById(R.id.guide14).setVisibility(View.GONE);
        findViewById(R.id.guide14_2).setVisibility(View.GONE);
        findViewById(R.id.guideGroup1).setVisibility(visible);
        findViewById(R.id.guideGroup2).setVisibility(visible);
        if (init) {
            findViewById(R.id.guide).setOnClickListener(view -> initGuide(false));
            if (ExtKt.getTagIsEmpty(event.getTags())) {
                findViewById(R.id.guide14).setVisibility(View.GONE);
                findViewById(R.id.guide14_2).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.guide14).setVisibility(View.VISIBLE);
                findViewById(R.id.guide14_2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * **************************软键盘监听*************************
     */
    public void addSoftInputListener(Boolean isOpen) {
        // Handler case 53 adds the layout listener when arg1 is 1 and removes it otherwise; onStop
        // also removes it.
        if (isOpen) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * After each layout, if the visible frame height is within 200 px of the height measured in
     * onCreate and the subtask section is showing, the subtask field edited last loses focus.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (Math.abs(mWindowHeight - visibleHeight) < 200 && subtaskLinear.getVisibility() == View.VISIBLE && ((SubtaskAdapter) subtaskList.getAdapter()).lastEditText != null) {
                ((SubtaskAdapter) subtaskList.getAdapter()).lastEditText.clearFocus();
            }
        }
    };

    /**
     * ********** 子任务 操作部分 ************
     */
    Runnable rollBackClose = () -> openRollback(false);

    /**
     * rollBackClose hides the rollback button. Case 49 removes any pending rollBackClose before
     * posting it again 2000 ms later, so each delete restarts the two-second window.
     */
    public void openRollback(boolean open) {
        if (open) {
            rollbackBtn.setVisibility(View.VISIBLE);
            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.rollback_in);
            animator.setTarget(rollbackBtn);
            animator.start();
        } else {
            rollbackBtn.setVisibility(View.GONE);
        }
    }

    /**
     * After a subtask state change. For state 1 or 2: no subtask at 0 or -1 and an unfinished
     * event means finish(1); every subtask at 2 means finish(2). Example: states 1, 2, 2 finish
     * the event; 2, 2, 2 run finish(1) then finish(2), ending abandoned. State 0 reopens a
     * finished or abandoned event.
     */
    private void finishChange(int state) {
        if (state == 1 || state == 2) {
            boolean isAll = true;
            boolean isAbandon = true;
            for (Subtask subtask : subtasks) {
                if (subtask.isFinish == 0 || subtask.isFinish == -1) {
                    isAll = false;
                }
                if (subtask.isFinish != 2) {
                    isAbandon = false;
                }
            }
            if (isAll && event.getFinishWork() == 0) {
                //整个事项被完成
                finish(1);
                UMEvents.INSTANCE.finishEvent(4);
                UMEvents.INSTANCE.dealWithEvent(1,4);
            }
            if (isAbandon) {
                //整个事项被放弃
                finish(2);
            }
        } else if (state == 0) {
            if (event.getFinishWork() != 0) {
                finish(0);
            }
        }
    }

    /**
     * The bundle carries the new name, the subtask's startDate and its index. An empty name asks
     * whether to delete: cancel restores the old name in both lists, confirm removes the row from
     * both and deletes it in the background by startDate. A non-empty name is queued in
     * subtaskUpdateMap and written when the screen closes.
     */
    private void setTaskName(Bundle bundle) {
        String taskName = bundle.getString("taskName");
        long startDate = bundle.getLong("startDate");
        int index = bundle.getInt("index");
        taskNameCopy = subtasks.get(index).taskName;
        subtasks.get(index).taskName = taskName;
        if (taskName.length() == 0) {
            DecideDialog decideDialog = new DecideDialog(this, false);
            decideDialog.setCanceledOnTouchOutside(false);
            decideDialog.text.setText(this.getResources().getString(R.string.delete_subtask));
            decideDialog.cancel_btn.setOnClickListener(view -> {
                if (subtaskList.getAdapter() != null && subtaskList.getAdapter() instanceof SubtaskAdapter) {
                    ((SubtaskAdapter) subtaskList.getAdapter()).subtasks.get(index).taskName = taskNameCopy;
                    subtaskList.getAdapter().notifyItemChanged(index);
                }
                if (subtasks != null && !subtasks.isEmpty()) {
                    subtasks.get(index).taskName = taskNameCopy;
                }
                decideDialog.cancel();
            });
            decideDialog.sure_btn.setOnClickListener(view -> {
                if (subtasks != null && !subtasks.isEmpty()) {
                    subtasks.remove(index);
                }
                if (subtaskList.getAdapter() != null && subtaskList.getAdapter() instanceof SubtaskAdapter) {
                    ((SubtaskAdapter) subtaskList.getAdapter()).subtasks.remove(index);
                    subtaskList.getAdapter().notifyItemRemoved(index);
                }
                new SubtaskUpdateAsyncTask(this, event.getEventID(), startDate).execute();
                decideDialog.cancel();
                UMEvents.INSTANCE.subtasks(1, 3);
                UMEvents.INSTANCE.subtasks(2, new Pair<>(event.getTitle(), taskName));
            });
            decideDialog.show();
        } else {
            UMEvents.INSTANCE.subtasks(1, 2);
            UMEvents.INSTANCE.subtasks(2, new Pair<>(event.getTitle(), taskName));
            subtaskUpdateMap.put(startDate, taskName);
        }
    }

    /**
     * The subtask JSON is encoded on the calling thread before the task starts. The IO task writes
     * it into both events, reports the edit against cloneEvent and updates the database with the
     * original start and end dates. Errors are logged, and onSuccess only logs the result.
     */
    private void saveEvent() {
        final String subtasksJson = Subtask.setSubtask(subtasks);
        // The second argument is the task priority for blankj's ThreadUtils pool.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Event>>() {
            @Override
            public List<Event> doInBackground() {
                try {
                    if (initEvent != null){
                        initEvent.setSubtasks(subtasksJson);
                    }
                    if(event !=null) {
                        event.setSubtasks(subtasksJson);
                    }
                    UMEvents.INSTANCE.editEvent(1,1);
                    UMEvents.INSTANCE.editEvent(EventDetailActivity.this, cloneEvent, event);
                    return Event.updateEventToDB(Collections.singletonList(event), originalStartDate,originalEndDate);
                } catch (Exception e) {
                    LogUtils.eTag("EventSave","saveEvent error -> ", e);
                }
                return null;
            }

            @Override
            public void onSuccess(List<Event> result) {
                LogUtils.wTag("EventSave","saveEvent -> " + result);
            }
        }, 10);
    }

    /**
     * *************** 点击子任务以外部分 隐藏软键盘 重置编辑态 ****************
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child consumed reach here; they get the same handling as touches on
        // the root and scroll view.
        comeback(event);
        return super.onTouchEvent(event);
    }

    /**
     * Hides the keyboard, then, if the subtask section is visible, compares the raw touch point
     * with the rectangle formed by the list's window position and measured size. A touch outside
     * it ends the list's editing state.
     */
    private void comeback(MotionEvent event) {
        hideSoftInput();
        //子任务编辑模式，点击空白位置回到普通状态
        if (subtaskLinear.getVisibility() == View.VISIBLE) {
            //获取按下位置的点坐标
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            //获取RecyclerView左上角坐标
            int[] local = new int[2];
            subtaskList.getLocationInWindow(local);
            //获取recyclerView右下角坐标
            int iDisX = local[0] + subtaskList.getMeasuredWidth();
            int iDisY = local[1] + subtaskList.getMeasuredHeight();
            //点击位置在列表之外
            if (rawX < local[0] || rawX > iDisX || rawY < local[1] || rawY > iDisY) {
                subtaskList.comeBack(); // 结束子任务的编辑态
            }
        }
    }

    private void hideSoftInput() {
        /* 解决在activity中点击非buttom顶开Actiity中的键盘 */
        if (subtaskLinear.getVisibility() == View.VISIBLE && ((SubtaskAdapter) subtaskList.getAdapter()).lastEditText != null) {
            // Runs only while the subtask section is visible and some subtask field has been
            // edited; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(((SubtaskAdapter) subtaskList.getAdapter()).lastEditText.getWindowToken(), 2);
            }
        }
    }

    /**
     * Assigned in init(); it also receives the scroll view and, in onCreate, the window width.
     */
    private SubtaskManageRecyclerView subtaskList;
    private TextView tvEventDetailTomatoCount;
    private TextView tvEventDetailTomatoAllCount;


    /**
     * Back goes through finish() so the change check and broadcast run.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The title box is read first: a different title is stored, saved and counted as a change. If
     * nothing flagged a change, the event and cloneEvent are compared as Gson JSON, and when they
     * match and nothing was deleted the screen closes plainly. A serialization error falls through
     * to the broadcast path.
     */
    @Override
    public void finish() {
        final String title = ((TextView) findViewById(R.id.event_title_tx)).getText().toString().trim();
        if (!title.equals(event.getTitle())) {
            isChange = true;
            event.setTitle(title);
            saveEvent();
        }

        if (!isChange) {
            try {
                //无任何更改
                if (GsonUtils.toJson(cloneEvent, Event.class).equals(GsonUtils.toJson(event, Event.class)) && !isDelete) {
                    super.finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //本地数据变更，发送广播
        Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
        // The broadcast names EventChangeBroadcastReceiver explicitly and carries both `event` and
        // `initEvent`.
        intent.putExtra("event", event);
        intent.putExtra("initEvent", initEvent);
        intent.setComponent(new ComponentName(getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
        sendBroadcast(intent);

        // Queued renames are written here, one background task per renamed subtask.
        for (Map.Entry<Long, String> entry : subtaskUpdateMap.entrySet()) {
            new SubtaskUpdateAsyncTask(this, event.getEventID(), entry.getKey(), entry.getValue()).execute();
        }

        List<Integer> reList = new ArrayList<>();
        String content = "";
        // reList collects one code per changed field: 1 start or end date, 2 classification, 3
        // tags, 4 title (with "old-new" as content), 5 importance, 6 tomato seconds. An empty list
        // is still reported.
        if (!cloneEvent.getSafeStartDate().equals(event.getSafeStartDate()) || !cloneEvent.getSafeEndDate().equals(event.getSafeEndDate())) {
            reList.add(1);
        }
        if (!cloneEvent.getClassifyID().equals(event.getClassifyID())) {
            reList.add(2);
        }
        if (!cloneEvent.getTags().equals(event.getTags())) {
            reList.add(3);
        }
        if (!cloneEvent.getTitle().equals(event.getTitle())) {
            reList.add(4);
            content = cloneEvent.getTitle()+"-"+event.getTitle();
        }
        if (cloneEvent.getImportantState() != (event.getImportantState())) {
            reList.add(5);
        }
        if (cloneEvent.getTomatoSecond() != (event.getTomatoSecond())) {
            reList.add(6);
        }
        UMEvents.INSTANCE.editEvent1(1,reList,content);
        super.finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventDetail_tvFinishStyleWeek: {
                finishStyleWeek.setBackground(ResourceUtils.getDrawable(R.drawable.cor_8_white));
                finishStyleMonth.setBackground(null);
                finishStyleYear.setBackground(null);
                repeatDateTitle(0);
                break;
            }
            case R.id.eventDetail_tvFinishStyleMonth: {
                finishStyleWeek.setBackground(null);
                finishStyleMonth.setBackground(ResourceUtils.getDrawable(R.drawable.cor_8_white));
                finishStyleYear.setBackground(null);
                repeatDateTitle(1);
                break;
            }
            case R.id.eventDetail_tvFinishStyleYear: {
                finishStyleWeek.setBackground(null);
                finishStyleMonth.setBackground(null);
                finishStyleYear.setBackground(ResourceUtils.getDrawable(R.drawable.cor_8_white));
                repeatDateTitle(2);
                break;
            }
            case R.id.eventDetail_ivFinishLeft: {
                //减
                repeatDateTitle(false);
                break;

            }
            case R.id.eventDetail_ivFinishRight: {
                //加
                repeatDateTitle(true);
                break;

            }
            case R.id.showStateBtn: {
                // The preference is flipped and read back to pick the icon, then tips are
                // reloaded, since initTip filters by the same preference.
                SharedUtil.getInstance(this).put("SHOWALLTIPS", !SharedUtil.getInstance(this).getBoolean("SHOWALLTIPS", false));
                if (SharedUtil.getInstance(this).getBoolean("SHOWALLTIPS", false)) {
                    showStateBtn.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_not_finish,themeColor).mutate());
                } else {
                    showStateBtn.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_remind_sel_ic,themeColor).mutate());
                }
                initTip();
                break;
            }
            case R.id.rollbackBtn: {
                openRollback(false);
                // The subtask from case 49 goes back at its old index in `subtasks` and in the
                // adapter's list, and is written back in the background. A size of 1 means case 49
                // had hidden the empty section, so it is shown again.
                subtasks.add(lastDeleteIndex, lastSubtask);
                if (subtasks.size() == 1) {
                    subtaskLinear.setVisibility(View.VISIBLE);
                }
                ((SubtaskAdapter) subtaskList.getAdapter()).subtasks.add(lastDeleteIndex, lastSubtask);
                subtaskList.getAdapter().notifyItemInserted(lastDeleteIndex);
                new SubtaskUpdateAsyncTask(this, event.getEventID(), lastSubtask, lastDeleteIndex).execute();
                break;
            }
            case R.id.fl_event_icon:
                UMEvents.INSTANCE.addEventIcon(2,1);
                new EventIconSwitchDialog(event.icon, new EventIconSwitchDialog.OnDialogClickListener() {
                    @Override
                    public void onSelect(final String select) {
                        // Nothing happens when the same icon is picked again. Otherwise the icon
                        // is redrawn at once, written to the database on an IO thread, and a bare
                        // broadcast to EventChangeBroadcastReceiver follows the write.
                        if (!event.icon.equals(select)) {
                            UMEvents.INSTANCE.addEvent(17, 12);
                            event.icon = select;
                            initEventIcon();
                            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                                @Override
                                public Void doInBackground() throws Throwable {
                                    Event.updateEventToDBNoThread(Collections.singletonList(event), originalStartDate, originalEndDate, null, false);
                                    return null;
                                }

                                @Override
                                public void onSuccess(Void result) {
                                    Intent intent = new Intent(EventDetailActivity.this, EventChangeBroadcastReceiver.class);
                                    sendBroadcast(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                }).show(getSupportFragmentManager(), "EventIconSwitchDialog");
                break;
            default:
                break;
        }
    }

    /**
     * Removes the keyboard layout listener so it does not outlive the visible screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        addSoftInputListener(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventDetailActivity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventDetailActivity = this;
        setContentView(R.layout.activity_event_detail);
        // Order in onCreate matters: `event` comes from the intent, then the snapshots and
        // `handler` are made before init(), and finishDate and catId are set before anything reads
        // them.
        event = getIntent().getParcelableExtra("event");
        // The stored event's ut value is copied onto the intent's copy, so later writes carry the
        // stored value.
        Event eventDB = DBOpenHelper.getInstance().getEvent(event.getEventID());
        if (eventDB != null) {
            event.setUt(eventDB.getUt());
        }
        synEventId = event.getEventID();
        // Without an event id the screen closes before any view is set up.
        if (event == null || event.getEventID() == null || event.getEventID().length() == 0) {
            finish();
            return;
        }
        originalStartDate = event.getStartDate();
        originalEndDate = event.getEndDate();

        // initEvent is an Event.copy that later code updates alongside `event`; cloneEvent is a
        // deep clone that stays as the baseline finish() compares with.
        initEvent = Event.copy(event);
        cloneEvent = CloneUtils.deepClone(event, Event.class);
        handler = new Handler(callback);
        finishDate = event.getStartDate();
        catId = event.getClassifyID();
        init();
        initThemeColor();
        initEventIcon();
        initDate();
        initEvent();
        // Window height and width are taken right after the content is set; the height is the
        // baseline the layout listener compares with.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        mWindowHeight = rect.height();
        subtaskList.windowsWidth = rect.width();
        initClick();
        initGuide();
        updateMultyLanguage();

        if (MainActivity.baseViewModel != null) {
            MainActivity.baseViewModel.getRefreshTheme().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // On theme refresh, pure-colour themes get a status bar colour at 40% alpha,
                    // then the system bars are reapplied and the theme colours redrawn.
                    int statusColor = ThemeManager.INSTANCE.getStatusThemeColor();
                    if (ThemeManager.INSTANCE.isPureColorTheme()) {
                        statusColor = ViewUtilsKt.setAlpha(statusColor, 0.40f);
                    }
                    ImmersionBar.with(EventDetailActivity.this)
                            .statusBarDarkFont(true)
                            .navigationBarDarkIcon(true)
                            .statusBarColor(ColorUtils.int2ArgbString(statusColor))
                            .fitsSystemWindows(true)
                            .init();
                    initThemeColor();
                }
            });
        }
    }
    /**
     * Background and icon both take the event's calendar colour: the background at 10% alpha with
     * 6 dp corners, the icon drawn for the event's icon key in that colour.
     */
    private void initEventIcon() {
        flEventIcon.setBackground(getEventIconBg(Store.INSTANCE.getCalendarBgColor(event)));
        ivEventIcon.setImageDrawable(EventIconManager.INSTANCE.getEventIconByKey(event.icon, Store.INSTANCE.getCalendarBgColor(event)));
    }

    private Drawable getEventIconBg(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ColorUtils.setAlphaComponent(color, 0.1f));
        gd.setCornerRadius(DensityUtil.dip2px(6f));
        return gd;
    }

    /**
     * Chinese text uses size 12 for these three labels and other languages 10.
     */
    private void updateMultyLanguage() {
        if (LanguageUtils.isZh()) {
            tvShowOnlyTips.setTextSize(12);
            tvEventDetailTomatoCount.setTextSize(12);
            tvEventDetailTomatoAllCount.setTextSize(12);
        } else {
            tvShowOnlyTips.setTextSize(10);
            tvEventDetailTomatoCount.setTextSize(10);
            tvEventDetailTomatoAllCount.setTextSize(10);
        }
    }

    private void initThemeColor() {
        findViewById(R.id.parent).setBackground(ThemeManager.INSTANCE.getCurrentPageBg());
        // Card backgrounds use alpha 153, about 60% of 255, and become fully opaque (255) for
        // pure-colour themes.
        int aphla = 153;
        if (ThemeManager.INSTANCE.isPureColorTheme()) { //不透明
            aphla = 255;
        }
        int finalAphla = aphla;
        findViewById(R.id.event_container).getBackground().setAlpha(finalAphla);
        findViewById(R.id.eventDetail_tomatoView).getBackground().setAlpha(finalAphla);
        findViewById(R.id.tomato_start_linear).getBackground().setAlpha(finalAphla);
        findViewById(R.id.eventDetail_finishView).getBackground().setAlpha(finalAphla);
        findViewById(R.id.eventDetail_subtaskView).getBackground().setAlpha(finalAphla);
        findViewById(R.id.guide31).getBackground().setAlpha(finalAphla);

        findViewById(R.id.detail_des).getBackground().setAlpha(finalAphla);
        findViewById(R.id.detail_bottomMenu).getBackground().setAlpha(finalAphla);

        remind_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.remind_sel_ic, themeColor));
        ((TextView)findViewById(R.id.addTipBtn)).setTextColor(themeColor);
        ((ImageView)findViewById(R.id.activityEventDetail_ivTipBtn)).setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.add_ic, themeColor));
        ((ImageView)findViewById(R.id.subtaskImage)).setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.subtask_ic, themeColor));
        ((ImageView)findViewById(R.id.eventDetail_ivFinishLeft)).setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.icon_left, themeColor));
        ((ImageView)findViewById(R.id.eventDetail_ivFinishRight)).setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.icon_right, themeColor));


        initEventIcon();
    }

    private void planEventConfig() {
        if(event.pMaxValue>0) {
            planProgress.setVisibility(View.VISIBLE);
            tvPlanProgress.setVisibility(View.VISIBLE);

            planProgress.setProColors(themeColor);
            // Progress is the current value over the maximum times 100; for example 30 of 120
            // gives 25. The label reads "30/120" plus the unit, using the default page string when
            // pUnit is empty or the literal "null".
            planProgress.setProgress(((float) event.pCurValue / event.pMaxValue * 100f));
            StringBuilder unitSb = new StringBuilder();
            if (StringUtils.isEmpty(event.pUnit) || event.pUnit.equals("null")) {
                unitSb.append(MyApp.myApplication.getString(R.string.msg_page));
            } else {
                unitSb.append(event.pUnit);
            }
            StringBuilder curSb = new StringBuilder();
            curSb.append(event.pCurValue);
            curSb.append("/");
            curSb.append(event.pMaxValue);
            curSb.append(unitSb.toString());
            tvPlanProgress.setText(curSb.toString());
        }else{
            planProgress.setVisibility(View.GONE);
            tvPlanProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every message sent through `handler`. Each one sets isChange first, so any adapter
     * or dialog message makes finish() broadcast. It returns false in every case.
     */
    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            isChange = true;
            switch (message.what) {
                // Replaces `event` and `initEvent` from the message bundle without redrawing.
                case 16: {
                    //编辑后传回的事项
                    event = message.getData().getParcelable("event");
                    initEvent = message.getData().getParcelable("initEvent");
                    break;
                }
                // Replaces the event, copies it into `initEvent` and rebuilds the whole page.
                case 84: {
                    //重新载入传回的事项
                    event = message.getData().getParcelable("event");
                    initEvent = Event.copy(event);
                    initEvent();
                    break;
                }
                // A null view makes delete() send its other UMEvents codes.
                case 85: {
                    delete(null);
                    break;
                }
                // The bundle keys are read by setTaskName.
                case 41: {
                    //子任务改名
                    setTaskName(message.getData());
                    break;
                }
                // Removes the subtask at arg1 from `subtasks` only, remembering it and its index
                // for rollback. The section hides when the list is empty, the deletion is written
                // in the background by the subtask's startDate, and the rollback button is shown
                // for two seconds.
                case 49: {
                    //删除子任务，可撤销
                    lastSubtask = subtasks.get(message.arg1);
                    lastDeleteIndex = message.arg1;
                    long startDate = subtasks.get(message.arg1).startDate;
                    subtasks.remove(message.arg1);
                    if (subtasks.size() == 0) {
                        subtaskLinear.setVisibility(View.GONE);
                    }
                    new SubtaskUpdateAsyncTask(EventDetailActivity.this, event.getEventID(), startDate).execute();
                    if (rollbackBtn.getVisibility() != View.VISIBLE) {
                        openRollback(true);
                    }
                    handler.removeCallbacks(rollBackClose);
                    handler.postDelayed(rollBackClose, 2000);
                    UMEvents.INSTANCE.subtasks(1, 3);
                    UMEvents.INSTANCE.subtasks(2, new Pair<>(event.getTitle(), lastSubtask.taskName));
                    break;
                }
                // Moves a subtask when both indexes are in range; otherwise the message is
                // ignored. Example: from 0 to 2 in [A, B, C] gives [B, C, A]. Repeat events pass
                // the event start in milliseconds to the background task, others pass 0.
                case 51: {
                    //子任务移动位置
                    int from = message.arg1;
                    int to = message.arg2;
                    if (from >= 0 && from < subtasks.size() && to >= 0 && to < subtasks.size()) {
                        Subtask tmp = subtasks.get(from);
                        subtasks.remove(from);
                        subtasks.add(to, tmp);
                        long startDate = !StringUtils.isEmpty(event.getRepeatEvent()) ? event.getStartDate().getTime() : 0L;
                        new SubtaskUpdateAsyncTask(EventDetailActivity.this, event.getEventID(), from, to, startDate).execute();
                    }
                    break;
                }
                // Stores state arg2 on the subtask at arg1. With a stored user uid, the whole list
                // goes to HttpUtil.opSubtask as "doneOne", each row [id, name, event start in
                // seconds, state], and finishChange runs on the UI thread only after success.
                // Without a uid finishChange runs at once. The local background write runs in both
                // cases.
                case 50: {
                    //子任务完成状态变更
                    int position = message.arg1;
                    int state = message.arg2;
                    subtasks.get(position).isFinish = state;
                    if(state == 1){
                        UMEvents.INSTANCE.subtasks(1, 4);
                    }else if(state == 2){
                        UMEvents.INSTANCE.subtasks(1, 5);
                    }
                    UMEvents.INSTANCE.subtasks(2, new Pair<>(event.getTitle(), subtasks.get(position).taskName));
                    String encodeSubtasks = Subtask.setSubtask(subtasks);
                    String uid = SharedUtil.getInstance(EventDetailActivity.this).getString("USERUID");
                    if (uid.length() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (Subtask subtask : subtasks) {
                            JSONArray subtaskjson = new JSONArray();
                            subtaskjson.put(subtask.subtaskId);
                            subtaskjson.put(subtask.taskName);
                            subtaskjson.put((event.getSafeStartDate().getTime() / 1000));
                            subtaskjson.put(subtask.isFinish);
                            jsonArray.put(subtaskjson);
                        }
                        // Repeat events send the start day as a yyyyMMdd integer; others send 0.
                        int startDate = 0;
                        if (event.getRepeatEvent().length() > 0) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            startDate = Integer.parseInt(dateFormat.format(event.getSafeStartDate()));
                        }
                        // ut is read from the database again just before the request and sent with
                        // it.
                        event.setUt(DBOpenHelper.getInstance(EventDetailActivity.this).getUtEvent(event.getEventID()));
                        HttpUtil.opSubtask(EventDetailActivity.this, uid, event.getEventID(), startDate, "doneOne", jsonArray.toString(), event.getUt(), -1, new HttpUtil.OnHttpListener() {
                            @Override
                            public void onSuccess() {
                                EventDetailActivity.this.runOnUiThread(() -> finishChange(state));
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    } else {
                        finishChange(state);
                    }
                    new SubtaskUpdateAsyncTask(EventDetailActivity.this, event.getEventID(), encodeSubtasks, event.getSafeStartDate().getTime()).execute();
                    break;
                }
                case 52: {
                    //编辑心情
                    openTipEdit(eventTips.get(message.arg1));
                    break;
                }
                case 53: {
                    addSoftInputListener(message.arg1 == 1);
                    break;
                }
                default: {
                    break;
                }
            }
            return false;
        }
    };

}
