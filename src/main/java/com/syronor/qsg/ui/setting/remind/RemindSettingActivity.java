/*
 * Settings screen for reminders, badge and tip notifications, daily review time and the shake
 * effect on the add-event button. init seeds each switch from storage, two from SharedUtil and the
 * rest from MmkvUtils, and each switch listener writes its new value back at once and logs
 * analytics; some listeners also clear the icon badge, start the foreground notification service
 * or schedule the daily review alarm. onResume refreshes the reminder sound label, because the
 * sound is picked on another screen. Theme background, accent colour and panel opacity are applied
 * after init.
 */
package com.syronor.qsg.ui.setting.remind;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.syronor.qsg.R;
import com.syronor.qsg.constant.RemindVoicesConstant;
import com.syronor.qsg.databinding.ActivityRemindSettingBinding;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.dailyReview.DailyReviewDateSettingDialog;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.setting.remindbell.RemindBellActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.AlarmUtils;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.notificationForeground.NotificationForegroundUtils;
import com.syronor.qsg.util.umeng.UMEvents;

public class RemindSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ActivityRemindSettingBinding viewBinding;

    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();


    /**
     * Reminder sound index read when the activity object is built, before onCreate, with a default
     * of 2; onResume compares against it to tell whether the sound was changed on the sound
     * screen.
     */
    private final int defaultIndex = SharedUtil.getInstance(this).getInt("REMINDVOICE", 2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_remind_setting);
        init();
        initTheme();
    }

    private void initTheme() {

        viewBinding.rootLayout.setBackground(ThemeManager.INSTANCE.getCurrentPageBg());

        viewBinding.tvDateDailyReview.setTextColor(themeColor);

        int alpha = ThemeManager.INSTANCE.getCurrentAlpha();
        // All eight setting panels get the same theme alpha.
        findViewById(R.id.ll_first_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_second_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_three_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_four_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_five_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_six_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_seven_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_eight_container).getBackground().setAlpha(alpha);

    }


    private void init() {

        viewBinding.tvDateDailyReview.setOnClickListener(onClickListener);
        viewBinding.settingScheduleIvTip.setOnClickListener(onClickListener);
        viewBinding.settingIconIvTip.setOnClickListener(onClickListener);


        // Both SharedUtil flags default to on when nothing is stored yet.
        viewBinding.openFinishBellSw.setCheck(SharedUtil.getInstance(this).getBoolean("FINISHREMINDVOICE", true));
        viewBinding.openRemindSw.setCheck(SharedUtil.getInstance(this).getBoolean("DEFAULTOPENREMIND", true));
        viewBinding.showTimeOverdue.setCheck(MmkvUtils.INSTANCE.isRemindEventOverdue());
        viewBinding.showBoxUnFinish.setCheck(MmkvUtils.INSTANCE.isRemindBoxHaveEvent());
        viewBinding.showEventUnFinish.setCheck(MmkvUtils.INSTANCE.isRemindTodayEventUnFinish());
        viewBinding.settingScheduleSwTip.setCheck(MmkvUtils.INSTANCE.isShowScheduleTip());
        viewBinding.settingIconSwTip.setCheck(MmkvUtils.INSTANCE.isShowIconTip());
        viewBinding.swDailyReview.setCheck(MmkvUtils.INSTANCE.isShowDailyReview());
        viewBinding.swAddEventShake.setCheck(MmkvUtils.INSTANCE.getAddEventBtShake());


        // Each check listener is a Kotlin function value, hence return null for Unit; the new
        // value is stored before the analytics calls.
        viewBinding.openFinishBellSw.setCheckListener(arg -> {
            SharedUtil.getInstance(RemindSettingActivity.this).put("FINISHREMINDVOICE", arg);
            UMEvents.INSTANCE.addSettingOptionModify(43);
            UMEvents.INSTANCE.settings(1, 15);
            return null;
        });

        viewBinding.openRemindSw.setCheckListener(arg -> {
            SharedUtil.getInstance(RemindSettingActivity.this).put("DEFAULTOPENREMIND", arg);
            UMEvents.INSTANCE.addSettingOptionModify(41);
            UMEvents.INSTANCE.settings(1, 9);
            return null;
        });
        viewBinding.showTimeOverdue.setCheckListener(arg -> {
            MmkvUtils.INSTANCE.setRemindEventOverdue(arg);
            UMEvents.INSTANCE.addSettingOptionModify(45);
            UMEvents.INSTANCE.settings(1, 10);
            return null;
        });
        viewBinding.showBoxUnFinish.setCheckListener(arg -> {
            MmkvUtils.INSTANCE.setRemindBoxHaveEvent(arg);
            UMEvents.INSTANCE.addSettingOptionModify(46);
            UMEvents.INSTANCE.settings(1, 11);
            return null;
        });
        viewBinding.showEventUnFinish.setCheckListener(arg -> {
            MmkvUtils.INSTANCE.setRemindTodayEventUnFinish(arg);
            UMEvents.INSTANCE.addSettingOptionModify(47);
            UMEvents.INSTANCE.settings(1, 12);
            return null;
        });


        viewBinding.settingScheduleSwTip.setCheckListener(arg -> {
            MmkvUtils.INSTANCE.setShowScheduleTip(arg);
            UMEvents.INSTANCE.addSettingOptionModify(44);
            UMEvents.INSTANCE.settings(1, 16);
            return null;
        });

        // Turning this off clears the app icon badge number. Turning it on starts the persistent
        // notification service only on Android O (API 26) or later; on older versions only the
        // flag is stored.
        viewBinding.settingIconSwTip.setCheckListener(arg -> {
            MmkvUtils.INSTANCE.setShowIconTip(arg);
            UMEvents.INSTANCE.addSettingOptionModify(48);
            if (!arg) {
                AppUtils.closeBadgerIconNumber(viewBinding.settingIconSwTip.getContext());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationForegroundUtils.INSTANCE.startAlwaysServer(viewBinding.settingIconSwTip.getContext());
                }
            }
            UMEvents.INSTANCE.settings(1, 14);
            return null;
        });

        // Turning daily review on schedules its notification right away; turning it off only
        // stores the flag here.
        viewBinding.swDailyReview.setCheckListener(arg -> {
            MmkvUtils.INSTANCE.setShowDailyReview(arg);
            UMEvents.INSTANCE.addSettingOptionModify(80);
            if (arg) {
                AlarmUtils.INSTANCE.dailyReviewNotification(viewBinding.swDailyReview.getContext());
            }
            UMEvents.INSTANCE.settings(1, 8);
            return null;
        });


        viewBinding.tvDateDailyReview.setText(MmkvUtils.INSTANCE.getDateDailyReviewSetting());

        // Unlike the other switches, this one stores its value without any analytics event.
        viewBinding.swAddEventShake.setCheckListener(arg -> {
            MmkvUtils.INSTANCE.setAddEventBtShake(arg);
            return null;
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The stored index is clamped into the range of the sound map's keys. Example with 3 keys:
        // a stored 5 becomes 2 and a stored -1 becomes 0. The label is the key at that position in
        // the key set's iteration order.
        int index = SharedUtil.getInstance(this).getInt("REMINDVOICE", 2);
        Object[] objects = RemindVoicesConstant.INSTANCE.getRemindvoicesMap().keySet().toArray();
        if (index < 0) {
            index = 0;
        } else if (index >= objects.length) {
            index = objects.length - 1;
        }
        viewBinding.remindBellSelectTx.setText(objects[index].toString());
        // Compares the clamped current index with the index read at creation, so after a change
        // the event fires again on every later resume, not just once.
        if (index != defaultIndex) {
            UMEvents.INSTANCE.settings(1, 13);
        }
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == viewBinding.tvDateDailyReview.getId()) {
                // 复盘
                UMEvents.INSTANCE.addSettingOptionModify(81);
                // The dialog can be null, and then nothing else happens. When it is cancelled, the
                // label is refreshed only if the stored date is non-empty, and the alarm is
                // scheduled again when daily review is on, so the new time takes effect.
                Dialog dialog = DailyReviewDateSettingDialog.Companion.showDialog(v.getContext());
                if (dialog != null) {
                    dialog.setOnCancelListener(dialog1 -> {
                        // 刷新数据
                        String date = MmkvUtils.INSTANCE.getDateDailyReviewSetting();
                        if (!date.isEmpty()) {
                            viewBinding.tvDateDailyReview.setText(date);
                        }
                        if (MmkvUtils.INSTANCE.isShowDailyReview()) {
                            AlarmUtils.INSTANCE.dailyReviewNotification(v.getContext());
                        }
                    });
                }
            } else if (v.getId() == viewBinding.settingScheduleIvTip.getId()) {
                DialogHelper.INSTANCE.scheduleTipDialog(v.getContext());
            } else if (v.getId() == viewBinding.settingIconIvTip.getId()) {
                DialogHelper.INSTANCE.iconTipDialog(v.getContext());
            }
        }
    };

    public void back(View view) {
        finish();
    }

    /**
     * Opens the sound picker; the new choice is shown when onResume runs after returning.
     */
    public void remindVoice(View view) {
        startActivity(new Intent(RemindSettingActivity.this, RemindBellActivity.class));
        UMEvents.INSTANCE.addSettingOptionModify(42);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


}
