/*
 * Shows a dialog for choosing how a dated event repeats and writes the choice into the public
 * eventRepeat bean. The five-argument constructor loads a saved choice from JSON. onCreate
 * inflates the layout, and init wires the views and then replays that choice through changeColor,
 * moreSetting and the end-date switch, while the first flag stops those replays from overwriting
 * the loaded values. Taps on the six kind views run changeColor, repeatSWChange and moreSetting in
 * that order. The interval field's watcher updates the title and repeatDistance, and the end-date
 * switch and calendar set finishTime. The confirm view calls cancel() so that an OnCancelListener
 * can read eventRepeat, while the cancel view only dismisses.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.EventRepeat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own views: onClick handles the kind, confirm, cancel, date and info
 * views, and onCheckedChanged handles the end-date switch.
 */
public class EventRepeatSettingDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View view;
    /**
     * The selected kind view, or null when no kind is selected. changeColor sets it, the deselect
     * branch of moreSetting clears it, and both the text watcher and repeatSWChange switch on its
     * id.
     */
    public TextView textViews;
    private TextView repeat_title_tx, day_tx, week_tx, mouth_tx,
            year_tx, aibin_tx, workDay_tx, date_tx, cancel_tx, sure_tx, repeat_kind_tx,about_ebbinghaus;
    /**
     * Holds the kind views in type order, so list index 0 to 5 matches eventRepeat's type 0 to 5;
     * init relies on this to restore the highlight.
     */
    private List<TextView> textViewList;
    private ImageView repeat_ic, repeat_end_ic;
    private EditText repeat_ed;
    private Switch aSwitch;
    /**
     * True only while init replays a saved choice, so that the text watcher and repeatSWChange
     * leave the loaded repeatDistance and finishTime untouched.
     */
    private boolean first;
    private Context context;
    /**
     * year, mouth and day are the start date with a 1-based month. endYear, endMouth and endDay
     * are the end date last shown, also 1-based, and stay 0 until setEnd or a calendar pick sets
     * them.
     */
    private int year, mouth, day, endYear, endMouth, endDay;
    private Handler handler;
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };
    private ConstraintLayout endDay_container,repeat_container;
    /**
     * The result: type is -1 for none or 0 to 5 for the selected kind, alongside repeatDistance,
     * distanceSelected and finishTime.
     */
    public EventRepeat eventRepeat;

    /**
     * Leaves context and eventRepeat unset, although onCreate, init and moreSetting read both;
     * only the five-argument constructor assigns them.
     */
    public EventRepeatSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        first = false;
    }


    /**
     * year, mouth and day are the event's start date, with mouth 1-based. An empty repeatJson means no
     * repeat: type -1, distance 1, no end. Otherwise repeatJson is JSON whose finishTime is epoch
     * milliseconds held as a string and whose distanceSelected is 1 for true.
     */
    public EventRepeatSettingDialog(Context context, int year, int mouth, int day, String repeatJson) {
        super(context);
        first = false;
        this.context = context;
        this.year = year;
        this.mouth = mouth;
        this.day = day;
        eventRepeat = new EventRepeat();
        // repeatJson must not be null, because length() is called on it.
        if (repeatJson.length() > 0) {
            try {
                JSONObject data = new JSONObject(repeatJson);
                eventRepeat.setID(data.getInt("ID"));
                eventRepeat.setName(data.getString("name"));
                eventRepeat.setType(data.getInt("type"));
                // finishTime is read as a string and then parsed as epoch milliseconds.
                Date date = new Date(Long.parseLong(data.getString("finishTime")));
                eventRepeat.setFinishTime(date);


                eventRepeat.setRepeatDistance(data.getInt("repeatDistance"));
                eventRepeat.setDistanceSelected(data.getInt("distanceSelected") == 1);

            } catch (JSONException e) {
                // When a key is missing or malformed, the setters after it are skipped, and the
                // fields already set are kept.
                e.printStackTrace();
            }
        } else {
            eventRepeat.setFinishTime(null);
            eventRepeat.setType(-1);
            eventRepeat.setRepeatDistance(1);
        }

    }

    protected EventRepeatSettingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        first = false;
    }

    /**
     * Must run after onCreate has inflated view. It binds the views, installs the listeners and
     * then restores any saved kind.
     */
    private void init() {
        handler = new Handler(callback);
        textViews = null;
        textViewList = new ArrayList<>();
        repeat_title_tx = view.findViewById(R.id.repeat_title_tx);
        day_tx = view.findViewById(R.id.day_tx);
        week_tx = view.findViewById(R.id.week_tx);
        mouth_tx = view.findViewById(R.id.mouth_tx);
        year_tx = view.findViewById(R.id.year_tx);
        aibin_tx = view.findViewById(R.id.aibin_tx);
        workDay_tx = view.findViewById(R.id.workDay_tx);
        date_tx = view.findViewById(R.id.date_tx);
        cancel_tx = view.findViewById(R.id.cancel_tx);
        sure_tx = view.findViewById(R.id.sure_tx);
        repeat_kind_tx = view.findViewById(R.id.repeat_kind_tx);
        // These six are added in type order; that order is what makes list index equal to
        // eventRepeat's type.
        textViewList.add(day_tx);
        textViewList.add(week_tx);
        textViewList.add(mouth_tx);
        textViewList.add(year_tx);
        textViewList.add(aibin_tx);
        textViewList.add(workDay_tx);
        repeat_ic = view.findViewById(R.id.repeat_ic);
        repeat_end_ic = view.findViewById(R.id.repeat_end_ic);
        aSwitch = view.findViewById(R.id.repeat_sw);
        repeat_ed = view.findViewById(R.id.repeat_ed);
        about_ebbinghaus = view.findViewById(R.id.about_ebbinghaus);
        repeat_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input or zero is cleared so the hint 1 shows, which means the field never
                // keeps 0. Clearing fires this watcher again with empty text.
                if (s.length() == 0 || Integer.parseInt(s.toString()) == 0) {
                    repeat_ed.setHint("1");
                    s.clear();
                }
                // Only the day and week kinds update the title here, since moreSetting shows the
                // interval field only for those two.
                switch (textViews.getId()) {
                    case R.id.day_tx:
                        if (s.toString().length() > 0) {
                            // For example, input 3 makes the title name every 3 days, while input
                            // 1 or an empty field gives plain every day.
                            if (Integer.parseInt(s.toString()) > 1) {
                                repeat_title_tx.setText("重复：每" + s.toString() + "天");
                            } else {
                                repeat_title_tx.setText("重复：每天");
                            }
                        } else {
                            repeat_title_tx.setText("重复：每天");
                        }


                        break;
                    case R.id.week_tx:

                        // Computes the start date's weekday name in the default locale. mouth is
                        // shifted down by one to match Calendar's 0-based month.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, mouth - 1, day);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                        String week = simpleDateFormat.format(calendar.getTime());

                        if (s.toString().length() > 0) {
                            if (Integer.parseInt(s.toString()) > 1) {
                                repeat_title_tx.setText("重复：每" + s.toString() + "周的" + week);
                            } else {
                                repeat_title_tx.setText("重复：每周的" + week);
                            }
                        } else {
                            repeat_title_tx.setText("重复：每周的" + week);
                        }
                        break;
                }
                // Skipped during init, so the setText calls there cannot overwrite the loaded
                // distance. At other times, empty text stores the default of 1.
                if (!first) {
                    if(repeat_ed.getText().toString().length()>0){
                        eventRepeat.setRepeatDistance(Integer.parseInt(repeat_ed.getText().toString()));
                    }else{
                        eventRepeat.setRepeatDistance(1);
                    }

                }
            }
        });
        endDay_container = view.findViewById(R.id.endDay_container);
        repeat_container =view.findViewById(R.id.repeat_container);
        sure_tx.setOnClickListener(this);
        cancel_tx.setOnClickListener(this);
        day_tx.setOnClickListener(this);
        week_tx.setOnClickListener(this);
        mouth_tx.setOnClickListener(this);
        year_tx.setOnClickListener(this);
        aibin_tx.setOnClickListener(this);
        workDay_tx.setOnClickListener(this);
        about_ebbinghaus.setOnClickListener(this);
        aSwitch.setOnCheckedChangeListener(this);
        date_tx.setOnClickListener(this);
        // Replays a saved kind with first set, so the listeners these calls fire do not rewrite
        // eventRepeat.
        if (eventRepeat != null && eventRepeat.getType() != -1) {
            first = true;
            // changeColor must come first, because moreSetting clears repeat_ed, which fires the
            // watcher that switches on textViews. Mode 0 never takes the deselect branch.
            changeColor(textViewList.get(eventRepeat.getType()));
            moreSetting(eventRepeat.getType(), 0);
            // A finish time at or before epoch 0 is treated as no end date.
            if (eventRepeat.getFinishTime() != null && eventRepeat.getFinishTime().getTime() > 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                // setChecked fires onCheckedChanged, which writes the kind's default end date to
                // date_tx and the end fields; the next two lines replace it with the saved date.
                aSwitch.setChecked(true);
                setEnd(simpleDateFormat.format(eventRepeat.getFinishTime()));
                date_tx.setText(simpleDateFormat.format(eventRepeat.getFinishTime()));
            }
            // moreSetting has just cleared the field, so the saved distance is written back for
            // the two kinds that show it.
            if (eventRepeat.getType() == 0 || eventRepeat.getType() == 1) {
                repeat_ed.setText(String.valueOf(eventRepeat.getRepeatDistance()));
            }

            first = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.dialog_repeat_setting, null, false);
        setContentView(view);
        // Only the five-argument constructor sets context, which this line needs.
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_12_white, null));
        init();
        // Back presses and outside taps no longer cancel, but cancel() from the confirm view still
        // does, and that is how the result is reported.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Restores the previous selection's normal colour and stroke background, then highlights the
     * new view and records it in textViews.
     */
    private void changeColor(TextView textView) {
        if (textViews != null) {
            textViews.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.nor_color, null));
            textViews.setBackground(context.getDrawable(R.drawable.cor_10_stroke_1));
        }
        textViews = textView;
        textView.setTextColor(Color.WHITE);
        textView.setBackground(context.getDrawable(R.drawable.cor_10_sel));
    }

    /**
     * mode 1 means a user tap, which toggles the kind off if it is already selected; mode 0, used
     * by init, always applies the kind.
     */
    private void moreSetting(int type, int mode) {
        // Deselect path: the repeat type goes back to none, both settings rows hide and the end
        // date is cleared.
        if (type == eventRepeat.getType() && mode == 1) {
            eventRepeat.setType(-1);
            endDay_container.setVisibility(View.GONE);
            repeat_container.setVisibility(View.GONE);
            about_ebbinghaus.setVisibility(View.GONE);
            repeat_title_tx.setText(context.getString(R.string.no_repeat));
            eventRepeat.setFinishTime(null);
            // textViews is the tapped view here, because onClick runs changeColor before this
            // method.
            textViews.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.nor_color, null));
            textViews.setBackground(context.getDrawable(R.drawable.cor_10_stroke_1));
            textViews = null;
        } else {
            switch (type) {
                case 0:
                    repeat_title_tx.setText("重复：每天");
                    repeat_kind_tx.setText("天重复");
                    // Clearing the field fires the watcher, which outside init resets
                    // repeatDistance to 1 and sets the title again from textViews.
                    repeat_ed.setText("");
                    repeat_ed.setHint("1");
                    endDay_container.setVisibility(View.VISIBLE);
                    repeat_container.setVisibility(View.VISIBLE);
                    about_ebbinghaus.setVisibility(View.GONE);
                    // Day and week kinds use the interval field, so distanceSelected is true; the
                    // kinds below set it false and leave repeatDistance as it is.
                    eventRepeat.setDistanceSelected(true);

                    break;
                case 1:
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, mouth - 1, day);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                    String week = simpleDateFormat.format(calendar.getTime());
                    repeat_title_tx.setText("重复：每周的" + week);
                    repeat_kind_tx.setText("周重复");
                    repeat_ed.setText("");
                    repeat_ed.setHint("1");
                    endDay_container.setVisibility(View.VISIBLE);
                    repeat_container.setVisibility(View.VISIBLE);
                    about_ebbinghaus.setVisibility(View.GONE);
                    eventRepeat.setDistanceSelected(true);

                    break;
                case 2:
                    // Uses the start day, so day 15 gives the 15th of each month. The interval
                    // field is hidden for this kind.
                    repeat_title_tx.setText("重复：每月" + day + "号");
                    endDay_container.setVisibility(View.VISIBLE);
                    repeat_container.setVisibility(View.GONE);
                    about_ebbinghaus.setVisibility(View.GONE);
                    eventRepeat.setDistanceSelected(false);


                    break;
                case 3:
                    repeat_title_tx.setText("重复：每年" + mouth + "月" + day + "号");
                    endDay_container.setVisibility(View.VISIBLE);
                    repeat_container.setVisibility(View.GONE);
                    about_ebbinghaus.setVisibility(View.GONE);
                    eventRepeat.setDistanceSelected(false);

                    break;
                case 4:
                    // Only this kind shows the info link that opens showAboutEbbinghaus.
                    repeat_title_tx.setText("重复：艾宾浩斯记忆法");
                    endDay_container.setVisibility(View.VISIBLE);
                    repeat_container.setVisibility(View.GONE);
                    about_ebbinghaus.setVisibility(View.VISIBLE);
                    eventRepeat.setDistanceSelected(false);

                    break;
                case 5:
                    repeat_title_tx.setText("重复：法定工作日");
                    endDay_container.setVisibility(View.VISIBLE);
                    repeat_container.setVisibility(View.GONE);
                    about_ebbinghaus.setVisibility(View.GONE);
                    eventRepeat.setDistanceSelected(false);

                    break;
            }
            if (type != -1) {
                eventRepeat.setType(type);
            }

        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.day_tx || v.getId() == R.id.week_tx ||
                v.getId() == R.id.mouth_tx || v.getId() == R.id.year_tx ||
                v.getId() == R.id.aibin_tx || v.getId() == R.id.workDay_tx) {

            // Order matters here. changeColor sets textViews, which repeatSWChange and the watcher
            // fired inside moreSetting both switch on.
            changeColor((TextView) v);
            // When the switch is on, recomputes the default end date for the newly tapped kind.
            repeatSWChange(aSwitch.isChecked());
        }
        switch (v.getId()) {
            case R.id.day_tx:
                moreSetting(0, 1);
                break;
            case R.id.week_tx:
                moreSetting(1, 1);
                break;
            case R.id.mouth_tx:
                moreSetting(2, 1);
                break;
            case R.id.year_tx:
                moreSetting(3, 1);
                break;
            case R.id.aibin_tx:
                moreSetting(4, 1);
                break;
            case R.id.workDay_tx:
                moreSetting(5, 1);
                break;
            case R.id.sure_tx:
                // Uses cancel() rather than dismiss() so the OnCancelListener runs; this is the
                // confirm path.
                cancel();
                break;
            case R.id.cancel_tx:
                // dismiss() does not run an OnCancelListener.
                dismiss();
                break;
            case R.id.date_tx:
                showCalendarDialog();
                break;
            case R.id.about_ebbinghaus:
                showAboutEbbinghaus();
                break;


        }


    }

    /**
     * Opens a separate information dialog whose own cancel_tx view just dismisses it.
     */
    private void showAboutEbbinghaus(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_introduction_mnemonics,null,false);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_12_white, null));
        view.findViewById(R.id.cancel_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showCalendarDialog() {
        // Opens on the end date last shown; before any end date exists, the three values passed in
        // are 0.
        CalendarDialog calendarDialog = new CalendarDialog(context, endYear, endMouth, endDay);
        calendarDialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_12_white, null));
        calendarDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Stores the picked day at 23:59:59 so the whole day falls inside the range. For
                // example, picked month 6, day 20 becomes Calendar month 5, day 20 at 23:59:59.
                // Unlike repeatSWChange, this writes finishTime without checking first.
                endYear = ((CalendarDialog) dialog).year;
                endMouth = ((CalendarDialog) dialog).mouth;
                endDay = ((CalendarDialog) dialog).day;
                Calendar calendar = Calendar.getInstance();
                calendar.set(endYear, endMouth - 1, endDay, 23, 59, 59);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                date_tx.setText(simpleDateFormat.format(calendar.getTime()));
                eventRepeat.setFinishTime(calendar.getTime());


            }
        });
        calendarDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only to the end-date switch.
        if (buttonView.getId() == R.id.repeat_sw) {
            repeatSWChange(isChecked);
        }
    }

    /**
     * Turning the switch on picks a default end date from the selected kind, shows it, records it
     * through setEnd and tints the icon. Turning it off clears the date and finishTime.
     */
    private void repeatSWChange(boolean isChecked) {
        Drawable drawable = repeat_end_ic.getDrawable();
        Date date = null;
        if (isChecked) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

            // default end date depends on the selected repeat kind
            switch (textViews.getId()) {
                case R.id.day_tx:
                case R.id.aibin_tx:
                case R.id.workDay_tx:
                    // Ends the day before the same date one month later. Passing the 1-based mouth
                    // as Calendar's 0-based month moves forward one month. Start 3/15 gives 4/14;
                    // 12/15 gives 1/14 of the next year; day 1 gives day 0, which the lenient
                    // Calendar rolls back to the last day of the start month.
                    calendar.set(year + (mouth == 12 ? 1 : 0), mouth == 12 ? 0 : mouth, day - 1, 23, 59, 59);
                    date = calendar.getTime();
                    date_tx.setText(simpleDateFormat.format(date));
                    break;
                case R.id.week_tx:
                    // Ends on the same day two months later. Start month 3 becomes Calendar index
                    // 4 (May); months 11 and 12 wrap to index 0 and 1 of the next year.
                    calendar.set(year + (mouth > 10 ? 1 : 0), mouth > 10 ? (mouth - 11) : (mouth + 1), day, 23, 59, 59);
                    date = calendar.getTime();
                    date_tx.setText(simpleDateFormat.format(date));
                    break;
                case R.id.mouth_tx:
                    // Month kind ends one year after the start date, at 23:59:59.
                    calendar.set(year + 1, mouth - 1, day, 23, 59, 59);
                    date = calendar.getTime();
                    date_tx.setText(simpleDateFormat.format(date));
                    break;
                case R.id.year_tx:
                    // Year kind ends five years after the start date.
                    calendar.set(year + 5, mouth - 1, day, 23, 59, 59);
                    date = calendar.getTime();
                    date_tx.setText(simpleDateFormat.format(date));
                    break;

            }
            // Keeps the end fields in step with the shown date so the calendar opens on it.
            setEnd(simpleDateFormat.format(date));
            // While init is restoring, the loaded finish time is kept; init overwrites the shown
            // date just after this call.
            if (!first) {
                eventRepeat.setFinishTime(date);

            }
            drawable.setTint(context.getResources().getColor(R.color.sel_color));
        } else {
            date_tx.setText("");
            drawable.setTint(context.getResources().getColor(R.color.nor_color));
            // With the switch off there is no end date.
            eventRepeat.setFinishTime(null);
        }
        repeat_end_ic.setImageDrawable(drawable);
    }


    /**
     * Parses a yyyy/MM/dd string by fixed positions: characters 0 to 3 are the year, 5 and 6 the
     * 1-based month, 8 and 9 the day. A string ending /07/04 gives endMouth 7 and endDay 4; a
     * four-digit year is required.
     */
    private void setEnd(String date) {
        endYear = Integer.parseInt(date.substring(0, 4));
        endMouth = Integer.parseInt(date.substring(5, 7));
        endDay = Integer.parseInt(date.substring(8, 10));
    }


}
