/*
 * Shows a dialog that reschedules one Event and changes its classification, then saves it. The
 * view code builds quick-date slots and classification chips; a tap on either writes straight into
 * the live event object. A full-list bottom sheet reports its choice back through a Handler whose
 * callback moves the chip highlight. The confirm button saves on an IO thread, compared against a
 * snapshot taken at construction. The result comes back as a broadcast, an optional jump in
 * MainActivity, analytics calls and the dialog closing.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.EventClassifyAdapter;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.bottomdialog.EventDateSettingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ArrangeDialog extends Dialog implements View.OnClickListener {

    private View view;
    private TextView selectDate;
    private TextView selectMenu;
    private TextView cancelBtn, sureBtn;
    private TextView today_bg, tomorrow_bg, tomorrow2_bg;
    private ImageView today_ic, tomorrow_ic, tomorrow2_ic;
    private TextView today_tx, tomorrow_tx, tomorrow2_tx;
    private FlexboxLayout flexBoxLayout;

    /**
     * The live event that every date and classification tap mutates; it is what gets saved and
     * compared on confirm.
     */
    private Event event;
    /**
     * A copy taken before any edit. It supplies the original start and end passed to the database
     * update, the time of day reused by the quick-date slots, and the classification compared
     * after saving.
     */
    private Event initEvent;

    /**
     * A second snapshot, passed with the edited event to the analytics call so the before and
     * after states can be compared.
     */
    private Event cloneEvent;


    public ArrangeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets the three event fields, and onCreate reads them through initTime
     * and initClassification.
     */
    public ArrangeDialog(@NonNull Context context, Event event) {
        super(context);
        this.initEvent=Event.copy(event);
        this.event = event;
        cloneEvent = event.clone();
    }

    protected ArrangeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and set before init() looks up its child views, and mHandler is
        // created before the More chip can hand it to the adapter; init() must run before
        // initEvent(), which styles views that init() looks up.
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_arrange, null, false);
        setContentView(view);
        super.onCreate(savedInstanceState);
        mHandler = new Handler(callback);
        init();
        initEvent();
        Drawable myFabSrc = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_12_white, null);
        getWindow().setBackgroundDrawable(myFabSrc);
    }

    /**
     * Draws the date slots and classification chips from the current event state, then tints the
     * confirm button with the theme color.
     */
    private void initEvent() {
        initTime();
        initClassification();
        sureBtn.setTextColor((int) ThemeManager.INSTANCE.getCurrentThemeColor());
    }

    /**
     * The classifications shown as chips, in chip order; index i here matches index i in
     * classificationTxs.
     */
    private List<Classification> classifications = new ArrayList<>();
    /**
     * Index into classificationTxs of the highlighted chip; when it equals the last index, the
     * More chip is highlighted.
     */
    private int selIndex;//选中的index
    /**
     * One TextView per entry in classifications plus the More chip appended last, so its size is
     * always classifications.size() + 1.
     */
    public List<TextView> classificationTxs = new ArrayList<>();

    /**
     * Rebuilds all chips from scratch, clearing both lists and the layout first, so a repeated
     * call cannot leave stale or duplicate chips.
     */
    private void initClassification() {
        classifications.clear();
        classificationTxs.clear();
        flexBoxLayout.removeAllViews();
        List<Classification> classificationList = DBOpenHelper.getInstance(getContext()).getAllClassificationsNormal();
        // The label lets break leave the whole if block once the event's own classification is
        // found. It is then placed first and selIndex becomes 0; if no match is found, selIndex
        // keeps its current value, which is 0 on a first build.
        loop:
        if (event.getClassifyID().length() > 0) {
            for (Classification classification : classificationList) {
                if (classification.getID().equals(event.getClassifyID())) {
                    classifications.add(classification);
                    selIndex = 0;
                    break loop;
                }
            }
        }
        // Fills up to six chips in total, skipping the event's own classification because it was
        // added first. Example: nine classifications with the event's fourth gives chips 4, 1, 2,
        // 3, 5, 6, then More at index 6.
        for (Classification classification : classificationList) {
            if (!classification.getID().equals(event.getClassifyID())) {
                classifications.add(classification);
            }
            if (classifications.size() == 6) {
                break;
            }
        }
        for (int i = 0; i < classifications.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(classifications.get(i).getName());
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_14));
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    (int) (getContext().getResources().getDimension(R.dimen.dp_36)));
            layoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.dp_12));
            layoutParams.leftMargin = (int) (getContext().getResources().getDimension(R.dimen.dp_6));
            layoutParams.rightMargin = (int) (getContext().getResources().getDimension(R.dimen.dp_6));
            textView.setLayoutParams(layoutParams);
            int padding_vertical = (int) getContext().getResources().getDimension(R.dimen.dp_8);
            int padding_horizontal = (int) getContext().getResources().getDimension(R.dimen.dp_12);
            textView.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);

            // The selected chip gets a mutated copy of the fill drawable, so tinting it does not
            // tint other users of the same resource, and selectMenu shows its name.
            if (i == selIndex) {
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_10_sel, null).mutate();
                drawable.setTint(getCurrentThemeColor());
                textView.setBackground(drawable);
                selectMenu.setText(classifications.get(i).getName());
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.cor_10_stroke_1);
                textView.setTextColor(getContext().getResources().getColor(R.color.nor_color));
            }

            // The chip's position comes from indexOf on classificationTxs, which lines up with
            // classifications because both are appended in the same order. A tap on the already
            // highlighted chip does nothing.
            textView.setOnClickListener(view -> {
                if (selIndex != classificationTxs.indexOf(view)) {
                    Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_10_sel, null).mutate();
                    drawable.setTint(getCurrentThemeColor());
                    view.setBackground(drawable);
                    selectMenu.setText(classifications.get(classificationTxs.indexOf(view)).getName());
                    ((TextView) view).setTextColor(getContext().getResources().getColor(R.color.white));

                    // The previously highlighted chip is restored to its resting style; the More
                    // chip rests as a white fill with theme-colored text, every other chip as an
                    // outline with normal text.
                    if (selIndex == classificationTxs.size() - 1) {
                        Drawable moreChipBg = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_10_sel, null);
                        if (moreChipBg != null) {
                            moreChipBg.mutate();
                            moreChipBg.setTint(getContext().getResources().getColor(R.color.white));
                        }
                        classificationTxs.get(selIndex).setBackground(moreChipBg);
                        classificationTxs.get(selIndex).setTextColor(getCurrentThemeColor());
                    } else {
                        classificationTxs.get(selIndex).setBackgroundResource(R.drawable.cor_10_stroke_1);
                        classificationTxs.get(selIndex).setTextColor(getContext().getResources().getColor(R.color.nor_color));
                    }
                    // selIndex must be updated only after the old chip was restored above, because
                    // the restore step reads the old value.
                    selIndex = classificationTxs.indexOf(view);
                    event.setClassifyID(classifications.get(classificationTxs.indexOf(view)).getID());
                }
            });
            classificationTxs.add(textView);
            flexBoxLayout.addView(textView);
        }

        // The More chip is always added last and has no entry in classifications; the code relies
        // on its index being classificationTxs.size() - 1.
        TextView textView = new TextView(getContext());
        textView.setText(getContext().getResources().getString(R.string.more));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_14));
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                (int) (getContext().getResources().getDimension(R.dimen.dp_36)));
        layoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.dp_12));
        layoutParams.leftMargin = (int) (getContext().getResources().getDimension(R.dimen.dp_6));
        layoutParams.rightMargin = (int) (getContext().getResources().getDimension(R.dimen.dp_6));
        textView.setLayoutParams(layoutParams);
        int padding_vertical = (int) getContext().getResources().getDimension(R.dimen.dp_8);
        int padding_horizontal = (int) getContext().getResources().getDimension(R.dimen.dp_12);
        textView.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_10_sel, null).mutate();
        drawable.setTint(getContext().getResources().getColor(R.color.white));
        textView.setBackground(drawable);
        textView.setTextColor((int) ThemeManager.INSTANCE.getCurrentThemeColor());
        // Opens the full classification list in a bottom sheet, expanded and 0.95 of the real
        // screen height, for example 1824 px on a 1920 px display.
        textView.setOnClickListener(view -> {
            View classificationView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_classification_select, null, false);
            Point point = new Point();
            getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
            classificationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (point.y * 0.95)));
            classificationDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
            classificationDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            classificationDialog.setContentView(classificationView);

            classificationView.findViewById(R.id.cancelTx).setOnClickListener(v -> {
                classificationDialog.cancel();
            });
            List<Classification> list = DBOpenHelper.getInstance(getContext()).getAllClassificationsNormal();
            // The adapter receives the event's current classification ID and mHandler, and a
            // choice made there reaches the callback below as message 69.
            EventClassifyAdapter adapter = new EventClassifyAdapter(list, event.getClassifyID(), getContext(), mHandler);
            ((RecyclerView) classificationView.findViewById(R.id.recyclerView)).setAdapter(adapter);
            ((RecyclerView) classificationView.findViewById(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            classificationDialog.show();

        });
        classificationTxs.add(textView);//更多
        flexBoxLayout.addView(textView);
    }

    /**
     * Set only when the More chip is tapped; the callback cancels it, which is safe because
     * messages come only from the adapter created together with it.
     */
    private BottomSheetDialog classificationDialog;

    private Handler mHandler;
    // Receives the classification picked in the full list dialog
    private Handler.Callback callback = msg -> {
        // Message 69 carries the picked classification's "id" and "name" in its data bundle; the
        // event is updated and the sheet closed before the chip highlight moves.
        switch (msg.what) {
            case 69:
                Bundle data = msg.getData();
                String id = data.getString("id");
                String name = data.getString("name");
                event.setClassifyID(id);
                selectMenu.setText(name);
                classificationDialog.cancel();
                // Called with selIndex as the position, so the chip that was highlighted returns
                // to its resting style.
                changeClassification(selIndex, false);
                int index = -1;
                for (int i = 0; i < classifications.size(); i++) {
                    if (classifications.get(i).getID().equals(id)) {
                        index = i;
                        break;
                    }
                }
                // A classification that has no chip of its own moves the highlight to the More
                // chip. Example: with six chips plus More, picking an unlisted one selects index
                // 6.
                if (index == -1) {
                    index = classificationTxs.size() - 1;
                }
                changeClassification(index, true);
                selIndex = index;
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; a plain Handler does
        // nothing more with it.
        return false;
    };

    @ColorInt
    private int getCurrentThemeColor() {
        return (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    }

    /**
     * Redraws the four date slots and the date label from the event. The three fixed slots compare
     * calendar days as strings built by format, for now plus 0, 1 and 2 times 86,400,000 ms.
     */
    private void initTime() {
        today_ic.getDrawable().setTint(getCurrentThemeColor());
        tomorrow_ic.getDrawable().setTint(getCurrentThemeColor());
        tomorrow2_ic.getDrawable().setTint(getCurrentThemeColor());
        dateMore_ic.getDrawable().setTint(getCurrentThemeColor());
        String todayStr = format.format(new Date(System.currentTimeMillis()));
        String tomorrowStr = format.format(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24));
        String tomorrow2Str = format.format(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 2));
        // Resets the previously highlighted slot (tracked by selTx, selBg and selIcon) to plain
        // text on an untinted white background before a new slot is chosen.
        selTx.setTextColor((int) (getContext().getResources().getColor(R.color.nor_color)));
        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_12_white, null).mutate();
        selBg.setBackground(drawable);
        selIcon.getDrawable().setTint(getCurrentThemeColor());

        // Any type other than 0 shows the no-time label and leaves every slot unhighlighted.
        if (event.getType() != 0) {
            selectDate.setText(getContext().getResources().getString(R.string.no_time));
            return;
        }

        String eventStr = format.format(event.getStartDate());
        selectDate.setText(getClockTx());
        Drawable thisDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_12_white, null).mutate();
        thisDrawable.setTint(getCurrentThemeColor());

        // The first ten characters of format are the yyyy.MM.dd part, so this compares days and
        // ignores the time. Example: a start at 09:30 on the day after today matches tomorrowStr
        // and highlights the tomorrow slot.
        if (todayStr.substring(0, 10).equals(eventStr.substring(0, 10))) {
            today_tx.setTextColor(getCurrentThemeColor());
            today_ic.getDrawable().setTint((int) (getContext().getResources().getColor(R.color.white)));
            today_bg.setBackground(thisDrawable);
            // The highlighted slot is remembered so the next call can reset it at the top of this
            // method.
            selIcon = today_ic;
            selTx = today_tx;
            selBg = today_bg;
        } else if (tomorrowStr.substring(0, 10).equals(eventStr.substring(0, 10))) {
            tomorrow_tx.setTextColor(getCurrentThemeColor());
            tomorrow_ic.getDrawable().setTint((int) (getContext().getResources().getColor(R.color.white)));
            tomorrow_bg.setBackground(thisDrawable);
            selIcon = tomorrow_ic;
            selTx = tomorrow_tx;
            selBg = tomorrow_bg;
        } else if (tomorrow2Str.substring(0, 10).equals(eventStr.substring(0, 10))) {
            tomorrow2_tx.setTextColor(getCurrentThemeColor());
            tomorrow2_ic.getDrawable().setTint((int) (getContext().getResources().getColor(R.color.white)));
            tomorrow2_bg.setBackground(thisDrawable);
            selIcon = tomorrow2_ic;
            selTx = tomorrow2_tx;
            selBg = tomorrow2_bg;
        } else {
            dateMore_tx.setTextColor(getCurrentThemeColor());
            dateMore_ic.getDrawable().setTint((int) (getContext().getResources().getColor(R.color.white)));
            dateMore_bg.setBackground(thisDrawable);
            selIcon = dateMore_ic;
            selTx = dateMore_tx;
            selBg = dateMore_bg;
        }
    }

    /**
     * The currently highlighted date slot's parts; init() points them at the today slot so the
     * first reset has a target.
     */
    private TextView selBg;
    private ImageView selIcon;
    private TextView selTx;
    private TextView dateMore_bg, dateMore_tx;
    private ImageView dateMore_ic;
    /**
     * Its first ten characters hold the day, which initTime compares as plain strings.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);

    /**
     * Looks up every view, makes the dialog the click listener for all date slots and the confirm
     * button, and gives each icon its own mutated drawable so initTime's tinting affects only that
     * icon.
     */
    private void init() {
        selectDate = view.findViewById(R.id.selectDate);
        selectMenu = view.findViewById(R.id.selectMenu);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(view -> cancel());
        sureBtn = view.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(this);
        flexBoxLayout = view.findViewById(R.id.flexBoxLayout);
        today_bg = view.findViewById(R.id.today_bg);
        today_bg.setOnClickListener(this);
        tomorrow_bg = view.findViewById(R.id.tomorrow_bg);
        tomorrow_bg.setOnClickListener(this);
        tomorrow2_bg = view.findViewById(R.id.tomorrow2_bg);
        tomorrow2_bg.setOnClickListener(this);
        dateMore_bg = view.findViewById(R.id.dateMore_bg);
        dateMore_bg.setOnClickListener(this);
        today_tx = view.findViewById(R.id.today_tx);
        tomorrow_tx = view.findViewById(R.id.tomorrow_tx);
        tomorrow2_tx = view.findViewById(R.id.tomorrow2_tx);
        dateMore_tx = view.findViewById(R.id.dateMore_tx);

        today_ic = view.findViewById(R.id.today_ic);
        today_ic.setOnClickListener(this);
        Drawable today_ic_drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.today_ic, null).mutate();
        today_ic.setImageDrawable(today_ic_drawable);


        tomorrow_ic = view.findViewById(R.id.tomorrow_ic);
        tomorrow_ic.setOnClickListener(this);
        Drawable tomorrow_ic_drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.tomorrow_ic, null).mutate();
        tomorrow_ic.setImageDrawable(tomorrow_ic_drawable);

        tomorrow2_ic = view.findViewById(R.id.tomorrow2_ic);
        tomorrow2_ic.setOnClickListener(this);
        Drawable tomorrow2_drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.tomorrow2_ic, null).mutate();
        tomorrow2_ic.setImageDrawable(tomorrow2_drawable);

        dateMore_ic = view.findViewById(R.id.dateMore_ic);
        dateMore_ic.setOnClickListener(this);
        Drawable more_ic_drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.more_ic, null).mutate();
        dateMore_ic.setImageDrawable(more_ic_drawable);

        selBg = today_bg;
        selIcon = today_ic;
        selTx = today_tx;
    }

    /**
     * Builds the date label from TimeUtil's start (and, when isKuatian() is true, end) day text
     * plus hour:minute values. getAllDay shows days only, isTimePeriod shows a start and an end
     * time, and other cases show the start time only.
     */
    private String getClockTx() {
        String start = TimeUtil.INSTANCE.judgeDate(event.getStartDate());
        // When isKuatian() is true the label shows both days, as start-end or as start and end
        // each followed by its time.
        if (event.isKuatian()) {
            String end = TimeUtil.INSTANCE.judgeDate(event.getEndDate());
            if (event.getAllDay()) {
                return start + "-" + end;
            } else if (event.isTimePeriod()) {
                return start + TimeUtil.INSTANCE.getValueByCalendar(event.getStartDate(), Calendar.HOUR_OF_DAY) + ":" +
                        TimeUtil.INSTANCE.getValueByCalendar(event.getStartDate(), Calendar.MINUTE) + "-" + end +
                        TimeUtil.INSTANCE.getValueByCalendar(event.getEndDate(), Calendar.HOUR_OF_DAY) + ":" +
                        TimeUtil.INSTANCE.getValueByCalendar(event.getEndDate(), Calendar.MINUTE);
            } else {
                return start + "-" + end + " " + TimeUtil.INSTANCE.getValueByCalendar(event.getStartDate(), Calendar.HOUR_OF_DAY) + ":" +
                        TimeUtil.INSTANCE.getValueByCalendar(event.getStartDate(), Calendar.MINUTE);
            }
        } else {
            // Otherwise only the start day is shown, with no time, a start-end time range or a
            // single start time.
            if (event.getAllDay()) {
                return start;
            } else if (event.isTimePeriod()) {
                return start + " " + TimeUtil.INSTANCE.getValueByCalendar(event.getStartDate(), Calendar.HOUR_OF_DAY) + ":" +
                        TimeUtil.INSTANCE.getValueByCalendar(event.getStartDate(), Calendar.MINUTE) + "-" +
                        TimeUtil.INSTANCE.getValueByCalendar(event.getEndDate(), Calendar.HOUR_OF_DAY) + ":" +
                        TimeUtil.INSTANCE.getValueByCalendar(event.getEndDate(), Calendar.MINUTE);
            } else {
                return start + " " + TimeUtil.INSTANCE.getValueByCalendar(event.getStartDate(), Calendar.HOUR_OF_DAY) + ":" +
                        TimeUtil.INSTANCE.getValueByCalendar(event.getStartDate(), Calendar.MINUTE);
            }
        }
    }


    /**
     * Every click first builds todayTime: today's date carrying the hour, minute, second and
     * millisecond of the original start. The quick slots therefore keep the time of day. Example:
     * an original 14:30 start plus a tap on the tomorrow slot sets start and end to tomorrow at
     * 14:30.
     */
    @Override
    public void onClick(View view) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(initEvent.getSafeStartDate());

        int hour, minute, second, millis;
        hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        minute = mCalendar.get(Calendar.MINUTE);
        second = mCalendar.get(Calendar.SECOND);
        millis = mCalendar.get(Calendar.MILLISECOND);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millis);
        long todayTime = calendar.getTimeInMillis();

        switch (view.getId()) {
            case R.id.today_bg:
            case R.id.today_ic:
                event.setStartDate(new Date(todayTime));
                event.setEndDate(new Date(todayTime));
                event.setType(0);
                initTime();
                break;

            case R.id.tomorrow_bg:
            case R.id.tomorrow_ic:
                // The three quick slots add 0, 1 or 2 days of 86,400,000 ms to todayTime, set
                // start equal to end and type 0, then redraw the slots.
                event.setStartDate(new Date(todayTime + 60 * 60 * 24 * 1000));
                event.setEndDate(new Date(todayTime + 60 * 60 * 24 * 1000));
                event.setType(0);
                initTime();
                break;

            case R.id.tomorrow2_bg:
            case R.id.tomorrow2_ic:
                event.setStartDate(new Date(todayTime + 60 * 60 * 24 * 1000 * 2));
                event.setEndDate(new Date(todayTime + 60 * 60 * 24 * 1000 * 2));
                event.setType(0);
                initTime();
                break;

            case R.id.dateMore_bg:
            case R.id.dateMore_ic:
                // The detailed date dialog receives the same event object, and dismissing it
                // redraws the slots and label from whatever state the event then holds.
                EventDateSettingDialog dialog = new EventDateSettingDialog(getContext(), R.style.BottomSheetDialog, event);
                dialog.setOnDismissListener(dialog1 -> {
                    initTime();
                });
                dialog.show();
                break;
            case R.id.sureBtn:
                // The button stays unclickable until onSuccess, which blocks a second save while
                // the first is running.
                view.setClickable(false);
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Pair<Event, Integer>>() {
                    @Override
                    public Pair<Event, Integer> doInBackground() {
                        int applied = 1;
                        // The update is given the original start and end from initEvent, not the
                        // edited ones.
                        Date startDate = initEvent.getStartDate(), endDate = initEvent.getEndDate();
                        //校验是否在实例之前修改！
                        if (Event.isRepeatEvent(event)) {
                            // For a repeating event, a new start earlier than both the original
                            // start and the start stored in the database sets applied to -1, and
                            // nothing is written.
                            Date target = event.getStartDate();
                            if (target.before(startDate)
                                    && target.before(DBOpenHelper.getInstance().getEvent(event.getEventID()).getStartDate())) {
                                applied = -1;
                            }
                        }
                        // The saved event is the first item returned by the update, or null when
                        // the write was skipped or returned nothing.
                        List<Event> newEvents = applied <= 0 ? null : Event.updateEventToDB(Collections.singletonList(event),
                                startDate, endDate, true);
                        Event saveEvent = applied <= 0 || newEvents == null || newEvents.isEmpty() ? null : newEvents.get(0);
                        return new Pair<>(saveEvent, applied);
                    }

                    @Override
                    public void onSuccess(Pair<Event, Integer> saveEventPair) {
                        // The button is made clickable again and then, whatever the outcome, the
                        // dialog is cancelled at the end.
                        view.setClickable(true);
                        Event saveEvent = saveEventPair.first;
                        if (saveEvent != null) {
                            // On a successful save an explicit broadcast goes to
                            // EventChangeBroadcastReceiver and the edit is logged for analytics.
                            getContext().sendBroadcast(new Intent(getContext(), EventChangeBroadcastReceiver.class));
                            UMEvents.INSTANCE.editEvent1(4, new ArrayList<>(), "");
                            // MainActivity switches to the new classification only when its static
                            // instance exists and is a valid context, and the classification
                            // differs from the one before editing.
                            if (MainActivity.mainActivity != null && ViewUtilsKt.isValidContextForGlide(MainActivity.mainActivity)
                                    && !StringUtils.equals(initEvent.getClassifyID(), saveEvent.getClassifyID())) {
                                MainActivity.mainActivity.jumpCat(saveEvent.getClassifyID());
                            }

                            UMEvents.INSTANCE.editEvent(1, 4);
                            UMEvents.INSTANCE.editEvent(getContext(), cloneEvent, event);
                        } else if (saveEventPair.second < 0) {   //不允许在开始时间之前活动结束之后修改
                            // A null result with applied still 1 shows no message and just closes
                            // the dialog.
                            Toast.makeText(getContext(), getContext().getString(R.string.msg_nosupported_modify_before_the_start_day), Toast.LENGTH_SHORT).show();
                        }
                        ArrangeDialog.this.cancel();
                    }
                }, 10);
                break;
        }
    }

    /**
     * Restyles one chip. Selecting gives a theme-filled chip with white text; deselecting restores
     * the resting style, which differs for the More chip at the last index.
     */
    private void changeClassification(int position, boolean isSelect) {
        TextView textView = classificationTxs.get(position);
        if (isSelect) {
            Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_10_sel, null).mutate();
            drawable.setTint(getCurrentThemeColor());
            textView.setBackground(drawable);
            textView.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            // This branch styles classificationTxs.get(selIndex); the callback passes selIndex as
            // position, so both name the same chip.
            if (position != classificationTxs.size() - 1) {
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_10_stroke_1, null).mutate();
                GradientDrawable gradientDrawable = ((GradientDrawable) drawable);
                classificationTxs.get(selIndex).setBackground(gradientDrawable);
                //文字颜色
                classificationTxs.get(selIndex).setTextColor(getContext().getResources().getColor(R.color.nor_color));
            } else {
                // The More chip's resting look is a white-tinted fill with theme-colored text, the
                // same as it is given in initClassification.
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_10_sel, null).mutate();
                drawable.setTint(getContext().getResources().getColor(R.color.white));
                textView.setBackground(drawable);
                textView.setTextColor(getCurrentThemeColor());
            }
        }
    }
}
