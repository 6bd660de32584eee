/*
 * Bottom-sheet dialog for quickly creating an event: the user types a title, optionally sets a
 * date, classification, importance and tags, and saves. onCreate inflates the layout, binds the
 * views and seeds one live Event, either the caller's or a new one. After that, the title watcher,
 * the picker adapters (through the internal Handler and its callback) and the date dialog all
 * write into that same Event. When recognition is on, each title change is passed to
 * String2TimeUnit; the recognised range is highlighted and its dates, repeat rule and reminder are
 * copied onto the Event, while firstEvent keeps the starting values to restore when recognition is
 * turned off. saveEvent validates a clone, inserts it on an IO thread when it has no ID yet,
 * notifies the caller's Handler and MainActivity, and then either resets for another entry
 * (pushpin on) or dismisses.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.Context;
import android.content.DialogInterface;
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
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.timeNlp.nlp.String2TimeUnit;
import com.syronor.qsg.util.umeng.UMEvents;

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
 * onCreate must run init before initEvent and the recycler setup, because those steps use the
 * bound views, the handler and a non-null event. The global layout listener added there is removed
 * again in onStop.
 */
public class AddEventDialog extends BottomSheetDialog implements View.OnClickListener {

        /**
         * The pattern has a fixed width, so initTime can slice by index: 0-10 is the date, 5-11 is
         * month-day plus the trailing space, 0-11 is the full date plus that space, and 11-16 is
         * HH:mm.
         */
        private final SimpleDateFormat format_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /**
         * This is the single live object that the title watcher, the three pickers and the date
         * dialog all mutate; saveEvent works on a clone of it.
         */
        private Event event;
        private List<Tag> tags;
        /**
         * initEvent is a copy kept only for an existing repeating event, so that onSuccess can
         * report the old repeat rule. firstEvent is a snapshot taken once per dialog instance;
         * reSetEventTime restores from it.
         */
        private Event initEvent, firstEvent;
        /**
         * handler is created in init with the callback below and is handed to every picker
         * adapter. targetHandler belongs to the caller and receives the what=16 message after a
         * save.
         */
        private Handler handler, targetHandler;
        private View view;
        private TextView event_date_tx, event_classify_tx, classifyStroke, markGuideAdd, markGuidePushpin, picker_tx, importStroke, tagStroke, tagSum;
        private ImageView save_btn, event_classify_ic, event_more_ic, event_import_ic, event_date_ic, event_tag_ic;
        public ImageView ic_pushpin, softinput_ic;
        public EditText event_title_ed;
        private ScrollView picker_layout;
        private RecyclerView picker_recycler;
        private List<Classification> classifications;
        private EventClassifyAdapter eventClassifyAdapter;
        private ConstraintLayout event_classify_linear, event_import_linear, event_tag_linear;
        private EventImportAdapter eventImportAdapter;
        private EventTagAdapter eventTagAdapter;
        /**
         * Holds the IDs of the selected tags; saveEvent and the more button serialise it into the
         * event's tags string, and callback case 65 reads its size.
         */
        private List<String> tagSels;
        /**
         * The current calendar year. The date label drops the year part of any date that falls in
         * this year.
         */
        private int nYear;
        /**
         * Visible window height recorded on the first global layout pass; 0 means it has not been
         * measured yet.
         */
        private int mWindowHeight = 0;
        /**
         * Keyboard height measured once per dialog instance; while it is non-zero, later layout
         * changes are ignored.
         */
        private int softKeyboardHeight;
        private InputMethodManager manager;
        private boolean isFourQuadrant = false;
        /**
         * Classification ID the event had when the dialog was opened. onSuccess compares the saved
         * classification against it to decide whether MainActivity should jump, and the more
         * button falls back to it when the event has none.
         */
        private String catId = "";
        /**
         * editSpanClickCount counts taps toward the two-step clearing of a recognised time; 1
         * means the next qualifying tap clears it. themeColor is read once at construction.
         */
        private int editSpanClickCount = 0, themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
        private Date defaultStartDate, defaultEndDate;
        private Boolean defaultIsAllDay;
        /**
         * Per-dialog switch for title time recognition. It starts from LanguageUtils.isZh() and is
         * turned off for good once the date dialog is cancelled.
         */
        private boolean string2TimeEnable = LanguageUtils.isZh();
        /**
         * Passed through to the analytics calls and to AddEventMoreBottomDialog; the dialog never
         * interprets it itself.
         */
        private int entrance = 0;
        public void setEntrance(int entrance) {
                this.entrance = entrance;
        }

        /**
         * Leaves event, tagSels and targetHandler unset; initEvent later creates an empty Event,
         * and initTagRecycler creates the tag list.
         */
        protected AddEventDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
                super(context, cancelable, cancelListener);
        }

        /**
         * Measures the soft keyboard height from changes in the visible display frame, so the
         * picker panel can take the keyboard's height.
         */
        private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                        Rect r = new Rect();
                        //获取当前界面可视部分
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        //获取可视区域的高度
                        int screenHeight = r.height();

                        // Example: the first pass sees a visible height of 2200 px; when the
                        // keyboard opens it drops to 1400, so softKeyboardHeight becomes 800.
                        if (mWindowHeight == 0) {
                                //如果第一次
                                mWindowHeight = screenHeight;

                        } else if (mWindowHeight != screenHeight && softKeyboardHeight == 0) {
                                softKeyboardHeight = mWindowHeight - screenHeight;
                                // The picker gets a fixed height equal to the keyboard's, with a
                                // LinearLayout.LayoutParams replacing its params. Because
                                // softKeyboardHeight is now non-zero, the size is set only once.
                                picker_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softKeyboardHeight));
                        }
                }
        };
        /**
         * Value supplied by the caller; it is sent back unchanged as arg2 of the save message and
         * passed on to the more dialog.
         */
        private int important;

        /**
         * Receives selections from the picker adapters through handler. Every branch returns
         * false.
         */
        public Handler.Callback callback = new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                        // what=0 sets the importance from arg1 and repaints the importance chip
                        // with initImport.
                        if (msg.what == 0) {
                                event.setImportantState(msg.arg1);
                                initImport();
                                return false;
                        }
                        // what=69 carries an index into classifications as loaded by
                        // initClassifyRecycler, or -1 to clear. The index must be within that
                        // list.
                        if (msg.what == 69) {
                                if (msg.arg1 == -1) {
                                        event.setClassifyEvent("");
                                        event.setClassifyID("");
                                } else {
                                        event.setClassifyEvent(classifications.get(msg.arg1));
                                        event.setClassifyID(classifications.get(msg.arg1).getID());
                                }
                                // initClassify treats an empty ID as "none" and switches to
                                // classification "0", so clearing here ends up on that default.
                                initClassify();
                                return false;
                        }

                        // what=65 repaints the tag chip from the live tagSels. initTag, by
                        // contrast, reads the event's saved tags string.
                        if (msg.what == 65) {
                                // mutate() gives these drawables their own state, so the tints set
                                // below do not spread to other views that load the same resources.
                                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                                Drawable drawableTag = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.classify_sel_ic, null).mutate();
                                // The cast requires tag_stroke's background to be a
                                // GradientDrawable; the outline colour is then changed on that
                                // same instance.
                                GradientDrawable strokeDrawable = (GradientDrawable) tagStroke.getBackground();

                                event_tag_linear.setBackground(drawable);

                                if (tagSels.size() > 0) {
                                        tagSum.setTextColor(themeColor);
                                        tagSum.setText(String.valueOf(tagSels.size()));
                                        tagSum.setVisibility(View.VISIBLE);
                                        // "#1A" in front of an RGB colour is a low alpha byte,
                                        // which gives a faint tint of that colour.
                                        event_tag_linear.getBackground().setTint(Color.parseColor("#1A46A6FA"));
                                        strokeDrawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), themeColor);
                                        drawableTag.setTint(themeColor);
                                } else {
                                        tagSum.setVisibility(View.INVISIBLE);
                                        event_tag_linear.getBackground().setTint(Color.parseColor("#F0F2F5"));
                                        strokeDrawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#7F838A"));
                                        drawableTag.setTint(Color.parseColor("#7F838A"));
                                }
                                tagStroke.setBackground(strokeDrawable);
                                event_tag_ic.setImageDrawable(drawableTag);
                                return false;
                        }
                        return false;
                }
        };

        public AddEventDialog(@NonNull Context context) {
                super(context);
        }

        /**
         * This is the only constructor that creates tagSels and stores the caller's event,
         * importance flags and target handler. The event may be null, in which case initEvent
         * creates one.
         */
        public AddEventDialog(@NonNull Context context, int theme, Event event, int index, int important, boolean isFourQuadrant, Handler targetHandler) {
                super(context, theme);
                tagSels = new ArrayList<>();
                this.event = event;
                this.important = important;
                this.targetHandler = targetHandler;
                this.isFourQuadrant = isFourQuadrant;
                // The classification ID at entry is kept so that a save into a different
                // classification can be detected.
                if (event != null)
                        catId = event.getClassifyID();
        }

        /**
         * Order matters: init binds the views and the handler, initDate sets nYear for initTime,
         * and initEvent guarantees a non-null event before the recycler setups read it.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_event_primary, null, false);
                setContentView(view);
                initThemeColor();
                init();
                initDate();
                initEvent();
                initImportRecycler();
                initClassifyRecycler();
                event_title_ed.requestFocus();
                // getBehavior is configured after super.onCreate. With skipCollapsed the sheet
                // goes from expanded straight to hidden, without a collapsed stop.
                super.onCreate(savedInstanceState);
                getBehavior().setSkipCollapsed(true);
                setDismissWithAnimation(true);
                //监听软键盘高度
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
                initGuide();

        }

        private void initThemeColor() {
                view.findViewById(R.id.dialogAddEventPrimary_edLine).setBackgroundColor(themeColor);
        }

        /**
         * The tag adapter is rebuilt only when it is missing or no tag is selected, so selections
         * survive the re-runs of initEvent that resetDialog triggers.
         */
        private void initTagRecycler() {
                if (eventTagAdapter == null || tagSels == null || tagSels.isEmpty()) {
                        tags = DBOpenHelper.getInstance(getContext()).getTags();
                        tagSels = new ArrayList<>();
                        // Each element of the tags string is parsed as a JSON object string, and
                        // its "ID" is collected. A parse failure stops the loop and keeps only the
                        // IDs gathered before it.
                        if (event.getTags().length() > 0) {   // length > 0 是有效的
                                try {
                                        JSONArray jsonArray = new JSONArray(event.getTags());
                                        JSONObject jsonObject;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                jsonObject = new JSONObject(jsonArray.getString(i));
                                                tagSels.add(jsonObject.getString("ID"));
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }

                        if (tagSels.size() > 0) {
                                tagSum.setText(String.valueOf(tagSels.size()));
                                tagSum.setVisibility(View.VISIBLE);
                        } else {
                                tagSum.setVisibility(View.INVISIBLE);
                        }


                        // The adapter receives the same list object and the dialog's handler; its
                        // selections come back through callback case 65.
                        eventTagAdapter = new EventTagAdapter(tags, tagSels, getContext(), handler);
                }
        }

        /**
         * Loads every classification for the picker. ID stays empty when the event has none or has
         * the -2 marker, so the adapter starts with nothing selected.
         */
        private void initClassifyRecycler() {
                classifications = DBOpenHelper.getInstance(getContext()).getAllClassifications(true);
                String ID = "";
                if (event.getClassifyID().length() > 0 && !event.getClassifyID().equals("-2")) {
                        Classification classification = DBOpenHelper.getInstance(getContext()).getClassficationByID(event.getClassifyID());
                        ID = classification.getID();
                }
                // The list passed here is the one callback case 69 indexes into, so the two must
                // stay the same instance.
                eventClassifyAdapter = new EventClassifyAdapter(classifications, ID, getContext(), handler);


        }

        /**
         * Options come from the import_setting_items string array; the event's current importance
         * is passed as the initial selection.
         */
        private void initImportRecycler() {
                ArrayList<String> importList = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.import_setting_items)));
                eventImportAdapter = new EventImportAdapter(importList, event.getImportantState(), getContext(), handler);
                eventImportAdapter.setIsFourQuadrant(isFourQuadrant);
        }


        private void initDate() {
                // nYear is read once at creation; a dialog kept open across New Year keeps the old
                // year.
                nYear = Calendar.getInstance().get(Calendar.YEAR);
        }

        /**
         * Sets up the live event and every chip, the title and the defaults. It runs from onCreate
         * and again from resetDialog after a pinned save.
         */
        private void initEvent() {
                if (event == null) {
                        event = new Event();
                        initEvent = null;
                } else if (event.getEventID().length() > 0 && event.getRepeatEvent().length() > 0) { //有EventID且是重复事件时，保存原事件副本
                        // The copy is used later by onSuccess, which adds it to the bundle when
                        // the repeat rule changed, and it is handed to the more dialog.
                        initEvent = Event.copy(event);
                } else
                        initEvent = null;
                // The null check takes the snapshot only on the first call. After a pinned save,
                // reSetEventTime still restores the values from when the dialog opened.
                if (firstEvent == null) firstEvent = event.clone();
                initTime();
                initImport();
                initClassify();
                initTagRecycler();
                initTag();
                // An untitled event gets the draft kept in Store. The TextWatcher is already
                // attached at this point, so each setText here also runs the watcher and the time
                // recognition.
                if (event.getTitle().isEmpty()) {
                        if (!Store.INSTANCE.getAddEventName().isEmpty()) {
                                event_title_ed.setText(Store.INSTANCE.getAddEventName());
                        }
                } else event_title_ed.setText(event.getTitle());
                // 设置光标到最后方
                String string = event_title_ed.getText().toString();
                // Re-setting the same text fires the watcher once more; setSelection then places
                // the cursor after the last character.
                event_title_ed.setText(string);
                event_title_ed.setSelection(string.length());
                // When tomato mode is on by default, the tomato length is set to 25.
                if (MmkvUtils.INSTANCE.getSettingTomatoDefaultOpen()) {
                        event.setTomatoSecond(25);
                }
                // The default reminder is re-applied on every initEvent, replacing any reminder
                // that recognition or the date dialog set earlier.
                if (SharedUtil.getInstance(getContext()).getBoolean("DEFAULTOPENREMIND", true)) {
                        // 如果默认开启提醒
                        EventRemindTime et = new EventRemindTime();
                        et.setID(0);
                        // The reminder time comes from the start date as it stands now, after
                        // initTime has set or cleared it.
                        et.setTimeByDate(event.getStartDate());
                        et.setType(Collections.singletonList(0));
                        event.setRemindEvent(et);
                        event.isDefaultRemind = true;
                }

                //初始化状态
                boolean isPin = SharedUtil.getInstance(getContext()).getBoolean("pushpinFixedStatus", false);
                // The pin icon reflects the saved pushpinFixedStatus flag, which decides in
                // onSuccess between resetting and dismissing.
                ic_pushpin.setImageResource(isPin ? R.drawable.ic_pushpin_sel : R.drawable.ic_pushpin_nor);
        }


        /**
         * Paints the classification chip. It also ensures the event always carries a
         * classification, falling back to ID "0" when none is set.
         */
        private void initClassify() {

                GradientDrawable drawable = ((GradientDrawable) classifyStroke.getBackground());

                if (event.getClassifyID().length() > 0) {
                        Classification classification = DBOpenHelper.getInstance(getContext()).getClassficationByID(event.getClassifyID(), 1);
                        Drawable drawable1;
                        // ID "0" gets the collect-box icon; every other classification gets the
                        // generic icon, tinted with its colour.
                        if (classification.getID().equals("0")) {
                                drawable1 = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.collectbox_ic, null).mutate();
                        } else
                                drawable1 = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.classification_ic, null).mutate();
                        drawable1.setTint(Color.parseColor(classification.getColor()));

                        event_classify_ic.setImageDrawable(drawable1);
                        String name = classification.getName();
                        // Long names are cut to 6 characters, e.g. "Household" becomes
                        // "Househ...".
                        if (name.length() > 6) {
                                name = name.substring(0, 6) + "...";
                        }
                        event_classify_tx.setText(name);
                        event_classify_tx.setTextColor(Color.parseColor(classification.getColor()));
                        drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor(classification.getColor()));
                        Drawable drawable2 = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                        event_classify_linear.setBackground(drawable2);
                        // The "#1A" alpha is joined to the colour minus its '#', so the colour
                        // must be in "#RRGGBB" form; "#46A6FA" gives "#1A46A6FA".
                        event_classify_linear.getBackground().setTint(Color.parseColor("#1A" + classification.getColor().substring(1)));

                        event.setClassifyEvent(classification);
                } else {
                        // With no classification, the event is assigned ID "0" and that
                        // classification's record, and the outline takes sel_color.
                        event.setClassifyID("0");
                        event.setClassifyEvent(DBOpenHelper.getInstance(getContext()).getClassficationByID(event.getClassifyID()));
                        drawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), getContext().getResources().getColor(R.color.sel_color));

                }
                classifyStroke.setBackground(drawable);

        }

        /**
         * Paints the importance chip. States 0-3 each have their own icon and colour; any other
         * value, such as an unset state, gets the neutral grey look.
         */
        private void initImport() {

                // A fresh mutated background is set each time, so the tint applied below affects
                // only this chip.
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                GradientDrawable drawableStroke = (GradientDrawable) importStroke.getBackground();

                event_import_linear.setBackground(drawable);

                switch (event.getImportantState()) {
                        case 0:
                                event_import_ic.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.import_4_ic, null));
                                event_import_linear.getBackground().setTint(Color.parseColor("#1A46A6FA"));
                                drawableStroke.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#46A6FA"));
                                break;
                        case 1:
                                event_import_ic.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.import_1_ic, null));
                                event_import_linear.getBackground().setTint(Color.parseColor("#1A62CC85"));
                                drawableStroke.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#62CC85"));
                                break;
                        case 2:
                                event_import_ic.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.import_2_ic, null));
                                event_import_linear.getBackground().setTint(Color.parseColor("#1AF0B858"));
                                drawableStroke.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#F0B858"));
                                break;
                        case 3:
                                event_import_ic.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.import_3_ic, null));
                                event_import_linear.getBackground().setTint(Color.parseColor("#1AF56868"));
                                drawableStroke.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#F56868"));
                                break;
                        default:
                                event_import_ic.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.import_nor_ic, null));
                                event_import_linear.getBackground().setTint(Color.parseColor("#F0F2F5"));
                                drawableStroke.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#7F838A"));
                                break;
                }
                importStroke.setBackground(drawableStroke);

        }

        /**
         * Paints the tag chip from whether the event's tags string is non-empty; it does not count
         * the selections.
         */
        private void initTag() {
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                Drawable drawableTag = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.classify_sel_ic, null).mutate();
                GradientDrawable strokeDrawable = (GradientDrawable) tagStroke.getBackground();
                event_tag_linear.setBackground(drawable);
                if (event.getTags().length() > 0) {
                        event_tag_linear.getBackground().setTint(Color.parseColor("#1A46A6FA"));
                        strokeDrawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#46A6FA"));
                        drawableTag.setTint(Color.parseColor("#46A6FA"));

                } else {
                        event_tag_linear.getBackground().setTint(Color.parseColor("#F0F2F5"));
                        strokeDrawable.setStroke((int) getContext().getResources().getDimension(R.dimen.dp_1), Color.parseColor("#7F838A"));
                        drawableTag.setTint(Color.parseColor("#7F838A"));
                }
                tagStroke.setBackground(strokeDrawable);
                event_tag_ic.setImageDrawable(drawableTag);
        }

        /**
         * Builds the date label. With a start date it formats the range. Without one, a fresh
         * event (empty classifyEvent) gets the default start and the today2 label, and otherwise
         * the dates are cleared.
         */
        private void initTime() {
                if (event.getStartDate() != null) {

                        String startTime = format_all.format(event.getStartDate());
                        String endTime = format_all.format(event.getEndDate());
                        String date;
                        // Comparing the first 10 characters (yyyy-MM-dd) decides between the
                        // single-day and the multi-day formats.
                        if (startTime.substring(0, 10).equals(endTime.substring(0, 10))) {
                                date = judgeDate(event.getStartDate());
                                // judgeDate returns "-1" when the day is not today or one of the
                                // next two days. An explicit date is then used: "05-03 " in the
                                // current year, "2023-05-03 " otherwise, each followed by one more
                                // space.
                                if (date.equals("-1"))
                                        if (Integer.parseInt(startTime.substring(0, 4)) == nYear) {
                                                date = startTime.substring(5, 11) + " ";
                                        } else {
                                                date = startTime.substring(0, 11) + " ";
                                        }
                                if (!event.getAllDay()) {   // 单日且非全天
                                        // A single-day timed event shows one time when start and
                                        // end share the same minute, and otherwise "09:00-10:30".
                                        if (startTime.substring(11, 16).equals(endTime.substring(11, 16))) {
                                                date += startTime.substring(11, 16);
                                        } else {
                                                date = date + startTime.substring(11, 16) + "-" + endTime.substring(11, 16);
                                        }
                                }
                        } else {
                                // Multi-day ranges show the start date, an optional start time and
                                // "-", then the end date and optional end time. The year is
                                // dropped on either side when it matches nYear.
                                if (Integer.parseInt(startTime.substring(0, 4)) == nYear) {
                                        date = startTime.substring(5, 11);
                                } else {
                                        date = startTime.substring(0, 11);
                                }
                                if (event.getAllDay()) {    // 是否为全天
                                        date = date + "-";
                                } else
                                        date = date + " " + startTime.substring(11, 16) + "-";

                                if (Integer.parseInt(endTime.substring(0, 4)) == nYear) {
                                        date += endTime.substring(5, 11);
                                } else {
                                        date += endTime.substring(0, 11);
                                }
                                if (!event.getAllDay()) {   // 是否为全天
                                        date += " " + endTime.substring(11, 16);
                                }
                        }
                        // For a repeating event the repeat description replaces the whole date
                        // label.
                        if (event.getRepeatEvent().length() > 0) {
                                date = getRepeatTx();
                        }
                        event_date_tx.setText(date);
                        event_date_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.clock, themeColor));
                        event_date_tx.setTextColor(themeColor);
                        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                        drawable.setTint(Color.parseColor("#EEF8FE"));
                        view.findViewById(R.id.event_date_ic).setBackground(drawable);
                } else {
                        if (event.getClassifyEvent().isEmpty()) {
                                // 初始化开始开始结束时间
                                long t = System.currentTimeMillis();
                                // The division truncates the time to the most recent midnight UTC
                                // of the epoch; 57600000 ms is 16 h and 28800000 ms is 8 h. At
                                // 17:00 UTC the result is that day's 16:00 UTC, and at 10:00 UTC
                                // it is the previous day's 16:00 UTC. Either way it is the latest
                                // instant at or before now that falls at 16:00 UTC.
                                long today_0 = t / 86400000 * 86400000; // 算出当天零点

                                // 应该添加到当天还是第二天
                                if (t % 86400000 >= 57600000) {
                                        today_0 += 57600000;
                                } else {
                                        today_0 -= 28800000;
                                }

                                // Start and end share the same instant, so the default event has
                                // zero length.
                                event.setStartDate(new Date(today_0));   // 默认毫秒数零点
                                event.setEndDate(new Date(today_0));   // 默认毫秒数零点
                                event_date_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.clock, themeColor));
                                event_date_tx.setTextColor(themeColor);
                                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                                drawable.setTint(Color.parseColor("#EEF8FE"));
                                view.findViewById(R.id.event_date_ic).setBackground(drawable);
                                event_date_tx.setText(getContext().getResources().getString(R.string.today2));

                        } else {
                                // When classifyEvent is set, the dates are cleared instead and the
                                // clock icon turns grey, so the event is saved undated (type 1 in
                                // saveEvent).
                                event_date_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.clock, ViewUtilsKt.toColor(R.color.nor_color)));
                                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_6_gray, null).mutate();
                                drawable.setTint(Color.parseColor("#F0F2F5"));
                                view.findViewById(R.id.event_date_ic).setBackground(drawable);
                                event_date_tx.setText("");
                                event.setStartDate(null);
                                event.setEndDate(null);
                        }
                        // Both no-start branches mark the event all-day and not a period.
                        event.setAllDay(true);
                        event.setPeriod(false);
                }
        }

        /**
         * Describes the repeat rule in words, built from the each/every/day/month/year strings
         * plus the start's day and month. A time suffix is added for timed events.
         */
        private String getRepeatTx() {
                // In this pattern the date takes indices 0-9 and two spaces follow, so
                // substring(12) is the "H:mm" part. For 2024/05/03  9:05 that gives day 3, month 5
                // and suffix "9:05".
                String startTime = new SimpleDateFormat("yyyy/MM/dd  H:mm").format(event.getStartDate());
                int nDay = Integer.parseInt(startTime.substring(8, 10));
                int nMouth = Integer.parseInt(startTime.substring(5, 7));
                int nYear = Integer.parseInt(startTime.substring(0, 4));
                StringBuilder text = new StringBuilder(getContext().getString(R.string.each));

                try {
                        JSONObject jsonObject = new JSONObject(event.getRepeatEvent());
                        int nDistance = Integer.parseInt(jsonObject.getString("repeatDistance"));

                        // An interval above 1 adds the every string and the number, e.g. 3; an
                        // interval of 1 adds nothing here.
                        if (Integer.parseInt(jsonObject.getString("repeatDistance")) > 1) {
                                text.append(getContext().getString(R.string.every) + jsonObject.getString("repeatDistance"));
                        }
                        // Types 0-3 append to the prefix. For an unknown type only the prefix
                        // remains, and a JSON error leaves whatever text was built.
                        switch (jsonObject.getInt("type")) {
                                case 0:
                                        if (nDistance == 1) {
                                                text.append(getContext().getString(R.string.day));
                                        } else {
                                                text.append(getContext().getString(R.string.day) + getContext().getString(R.string.of));
                                        }
                                        break;
                                case 1:
                                        Calendar c = Calendar.getInstance();
                                        c.setTime(event.getStartDate());
                                        // Weekly rules name the weekday of the start date through
                                        // MultyLanguageUtil.
                                        text.append(MultyLanguageUtil.getWeekWhich(c.get(Calendar.DAY_OF_WEEK), false));
                                        break;
                                case 2:
                                        if (nDistance == 1) {
                                                text.append(getContext().getString(R.string.mouth) + nDay + getContext().getString(R.string.day));
                                        } else {
                                                text.append(getContext().getString(R.string.mouth) + getContext().getString(R.string.of) + nDay + getContext().getString(R.string.day));
                                        }
                                        break;
                                case 3:
                                        if (nDistance == 1) {
                                                text.append(getContext().getString(R.string.year) + nMouth + getContext().getString(R.string.mouth) + nDay + getContext().getString(R.string.day));
                                        } else {
                                                text.append(getContext().getString(R.string.year) + getContext().getString(R.string.of) + nMouth + getContext().getString(R.string.mouth) + nDay + getContext().getString(R.string.day));
                                        }
                                        break;
                                case 4:
                                        // Types 4-9 replace the text built so far, including any
                                        // interval prefix.
                                        text = new StringBuilder(getContext().getString(R.string.ebbinghaus));
                                        break;
                                case 5:
                                        text = new StringBuilder(getContext().getString(R.string.work_day));
                                        break;
                                case 6:
                                        // In a non-Chinese locale, types 6 and 7 leave the text
                                        // empty, so a timed event shows only " 9:05".
                                        text = new StringBuilder();
                                        if (LanguageUtils.isZh()) {
                                                text.append("农历每月");
                                        }
                                        break;
                                case 7:
                                        text = new StringBuilder();
                                        if (LanguageUtils.isZh()) {
                                                text.append("农历每年");
                                        }
                                        break;
                                case 8:
                                        text = new StringBuilder();
                                        text.append(LanguageUtils.isZh() ? "周固定" : "Week Fixed");
                                        break;
                                case 9:
                                        text = new StringBuilder();
                                        text.append(LanguageUtils.isZh() ? "月固定" : "Month Fixed");
                                        break;
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                if (!event.getAllDay())
                        text.append(" " + startTime.substring(12));
                return text.toString();
        }


        /**
         * Labels a date relative to the current local day: the today, tomorrow or tomorrow2 string
         * followed by a space, or "-1" otherwise.
         */
        private String judgeDate(Date date) {
                Date d = new Date(System.currentTimeMillis());
                // Adding the device zone's offset before the integer division by 86400000 gives
                // local day numbers, so the label follows the local day.
                TimeZone timeZone = TimeZone.getDefault();
                long t1 = (date.getTime() + timeZone.getOffset(date.getTime())) / 86400000;
                long t2 = (d.getTime() + timeZone.getOffset(d.getTime())) / 86400000;
                String str;
                // The day difference is cast to int. Past days give negative values and fall to
                // the default.
                switch ((int) (t1 - t2)) {
                        case 0:
                                str = MyApp.myApplication.getString(R.string.today) + " ";
                                break;
                        case 1:
                                str = MyApp.myApplication.getString(R.string.tomorrow) + " ";
                                break;
                        case 2:
                                str = MyApp.myApplication.getString(R.string.tomorrow2) + " ";
                                break;
                        default:
                                // "-1" is a sentinel that initTime checks for; it is never shown.
                                // Example: now is 23:50 and the date is 00:30 the next local day,
                                // so the difference is 1 and the label is tomorrow.
                                str = "-1";
                }
                return str;
        }

        /**
         * Binds the views, creates the handler and wires the click and text listeners. It must run
         * before initEvent, which uses all of them.
         */
        private void init() {
                // The handler must exist before initTagRecycler, initImportRecycler and
                // initClassifyRecycler pass it to their adapters.
                handler = new Handler(callback);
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

                // The one recycler is shared by the classification, importance and tag pickers;
                // onClick swaps its adapter.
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
                // The save button is debounced, so rapid taps do not start several saves.
                ClickUtils.applySingleDebouncing(save_btn, this);
                ic_pushpin.setOnClickListener(this);
                event_classify_tx.setOnClickListener(this);
                view.findViewById(R.id.bg_close).setOnClickListener(this);

                //输入文字变化监听
                event_title_ed.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                                if (s.length() > 0) {
                                        // The themed save icon appears while the title has text.
                                        // Until a first event has been added, the button also
                                        // shakes.
                                        save_btn.setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.ic_do_save2, themeColor));
                                        // 未添加过首个事件时抖动保存按钮
                                        if (!MmkvUtils.INSTANCE.isAddFirstEvent())
                                                ViewUtilsKt.shakeAnim(save_btn);
                                } else {
                                        save_btn.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_do_not_save, null));
                                        if (!MmkvUtils.INSTANCE.isAddFirstEvent())
                                                save_btn.clearAnimation();
                                }
                                // Each edit is kept as the draft in Store; initEvent reloads it,
                                // and onSuccess clears it.
                                Store.INSTANCE.setAddEventName(s.toString());
                                // Typing hides the text guide and clears both guide flags, so
                                // neither guide shows again.
                                if (markGuideAdd.getVisibility() == View.VISIBLE) {
                                        markGuideAdd.setVisibility(View.GONE);
                                        MmkvUtils.INSTANCE.setShowAddEventTextGuide(false);
                                        MmkvUtils.INSTANCE.setShowAddEventTextGuide2(false);
                                }
                                // 更新标题
                                event.setTitle(s.toString());
                                // editStringToTime calls setText, which would fire this watcher
                                // again and recurse. Detaching it for that call stops the loop.
                                event_title_ed.removeTextChangedListener(this);
                                editStringToTime(s.toString());
                                event_title_ed.addTextChangedListener(this);
                        }
                });
                // LinkMovementMethod lets the ClickableSpan that editStringToTime adds receive
                // taps.
                event_title_ed.setMovementMethod(LinkMovementMethod.getInstance());
                event_title_ed.setOnClickListener(v -> {
                        // This only counts when the recognised range ends at the end of the title.
                        // The first tap arms the counter; the second turns recognition off,
                        // restores the original time and removes the highlight.
                        if(String2TimeUnit.Companion.getIndex().getSecond() == event_title_ed.getText().toString().length()) {
                                //两段式点击清除字符串功能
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
                // Both the IME Done action and an Enter key-down save directly. This path does not
                // disable save_btn.
                event_title_ed.setOnEditorActionListener((v, actionId, event1) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || (event1 != null && event1.getKeyCode() == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event1.getAction())) {
                                saveEvent();
                                return true;
                        }
                        return false;
                });
        }

        /**
         * Runs time recognition on the title. It highlights the recognised range and copies the
         * recognised dates, repeat rule and reminder onto the event, or restores the original time
         * when no date is found.
         */
        private void editStringToTime(String eventStr) {
                // Returns at once when this dialog turned recognition off or the locale did not
                // enable it, leaving the title plain.
                if (!string2TimeEnable) return;
                String2TimeUnit.Companion.dealWith(eventStr);
                // After dealWith, String2TimeUnit's shared state holds the result; when it reports
                // disabled, nothing is highlighted or changed.
                if (!String2TimeUnit.Companion.getEnable()) {
                        return;
                }
                // The index pair gives the start and end of the recognised range; the spans below
                // and the title stripping in saveEvent both use it.
                Pair<Integer, Integer> index = String2TimeUnit.Companion.getIndex();
                int alpha = ViewUtilsKt.setAlpha(themeColor, 0.2F);
                Spannable eventTitle = new SpannableStringBuilder(eventStr);
                eventTitle.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                                // 不使用默认的链接样式
                        }
                        @Override
                        public void onClick(@NonNull View widget) {
                                // Tapping the highlighted range uses the same two-step counter as
                                // the field's click listener.
                                if (editSpanClickCount > 0) {
                                        editSpanClickCount = 0;
                                        String2TimeUnit.Companion.setEnable(false);
                                        reSetEventTime();
                                        editCleanBackground();
                                } else {
                                        editSpanClickCount += 1;
                                }
                        }
                }, index.getFirst(), index.getSecond(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                eventTitle.setSpan(new ForegroundColorSpan(themeColor), index.getFirst(), index.getSecond(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                eventTitle.setSpan(new BackgroundColorSpan(alpha), index.getFirst(), index.getSecond(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText moves the cursor, so the selection is saved first and restored
                // afterwards. If restoring throws, the cursor goes to the end.
                int startSelection = event_title_ed.getSelectionStart();
                int endSelection = event_title_ed.getSelectionEnd();
                event_title_ed.setText(eventTitle);
                try {
                        event_title_ed.setSelection(startSelection, endSelection);
                } catch (Exception e) {
                        event_title_ed.setSelection(eventStr.length());
                }
                Date startDate = String2TimeUnit.Companion.getStartDate();
                Date endDate = String2TimeUnit.Companion.getEndDate();
                EventRepeat eventRepeat = String2TimeUnit.Companion.getRepeat();
                Boolean isAllDay = String2TimeUnit.Companion.isAllDay();
                if (startDate != null) {
                        // A reversed range is swapped, e.g. start 15:00 and end 14:00 become
                        // 14:00-15:00.
                        if (endDate != null && startDate.getTime() > endDate.getTime()) {
                                Date date = startDate;
                                startDate = endDate;
                                endDate = date;
                        }
                        event.setStartDate(startDate);
                        event.setAllDay(isAllDay);
                        // With no end date, or an end equal to the start, the event gets a
                        // zero-length range at the start date.
                        if (endDate != null && !endDate.equals(startDate)) {
                                event.setEndDate(endDate);
                        } else {
                                event.setEndDate(startDate);
                        }
                        // A recognised repeat rule is applied; otherwise any earlier repeat rule
                        // is cleared.
                        if (eventRepeat != null) {
                                event.setRepeatEvent(eventRepeat);
                        }else {
                                event.setRepeatEvent("");
                        }
                        EventRemindTime eventRemindTime = new EventRemindTime();
                        // All-day results get a 9:00 reminder with type [0] on the start date and
                        // are flagged as a default reminder. Timed results get type [5] with no
                        // explicit time.
                        if (isAllDay) {
                                //是全天。九点提醒
                                eventRemindTime.setTime("9:00");
                                eventRemindTime.setType(Collections.singletonList(0));
                                eventRemindTime.setTimeByDate(event.getSafeStartDate());

                                event.isDefaultRemind = true;
                        } else {
                                //是普通模式，不设置时间
                                eventRemindTime.setType(Collections.singletonList(5));
                        }
                        event.setRemindEvent(eventRemindTime);
                } else {
                        // A title with no recognised start date falls back to the firstEvent
                        // values.
                        reSetEventTime();
                }
                // The label is rebuilt from whatever dates the event now has.
                initTime();
        }

        /**
         * Removes the highlight by replacing the spanned text with a plain string, restores the
         * cursor, and refreshes the date label.
         */
        private void editCleanBackground() {
                        int startSelection = event_title_ed.getSelectionStart();
                        int endSelection = event_title_ed.getSelectionEnd();
                        String eventStr = event_title_ed.getText().toString();
                        // This setText fires the title watcher. The date-dialog cancel path sets
                        // string2TimeEnable to false first, so that call returns without parsing
                        // again.
                        event_title_ed.setText(eventStr);
                        try{
                                event_title_ed.setSelection(startSelection,endSelection);
                        }catch (Exception e){
                                event_title_ed.setSelection(eventStr.length());
                        }
                        initTime();
        }

        //    在关闭时间识别后，需要重新设置时间
        private void reSetEventTime(){
                // Restores only the five time-related fields from the first snapshot; the title,
                // tags, classification and importance keep their current values.
                event.setStartDate(firstEvent.getStartDate());
                event.setEndDate(firstEvent.getEndDate());
                event.setAllDay(firstEvent.getAllDay());
                event.setRemindEvent(firstEvent.getRemindEvent());
                event.setRepeatEvent(firstEvent.getRepeatEvent());
        }

        /**
         * Dispatches all the dialog's clicks. The three picker chips share one panel and recycler,
         * and the buttons open the date dialog, open the more dialog, save, toggle the pin or
         * close.
         */
        @Override
        public void onClick(View v) {
                EventDateSettingDialog eventDateSettingDialog;
                switch (v.getId()) {
                        case R.id.bg_close:
                                dismiss();
                                break;
                        case R.id.event_date_ic:
                        case R.id.event_date_linear:
                        case R.id.event_date_tx:
                                // The date dialog gets the same live event, so its edits apply
                                // directly. Cancelling it rebuilds the label through
                                // editCleanBackground.
                                eventDateSettingDialog = new EventDateSettingDialog(getContext(), R.style.BottomSheetDialog, event);
                                eventDateSettingDialog.setOnCancelListener(dialog -> {
                                        // Cancelling the date dialog turns recognition off for the
                                        // rest of this dialog's life, so typed text cannot
                                        // override the chosen date.
                                        string2TimeEnable = false;
                                        editCleanBackground();
                                        editSpanClickCount = 0;
                                        showSoftInput();
                                });
                                eventDateSettingDialog.show();
                                // The keyboard is hidden after the date dialog is shown, and the
                                // cancel listener brings it back.
                                hideSoftInput();
                                UMEvents.INSTANCE.addEvent(17, 1);
                                UMEvents.INSTANCE.addEventAction(1);
                                break;
                        case R.id.event_classify_ic:
                        case R.id.event_classify_linear:
                        case R.id.event_classify_tx:
                                // Only the stroke of the selected chip is shown. The panel opens
                                // and the recycler switches to that chip's adapter.
                                classifyStroke.setVisibility(View.VISIBLE);
                                importStroke.setVisibility(View.GONE);
                                tagStroke.setVisibility(View.GONE);
                                picker_layout.setVisibility(View.VISIBLE);
                                picker_recycler.setAdapter(eventClassifyAdapter);
                                picker_tx.setText(getContext().getString(R.string.classify_setting));
                                hideSoftInput();
                                UMEvents.INSTANCE.addEvent(17, 4);
                                UMEvents.INSTANCE.addEventAction(4);
                                break;
                        case R.id.event_more_ic:
                                // Tags are serialised before the event is handed over, the same
                                // way saveEvent does it, because the more dialog continues with
                                // this event.
                                if (tagSels.size() > 0) {
                                        JSONArray jsonArray = new JSONArray();
                                        for (String s : tagSels)
                                                jsonArray.put(s);
                                        event.setTags(jsonArray.toString());
                                } else {
                                        event.setTags("");
                                }
                                // An event without a classification falls back to the ID it had
                                // when opened.
                                if (event.getClassifyID().isEmpty())
                                        event.setClassifyID(catId);

                                AddEventMoreBottomDialog addEventMoreBottomDialog = new AddEventMoreBottomDialog(getContext(), R.style.BottomSheetDialog, event, initEvent, important, targetHandler);
                                addEventMoreBottomDialog.setIsFourQuadrant(isFourQuadrant);
                                addEventMoreBottomDialog.setEntrance(entrance);
                                addEventMoreBottomDialog.show();
                                // This dialog is cancelled, which runs the overridden cancel and
                                // hides the keyboard, once the more dialog has taken over.
                                this.cancel();
                                UMEvents.INSTANCE.addEventAction(6);
                                break;
                        case R.id.event_import_ic:
                        case R.id.event_import_linear:
                                tagStroke.setVisibility(View.GONE);
                                classifyStroke.setVisibility(View.GONE);
                                importStroke.setVisibility(View.VISIBLE);
                                picker_layout.setVisibility(View.VISIBLE);
                                picker_recycler.setAdapter(eventImportAdapter);
                                picker_tx.setText(getContext().getString(R.string.import_setting));
                                hideSoftInput();
                                UMEvents.INSTANCE.addEvent(17, 3);
                                UMEvents.INSTANCE.addEventAction(3);
                                break;
                        case R.id.event_tag_ic:
                        case R.id.event_tag_linear:
                                tagStroke.setVisibility(View.VISIBLE);
                                classifyStroke.setVisibility(View.GONE);
                                importStroke.setVisibility(View.GONE);
                                picker_layout.setVisibility(View.VISIBLE);
                                picker_recycler.setAdapter(eventTagAdapter);
                                picker_tx.setText(getContext().getString(R.string.tag_setting));
                                hideSoftInput();
                                UMEvents.INSTANCE.addEvent(17, 2);
                                UMEvents.INSTANCE.addEventAction(2);
                                break;
                        case R.id.save_btn:
                                // Clicking is disabled until saveEvent either fails validation,
                                // which re-enables it, or finishes and then resets or dismisses.
                                save_btn.setClickable(false);
                                saveEvent();
                                break;
                        case R.id.ic_pushpin: {
                                //设置持续添加按钮
                                boolean isPin = SharedUtil.getInstance(getContext()).getBoolean("pushpinFixedStatus", false);
                                // isPin is the value before the toggle, so the icon below shows
                                // the new state.
                                SharedUtil.getInstance(getContext()).put("pushpinFixedStatus", !isPin);
                                ic_pushpin.setImageResource(isPin ? R.drawable.ic_pushpin_nor : R.drawable.ic_pushpin_sel);
                                // The continuous-add guide appears on the first toggle only, and
                                // it is hidden after 8000 ms.
                                if (MmkvUtils.INSTANCE.isShowContinuousAddEventGuide()) {
                                        markGuidePushpin.setBackground(ViewUtilsKt.toDrawable(R.drawable.mark_bl, themeColor));
                                        markGuidePushpin.setVisibility(View.VISIBLE);
                                        MmkvUtils.INSTANCE.setShowContinuousAddEventGuide(false);
                                        ViewUtilsKt.postDelay(() -> {
                                                markGuidePushpin.setVisibility(View.GONE);
                                        }, 8000);
                                }
                                UMEvents.INSTANCE.addEventAction(5);
                                break;
                        }
                }
        }

        /**
         * 保存成功后重置弹窗
         */
        private void resetDialog() {
                // Clearing the title and ID makes the next save take the insert path with a new
                // ID. Dates, classification and tags carry over, and initEvent then re-applies the
                // defaults.
                if (event != null) {
                        event.setTitle("");
                        event.setEventID("");
                } else
                        event = Event.copy(initEvent);
                initEvent();
                event_title_ed.setText("");
                // Clearing the text fires the watcher, which also empties the event title and the
                // Store draft.
                save_btn.setClickable(true);
        }

        /**
         * Validates the clone of the live event against the date order, the title and the repeat
         * length, then inserts it on an IO thread. Every failed check shows a toast, re-enables
         * save_btn and returns.
         */
        private void saveEvent() {
                LogUtils.wTag("geolo", "saveEvent oldEvent", GsonUtils.toJson(event));

                // Selected tag IDs become a JSON array string, and an empty selection becomes "".
                if (tagSels.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (String s : tagSels)
                                jsonArray.put(s);
                        event.setTags(jsonArray.toString());
                } else {
                        event.setTags("");
                }
                // The adjustments below are made on the clone, leaving the live event as the user
                // set it.
                Event savingEvent = event.clone();
                // A missing start or end makes the event type 1 with both dates at epoch 0. A
                // dated event is type 0 and must not end before it starts.
                if (savingEvent.getStartDate() == null || savingEvent.getEndDate() == null) {
                        savingEvent.setType(1);
                        savingEvent.setStartDate(new Date(0));
                        savingEvent.setEndDate(new Date(0));
                } else {
                        savingEvent.setType(0);
                        if (savingEvent.getEndDate().getTime() < savingEvent.getStartDate().getTime()) {
                                Toast.makeText(getContext(), getContext().getString(R.string.end_later_start), Toast.LENGTH_SHORT).show();
                                save_btn.setClickable(true);
                                return;
                        }
                }

                // The title is read from the field, not from the event, so the recognition range
                // can be cut from it.
                String title = event_title_ed.getText().toString();
                if (title.length() == 0) {
                        Toast.makeText(getContext(), getContext().getString(R.string.no_title), Toast.LENGTH_SHORT).show();
                        save_btn.setClickable(true);
                        return;
                }
                // The recognition result is logged for analytics whether or not recognition is
                // active; with no repeat rule the type is -1.
                int type = String2TimeUnit.Companion.getRepeat() == null ?
                        -1 : String2TimeUnit.Companion.getRepeat().getType();
                UMEvents.INSTANCE.addString2Time(title, String2TimeUnit.Companion.getStartDate(), String2TimeUnit.Companion.getEndDate(), type);

                if (string2TimeEnable && String2TimeUnit.Companion.getEnable()) {
                        //移除掉选中的日期时间部分 -> 即自然语言识别部分
                        Pair<Integer, Integer> pair = String2TimeUnit.Companion.getIndex();
                        try {
                                // Example: "call mom tomorrow" with range (9, 17) becomes "call
                                // mom ". If the range does not fit, the full title is kept.
                                title = title.substring(0, pair.getFirst()) + title.substring(pair.getSecond());
                        }catch (Exception e){
                                e.printStackTrace();
                        }
                }
                // A title left empty after stripping is saved as the msg_untitled string.
                savingEvent.setTitle(title.isEmpty()?MyApp.myApplication.getString(R.string.msg_untitled):title);

                // For repeating events, the event's duration must be shorter than one repeat
                // period, and an end of repetition must not fall before the start.
                if (savingEvent.getRepeatEvent().length() > 0) {
                        try {
                                JSONObject jsonObject = new JSONObject(savingEvent.getRepeatEvent());//判断重复周期的时候，重复周期不能小与开始结束时间差。
                                long mTime = savingEvent.getEndDate().getTime() - savingEvent.getStartDate().getTime();
                                int repeatType = jsonObject.getInt("type");
                                // Start parts are read by position from this pattern: year 0-4,
                                // month 4-6, day 6-8, hour 8-10, minute 10-12.
                                String currDate = new SimpleDateFormat("yyyyMMddHHmmSS").format(savingEvent.getStartDate());
                                int nYear = Integer.parseInt(currDate.substring(0, 4));
                                int nMouth = Integer.parseInt(currDate.substring(4, 6));
                                int nDay = Integer.parseInt(currDate.substring(6, 8));
                                int nHour = Integer.parseInt(currDate.substring(8, 10));
                                int nMinute = Integer.parseInt(currDate.substring(10, 12));
                                int nSec = Integer.parseInt(currDate.substring(12, 14));
                                Calendar c = Calendar.getInstance();
                                switch (repeatType) {
                                        // Types 4 and 5 allow a duration of under 24 h (86,400,000
                                        // ms).
                                        case 5:
                                        case 4:
                                                if (mTime >= 1000 * 60 * 60 * 24) {
                                                        Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                                                        save_btn.setClickable(true);
                                                        return;
                                                }
                                                break;
                                        case 0:
                                                // Example: an interval of 2 allows under 172,800,000
                                                // ms, so an event of exactly 48 h is rejected. The
                                                // long cast keeps large intervals from overflowing
                                                // int.
                                                if (mTime >= (long) jsonObject.getInt("repeatDistance") * 1000 * 60 * 60 * 24) {
                                                        Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                                                        save_btn.setClickable(true);
                                                        return;
                                                }
                                                break;
                                        case 1:
                                                // Weekly limit is the interval × 7 days. For an
                                                // interval of 30 that is 18,144,000,000 ms, past int
                                                // range, hence the long arithmetic.
                                                if (mTime >= (long) 24 * 60 * 60 * 1000 * jsonObject.getInt("repeatDistance") * 7) {
                                                        Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                                                        save_btn.setClickable(true);
                                                        return;
                                                }
                                                break;
                                        case 2:
                                                // nMouth is 1-based. Dividing showMouth by 13 adds a
                                                // year only for December, and the month index passed
                                                // to Calendar is the following month counted from 0.
                                                int showMouth = nMouth + 1;
                                                // Example: a start of Jan 31 2024 10:00 gives Feb 29
                                                // 2024 10:00, because the day is clamped by
                                                // judgeDaySum. A December start rolls over to
                                                // January of the next year.
                                                c.set(nYear + showMouth / 13, nMouth == 12 ? 0 : nMouth, Math.min(nDay, judgeDaySum(nYear + showMouth / 13, nMouth == 12 ? 0 : nMouth)), nHour, nMinute, 0);

                                                // Both times are truncated to whole seconds, which
                                                // drops the milliseconds Calendar.getInstance keeps
                                                // from now. The event must end before the next
                                                // occurrence.
                                                if (c.getTime().getTime() / 1000 * 1000 <= savingEvent.getEndDate().getTime() / 1000 * 1000) {
                                                        Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                                                        save_btn.setClickable(true);
                                                        return;
                                                }
                                                break;
                                        case 3:
                                                // Example: a start of Feb 29 2024 08:00 gives Feb 28
                                                // 2025 08:00 as the next yearly occurrence.
                                                c.set(nYear + 1, nMouth - 1, Math.min(nDay, judgeDaySum(nYear + 1, nMouth - 1)), nHour, nMinute, 0);
                                                if (c.getTime().getTime() / 1000 * 1000 <= savingEvent.getEndDate().getTime() / 1000 * 1000) {
                                                        Toast.makeText(getContext(), getContext().getString(R.string.repeat_to_long), Toast.LENGTH_SHORT).show();
                                                        save_btn.setClickable(true);
                                                        return;
                                                }
                                                break;
                                }
                                Date finishTime = null;
                                // A null finish time leaves repeatEnd at 0, which skips the check
                                // below.
                                finishTime = EventRepeat.getFinishTimeFromJsonString(jsonObject.getString("finishTime"));
                                long repeatEnd = 0;
                                if (finishTime != null) {
                                        repeatEnd = finishTime.getTime();
                                }
                                if (repeatEnd < savingEvent.getStartDate().getTime() && repeatEnd != 0) {
                                        Toast.makeText(getContext(), getContext().getString(R.string.end_later_start), Toast.LENGTH_SHORT).show();
                                        save_btn.setClickable(true);
                                        return;
                                }

                        } catch (JSONException e) {
                                // A malformed rule only re-enables the button; the save continues
                                // with the remaining steps.
                                e.printStackTrace();
                                save_btn.setClickable(true);
                        }
                }


                // doInBackground runs on an IO thread, and onSuccess handles UI and notification
                // with its result.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                        @Override
                        public Object doInBackground() throws Throwable {
                                // Only events without an ID are inserted here. Existing events
                                // skip the write and return "is null", which is only logged.
                                if (savingEvent.getEventID().length() == 0) {

                                        // The new ID is the current epoch seconds as a string,
                                        // e.g. 1700000000123 ms gives "1700000000".
                                        savingEvent.setEventID(String.valueOf(System.currentTimeMillis() / 1000)); //设置事件ID
                                        savingEvent.setUt(0);
                                        DBOpenHelper.getInstance(getContext()).addEvent(savingEvent, true);

                                        UMEvents.INSTANCE.addEvent(savingEvent, entrance);
                                        return savingEvent.getEventID();
                                }
                                return "is null";
                        }

                        @Override
                        public void onSuccess(Object result) {
                                LogUtils.wTag("geolo", "**** save new event to database , EventID -> " + result);

                                // The pin flag is read at save time: pinned keeps the dialog open
                                // and resets it, unpinned dismisses it.
                                boolean isPin = SharedUtil.getInstance(getContext()).getBoolean("pushpinFixedStatus", false);
                                if (isPin) {
                                        resetDialog();
                                } else dismiss();
                                // Saving into a classification other than the one the dialog
                                // opened with asks MainActivity to jump to it.
                                if (!catId.equals(savingEvent.getClassifyID())) {
                                        MainActivity.mainActivity.jumpCat(savingEvent.getClassifyID());
                                }

                                Store.INSTANCE.setAddEventName("");
                                // The message carries the saved importance in arg1 and the
                                // caller's important value in arg2, with the event in the bundle.
                                Message msg = Message.obtain();
                                msg.arg1 = savingEvent.getImportantState();  // 象限编号
                                msg.arg2 = important;
                                msg.what = 16;  // 表示添加事件
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("event", savingEvent);
                                // The old copy is included only when the repeat rule changed, so
                                // the receiver can tell the edited rule from the original.
                                if (initEvent != null && !initEvent.getRepeatEvent().equals(savingEvent.getRepeatEvent())) {
                                        bundle.putParcelable("initEvent", initEvent);
                                }
                                // Undated events send 0 here, the epoch date set earlier. The
                                // remind flag is true whenever the reminder string is non-empty.
                                bundle.putLong("startDate", savingEvent.getStartDate().getTime());
                                bundle.putBoolean("remind", savingEvent.getRemindEvent().length() > 0);
                                msg.setData(bundle);
                                // The saved event is also published to the shared view model, when
                                // it exists, before the handler message is sent.
                                if (MainActivity.baseViewModel != null)
                                        MainActivity.baseViewModel.getAddEvent().setValue(savingEvent);
                                if (targetHandler != null)
                                        targetHandler.sendMessage(msg);
                                UMEvents.INSTANCE.addEvent(entrance, isPin ? 2 : 1, 1, savingEvent);
                        }
                });

        }

        /**
         * Returns the length of a month, given as a 0-based index, in a year. Example: 1900 is
         * divisible by 100 but not 400, so February has 28 days; 2000 and 2024 keep 29.
         */
        private int judgeDaySum(int year, int mouth) {
                int[] daySum = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                // "闰年"的条件是：如果"年"数可以被4整除而不能被100整除,或者，"年"数可以被400整除(符合其中1个条件就行)
                if (!((year % 100 == 0 ? year % 400 == 0 : year % 4 == 0 && year % 100 != 0))) {
                        //如果不是闰年，那二月份就是28天
                        daySum[1] = 28;
                }
                // The index must be 0-11; callers convert from the 1-based month first.
                return daySum[mouth];

        }

        /**
         * Hides the keyboard, stops the window from resizing and drops the title focus, so a
         * picker panel can show in its place.
         */
        private void hideSoftInput() {
                manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null)
                        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // With ADJUST_NOTHING the sheet keeps its layout while the keyboard goes, and the
                // picker sized to the keyboard height fills that space.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                event_title_ed.clearFocus();
        }

        /**
         * Refocuses the title, shows the keyboard after a short delay, lets the window resize
         * again and closes the picker panel.
         */
        private void showSoftInput() {
                event_title_ed.requestFocus();

                manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The 200 ms delay gives the focus request time to take effect before the keyboard
                // is asked for.
                if (manager != null)
                        handler.postDelayed(() -> manager.showSoftInput(event_title_ed, InputMethodManager.SHOW_IMPLICIT), 200);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                picker_layout.setVisibility(View.GONE);
        }

        /**
         * Every cancel path, including the more button, hides the keyboard before the sheet
         * closes.
         */
        @Override
        public void cancel() {
                hideSoftInput();
                super.cancel();
        }

        /**
         * Shows at most one guide tip. The first guide takes priority over the second, and either
         * one hides after 8000 ms and clears both flags so neither shows again.
         */
        private void initGuide() {
                if (MmkvUtils.INSTANCE.isShowAddEventTextGuide()) {
                        markGuideAdd.setBackground(ViewUtilsKt.toDrawable(R.drawable.mark_bl, themeColor));
                        markGuideAdd.setText(R.string.msg_enter_things_going_to_do);
                        markGuideAdd.setVisibility(View.VISIBLE);
                        ViewUtilsKt.postDelay(() -> {
                                markGuideAdd.setVisibility(View.GONE);
                                MmkvUtils.INSTANCE.setShowAddEventTextGuide(false);
                                MmkvUtils.INSTANCE.setShowAddEventTextGuide2(false);
                        }, 8000);
                } else if (MmkvUtils.INSTANCE.isShowAddEventTextGuide2()) {
                        markGuideAdd.setBackground(ViewUtilsKt.toDrawable(R.drawable.mark_bl, themeColor));
                        markGuideAdd.setText(R.string.msg_try_new_feature_wake_up_at_8_tomorrow);
                        markGuideAdd.setVisibility(View.VISIBLE);
                        ViewUtilsKt.postDelay(() -> {
                                markGuideAdd.setVisibility(View.GONE);
                                MmkvUtils.INSTANCE.setShowAddEventTextGuide(false);
                                MmkvUtils.INSTANCE.setShowAddEventTextGuide2(false);
                        }, 8000);
                }
        }


        /**
         * Runs when the dialog stops: it resets the shared recognition state and detaches the
         * keyboard listener.
         */
        @Override
        protected void onStop() {
                super.onStop();
                // String2TimeUnit's enable flag is shared state that the two-step clear turns off,
                // so it is switched back on for the next dialog.
                String2TimeUnit.Companion.setEnable(true);
                //移除监听
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
}
