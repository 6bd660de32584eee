/*
 * Lets the user set a focus length and a rest length for one event, using preset radio options and
 * scrollable rulers that are kept in step with each other. init loads the starting values and
 * wires every control. The ruler and radio callbacks update the two length fields and their
 * labels. Nothing is written until save. Saving stores the rest length per event (or globally when
 * there is no event ID), writes the focus length to the event and the database on an IO thread,
 * then broadcasts the changed event and closes the dialog.
 */
package com.syronor.qsg.ui.tomato;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.databinding.DialogTomatoSettingBinding;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class TomatoSettingBottomDialog extends BottomSheetDialog {

    private View view;
    private DialogTomatoSettingBinding viewBinding;
    private final Event event;
    /**
     * restTime is kept in seconds, while concentrateTime is compared with 25/30/45/60 and shown
     * with the minute suffix, so it is handled as minutes.
     */
    private int restTime, concentrateTime;
    /**
     * Localized minute suffix appended to every length label; it is filled in the constructor.
     */
    private String minute = "";

    /**
     * Label of the fifth, custom option; it is selected whenever a ruler is scrolled, whatever
     * value it lands on.
     */
    private final String radioFiveName = MyApp.myApplication.getString(R.string.msg_tomato_setting_customize);
    /**
     * Theme colour is read once when the dialog is constructed, not when it is shown.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public TomatoSettingBottomDialog(Context context, int theme, Event event) {
        super(context, theme);
        this.event = event;
        minute = getContext().getString(R.string.minute);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and the binding is created from the same
        // inflated view.
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tomato_setting, null, false);
        viewBinding = DialogTomatoSettingBinding.bind(view);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // init must run before initCalibrate, because initCalibrate formats the restTime and
        // concentrateTime that init loads.
        init();
        setDismissWithAnimation(true);
        // The sheet opens fully expanded, skips the collapsed state and cannot be dragged, so the
        // buttons are the intended way to close it.
        getBehavior().setSkipCollapsed(true);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setDraggable(false);
        initCalibrate();
        initTheme();
    }

    private void initTheme() {
        viewBinding.saveBtn.setTextColor(themeColor);
    }


    private void init() {
        restTime = getTomatoRestTime();
        concentrateTime = event.getTomatoSecond();
        viewBinding.cancelBtn.setOnClickListener(view -> cancel());
        // Save writes the rest time first, then updates the event object before the background
        // database write reads concentrateTime.
        viewBinding.saveBtn.setOnClickListener(view -> {
            setTomatoRestTime(restTime);
            event.setTomatoSecond(concentrateTime);
            // The database update runs off the main thread. The broadcast, preference write and
            // dismiss are posted back to the UI thread through saveBtn.post.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                @Nullable
                @Override
                public Void doInBackground() throws Throwable {
                    DBOpenHelper.getInstance(getContext()).updateTomatoSecond(event.getEventID(), concentrateTime);
                    viewBinding.saveBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            //发送广播
                            Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                            intent.putExtra("event", event);
                            // An explicit component limits delivery to that receiver class inside
                            // this app's own package.
                            intent.setComponent(new ComponentName(getContext().getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                            getContext().sendBroadcast(intent);
                            // The auto-rest switch is persisted only here, so toggling it and then
                            // cancelling leaves the stored setting unchanged.
                            MmkvUtils.INSTANCE.setSettingTomatoRestAuto(viewBinding.tomatoSettingSwRestAuto.isChecked());
                            dismiss();
                        }
                    });
                    return null;
                }

                @Override
                public void onSuccess(@Nullable Void unused) {

                }
            });
        });

        // The ruler works in whole minutes, so seconds are divided by 60; for example, the default
        // 300 becomes 5.
        viewBinding.calibrationRest.setCurrentProgress(restTime / 60);
        // The lambda parameter minute shadows the field, so this.minute is the suffix text; for
        // example, scrolling to 7 stores 420 seconds.
        viewBinding.calibrationRest.setScrollChangeListener(minute -> {
            restTime = minute * 60;
            viewBinding.tomatoRestLengthTx.setText(minute + this.minute);
            viewBinding.restRadioView.setSelectedValue(radioFiveName);
        });

        viewBinding.calibrationConcentrate.setCurrentProgress(concentrateTime);
        viewBinding.calibrationConcentrate.setScrollChangeListener(minute -> {
            concentrateTime = minute;
            viewBinding.tomatoConcentrateLengthTx.setText(minute + this.minute);
            viewBinding.concentrateRadioView.setSelectedValue(radioFiveName);
        });

        viewBinding.tomatoSettingSwRestAuto.setChecked(MmkvUtils.INSTANCE.getSettingTomatoRestAuto());

        // Tapping the whole row flips the switch, not just tapping the switch itself.
        view.findViewById(R.id.tomatoSetting_restAuto).setOnClickListener(view -> {
            viewBinding.tomatoSettingSwRestAuto.setChecked(!viewBinding.tomatoSettingSwRestAuto.isChecked());
        });

        initConcentrateRadioView(concentrateTime);
        initRestRadioView(restTime);

    }


    private void initCalibrate() {
        viewBinding.tomatoConcentrateLengthTx.setText(concentrateTime + minute);
        viewBinding.tomatoRestLengthTx.setText((restTime / 60) + minute);
    }


    /**
     * A positive per-event value from the MMKV map takes priority. A missing or non-positive value
     * falls back to the global TOMATORESTTIME, which defaults to 300 seconds (5 minutes).
     */
    private int getTomatoRestTime() {
        int time = SharedUtil.getInstance(getContext()).getInt("TOMATORESTTIME", 300);
        //番茄钟休息时间
        if (event != null){
            if (event.getEventID() != null && event.getEventID().length() > 0){
                Integer restTime = MmkvUtils.INSTANCE.getTomatoRestTimeByEventID().get(event.getEventID());
                if (restTime != null && restTime > 0){
                    return restTime;
                }
            }
        }

        return time;
    }

    /**
     * 休息时间
     *
     * @param time
     */
    private void setTomatoRestTime(int time) {
        // Uses the same event-ID test as the getter, so an event with an ID never touches the
        // global value.
        if (event != null){
            if (event.getEventID() != null && event.getEventID().length() > 0){
                // The whole map is read, changed and written back as a unit.
                Map<String, Integer> newMap = MmkvUtils.INSTANCE.getTomatoRestTimeByEventID();
                newMap.put(event.getEventID(), time);
                MmkvUtils.INSTANCE.setTomatoRestTimeByEventID(newMap);
                return;
            }
        }

        SharedUtil.getInstance(getContext()).put("TOMATORESTTIME", time);
    }


    /**
     * Only exactly 25, 30, 45 or 60 selects a preset; any other value, such as 40, starts on the
     * custom option.
     */
    private void initConcentrateRadioView(int concentrateTime) {
        List<String> options = new ArrayList<>();
        options.add("25min");
        options.add("30min");
        options.add("45min");
        options.add("60min");
        options.add(radioFiveName);
        String selected = radioFiveName;
        if (concentrateTime == 60) {
            selected = "60min";
        } else if (concentrateTime == 45) {
            selected = "45min";
        } else if (concentrateTime == 30) {
            selected = "30min";
        } else if (concentrateTime == 25) {
            selected = "25min";
        }
        viewBinding.concentrateRadioView.setOptions(options, selected);
        // Picking the custom option matches no branch, so the current focus value and ruler stay
        // as they are.
        viewBinding.concentrateRadioView.setCallBack(option -> {
            LogUtils.wTag("geolo", "viewBinding.concentrateRadioView -> " + option + ", selected -> " + viewBinding.concentrateRadioView.getSelectedValue());
            if (option.equals("25min")) {
                updateConcentrate(25);
            }
            if (option.equals("30min")) {
                updateConcentrate(30);
            }
            if (option.equals("45min")) {
                updateConcentrate(45);
            }
            if (option.equals("60min")) {
                updateConcentrate(60);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Keeps the field, ruler and label in agreement after a preset is chosen.
     */
    private void updateConcentrate(int time) {
        concentrateTime = time;
        viewBinding.calibrationConcentrate.setCurrentProgress(concentrateTime);
        viewBinding.calibrationConcentrate.invalidate();
        viewBinding.tomatoConcentrateLengthTx.setText(time + minute);
    }

    private void initRestRadioView(int restTime) {
        List<String> options = new ArrayList<>();
        options.add("5min");
        options.add("10min");
        options.add("15min");
        options.add("20min");
        options.add(radioFiveName);
        String selected = radioFiveName;
        // Integer division drops leftover seconds; for example, 630 seconds gives 10 and
        // pre-selects "10min".
        if (restTime / 60 == 20) {
            selected = "20min";
        } else if (restTime / 60 == 15) {
            selected = "15min";
        } else if (restTime / 60 == 10) {
            selected = "10min";
        } else if (restTime / 60 == 5) {
            selected = "5min";
        }
        viewBinding.restRadioView.setOptions(options, selected);
        viewBinding.restRadioView.setCallBack(option -> {
            LogUtils.wTag("geolo", "viewBinding.restRadioView -> " + option + ", selected -> " + viewBinding.restRadioView.getSelectedValue());
            if (option.equals("5min")) {
                updateRest(5);
            }
            if (option.equals("10min")) {
                updateRest(10);
            }
            if (option.equals("15min")) {
                updateRest(15);
            }
            if (option.equals("20min")) {
                updateRest(20);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Takes minutes but stores seconds; for example, 15 becomes 900, and the ruler receives 15.
     */
    private void updateRest(int minute) {
        restTime = minute * 60;
        viewBinding.calibrationRest.setCurrentProgress(minute);
        viewBinding.calibrationRest.invalidate();
        viewBinding.tomatoRestLengthTx.setText(minute + this.minute);
    }
}
