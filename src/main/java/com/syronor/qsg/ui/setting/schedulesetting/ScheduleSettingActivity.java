/*
 * Schedule display settings screen. Four switches control whether the remind, repeat and important
 * icons are shown, plus a completed-title option, and their states are loaded from SharedUtil
 * preferences. Each toggle writes its preference at once, logs two analytics events and sets
 * change. onDestroy then sends one explicit EVENT_CHANGE broadcast to
 * EventChangeBroadcastReceiver, however many toggles happened. A question-mark icon opens an
 * explanation dialog, and the page background and container alpha come from ThemeManager when the
 * screen is created.
 */
package com.syronor.qsg.ui.setting.schedulesetting;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.view.MSwitch;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.umeng.UMEvents;

public class ScheduleSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private MSwitch remind_icon_sw;
    private MSwitch repeat_icon_sw;
    private MSwitch import_icon_sw;
    private MSwitch completeShow;

    private ImageView question_mark_schedule;

    /**
     * Set by the switch listeners. When true, onDestroy sends one EVENT_CHANGE broadcast.
     */
    private boolean change = false;

    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_setting);
        findViewById(R.id.activityScheduleSetting_bg).setBackground(ThemeManager.INSTANCE.getCurrentPageBg());
        // getBackground() is used without a null check, so the layout must give ll_first_container
        // a background drawable; its alpha comes from the current theme.
        findViewById(R.id.ll_first_container).getBackground().setAlpha(ThemeManager.INSTANCE.getCurrentAlpha());
        init();
    }

    private void init() {
        remind_icon_sw = findViewById(R.id.remind_icon_sw);
        repeat_icon_sw = findViewById(R.id.repeat_icon_sw);
        import_icon_sw = findViewById(R.id.import_icon_sw);
        question_mark_schedule = findViewById(R.id.question_mark_schedule);
        completeShow  = findViewById(R.id.schedule_swCompleteShow);

        question_mark_schedule.setOnClickListener(this);
        // Stored states are applied before any check listener is attached below, so restoring them
        // cannot persist values, log events or set change. The three icon switches default to on
        // when nothing is stored, and the completed-title switch defaults to off.
        remind_icon_sw.setCheck(SharedUtil.getInstance(this).getBoolean("SHOWREMINDICON", true));
        repeat_icon_sw.setCheck(SharedUtil.getInstance(this).getBoolean("SHOWREPEATICON", true));
        import_icon_sw.setCheck(SharedUtil.getInstance(this).getBoolean("SHOWIMPORTANTICON", true));
        completeShow.setCheck(SharedUtil.getInstance(this).getBoolean("COMPLETE_SHOW_TITLE", false));

        // Every listener follows one pattern: persist the new state under its own key immediately,
        // mark change for onDestroy, and log two analytics events whose codes are fixed per switch
        // (32 to 35, and 4 to 7). The lambda returns null to satisfy the callback's return type.
        remind_icon_sw.setCheckListener(isChecked -> {
            SharedUtil.getInstance(this).put("SHOWREMINDICON", isChecked);
            change = true;
            UMEvents.INSTANCE.addSettingOptionModify(32);
            UMEvents.INSTANCE.settings(1,4);
            return null;
        });
        repeat_icon_sw.setCheckListener(isChecked -> {
            SharedUtil.getInstance(this).put("SHOWREPEATICON", isChecked);
            change = true;
            UMEvents.INSTANCE.addSettingOptionModify(33);
            UMEvents.INSTANCE.settings(1,5);
            return null;
        });
        import_icon_sw.setCheckListener(isChecked -> {
            SharedUtil.getInstance(this).put("SHOWIMPORTANTICON", isChecked);
            change = true;
            UMEvents.INSTANCE.addSettingOptionModify(34);
            UMEvents.INSTANCE.settings(1,6);
            return null;
        });
        completeShow.setCheckListener(isChecked -> {
            SharedUtil.getInstance(this).put("COMPLETE_SHOW_TITLE", isChecked);
            change = true;
            UMEvents.INSTANCE.addSettingOptionModify(35);
            UMEvents.INSTANCE.settings(1,7);
            return null;
        });
    }


    /**
     * The View parameter fits the signature used for layout-declared click handlers; finishing
     * leads to onDestroy, where the change broadcast is sent.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the question-mark icon is handled: it opens explanation 0 and logs code 31.
        switch (v.getId()) {
            case R.id.question_mark_schedule:
                showExplainDialog(0);
                UMEvents.INSTANCE.addSettingOptionModify(31);
                break;
        }
    }

    /**
     * index picks the title and text; only 0 is filled in, so any other index shows a dialog with
     * an empty title and empty text. The confirm button cancels the dialog.
     */
    private void showExplainDialog(int index) {
        Dialog dialog = new Dialog(this);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_instructions, null, false);
        dialog.setContentView(layoutView);
        dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.cor_12_white, null));
        String title = "";
        String des = "";
        switch (index) {
            case 0:
                title = getResources().getString(R.string.schedule_event_show);
                des = getResources().getString(R.string.schedule_event_show_explain);
                break;
        }
        ((TextView) layoutView.findViewById(R.id.title_tx)).setText(title);
        ((TextView) layoutView.findViewById(R.id.text_tx)).setText(des);

        layoutView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets change for every callback, then writes the preference matching the view id and logs
        // the same per-switch code as the listeners in init.
        change = true;
        switch (buttonView.getId()) {
            case R.id.remind_icon_sw:
                SharedUtil.getInstance(this).put("SHOWREMINDICON", isChecked);
                UMEvents.INSTANCE.addSettingOptionModify(32);
                break;
            case R.id.repeat_icon_sw:
                SharedUtil.getInstance(this).put("SHOWREPEATICON", isChecked);
                UMEvents.INSTANCE.addSettingOptionModify(33);
                break;
            case R.id.import_icon_sw:
                SharedUtil.getInstance(this).put("SHOWIMPORTANTICON", isChecked);
                UMEvents.INSTANCE.addSettingOptionModify(34);
                break;
            case R.id.schedule_swCompleteShow:
                SharedUtil.getInstance(this).put("COMPLETE_SHOW_TITLE", isChecked);
                UMEvents.INSTANCE.addSettingOptionModify(35);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The intent names its receiver class inside this package, so only that receiver gets it,
        // and it is sent at most once per activity instance, before super.onDestroy.
        if (change) {
            Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
            ComponentName component = new ComponentName(getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver");
            intent.setComponent(component);
            sendBroadcast(intent);
        }
        super.onDestroy();
    }
}
