/*
 * Runs a quick-add panel for one event: the title editor and the date, importance, classification,
 * tag and icon controls all edit a shared Event, and saving validates a clone and inserts it on an
 * IO thread. setParam must run first; it stores the event, host activity and target Handler, then
 * binds views, builds the picker adapters and opens the keyboard. Adapters report choices through
 * the internal handler's callback. Time phrases typed into the title set the event's dates and are
 * cut from the saved title. After saving, the persisted pushpin flag decides between resetting for
 * another entry and removal.
 */
package com.syronor.qsg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.EventClassifyAdapter;
import com.syronor.qsg.adapter.EventImportAdapter;
import com.syronor.qsg.adapter.EventTagAdapter;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRemindTime;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.dialog.EventIconSwitchDialog;
import com.syronor.qsg.ui.setting.theme.MatchColorThemeManager;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.EventIconManager;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.timeNlp.nlp.String2TimeUnit;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.bottomdialog.AddEventMoreBottomDialog;
import com.syronor.qsg.widget.bottomdialog.EventDateSettingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so every chip, icon and button wired up in init dispatches into
 * onClick by view id.
 */
public class AddEventView extends RelativeLayout implements View.OnClickListener {
    private View view;
    private TextView importStroke;
    private TextView classifyStroke;
    private TextView tagStroke;
    private TextView markGuideAdd;
    private TextView markGuidePushpin;

    public EditText event_title_ed;
    public ImageView softinput_ic, ic_pushpin;

    /**
     * initTime slices text in this fixed-width pattern by position: 0–4 is the year, 5–11 is
     * "MM-dd " with a trailing space, 0–11 is the full date plus a space, and 11–16 is "HH:mm".
     */
    private final SimpleDateFormat format_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TextView event_date_tx, event_classify_tx, tagSum;
    private ImageView save_btn, event_date_ic, event_classify_ic, event_import_ic, event_more_ic, event_tag_ic, ivEventIcon;
    private FrameLayout flContainer, flEventIconContainer;
    private Activity activity;
    private ConstraintLayout event_classify_linear, event_import_linear, event_tag_linear;
    /**
     * The Event being edited; every control writes into this one instance, and saveEvent stores a
     * clone of it.
     */
    private Event event;
    /**
     * Snapshot taken by initEvent only when the incoming event already has an ID and a repeat
     * rule, null otherwise. It goes to the more-options dialog, and into the saved-event message
     * only when the repeat rule changed.
     */
    private Event initEvent;
    private Event firstEvent; //最初的事件，由传进来的event赋值

    private RecyclerView picker_recycler;
    private EventImportAdapter eventImportAdapter;
    private EventClassifyAdapter eventClassifyAdapter;
    private EventTagAdapter eventTagAdapter;
    /**
     * Index-aligned with the classification adapter: message 69 uses msg.arg1 as a position in
     * this list.
     */
    private List<Classification> classifications;
    private List<Tag> tags;


    /**
     * Selected tag IDs. The same list is given to EventTagAdapter; its size drives the tag badge,
     * and it is serialised into the event's tags on save and when more options open.
     */
    private List<String> tagSels;
    private InputMethodManager manager;
    private int nYear;
    private ScrollView picker_layout;
    private TextView picker_tx;
    private int mWindowHeight = 0;
    /**
     * Keyboard height measured by mGlobalLayoutListener; zero means it has not been measured yet.
     */
    private int softKeyboardHeight;
    private boolean isFourQuadrant = false;

    /**
     * Classification ID of the event as passed to setParam; after a save to a different
     * classification, MainActivity is asked to jump to the saved one.
     */
    private String catId = "";

    private Handler targetHandler;
    /**
     * Passed through unchanged as arg2 of the saved-event message and to the more-options dialog.
     */
    private int important;
    private View rootView;
    /**
     * Shared by the editor's click listener and the phrase span: the first tap on a recognised
     * phrase only counts, and the second cancels recognition and resets the count to zero.
     */
    private int editSpanClickCount = 0;

    private Date defaultStartDate = null;
    private Date defaultEndDate = null;
    private Boolean defaultIsAllDay = null;

    private OnRemoveViewListener onRemoveViewListener;
    private Handler handler;
    /**
     * Time-phrase parsing runs only while this is true. It starts true only for Chinese locales
     * and is set false once the date dialog closes; nothing in this class sets it back to true.
     */
    private boolean string2TimeEnable = LanguageUtils.isZh();

    /**
     * Origin code forwarded to analytics and to the more-options dialog; it stays 0 unless
     * setEntrance is called.
     */
    private int entrance = 0;

    /**
     * Keyword icon matching stays on until the user picks an icon by hand in the icon dialog;
     * setParam turns it back on.
     */
    private boolean mNeedMatchKeyIcon = true;

    /**
     * Called to take this panel off screen: on the close background, after opening more options,
     * and after a save when the pushpin flag is off.
     */
    public interface OnRemoveViewListener {
        void onRemove();
    }

    public AddEventView(Context context) {
        this(context, null);
    }

    public AddEventView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, so view refers to
     * this layout itself and every findViewById in init searches it. Apart from view, no field is
     * ready until setParam runs.
     */
    public AddEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_event_primary, this);
    }

    private int getThemeColor() {
        return (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    }

    /**
     * Must be called before the panel is used, since init needs activity and every init step reads
     * event. The event's background colour is first replaced by the match-colour theme when one is
     * selected, then by the image theme when the theme is not a pure colour, so the latter wins
     * when both apply. The status bar gets the status colour blended 75% toward half-transparent
     * black while the panel shows; onVisibilityChanged restores it.
     */
    public void setParam(Event event,
                         int index,
                         int important,
                         boolean isFourQuadrant,
                         Handler targetHandler,
                         Activity activity,
                         OnRemoveViewListener onRemoveViewListener) {

        // A fresh empty list on each call, so initTagRecycler's early return does not apply here
        // and the selection is re-read from the event.
        this.tagSels = new ArrayList<>();
        this.event = event;

        mNeedMatchKeyIcon = true;
        if (MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
            event.bgColor = MatchColorThemeManager.INSTANCE.getCurrentThemeEventColor();
        }
        if (!ThemeManager.INSTANCE.isPureColorTheme()) {
            event.bgColor = ThemeManager.INSTANCE.getCurrentThemeEventColor(MmkvUtils.INSTANCE.getFeatureImgTheme());
        }

        this.important = important;
        this.targetHandler = targetHandler;
        this.isFourQuadrant = isFourQuadrant;
        if (this.event != null) {
            this.catId = event.getClassifyID();
        }
        this.activity = activity;
        this.onRemoveViewListener = onRemoveViewListener;
        initView();

        int statusColorInt = ThemeManager.INSTANCE.getStatusThemeColor();
        int argbColorInt = ColorUtils.blendARGB(statusColorInt, 0x80000000, 0.75f);
        if (MainActivity.mainActivity != null) {
            ImmersionBar.with(MainActivity.mainActivity)
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(com.blankj.utilcode.util.ColorUtils.int2ArgbString(argbColorInt))
                    .fitsSystemWindows(true)
                    .init();
        }
        // The picker area stays visible from initSelect, but its list and title are hidden until a
        // chip is tapped, leaving an empty block of keyboard height.
        picker_recycler.setVisibility(View.GONE);
        picker_tx.setVisibility(View.GONE);
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    /**
     * Order matters: init binds views and creates the handler the adapters post to, initDate sets
     * nYear before initTime compares years, and the adapters are built after initEvent has
     * normalised the event, for example an empty classification ID turned into "0".
     */
    private void initView() {
        initThemeColor();
        init();
        initDate();
        initEvent();
        initImportRecycler();
        initClassifyRecycler();
        event_title_ed.requestFocus();
        showSoftInputNoDelay();
        // Measures the keyboard height on layout changes so the picker area can take its size.
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        initGuide();
        initSelect();
        initEventIcon();
    }

    /**
     * Draws the event's icon and a backing tile, both in the colour Store derives for the event;
     * called again whenever event.icon changes.
     */
    private void initEventIcon() {
        flEventIconContainer.setBackground(getEventIconBg(Store.INSTANCE.getCalendarBgColor(event)));
        ivEventIcon.setImageDrawable(EventIconManager.INSTANCE.getEventIconByKey(event.icon, Store.INSTANCE.getCalendarBgColor(event)));
    }

    /**
     * Rounded rectangle with 6dp corners, filled with the given colour at 0.1 alpha.
     */
    private Drawable getEventIconBg(int color) {
        GradientDrawable drawable = new GradientDrawable();
        int alphaColor = com.blankj.utilcode.util.ColorUtils.setAlphaComponent(color, 0.1f);
        drawable.setColor(alphaColor);
        drawable.setCornerRadius(DensityUtil.dip2px(6));
        return drawable;
    }

    private void initThemeColor() {
        view.findViewById(R.id.dialogAddEventPrimary_edLine).setBackgroundColor(getThemeColor());
    }

    /**
     * Loads all tags from the database and the event's selected IDs. It returns early when an
     * adapter exists and a selection is held, so a panel reset after saving keeps the previous tag
     * choice. Each element of the event's tag JSON array is parsed as a JSON object and its "ID"
     * is collected; a parse error stops collecting but keeps the IDs read so far.
     */
    private void initTagRecycler() {
        if (eventTagAdapter != null && tagSels != null && !tagSels.isEmpty()) {
            return;
        }
        tags = DBOpenHelper.getInstance(getContext()).getTags();
        tagSels = new ArrayList<>();
        if (event.getTags().length() > 0) {

            try {
                JSONArray jsonArray = new JSONArray(event.getTags());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = new JSONObject(jsonArray.getString(i));
                    tagSels.add(object.getString("ID"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The badge shows the count, so three selected IDs show "3"; INVISIBLE rather than GONE
        // keeps the badge's space in the layout.
        if (tagSels != null & tagSels.size() > 0) {
            tagSum.setText(String.valueOf(tagSels.size()));
            tagSum.setVisibility(VISIBLE);
        } else {
            tagSum.setVisibility(INVISIBLE);
        }
        eventTagAdapter = new EventTagAdapter(tags, tagSels, getContext(), handler);
    }

    /**
     * Resolves the preselected classification through the database; an empty ID or "-2" gives the
     * adapter no preselection.
     */
    private void initClassifyRecycler() {
        classifications = DBOpenHelper.getInstance(getContext()).getAllClassifications(true);
        String catID = "";
        if (event.getClassifyID().length() > 0 && !event.getClassifyID().equals("-2")) {
            Classification classification = DBOpenHelper.getInstance(getContext()).getClassficationByID(event.getClassifyID());
            catID = classification.getID();
        }

        eventClassifyAdapter = new EventClassifyAdapter(classifications, catID, getContext(), handler);
    }

    private void initImportRecycler() {
        // Item labels come from a string array resource; the adapter receives the current
        // importance state to mark the selected row.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(getContext().getResources().getStringArray(R.array.import_setting_items)));
        eventImportAdapter = new EventImportAdapter(list, event.getImportantState(), getContext(), handler);
        eventImportAdapter.setIsFourQuadrant(isFourQuadrant);
    }

    /**
     * nYear is read by initTime to decide whether a date is shown without its year.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        nYear = calendar.get(Calendar.YEAR);
    }

    /**
     * Normalises the event and refreshes every chip. firstEvent is cloned only the first time, so
     * reSetEventTime always returns to the dates the panel opened with, even after resetDialog
     * runs this method again. Defaults then go on top: a tomato duration of 25 when that setting
     * is on and, when the default-remind setting is on (true if unset), a reminder of type 0 built
     * from the start date.
     */
    private void initEvent() {
        if (event == null) {
            event = new Event();
            initEvent = null;
        } else if (event.getEventID().length() > 0 && event.getRepeatEvent().length() > 0) {
            initEvent = Event.copy(event);
        } else {
            initEvent = null;
        }
        if (firstEvent == null) {
            firstEvent = event.clone();
        }
        initTime();
        initImport();
        initClassify();
        initTagRecycler();
        initTag();
        // An empty title is filled from the draft name Store keeps, which the text watcher updates
        // on every edit.
        if(event.getTitle().isEmpty()){
            event_title_ed.setText(Store.INSTANCE.getAddEventName());
        }else{
            event_title_ed.setText(event.getTitle());
        }

        // Setting the plain string again drops any spans, and moving the cursor to the end lets
        // typing continue from there.
        CharSequence s = event_title_ed.getText().toString();
        event_title_ed.setText(s);

        event_title_ed.setSelection(s.length());

        if (MmkvUtils.INSTANCE.getSettingTomatoDefaultOpen()) {
            event.setTomatoSecond(25);
        }

        // 是否需要默认提醒
        if (SharedUtil.getInstance(getContext()).getBoolean("DEFAULTOPENREMIND", Boolean.valueOf(true))) {
            EventRemindTime remindTime = new EventRemindTime();
            remindTime.setID(0);
            remindTime.setTimeByDate(event.getStartDate());
            remindTime.setType(Collections.singletonList(0));
            event.setRemindEvent(remindTime);
            event.isDefaultRemind = true;
        }

        // The pushpin flag persists across panels; its icon shows whether a save will reset the
        // panel for another entry instead of closing it.
        boolean resetOpenStatus = SharedUtil.getInstance(getContext()).getBoolean("pushpinFixedStatus", Boolean.valueOf(false));//重置添加状态
        ic_pushpin.setImageResource(resetOpenStatus ? R.drawable.ic_pushpin_sel : R.drawable.ic_pushpin_nor);
    }

    /**
     * An empty classification ID is treated as "0", which gets the inbox icon and theme colours;
     * any other ID uses the classification's stored colour string for the icon, text, stroke and
     * tint.
     */
    private void initClassify() {

        GradientDrawable drawable = (GradientDrawable) classifyStroke.getBackground();
        if (event.getClassifyID().length() == 0) {
            event.setClassifyID("0");
        }
        Classification classification = DBOpenHelper.getInstance(getContext()).getClassficationByID(event.getClassifyID(), 1);
        Drawable dr = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();

        event_classify_linear.setBackground(dr);
        Drawable icon;
        if (classification.getID().equals("0")) { //收集箱
            icon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.collectbox_ic, null).mutate();
            icon.setTint(getThemeColor());
            event_classify_tx.setTextColor(getThemeColor());
            drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), getThemeColor());
            event_classify_linear.getBackground().setTint(com.blankj.utilcode.util.ColorUtils.setAlphaComponent(getThemeColor(), 0.1f));
        } else {
            icon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.classification_ic, null).mutate();
            icon.setTint(Color.parseColor(classification.getColor()));
            event_classify_tx.setTextColor(Color.parseColor(classification.getColor()));
            drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor(classification.getColor()));
            // Builds an #AARRGGBB string by putting alpha 1A (26 of 255, about 10%) before the six
            // hex digits, so a stored "#62CC85" becomes "#1A62CC85"; this needs the stored colour
            // to be "#" followed by six hex digits.
            event_classify_linear.getBackground().setTint(Color.parseColor("#1A" + classification.getColor().substring(1)));
        }
        event_classify_ic.setImageDrawable(icon);
        String text = classification.getName();

        event_classify_tx.setText(text);
        event.setClassifyEvent(classification);
        classifyStroke.setBackground(drawable);

    }

    /**
     * Importance states 0 to 3 each get their own icon, tinted background and stroke colour; any
     * other value shows the neutral icon with a grey tint and stroke.
     */
    private void initImport() {
        Drawable dr = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();

        GradientDrawable drawable = (GradientDrawable) importStroke.getBackground();
        event_import_linear.setBackground(dr);
        Drawable icon;
        switch (event.getImportantState()) {
            case 0:
                icon = ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.import_4_ic, null);
                event_import_linear.getBackground().setTint(Color.parseColor("#1A46A6FA"));
                drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#46A6FA"));
                break;
            case 1:
                icon = ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.import_1_ic, null);
                event_import_linear.getBackground().setTint(Color.parseColor("#1A62CC85"));
                drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#62CC85"));
                break;
            case 2:
                icon = ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.import_2_ic, null);
                event_import_linear.getBackground().setTint(Color.parseColor("#1AF0B858"));
                drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#F0B858"));
                break;
            case 3:
                icon = ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.import_3_ic, null);
                event_import_linear.getBackground().setTint(Color.parseColor("#1AF56868"));
                drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#F56868"));
                break;
            default:
                icon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.import_nor_ic, null);
                event_import_linear.getBackground().setTint(Color.parseColor("#F0F2F5"));
                drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#7F838A"));
        }
        importStroke.setBackground(drawable);
        event_import_ic.setImageDrawable(icon);

    }

    /**
     * Highlights the tag chip when the event's stored tag string is non-empty; message 65 instead
     * restyles the chip from the live selection list.
     */
    private void initTag() {
        Drawable dr = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
        Drawable icon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.classify_sel_ic, null).mutate();

        GradientDrawable drawable = (GradientDrawable) tagStroke.getBackground();
        event_tag_linear.setBackground(dr);

        if (event.getTags().length() > 0) {
            event_tag_linear.getBackground().setTint(Color.parseColor("#1A46A6FA"));
            drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#46A6FA"));
            icon.setTint(Color.parseColor("#46A6FA"));
        } else {
            event_tag_linear.getBackground().setTint(Color.parseColor("#F0F2F5"));
            drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#7F838A"));
            icon.setTint(Color.parseColor("#7F838A"));
        }
        tagStroke.setBackground(drawable);

        event_tag_ic.setImageDrawable(icon);

    }


    /**
     * Builds the date chip text and, when the event has no start date, decides its dates. A
     * same-day event shows a day word or date, then its time or time range; a multi-day event
     * shows start and end, each with a date and, unless all day, a time. A repeat rule replaces
     * all of this with getRepeatTx. Without a start date, an event with no classification object
     * gets today's default date, otherwise its dates are cleared; both paths mark it all-day and
     * not a period.
     */
    private void initTime() {
        String time_txt;
        if (event.getStartDate() != null) {

            String startTime = format_all.format(event.getStartDate());
            String endTime = format_all.format(event.getEndDate());
            // Example, same day and timed, 09:00 to 10:30 today: judgeDate gives the today word
            // plus a space, then "09:00-10:30" is appended; equal start and end times append only
            // "09:00".
            if (startTime.substring(0, 10).equals(endTime.substring(0, 10))) { //如果同一天，显示开始-结束时间
                time_txt = judgeDate(event.getStartDate());
                // "-1" means the day is none of the three judgeDate names, so the date itself is
                // shown: "MM-dd " in the current year, "yyyy-MM-dd " otherwise.
                if (time_txt.equals("-1")) {
                    if (Integer.parseInt(startTime.substring(0, 4)) == nYear) { //同一年，显示为 MM-dd
                        time_txt = startTime.substring(5, 11) + " ";
                    } else {   //不同年，显示为 yyyy-MM-dd
                        time_txt = startTime.substring(0, 11) + " ";
                    }
                }
                //全天事件仅显示日期
                if (!event.getAllDay()) {
                    if (startTime.substring(11, 16).equals(endTime.substring(11, 16))) {
                        time_txt += startTime.substring(11, 16);

                    } else {
                        time_txt += startTime.substring(11, 16) + "-" + endTime.substring(11, 16);

                    }

                }

            } else {
                // Multi-day: the start date and, when timed, its time, then a dash, then the end
                // date and, when timed, its time; an all-day event keeps only the two dates around
                // the dash.
                if (Integer.parseInt(startTime.substring(0, 4)) == nYear) { //同一年，显示为 MM-dd
                    time_txt = startTime.substring(5, 11);
                } else {   //不同年，显示为 yyyy-MM-dd
                    time_txt = startTime.substring(0, 11);
                }
                if (!event.getAllDay()) {
                    time_txt += " " + startTime.substring(11, 16) + "-";
                } else {
                    time_txt += "-";
                }
                if (Integer.parseInt(endTime.substring(0, 4)) == nYear) { //同一年，显示为 MM-dd
                    time_txt += endTime.substring(5, 11);
                } else {   //不同年，显示为 yyyy-MM-dd
                    time_txt += endTime.substring(0, 11);
                }
                if (!event.getAllDay()) {
                    time_txt += " " + endTime.substring(11, 16);
                }

            }

            if (event.getRepeatEvent().length() > 0) {//周期任务显示周期时间文本
                time_txt = getRepeatTx();
            }
            event_date_tx.setText(time_txt);
            event_date_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.clock, getThemeColor()));
            event_date_tx.setTextColor(getThemeColor());
            Drawable ic_linear = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
            ic_linear.setTint(Color.parseColor("#EEF8FE"));
            view.findViewById(R.id.event_date_ic).setBackground(ic_linear);

        } else {
            if (event.getClassifyEvent().isEmpty()) {
                time_txt = getContext().getResources().getString(R.string.today2);
                long time = System.currentTimeMillis();
                // Rounds now down to the start of its UTC day, then adds 16 hours when at least 16
                // hours of that UTC day have passed and subtracts 8 hours otherwise. The result is
                // the latest instant at or before now whose UTC clock reads 16:00, which is 00:00
                // on a clock eight hours ahead of UTC. Example: at 17:30 UTC it gives 16:00 UTC
                // the same day; at 03:00 UTC it gives 16:00 UTC the day before.
                long midnight = time / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) + (time % (24 * 60 * 60 * 1000) >= 16L * 60 * 60 * 1000 ? 16L * 60 * 60 * 1000 : -8L * 60 * 60 * 1000);
                event.setStartDate(new Date(midnight));
                event.setEndDate(new Date(midnight));
                event_date_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.clock, getThemeColor()));
                event_date_tx.setTextColor(getThemeColor());
                Drawable ic_linear = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                ic_linear.setTint(Color.parseColor("#EEF8FE"));
                view.findViewById(R.id.event_date_ic).setBackground(ic_linear);
                event_date_tx.setText(time_txt);
            } else {
                // With a classification object but no start date the event stays undated;
                // saveEvent then stores it as type 1 with zero dates.
                time_txt = "";
                event_date_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.clock, ViewUtilsKt.toColor(R.color.nor_color)));
                Drawable ic_linear = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                ic_linear.setTint(Color.parseColor("#F0F2F5"));
                view.findViewById(R.id.event_date_ic).setBackground(ic_linear);
                event_date_tx.setText(time_txt);
                event.setStartDate(null);
                event.setEndDate(null);
            }
            event.setAllDay(true);
            event.setPeriod(false);

        }
    }


    /**
     * Reads the repeat rule's JSON "type" and "repeatDistance" and builds a label that starts with
     * the each word, adding the every word and the distance when the distance exceeds 1. Types 0
     * to 3 append a day, weekday, day-of-month or month-and-day part; types 4 to 9 discard that
     * prefix for a fixed label, which stays empty for 6 and 7 outside Chinese. A JSON error or
     * another type leaves the prefix as built. Timed events then get the start time appended.
     */
    private String getRepeatTx() {

        // Two spaces separate the date and time, so positions 0–3 hold the year, 5–6 the month,
        // 8–9 the day, and everything from 12 is the "H:mm" time appended at the end.
        String time = new SimpleDateFormat("yyyy/MM/dd  H:mm").format(event.getStartDate());
        int day = Integer.parseInt(time.substring(8, 10));
        int mouth = Integer.parseInt(time.substring(5, 7));
        int year = Integer.parseInt(time.substring(0, 4));

        StringBuilder repeatText = new StringBuilder();
        repeatText.append(getContext().getString(R.string.each));

        try {
            JSONObject jsonObject = new JSONObject(event.getRepeatEvent());
            int repeatDistance = Integer.parseInt(jsonObject.getString("repeatDistance"));
            if (Integer.parseInt(jsonObject.getString("repeatDistance")) > 1) {
                repeatText.append(getContext().getString(R.string.every) + jsonObject.getString("repeatDistance"));
            }

            switch (jsonObject.getInt("type")) {
                case 0: //按天
                    if (repeatDistance == 1) {
                        repeatText.append(getContext().getString(R.string.day));
                    } else {
                        repeatText.append(getContext().getString(R.string.day) + getContext().getString(R.string.of));
                    }
                    break;
                case 1: //按周
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(event.getStartDate());
                    // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, and that
                    // number is what MultyLanguageUtil receives.
                    int nWeekday = calendar.get(Calendar.DAY_OF_WEEK);
                    repeatText.append(MultyLanguageUtil.getWeekWhich(nWeekday, false));
                    break;
                case 2: //按月
                    if (repeatDistance == 1) {
                        repeatText.append(getContext().getString(R.string.mouth) + day + getContext().getString(R.string.day));
                    } else {
                        repeatText.append(getContext().getString(R.string.mouth) + getContext().getString(R.string.of) + day + getContext().getString(R.string.day));
                    }

                    break;
                case 3: //按年
                    if (repeatDistance == 1) {
                        repeatText.append(getContext().getString(R.string.year) + mouth + getContext().getString(R.string.mouth) + day + getContext().getString(R.string.day));
                    } else {
                        repeatText.append(getContext().getString(R.string.year) + getContext().getString(R.string.of) + mouth + getContext().getString(R.string.mouth) + day + getContext().getString(R.string.day));
                    }
                    break;
                case 4:
                    repeatText = new StringBuilder();
                    repeatText.append(getContext().getString(R.string.ebbinghaus));
                    break;
                case 5:
                    repeatText = new StringBuilder();
                    repeatText.append(getContext().getString(R.string.work_day));
                    break;
                case 6:
                    repeatText = new StringBuilder();
                    if (LanguageUtils.isZh()) {
                        repeatText.append("农历每月");
                    }
                    break;
                case 7:
                    repeatText = new StringBuilder();
                    if (LanguageUtils.isZh()) {
                        repeatText.append("农历每年");
                    }
                    break;
                case 8:
                    repeatText = new StringBuilder();
                    repeatText.append(LanguageUtils.isZh() ? "周固定" : "Week Fixed");
                    break;
                case 9:
                    repeatText = new StringBuilder();
                    repeatText.append(LanguageUtils.isZh() ? "月固定" : "Month Fixed");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //全天事件仅显示日期
        if (!event.getAllDay()) {
            repeatText.append(" " + time.substring(12));
        }

        return repeatText.toString();

    }

    /**
     * Returns the today, tomorrow or tomorrow2 string plus a trailing space when the date is 0, 1
     * or 2 local days after today, and the sentinel "-1" for any other difference, past days
     * included.
     */
    private String judgeDate(Date date) {
        Date nowDate = new Date(System.currentTimeMillis());
        // Local day numbers: adding the device zone's offset before dividing by 86,400,000 ms
        // (one day) makes the day change at local midnight.
        TimeZone timeZone = TimeZone.getDefault();
        long dateDay = (date.getTime() + timeZone.getOffset(date.getTime())) / 86400000;
        long today = (nowDate.getTime() + timeZone.getOffset(nowDate.getTime())) / 86400000;
        switch ((int) (dateDay - today)) {
            case 0:
                return MyApp.myApplication.getString(R.string.today) + " ";
            case 1:
                return MyApp.myApplication.getString(R.string.tomorrow) + " ";
            case 2:
                return MyApp.myApplication.getString(R.string.tomorrow2) + " ";
            default:
                return "-1";
        }
    }

    /**
     * Runs on every global layout but records the keyboard height only once: the content root's
     * height minus the bottom of the visible window frame. For example, a 2000px root with the
     * frame ending at 1200 gives 800. The picker area then takes that height, filling the space
     * the keyboard occupied.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //判断窗口可见区域大小
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            //获得屏幕的高度
            int screenHeight = rootView.getHeight();
            if (softKeyboardHeight == 0 && screenHeight > r.bottom) {
                softKeyboardHeight = screenHeight - r.bottom;
                picker_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softKeyboardHeight));
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Creates the handler before the adapters that post to it, and finds rootView in the host
     * activity's content, so activity must already be set. The date controls use clickNopeShake
     * and the save button single-click debouncing, while the rest use plain click listeners; all
     * of them route into onClick.
     */
    private void init() {
        handler = new Handler(callback);
        rootView = activity.findViewById(android.R.id.content);

        classifyStroke = view.findViewById(R.id.classify_stroke);
        importStroke = view.findViewById(R.id.import_stroke);
        tagStroke = view.findViewById(R.id.tag_stroke);
        tagSum = view.findViewById(R.id.tagSum);
        softinput_ic = view.findViewById(R.id.softinput_ic);
        ic_pushpin = view.findViewById(R.id.ic_pushpin);
        event_date_tx = view.findViewById(R.id.event_date_tx);
        event_classify_tx = view.findViewById(R.id.event_classify_tx);
        save_btn = view.findViewById(R.id.save_btn);
        event_date_ic = view.findViewById(R.id.event_date_ic);
        event_classify_ic = view.findViewById(R.id.event_classify_ic);
        event_import_ic = view.findViewById(R.id.event_import_ic);
        event_more_ic = view.findViewById(R.id.event_more_ic);
        event_tag_ic = view.findViewById(R.id.event_tag_ic);
        event_title_ed = view.findViewById(R.id.event_title_ed);
        picker_layout = view.findViewById(R.id.picker_layout);

        event_classify_linear = view.findViewById(R.id.event_classify_linear);
        event_import_linear = view.findViewById(R.id.event_import_linear);
        event_tag_linear = view.findViewById(R.id.event_tag_linear);
        picker_recycler = view.findViewById(R.id.picker_recycler);
        picker_tx = view.findViewById(R.id.picker_tx);
        markGuideAdd = view.findViewById(R.id.dialogAddEventPrimary_markGuideAdd);
        markGuidePushpin = view.findViewById(R.id.dialogAddEventPrimary_markGuidePushpin);

        flContainer = view.findViewById(R.id.fl_container);
        ivEventIcon = view.findViewById(R.id.iv_event_icon);
        flEventIconContainer = view.findViewById(R.id.fl_event_icon_container);

        picker_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        ViewUtilsKt.clickNopeShake(event_date_tx, true, 20f, this);
        ViewUtilsKt.clickNopeShake(event_date_ic, true, 20f, this);
        ViewUtilsKt.clickNopeShake(view.findViewById(R.id.event_date_linear), true, 20f, this);
        event_tag_ic.setOnClickListener(this);
        event_classify_linear.setOnClickListener(this);
        event_classify_ic.setOnClickListener(this);
        event_import_linear.setOnClickListener(this);
        event_tag_linear.setOnClickListener(this);
        event_import_ic.setOnClickListener(this);
        event_more_ic.setOnClickListener(this);
        flContainer.setOnClickListener(this);
        flEventIconContainer.setOnClickListener(this);
        ClickUtils.applySingleDebouncing(save_btn, this);
        ic_pushpin.setOnClickListener(this);
        event_classify_tx.setOnClickListener(this);
        view.findViewById(R.id.bg_close).setOnClickListener(this);

        event_title_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty title switches the save icon to the active themed one and shakes it
                // unless isAddFirstEvent is set; an empty title restores the inactive icon and
                // stops the animation.
                if (s.length() > 0) {
                    save_btn.setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.ic_do_save2, getThemeColor()));
                    if (!MmkvUtils.INSTANCE.isAddFirstEvent()) {
                        ViewUtilsKt.shakeAnim(save_btn);
                    }
                } else {
                    save_btn.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_do_not_save, null));
                    if (!MmkvUtils.INSTANCE.isAddFirstEvent()) {
                        save_btn.clearAnimation();
                    }
                }
                // The draft title is kept in Store so a reopened panel can restore it; a
                // successful save clears it.
                Store.INSTANCE.setAddEventName(s.toString());
                // Typing dismisses the typing hint for good by clearing both guide flags.
                if (markGuideAdd.getVisibility() == View.VISIBLE) {
                    markGuideAdd.setVisibility(GONE);
                    MmkvUtils.INSTANCE.setShowAddEventTextGuide(false);
                    MmkvUtils.INSTANCE.setShowAddEventTextGuide2(false);
                }

                event.setTitle(s.toString());

                // 自动匹配事件icon
                matchIconKeyIfNeed(s.toString());

                // editStringToTime calls setText on this editor, so the watcher is detached while
                // it runs and the time words it recognises set the event's date.
                event_title_ed.removeTextChangedListener(this);
                editStringToTime(s.toString());
                event_title_ed.addTextChangedListener(this);

            }
        });

        // Taps count only when the recognised phrase's end index equals the title length. The
        // second counted tap disables the parser, restores the opening dates from firstEvent and
        // strips the highlight.
        event_title_ed.setOnClickListener(view -> {


            if (String2TimeUnit.Companion.getIndex().getSecond() == event_title_ed.getText().toString().length()) {//时间关键词位于标题末尾
                if (editSpanClickCount > 0) {
                    editSpanClickCount = 0;

                    String2TimeUnit.Companion.setEnable(false);
                    reSetEventTime();
                    editCleanBackground();

                } else {
                    editSpanClickCount++;
                }

            }
        });

        // Saves without colour rotation when a KeyEvent accompanies the action and the action is
        // Done or an Enter key-down. When the KeyEvent is null nothing is handled, and returning
        // false lets the editor apply its default action.
        event_title_ed.setOnEditorActionListener((view, actionId, event) -> {
            boolean handled = false;
            if (event != null) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                    saveEvent(false);
                }
            }
            return handled;
        });

    }

    /**
     * Sets the event icon from a keyword found in the title, skipping when no key matches or the
     * key is unchanged, so the icon is redrawn only on a change.
     */
    private void matchIconKeyIfNeed(final String input) {
        if (!mNeedMatchKeyIcon) {
            return;
        }
        String key = EventIconManager.INSTANCE.matchIconKeyByInput(input);
        if (StringUtils.isEmpty(key)) {
            return;
        }

        if(!event.icon.equals(key)) {//key改变的时候才会change
            event.icon = key;
            initEventIcon();
        }


    }

    /**
     * Parses the whole title for a time phrase. When one is found, the phrase is highlighted as a
     * clickable span and its dates, repeat rule and reminder are copied into the event; when none
     * is found, the event goes back to its opening dates. It must run with the text watcher
     * detached, because it calls setText on the same editor. It ends by refreshing the date chip.
     */
    private void editStringToTime(String currentString) {

        if (!string2TimeEnable) {
             return;
         }


        String2TimeUnit.Companion.dealWith(currentString);



        // When the parser reports itself disabled, the method stops before touching spans or
        // dates.
        if (!String2TimeUnit.Companion.getEnable()) {
            return;
        }



        // First is the phrase's start and second its end, both offsets into currentString.
        Pair<Integer, Integer> index = String2TimeUnit.Companion.getIndex();
       final int color = getThemeColor();

        int bgColor = ViewUtilsKt.setAlpha(color, 0.2f);

        SpannableStringBuilder spans = new SpannableStringBuilder(currentString);

        ClickableSpan clickSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                if (editSpanClickCount > 0) {
                    editSpanClickCount = 0;
                    String2TimeUnit.Companion.setEnable(false);
                    reSetEventTime();
                    editCleanBackground();
                } else {
                    editSpanClickCount++;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                
            }
        };

        spans.setSpan(clickSpan, index.getFirst(), index.getSecond(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new ForegroundColorSpan(color), index.getFirst(), index.getSecond(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new BackgroundColorSpan(bgColor), index.getFirst(), index.getSecond(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Replacing the text moves the cursor, so the old selection is restored; an offset out of
        // range throws and the cursor goes to the end instead.
        int selectionStart = event_title_ed.getSelectionStart();
        int selectionEnd = event_title_ed.getSelectionEnd();
        event_title_ed.setText(spans);

        try {
            event_title_ed.setSelection(selectionStart, selectionEnd);
        } catch (Exception e) {
            event_title_ed.setSelection(currentString.length());
        }


        Date startDate = String2TimeUnit.Companion.getStartDate();
        Date endDate = String2TimeUnit.Companion.getEndDate();
        EventRepeat repeat = String2TimeUnit.Companion.getRepeat();
        Boolean allDay = String2TimeUnit.Companion.isAllDay();

        if (startDate != null) {
            // A phrase whose end comes before its start has the two swapped.
            if (endDate != null && startDate.getTime() > endDate.getTime()) {
                Date temp = endDate;//自适应
                endDate = startDate;
                startDate = temp;
            }
            event.setStartDate(startDate);
            event.setAllDay(allDay);

            // A missing end, or one equal to the start, makes a point event whose end equals its
            // start.
            if (endDate != null && !endDate.equals(startDate)) {
                event.setEndDate(endDate);
            } else {
                event.setEndDate(startDate);
            }

            if (repeat != null) {
                event.setRepeatEvent(repeat);
            } else {
                event.setRepeatEvent("");
            }

            // All-day phrases get a type 0 reminder with time "9:00", then set from the safe start
            // date, and are marked as carrying the default reminder; timed phrases get type 5 with
            // no time set here.
            EventRemindTime remindTime = new EventRemindTime();
            if (allDay) {
                remindTime.setTime("9:00");
                remindTime.setType(Collections.singletonList(0));
                remindTime.setTimeByDate(event.getSafeStartDate());

                this.event.isDefaultRemind = true;
            } else {
                remindTime.setType(Collections.singletonList(5));
            }

            event.setRemindEvent(remindTime);
        }else{
            // No date in the phrase: undo whatever an earlier keystroke applied.
            reSetEventTime();
        }

        initTime();
    }

    /**
     * Rewrites the title as plain text to drop the highlight spans, keeping the selection when it
     * still fits, and refreshes the date chip. setText runs here with the watcher attached, so
     * afterTextChanged sees the plain text; both callers switch parsing off before calling.
     */
    private void editCleanBackground() {
        int selectionStart = event_title_ed.getSelectionStart();
        int selectionEnd = event_title_ed.getSelectionEnd();
        event_title_ed.setText(event_title_ed.getText().toString());

        try {
            event_title_ed.setSelection(selectionStart, selectionEnd);
        } catch (Exception e) {
            event_title_ed.setSelection(event_title_ed.getText().toString().length());
        }

        initTime();
    }



    /**
     * Copies the dates, all-day flag, reminder and repeat rule from firstEvent, the clone made
     * when the panel first initialised.
     */
    private void reSetEventTime() {
        event.setStartDate(firstEvent.getStartDate());
        event.setEndDate(firstEvent.getEndDate());
        event.setAllDay(firstEvent.getAllDay());
        event.setRemindEvent(firstEvent.getRemindEvent());
        event.setRepeatEvent(firstEvent.getRepeatEvent());

    }



    /**
     * Receives picker choices from the three adapters: what 0 sets importance from arg1, 65
     * restyles the tag chip from tagSels, and 69 selects the classification at position arg1, or
     * clears it when arg1 is -1. Each case hides its chip's selection stroke and brings the
     * keyboard back. Returning false lets the Handler's own handleMessage run afterwards.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //设置紧要值
                    event.setImportantState(msg.arg1);
                    initImport();
                    showSoftInputNoHidePickerLayout();
                    importStroke.setVisibility(GONE);
                    break;
                case 65:
                    Drawable dr = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                    Drawable icon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.classify_sel_ic, null).mutate();

                    GradientDrawable drawable = (GradientDrawable) tagStroke.getBackground();
                    event_tag_linear.setBackground(dr);

                    // Live selection count; a non-empty selection shows the badge with the count,
                    // a themed stroke and a themed icon.
                    if (tagSels.size() > 0) {
                        tagSum.setTextColor(getThemeColor());
                        tagSum.setText(String.valueOf(tagSels.size()));
                        tagSum.setVisibility(VISIBLE);
                        event_tag_linear.getBackground().setTint(Color.parseColor("#1A46A6FA"));
                        drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), getThemeColor());
                        icon.setTint(getThemeColor());
                    } else {
                        tagSum.setVisibility(INVISIBLE);
                        event_tag_linear.getBackground().setTint(Color.parseColor("#F0F2F5"));
                        drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#7F838A"));
                        icon.setTint(Color.parseColor("#7F838A"));
                    }
                    tagStroke.setBackground(drawable);
                    event_tag_ic.setImageDrawable(icon);
                    showSoftInputNoHidePickerLayout();
                    tagStroke.setVisibility(GONE);
                    break;
                case 69:
                    if (msg.arg1 == -1) {
                        event.setClassifyEvent("");
                        event.setClassifyID("");
                    } else {
                        event.setClassifyEvent(classifications.get(msg.arg1));
                        event.setClassifyID(classifications.get(msg.arg1).getID());
                    }

                    initClassify();
                    showSoftInputNoHidePickerLayout();
                    classifyStroke.setVisibility(GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Starts with no chip stroked and the tag adapter loaded into the visible picker area;
     * setParam then hides the list and its title.
     */
    private void initSelect() {
        tagStroke.setVisibility(GONE);
        classifyStroke.setVisibility(GONE);
        importStroke.setVisibility(GONE);
        picker_recycler.setAdapter(eventTagAdapter);
        picker_tx.setText(getContext().getString(R.string.tag_setting));
        picker_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Each picker chip shows its own stroke, loads its adapter into the shared picker list and
     * hides the keyboard, so the list sits in the space the keyboard left; hideSoftInput's
     * ADJUST_NOTHING mode stops the window from resizing meanwhile.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bg_close:
                if(onRemoveViewListener != null){
                    onRemoveViewListener.onRemove();
                }
                break;
            case R.id.event_tag_ic:
            case R.id.event_tag_linear:

                tagStroke.setVisibility(VISIBLE);
                classifyStroke.setVisibility(GONE);
                importStroke.setVisibility(GONE);
                picker_layout.setVisibility(View.VISIBLE);
                picker_recycler.setAdapter(eventTagAdapter);
                picker_tx.setText(getContext().getString(R.string.tag_setting));
                picker_recycler.setVisibility(View.VISIBLE);
                picker_tx.setVisibility(View.VISIBLE);
                hideSoftInput();
                UMEvents.INSTANCE.addEvent(17, 2);
                UMEvents.INSTANCE.addEventAction(2);

                break;
            case R.id.event_classify_linear:
            case R.id.event_classify_ic:
            case R.id.event_classify_tx:
                classifyStroke.setVisibility(VISIBLE);
                importStroke.setVisibility(GONE);
                tagStroke.setVisibility(GONE);
                picker_layout.setVisibility(View.VISIBLE);
                picker_recycler.setAdapter(eventClassifyAdapter);
                picker_tx.setText(getContext().getString(R.string.classify_setting));
                picker_recycler.setVisibility(View.VISIBLE);
                picker_tx.setVisibility(View.VISIBLE);
                hideSoftInput();
                UMEvents.INSTANCE.addEvent(17, 4);
                UMEvents.INSTANCE.addEventAction(4);
                break;
            case R.id.event_import_linear:
            case R.id.event_import_ic:
                tagStroke.setVisibility(GONE);
                classifyStroke.setVisibility(GONE);
                importStroke.setVisibility(VISIBLE);
                picker_layout.setVisibility(View.VISIBLE);
                picker_recycler.setAdapter(eventImportAdapter);
                picker_tx.setText(getContext().getString(R.string.import_setting));
                picker_recycler.setVisibility(View.VISIBLE);
                picker_tx.setVisibility(View.VISIBLE);
                hideSoftInput();
                UMEvents.INSTANCE.addEvent(17, 3);
                UMEvents.INSTANCE.addEventAction(3);
                break;
            // The icon dialog opens only when MainActivity's static instance exists, since it
            // needs that activity's fragment manager; picking a different icon also stops keyword
            // matching from replacing it.
            case R.id.fl_event_icon_container: // 图标选择
                hideSoftInput();
                if (MainActivity.mainActivity != null) {
                    UMEvents.INSTANCE.addEventIcon(2, 3);
                    EventIconSwitchDialog dialog = new EventIconSwitchDialog(event.icon, new EventIconSwitchDialog.OnDialogClickListener() {
                        @Override
                        public void onSelect(String iconKey) {
                            if(!event.icon.equals(iconKey)){
                                UMEvents.INSTANCE.addEventAction(7);

                                event.icon = iconKey;
                                initEventIcon();
                                mNeedMatchKeyIcon = false;
                            }
                        }

                        @Override
                        public void onDismiss() {
                            showSoftInput();
                        }
                    });
                    dialog.show(MainActivity.mainActivity.getSupportFragmentManager(), "EventIconSwitchDialog");
                }
                break;
            // Flips the persisted pushpin flag, and the icon shows the new value. The first time,
            // a hint shows for 8 seconds and its flag is cleared.
            case R.id.ic_pushpin:
                boolean openStatus = SharedUtil.getInstance(getContext()).getBoolean("pushpinFixedStatus", Boolean.valueOf(false));
                SharedUtil.getInstance(getContext()).put("pushpinFixedStatus", !openStatus);
                ic_pushpin.setImageResource(openStatus ? R.drawable.ic_pushpin_nor : R.drawable.ic_pushpin_sel);

                if (MmkvUtils.INSTANCE.isShowContinuousAddEventGuide()) {
                    markGuidePushpin.setBackground(ViewUtilsKt.toDrawable(R.drawable.mark_bl, getThemeColor()));
                    markGuidePushpin.setVisibility(VISIBLE);
                    MmkvUtils.INSTANCE.setShowContinuousAddEventGuide(false);
                    ViewUtilsKt.postDelay(() -> markGuidePushpin.setVisibility(GONE), 8000L);
                }
                UMEvents.INSTANCE.addEventAction(5);
                break;
            case R.id.event_date_linear:
            case R.id.event_date_tx:
            case R.id.event_date_ic:
                // The dialog edits the same event object. Closing it turns off phrase parsing for
                // this panel, strips the highlight, refreshes the chip through editCleanBackground
                // and reopens the keyboard.
                EventDateSettingDialog addDialog = new EventDateSettingDialog(getContext(), R.style.BottomSheetDialog, event);
                addDialog.setOnDismissListener(dialogInterface -> {
                    string2TimeEnable = false;
                    editCleanBackground();
                    editSpanClickCount = 0;
                    showSoftInput();
                });
                addDialog.show();
                hideSoftInput();
                picker_recycler.setVisibility(View.GONE);
                picker_tx.setVisibility(View.GONE);
                tagStroke.setVisibility(GONE);
                classifyStroke.setVisibility(GONE);
                importStroke.setVisibility(GONE);
                UMEvents.INSTANCE.addEvent(17, 1);
                UMEvents.INSTANCE.addEventAction(1);
                break;
            case R.id.event_more_ic:

                // Serialises tagSels as a JSON array of ID strings before handing the event to the
                // more-options dialog, then removes this panel, leaving further editing to the
                // dialog.
                if (tagSels.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (String strTag : tagSels) {
                        array.put(strTag);
                    }
                    event.setTags(array.toString());

                } else {
                    event.setTags("");
                }

                AddEventMoreBottomDialog addEventMoreBottomDialog = new AddEventMoreBottomDialog(getContext(), R.style.BottomSheetDialog, event, initEvent, important, targetHandler);
                addEventMoreBottomDialog.setIsFourQuadrant(isFourQuadrant);
                addEventMoreBottomDialog.setEntrance(entrance);
                addEventMoreBottomDialog.show();

                if(onRemoveViewListener != null){
                    onRemoveViewListener.onRemove();
                }
                UMEvents.INSTANCE.addEventAction(6);
                break;
            case R.id.save_btn:
                // Stays disabled until a validation failure or resetDialog re-enables it; after a
                // successful save without the pushpin, the panel is removed instead.
                save_btn.setClickable(false); //防止重复点击
                saveEvent(true);
                break;
        }

    }

    /**
     * Prepares the panel for another entry after a pinned save. Clearing the event ID makes the
     * next save insert a new row, the theme background colour is reapplied, and initEvent rebuilds
     * the chips while keeping the previous dates, classification and tag selection. Clearing the
     * text runs the watcher, which empties the event title and Store's draft name.
     */
    private void resetDialog() {

        if (event != null) {
            event.setTitle("");
            event.setEventID("");
        } else {
            event = Event.copy(initEvent);
        }

        // 背景色
        if(MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null ){
            event.bgColor = MatchColorThemeManager.INSTANCE.getCurrentThemeEventColor();
        }

        if (!ThemeManager.INSTANCE.isPureColorTheme()) {
            event.bgColor = ThemeManager.INSTANCE.getCurrentThemeEventColor(MmkvUtils.INSTANCE.getFeatureImgTheme());
        }

        initEvent();

        event_title_ed.setText("");
        save_btn.setClickable(true);
    }

    /**
     * Validates a clone of the event and stores it. isClick is true only from the save button, and
     * only then does the theme's event-colour position advance when the event's colour is one of
     * the current theme's colours. Every early return re-enables the save button. The insert runs
     * on an IO thread, and onSuccess then resets or removes the panel and notifies the host.
     */
    private void saveEvent(boolean isClick) {

        //保存事件时，若事件颜色属于当前主题的颜色，跳转下一个颜色
        if(isClick) {
            if (MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
                String currentEventColor = event.getBgColor();
                if (!StringUtils.isEmpty(currentEventColor) &&
                        MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {

                    List<String> themeColors = MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme().getEventColors();
                    boolean isMatchColor = false;
                    for (String color : themeColors) {
                        if (color.equals(currentEventColor)) {
                            isMatchColor = true;
                            break;
                        }
                    }
                    if (isMatchColor) {
                        MatchColorThemeManager.INSTANCE.jumpNextCurrentThemeColorPos();
                    }
                }
            }

            if (!ThemeManager.INSTANCE.isPureColorTheme()) {
                List<String> themeColors = ThemeManager.INSTANCE.getFeatureThemeEventColors(ThemeManager.INSTANCE.getCurrentThemeType());
                boolean isMatchColor = false;
                for (String color : themeColors) {
                    if (color.equals(event.getBgColor())) {
                        isMatchColor = true;
                        break;
                    }
                }
                if (isMatchColor) {
                    ThemeManager.INSTANCE.jumpNextCurrentThemeColorPos(ThemeManager.INSTANCE.getCurrentThemeType());
                }
            }
        }

        if (tagSels.size() > 0) {
            JSONArray array = new JSONArray();
            for (String strTag : tagSels) {
                array.put(strTag);
            }
            event.setTags(array.toString());

        } else {
            event.setTags("");
        }

        // The clone is what gets saved, so a reset in onSuccess cannot change it.
        Event finalE = event.clone();

        // Undated events are stored as type 1 with both dates at epoch zero; dated ones are type 0
        // and must not end before they start.
        if (finalE.getStartDate() == null || finalE.getEndDate() == null) {
            finalE.setType(1);
            finalE.setStartDate(new Date(0));
            finalE.setEndDate(new Date(0));
        } else {
            finalE.setType(0);
            if (finalE.getEndDate().getTime() < finalE.getStartDate().getTime()) {
                Toast.makeText(getContext(), getContext().getString(R.string.end_later_start), Toast.LENGTH_SHORT).show();
                save_btn.setClickable(true);
                return;
            }
        }


        // The empty-title check uses the raw editor text, before the time phrase is removed.
        CharSequence sTitle = event_title_ed.getText().toString();
        if (sTitle.length() == 0 ) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_title), Toast.LENGTH_SHORT).show();
            save_btn.setClickable(true);
            return;
        }


        int repeatType = (String2TimeUnit.Companion.getRepeat() == null) ? -1 : String2TimeUnit.Companion.getRepeat().getType();
        UMEvents.INSTANCE.addString2Time(sTitle.toString(), String2TimeUnit.Companion.getStartDate(), String2TimeUnit.Companion.getEndDate(), repeatType);

        // Removes the recognised phrase from the saved title: index (4, 10) on a 10-character
        // title keeps characters 0 to 3. An index out of range leaves the title whole, and an
        // empty result is saved as the untitled string.
        if (string2TimeEnable && String2TimeUnit.Companion.getEnable()) {
            Pair<Integer, Integer> index = String2TimeUnit.Companion.getIndex();

            try {
                sTitle = sTitle.toString().substring(0, index.getFirst()) + sTitle.toString().substring(index.getSecond());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 保存时，再赋值不能为空的标记
        finalE.setTitle(sTitle.toString().isEmpty() ? MyApp.myApplication.getString(R.string.msg_untitled) : sTitle.toString());

        //重复事件相关检验
        if (finalE.getRepeatEvent().length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(finalE.getRepeatEvent());

                //检验重复时间间隔和事情时间是否冲突
                long startTime = finalE.getStartDate().getTime(), endTime = finalE.getEndDate().getTime();
                // An event that lasts as long as one repeat interval or longer is rejected.
                long eventTime = endTime - startTime;
                int type = jsonObject.getInt("type");
                // Read by position: year, month from 1 to 12, day, hour and minute.
                String startText = new SimpleDateFormat("yyyyMMddHHmmSS").format(finalE.getStartDate());
                int year = Integer.parseInt(startText.substring(0, 4));
                int month = Integer.parseInt(startText.substring(4, 6));
                int day = Integer.parseInt(startText.substring(6, 8));
                int hour = Integer.parseInt(startText.substring(8, 10));
                int minute = Integer.parseInt(startText.substring(10, 12));
                int sec = Integer.parseInt(startText.substring(12, 14));
                Calendar calendar = Calendar.getInstance();
                switch (type) {
                    case 0: //重复时间间隔比较
                        // Daily: the duration must be under repeatDistance days, so distance 2
                        // allows up to 172,799,999 ms.
                        if (eventTime >= jsonObject.getInt("repeatDistance") * 24L * 60L * 60L * 1000L) {
                            Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                            save_btn.setClickable(true);
                            return;
                        }
                        break;
                    case 1:
                        // Weekly: the same check with the interval in weeks, so distance 1 allows
                        // up to one ms under seven days.
                        if (eventTime >= jsonObject.getInt("repeatDistance") * 24L * 60L * 60L * 1000L * 7L) {
                            Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                            save_btn.setClickable(true);
                            return;
                        }
                        break;
                    case 2:
                        // Monthly: month is 1-based here while Calendar months are 0-based, so
                        // passing month itself addresses the next month; for month 12, dm is 13,
                        // the year goes up by one and the month index wraps to 0. The day is
                        // clamped to that month's length, so day 31 from month 1 becomes day 28 of
                        // a non-leap February. The save is rejected when this next start is not
                        // after the end, compared in whole seconds.
                        int dm = month + 1;
                        int nextMonthDays = judgeDaySum(year + (dm / 13), month == 12 ? 0 : month);
                        int nextMonthDay = nextMonthDays < day ? nextMonthDays : day;
                        calendar.set(year + (dm / 13), month == 12 ? 0 : month, nextMonthDay, hour, minute, 0);
                        if (calendar.getTime().getTime() / 1000 * 1000 <= finalE.getEndDate().getTime() / 1000 * 1000) {
                            Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                            save_btn.setClickable(true);
                            return;
                        }
                        break;
                    case 3:
                        // Yearly: the same month next year, clamped the same way, so day 29 of
                        // month 2 becomes 28 when the next year is not leap.
                        int nextYearMonthDays = judgeDaySum(year + 1, month - 1);
                        int nextYearDay = nextYearMonthDays < day ? nextYearMonthDays : day;
                        calendar.set(year + 1, month - 1, nextYearDay, hour, minute, 0);
                        if (calendar.getTime().getTime() / 1000 * 1000 <= finalE.getEndDate().getTime() / 1000 * 1000) {
                            Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                            save_btn.setClickable(true);
                            return;
                        }
                        break;
                    default: //艾宾浩斯、工作日
                        // Types 4 and 5 must last under one day; other types have no duration
                        // check.
                        if ((type == 4 || type == 5) && eventTime >= 1000 * 60 * 60 * 24) {
                            Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                            save_btn.setClickable(true);
                            return;
                        }
                }

                //检测重复完成时间的冲突
                Date finishTime = EventRepeat.getFinishTimeFromJsonString(jsonObject.getString("finishTime"));
                // A missing finish time counts as 0, meaning no limit; a finish before the start
                // is rejected.
                long finishTime_l = finishTime != null ? finishTime.getTime() : 0;
                if ((finishTime_l < finalE.getStartDate().getTime() && finishTime_l != 0)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.end_later_start), Toast.LENGTH_SHORT).show();
                    save_btn.setClickable(true);
                    return;
                }

            } catch (JSONException e) {
                // On a malformed rule the button is re-enabled and saving goes on.
                e.printStackTrace();
                save_btn.setClickable(true);
            }
        }

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {   //存储事件
            @Override
            public Object doInBackground() throws Throwable {
                // Only an event without an ID is inserted, with an ID from the current time in
                // seconds and ut 0. An event that already has an ID is not written here; the
                // result is the string "is null", and onSuccess still runs.
                if (finalE.getEventID().length() == 0) {
                    finalE.setEventID(String.valueOf(System.currentTimeMillis() / 1000));
                    finalE.setUt(0);
                    DBOpenHelper.getInstance(getContext()).addEvent(finalE, true, false);
                    UMEvents.INSTANCE.addEvent(finalE, entrance);
                    return finalE.getEventID();
                }
                return "is null";
            }

            @Override
            public void onSuccess(Object result) {
                LogUtils.wTag("geolo", "**** save new event to database , EventID -> " + result);
                // Pushpin on: reset for another entry; off: ask the listener to remove the panel.
                boolean resetOpenStatus = SharedUtil.getInstance(getContext()).getBoolean("pushpinFixedStatus", Boolean.valueOf(false));//重置添加状态
                if (resetOpenStatus) {//是否重置添加状态
                    resetDialog();
                } else {
                    if(onRemoveViewListener != null){
                        onRemoveViewListener.onRemove();
                    }
                }
                // catId is the classification the panel opened with.
                if ((!catId.equals(finalE.getClassifyID()))) {
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.jumpCat(finalE.getClassifyID());
                    }
                }

                Store.INSTANCE.setAddEventName("");

                // Message 16 to the host: arg1 holds the saved importance, arg2 the importance
                // given to setParam, and the bundle the event, its start time (0 for undated
                // events), whether it has a reminder and, only when a repeating event's rule
                // changed, the initial snapshot.
                Message message = Message.obtain();
                message.arg1 = finalE.getImportantState();
                message.arg2 = important;
                message.what = 16;
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", finalE);
                if (initEvent != null && !initEvent.getRepeatEvent().equals(finalE.getRepeatEvent())) {
                    bundle.putParcelable("initEvent", initEvent);
                }

                bundle.putLong("startDate",finalE.getStartDate().getTime());
                bundle.putBoolean("remind", finalE.getRemindEvent().length() > 0);
                message.setData(bundle);

                if(MainActivity.baseViewModel!=null) {
                    MainActivity.baseViewModel.getAddEvent().setValue(finalE);
                }

                if (targetHandler != null) {
                    targetHandler.sendMessage(message);
                }

                UMEvents.INSTANCE.addEvent(entrance, resetOpenStatus ? 2 : 1, 1, finalE);
            }
        });

    }

    /**
     * Days in a month, with nMonth as a 0-based index starting from January, under the Gregorian
     * leap rule: years divisible by 400 are leap, other century years are not, other years are
     * leap when divisible by 4. A year divisible by 100 but not 400 gives 28 for index 1.
     */
    private int judgeDaySum(int nYear, int nMonth) {
        boolean isLeap = false;
        if (nYear % 100 == 0) {
            if (nYear % 400 == 0) {
                isLeap = true;
            }
        } else {
            if (nYear % 4 == 0 && nYear % 100 != 0) {
                isLeap = true;
            }
        }
        int dayAll[] = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (!isLeap) {
            dayAll[1] = 28;
        }
        return dayAll[nMonth];
    }

    /**
     * Hides the keyboard and switches the window to ADJUST_NOTHING, so the window keeps its size
     * while the picker fills the keyboard's space; showSoftInputNoHidePickerLayout switches back
     * to ADJUST_PAN.
     */
    public void hideSoftInput() {
        manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(event_title_ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        event_title_ed.clearFocus();
    }

    /**
     * When the panel becomes GONE it closes the keyboard, re-enables the time-phrase parser,
     * removes the layout listener and restores the status bar colour, at 0.4 alpha for pure-colour
     * themes.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE && event_title_ed != null) {

            hideSoftInput();
            String2TimeUnit.Companion.setEnable(true);
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            int statusColorInt = ThemeManager.INSTANCE.getStatusThemeColor();
            if (ThemeManager.INSTANCE.isPureColorTheme()) {
                statusColorInt = ViewUtilsKt.setAlpha(statusColorInt, 0.4f);
            }
            if (MainActivity.mainActivity != null) {
                ImmersionBar.with(MainActivity.mainActivity)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .statusBarColor(com.blankj.utilcode.util.ColorUtils.int2ArgbString(statusColorInt))
                        .fitsSystemWindows(true)
                        .init();
            }
        }
    }

    /**
     * Refocuses the title and reopens the keyboard 200 ms later through the panel's handler; flag
     * 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    private void showSoftInput() {
        event_title_ed.requestFocus();
        manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            handler.postDelayed(() -> manager.showSoftInput(event_title_ed, 1), 200);
        }
    }

    /**
     * Posts the request to the editor's message queue instead of calling it at once, so it runs on
     * a later pass of the main loop; used when the panel first opens.
     */
    private void showSoftInputNoDelay() {
        event_title_ed.requestFocus();
        manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            event_title_ed.post(new Runnable() {
                @Override
                public void run() {
                    manager.showSoftInput(event_title_ed, 1);
                }
            });
        }

    }

    /**
     * Used after a picker choice: reopens the keyboard after 100 ms and switches back to
     * ADJUST_PAN, leaving the picker area visible.
     */
    private void showSoftInputNoHidePickerLayout() {
        event_title_ed.requestFocus();
        manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            handler.postDelayed(() -> manager.showSoftInput(event_title_ed, 1), 100);
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * Shows at most one hint bubble, the first guide taking precedence, and hides it after 8
     * seconds; either way both guide flags are then cleared, so neither hint comes back.
     */
    private void initGuide() {
        if (MmkvUtils.INSTANCE.isShowAddEventTextGuide()) {
            markGuideAdd.setBackground(ViewUtilsKt.toDrawable(R.drawable.mark_bl, getThemeColor()));
            markGuideAdd.setText(R.string.msg_enter_things_going_to_do);
            markGuideAdd.setVisibility(VISIBLE);
            ViewUtilsKt.postDelay(() -> {
                markGuideAdd.setVisibility(GONE);
                MmkvUtils.INSTANCE.setShowAddEventTextGuide(false);
                MmkvUtils.INSTANCE.setShowAddEventTextGuide2(false);
            }, 8000L);
        } else if (MmkvUtils.INSTANCE.isShowAddEventTextGuide2()) {
            markGuideAdd.setBackground(ViewUtilsKt.toDrawable(R.drawable.mark_bl, getThemeColor()));
            markGuideAdd.setText(R.string.msg_try_new_feature_wake_up_at_8_tomorrow);
            markGuideAdd.setVisibility(VISIBLE);
            ViewUtilsKt.postDelay(() -> {
                markGuideAdd.setVisibility(GONE);
                MmkvUtils.INSTANCE.setShowAddEventTextGuide(false);
                MmkvUtils.INSTANCE.setShowAddEventTextGuide2(false);
            }, 8000L);
        }
    }


}
