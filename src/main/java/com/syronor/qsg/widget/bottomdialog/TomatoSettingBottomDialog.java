/*
 * Edits a focus length and a rest length with two CalibrationView rulers, plus a switch for
 * starting automatically after rest. Moving a ruler only updates a field and its label. Save
 * writes the rest length in seconds to SharedUtil under TOMATORESTTIME, the focus value to the
 * event and the database, and the switch to MmkvUtils. It then broadcasts the event and closes;
 * Cancel closes without saving. The sheet opens expanded and cannot be dragged. initCalibrate runs
 * after init because it reads the values and labels that init sets.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.widget.CalibrationView;

/**
 * 番茄设置界面
 */
public class TomatoSettingBottomDialog extends BottomSheetDialog {

    private View view;
    //取消和保存按钮
    private TextView cancelBtn, saveBtn;
    //专注和休息文字显示
    private TextView concentrateText, restText;
    //专注和休息时间
    private int concentrateTime, restTime;

    private CalibrationView concentrateCalibrate, restCalibrate;
    private String minute;

    private Event event;
    //休息后自动开始
    private Switch restAutoSw;

    public TomatoSettingBottomDialog(@NonNull Context context, int themeResId, Event event) {
        super(context, themeResId);
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tomato_setting, null, false);
        setContentView(view);
        super.onCreate(savedInstanceState);
        init();
        setDismissWithAnimation(true);
        getBehavior().setSkipCollapsed(true);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setDraggable(false);
        initCalibrate();
    }

    private void init() {
        // Rest time is kept in seconds, with a default of 300, which the ruler and label show as
        // 5.
        restTime = SharedUtil.getInstance(getContext()).getInt("TOMATORESTTIME", 300);

        concentrateTime = event.getTomatoSecond();

        cancelBtn = view.findViewById(R.id.cancel_btn);
        saveBtn = view.findViewById(R.id.save_btn);

        cancelBtn.setOnClickListener(v -> this.cancel());

        saveBtn.setOnClickListener(v -> {

            //	休息时间保存到本地，专注时间保存到数据库
            SharedUtil.getInstance(getContext()).put("TOMATORESTTIME", restTime);
            event.setTomatoSecond(concentrateTime);
            // Focus is written to the event object and the database row by id, so both hold the
            // same value after saving.
            DBOpenHelper.getInstance(getContext()).updateTomatoSecond(event.getEventID(), concentrateTime);

            Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
            intent.putExtra("event", event);
            // An explicit component limits delivery to that receiver class inside this package.
            intent.setComponent(new ComponentName(getContext().getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
            getContext().sendBroadcast(intent);
            //是否自动开始
            MmkvUtils.INSTANCE.setSettingTomatoRestAuto(restAutoSw.isChecked());

            this.cancel();
        });

        concentrateText = view.findViewById(R.id.tomato_concentrate_length_tx);
        restText = view.findViewById(R.id.tomato_rest_length_tx);

        minute = getContext().getString(R.string.minute);

        restCalibrate = view.findViewById(R.id.calibration_rest);

        // The ruler works in minutes; integer division drops leftover seconds, so a stored 330
        // shows as 5.
        restCalibrate.setCurrentProgress(restTime / 60);

        restCalibrate.setScrollChangeListener(i -> {
            //保存 休息时间
            restTime = i * 60;
            restText.setText(i + minute);
        });

        concentrateCalibrate = view.findViewById(R.id.calibration_concentrate);
        // Unlike rest, the focus value goes to the ruler unconverted, and ruler values come back
        // unconverted too.
        concentrateCalibrate.setCurrentProgress(concentrateTime);
        concentrateCalibrate.setScrollChangeListener(i -> {
            //保存 专注时间
            concentrateTime = i;
            concentrateText.setText(i + minute);
        });

        restAutoSw = view.findViewById(R.id.tomatoSetting_swRestAuto);
        restAutoSw.setChecked(MmkvUtils.INSTANCE.getSettingTomatoRestAuto());
        // Tapping anywhere on the row flips the switch; the new state is only stored when Save is
        // pressed.
        view.findViewById(R.id.tomatoSetting_restAuto).setOnClickListener(v -> restAutoSw.setChecked(!restAutoSw.isChecked()));
    }

    /**
     * 初始化 专注和休息时间显示
     */
    private void initCalibrate() {
        // Rest is converted from seconds back to minutes for the label, the same way the ruler
        // shows it.
        concentrateText.setText(concentrateTime + minute);
        restText.setText((restTime / 60) + minute);
    }

}
