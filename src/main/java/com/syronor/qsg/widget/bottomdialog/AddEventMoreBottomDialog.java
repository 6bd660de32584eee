/*
 * Drives a bottom-sheet editor for one event's extra settings: date, reminder, repeat rule and its
 * end date, classification, importance, tags, tomato switch, list and calendar visibility, icon
 * and calendar background color. Each row opens a child dialog. Reminder and repeat dialogs reply
 * through the Handler built on `callback`; the others reply through dismiss listeners or lambdas.
 * Every reply updates the shared `event` and redraws its own row. The repeat end date travels
 * through a MutableLiveData that is observed with a FragmentActivity as owner. Saving validates
 * dates, title and repeat spacing, writes the event on an IO thread, then sends message 16 to
 * `targetHandler` and dismisses; deleting only sends message 85.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.adapter.EventClassifyAdapter;
import com.syronor.qsg.adapter.EventImportAdapter;
import com.syronor.qsg.adapter.EventTagAdapter;
import com.syronor.qsg.adapter.TagColorPickAdapter;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRemindTime;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.databinding.DialogAddEventMoreBottomBinding;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.dialog.ColorPickerDialog;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.dialog.EventIconSwitchDialog;
import com.syronor.qsg.ui.planEvent.PlanEventView;
import com.syronor.qsg.ui.setting.theme.MatchColorThemeActivity;
import com.syronor.qsg.ui.setting.theme.MatchColorThemeManager;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.view.MSwitch;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.EventIconManager;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.vip.VipUtilKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEventMoreBottomDialog extends BottomSheetDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Read once when the dialog is built, so a theme change while it is open is not picked up.
     * Rows holding a value are tinted with this color, while empty rows use hint_tx or nor_color.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();    // 选择的主题颜色

    /**
     * The fixed-width pattern is what lets initNowDate and initTime cut fields by index: year 0–4,
     * month 5–7, day 8–10, hour 11–13, minute 14–16, second 17–19. It formats in the device's
     * default time zone.
     */
    private final SimpleDateFormat format_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Event event = null;//新事件
    private Event cloneEvent = null;//未修改前的事件
    private Event initEvent = null;// 参与编辑的原事件，重复规则改变时随结果一并返回
    /**
     * The classification the event had when the dialog opened. After a successful save, onSuccess
     * compares it with the final classification and asks MainActivity to jump to the new one if
     * they differ.
     */
    private String catId;
    /**
     * The background color string chosen in openAddTagDialog. It is seeded from event.bgColor in
     * init. An empty value means the event follows the list-wide EVENT_BG_FROM setting and gets no
     * color of its own.
     */
    private String selectColor = "";
    private String customColor = ""; // 记录用户自定义颜色上一次的数值
    /**
     * Set only when the color picker returns a color. saveEvent reports it as change code 7 when
     * editing.
     */
    private boolean isEditBgColor = false;
    private List<Tag> allTags;
    private List<String> tagIDs;
    /**
     * Filled by initNowDate from the current time. Of these, only nYear is read by this class, in
     * initTime. openRepeatSettingDialog and saveEvent declare locals with the same names that
     * shadow these fields.
     */
    private int nYear, nMouth, nDay, nHour, nMinter, nSecond;

    private View view;
    private ConstraintLayout date_parent, remind_parent, repeat_parent, tag_parent, classify_parent, import_parent, tomato_parent,
            display_parent, calendarBgFrom;
    private ImageView date_more_btn, remind_more_btn, repeat_more_btn, classify_more_btn, import_more_btn, tag_more_btn;
    private AppCompatTextView tvCalendarBgFrom;
    private TextView save_tx, remind_tx, repeat_tx, classify_tx, import_tx, tag_tx;
    private TextView delete_tx;
    private EditText title_ed;
    private MSwitch display_sw, display_calendar_sw;

    private Context mContext;
    /**
     * `handler` receives replies from child dialogs and adapters and runs them through `callback`.
     * `targetHandler` belongs to the caller, receives the save (16) and delete (85) messages, and
     * may be null, in which case nothing is sent.
     */
    private Handler handler;
    private Handler targetHandler;

    /**
     * The importance the caller passed in. onSuccess sends it as arg2 next to the new importance
     * in arg1, so the receiver can tell whether it changed.
     */
    private int important;
    /**
     * Set through setEntrance and passed to UMEvents when a new event is saved. It stays 0 if the
     * caller never sets it, so it must be set before the user can press save.
     */
    private int entrance = 0;

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000 = 86,400,000). judgeDate uses it to turn
     * timestamps into day numbers.
     */
    private final long DAYLONG = 86400000L;
    private boolean isFourQuadrant = false;//是否是四象限状态

    private ImageView ivEventIcon;
    private FrameLayout flEventIcon;
    /**
     * Constructor for adding an event. The caller's Event object is kept as is, so every setter
     * called here changes the caller's instance. isFromAdd stays true and cloneEvent stays null.
     */
    public AddEventMoreBottomDialog(Context context, int theme, Event event, Event initEvent, int important, Handler targetHandler) {
        super(context, theme);
        this.event = event;
        this.initEvent = initEvent;
        this.important = important;
        this.targetHandler = targetHandler;
        this.catId = event.getClassifyID();
        this.mContext = context;
    }
    /**
     * Constructor for editing. cloneEvent captures the passed occurrence before anything changes;
     * updateEventToDB and the change report later use it as the before-state. For a repeating
     * event, the stored base row is reloaded by ID, and the occurrence window and sync fields are
     * copied onto it from the clone. When Event.checkSomeRepeatFinish is true for the reloaded
     * event, the clicked occurrence's own start and end replace the base dates.
     */
    public AddEventMoreBottomDialog(Context context, int theme, Event event, Event initEvent, int important, Handler targetHandler, boolean isFromEventDetail) {
        super(context, theme);
        this.initEvent = initEvent;
        this.important = important;
        this.targetHandler = targetHandler;
        isFromAdd = false;
        this.catId = event.getClassifyID();
        cloneEvent = event.clone();
        this.mContext = context;
        if (Event.isRepeatEvent(event)) {
            this.event = DBOpenHelper.getInstance(getContext()).getEvent(event.getEventID());
            this.event.repeatEventStartDate = cloneEvent.repeatEventStartDate;
            this.event.repeatEventEndDate = cloneEvent.repeatEventEndDate;
            this.event.eventSyn = cloneEvent.eventSyn;
            if (Event.checkSomeRepeatFinish(this.event)) {
                this.event.setStartDate(cloneEvent.getStartDate());
                this.event.setEndDate(cloneEvent.getEndDate());
            }
        } else {
            this.event = event;
        }
        UMEvents.INSTANCE.editEvent(1, 2);
    }
    private DialogAddEventMoreBottomBinding viewBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout once and binds that same view, so the findViewById fields and
        // viewBinding point at the same widgets. The content is set before super.onCreate runs.
        viewBinding = DialogAddEventMoreBottomBinding.bind(view = getLayoutInflater().inflate(R.layout.dialog_add_event_more_bottom, null, false));
        setContentView(view);
        super.onCreate(savedInstanceState);

        // The sheet opens fully expanded. With collapsed skipped, dragging it down dismisses it
        // instead of stopping at a half-height peek.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        getBehavior().setSkipCollapsed(true);

        // Order matters here. init finds the views and creates handler and planEventView.
        // initNowDate must run before initByEvent because initTime compares event years with
        // nYear. initFinishRepeatLayout runs last, after the repeat label has pushed its finish
        // time into repeatFinishLiveData.
        init();
        initNowDate();
        initByEvent();

        // 重复结束时间
        initFinishRepeatLayout(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Adds back the observer that onStop removed. Both fields stay null when
        // initFinishRepeatLayout found no FragmentActivity, and then nothing is observed. On the
        // first show, onCreate has already registered the same observer with the same owner, which
        // LiveData accepts.
        if (repeatFinishOwner != null && repeatFinishObserver != null) {
            repeatFinishLiveData.observe(repeatFinishOwner, repeatFinishObserver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the observer stops finish-date callbacks while the dialog is not visible. When
        // onStart adds it back, LiveData gives it the latest value again, so the stored finish
        // time is reapplied to the event's repeat rule.
        if (repeatFinishObserver != null) {
            repeatFinishLiveData.removeObserver(repeatFinishObserver);
        }
    }

    private void init() {

        // Handler(Callback) binds to the looper of the thread running onCreate, so replies from
        // child dialogs are handled there. The same instance is given to every child dialog and
        // adapter opened from here.
        handler = new Handler(callback);

        save_tx = view.findViewById(R.id.save_tx);
        remind_tx = view.findViewById(R.id.remind_tx);
        repeat_tx = view.findViewById(R.id.repeat_tx);
        classify_tx = view.findViewById(R.id.classify_tx);
        import_tx = view.findViewById(R.id.import_tx);
        delete_tx = view.findViewById(R.id.delete_tx);
        date_more_btn = view.findViewById(R.id.date_more_btn);
        remind_more_btn = view.findViewById(R.id.remind_more_btn);
        repeat_more_btn = view.findViewById(R.id.repeat_more_btn);
        classify_more_btn = view.findViewById(R.id.classify_more_btn);
        import_more_btn = view.findViewById(R.id.import_more_btn);
        tag_more_btn = view.findViewById(R.id.tag_more_btn);
        display_calendar_sw = view.findViewById(R.id.display_calendar_sw);
        display_sw = view.findViewById(R.id.display_sw);
        date_parent = view.findViewById(R.id.date_parent);
        display_parent = view.findViewById(R.id.display_parent);
        remind_parent = view.findViewById(R.id.remind_parent);
        repeat_parent = view.findViewById(R.id.repeat_parent);
        tomato_parent = view.findViewById(R.id.tomato_parent);
        classify_parent = view.findViewById(R.id.classify_parent);
        import_parent = view.findViewById(R.id.import_parent);
        title_ed = view.findViewById(R.id.editText2);
        tag_tx = view.findViewById(R.id.tag_tx);
        tag_parent = view.findViewById(R.id.tag_parent);
        calendarBgFrom = view.findViewById(R.id.addEventMore_calendarBgFrom);
        tvCalendarBgFrom = view.findViewById(R.id.addEventMore_tvCalendarBgFrom);

        ivEventIcon = view.findViewById(R.id.iv_event_icon);
        flEventIcon = view.findViewById(R.id.fl_event_icon);

        // 重复规则
        FrameLayout planLayout = view.findViewById(R.id.dialogAddEventMoreBottom_plan);
        // PlanEventView is created only when null and gets the shared `event`. The first lambda
        // runs when its plan toggle changes. Turning it on clears the repeat rule and redraws the
        // repeat label. While it is on, the repeat row, arrow and text become unclickable. The
        // alpha branches come to 0.3 while checked and 1 otherwise. The second lambda only reports
        // to UMEvents in add mode.
        if (planEventView == null) {
            planEventView = new PlanEventView(getContext(), event, (checked) -> {
                if (checked) {
                    event.setRepeatEvent("");
                    updateRepeatTx();
                }

                repeat_parent.setClickable(!checked);
                repeat_more_btn.setClickable(!checked);
                repeat_tx.setClickable(!checked);
                if (checked || !event.getRepeatEvent().isEmpty()) {
                    repeat_parent.setAlpha(checked ? 0.3F : 1F);
                } else {
                    repeat_parent.setAlpha(1F);
                }
                return null;
            }, (checked) -> {
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 11);
                }
                return null;
            });
            // The container is cleared first, so the plan view is its only child.
            planLayout.removeAllViews();
            planLayout.addView(planEventView);
        }

        // Chooses the label for the calendar background row. An event with its own bgColor shows
        // the match-theme label when the color equals one of the selected theme's event colors,
        // and the custom label otherwise. Without a bgColor, the stored EVENT_BG_FROM value
        // decides: 2 gives the tag-color label, 1 the four-quadrant label, and any other value the
        // color-picker label.
        if (!StringUtils.isEmpty(event.bgColor)) {
            if (checkCustomIsMatchColor(event.bgColor)) {
                tvCalendarBgFrom.setText(getContext().getString(R.string.msg_follow_matchcolortheme));
            } else {
                tvCalendarBgFrom.setText(getContext().getString(R.string.msg_tomato_setting_customize));
            }
            selectColor = event.bgColor;
        } else {
            selectColor = "";
            int eventBgFrom = SharedUtil.getInstance(getContext()).getInt("EVENT_BG_FROM");
            String text = getContext().getString(R.string.msg_follow_color_picker);
            switch (eventBgFrom) {
                case 2:
                    text = getContext().getString(R.string.msg_follow_tag_color);
                    break;
                case 1:
                    text = getContext().getString(R.string.msg_follow_four_quadrant_color);
                    break;
            }
            tvCalendarBgFrom.setText(text);
        }


        //监听日程详情输入框
        title_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    save_tx.setTextColor(themeColor);
                } else {
                    save_tx.setTextColor(ViewUtilsKt.setAlpha(themeColor, 0.6f));
                }
                event.setTitle(s.toString());
            }
        });

        tag_tx.setOnClickListener(this);

        // All rows route to onClick. The text, the arrow button and the surrounding row of one
        // setting share a single case there, so a tap anywhere on the row behaves the same.
        view.findViewById(R.id.cancel_tx).setOnClickListener(this);
        save_tx.setOnClickListener(this);
        view.findViewById(R.id.date_tx).setOnClickListener(this);
        remind_tx.setOnClickListener(this);
        repeat_tx.setOnClickListener(this);
        classify_tx.setOnClickListener(this);
        import_tx.setOnClickListener(this);
        delete_tx.setOnClickListener(this);

        date_more_btn.setOnClickListener(this);
        remind_more_btn.setOnClickListener(this);
        repeat_more_btn.setOnClickListener(this);
        classify_more_btn.setOnClickListener(this);
        import_more_btn.setOnClickListener(this);

        date_parent.setOnClickListener(this);
        remind_parent.setOnClickListener(this);
        repeat_parent.setOnClickListener(this);
        tomato_parent.setOnClickListener(this);
        classify_parent.setOnClickListener(this);
        import_parent.setOnClickListener(this);
        tag_parent.setOnClickListener(this);
        tag_more_btn.setOnClickListener(this);

        flEventIcon.setOnClickListener(this);
        // At least one of list and calendar display must stay on. Turning the list switch off
        // while the calendar switch is already off is refused: a toast is shown, the switch is
        // forced back on, and event.showOnList is not changed. Otherwise the new state is written
        // to the event, and in add mode UMEvents is told.
        display_sw.setCheckListener(checked -> {
            if (!checked && !display_calendar_sw.getCheck()) {
                Toast.makeText(getContext(), getContext().getString(R.string.least_one), Toast.LENGTH_SHORT).show();
                display_sw.setCheck(true);
            } else {
                event.setShowOnList(checked);
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 8);
                }
            }
            return null;
        });
        // Same rule as the list switch, mirrored. The background row's state is recomputed even
        // when the change was refused. Example: calendar turned off while list is on gives shown =
        // false, so the row fades to 0.5 and stops taking taps.
        display_calendar_sw.setCheckListener(checked -> {
            if (!checked && !display_sw.getCheck()) {
                Toast.makeText(getContext(), getContext().getString(R.string.least_one), Toast.LENGTH_SHORT).show();
                display_calendar_sw.setCheck(true);
            } else {
                event.setShowOnCalendar(checked);
            }
            // The calendar background row follows the resulting switch state.
            boolean shown = checked || !display_sw.getCheck();
            calendarBgFrom.setAlpha(shown ? 1F : 0.5F);
            calendarBgFrom.setClickable(shown);
            if (isFromAdd) {
                UMEvents.INSTANCE.addEvent(17, 9);
            }
            return null;
        });
        calendarBgFrom.setOnClickListener(this);

        // The repeat-finish row opens RepeatFinishSettingDialog from onClick. Its visibility is
        // controlled by handleFinishRepeatLayout.
        viewBinding.repeatFinishParent.setOnClickListener(this);
    }

    /**
     * Compares with String.equals, so the match is exact and case-sensitive: "#FF0000" does not
     * match "#ff0000". Returns false when no match-color theme is selected.
     */
    private boolean checkCustomIsMatchColor(String color) {
        if (MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
            List<String> eventColors = MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme().getEventColors();
            for (String eventColor : eventColors) {
                if (eventColor.equals(color)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills every row from the event in a fixed order. allTags and tagIDs are loaded from the
     * database here. The delete button appears only when the event already has an ID, meaning it
     * has been saved before; INVISIBLE still keeps its space in the layout.
     */
    private void initByEvent() {
        title_ed.setText(event.getTitle());
        allTags = DBOpenHelper.getInstance(getContext()).getTags();
        tagIDs = new ArrayList<>();
        for (Tag tag : allTags) {
            tagIDs.add(tag.getID());
        }
        initEventIcon();
        initTime();
        initRemind();
        updateRepeatTx();
        initClassify();
        initImport();
        initTomato();
        initTag();
        display_sw.setCheck(event.getShowOnList());
        display_calendar_sw.setCheck(event.getShowOnCalendar());
        delete_tx.setVisibility(event.getEventID().isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Store.getCalendarBgColor(event) gives one color, which drives both the tinted background and
     * the icon drawable. Calling this again after the icon or bgColor changes keeps the two in
     * step.
     */
    private void initEventIcon() {
        flEventIcon.setBackground(getEventIconBg(Store.INSTANCE.getCalendarBgColor(event)));
        ivEventIcon.setImageDrawable(EventIconManager.INSTANCE.getEventIconByKey(event.icon, Store.INSTANCE.getCalendarBgColor(event)));
    }

    /**
     * The background is the given color at 10 percent alpha with 6 dp rounded corners, converted
     * to pixels by DensityUtil.
     */
    private Drawable getEventIconBg(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtils.setAlphaComponent(color, 0.1F));
        drawable.setCornerRadius(DensityUtil.dip2px(6F));
        return drawable;
    }

    /**
     * When LanguageUtils.isZh() is true the text is always 14 sp. Otherwise only the important_0
     * label keeps 14 sp, and any named level shrinks to 9 sp. The check compares with the text
     * initImport has just set, so it must run after setText.
     */
    private void updateImportTxSize() {
        if (LanguageUtils.isZh()) {
            import_tx.setTextSize(14f);
        } else {
            if (import_tx.getText().equals(getContext().getString(R.string.important_0))) {
                import_tx.setTextSize(14f);
            } else {
                import_tx.setTextSize(9);
            }
        }
    }

    private void initTag() {
        // tags is a JSON array string of tag IDs, and empty means none. Each stored tag is matched
        // against the parsed IDs. Names follow the database order, are joined by commas, and the
        // trailing comma is removed.
        if (event.getTags().length() > 0) {
            StringBuilder tagBuilder = new StringBuilder();
            allTags = DBOpenHelper.getInstance(getContext()).getTags();
            List<String> eventTagIds = new ArrayList<>();
            // If the JSON fails to parse, the IDs read before the failure are kept and the rest
            // are skipped. When none of them match a stored tag, the label becomes an empty
            // string, still tinted in the theme color.
            try {
                JSONArray tagArray = new JSONArray(event.getTags());
                for (int i = 0; i < tagArray.length(); i++) {
                    eventTagIds.add(tagArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (Tag tag : allTags) {
                if (eventTagIds.contains(tag.getID())) {
                    tagBuilder.append(tag.getName());
                    tagBuilder.append(",");
                }
            }
            if (tagBuilder.length() > 0) {
                tagBuilder.deleteCharAt(tagBuilder.length() - 1);
            }
            tag_tx.setText(tagBuilder.toString());
            tag_tx.setTextColor(themeColor);
        } else {
            tag_tx.setText(getContext().getResources().getString(R.string.no_tag));
            tag_tx.setTextColor(getContext().getResources().getColor(R.color.nor_color));
        }
    }

    // 番茄钟
    private void initTomato() {
        // The switch state comes from tomatoSecond > 0 and is set before the listener is attached,
        // so the initial state is not reported as a user change. Toggling stores 25 when on and 0
        // when off.
        viewBinding.tomatoSw.setCheck(event.getTomatoSecond() > 0);
        viewBinding.tomatoSw.setCheckListener(c -> {
            event.setTomatoSecond(c ? 25 : 0);
            if (isFromAdd) {
                UMEvents.INSTANCE.addEvent(16, c ? 1 : 2);
                UMEvents.INSTANCE.addEvent(17, 5);
            }

            return null;
        });
    }

    private void initImport() {
        // -1 means no importance and shows the important_0 text. Any other value is used directly
        // as an index into import_setting_items, so it must lie within that array.
        if (event.getImportantState() == -1) {
            import_tx.setText(getContext().getString(R.string.important_0));
            import_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
        } else {
            String[] importSetting = getContext().getResources().getStringArray(R.array.import_setting_items);
            import_tx.setText(importSetting[event.getImportantState()]);
            import_tx.setTextColor(themeColor);
        }
        updateImportTxSize();
    }

    private void initClassify() {
        // An empty classifyID, or a classification whose looked-up name is empty, both show
        // no_classify in the hint color.
        if (event.getClassifyID().length() > 0) {
            Classification classfication = DBOpenHelper.getInstance(getContext()).getClassficationByID(event.getClassifyID(), 1);
            if (classfication.getName().length() > 0) {
                String tx = classfication.getName();
                // Names longer than six characters are cut to six and get "..." appended. Example:
                // "Housework" becomes "Housew...".
                if (tx.length() > 6) {
                    tx = tx.substring(0, 6) + "...";
                }
                classify_tx.setText(tx);
                classify_tx.setTextColor(themeColor);
            } else {
                classify_tx.setText(getContext().getString(R.string.no_classify));
                classify_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
            }
        } else {
            classify_tx.setText(getContext().getString(R.string.no_classify));
            classify_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
        }
    }

    /**
     * The reminder JSON holds "type", a list of numbers joined by 、, and "time". All-day events
     * index event_remind_setting_0 directly and show the stored time in parentheses. Timed events
     * index event_remind_setting_1 at type − 5, so their types start at 5, and only types 9 and 10
     * show the event's start time. Example: timed, type "5、9", start 14:30 gives item 0, then 、,
     * then item 4 followed by "(14:30)".
     */
    private void initRemind() {
        if (event.getRemindEvent().length() > 0) {
            try {
                StringBuilder remindBuilder = new StringBuilder();
                String[] remindSettingItems;
                if (event.getAllDay()) {//是全天的话
                    remindSettingItems = getContext().getResources().getStringArray(R.array.event_remind_setting_0);
                } else {
                    remindSettingItems = getContext().getResources().getStringArray(R.array.event_remind_setting_1);
                }
                JSONObject remindObject = new JSONObject(event.getRemindEvent());
                List<Integer> types = new ArrayList<>();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                String time = timeFormat.format(event.getStartDate());//开始的时间

                // An empty type string splits into one empty piece. Parsing it throws, the catch
                // block runs, and the label shows no_remind. Bad JSON, a missing key, or an index
                // outside the array end the same way.
                for (String type : remindObject.getString("type").split("、")) {
                    types.add(Integer.parseInt(type));

                    if (event.getAllDay()) {//全天
                        remindBuilder.append(remindSettingItems[Integer.parseInt(type)]);
                        remindBuilder.append("(" + remindObject.getString("time") + ")");
                        remindBuilder.append("、");
                    } else {//非全天  加时分
                        remindBuilder.append(remindSettingItems[Integer.parseInt(type) - 5]);
                        if (Integer.parseInt(type) == 9 || Integer.parseInt(type) == 10) {
                            remindBuilder.append("(" + time + ")");
                        }
                        remindBuilder.append("、");
                    }
                }

                // Each item is followed by 、, so the last character is removed before the text is
                // shown.
                if (remindBuilder.length() > 0) {
                    remindBuilder.deleteCharAt(remindBuilder.length() - 1);
                    remind_tx.setText(remindBuilder.toString());
                    remind_tx.setTextColor(themeColor);
                } else {
                    remind_tx.setText(getContext().getString(R.string.no_remind));
                    remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                }
            } catch (Exception e) {
                e.printStackTrace();
                remind_tx.setText(getContext().getString(R.string.no_remind));
                remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
            }
        } else {
            remind_tx.setText(getContext().getString(R.string.no_remind));
            remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
        }
    }

    /**
     * Cuts the current time's formatted string by index. Example: "2024-03-05 14:07:09" gives
     * nYear 2024, nMouth 3, nDay 5, nHour 14, nMinter 7 and nSecond 9.
     */
    private void initNowDate() {
        String nowDateStr = format_all.format(System.currentTimeMillis());
        nYear = Integer.parseInt(nowDateStr.substring(0, 4));
        nMouth = Integer.parseInt(nowDateStr.substring(5, 7));
        nDay = Integer.parseInt(nowDateStr.substring(8, 10));
        nHour = Integer.parseInt(nowDateStr.substring(11, 13));
        nMinter = Integer.parseInt(nowDateStr.substring(14, 16));
        nSecond = Integer.parseInt(nowDateStr.substring(17, 19));
    }

    /**
     * Cross-day events (isKuatian) lock the repeat row and return early. The label, the finish row
     * and repeatFinishLiveData are then left as they were. Otherwise the row is unlocked, and its
     * final alpha is decided at the end of this method.
     */
    private void updateRepeatTx() {

        // 跨天事件禁用重复设置
        if (event.isKuatian()) {
            repeat_parent.setClickable(false);
            repeat_more_btn.setClickable(false);
            repeat_tx.setClickable(false);
            repeat_parent.setAlpha(0.3f);
            return;
        } else {

            repeat_parent.setClickable(true);
            repeat_more_btn.setClickable(true);
            repeat_tx.setClickable(true);
            repeat_parent.setAlpha(1f);
        }


        // With no repeat string the label says no_repeat. The finish row and LiveData are not
        // touched on this path; the repeat handler and the date dialog's dismiss listener handle
        // the row in that case.
        if (event.getRepeatEvent().length() == 0) {
            repeat_tx.setText(getContext().getString(R.string.no_repeat));
            repeat_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
        } else {
            // An unparsable rule is replaced by a fresh EventRepeat, and its type then decides the
            // label. Setting the LiveData here delivers the finish time to the observer from
            // initFinishRepeatLayout, which writes it back into the event's rule.
            // LiveData.setValue must be called on the main thread.
            EventRepeat eventRepeat = EventRepeat.getEventRepeat(event.getRepeatEvent());
            if (eventRepeat == null) {
                eventRepeat = new EventRepeat();
            }
            handleFinishRepeatLayout(eventRepeat);
            repeatFinishLiveData.setValue(eventRepeat.getFinishTime());

            if (eventRepeat.getType() == -1) {
                repeat_tx.setText(getContext().getString(R.string.no_repeat));
                repeat_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
            } else {
                // Month and day are cut from the "yyyy/MM/dd" start date. The label is the each
                // string, then the distance only when it is above 1, then the unit. Example: type
                // 2, distance 3, start on the 14th gives each + "3" + month + " 14" + day. Types 4
                // to 7 throw the prefix away. Types 6 and 7 get text only when
                // LanguageUtils.isZh() is true, and are empty otherwise. Types 8 and 9 keep the
                // prefix. Any other type shows the prefix alone.
                SimpleDateFormat yMdHmsDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                String yMdHmsDate = yMdHmsDateFormat.format(event.getSafeStartDate());
                int month = Integer.parseInt(yMdHmsDate.substring(5, 7));
                int day = Integer.parseInt(yMdHmsDate.substring(8, 10));

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(event.getSafeStartDate());

                String weekWhich = MultyLanguageUtil.getWeekWhich(calendar.get(Calendar.DAY_OF_WEEK), false);
                StringBuilder repStr = new StringBuilder();
                repStr.append(getContext().getString(R.string.each));
                if (eventRepeat.getRepeatDistance() > 1) {
                    repStr.append(String.valueOf(eventRepeat.getRepeatDistance()));
                }
                switch (eventRepeat.getType()) {
                    case 0:
                        repStr.append(getContext().getString(R.string.day));
                        break;
                    case 1:
                        repStr.append(getContext().getString(R.string.week));
                        repStr.append(" ");
                        repStr.append(weekWhich);
                        break;
                    case 2:
                        repStr.append(getContext().getString(R.string.mouth));
                        repStr.append(" ");
                        repStr.append(day);
                        repStr.append(getContext().getString(R.string.day));
                        break;
                    case 3:
                        repStr.append(getContext().getString(R.string.year));
                        repStr.append(" ");
                        repStr.append(month);
                        repStr.append(getContext().getString(R.string.mouth));
                        repStr.append(day);
                        repStr.append(getContext().getString(R.string.day));
                        break;
                    case 4:
                        repStr = new StringBuilder();
                        repStr.append(getContext().getString(R.string.ebbinghaus));
                        break;
                    case 5:
                        repStr = new StringBuilder();
                        repStr.append(getContext().getString(R.string.work_day));
                        break;
                    case 6:
                        repStr = new StringBuilder();
                        if (LanguageUtils.isZh()) {
                            repStr.append("农历每月");
                        }
                        break;
                    case 7:
                        repStr = new StringBuilder();
                        if (LanguageUtils.isZh()) {
                            repStr.append("农历每年");
                        }
                        break;

                    case 8: {
                        repStr.append(LanguageUtils.isZh() ? "周固定" : "Week Fixed");
                    }
                    break;
                    case 9: {
                        repStr.append(LanguageUtils.isZh() ? "月固定" : "Month Fixed");
                    }
                    break;
                }
                repeat_tx.setText(repStr.toString());
                repeat_tx.setTextColor(themeColor);
            }
        }
        // This overrides the alpha set above. A rule for which checkSomeRepeatFinish is true dims
        // the row to 0.3 but leaves it clickable, and openRepeatSettingDialog then shows a tip
        // instead of the editor.
        if (Event.checkSomeRepeatFinish(event)) {
            repeat_parent.setAlpha(0.3f);
        } else {
            repeat_parent.setAlpha(1f);
        }
    }

    /**
     * A missing start date or type 1 means the event has no time. It is then forced to all-day and
     * not a period, the reminder and repeat rows are hidden, and the list switch is forced on and
     * locked, so the event stays visible in the list.
     */
    private void initTime() {
        if (event.getStartDate() == null || event.getType() == 1) {//没有选择时间时
            viewBinding.dateTx.setText(getContext().getResources().getString(R.string.no_time));
            viewBinding.dateTx.setTextColor(getContext().getResources().getColor(R.color.nor_color));
            event.setAllDay(true);
            event.setPeriod(false);
            remind_parent.setVisibility(android.view.View.GONE);
            repeat_parent.setVisibility(View.GONE);
            display_sw.setCheck(true);
            display_sw.setClickable(false);
            display_parent.setAlpha(0.5f);
        } else {
            display_sw.setClickable(true);
            display_parent.setAlpha(1f);
            String startDateStr = format_all.format(event.getStartDate());
            String endDateStr = format_all.format(event.getEndDate());

            String displayStr;
            // Same-day events show a relative label from judgeDate or, if there is none, the date
            // without the year when it is the current year and with the year otherwise. Timed
            // events then add HH:mm, or a HH:mm-HH:mm range when start and end differ. Cross-day
            // events show two dates joined by "-", each dropping its year when it equals nYear.
            // Example: 09:00 to 10:30 today gives the today label followed by 09:00-10:30.
            if (startDateStr.substring(0, 10).equals(endDateStr.substring(0, 10))) {//同一天时
                displayStr = judgeDate(event.getStartDate());
                if (displayStr.equals("-1")) {
                    if (Integer.parseInt(startDateStr.substring(0, 4)) == nYear) {
                        displayStr = startDateStr.substring(5, 11) + " ";
                    } else {
                        displayStr = startDateStr.substring(0, 11) + " ";
                    }
                }
                if (!event.getAllDay()) {
                    if (startDateStr.equals(endDateStr)) {
                        displayStr = displayStr + startDateStr.substring(11, 16);
                    } else {
                        displayStr = displayStr + startDateStr.substring(11, 16) + "-" + endDateStr.substring(11, 16);
                    }
                }
            } else {
                if (Integer.parseInt(startDateStr.substring(0, 4)) == nYear) {
                    displayStr = startDateStr.substring(5, 11) + "-";
                } else {
                    displayStr = startDateStr.substring(0, 11) + "-";
                }
                if (Integer.parseInt(endDateStr.substring(0, 4)) == nYear) {
                    displayStr = displayStr + endDateStr.substring(5, 11);
                } else {
                    displayStr = displayStr + endDateStr.substring(0, 11);
                }
            }
            viewBinding.dateTx.setText(displayStr);
            viewBinding.dateTx.setTextColor(themeColor);
            remind_parent.setVisibility(View.VISIBLE);
            repeat_parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a label with a trailing space for a day offset of 0, 1 or 2 from today. Anything
     * else returns the string "-1", which the caller checks for and replaces with a formatted
     * date.
     */
    private String judgeDate(Date dateStr) {
        Date nowDate = new Date(System.currentTimeMillis());
        String displayStr;

        // Adding the device time zone's offset before the integer division puts day boundaries at
        // local midnight instead of midnight UTC, so times on the same local day give equal
        // quotients. Example: 23:30 and 00:30 on consecutive local days differ by exactly 1.
        TimeZone timeZone = TimeZone.getDefault();
        long interval = (dateStr.getTime() + timeZone.getOffset(dateStr.getTime())) / DAYLONG - (nowDate.getTime() + timeZone.getOffset(nowDate.getTime())) / DAYLONG;
        // Past days give negative offsets and fall to default, as do offsets of 3 or more.
        // Example: an event dated yesterday gives −1, so it is shown as a date.
        switch ((int) interval) {
            case 0:
                displayStr = MyApp.myApplication.getString(R.string.today) + " ";
                break;
            case 1:
                displayStr = MyApp.myApplication.getString(R.string.tomorrow) + " ";
                break;
            case 2:
                displayStr = MyApp.myApplication.getString(R.string.tomorrow2) + " ";
                break;
            default:
                displayStr = "-1";
                break;
        }
        return displayStr;
    }

    /**
     * Mode 1 is passed for all-day events and 0 for timed ones. A stored reminder passes its type,
     * time and strongRemind (1 becomes true). With no types, the dialog opens empty, with "9:00"
     * as the default time for all-day events and no time for timed ones. If the JSON parse or
     * getInt("strongRemind") throws, the dialog stays null and nothing opens. The result comes
     * back as message 2 on `handler`.
     */
    private void openRemindSettingDialog() {
        //先创建提醒对话框
        RemindSettingDialog remindSettingDialog = null;
        if (event.getRemindEvent().length() > 0) {
            try {
                JSONObject remindObject = new JSONObject(event.getRemindEvent());
                if (remindObject.getString("type").length() > 0) {
                    int strongRemind = remindObject.getInt("strongRemind");
                    remindSettingDialog = new RemindSettingDialog(getContext(), R.style.BottomSheetDialog, event.getAllDay() ? 1 : 0,
                            remindObject.getString("type"), remindObject.getString("time"), event.getSafeStartDate().getTime(),
                            strongRemind == 1, handler);
                } else {
                    remindSettingDialog = new RemindSettingDialog(getContext(), R.style.BottomSheetDialog, event.getAllDay() ? 1 : 0,
                            "", event.getAllDay() ? "9:00" : "", event.getSafeStartDate().getTime(), false, handler);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            remindSettingDialog = new RemindSettingDialog(getContext(), R.style.BottomSheetDialog, event.getAllDay() ? 1 : 0,
                    "", event.getAllDay() ? "9:00" : "", event.getSafeStartDate().getTime(), false, handler);
        }

        if (remindSettingDialog != null) {
            remindSettingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tx:
                cancel();
                break;
            case R.id.date_parent:
            case R.id.date_tx:
            case R.id.date_more_btn:
                LogUtils.wTag("geolo", "EventDateSettingDialog show event getFinishWork -> " + event.getFinishWork());
                EventDateSettingDialog eventDateSettingDialog = new EventDateSettingDialog(getContext(), R.style.BottomSheetDialog, event);
                // EventDateSettingDialog edits `event` directly. Its dismiss therefore refreshes
                // the time, reminder and repeat labels, and the finish row. The finish row is
                // refreshed here even when updateRepeatTx returned early for a cross-day event.
                eventDateSettingDialog.setOnDismissListener(sd -> {
                    initTime();
                    initRemind();
                    updateRepeatTx();
                    EventRepeat repeat = EventRepeat.getEventRepeat(event.getRepeatEvent());
                    if (repeat == null) {
                        repeat = new EventRepeat();
                    }
                    handleFinishRepeatLayout(repeat);
                });
                eventDateSettingDialog.show();
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 1);
                }
                break;
            case R.id.remind_parent:
            case R.id.remind_tx:
            case R.id.remind_more_btn:
                openRemindSettingDialog();
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 7);
                }
                break;
            case R.id.repeat_more_btn:
            case R.id.repeat_tx:
            case R.id.repeat_parent:
                openRepeatSettingDialog();
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 6);
                }
                break;

            case R.id.save_tx:
                // Save is disabled before validation. Every failed check turns it back on, and a
                // successful save dismisses the dialog, so a second tap cannot start a second save
                // while the first is running.
                save_tx.setClickable(false);
                saveEvent();
                break;

            case R.id.classify_parent:
            case R.id.classify_tx:
            case R.id.classify_more_btn:
                openClassifySettingDialog();
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 4);
                }
                break;

            case R.id.import_more_btn:
            case R.id.import_parent:
            case R.id.import_tx:
                openImportSettingDialog();
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 3);
                }
                break;

            case R.id.tag_parent:
            case R.id.tag_tx:
            case R.id.tag_more_btn:
                openTagSettingDialog();
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 2);
                }
                break;

            case R.id.delete_tx:
                deleteEvent();
                break;
            case R.id.fl_event_icon:
                // The icon picker is a fragment dialog and needs a FragmentActivity's fragment
                // manager. With any other context the tap does nothing. The icon is redrawn only
                // when a different key is chosen.
                if (mContext != null && mContext instanceof FragmentActivity) {
                    UMEvents.INSTANCE.addEventIcon(2, 2);
                    EventIconSwitchDialog dialog = new EventIconSwitchDialog(event.icon, new EventIconSwitchDialog.OnDialogClickListener() {
                        @Override
                        public void onSelect(String key) {
                            if (!event.icon.equals(key)) {
                                event.icon = key;
                                initEventIcon();
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "EventIconSwitchDialog");
                }
                break;
            case R.id.addEventMore_calendarBgFrom:
                openAddTagDialog();
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(17, 10);
                }
                break;
            // The finish-date dialog gets the event's start date and repeatFinishLiveData. The
            // date it writes into the LiveData reaches the observer from initFinishRepeatLayout,
            // which stores it in the event's repeat rule and redraws the row.
            case R.id.repeat_finish_parent: {
                Date date = null;
                if (event != null) {
                    date = event.getSafeStartDate();
                }
                RepeatFinishSettingDialog.Companion.showDialog(v.getContext(), date, repeatFinishLiveData);
                break;
            }
        }
    }

    /**
     * The tag list shows every stored tag, with the event's current tags preselected by
     * setTagSettingAdapter. The empty-state block shows when there are no tags.
     */
    private void openTagSettingDialog() {//跳转到标签
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_event_tag_setting, null, false);
        BottomSheetDialog tagSettingDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        LinearLayout noTagLinear = view.findViewById(R.id.no_tag_linear);
        TextView tagManageTx = view.findViewById(R.id.tags_manage);

        List<Tag> dataList = DBOpenHelper.getInstance(getContext()).getTags();
        noTagLinear.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        setTagSettingAdapter(dataList, recyclerView);

        // After the manage dialog is canceled, the adapter is rebuilt from a fresh database read.
        // Its preselection again comes from event.getTags(), which is only updated when this sheet
        // closes.
        tagManageTx.setOnClickListener(v -> {
            TagManageDialog dialog = new TagManageDialog(getContext(), R.style.BottomSheetDialog, handler, true);
            dialog.setOnCancelListener(di -> setTagSettingAdapter(DBOpenHelper.getInstance(getContext()).getTags(), recyclerView));
            dialog.show();
        });

        tagSettingDialog.setContentView(view);
        tagSettingDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        tagSettingDialog.getBehavior().setSkipCollapsed(true);
        tagSettingDialog.setCanceledOnTouchOutside(true);
        tagSettingDialog.show();

        // Runs on any close, including a tap outside. The adapter's selected IDs are stored as a
        // JSON array of ID strings in selIndex order; with nothing selected the tags become an
        // empty string, which initTag shows as no_tag.
        tagSettingDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventTagAdapter adapter = (EventTagAdapter) recyclerView.getAdapter();
                if (adapter.selIndex.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String id : adapter.selIndex) {
                        jsonArray.put(id);
                    }
                    event.setTags(jsonArray.toString());
                } else {
                    event.setTags("");
                }
                initTag();
            }
        });
    }

    /**
     * The event's tag JSON is parsed into a list of IDs that the adapter preselects. A parse
     * failure keeps whatever IDs were read before it failed.
     */
    private void setTagSettingAdapter(List<Tag> dataList, RecyclerView recyclerView) {
        List<String> tagIDs = new ArrayList<>();
        if (event.getTags().length() > 0) {
            try {
                JSONArray tagsArray = new JSONArray(event.getTags());
                for (int i = 0; i < tagsArray.length(); i++) {
                    tagIDs.add(tagsArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EventTagAdapter adapter = new EventTagAdapter(dataList, tagIDs, getContext(), handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter is given the current importance and the four-quadrant flag set through
     * setIsFourQuadrant. Choosing an item closes the sheet through the listener. The dismiss
     * listener then copies the adapter's selIndex into the event, with -1 meaning none, and
     * redraws the row.
     */
    private void openImportSettingDialog() {//跳转到重要的对话框
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_event_import_setting, null, false);
        BottomSheetDialog importSettingDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        List<String> dataList = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.import_setting_items)));
        EventImportAdapter adapter = new EventImportAdapter(dataList, event.getImportantState(), getContext(), handler);
        adapter.setIsFourQuadrant(isFourQuadrant);
        adapter.setListener(new EventImportAdapter.Listener() {
            @Override
            public void clickListen() {
                importSettingDialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        importSettingDialog.setContentView(view);
        importSettingDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        importSettingDialog.getBehavior().setSkipCollapsed(true);
        importSettingDialog.setCanceledOnTouchOutside(true);
        importSettingDialog.show();
        importSettingDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventImportAdapter adapter = (EventImportAdapter) recyclerView.getAdapter();
                if (adapter.getSelIndex() == -1) {
                    event.setImportantState(-1);
                } else {
                    event.setImportantState(adapter.getSelIndex());
                }
                initImport();
            }
        });
    }

    /**
     * Shows classifications from getAllClassifications(true), with the event's current one
     * preselected by ID. The manage button rebuilds the adapter from the database when the manage
     * dialog is canceled.
     */
    private void openClassifySettingDialog() {//跳转到分类的对话框
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_event_classify_setting, null, false);
        BottomSheetDialog classifySettingDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        LinearLayout noClassifyLinear = view.findViewById(R.id.no_classify_linear);
        TextView classifyManageTx = view.findViewById(R.id.classify_manage);

        List<Classification> dataList = DBOpenHelper.getInstance(getContext()).getAllClassifications(true);
        noClassifyLinear.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        setClassifySettingAdapter(dataList, recyclerView, classifySettingDialog);

        classifyManageTx.setOnClickListener(v -> {
            TagManageDialog dialog = new TagManageDialog(getContext(), R.style.BottomSheetDialog, handler);
            dialog.setOnCancelListener(di -> setClassifySettingAdapter(DBOpenHelper.getInstance(getContext()).getAllClassifications(true), recyclerView, classifySettingDialog));
            dialog.show();
        });

        classifySettingDialog.setContentView(view);
        classifySettingDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        classifySettingDialog.getBehavior().setSkipCollapsed(true);
        classifySettingDialog.setCanceledOnTouchOutside(true);
        classifySettingDialog.show();

        // The selection is stored on any close. The adapter's selIndex is resolved against a fresh
        // read of the classifications; on API 24 and later that list is first filtered to entries
        // of type 0. -1 clears both the classification object and its ID.
        classifySettingDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                List<Classification> dataList = DBOpenHelper.getInstance(getContext()).getAllClassifications(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dataList.removeIf(classification -> classification.getType() != 0);
                }

                EventClassifyAdapter adapter = (EventClassifyAdapter) recyclerView.getAdapter();
                if (adapter.getSelIndex() == -1) {
                    event.setClassifyEvent("");
                    event.setClassifyID("");
                } else {
                    event.setClassifyEvent(dataList.get(adapter.getSelIndex()));
                    event.setClassifyID(dataList.get(adapter.getSelIndex()).getID());
                }
                initClassify();
            }
        });
    }

    /**
     * Choosing a classification dismisses the sheet, which triggers the dismiss listener that
     * writes the choice into the event.
     */
    private void setClassifySettingAdapter(List<Classification> dataList, RecyclerView recyclerView, BottomSheetDialog classifySettingDialog) {
        EventClassifyAdapter adapter = new EventClassifyAdapter(dataList, event.getClassifyID(), getContext(), handler);
        recyclerView.setAdapter(adapter);
        adapter.setListen(new EventClassifyAdapter.ClickListen() {
            @Override
            public void listen() {
                if (classifySettingDialog != null) classifySettingDialog.dismiss();
            }
        });
    }

    /**
     * A rule for which checkSomeRepeatFinish is true cannot be edited here, and the user gets a
     * tip dialog instead. Otherwise the start date's year, month and day are passed with the
     * current rule, or an empty EventRepeat when it is missing or unparsable. The result arrives
     * as message 3.
     */
    private void openRepeatSettingDialog() {//跳转到重复的对话框
        if (Event.checkSomeRepeatFinish(event)) {
            DialogHelper.INSTANCE.baseCenterTipDialog(getContext(), MyApp.myApplication.getString(R.string.msg_not_supported_change_please_create_new_repetition),
                    MyApp.myApplication.getString(R.string.msg_i_konw), () -> Unit.INSTANCE);
        } else {
            SimpleDateFormat yMdHmsDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String yMdHmsDate = yMdHmsDateFormat.format(event.getSafeStartDate());

            int nDay = Integer.parseInt(yMdHmsDate.substring(8, 10));
            int nMouth = Integer.parseInt(yMdHmsDate.substring(5, 7));
            int nYear = Integer.parseInt(yMdHmsDate.substring(0, 4));
            EventRepeat eventRepeat = null;

            if (event.getRepeatEvent().length() > 0) {
                eventRepeat = EventRepeat.getEventRepeat(event.getRepeatEvent());
            }
            if (eventRepeat == null) {
                eventRepeat = new EventRepeat();
            }

            RepeatSettingDialog repeatSettingDialog = new RepeatSettingDialog(getContext(), R.style.BottomSheetDialog, event.getSafeStartDate(), nYear, nMouth, nDay, eventRepeat, handler);
            repeatSettingDialog.show();
        }
    }

    /**
     * No view in this class registers this listener. The switches report through MSwitch check
     * listeners instead.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Handles child-dialog replies on `handler`. Returning false lets Handler.handleMessage run as
     * well, which does nothing for a plain Handler. Message 2 carries the reminder under the
     * Bundle keys type, time, strongRemind and title. Message 3 carries the repeat rule under
     * eventRepeat, title and time.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Bundle data = null;
            switch (message.what) {
                case 2://处理提醒数据
                    data = message.getData();
                    EventRemindTime remindTime = new EventRemindTime();
                    // Non-empty types are parsed from the 、-joined string into an EventRemindTime
                    // and stored on the event. With no types, the event's reminder becomes an
                    // empty string; the local remindTime is reset but never stored.
                    if (data.getString("type").length() > 0) {
                        remindTime.setTime(data.getString("time"));
                        List<Integer> types = new ArrayList<>();
                        for (String type : data.getString("type").split("、")) {
                            types.add(Integer.parseInt(type));
                        }
                        remindTime.setType(types);
                        remindTime.setStrongRemind(data.getInt("strongRemind", 0));
                        event.setRemindEvent(remindTime);
                    } else {
                        try {
                            remindTime.getType().clear();
                        } catch (Exception e) {
                            remindTime.setType(new ArrayList<>());
                        }

                        remindTime.setTime("");
                        event.setRemindEvent("");
                    }

                    // The label shows the title text the reminder dialog sent. Only an exact match
                    // with no_remind selects the hint color.
                    remind_tx.setText(data.getString("title"));

                    if (remind_tx.getText().toString().equals(getContext().getString(R.string.no_remind))) {
                        remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                    } else {
                        remind_tx.setTextColor(themeColor);
                    }
                    break;
                // An empty repeat string leaves a fresh EventRepeat. A string that does not parse
                // gives null, and null is then treated as no repeat.
                case 3://处理重复数据
                    data = message.getData();
                    String repeatString = data.getString("eventRepeat");
                    EventRepeat eventRepeat = new EventRepeat();
                    if (repeatString.length() == 0) {
                    } else {
                        eventRepeat = EventRepeat.getEventRepeat(repeatString);
                        // A custom rule can change the dates (to its first date, "time"), so the
                        // time and reminder labels are rebuilt.
                        if (eventRepeat != null && eventRepeat.isCustom()) {
                            // The shift returned by RepeatSettingDialog.shiftToDay is added to
                            // both start and end, so the event keeps its length. Example: a
                            // one-hour event shifted by two days is still one hour long.
                            long shift = RepeatSettingDialog.shiftToDay(event.getSafeStartDate(), data.getLong("time"));
                            event.setStartDate(new Date(event.getSafeStartDate().getTime() + shift));
                            event.setEndDate(new Date(event.getSafeEndDate().getTime() + shift));
                            initTime();
                            initRemind();
                        }
                    }
                    // The LiveData is set before the rule is stored. The observer therefore writes
                    // the finish time into the previous rule first, and setRepeatEvent below then
                    // replaces that rule with the new one.
                    repeatFinishLiveData.setValue(eventRepeat == null ? null : eventRepeat.getFinishTime());
                    if (eventRepeat == null || eventRepeat.getType() == -1) {//没有重复
                        repeat_tx.setText(getContext().getString(R.string.no_repeat));
                        event.setRepeatEvent("");
                        repeat_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                        handleFinishRepeatLayout(eventRepeat);
                    } else {
                        String dialogTx = data.getString("title");
                        // The label is the title text after the first colon. When there is no
                        // colon, indexOf returns -1 and the whole title is used.
                        int index = dialogTx.indexOf(":");
                        repeat_tx.setText(dialogTx.substring(index + 1));
                        repeat_tx.setTextColor(themeColor);
                        event.setRepeatEvent(eventRepeat);
                        handleFinishRepeatLayout(eventRepeat);
                    }
                    // The plan view is refreshed so it shows the repeat change made here.
                    planEventView.refresh();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    //保存事件
    private void saveEvent() {
        // When editing with a match-theme color chosen, the theme's current color position moves
        // on by one. currentSelectType changes only inside openAddTagDialog, so it stays 0 unless
        // that dialog was opened.
        if (!isFromAdd) {
            if (currentSelectType == 2) {//0系统1自定义2智点
                MatchColorThemeManager.INSTANCE.jumpNextCurrentThemeColorPos();
            }
        }
        // A null start or end, or either at epoch 0, turns the event into an untimed one: both
        // dates become new Date(0) and the type becomes 1. A timed event gets type 0 and is
        // refused when its end comes before its start.
        if (event.getEndDate() == null || event.getStartDate() == null) {
            event.setStartDate(new Date(0));
            event.setEndDate(new Date(0));
            event.setType(1);
        } else {
            if (event.getStartDate().getTime() == 0 || event.getEndDate().getTime() == 0) {
                event.setStartDate(new Date(0));
                event.setEndDate(new Date(0));
                event.setType(1);
            } else {
                event.setType(0);
                if (event.getEndDate().getTime() < event.getStartDate().getTime()) {
                    Toast.makeText(getContext(), R.string.end_later_start, Toast.LENGTH_SHORT).show();
                    save_tx.setClickable(true);
                    return;
                }
            }
        }

        // The title is checked from the text field itself, not from event.getTitle().
        if (title_ed.getText().length() == 0) {
            Toast.makeText(getContext(), R.string.no_title, Toast.LENGTH_SHORT).show();
            save_tx.setClickable(true);
            return;
        }

        // When there is a progress target and the current value has reached it, the value is
        // clamped and the event is marked finished. Example: target 10, current 12 becomes 10 with
        // finishWork 1. A target of 0 skips this.
        if (event.pMaxValue > 0 && event.pMaxValue <= event.pCurValue) {
            event.pCurValue = event.pMaxValue;
            event.setFinishWork(1);
        }

        // 校验重复频率与重复结束时间的合法性
        if (Event.isRepeatEvent(event)) {
            try {
                JSONObject jsonObject = new JSONObject(event.getRepeatEvent());
                long interval = event.getEndDate().getTime() - event.getStartDate().getTime();

                int repeatType = jsonObject.getInt("type");
                SimpleDateFormat yMdHmsDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String yMdHmsDate = yMdHmsDateFormat.format(event.getStartDate());
                int nYear = Integer.parseInt(yMdHmsDate.substring(0, 4));
                int nMonth = Integer.parseInt(yMdHmsDate.substring(4, 6));
                int nDay = Integer.parseInt(yMdHmsDate.substring(6, 8));
                int nHour = Integer.parseInt(yMdHmsDate.substring(8, 10));
                int nMinute = Integer.parseInt(yMdHmsDate.substring(10, 12));
                int nSecond = Integer.parseInt(yMdHmsDate.substring(12, 14));

                Calendar calendar = Calendar.getInstance();
                switch (repeatType) {
                    // Daily: the length must stay below distance days. Example: distance 2 allows
                    // up to 47 h 59 min; a 49-hour event is refused.
                    case 0:
                        int distance = jsonObject.getInt("repeatDistance");
                        if (interval >= (long) distance * 24 * 60 * 60 * 1000) {
                            Toast.makeText(getContext(), getContext().getString(R.string.msg_reduce_the_repeat_frequence), Toast.LENGTH_SHORT).show();
                            save_tx.setClickable(true);
                            return;
                        }
                        break;
                    // Monthly and type 8: the 1-based month read from the string is used as
                    // Calendar's 0-based month, which already means the next month; December wraps
                    // to January of the next year. The day is capped at that month's length.
                    // Example: start 2024-01-31 10:00 gives a next date of 2024-02-29 10:00, and
                    // an end at or after it is refused. Both sides are cut to whole seconds
                    // because Calendar.set leaves the current milliseconds in place.
                    case 2:
                    case 8: {
                        // 下个月（Calendar 月份从 0 开始）
                        nYear += (nMonth + 1) / 13;
                        nMonth = nMonth == 12 ? 0 : nMonth;
                        int monthFixedSum = judgeDaySum(nYear, nMonth);
                        nDay = Math.min(nDay, monthFixedSum);
                        calendar.set(nYear, nMonth, nDay, nHour, nMinute, 0);
                        if (calendar.getTime().getTime() / 1000 * 1000 <= event.getEndDate().getTime() / 1000 * 1000) {
                            Toast.makeText(getContext(), getContext().getString(R.string.msg_reduce_the_repeat_frequence), Toast.LENGTH_SHORT).show();
                            save_tx.setClickable(true);
                            return;
                        }
                    }
                    break;
                    // Yearly: the year goes up by one and the month goes down by one to become
                    // 0-based, so the date is the same month a year later. Example: 2024-02-29
                    // gives 2025-02-28, because judgeDaySum caps February 2025 at 28.
                    case 3: {
                        nYear++;
                        nMonth--;
                        int yearSum = judgeDaySum(nYear, nMonth);
                        nDay = Math.min(nDay, yearSum);
                        calendar.set(nYear, nMonth, nDay, nHour, nMinute, 0);
                        if (calendar.getTime().getTime() / 1000 * 1000 <= event.getEndDate().getTime() / 1000 * 1000) {
                            Toast.makeText(getContext(), getContext().getString(R.string.msg_reduce_the_repeat_frequence), Toast.LENGTH_SHORT).show();
                            save_tx.setClickable(true);
                            return;
                        }
                    }
                    break;
                    // Types 1 and 7 are checked against repeatDistance weeks. Example: distance 1
                    // refuses any event lasting seven days or more.
                    case 1:
                    case 7: {
                        int weekDistance = jsonObject.getInt("repeatDistance");
                        if (interval >= (long) weekDistance * 24 * 60 * 60 * 1000 * 7) {
                            Toast.makeText(getContext(), getContext().getString(R.string.msg_reduce_the_repeat_frequence), Toast.LENGTH_SHORT).show();
                            save_tx.setClickable(true);
                            return;
                        }
                    }
                    break;
                    // Types 4 and 5 allow events shorter than one day only.
                    case 4:
                    case 5: {
                        if (interval >= 86400000) {
                            Toast.makeText(getContext(), getContext().getString(R.string.msg_reduce_the_repeat_frequence), Toast.LENGTH_SHORT).show();
                            save_tx.setClickable(true);
                            return;
                        }
                    }
                    break;
                }

                // finishTime 0 means no end date and always passes. A missing "finishTime" key
                // throws. The catch block only turns save back on and logs the error, and saving
                // then continues without the remaining checks.
                String finishStr = jsonObject.getString("finishTime");
                Date finishDate = EventRepeat.getFinishTimeFromJsonString(finishStr);
                long finishTime = finishDate != null ? finishDate.getTime() : 0;
                if (finishTime < event.getStartDate().getTime() && finishTime != 0) {
                    Toast.makeText(getContext(), getContext().getString(R.string.msg_repeat_end_cannot_before_end_date), Toast.LENGTH_SHORT).show();
                    save_tx.setClickable(true);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                save_tx.setClickable(true);
            }
        }

        // The database write runs on an IO thread. A new event gets ut 0 and an ID made from the
        // current epoch seconds as a string, e.g. 1700000000 gives "1700000000". An existing event
        // takes ut from its stored row and is updated with cloneEvent's old start and end.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                if (event.getEventID().length() == 0) {//意味着需要添加
                    event.setUt(0);
                    event.setEventID(System.currentTimeMillis() / 1000 + "");
                    DBOpenHelper.getInstance(getContext()).addEvent(event, true, false);
                    if (isFromAdd)
                        UMEvents.INSTANCE.addEvent(event, entrance);
                } else {
                    event.setUt(DBOpenHelper.getInstance(getContext()).getUtEvent(event.getEventID()));
                    Event.updateEventToDB(Collections.singletonList(event), cloneEvent.getSafeStartDate(), cloneEvent.getSafeEndDate());

                    if (getContext() != null && cloneEvent != null && event != null) {
                        UMEvents.INSTANCE.editEvent(getContext(), cloneEvent, event);
                    }
                }
                return event.getEventID();
            }

            @Override
            public void onSuccess(Object result) {
                Message message = Message.obtain();
                message.arg1 = event.getImportantState();
                message.arg2 = important;
                message.what = 16;
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", event);
                if (initEvent != null) {
                    if (!initEvent.getRepeatEvent().equals(event.getRepeatEvent())) {//重复不同
                        bundle.putParcelable("initEvent", initEvent);
                    } else if (initEvent.getRepeatEvent().length() > 0 && !initEvent.getRepeatEvent().equals(event.getRepeatEvent())) {
                        bundle.putParcelable("initEvent", initEvent);
                    }
                }
                bundle.putLong("startDate", event.getStartDate().getTime());
                bundle.putBoolean("remind", event.getRemindEvent().length() > 0);
                message.setData(bundle);

                // The shared view model is told about the saved event first. After that the
                // caller's handler is messaged, the category jump happens if the classification
                // changed, and the dialog dismisses.
                if (MainActivity.baseViewModel != null) {
                    MainActivity.baseViewModel.getAddEvent().setValue(event);
                }
                if (targetHandler != null)
                    targetHandler.sendMessage(message);
                if (!catId.equals(event.getClassifyID())) {
                    MainActivity.mainActivity.jumpCat(event.getClassifyID());
                }
                dismiss();
                if (isFromAdd) {
                    UMEvents.INSTANCE.addEvent(entrance, 3, 1, event);
                }

                // In edit mode, builds the numbered list of changed fields: 1 dates, 2
                // classification, 3 tags, 4 title (the old and new titles are also sent), 5
                // importance, 6 tomato value, 7 background color picked, 8 display switches.
                if (cloneEvent != null) {
                    List<Integer> events = new ArrayList<>();
                    String before = "";
                    String after = "";

                    if (!cloneEvent.getSafeStartDate().equals(event.getSafeStartDate()) || !cloneEvent.getSafeEndDate().equals(event.getSafeEndDate())) {
                        events.add(1);
                    }
                    if (!cloneEvent.getClassifyID().equals(event.getClassifyID())) {
                        events.add(2);
                    }
                    if (!cloneEvent.getTags().equals(event.getTags())) {
                        events.add(3);
                    }
                    if (!cloneEvent.getTitle().equals(event.getTitle())) {
                        events.add(4);
                        before = cloneEvent.getTitle();
                        after = event.getTitle();
                    }
                    if (cloneEvent.getImportantState() != event.getImportantState()) {
                        events.add(5);
                    }
                    if (cloneEvent.getTomatoSecond() != event.getTomatoSecond()) {
                        events.add(6);
                    }
                    if (isEditBgColor) {
                        events.add(7);
                    }
                    if (cloneEvent.getShowOnList() != event.getShowOnList() || cloneEvent.getShowOnCalendar() != event.getShowOnCalendar()) {
                        events.add(8);
                    }
                    UMEvents.INSTANCE.editEvent1(2, events, (before.equals(after) ? "" : before + "-" + after));
                }
            }
        });

    }

    /**
     * month is 0-based. The leap-year rule exempts centuries unless they divide by 400. Examples:
     * (2024, 1) returns 29, (1900, 1) returns 28, (2000, 1) returns 29. A month above 11 is
     * outside the array.
     */
    private int judgeDaySum(int year, int month) {
        int[] days = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean run = (year % 100 == 0) ? (year % 400 == 0) : (year % 4 == 0);
        if (!run) days[1] = 28;
        return days[month];
    }

    /**
     * A white oval with a 10 dp border in the given color. It is used for the four theme color
     * circles.
     */
    private GradientDrawable createRingDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(DensityUtil.dip2px(10F), color);
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    /**
     * An oval with only a 2 dp border in a fixed color and no fill. It marks the selected theme
     * color.
     */
    private GradientDrawable createSelectDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(DensityUtil.dip2px(2F), 0xff46a6fa);
        return drawable;
    }

    /**
     * Selection mode in openAddTagDialog: 0 follows the list setting, 1 is a custom color, 2 is a
     * match-theme color. saveEvent also reads it.
     */
    private int currentSelectType = 0;//0系统1自定义2智点
    /**
     * Created once in init and refreshed after each repeat change in `callback`.
     */
    private PlanEventView planEventView = null;
    /**
     * True for the add constructor and set false by the edit constructor. It gates UMEvents
     * reporting and decides how openAddTagDialog picks its first mode.
     */
    private boolean isFromAdd = true;

    /**
     * Opens the background-color sheet. Each opening resets the mode and customColor, while
     * selectColor carries over from event.bgColor or the last choice. Nothing is written to the
     * event until the sheet's save button is pressed.
     */
    private void openAddTagDialog() {
        BottomSheetDialog tagAddDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
        currentSelectType = 0;
        customColor = "";
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_bg_from, null, false);
        AppCompatTextView tvSelectTitle = view.findViewById(R.id.dialog_tvSelectTitle);
        RelativeLayout rlFirstHeaderContainer = view.findViewById(R.id.rl_first_header_container);
        RelativeLayout rlSecondHeaderContainer = view.findViewById(R.id.rl_second_header_container);
        LinearLayout llSecondContentContainer = view.findViewById(R.id.ll_second_content_container);
        RelativeLayout rlMatchcolorthemeTitle = view.findViewById(R.id.rl_matchcolortheme_title);
        LinearLayout llMatchcolorList = view.findViewById(R.id.ll_matchcolor_list);
        RelativeLayout rlMatchcolorthemeGoDetail = view.findViewById(R.id.rl_matchcolortheme_go_detail);

        // The title repeats the list-wide label that init uses for events without their own color,
        // wrapped in msg_follow_setting_by_lists_color.
        int eventBgFrom = SharedUtil.getInstance(getContext()).getInt("EVENT_BG_FROM");
        String text = getContext().getString(R.string.msg_follow_color_picker);
        switch (eventBgFrom) {
            case 2:
                text = getContext().getString(R.string.msg_follow_tag_color);
                break;
            case 1:
                text = getContext().getString(R.string.msg_follow_four_quadrant_color);
                break;
        }
        tvSelectTitle.setText(String.format(getContext().getString(R.string.msg_follow_setting_by_lists_color), text));

        AppCompatImageView ivSelectTitle = view.findViewById(R.id.dialog_ivSelectTitle);
        AppCompatImageView ivCustom = view.findViewById(R.id.dialog_ivCustom);
        AppCompatImageView ivMatchcolorTtheme = view.findViewById(R.id.dialog_iv_matchcolor_theme);
        FrameLayout flFirstColorSelect = view.findViewById(R.id.fl_first_color_select);
        View viewFirstColor = view.findViewById(R.id.view_first_color);
        FrameLayout flSecondColorSelect = view.findViewById(R.id.fl_second_color_select);
        View viewSecondColor = view.findViewById(R.id.view_second_color);

        FrameLayout flThirdColorSelect = view.findViewById(R.id.fl_third_color_select);
        View viewThirdColor = view.findViewById(R.id.view_third_color);
        FrameLayout flFourthColorSelect = view.findViewById(R.id.fl_fourth_color_select);
        View viewFourthColor = view.findViewById(R.id.view_fourth_color);
        RelativeLayout rlVipUpgradeContainer = view.findViewById(R.id.rl_vip_upgrade_container);

        // Uses UserManager.isVipNew for the layout, whereas the swatch clicks below check
        // isLogin() && isVip(). For VIP users, the theme colors show when a theme is selected and
        // a link to pick one shows otherwise. Non-VIP users see the theme title and the upgrade
        // block.
        boolean loginAndVip = UserManager.isVipNew();
        if (loginAndVip) {
            rlVipUpgradeContainer.setVisibility(View.GONE);

            if (MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
                rlMatchcolorthemeTitle.setVisibility(View.VISIBLE);
                llMatchcolorList.setVisibility(View.VISIBLE);
                rlMatchcolorthemeGoDetail.setVisibility(View.GONE);
            } else {
                rlMatchcolorthemeTitle.setVisibility(View.GONE);
                llMatchcolorList.setVisibility(View.GONE);
                rlMatchcolorthemeGoDetail.setVisibility(View.VISIBLE);
            }
        } else {
            rlMatchcolorthemeTitle.setVisibility(View.VISIBLE);
            llMatchcolorList.setVisibility(View.GONE);
            rlVipUpgradeContainer.setVisibility(View.VISIBLE);
        }
        // The four swatch handlers differ only in the position they pass. For VIP users, a tap
        // selects that theme color only while mode 2 is active and a theme exists; otherwise the
        // tap does nothing. Non-VIP users are sent to the theme activity, and this sheet closes.
        flFirstColorSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginAndVip = UserManager.isLogin() && UserManager.isVip();
                if (loginAndVip) {
                    if (currentSelectType == 2 && MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
                        updateMatchColorRingView(flFirstColorSelect, flSecondColorSelect, flThirdColorSelect, flFourthColorSelect, 0);
                        MatchColorThemeManager.INSTANCE.setCurrentThemeEventColorPos(0);
                        selectColor = MatchColorThemeManager.INSTANCE.getCurrentThemeEventColor();
                    }
                } else {
                    UMEvents.INSTANCE.settings(1, 34);
                    UMEvents.INSTANCE.settings(4, "视图背景色弹窗");
                    startMatchColorTheme(getContext());
                    tagAddDialog.dismiss();
                }
            }
        });
        rlMatchcolorthemeGoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvents.INSTANCE.settings(1, 34);
                UMEvents.INSTANCE.settings(4, "视图背景色弹窗");
                startMatchColorTheme(getContext());
                tagAddDialog.dismiss();
            }
        });
        flSecondColorSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginAndVip = UserManager.isLogin() && UserManager.isVip();
                if (loginAndVip) {
                    if (currentSelectType == 2 && MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
                        updateMatchColorRingView(flFirstColorSelect, flSecondColorSelect, flThirdColorSelect, flFourthColorSelect, 1);
                        MatchColorThemeManager.INSTANCE.setCurrentThemeEventColorPos(1);
                        selectColor = MatchColorThemeManager.INSTANCE.getCurrentThemeEventColor();
                    }
                } else {
                    UMEvents.INSTANCE.settings(1, 34);
                    UMEvents.INSTANCE.settings(4, "视图背景色弹窗");
                    startMatchColorTheme(getContext());
                    tagAddDialog.dismiss();
                }
            }
        });
        flThirdColorSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginAndVip = UserManager.isLogin() && UserManager.isVip();
                if (loginAndVip) {
                    if (currentSelectType == 2 && MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
                        updateMatchColorRingView(flFirstColorSelect, flSecondColorSelect, flThirdColorSelect, flFourthColorSelect, 2);
                        MatchColorThemeManager.INSTANCE.setCurrentThemeEventColorPos(2);
                        selectColor = MatchColorThemeManager.INSTANCE.getCurrentThemeEventColor();
                    }
                } else {
                    UMEvents.INSTANCE.settings(1, 34);
                    UMEvents.INSTANCE.settings(4, "视图背景色弹窗");
                    startMatchColorTheme(getContext());
                    tagAddDialog.dismiss();
                }
            }
        });
        flFourthColorSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginAndVip = UserManager.isLogin() && UserManager.isVip();
                if (loginAndVip) {
                    if (currentSelectType == 2 && MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
                        updateMatchColorRingView(flFirstColorSelect, flSecondColorSelect, flThirdColorSelect, flFourthColorSelect, 3);
                        MatchColorThemeManager.INSTANCE.setCurrentThemeEventColorPos(3);
                        selectColor = MatchColorThemeManager.INSTANCE.getCurrentThemeEventColor();
                    }
                } else {
                    UMEvents.INSTANCE.settings(1, 34);
                    UMEvents.INSTANCE.settings(4, "视图背景色弹窗");
                    startMatchColorTheme(getContext());
                    tagAddDialog.dismiss();
                }
            }
        });

        TextView tvUpgradeNow = view.findViewById(R.id.tv_upgrade_now);
        tvUpgradeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvents.INSTANCE.settings(1, 34);
                UMEvents.INSTANCE.settings(4, "视图背景色弹窗");
                // vipMatchColorTheme gets two lambdas: the first always answers true, and the
                // second closes this sheet and opens the theme activity.
                VipUtilKt.vipMatchColorTheme(tvUpgradeNow.getContext(), new Function0<Boolean>() {
                    @Override
                    public Boolean invoke() {
                        return true;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        tagAddDialog.dismiss();
                        startMatchColorTheme(getContext());
                        return null;
                    }
                });
            }
        });
        // The preset palette comes from the tag_colors array. A tap changes the selection only
        // while custom mode is active.
        String[] eventTagColors = getContext().getResources().getStringArray(R.array.tag_colors);
        TagColorPickAdapter tagColorPickAdapter = new TagColorPickAdapter(eventTagColors, getContext(), null);
        tagColorPickAdapter.setOnClickListener(new TagColorPickAdapter.OnClickListener() {
            @Override
            public void onItemClick(String color, int position) {
                if (currentSelectType == 1) {
                    tagColorPickAdapter.setSelect(position);
                    selectColor = color;
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // A one-row grid laid out horizontally, so the palette scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(tagColorPickAdapter);
        Drawable selectDrawable = ViewUtilsKt.toDrawable(R.drawable.iv_appwidget_setting_dialog_habit_selected, themeColor);
        Drawable unSelectDrawable = ViewUtilsKt.toDrawable(R.drawable.iv_appwidget_setting_dialog_habit_unselect);
        // Picking the first mode. A new event starts on the theme color when a theme is selected,
        // and on follow-list otherwise. An edited event with a color starts on theme mode when the
        // color is one of the theme's colors and on custom otherwise. An edited event without a
        // color starts on follow-list.
        if (isFromAdd) {
            if (MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
                currentSelectType = 2;
                selectColor = MatchColorThemeManager.INSTANCE.getCurrentThemeEventColor();
                Glide.with(getContext()).load(unSelectDrawable).into(ivSelectTitle);
                Glide.with(getContext()).load(unSelectDrawable).into(ivCustom);
                Glide.with(getContext()).load(selectDrawable).into(ivMatchcolorTtheme);
            } else {
                selectColor = "";
                currentSelectType = 0;
                customColor = "";
                Glide.with(getContext()).load(selectDrawable).into(ivSelectTitle);
                Glide.with(getContext()).load(unSelectDrawable).into(ivCustom);
                Glide.with(getContext()).load(unSelectDrawable).into(ivMatchcolorTtheme);
            }
        } else {
            if (!StringUtils.isEmpty(selectColor)) {
                if (MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
                    boolean registerBefore = checkCustomIsMatchColor(selectColor);
                    if (registerBefore) {
                        currentSelectType = 2;
                    } else {
                        currentSelectType = 1;
                    }
                    Glide.with(getContext()).load(unSelectDrawable).into(ivSelectTitle);
                    Glide.with(getContext()).load(registerBefore ? unSelectDrawable : selectDrawable).into(ivCustom);
                    Glide.with(getContext()).load(registerBefore ? selectDrawable : unSelectDrawable).into(ivMatchcolorTtheme);
                } else {
                    currentSelectType = 1;
                    Glide.with(getContext()).load(unSelectDrawable).into(ivSelectTitle);
                    Glide.with(getContext()).load(selectDrawable).into(ivCustom);
                    Glide.with(getContext()).load(unSelectDrawable).into(ivMatchcolorTtheme);
                }
            } else {
                currentSelectType = 0;
                Glide.with(getContext()).load(selectDrawable).into(ivSelectTitle);
                Glide.with(getContext()).load(unSelectDrawable).into(ivCustom);
                Glide.with(getContext()).load(unSelectDrawable).into(ivMatchcolorTtheme);
            }
        }
        // Only the active mode's section is fully opaque; the others are faded to 0.5.
        if (currentSelectType == 0) {
            rlFirstHeaderContainer.setAlpha(1);
            rlSecondHeaderContainer.setAlpha(0.5F);
            llSecondContentContainer.setAlpha(0.5F);
            llMatchcolorList.setAlpha(0.5F);
            rlMatchcolorthemeTitle.setAlpha(0.5F);
        } else if (currentSelectType == 1) {
            rlFirstHeaderContainer.setAlpha(0.5F);
            rlSecondHeaderContainer.setAlpha(1F);
            llSecondContentContainer.setAlpha(1F);
            llMatchcolorList.setAlpha(0.5F);
            rlMatchcolorthemeTitle.setAlpha(0.5F);
        } else {
            rlFirstHeaderContainer.setAlpha(0.5F);
            rlSecondHeaderContainer.setAlpha(0.5F);
            llSecondContentContainer.setAlpha(0.5F);
            llMatchcolorList.setAlpha(1F);
            rlMatchcolorthemeTitle.setAlpha(1F);
        }

        // The four circles take the theme's first four event colors, so the theme must have at
        // least four valid color strings; Color.parseColor throws on a bad one. Outside theme mode
        // the selection rings are cleared.
        if (MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme() != null) {
            MatchColorThemeManager.SelectedMatchColorTheme matchColorTheme = MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme();
            viewFirstColor.setBackground(createRingDrawable(Color.parseColor(matchColorTheme.getEventColors().get(0))));
            viewSecondColor.setBackground(createRingDrawable(Color.parseColor(matchColorTheme.getEventColors().get(1))));
            viewThirdColor.setBackground(createRingDrawable(Color.parseColor(matchColorTheme.getEventColors().get(2))));
            viewFourthColor.setBackground(createRingDrawable(Color.parseColor(matchColorTheme.getEventColors().get(3))));
            if (currentSelectType == 2) {
                //智点
                int currentColorPos = 0;
                // A new event marks the theme's current color position. An edited event marks the
                // index of its saved color, falling back to 0 when it does not match.
                if (isFromAdd) {
                    currentColorPos = MatchColorThemeManager.INSTANCE.getCurrentColorPos();
                } else {
                    if (!StringUtils.isEmpty(selectColor)) {
                        List<String> eventColors = MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme().getEventColors();
                        for (int i = 0; i < eventColors.size(); i++) {
                            if (selectColor.equals(eventColors.get(i))) {
                                currentColorPos = i;
                                break;
                            }
                        }
                    }
                }
                updateMatchColorRingView(flFirstColorSelect, flSecondColorSelect, flThirdColorSelect, flFourthColorSelect, currentColorPos);
            } else {
                flFirstColorSelect.setBackground(null);
                flSecondColorSelect.setBackground(null);
                flThirdColorSelect.setBackground(null);
                flFourthColorSelect.setBackground(null);
            }
        } else {
            // With no theme selected, the circles use four fixed colors.
            viewFirstColor.setBackground(createRingDrawable(0xff396faa));
            viewSecondColor.setBackground(createRingDrawable(0xff9f5251));
            viewThirdColor.setBackground(createRingDrawable(0xfffddd8d));
            viewFourthColor.setBackground(createRingDrawable(0xffadd3ff));
        }

        // Switching to follow-list clears the palette selection, the color and the rings. The
        // alpha chain that follows always takes the branch for the mode just set.
        ivSelectTitle.setOnClickListener(v -> {
            if (currentSelectType != 0) {
                Glide.with(getContext()).load(selectDrawable).into(ivSelectTitle);
                Glide.with(getContext()).load(unSelectDrawable).into(ivCustom);
                Glide.with(getContext()).load(unSelectDrawable).into(ivMatchcolorTtheme);
                currentSelectType = 0;
                tagColorPickAdapter.setSelect(-1);
                selectColor = "";
                updateMatchColorRingView(flFirstColorSelect, flSecondColorSelect, flThirdColorSelect, flFourthColorSelect, -1);
                if (currentSelectType == 0) {
                    rlFirstHeaderContainer.setAlpha(1);
                    rlSecondHeaderContainer.setAlpha(0.5F);
                    llSecondContentContainer.setAlpha(0.5F);
                    llMatchcolorList.setAlpha(0.5F);
                    rlMatchcolorthemeTitle.setAlpha(0.5F);
                } else if (currentSelectType == 1) {
                    rlFirstHeaderContainer.setAlpha(0.5F);
                    rlSecondHeaderContainer.setAlpha(1F);
                    llSecondContentContainer.setAlpha(1F);
                    llMatchcolorList.setAlpha(0.5F);
                    rlMatchcolorthemeTitle.setAlpha(0.5F);
                } else {
                    rlFirstHeaderContainer.setAlpha(0.5F);
                    rlSecondHeaderContainer.setAlpha(0.5F);
                    llSecondContentContainer.setAlpha(0.5F);
                    llMatchcolorList.setAlpha(1F);
                    rlMatchcolorthemeTitle.setAlpha(1F);
                }
            }
        });

        // Switching to custom selects the first palette color right away, so selectColor is never
        // empty in custom mode unless the palette is empty.
        ivCustom.setOnClickListener(v -> {
            if (currentSelectType != 1) {
                Glide.with(getContext()).load(unSelectDrawable).into(ivSelectTitle);
                Glide.with(getContext()).load(selectDrawable).into(ivCustom);
                Glide.with(getContext()).load(unSelectDrawable).into(ivMatchcolorTtheme);
                currentSelectType = 1;
                selectColor = tagColorPickAdapter.getData()[0];
                tagColorPickAdapter.setSelect(0);
                updateMatchColorRingView(flFirstColorSelect, flSecondColorSelect, flThirdColorSelect, flFourthColorSelect, -1);
                if (currentSelectType == 0) {
                    rlFirstHeaderContainer.setAlpha(1);
                    rlSecondHeaderContainer.setAlpha(0.5F);
                    llSecondContentContainer.setAlpha(0.5F);
                    llMatchcolorList.setAlpha(0.5F);
                    rlMatchcolorthemeTitle.setAlpha(0.5F);
                } else if (currentSelectType == 1) {
                    rlFirstHeaderContainer.setAlpha(0.5F);
                    rlSecondHeaderContainer.setAlpha(1F);
                    llSecondContentContainer.setAlpha(1F);
                    llMatchcolorList.setAlpha(0.5F);
                    rlMatchcolorthemeTitle.setAlpha(0.5F);
                } else {
                    rlFirstHeaderContainer.setAlpha(0.5F);
                    rlSecondHeaderContainer.setAlpha(0.5F);
                    llSecondContentContainer.setAlpha(0.5F);
                    llMatchcolorList.setAlpha(1F);
                    rlMatchcolorthemeTitle.setAlpha(1F);
                }
            }
        });

        // Switching to theme mode takes the theme's current color and marks its position. Since
        // the mode was just set to 2, the last alpha branch is the one that runs.
        ivMatchcolorTtheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelectType != 2) {
                    Glide.with(getContext()).load(unSelectDrawable).into(ivSelectTitle);
                    Glide.with(getContext()).load(unSelectDrawable).into(ivCustom);
                    Glide.with(getContext()).load(selectDrawable).into(ivMatchcolorTtheme);
                    currentSelectType = 2;
                    tagColorPickAdapter.setSelect(-1);
                    selectColor = MatchColorThemeManager.INSTANCE.getCurrentThemeEventColor();
                    updateMatchColorRingView(flFirstColorSelect, flSecondColorSelect, flThirdColorSelect, flFourthColorSelect, MatchColorThemeManager.INSTANCE.getCurrentColorPos());
                    if (currentSelectType == 0) {
                        rlFirstHeaderContainer.setAlpha(1);
                        rlSecondHeaderContainer.setAlpha(0.5F);
                        llSecondContentContainer.setAlpha(0.5F);

                        boolean loginAndVip = UserManager.isLogin() && UserManager.isVip();
                        if (loginAndVip) {
                            llMatchcolorList.setAlpha(0.5F);
                            rlMatchcolorthemeTitle.setAlpha(0.5F);
                        } else {
                            llMatchcolorList.setAlpha(1F);
                            rlMatchcolorthemeTitle.setAlpha(1F);
                        }
                    } else if (currentSelectType == 1) {
                        rlFirstHeaderContainer.setAlpha(0.5F);
                        rlSecondHeaderContainer.setAlpha(1F);
                        llSecondContentContainer.setAlpha(1F);
                        boolean loginAndVip = UserManager.isLogin() && UserManager.isVip();
                        if (loginAndVip) {
                            llMatchcolorList.setAlpha(0.5F);
                            rlMatchcolorthemeTitle.setAlpha(0.5F);
                        } else {
                            llMatchcolorList.setAlpha(1F);
                            rlMatchcolorthemeTitle.setAlpha(1F);
                        }
                    } else {
                        rlFirstHeaderContainer.setAlpha(0.5F);
                        rlSecondHeaderContainer.setAlpha(0.5F);
                        llSecondContentContainer.setAlpha(0.5F);
                        llMatchcolorList.setAlpha(1F);
                        rlMatchcolorthemeTitle.setAlpha(1F);
                    }
                }
            }
        });

        // In custom mode a saved color not found in the palette leaves no swatch highlighted and
        // is remembered in customColor.
        if (currentSelectType == 0) {
            tagColorPickAdapter.setSelect(-1);
        } else if (currentSelectType == 1) {
            int index = tagColorPickAdapter.getIndexByColor(selectColor);
            if (index >= 0) {
                tagColorPickAdapter.setSelect(index);
            } else {
                tagColorPickAdapter.setSelect(-1);
                customColor = selectColor;
            }
        }
        ImageView pickColorIv = view.findViewById(R.id.pick_color);
        // The picker opens only in custom mode, starting from the current color or a fixed default
        // when none is set. The chosen ARGB long is narrowed with Math.toIntExact and stored as an
        // RGB string. The palette then highlights it by index, which may match no swatch.
        pickColorIv.setOnClickListener(v -> {
            if (currentSelectType == 1) {
                long color = StringUtils.isEmpty(selectColor) ? 0xff46a6fa : ColorUtils.string2Int(selectColor);
                ColorPickerDialog.Companion.showDialog(getContext(), color, new Function1<Long, Unit>() {
                    @Override
                    public Unit invoke(Long pickedColor) {
                        selectColor = ColorUtils.int2RgbString(Math.toIntExact(pickedColor));
                        customColor = selectColor;
                        TagColorPickAdapter tagColorPickAdapter = (TagColorPickAdapter) recyclerView.getAdapter();
                        tagColorPickAdapter.setSelect(tagColorPickAdapter.getIndexByColor(customColor));
                        isEditBgColor = true;
                        return null;
                    }
                });
            }
        });
        tagAddDialog.setContentView(view);
        tagAddDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        tagAddDialog.getBehavior().setSkipCollapsed(true);

        TextView saveTagTx = view.findViewById(R.id.save_tag_tx);
        TextView cancelTagTx = view.findViewById(R.id.cance_tag_tx);
        cancelTagTx.setOnClickListener(v -> tagAddDialog.dismiss());
        saveTagTx.setTextColor(themeColor);
        // Non-VIP users who chose theme mode get the upgrade flow and nothing is saved. Otherwise
        // the sheet closes. A non-empty color in mode 1 or 2 becomes event.bgColor with the
        // matching label; anything else clears bgColor and restores the list-wide label. The event
        // icon is redrawn in every case.
        saveTagTx.setOnClickListener(view1 -> {
            boolean loginAndVip1 = UserManager.isVipNew();
            if (!loginAndVip1 && currentSelectType == 2) {
                UMEvents.INSTANCE.settings(1, 34);
                UMEvents.INSTANCE.settings(4, "视图背景色弹窗");
                VipUtilKt.vipMatchColorTheme(tvUpgradeNow.getContext(), new Function0<Boolean>() {
                    @Override
                    public Boolean invoke() {
                        return true;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        tagAddDialog.dismiss();
                        startMatchColorTheme(getContext());
                        return null;
                    }
                });
            } else {
                tagAddDialog.dismiss();
                if (!StringUtils.isEmpty(selectColor) && currentSelectType > 0) {
                    if (currentSelectType == 1) {
                        tvCalendarBgFrom.setText(getContext().getString(R.string.msg_tomato_setting_customize));
                    } else {
                        tvCalendarBgFrom.setText(getContext().getString(R.string.msg_follow_matchcolortheme));
                    }
                    event.bgColor = selectColor;
                } else {
                    event.bgColor = "";
                    int eventBgFrom1 = SharedUtil.getInstance(getContext()).getInt("EVENT_BG_FROM");
                    String text1 = getContext().getString(R.string.msg_follow_color_picker);
                    switch (eventBgFrom1) {
                        case 2:
                            text1 = getContext().getString(R.string.msg_follow_tag_color);
                            break;
                        case 1:
                            text1 = getContext().getString(R.string.msg_follow_four_quadrant_color);
                            break;
                    }
                    tvCalendarBgFrom.setText(text1);
                }
            }
            initEventIcon();
        });
        tagAddDialog.show();
    }

    /**
     * Opens the match-color theme screen with fromCalendarPage set to true.
     */
    private void startMatchColorTheme(Context context) {
        Intent intent = new Intent(context, MatchColorThemeActivity.class);
        intent.putExtra("fromCalendarPage", true);
        context.startActivity(intent);
    }

    /**
     * Positions 0 to 3 put the selection ring on one circle and clear the others. Any other value,
     * such as the -1 the mode handlers pass, clears all four.
     */
    private void updateMatchColorRingView(FrameLayout flFirstColorSelect, FrameLayout flSecondColorSelect, FrameLayout flThirdColorSelect, FrameLayout flFourthColorSelect, int currentColorPos) {
        if (currentColorPos == 0) {
            flFirstColorSelect.setBackground(createSelectDrawable());
            flSecondColorSelect.setBackground(null);
            flThirdColorSelect.setBackground(null);
            flFourthColorSelect.setBackground(null);
        } else if (currentColorPos == 1) {
            flFirstColorSelect.setBackground(null);
            flSecondColorSelect.setBackground(createSelectDrawable());
            flThirdColorSelect.setBackground(null);
            flFourthColorSelect.setBackground(null);
        } else if (currentColorPos == 2) {
            flFirstColorSelect.setBackground(null);
            flSecondColorSelect.setBackground(null);
            flThirdColorSelect.setBackground(createSelectDrawable());
            flFourthColorSelect.setBackground(null);
        } else if (currentColorPos == 3) {
            flFirstColorSelect.setBackground(null);
            flSecondColorSelect.setBackground(null);
            flThirdColorSelect.setBackground(null);
            flFourthColorSelect.setBackground(createSelectDrawable());
        } else {
            flFirstColorSelect.setBackground(null);
            flSecondColorSelect.setBackground(null);
            flThirdColorSelect.setBackground(null);
            flFourthColorSelect.setBackground(null);
        }
    }

    /**
     * Only reports to UMEvents and sends message 85 to the caller's handler. Nothing is removed
     * from the database here, and the dialog stays open.
     */
    private void deleteEvent() {
        UMEvents.INSTANCE.deleteEvent(5, event.getTitle());
        Message message = Message.obtain();
        message.what = 85;
        if (targetHandler != null) {
            targetHandler.sendMessage(message);
        }
    }

    //设置是否是四象限进来的
    public void setIsFourQuadrant(boolean fourQuadrant) {
        isFourQuadrant = fourQuadrant;
    }

    /**
     * Must be set before saving, since a new event reports this value to UMEvents in
     * doInBackground.
     */
    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    /**
     * Carries the repeat finish date from RepeatFinishSettingDialog and from the repeat label code
     * to the observer. A null value or a date at epoch 0 means the repeat never ends.
     */
    private MutableLiveData<Date> repeatFinishLiveData = new MutableLiveData<>();
    private FragmentActivity repeatFinishOwner = null;
    private Observer<Date> repeatFinishObserver = null;

    /**
     * Needs a FragmentActivity as lifecycle owner, so it unwraps ContextWrapper base contexts up
     * to 5 levels. If none is found, finish-date changes are never observed. The observer is
     * removed when this dialog stops and added again when it starts.
     */
    private void initFinishRepeatLayout(Event event) {
        Activity activity = getOwnerActivity();
        if (activity == null) {
            Context context = getContext();
            int max = 5;
            // Each pass unwraps one ContextWrapper layer. A context that is neither a
            // FragmentActivity nor a wrapper still uses up one of the five passes.
            while (max > 0) {
                if (context instanceof FragmentActivity) {
                    activity = (FragmentActivity) context;
                    break;
                } else if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                max--;
            }
        }
        if (activity instanceof FragmentActivity) {
            repeatFinishOwner = (FragmentActivity) activity;
            // The observer parses the event's current rule each time. It stores a positive date as
            // the finish time and anything else as null, redraws the finish row, and writes the
            // rule back. A rule that does not parse is ignored.
            repeatFinishObserver = date -> {
                EventRepeat repeat = EventRepeat.getEventRepeat(event.getRepeatEvent());
                if (repeat != null) {
                    if (date != null && date.getTime() > 0L) {
                        repeat.setFinishTime(date);
                        handleFinishRepeatLayout(repeat);
                    } else {
                        repeat.setFinishTime(null);
                        handleFinishRepeatLayout(repeat);
                    }
                    event.setRepeatEvent(repeat);
                }
            };
            repeatFinishLiveData.observe(repeatFinishOwner, repeatFinishObserver);
        }
    }

    // 按重复规则刷新结束重复一行及日期标题
    private void handleFinishRepeatLayout(EventRepeat repeat) {
        // Returns early when called before onCreate has bound the layout. The repeat-finish row
        // shows only for a rule whose type is above -1, with the finish date as yyyy-MM-dd or the
        // never text.
        if (viewBinding == null) return;
        boolean hasRepeat = repeat != null && repeat.getType() > -1;
        viewBinding.repeatFinishParent.setVisibility(hasRepeat ? View.VISIBLE : View.GONE);
        if (hasRepeat) {
            if (repeat.getFinishTime() != null) {
                viewBinding.repeatFinishTx.setText(TimeUtils.date2String(repeat.getFinishTime(), "yyyy-MM-dd"));
                viewBinding.repeatFinishTx.setTextColor(themeColor);
            } else {
                viewBinding.repeatFinishTx.setText(viewBinding.repeatFinishTx.getContext().getString(R.string.never));
                viewBinding.repeatFinishTx.setTextColor(viewBinding.repeatFinishTx.getContext().getResources().getColor(R.color.nor_color));
            }
        }
        // The time heading reads start_date for a repeating event unless checkSomeRepeatFinish is
        // true for it, and date otherwise. It is checked against `event`, not the rule passed in.
        String dateText = viewBinding.dialogAddEventTvTime.getContext().getString(R.string.date);
        if (Event.isRepeatEvent(event) && !Event.checkSomeRepeatFinish(event)) {
            dateText = viewBinding.dialogAddEventTvTime.getContext().getString(R.string.start_date);
        }

        viewBinding.dialogAddEventTvTime.setText(dateText);

    }
}
