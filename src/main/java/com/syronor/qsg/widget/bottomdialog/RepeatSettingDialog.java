/*
 * Shows a bottom sheet where the user picks how an event repeats, and an optional end date,
 * starting from a given start date and an existing EventRepeat. The user can pick a preset row
 * from a RecyclerView, which reports back through an internal Handler, or build a custom rule in
 * CustomRepeatDialog. Both paths edit the passed-in EventRepeat in place, rebuild the summary
 * text, and recompute the default end date when the end switch is on. On confirm, the rule as
 * JSON, the summary title and, for a custom rule, its first occurrence time go to the caller's
 * Handler as a message with what 3.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.EventRepeatAdapter;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.ui.dialog.CustomRepeatDialog;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SimpleCalendarUtil;
import com.syronor.qsg.vip.VipConfig;
import com.syronor.qsg.widget.dialog.CalendarDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for confirm, cancel, the end-date text and the custom-rule row,
 * and as the change listener for the end-date switch.
 */
public class RepeatSettingDialog extends BottomSheetDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View view;
    private Handler handler;
    private Handler targetHandle;
    private RecyclerView repeat_recycler;
    private ConstraintLayout widget_layout;
    private TextView repeat_tx;
    private TextView widget_repeat_tx;
    private Switch duplicate_sw;
    private TextView end_time_tx;
    private ConstraintLayout end_layout;
    /**
     * date is the event start. widgetDate starts equal to it and is replaced by the first
     * occurrence that widgetRepeat works out for a custom rule.
     */
    private Date date;
    private Date widgetDate;
    /**
     * Start date parts with a 1-based month, since every use passes temp_mouth - 1 to Calendar.
     */
    private int temp_year;
    private int temp_mouth;
    private int temp_day;
    /**
     * Edited directly by every selection, so the caller's object has already changed before
     * confirm is pressed.
     */
    private EventRepeat eventRepeat;
    /**
     * Stays true only while init runs, so that checking the switch there does not replace the
     * stored finish time with a computed default.
     */
    private boolean first = true;
    /**
     * Weekday index of the start date in the user's week order (Sunday-first or not). Set in
     * initRecycler and read by updateRepeatTx and by widgetRepeat's weekly case.
     */
    private int week;
    /**
     * End date parts as parsed by setEnd, with a 1-based month; they preset the calendar picker.
     */
    private int endYear;
    private int endMouth;
    private int endDay;
    private TextView sure_tx;
    private TextView cancel_tx;
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    /**
     * Only stores values here, because the views do not exist until onCreate inflates the layout.
     */
    public RepeatSettingDialog(@NonNull Context context, int theme, Date date, int temp_year, int temp_mouth, int temp_day, EventRepeat eventRepeat, Handler handler) {
        super(context, theme);
        this.temp_year = temp_year;
        this.date = date;
        this.widgetDate = date;
        this.temp_mouth = temp_mouth;
        this.temp_day = temp_day;
        this.eventRepeat = eventRepeat;
        targetHandle = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_event_repeat_setting, null, false);
        // init must run before initRecycler: it creates handler, which the adapter receives, and
        // it binds the views that initRecycler fills in.
        init();
        initRecycler();
        setContentView(view);
        super.onCreate(savedInstanceState);
        // Opens fully expanded, and skipCollapsed makes a downward drag hide the sheet instead of
        // stopping at the peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        setCanceledOnTouchOutside(true);
        getBehavior().setSkipCollapsed(true);
    }

    private void initRecycler() {
        boolean hiddenChineseCalendar = MultyLanguageUtil.isHiddenChineseCalendar();
        String[] repeats_data;
        if (hiddenChineseCalendar) {
            repeats_data = getContext().getResources().getStringArray(R.array.event_repeat_kins_hide_lunar);
        } else {
            repeats_data = getContext().getResources().getStringArray(R.array.event_repeat_kins);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, so March gives 2, which becomes "03" after the +1 and zero
        // padding. The day gets the same two-digit padding.
        int i = calendar.get(Calendar.MONTH);
        String mouth = "" + (i + 1);
        if ((i + 1) < 10) {
            mouth = "0" + mouth;
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayText = "" + day;
        if (day < 10) {
            dayText = "0" + dayText;
        }
        week = calendar.get(Calendar.DAY_OF_WEEK);
        // Maps the platform weekday to an index in the user's week order, which is read later
        // against the week or week_2 arrays.
        week = MultyLanguageUtil.getDayOfWeekIndex(week, SharedUtil.getInstance(getContext()).getBoolean("SUNDAYFIRST"));
        String week_str = MultyLanguageUtil.getWeekWhich(calendar.get(Calendar.DAY_OF_WEEK), false);
        // Row 2 is weekly, 3 monthly and 4 yearly. Each gets the start's weekday, day or month and
        // day appended, so a start on 09 March reads as monthly (09) and yearly (Mar 09).
        repeats_data[2] += "(" + week_str + ")";
        if (LanguageUtils.isZh()) {
            repeats_data[3] = ((getContext().getString(R.string.msg_monthly) + "(" + dayText + "日)"));
            repeats_data[4] = ((getContext().getString(R.string.msg_yearly) + "(" + mouth + "月" + dayText + "日)"));
        } else {
            repeats_data[3] = ((getContext().getString(R.string.msg_monthly) + "(" + dayText + ")"));
            repeats_data[4] = ((getContext().getString(R.string.msg_yearly) + "(" + MultyLanguageUtil.getSimpleMonth(mouth) + " " + dayText + ")"));
        }
        // Rows 7 and 8 get lunar suffixes only when the lunar rows are shown and the language is
        // Chinese. If parsing fails, the plain labels stay.
        if (!hiddenChineseCalendar && LanguageUtils.isZh()) {
            try {
                SimpleCalendarUtil.Element element = SimpleCalendarUtil.getCalendarDetail(date);
                // A lunar day of 30 is labelled as the last day of the lunar month, not by its
                // number.
                if (element.lDay == 30) {
                    repeats_data[7] += "（农历最后一天）";
                } else {
                    repeats_data[7] += "（农历" + element.cDay + "）";
                }
                repeats_data[8] += "（" + element.lMonthChinese + "月" + element.cDay + "）";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Row 0 is "no repeat" and type t sits at row t + 1, so type -1 selects row 0 and weekly
        // (type 1) selects row 2. A custom rule selects no row (-1).
        EventRepeatAdapter eventRepeatAdapter = new EventRepeatAdapter(getContext(),
            new ArrayList<>(Arrays.asList(repeats_data)),
            eventRepeat.isCustom() ? -1 : eventRepeat.getType() + 1, handler);
        repeat_recycler.setAdapter(eventRepeatAdapter);
        repeat_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Without a repeat the end-date controls are dimmed and the switch is unchecked.
        if (eventRepeat.getType() == -1) {
            endClickableChange(false);
            repeat_tx.setText(getContext().getString(R.string.no_any_repeat));
            widget_repeat_tx.setText("");
        } else {
            endClickableChange(true);
            if (!eventRepeat.isCustom()) {
                repeat_tx.setText(getContext().getString(R.string.repeat) + ":" + repeats_data[(eventRepeat.getType() + 1)]);
                widget_repeat_tx.setText("");
            } else {
                // At this point widgetDate still equals the start date, so the custom summary uses
                // the start's day, month and weekday.
                String widget = updateRepeatTx();
                repeat_tx.setText(widget);
                // drop the leading "repeat:" label
                if (LanguageUtils.isZh())
                    widget_repeat_tx.setText(widget.substring(3));
                else
                    widget_repeat_tx.setText(widget.substring(7));
            }
        }
    }

    private void endClickableChange(boolean clickable) {
        if (clickable) {
            end_layout.setAlpha(1f);
            end_layout.setClickable(true);
            duplicate_sw.setClickable(true);
        } else {
            // Unchecking the switch fires onCheckedChanged. That runs repeatSWChange(false), which
            // clears the end text and the finish time.
            end_layout.setAlpha(0.3f);
            end_layout.setClickable(false);
            duplicate_sw.setClickable(false);
            duplicate_sw.setChecked(false);
        }
    }

    /**
     * Builds the summary for a custom rule, such as "Repeat:" + each + " 2 " + unit. Types 0 to 3
     * are daily, weekly, monthly and yearly, 8 is week fixed, 9 is month fixed, and any other type
     * gets only the prefix.
     */
    private String updateRepeatTx() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String time;
        if (eventRepeat.isCustom()) {
            time = simpleDateFormat.format(widgetDate);
        } else {
            time = simpleDateFormat.format(date);
        }
        // Parses the fixed "yyyy/MM/dd" layout by position. For "2024/03/09" the day is 9 and the
        // month is 3.
        int day = Integer.parseInt(time.substring(8));
        int month = Integer.parseInt(time.substring(5, 7));
        int year = Integer.parseInt(time.substring(0, 4));
        StringBuilder stringBuilder = new StringBuilder(getContext().getString(R.string.repeat) + ":");
        stringBuilder.append(getContext().getString(R.string.each));
        if (!LanguageUtils.isZh())
            stringBuilder.append(" ");
        // A distance of 1 is implied by "each", so only larger distances are written, for example
        // "each 3".
        if (eventRepeat.getRepeatDistance() > 1) {
            stringBuilder.append(String.valueOf(eventRepeat.getRepeatDistance()));
            if (!LanguageUtils.isZh())
                stringBuilder.append(" ");
        }
        switch (eventRepeat.getType()) {
            case 0:
                stringBuilder.append(getContext().getString(R.string.many_days));
                break;
            case 1:
                if (LanguageUtils.isZh())
                    stringBuilder.append(getContext().getString(R.string.msg_weeks) + " " + getContext().getString(R.string.week) +
                        MultyLanguageUtil.getChineseWeekWhich(week, true, SharedUtil.getInstance(getContext()).getBoolean("SUNDAYFIRST")));
                else {
                    String weekStr = MultyLanguageUtil.getDayOfWeekStr(week, SharedUtil.getInstance(getContext()).getBoolean("SUNDAYFIRST"));
                    stringBuilder.append(getContext().getString(R.string.msg_weeks) + " " + weekStr);
                }
                break;
            case 2:
                stringBuilder.append(getContext().getString(R.string.msg_months) + " " + day);
                if (LanguageUtils.isZh())
                    stringBuilder.append(getContext().getString(R.string.day));
                break;
            case 3:
                if (LanguageUtils.isZh())
                    stringBuilder.append(getContext().getString(R.string.msg_years) + " " + month + getContext().getString(R.string.mouth) + day + getContext().getString(R.string.day));
                else
                    stringBuilder.append(getContext().getString(R.string.msg_years) + " " + MultyLanguageUtil.getSimpleMonth(month + "") + " " + day);
                break;
            case 9:
                if (LanguageUtils.isZh())
                    stringBuilder.append("月固定");
                else
                    stringBuilder.append("Month Fixed");
                break;
            case 8:
                if (LanguageUtils.isZh())
                    stringBuilder.append("周固定");
                else
                    stringBuilder.append("Week Fixed");
                break;
        }
        return stringBuilder.toString();
    }


    private void init() {
        // Messages from the adapter go through callback, so selection handling runs on this
        // dialog's looper.
        handler = new Handler(callback);
        repeat_tx = view.findViewById(R.id.repeat_tx);
        widget_repeat_tx = view.findViewById(R.id.widget_repeat_tx);
        repeat_recycler = view.findViewById(R.id.repeat_recycler);
        widget_layout = view.findViewById(R.id.widget_layout);
        widget_layout.setOnClickListener(this);
        duplicate_sw = view.findViewById(R.id.duplicate_sw);
        duplicate_sw.setOnCheckedChangeListener(this);
        end_time_tx = view.findViewById(R.id.end_time_tx);
        end_time_tx.setOnClickListener(this);
        end_layout = view.findViewById(R.id.end_layout);
        sure_tx = view.findViewById(R.id.sure_tx);
        sure_tx.setTextColor(themeColor);
        sure_tx.setOnClickListener(this);
        cancel_tx = view.findViewById(R.id.cancel_tx);
        cancel_tx.setOnClickListener(this);
        // An existing finish time turns the switch on and shows that date. While first is true,
        // the listener fired by setChecked does not set a finish time itself, and the next two
        // lines put the stored date into the end fields.
        if (eventRepeat.getFinishTime() != null) {
            try {
                duplicate_sw.setChecked(true);
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                setEnd(dateFormat.format(eventRepeat.getFinishTime()));
                end_time_tx.setText(dateFormat.format(eventRepeat.getFinishTime()));
            } catch (Exception e) {
                // A failure while restoring the end date closes the dialog instead of showing
                // partial state.
                dismiss();
            }
        } else {
            duplicate_sw.setChecked(false);
            end_time_tx.setText("");
        }
        // From here on, toggling the switch or changing the rule writes computed end dates into
        // the finish time.
        first = false;
        // The VIP badge on the custom-repeat row shows only for non-VIP users.
        if (VipConfig.isVip()) {
            view.findViewById(R.id.dialogEventRepeatSetting_customRepeatVip).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.dialogEventRepeatSetting_customRepeatVip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * what 0 is a preset pick, with arg1 holding the type. what 1 carries a custom rule Bundle in
     * the same shape as the CustomRepeatDialog result.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case 0:
                    int type = message.arg1;
                    updateRepeat(type);
                    if (type == -1) {
                        repeat_tx.setText(getContext().getString(R.string.no_any_repeat));
                        endClickableChange(false);
                    } else {
                        endClickableChange(true);
                        // The adapter row for type t is t + 1, matching the index scheme used when
                        // the adapter was built.
                        repeat_tx.setText(getContext().getString(R.string.repeat) + ":" + ((EventRepeatAdapter) repeat_recycler.getAdapter()).getSel(type + 1));
                    }
                    widget_repeat_tx.setText("");
                    break;
                case 1:
                    ((EventRepeatAdapter) repeat_recycler.getAdapter()).setSelIndex(-1);
                    widgetRepeat(message.getData());
                    endClickableChange(true);
                    break;
            }
            // Returning false lets Handler.handleMessage run afterwards. For a plain Handler that
            // method does nothing.
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.end_time_tx:
                showCalendarDialog();
                break;
            case R.id.sure_tx:
                // A finish time at or before the start date (a custom repeat's first date) blocks
                // confirmation with a toast, and the dialog stays open.
                if (eventRepeat.getFinishTime() != null) {
                    if (eventRepeat.isCustom()) {
                        if (widgetDate.getTime() >= eventRepeat.getFinishTime().getTime()) {
                            Toast.makeText(getContext(), getContext().getString(R.string.endDate_early_startDate), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (date.getTime() >= eventRepeat.getFinishTime().getTime()) {
                            Toast.makeText(getContext(), getContext().getString(R.string.endDate_early_startDate), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // what 3 marks the result message for the caller's Handler. The Bundle holds
                // "eventRepeat", "title" and sometimes "time".
                Message msg = Message.obtain();
                msg.what = 3;
                Bundle bundle = new Bundle();
                // No repeat is sent as an empty string, not as JSON.
                if (eventRepeat.getType() == -1) {
                    bundle.putString("eventRepeat", "");
                } else {
                    bundle.putString("eventRepeat", eventRepeat.toJson());
                }
                bundle.putString("title", repeat_tx.getText().toString());
                // Only a custom rule sends its first occurrence, since a preset starts on the
                // event's own date.
                if (eventRepeat.isCustom())
                    bundle.putLong("time", widgetDate.getTime());
                msg.setData(bundle);
                targetHandle.sendMessage(msg);
                dismiss();
                break;
            case R.id.cancel_tx:
                dismiss();
                break;
            case R.id.widget_layout:
                // The custom dialog opens with the current rule and first date. Its result goes
                // through the same path as a what 1 message.
                CustomRepeatDialog.Companion.showDialog(getContext(), eventRepeat, widgetDate

                    , resultBundle -> {
                        EventRepeatAdapter adapter = (EventRepeatAdapter) repeat_recycler.getAdapter();

                        // The adapter is null-checked here, unlike in callback.
                        if (adapter != null)
                            adapter.setSelIndex(-1);
                        widgetRepeat(resultBundle);
                        endClickableChange(true);
                        // The result callback must return a value, and nothing is needed, so it
                        // returns null.
                        return null;
                    });
                break;
        }
    }

    private void updateRepeat(int type) {
        // A preset resets the rule: it is no longer custom and its distance is 1. The distance
        // flag is set only for types 0 to 3.
        eventRepeat.setType(type);
        eventRepeat.setCustom(false);
        if (type >= 0 && type < 4) {
            eventRepeat.setDistanceSelected(true);
        } else {
            eventRepeat.setDistanceSelected(false);
        }
        eventRepeat.setCustom(false);
        eventRepeat.setRepeatDistance(1);
        // The default end date depends on the type, so it is recomputed from the switch's current
        // state.
        repeatSWChange(duplicate_sw.isChecked());
    }

    /**
     * Sets or clears the end date. When it is on, the default is picked by repeat type from the
     * start date (or from the custom first date), always at 23:59:59 so the end day is included.
     */
    private void repeatSWChange(boolean checked) {
        String time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        if (eventRepeat.isCustom()) {
            time = simpleDateFormat.format(widgetDate);
        } else {
            time = simpleDateFormat.format(date);
        }
        int day = Integer.parseInt(time.substring(8));
        int month = Integer.parseInt(time.substring(5, 7));
        int year = Integer.parseInt(time.substring(0, 4));
        // With no repeat the switch cannot keep an end date, so the finish time is cleared.
        if (checked && eventRepeat.getType() != -1) {
            Calendar calendar = Calendar.getInstance();
            Date endDate = null;
            // default end date depends on the repeat type
            switch (eventRepeat.getType()) {
                case 0:
                case 4:
                case 5:
                    // This is one month later minus a day. Passing the 1-based month as the
                    // 0-based Calendar month moves it on one month. For 2024/03/15 this gives
                    // 2024/04/14. For 2024/12/15 it gives 2025/01/14. For 2024/03/01, day 0 rolls
                    // back to 2024/03/31 under Calendar's lenient default.
                    calendar.set(year + ((month == 12) ? 1 : 0), (month == 12) ? 0 : month, day - 1, 23, 59, 59);
                    endDate = calendar.getTime();
                    end_time_tx.setText(simpleDateFormat.format(endDate));
                    break;
                case 1:
                    // This is two months later on the same day. For 2024/03/15 it gives
                    // 2024/05/15. Month 11 wraps to January of the next year and month 12 to
                    // February. Days the target month lacks roll forward, so 2024/12/31 gives
                    // 2025/03/03.
                    calendar.set(year + ((month > 10) ? 1 : 0), (month > 10) ? month - 11 : month + 1, day, 23, 59, 59);
                    endDate = calendar.getTime();
                    end_time_tx.setText(simpleDateFormat.format(endDate));
                    break;
                case 2:
                case 6:
                    // This is the same day one year later, for example 2024/03/15 to 2025/03/15.
                    calendar.set(year + 1, month - 1, day, 23, 59, 59);
                    endDate = calendar.getTime();
                    end_time_tx.setText(simpleDateFormat.format(endDate));
                    break;
                case 3:
                case 7:
                    // This is the same day five years later, for example 2024/03/15 to 2029/03/15.
                    calendar.set(year + 5, month - 1, day, 23, 59, 59);
                    endDate = calendar.getTime();
                    end_time_tx.setText(simpleDateFormat.format(endDate));
                    break;
            }
            // endDate stays null for any type with no case above, such as 8 and 9. In that case the
            // end date and finish time are cleared.
            if (endDate != null) {
                setEnd(simpleDateFormat.format(endDate));
                // Outside init, the computed default becomes the finish time. During init the
                // stored finish time is kept.
                if (!first) {
                    eventRepeat.setFinishTime(endDate);
                }
            } else {
                end_time_tx.setText("");
                eventRepeat.setFinishTime(null);
            }
        } else {
            end_time_tx.setText("");
            eventRepeat.setFinishTime(null);
        }
    }

    private void showCalendarDialog() {
        // The picker opens on the current end date parts, with a 1-based month.
        CalendarDialog calendarDialog = new CalendarDialog(getContext(), endYear, endMouth, endDay);
        calendarDialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(),
                R.drawable.cor_12_white, null));
        // The chosen date is read in the cancel listener, so closing the picker is what applies
        // its year, month and day.
        calendarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                endYear = ((CalendarDialog) dialogInterface).year;
                endMouth = ((CalendarDialog) dialogInterface).mouth;
                endDay = ((CalendarDialog) dialogInterface).day;
                Calendar calendar = Calendar.getInstance();
                // The picker's month is 1-based, so it is shifted for Calendar. The time is set to
                // 23:59:59 to match the defaults in repeatSWChange.
                calendar.set(endYear, endMouth - 1, endDay, 23, 59, 59);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                end_time_tx.setText(simpleDateFormat.format(calendar.getTime()));
                eventRepeat.setFinishTime(calendar.getTime());
            }
        });
        calendarDialog.show();
    }

    /**
     * Parses "yyyy/MM/dd" by position, so "2025/04/14" gives 2025, 4 and 14.
     */
    private void setEnd(String date) {
        endYear = Integer.parseInt(date.substring(0, 4));
        endMouth = Integer.parseInt(date.substring(5, 7));
        endDay = Integer.parseInt(date.substring(8, 10));
    }

    /**
     * Applies a custom rule Bundle ("type", "repeatDistance", "skip", plus "week", "day", "mouth"
     * or "fixedArr" as the type needs). It works out the rule's first occurrence into widgetDate,
     * writes both summary texts, and then recomputes the default end.
     */
    private void widgetRepeat(Bundle bundle) {
        eventRepeat.setType(bundle.getInt("type"));
        eventRepeat.setRepeatDistance(bundle.getInt("repeatDistance"));
        eventRepeat.setCustom(true);
        eventRepeat.setSkipHolidays(bundle.getBoolean("skip"));
        StringBuilder stringBuilder = new StringBuilder(getContext().getString(R.string.repeat) + ":" + getContext().getString(R.string.each));
        if (!LanguageUtils.isZh())
            stringBuilder.append(" ");
        if (eventRepeat.getRepeatDistance() > 1) {
            stringBuilder.append(eventRepeat.getRepeatDistance());
            if (!LanguageUtils.isZh())
                stringBuilder.append(" ");
        }
        Calendar calendar = Calendar.getInstance();
        switch (bundle.getInt("type")) {
            case 0:
                if (eventRepeat.getRepeatDistance() > 1)
                    stringBuilder.append(getContext().getString(R.string.msg_days));
                else
                    stringBuilder.append(getContext().getString(R.string.msg_down_day));
                // A daily rule starts on the start date itself, cut to whole seconds. For example,
                // 1712345678901 ms becomes 1712345678000.
                widgetDate = new Date(date.getTime() / 1000 *1000);
                break;
            case 1:
                String week = bundle.getString("week");
                List<String> current_weeks;
                if (SharedUtil.getInstance(getContext()).getBoolean("SUNDAYFIRST"))
                    current_weeks = Arrays.asList(getContext().getResources().getStringArray(R.array.week));
                else
                    current_weeks = Arrays.asList(getContext().getResources().getStringArray(R.array.week_2));
                // days from the start date to the chosen weekday
                int int_week;
                // Counts days forward to the chosen weekday and wraps past the week's end. From
                // index 4 to index 1 is 7 - 4 + 1 = 4 days. From 2 to 5 is 3 days. The same day is
                // 0.
                if (this.week > current_weeks.indexOf(week)) {
                    int_week = 7 - this.week + current_weeks.indexOf(week);
                } else if (this.week < current_weeks.indexOf(week)) {
                    int_week = current_weeks.indexOf(week) - this.week;
                } else
                    int_week = 0;
                // Calendar.set keeps the current milliseconds, so the /1000*1000 below drops them
                // to get exact midnight before whole days are added.
                calendar.set(temp_year, temp_mouth - 1, temp_day, 0, 0, 0);
                widgetDate = new Date(calendar.getTime().getTime() / 1000 * 1000 + int_week * 24 * 60 * 60 * 1000);
                Calendar widget_calendar = Calendar.getInstance();
                widget_calendar.setTime(widgetDate);
                String unit;
                if (eventRepeat.getRepeatDistance() > 1)
                    unit = getContext().getString(R.string.msg_weeks);
                else
                    unit = getContext().getString(R.string.msg_down_week);
                // The local week, which shadows the field, is reused to hold the weekday name of
                // the computed first date for the summary.
                week = MultyLanguageUtil.getWeekWhich(widget_calendar.get(Calendar.DAY_OF_WEEK), false);
                stringBuilder.append(unit + " ");
                stringBuilder.append(week);
                break;
            case 2:
                int day_month = bundle.getInt("day");
                // If the chosen day has already passed this month, the search starts next month,
                // and months too short for the day are skipped. For a start on the 31st of January
                // 2024 with day 30, February (29 days) is skipped, giving 30 March 2024.
                if (temp_day > day_month) {
                    // the chosen day has passed, take the next month that has it
                    int year_month = temp_year;
                    int next_mouth;
                    if (temp_mouth < 12) {
                        next_mouth = temp_mouth + 1;
                    } else {
                        next_mouth = 1;
                        year_month++;
                    }
                    while (judgeDaySum(temp_year, next_mouth - 1) < day_month) {
                        next_mouth++;
                    }
                    calendar.set(year_month, next_mouth - 1, day_month, 0, 0, 0);
                } else if (temp_day < day_month) {
                    int cur_mouth = temp_mouth;
                    while (judgeDaySum(temp_year, cur_mouth - 1) < day_month) {
                        cur_mouth++;
                    }
                    calendar.set(temp_year, cur_mouth - 1, day_month, 0, 0, 0);
                } else {
                    calendar.set(temp_year, temp_mouth - 1, temp_day, 0, 0, 0);
                }
                // Midnight of the computed day, with leftover milliseconds cut off.
                widgetDate = new Date(calendar.getTime().getTime() / 1000 * 1000);
                Calendar monthWarn_calendar = Calendar.getInstance();
                monthWarn_calendar.setTime(widgetDate);
                int widget_day = monthWarn_calendar.get(Calendar.DAY_OF_MONTH);
                String dayText = "" + widget_day;
                if (widget_day < 10) {
                    dayText = "0" + dayText;
                }
                String monthWarn;
                if (eventRepeat.getRepeatDistance() > 1)
                    monthWarn = getContext().getString(R.string.msg_months);
                else
                    monthWarn = getContext().getString(R.string.msg_down_month);
                stringBuilder.append(monthWarn + " ");
                stringBuilder.append(dayText);
                if (LanguageUtils.isZh())
                    stringBuilder.append("日");
                break;
            case 3:
                int mouth_year = bundle.getInt("mouth");
                int day_year = bundle.getInt("day");
                // A month and day earlier than the start's moves to next year. With a start on
                // 06/10, choosing 03/05 gives the next year's 03/05, and choosing 06/10 keeps this
                // year.
                if (mouth_year < temp_mouth || (mouth_year == temp_mouth && day_year < temp_day)) {
                    calendar.set(temp_year + 1, mouth_year - 1, day_year, 0, 0, 0);
                } else {
                    calendar.set(temp_year, mouth_year - 1, day_year, 0, 0, 0);
                }
                widgetDate = new Date(calendar.getTime().getTime() / 1000 * 1000);
                Calendar yearWarn_calendar = Calendar.getInstance();
                yearWarn_calendar.setTime(widgetDate);
                String yearWarn_mouth = "" + (yearWarn_calendar.get(Calendar.MONTH) + 1);
                if ((yearWarn_calendar.get(Calendar.MONTH) + 1) < 10) {
                    yearWarn_mouth = "0" + yearWarn_mouth;

                }
                // The label is read back from the calendar, so it shows the date the lenient
                // calendar settled on, such as 03/01 for 02/29 in a non-leap year.
                day_year = yearWarn_calendar.get(Calendar.DAY_OF_MONTH);
                String yearWarn_d = "" + day_year;
                if (day_year < 10) {
                    yearWarn_d = "0" + yearWarn_d;
                }
                if (LanguageUtils.isZh())
                    yearWarn_mouth += "月";
                String date_year;
                if (LanguageUtils.isZh())
                    date_year = yearWarn_mouth + yearWarn_d + "日";
                else
                    date_year = MultyLanguageUtil.getSimpleMonth(yearWarn_mouth) + " " + yearWarn_d;
                String unit_year;
                if (eventRepeat.getRepeatDistance() > 1)
                    unit_year = getContext().getString(R.string.msg_years);
                else
                    unit_year = getContext().getString(R.string.msg_down_year);
                stringBuilder.append(unit_year + " " + date_year);
                break;
            case 9:
                // Fixed weekly and monthly rules keep their chosen days as the given string and
                // leave widgetDate unchanged.
                eventRepeat.setFixedArr(bundle.getString("fixedArr"));
                if (LanguageUtils.isZh())
                    stringBuilder.append("月固定");
                else
                    stringBuilder.append("Month Fixed");
                break;
            case 8:
                eventRepeat.setFixedArr(bundle.getString("fixedArr"));
                if (LanguageUtils.isZh())
                    stringBuilder.append("周固定");
                else
                    stringBuilder.append("Week Fixed");
                break;
        }
        repeat_tx.setText(stringBuilder.toString());
        // drop the leading "repeat:" label
        if (LanguageUtils.isZh())
            widget_repeat_tx.setText(stringBuilder.toString().substring(3));
        else
            widget_repeat_tx.setText(stringBuilder.toString().substring(7));
        // The first occurrence may have moved, so the default end date is recomputed from it.
        repeatSWChange(duplicate_sw.isChecked());
    }

    /**
     * How far a start moves to fall on the day of a custom rule's first date (the "time" handed
     * back), at its own time of day: 0 but for a yearly rule on another day.
     */
    public static long shiftToDay(Date start, long time) {
        // Copies the calendar day of time onto start and keeps start's time of day. For a start of
        // 10 March 09:30 and a time of 15 March 00:00, the result is 15 March 09:30, which returns
        // 432000000 ms (five days) if there is no clock change in between.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar moved = Calendar.getInstance();
        moved.setTime(start);
        moved.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return moved.getTimeInMillis() - start.getTime();
    }

    // number of days in the given month (0-based); the year is offset by 2000 for the leap year check
    private int judgeDaySum(int year, int mouth) {
        int[] days = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        year += 2000;
        // Adding 2000 leaves the leap test unchanged because 2000 is a multiple of 400. So 2024
        // becomes 4024, which is leap, and 2023 becomes 4023, which is not, whether the year is
        // given in full or as an offset.
        boolean isLeap = ((year % 100 == 0) ? (year % 400 == 0) : (year % 4 == 0 && year % 100 != 0));
        if (!isLeap) {
            days[1] = 28;
        }
        // mouth is 0-based, so index 1 is February.
        return days[mouth];
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the end-date switch is handled. Checking it computes a default end, and unchecking
        // it clears the finish time.
        switch (compoundButton.getId()) {
            case R.id.duplicate_sw:
                repeatSWChange(isChecked);
                break;
        }
    }
}
