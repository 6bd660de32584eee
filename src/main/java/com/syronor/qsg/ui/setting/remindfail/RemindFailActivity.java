/*
 * Guides the user through settings that affect whether reminders arrive. Two status labels show
 * whether notifications are enabled and whether the app is exempt from battery optimization.
 * onResume re-reads both, so returning from system settings refreshes them. The click handlers
 * allowNotification and allowBackground open the matching system screen, or show a toast if the
 * setting is already granted. For Chinese locales only, addViewByChannel appends one row per
 * ROM-specific step; each row may register a callback in Store, then opens FeedbackActivity
 * through jumpWeb and logs a numbered event.
 */
package com.syronor.qsg.ui.setting.remindfail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.RomUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.feedback.FeedbackActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.SystemSettingUtilsKt;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;

/**
 * 提醒未收到
 */
public class RemindFailActivity extends BaseActivity {
    /**
     * Read once when the activity is constructed; it tints the row icons and colors a status label
     * when its setting is already granted.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    /**
     * ignore_tx shows the notification state and background_tx shows the battery-optimization
     * state.
     */
    private TextView ignore_tx, background_tx;
    private LinearLayout remindFail_ll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_fail);
        // Must run before addViewByChannel and the onResume refreshes, which all use the views
        // looked up here.
        init();
        // Rows are appended once per creation; a recreated activity builds them again in a freshly
        // inflated layout.
        addViewByChannel();
        initTheme();


    }

    /**
     * Applies the theme background, tints two icons with themeColor and sets the list container's
     * background alpha from the current theme.
     */
    private void initTheme() {
        ((LinearLayout)findViewById(R.id.activityRemindFail_bg)).setBackground(ThemeManager.INSTANCE.getCurrentPageBg());
        ((ImageView)findViewById(R.id.imageView18)).setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.remind_sel_ic, themeColor));
        ((ImageView)findViewById(R.id.imageView22)).setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.power_ic, themeColor));
        findViewById(R.id.remindFail_ll).getBackground().setAlpha(ThemeManager.INSTANCE.getCurrentAlpha());
    }

    /**
     * Runs on first show and on every return, such as coming back from the notification or battery
     * screens opened below, so both labels match the current system state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //后台活动
        initIgnore();
        //通知
        initNotification();
    }

    /**
     * init
     */
    private void init() {
        ignore_tx = findViewById(R.id.ignore_tx);
        background_tx = findViewById(R.id.background_tx);
        remindFail_ll = findViewById(R.id.remindFail_ll);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }


    /**
     * 后台活动
     */
    private void initIgnore() {
        // isIgnoringBatteryOptimizations exists only from API 23; on older systems background_tx
        // keeps whatever text the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isIgnoring = pm.isIgnoringBatteryOptimizations(getApplication().getPackageName());
            // An exempt app shows have_set in the theme color; a non-exempt app shows to_setting
            // in the hint color.
            if (isIgnoring) {
                background_tx.setText(getResources().getString(R.string.have_set));
                background_tx.setTextColor(themeColor);
            } else {
                background_tx.setText(getResources().getString(R.string.to_setting));
                background_tx.setTextColor(getResources().getColor(R.color.hint_tx, null));
            }
        }
    }

    /**
     * 通知
     */
    private void initNotification() {
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        //判断是否打开通知
        if (!notification.areNotificationsEnabled()) {
            ignore_tx.setText(getResources().getString(R.string.to_setting));
            ignore_tx.setTextColor(getResources().getColor(R.color.hint_tx));
        } else {
            ignore_tx.setText(getResources().getString(R.string.have_set));
            ignore_tx.setTextColor(themeColor);
        }
    }


    /**
     * 通知
     */
    public void allowNotification(View view) {
        Context context = view.getContext();
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        //判断是否打开通知
        if (!notification.areNotificationsEnabled()) {
            // Opens the app's notification settings through the project helper; the label updates
            // in onResume after the user returns.
            SystemSettingUtilsKt.gotoNotifySetting(context);
        } else {
            Toast.makeText(context, getResources().getString(R.string.have_allow_notification), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 后台活动
     * 加白
     */
    @SuppressLint("BatteryLife")
    public void allowBackground(View view) {
        // Does nothing below API 23, where this request intent and the exemption check are
        // unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(getApplication().getPackageName());
            if (!isIgnoring) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request targets a single app, so the data must be a package URI naming this
                // app.
                intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                // Skipped when no activity handles the intent, which avoids an
                // ActivityNotFoundException from startActivity.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.have_allow_background),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends guide rows to remindFail_ll. Each row gets an icon, a Chinese title, false as its
     * third argument and a click callback.
     */
    private void addViewByChannel() {
        // Non-Chinese locales get no rows, since every title built here is Chinese.
        if(!LanguageUtils.isZh()){
            return;
        }
        // Checks run OPPO, then vivo, then Xiaomi; every other ROM falls through to the five rows
        // in the last branch.
        if (RomUtils.isOppo()){
            // The first row's icon is loaded untinted, while later rows are tinted with
            // themeColor. The callback first stores a feedback-group listener in Store, here one
            // that opens the self-start manager, then opens the guide page and logs event 73. It
            // returns null because a Java lambda for a Kotlin Unit-returning callback must return
            // a value.
            remindFail_ll.addView(new RemindFailView(this).createView(ResourceUtils.getDrawable(R.drawable.oppo_remind_group1),"允许应用自启动",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.selfStartManagerSettingIntent(RemindFailActivity.this);
                    return null;
                });
                jumpWeb("允许应用自启动","oppo");
                // Event codes follow the step, not the ROM: 73 for every 允许应用自启动 row, 74 for
                // 开启锁屏弹窗提醒 and 75 for 开启进程锁定.
                UMEvents.INSTANCE.addSettingOptionModify(73);
                return null;
            }));
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.oppo_remind_group2, themeColor),"开启锁屏弹窗提醒",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.jumpSystemAppInfo();
                    return null;
                });
                jumpWeb("开启锁屏弹窗提醒","oppo");
                UMEvents.INSTANCE.addSettingOptionModify(74);
                return null;
            }));
            // Only OPPO has this row, logged as 76; its listener opens system settings through
            // jumpSystemSetting.
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.oppo_remind_group3, themeColor),"关闭睡眠待机优化",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.jumpSystemSetting(RemindFailActivity.this);
                    return null;
                });
                jumpWeb("关闭睡眠待机优化","oppo");
                UMEvents.INSTANCE.addSettingOptionModify(76);
                return null;
            }));
            // Process-lock rows on every ROM set no Store listener; they only open the guide with
            // the ROM name and log 75.
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.oppo_remind_group4, themeColor),"开启进程锁定",false,()->{
                jumpWeb("开启进程锁定","oppo");
                UMEvents.INSTANCE.addSettingOptionModify(75);
                return null;
            }));
        }else if (RomUtils.isVivo()){
            // vivo gets three rows; its first row, logged as 77, registers the same self-start
            // listener as the 允许应用自启动 rows in the other branches.
            remindFail_ll.addView(new RemindFailView(this).createView(ResourceUtils.getDrawable(R.drawable.vivo_remind_group1),"i管家",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.selfStartManagerSettingIntent(RemindFailActivity.this);
                    return null;
                });
                jumpWeb("i管家","vivo");
                UMEvents.INSTANCE.addSettingOptionModify(77);
                return null;
            }));
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.vivo_remind_group2, themeColor),"开启锁屏弹窗提醒",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.jumpSystemAppInfo();
                    return null;
                });
                jumpWeb("开启锁屏弹窗提醒","vivo");
                UMEvents.INSTANCE.addSettingOptionModify(74);
                return null;
            }));
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.vivo_remind_group3, themeColor),"开启进程锁定",false,()->{
                jumpWeb("开启进程锁定","vivo");
                UMEvents.INSTANCE.addSettingOptionModify(75);
                return null;
            }));
        }else if(RomUtils.isXiaomi()){
            // Xiaomi has three rows like vivo but uses the 允许应用自启动 title and code 73 for the
            // first.
            remindFail_ll.addView(new RemindFailView(this).createView(ResourceUtils.getDrawable(R.drawable.xiaomi_remind_group1),"允许应用自启动",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.selfStartManagerSettingIntent(RemindFailActivity.this);
                    return null;
                });
                jumpWeb("允许应用自启动","xiaomi");
                UMEvents.INSTANCE.addSettingOptionModify(73);
                return null;
            }));
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.xiaomi_remind_group2, themeColor),"开启锁屏弹窗提醒",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.jumpSystemAppInfo();
                    return null;
                });
                jumpWeb("开启锁屏弹窗提醒","xiaomi");
                UMEvents.INSTANCE.addSettingOptionModify(74);
                return null;
            }));
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.xiaomi_remind_group3, themeColor),"开启进程锁定",false,()->{
                jumpWeb("开启进程锁定","xiaomi");
                UMEvents.INSTANCE.addSettingOptionModify(75);
                return null;
            }));
        }else{
            // The fallback list, labelled huawei in the extras, is used for Huawei and for any ROM
            // not matched above.
            remindFail_ll.addView(new RemindFailView(this).createView(ResourceUtils.getDrawable(R.drawable.huawei_remind_group1),"允许应用自启动",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.selfStartManagerSettingIntent(RemindFailActivity.this);
                    return null;
                });
                jumpWeb("允许应用自启动","huawei");
                UMEvents.INSTANCE.addSettingOptionModify(73);
                return null;
            }));
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.huawei_remind_group2, themeColor),"开启锁屏弹窗提醒",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.jumpSystemAppInfo();
                    return null;
                });
                jumpWeb("开启锁屏弹窗提醒","huawei");
                UMEvents.INSTANCE.addSettingOptionModify(74);
                return null;
            }));
            // Both this row (78) and the next (79) register a listener that opens system settings
            // through jumpSystemSetting.
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.huawei_remind_group3, themeColor),"通知亮屏提醒",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.jumpSystemSetting(RemindFailActivity.this);
                    return null;
                });
                jumpWeb("通知亮屏提醒","huawei");
                UMEvents.INSTANCE.addSettingOptionModify(78);
                return null;
            }));
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.huawei_remind_group4, themeColor),"休眠时保持网络连接",false,()->{
                Store.INSTANCE.setFeedbackGroupClickListen(()-> {
                    Store.INSTANCE.jumpSystemSetting(RemindFailActivity.this);
                    return null;
                });
                jumpWeb("休眠时保持网络连接","huawei");
                UMEvents.INSTANCE.addSettingOptionModify(79);
                return null;
            }));
            remindFail_ll.addView(new RemindFailView(this).createView(ViewUtilsKt.toDrawable(R.drawable.huawei_remind_group5, themeColor),"开启进程锁定",false,()->{
                jumpWeb("开启进程锁定","huawei");
                UMEvents.INSTANCE.addSettingOptionModify(75);
                return null;
            }));
        }
    }

    /**
     * Starts FeedbackActivity with type fixed at 5, device naming the ROM group and SIGN_GROUP
     * holding the row title; for example jumpWeb("开启进程锁定","vivo") sends device vivo, type 5 and
     * that title.
     */
    public void jumpWeb(String group,String device) {
            Intent intent = new Intent();
            intent.putExtra("device",device);
            intent.putExtra("type",5);
            intent.putExtra("SIGN_GROUP",group);
            intent.setClass(RemindFailActivity.this, FeedbackActivity.class);
            startActivity(intent);
    }

    /**
     * 省电模式
     * @param view
     */
    public void closePowerSaving(View view) {
        // Opens the top-level system Settings screen rather than a specific power-saving page, so
        // the user must find that page themselves.
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
