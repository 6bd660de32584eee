/*
 * Runs the app's main screen: a bottom tab bar whose selection callback swaps fragments through
 * MainFragmentManager, restyles the status bar and logs analytics, plus a shared side drawer and a
 * batch-edit toolbar that forwards taps to the schedule fragment. Startup binds the alarm,
 * check-in and reminder services and runs analytics setup, usage recording and the remote config
 * check on a background thread. It then decides which VIP or guide dialog may appear. Widget and
 * notification intents arriving through onCreate, onNewIntent and onResume become tab switches and
 * values set on the shared BaseViewModel. The static mainActivity reference and the Handler built
 * from callback let other code reach this screen until onDestroy clears the reference.
 */
package com.syronor.qsg.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.syronor.qsg.ForeAndBackgroundListener;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.ReportAttributionUtil;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.appwidget.provider.TomatoFocusMiniProvider;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventTip;
import com.syronor.qsg.broadcast.RemindBroadcastReceiver;
import com.syronor.qsg.databinding.ActivityMainBinding;
import com.syronor.qsg.db.helper.DBEventHelper;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.service.RollBackService;
import com.syronor.qsg.ui.base.AppManager;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.calendar.CalendarFragment2;
import com.syronor.qsg.ui.calendar.viewmodel.CalendarViewModel;
import com.syronor.qsg.ui.checkIn.http.CheckInHttpHelper;
import com.syronor.qsg.ui.checkIn.service.CheckInServiceUtils;
import com.syronor.qsg.ui.dialog.ActivityForBuyVipDialog;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.drawerLayout.CalendarDrawerLayout;
import com.syronor.qsg.ui.drawerLayout.ScheduleDrawerLayout;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.login.LoginActivity;
import com.syronor.qsg.ui.main.MainFragmentManager;
import com.syronor.qsg.ui.mainpagevipdialog.MainPageVipGuideDialog;
import com.syronor.qsg.ui.mainpagevipdialog.StatisticsVipGuideDialog;
import com.syronor.qsg.ui.remind.RemindEventActivity;
import com.syronor.qsg.ui.schedule.ScheduleFragment2;
import com.syronor.qsg.ui.setting.MoreFunctionActivity;
import com.syronor.qsg.ui.setting.theme.AppIconManager;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.tomato.TomatoActivity2;
import com.syronor.qsg.ui.tomato.TomatoAppWidgetSkinManager;
import com.syronor.qsg.ui.tomato.TomatoEveryTipDialogKt;
import com.syronor.qsg.ui.tomato.TomatoFragment;
import com.syronor.qsg.ui.view.TabBottomComposable;
import com.syronor.qsg.util.AlarmUtils;
import com.syronor.qsg.util.AppConfigData;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.ConfigUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.DarkThemeUtil;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.RefreshUserInfoListenerManager;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.util.Utils;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.notificationForeground.NotificationForegroundUtils;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.vip.VipConfig;
import com.syronor.qsg.vip.VipUtilKt;
import com.syronor.qsg.widget.dialog.DecideDialog;
import com.syronor.qsg.widget.dialog.NotificationTipDialogKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered with ForeAndBackgroundListener in onCreate and removed in onDestroy, so onBackground
 * and onForeground fire only while this activity exists.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ForeAndBackgroundListener.OnLifeListener {

    /**
     * Built in the constructor rather than in onCreate, because checkOverlapFragment uses it
     * before the layout is set to hide a fragment restored by the system.
     */
    public final MainFragmentManager mainFragmentManager;
    private ScheduleDrawerLayout mScheduleDrawer = null;
    private CalendarDrawerLayout mCalendarDrawer = null;
    public TextView finishTx, selectSum;
    public LinearLayoutCompat relativeLayout;
    /**
     * Static so other screens and the widget paths can post to it; onCreate reassigns it each
     * time, and code that reads it after onDestroy may see the view model of an activity that is
     * gone.
     */
    public static BaseViewModel baseViewModel;

    private TextView movingTx, date2Tx, deleteTx;
    /**
     * Queue of pending reminder events handed over by BgRemindRecordService; openRecordRemind
     * takes the head and removes it, so each reminder opens one RemindEventActivity.
     */
    private List<Event> recordBundles = new ArrayList<>();
    /**
     * Set in onStart only when the queue is empty, then unbound and cleared in onStop, so each
     * visible period holds at most one binding to the record service.
     */
    private ServiceConnection recordConnection;
    private RemindBroadcastReceiver localReceiver;
    public DrawerLayout drawerLayout;
    private LocalBroadcastManager localBroadcastManager;
    private ImageView rollbackBtn, moveIc, dateIc, finishIc, deleteIc;
    private ActivityMainBinding binding;
    /**
     * Static handle other classes use to call into this activity; it is set early in onCreate and
     * set to null in onDestroy, so callers must expect null once the screen is gone.
     */
    public static MainActivity mainActivity;
    /**
     * Created in onCreate from the callback field, so messages sent to it reach the sync prompt
     * and event-change logic at the end of the class; delayed work posted on it runs on the main
     * thread.
     */
    public Handler handler;
    private ActivityResultLauncher<Intent> loginLauncher;
    /**
     * Action to run after a successful login; each call to login replaces it, so if two logins
     * start before one returns, only the later action runs on RESULT_OK.
     */
    private Function0<Void> mInvoke;

    /**
     * True while tab 1 is selected, set in the tab callback; jumpCat(String) does nothing when it
     * is false.
     */
    private Boolean isShowSchedule = false;
    /**
     * Dark-mode state last seen; updateDarkThemeIfNeed compares against it so its work runs only
     * when the mode actually flips.
     */
    private boolean mDarkTheme;
    /**
     * Set when the main-page VIP dialog is shown and cleared on its dismissal; the delayed
     * timeline guide in onCreate checks this and mShowStatisticVipDialog so it does not start
     * while either dialog is flagged.
     */
    private boolean mShowMainPageVipDialog = false;
    private boolean mShowStatisticVipDialog = false;

    /**
     * 每分钟发送一次事项变化广播
     */
    private Runnable refreshList = new Runnable() {
        // Sends the event-change broadcast with state -2 to the app's own receiver, then reposts
        // itself on handler 60000 ms later, so once posted it repeats each minute until it is
        // removed from the handler.
        @Override
        public void run() {
            Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
            intent.putExtra("state", -2);
            intent.setComponent(new ComponentName(getPackageName(), "com.syronor.qsg.broadcast" +
                    ".EventChangeBroadcastReceiver"));
            sendBroadcast(intent);
            handler.postDelayed(this, 60000);
        }
    };

    public MainActivity() {
        mainFragmentManager = new MainFragmentManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured at creation so a later onConfigurationChanged or onResume can tell whether dark
        // mode changed while the activity lived.
        mDarkTheme = DarkThemeUtil.INSTANCE.isDarkThemeOn(this);
        // Must run before setContentView and init: after a restore it hides the fragment that was
        // showing, so it does not stay on top of the tab that init selects.
        checkOverlapFragment(savedInstanceState);
        mainActivity = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // The handler has to exist before initTomato and updateDarkThemeIfNeed post delayed work
        // on it, and before other code sends sync messages here.
        handler = new Handler(callback);
        if (!DensityUtil.isTablet(MyApp.myApplication)) {//兼容手机重置状态处理
            // On phones the view model's timing state is reset at each creation; tablets keep it
            // across recreation.
            BaseViewModel.Companion.resetTime();
        }
        baseViewModel = BaseViewModel.Companion.getViewModel(this);
        ForeAndBackgroundListener.INSTANCE.addListener(this);
        initTheme();
        init(savedInstanceState);
        initTipDialog();
        Intent intent = new Intent();
        intent.setClass(this, AlarmService.class);
        // Binding AlarmService delivers its binder to conn, which then computes today's reminder
        // times on a background thread and passes them to the service.
        bindService(intent, conn, BIND_AUTO_CREATE);
        AlarmUtils.INSTANCE.addAll(MainActivity.this);
        // The always-on foreground notification starts two seconds after creation, and only on API
        // 26 and above.
        handler.postDelayed(() -> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationForegroundUtils.INSTANCE.startAlwaysServer(this);
        }
        }, 2000);
        CheckInServiceUtils.INSTANCE.bindMyService(this);
        // Analytics setup, first-use recording and the remote config pull run on a CPU pool
        // thread; pullConfigs and its dialogs switch back to the UI thread on their own before
        // touching views.
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                initUMeng();
                recordFirstUseAPP();
                pullConfigs();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
        // initTomato runs before appWidgetOpen: it skips its own jump when the launch came from a
        // widget and leaves that case to appWidgetOpen.
        initTomato();
        appWidgetOpen(getIntent());
        // A refreshTheme value, such as the one posted by the user-info listener below, reapplies
        // theme colors to the tab bar on the main thread.
        BaseViewModel.Companion.getViewModel(this).getRefreshTheme().observe(this, aBoolean -> {
            initTheme();
        });
        // After an event is added, a non-VIP user is checked for having created a first event; the
        // query runs on an IO thread and onSuccess handles the result on the main thread.
        BaseViewModel.Companion.getViewModel(this).getAddEvent().observe(this, new Observer<Event>() {
            @Override
            public void onChanged(Event event) {//添加事项后检查是否弹出会员提示
                if (UserManager.isVipNew()) {
                    return;
                }
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Event>>() {
                    @Override
                    public List<Event> doInBackground() throws Throwable {
                        return Utils.getRepository().queryAllEventByTypeZeroOrOne();
                    }

                    @Override
                    public void onSuccess(List<Event> result) {
                        // Exactly one event of type 0 or 1 and no stored first-creation day marks
                        // the first event ever: today's day string is stored, and later
                        // checkShowMainPageVipDialog and checkActivity measure their day windows
                        // from it.
                        if (result != null && result.size() == 1 && StringUtils.isEmpty(MmkvUtils.INSTANCE.getFirstEventCreateTime())) {//初次添加记录时间，首次添加过event的时间
                            MmkvUtils.INSTANCE.putFirstEventCreateTime(TimeUtil.INSTANCE.getDayStr(new Date()));
                            // The upgrade check is only asked of the schedule fragment when tab 1
                            // is the current one; on other tabs the fragment is not looked up.
                            if (mainFragmentManager.getCurrentIndex() == 1) {
                                ScheduleFragment2 scheduleFragment = (ScheduleFragment2) mainFragmentManager.getFragment(1);
                                if (scheduleFragment != null) {
                                    scheduleFragment.checkVipUpgradeShow();
                                }
                            }
                            // The VIP dialog opens 500 ms later through showMainPageVipDialog,
                            // whose mShowing guard keeps it from stacking with one opened at
                            // startup.
                            selectSum.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showMainPageVipDialog();
                                }
                            }, 500);
                        }
                    }
                });
            }
        });
        syncUserInfo();
        // Each user-info refresh posts a refreshTheme value, which the observer registered above
        // turns into an initTheme call on the main thread.
        RefreshUserInfoListenerManager.getInstance().addListener(new RefreshUserInfoListenerManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainActivity.baseViewModel.getRefreshTheme().postValue(true);
                Intent intent1 = new Intent("com.syronor.qsg.EVENT_CHANGE").setComponent(new ComponentName(getPackageName(), "com.syronor.qsg.broadcast" +
                        ".EventChangeBroadcastReceiver"));

            }
        });
        ReportAttributionUtil.INSTANCE.reportInstallIfNeed();
        AppIconManager.INSTANCE.resetAppIconTypeIfNeed();
        TomatoAppWidgetSkinManager.INSTANCE.resetSkinTypeIfNeed();
        // registerForActivityResult has to be called while the activity is being created, before
        // it starts; login later launches LoginActivity through this launcher.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            if (mInvoke != null) {
                                mInvoke.invoke();
                            }
                        }
                    }
                });
        // When the first-event VIP dialog is due, the statistics dialog and the timeline guide are
        // both skipped for this creation.
        boolean showMainPageVipDialog = checkShowMainPageVipDialog();//首次创建记录，弹出会员提示
        hideBottomTabMask();
        if (!showMainPageVipDialog) {
            checkShowStatisticsDialog();//第一个月和第一周弹出会员提示
            // Three seconds later the timeline guide may appear, but only if the current tab holds
            // ScheduleFragment2 and neither VIP flag is set at that moment.
            binding.selectSum.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getScheduleFragment() == null || mShowMainPageVipDialog || mShowStatisticVipDialog) {
                        return;
                    }
                    // The guide flag is stored before the guide is shown, so it appears at most
                    // once per stored state, even if showing it fails.
                    if (!MmkvUtils.INSTANCE.getScheduleTimelineHadShowGuide()) {
                        MmkvUtils.INSTANCE.setScheduleTimelineHadShowGuide(true);
                        binding.mainTabBottomViewMask.setVisibility(View.VISIBLE);
                        // Tapping the mask asks the schedule fragment to hide its guide; the mask
                        // itself stays visible until hideBottomTabMask runs.
                        binding.mainTabBottomViewMask.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getScheduleFragment() != null) {
                                    getScheduleFragment().hideTimelineGuide();
                                }
                            }
                        });
                        getScheduleFragment().showTimelineGuideIfNeed();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Hides the mask laid over the bottom tab bar; onCreate calls it before deciding on the guide,
     * and the timeline guide path shows the mask again.
     */
    public void hideBottomTabMask() {
        binding.mainTabBottomViewMask.setVisibility(View.GONE);
    }

    /**
     * 弹出月会员弹框
     *
     * @param calendar
     */
    private boolean checkMonthDialog(Calendar calendar) {
        String statisticsMonthTime = TimeUtil.INSTANCE.getStatisticsMonthTime(calendar.getTime());
        String staticsDialogMonth = MmkvUtils.INSTANCE.getStaticsDialogMonth();
        if (!StringUtils.isEmpty(staticsDialogMonth) && staticsDialogMonth.equals(statisticsMonthTime)) {
            return false;
        } else {
            MmkvUtils.INSTANCE.putStaticsDialogMonth(statisticsMonthTime);
            showStaticsVipGuideDialog(1);
        }
        return true;
    }

    /**
     * Returns true only on day 1 or 2 of the month when the stored month tag matches this month,
     * that is, when the monthly dialog has already been shown; on any other day it returns false
     * so the weekly check can go on.
     */
    private boolean checkHadShowMonthDialog(Date date, int dayOfMonth) {
        if (dayOfMonth == 1 || dayOfMonth == 2) {//第一天和第二天
            String statisticsMonthTime = TimeUtil.INSTANCE.getStatisticsMonthTime(date);
            String staticsDialogMonth = MmkvUtils.INSTANCE.getStaticsDialogMonth();
            if (!StringUtils.isEmpty(staticsDialogMonth) && statisticsMonthTime.equals(staticsDialogMonth)) {
                return true;
            }
        }
        return false;
    }

    /**
     * type 0 is the weekly dialog and 1 the monthly one, as the callers pass them; confirming
     * opens MoreFunctionActivity on tab 6 with selectRange 1 for weekly and 2 otherwise. The flag
     * is set at once even though the dialog shows 500 ms later.
     */
    private void showStaticsVipGuideDialog(int type) {
        StatisticsVipGuideDialog statisticsVipGuideDialog = new StatisticsVipGuideDialog(new StatisticsVipGuideDialog.OnDialogClickListener() {
            @Override
            public void onDismiss() {
                mShowStatisticVipDialog = false;
            }

            @Override
            public void onConfirm() {
                // mainActivity is cleared in onDestroy, so this check stops navigation when the
                // dialog outlived the activity.
                if (mainActivity != null) {
                    Intent intent = new Intent(MainActivity.this, MoreFunctionActivity.class);
                    intent.putExtra("TabBottomComposable", 6);
                    intent.putExtra("tabIndex", 0);
                    intent.putExtra("selectRange", type == 0 ? 1 : 2);
                    MainActivity.this.startActivity(intent);
                }
            }
        }, type);
        binding.selectSum.postDelayed(new Runnable() {
            @Override
            public void run() {
                statisticsVipGuideDialog.show(getSupportFragmentManager(), "StatisticsVipGuideDialog");
            }
        }, 500);
        mShowStatisticVipDialog = true;
    }

    /**
     * 弹出查看统计vip说明
     */
    private void checkShowStatisticsDialog() {// “这个月”“本周”弹出Vip提示
        if (UserManager.isVipNew()) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() throws Throwable {
                List<Event> eventList = DBEventHelper.INSTANCE.getEventList(5, "", "", -1);
                // An empty or null list counts as zero, which is below the threshold, so nothing
                // is shown.
                if (eventList == null || eventList.size() == 0) {
                    return 0;
                }
                int count = 0;
                for (Event event : eventList) {
                    if ((event.getType() == 0 || event.getType() == 1) && event.getFinishWork() == 1) {
                        count++;
                    }
                }
                return count;
            }

            @Override
            public void onSuccess(Integer result) {
                // Example: with 12 completed events on Monday the 1st, the month dialog shows
                // unless this month's tag is already stored. If it is stored,
                // checkHadShowMonthDialog returns true and the weekly dialog is also skipped for
                // that day.
                if (result >= 10) {//完成10条数据
                    Calendar calendar = Calendar.getInstance();
                    int dayOfMonth = calendar.get(Calendar.DATE);//当月第几天
                    if (dayOfMonth == 1) {//月份第一天
                        if (checkMonthDialog(calendar)) {
                            return;
                        }
                    }
                    if (dayOfMonth == 2) {//月份第二天
                        if (checkMonthDialog(calendar)) {
                            return;
                        }
                    }
                    // The weekly dialog is only considered on Monday and Tuesday. On other days,
                    // after the month checks, nothing is shown.
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    if (dayOfWeek == Calendar.MONDAY) {
                        // Stops the weekly dialog on a Monday or Tuesday that falls on day 1 or 2,
                        // when the monthly dialog has already been shown this month.
                        if (checkHadShowMonthDialog(calendar.getTime(), dayOfMonth)) {
                            return;
                        }
                        boolean weekDialog = checkWeekDialog(calendar);
                        if (weekDialog) {
                            return;
                        }
                    }
                    if (dayOfWeek == Calendar.TUESDAY) {
                        if (checkHadShowMonthDialog(calendar.getTime(), dayOfMonth)) {
                            return;
                        }
                        boolean weekDialog = checkWeekDialog(calendar);
                        if (weekDialog) {
                            return;
                        }
                    }
                }
            }
        });
    }

    private boolean checkWeekDialog(Calendar calendar) {
        // The week tag is the month tag plus "_" plus WEEK_OF_MONTH, for example the month tag
        // followed by "_2" in the second week. Monday and Tuesday of the same week in the same
        // month share a tag, so a dialog shown on Monday suppresses Tuesday's.
        String weekTag = TimeUtil.INSTANCE.getStatisticsMonthTime(calendar.getTime()) + "_" + calendar.get(Calendar.WEEK_OF_MONTH);
        String staticsDialogWeek = MmkvUtils.INSTANCE.getStaticsDialogWeek();
        if (!StringUtils.isEmpty(staticsDialogWeek) && staticsDialogWeek.equals(weekTag)) {
            return false;
        } else {
            MmkvUtils.INSTANCE.putStaticsDialogWeek(weekTag);
            showStaticsVipGuideDialog(0);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called again from onResume, so a mode change that happened while the activity was in the
        // background is caught even without this callback.
        updateDarkThemeIfNeed();
    }

    /**
     * When the dark-mode state differs from mDarkTheme, the field is updated first so a second
     * call does nothing, and on API 26 and above the always-on foreground notification is
     * restarted 500 ms later.
     */
    private void updateDarkThemeIfNeed() {
        boolean darkThemeOn = DarkThemeUtil.INSTANCE.isDarkThemeOn(this);
        if (darkThemeOn != mDarkTheme) {//配置改变 前后台切换
            mDarkTheme = darkThemeOn;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationForegroundUtils.INSTANCE.startAlwaysServer(MainActivity.this);
                    }
                }, 500);
            }
        }
    }

    /**
     * Worked rules: if the first event was created on day D, on day D the dialog is scheduled
     * while that day's close count is 0 or 1, so it can appear twice. On the two following days,
     * as judged by checkSecondOrThirdDay, it shows only if not yet closed that day. Returns true
     * when a dialog was scheduled.
     */
    private boolean checkShowMainPageVipDialog() {//创建第一个记录的1到3天弹出
        if (UserManager.isVipNew()) {
            return false;
        }
        String firstEventCreateTime = MmkvUtils.INSTANCE.getFirstEventCreateTime();
        // Without a stored first-creation day, no event has been created, so there is no window to
        // check.
        if (StringUtils.isEmpty(firstEventCreateTime)) {
            return false;
        }
        String dayStr = TimeUtil.INSTANCE.getDayStr(new Date());

        if (dayStr.equals(firstEventCreateTime)) {//当天
            int count = MmkvUtils.INSTANCE.getCloseMainPageVipDialogCount(dayStr);
            if (count <= 1) {//小于等于1进行响应
                selectSum.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMainPageVipDialog();
                    }
                }, 500);
                return true;
            }
        } else if (TimeUtil.INSTANCE.checkSecondOrThirdDay(firstEventCreateTime, dayStr)) {//2,3天
            int count = MmkvUtils.INSTANCE.getCloseMainPageVipDialogCount(dayStr);
            if (count == 0) {
                selectSum.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMainPageVipDialog();
                    }
                }, 500);
                return true;
            }
        }
        return false;
    }

    /**
     * The static mShowing guard stops a second dialog when both the startup check and the
     * add-event path fire. Each dismissal raises the close count stored under today's day string,
     * which feeds the limits in checkShowMainPageVipDialog.
     */
    private void showMainPageVipDialog() {
        if (MainPageVipGuideDialog.mShowing) {//当前已展示
            return;
        }
        MainPageVipGuideDialog mainPageVipGuideDialog = new MainPageVipGuideDialog(new MainPageVipGuideDialog.OnDialogClickListener() {
            @Override
            public void onDismiss() {
                String dayStr = TimeUtil.INSTANCE.getDayStr(new Date());
                int count = MmkvUtils.INSTANCE.getCloseMainPageVipDialogCount(dayStr);
                MmkvUtils.INSTANCE.putCloseMainPageVipDialogCount(dayStr, count + 1);
                mShowMainPageVipDialog = false;
            }

            @Override
            public void onPaySuccessListener() {
            }
        });
        mainPageVipGuideDialog.show(getSupportFragmentManager(), "showMainPageVipDialog");
        mShowMainPageVipDialog = true;
    }

    /**
     * needHideTab is written by onSaveInstanceState; -1, the default, means no tab was saved and
     * nothing is hidden.
     */
    private void checkOverlapFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {//隐藏刚刚页面的fragment
            int needHideTab = savedInstanceState.getInt("needHideTab", -1);
            if (needHideTab != -1) {
                mainFragmentManager.hideFragment(needHideTab);
            }
        }
    }

    /**
     * Stores the action and launches LoginActivity; the action runs from the launcher callback
     * only when the result code is RESULT_OK.
     */
    public void login(Function0<Void> invoke) {
        mInvoke = invoke;
        loginLauncher.launch(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mainFragmentManager != null) {
            // needHideTab is saved on every device so the restored fragment can be hidden;
            // needSwitchTab is saved only on tablets, so after a restore phones start on the
            // default tab while tablets return to the previous one.
            outState.putInt("needHideTab", mainFragmentManager.getCurrentIndex());
        }
        if (DensityUtil.isTablet(this)) {//横屏
            if (mainFragmentManager != null) {
                outState.putInt("needSwitchTab", mainFragmentManager.getCurrentIndex());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Theme state is checked and reset if needed before the tab bar reads it, so the tab bar takes
     * its colors and background from the current theme type.
     */
    private void initTheme() {
        ThemeManager.INSTANCE.resetThemeIfNeed();
        binding.mainTabBottomView.refreshTheme();
        binding.mainTabBottomView.setBackground(ThemeManager.INSTANCE.getMainTabItem(ThemeManager.INSTANCE.getCurrentThemeType()));
    }

    /**
     * Without a stored user ID there is no signed-in user, so no sync request is made.
     */
    private void syncUserInfo() {
        String uid = SharedUtil.getInstance().getString("USERUID");
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        UserManager.syncUserInfo(uid, null, null);
    }


    /**
     * For launches that did not come from a widget, 500 ms after creation the tomato page opens if
     * a countdown is marked as running; widget launches reach the tomato page through
     * appWidgetOpen instead.
     */
    private void initTomato() {
        if (!getIntent().getBooleanExtra("fromAppWidget", false)) {
            handler.postDelayed(() -> {
                if (MmkvUtils.INSTANCE.getTomatoTimingCountdown()) {//开启了直接跳转
                    gotoTomatoPage();
                }
            }, 500);
        }
    }

    /**
     * Both tip dialogs are requested at creation; the helpers decide whether they actually appear.
     * Choosing the tomato tip's action moves to the calendar's tomato view.
     */
    private void initTipDialog() {
        TomatoEveryTipDialogKt.showTomatoEveryTipDialog(this, getSupportFragmentManager(), () -> {
            gotoCalendarTomato();
            return Unit.INSTANCE;
        });
        NotificationTipDialogKt.showNotificationTipDialog(this, getSupportFragmentManager());
    }

    /**
     * Refreshes every tomato view that may be live: the fragment at tab 4 when that tab is
     * current, and the one held by MoreFunctionActivity when it is set.
     */
    public void refreshTomato() {
        if (mainFragmentManager.getCurrentIndex() == 4) {
            TomatoFragment fragment = (TomatoFragment) mainFragmentManager.getFragment(4);
            if (fragment != null) {
                fragment.refresh();
            }
        }
        if (MoreFunctionActivity.Companion.getMTomatoFragment() != null) {
            MoreFunctionActivity.Companion.getMTomatoFragment().refresh();
        }
    }

    public void refreshTomatoAppWidget() {//刷新小部件
        // The widget refresh broadcast is only sent while a tomato screen exists: tab 4 is
        // current, MoreFunctionActivity holds a tomato fragment, or TomatoActivity2 reports it is
        // showing.
        if (mainFragmentManager.getCurrentIndex() == 4 || MoreFunctionActivity.Companion.getMTomatoFragment() != null || TomatoActivity2.Companion.isShowing()) {
            Intent miniWidgetIntent = new Intent(this, TomatoFocusMiniProvider.class);
            miniWidgetIntent.setAction("appwidget.tomatofocus.mini");
            sendBroadcast(miniWidgetIntent);
        }
    }

    /**
     * 切换到日历的tomato
     */
    public void gotoCalendarTomato() {
        // After 500 ms the calendar tab (2) is selected and type 3 is posted to its view model; if
        // the fragment is not a CalendarFragment2 or has no view model yet, only the tab changes.
        // Any exception is logged and ignored.
        new Handler().postDelayed(() -> {//做一个缓冲
            try {
                binding.mainTabBottomView.setSelectedValue(2);
                Fragment fragment = mainFragmentManager.getFragment(2);
                if (fragment instanceof CalendarFragment2) {
                    CalendarViewModel viewModel = ((CalendarFragment2) fragment).getViewModel();
                    if (viewModel != null) {//直接调整到番茄点
                        viewModel.getType().postValue(3);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }, 500);
    }

    /**
     * Same move as gotoCalendarTomato, with a 50 ms delay; when the view model is present the
     * fragment's menu is hidden first, and when it is missing switchToTomato(true) is called on
     * the fragment instead.
     */
    public void gotoCalendarTomatoFromTomatoPage() {
        new Handler().postDelayed(() -> {
            try {
                binding.mainTabBottomView.setSelectedValue(2);
                Fragment fragment = mainFragmentManager.getFragment(2);
                if (fragment instanceof CalendarFragment2) {
                    CalendarViewModel viewModel = ((CalendarFragment2) fragment).getViewModel();
                    if (viewModel != null) {//直接调整到番茄点
                        ((CalendarFragment2) fragment).hideMenu();
                        viewModel.getType().postValue(3);
                    } else {
                        ((CalendarFragment2) fragment).switchToTomato(true);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }, 50);
    }

    /**
     * After 500 ms, a tab that is in the stored bottom-bar list is selected; any other tab opens
     * MoreFunctionActivity with that index. An empty stored list gets 6 added first, so a request
     * for 6 then selects the tab. An open start drawer is closed in either case.
     */
    public void gotoSelectTab(int select) {
        new Handler().postDelayed(() -> {//做一个缓冲
            try {
                List<Integer> tabList = MmkvUtils.INSTANCE.getMainTabList();
                if (tabList.isEmpty()) {
                    tabList.add(6);
                }
                if (tabList.contains(select)) {
                    binding.mainTabBottomView.setSelectedValue(select);
                } else {
                    Intent intent = new Intent(this, MoreFunctionActivity.class);
                    intent.putExtra("TabBottomComposable", select);
                    startActivity(intent);
                }
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }, 500);
    }

    /**
     * 初始化友盟
     */
    private void initUMeng() {
        // Set up on the background thread started in onCreate: pre-init, init for a phone device,
        // automatic page collection and process events, in that order.
        UMConfigure.preInit(getApplicationContext(), "", "");
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);   // 统计Activity页面数据
        UMConfigure.setProcessEvent(true);
    }

    /**
     * Runs on a background thread at each creation. The first-use time is set once, when the
     * stored value is below zero, and the use count is raised by one each time.
     */
    private void recordFirstUseAPP() {
        long useFirstDay = MmkvUtils.INSTANCE.getUseFirstDay();
        if (useFirstDay < 0) {
            List<Event> eventLists = DBOpenHelper.getInstance().getAllEvents();
            // With no events, the first-use time is now; otherwise it is taken from the oldest
            // event ID, which is parsed as a time.
            if (eventLists.isEmpty())
                MmkvUtils.INSTANCE.setUseFirstDay(TimeUtils.getNowMills());
            else {
                long min = -1;
                for (Event data : eventLists) {
                    String eventId = data.getEventID();
                    long t = Long.parseLong(eventId);
                    // A ten-digit ID is read as seconds and scaled to milliseconds: 1234567890
                    // becomes 1234567890000, while a thirteen-digit ID is used as is. min stays -1
                    // until the first value is assigned, then keeps the smaller one.
                    if (eventId.length() == 10) {
                        t = t * 1000;
                    }
                    if (min > 0) {
                        min = Math.min(min, t);
                    } else {
                        min = t;
                    }
                }
                MmkvUtils.INSTANCE.setUseFirstDay(min);
            }
        }
        int times = MmkvUtils.INSTANCE.getUseCount();
        MmkvUtils.INSTANCE.setUseCount(times + 1);
    }

    /**
     * Any non-null action first sends analytics event 2 and is then matched against the widget
     * actions. An action that matches no case, such as the launcher's main action, does nothing
     * more.
     */
    private void appWidgetOpen(Intent intent) {
        if (intent.getAction() != null) {
            UMEvents.INSTANCE.activityApp(2);
            String action = intent.getAction();
            switch (action) {
                case "appwidget.finish.grid.start": {
                    binding.mainTabBottomView.setSelectedValue(1);
                    break;
                }
                case "appwidget.finish.grid.update": {
                    // The detail screen receives Event.copy of the widget's event rather than the
                    // parcel read from the intent.
                    Event widgetEvent = intent.getParcelableExtra("event");
                    if (widgetEvent != null) {
                        Intent detailIntent = new Intent(this, EventDetailActivity.class);
                        detailIntent.putExtra("event", Event.copy(widgetEvent));
                        startActivity(detailIntent);
                    }
                    break;
                }
                case "appwidget.list.start": {
                    binding.mainTabBottomView.setSelectedValue(1);
                    break;
                }
                case "appwidget.list.update": {
                    Event widgetEvent = intent.getParcelableExtra("event");
                    if (widgetEvent != null) {
                        Intent detailIntent = new Intent(this, EventDetailActivity.class);
                        detailIntent.putExtra("event", Event.copy(widgetEvent));
                        startActivity(detailIntent);
                    }
                    break;
                }

                case "appwidget.calendar.week.start": {
                    binding.mainTabBottomView.setSelectedValue(2);
                    // With isAdd, the add request (0L) is posted 100 ms after the tab switch, so
                    // the calendar tab has been selected before the value is set; otherwise the
                    // mid-size week flag is set at once.
                    if (intent.getBooleanExtra("isAdd", false)) {
                        binding.mainTabBottomView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                baseViewModel.getAppwidgetCalendarWeekAddEvent().setValue(0L);
                            }
                        }, 100);
                    } else {
                        baseViewModel.getAppwidgetCalendarMidWeekAddEvent().setValue(true);
                    }
                    break;
                }
                case "appwidget.calendar.mouth.start": {
                    binding.mainTabBottomView.setSelectedValue(2);
                    break;
                }
                case "appwidget.two.days.start": {
                    binding.mainTabBottomView.setSelectedValue(1);
                    break;
                }
                case "appwidget.two.days.update": {
                    Event widgetEvent = intent.getParcelableExtra("event");
                    if (widgetEvent != null) {
                        Intent detailIntent = new Intent(this, EventDetailActivity.class);
                        detailIntent.putExtra("event", Event.copy(widgetEvent));
                        startActivity(detailIntent);
                    }
                    break;
                }
                case "appwidget.quick.add": {
                    binding.mainTabBottomView.setSelectedValue(1);
                    // The tapped widget's own category, else the app-wide one
                    String selectId = MmkvUtils.INSTANCE.getAppwidgetCatQuickAdd(intent.getIntExtra("appWidgetId", 0));
                    if (StringUtils.isEmpty(selectId)) {
                        selectId = MmkvUtils.INSTANCE.getAppwidgetQuickAddSelectCat();
                    }
                    // Fixed keys map to pages: "today" to -1, "0" to 0 and "four" to 3. Any other
                    // key is a one-character prefix followed by an ID.
                    switch (selectId) {
                        case "today": {
                            baseViewModel.getChangePage().setValue(-1);
                            break;
                        }
                        case "0": {
                            baseViewModel.getChangePage().setValue(0);
                            break;
                        }
                        case "four": {
                            baseViewModel.getChangePage().setValue(3);
                            break;
                        }
                        default:
                            try {
                                // Example: "012" gives ID "12" and, with prefix '0', a category
                                // lookup; a category whose ID comes back as "0" goes to page 0,
                                // otherwise page 1. "512" gives a tag lookup for "12", with page 0
                                // if the tag is missing and 2 if found.
                                String id = selectId.substring(1);
                                MmkvUtils.INSTANCE.setCurrentPageId(id);
                                if (selectId.charAt(0) == '0') {//跳转到事项
                                    Classification classification = DBOpenHelper.getInstance().getClassficationByID(id);
                                    if (classification.getID().equals("0")) {//分类已删除
                                        baseViewModel.getChangePage().setValue(0);
                                    } else {
                                        baseViewModel.getChangePage().setValue(1);
                                    }
                                } else {
                                    if (DBOpenHelper.getInstance().getTagByID(id) == null) {//标签已删除
                                        baseViewModel.getChangePage().setValue(0);
                                    } else {
                                        baseViewModel.getChangePage().setValue(2);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                    }
                    // Runs after every branch of the key switch, including a swallowed exception,
                    // so the schedule always opens its add-event entry with mode 1.
                    baseViewModel.getOpenAddEventInSchedule().setValue(1);
                    break;
                }
                case "appwidget.finish.list.start2": {
                    binding.mainTabBottomView.setSelectedValue(1);
                    // The widget type defaults to -1; only a value above zero changes the page, so
                    // a missing extra just selects tab 1. The stored per-type category wins over
                    // the app-wide finish-list setting.
                    int index = intent.getIntExtra("EVENTFINISHLISTPROVIDER2_INTENT_EXTRA_TYPE", -1);
                    String selectId = MmkvUtils.INSTANCE.getAppwidgetCatMap(index);
                    if (StringUtils.isEmpty(selectId)) {
                        selectId = MmkvUtils.INSTANCE.getAppWidgetFinishListCatSetting();
                    }
                    if (index > 0) {
                        if (selectId.equals("today")) {
                            baseViewModel.getChangePage().setValue(-1);
                        } else {
                            jumpCat(1, selectId);
                        }
                    }

                    break;
                }
                case "appwidget.calender.big.week": {
                    // -1 means no type, so nothing changes. Type 0 posts the add request 100 ms
                    // after the tab switch, and any other value is passed as is.
                    long type = intent.getLongExtra("CALENDERBIGWEEKPROVIDER_TYPE", -1);
                    if (type != -1) {
                        binding.mainTabBottomView.setSelectedValue(2);
                        if (type == 0) {
                            binding.mainTabBottomView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    baseViewModel.getAppwidgetCalendarWeekAddEvent().setValue(0L);
                                }
                            }, 100);
                        } else {
                            baseViewModel.getAppwidgetCalendarWeekAddEvent().setValue(type);
                        }
                    }
                    break;
                }
                case "appwidget.calender.day.start": {
                    // The day-view flag is checked first and ends the case. Otherwise the extra is
                    // either the add marker, which posts an add request after 100 ms, or an event
                    // ID to open.
                    boolean gotoDayView = intent.getBooleanExtra("GOTO_DAY_VIEW", false);
                    if (gotoDayView) {
                        binding.mainTabBottomView.setSelectedValue(2);
                        baseViewModel.getAppwidgetCalendarDayEvent().setValue(true);
                        break;
                    }
                    String eventId = intent.getStringExtra("CALENDERDAYPROVIDER_INTENT_EXTRA_TYPE");
                    if (eventId != null && !eventId.isEmpty()) {
                        if (eventId.equals("CALENDERDAYPROVIDER_ADD_DAY_EVENT")) {
                            binding.mainTabBottomView.setSelectedValue(2);
                            binding.dateLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    baseViewModel.getAppwidgetCalendarDayAddEvent().setValue(true);
                                }
                            }, 100);
                        } else {
                            // The event is searched for among today's events, from start to end of
                            // day, on a background thread with priority 1. A match opens its
                            // detail screen in a new task; with no match nothing opens.
                            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Event>() {
                                @Override
                                public Event doInBackground() {
                                    Date startDate = TimeUtil.INSTANCE.getStartDate(new Date());
                                    Date endDate = TimeUtil.INSTANCE.getEndDate(new Date());
                                    List<Event> eventPeriod = DBOpenHelper.getInstance().getEventPeriod(startDate, endDate);
                                    for (Event event : eventPeriod) {
                                        if (event.getEventID().equals(eventId)) {
                                            return event;
                                        }
                                    }
                                    return null;
                                }

                                @Override
                                public void onSuccess(Event result) {
                                    if (result != null) {
                                        Intent intent = new Intent(MainActivity.this, EventDetailActivity.class);
                                        intent.putExtra("event", result);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }, 1);
                        }
                    }
                    break;
                }

                case "appwidget.quadrant.start": {
                    // This case only closes the start drawer.
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
                }
                case "appwidget.quick.four": {
                    binding.mainTabBottomView.setSelectedValue(1);
                    // Same page keys as quick add. Here the ID comes without a prefix, and the
                    // stored quick-four state chooses the lookup: 0 means category, anything else
                    // means tag.
                    String index = intent.getStringExtra("QUICKFOURPROVIDER_ID");
                    switch (index) {
                        case "today": {
                            baseViewModel.getChangePage().setValue(-1);
                            break;
                        }
                        case "0": {
                            baseViewModel.getChangePage().setValue(0);
                            break;
                        }
                        case "four": {
                            baseViewModel.getChangePage().setValue(3);
                            break;
                        }
                        default:
                            MmkvUtils.INSTANCE.setCurrentPageId(index);
                            int state = MmkvUtils.INSTANCE.getAppwidgetQuickFourState(index);
                            if (state == 0) {//跳转到事项
                                Classification classification = DBOpenHelper.getInstance().getClassficationByID(index);
                                if (classification.getID().equals("0")) {//分类已删除
                                    baseViewModel.getChangePage().setValue(0);
                                } else {
                                    baseViewModel.getChangePage().setValue(1);
                                }
                            } else {
                                if (DBOpenHelper.getInstance().getTagByID(index) == null) {//标签已删除
                                    baseViewModel.getChangePage().setValue(0);
                                } else {
                                    baseViewModel.getChangePage().setValue(2);
                                }
                            }
                            break;
                    }
                    // The add-event entry opens with mode 2 only when the widget's add flag is
                    // set; otherwise only the page changes.
                    boolean add = intent.getBooleanExtra("QUICKFOURPROVIDER_ADD", false);
                    if (add) {
                        baseViewModel.getOpenAddEventInSchedule().setValue(2);
                    }
                    break;
                }
                case "appwidget.tomatofocus.mini":
                    gotoTomatoPage();
                    break;
                case "appwidget.checkin.week":
                    // Users who are not logged in or not VIP get the VIP prompt with the arguments
                    // 6 and 19; the others go to tab 5.
                    if (!UserManager.isLogin() || !UserManager.isVip()) {
                        VipUtilKt.vipWidget(this, 6, 19, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return null;
                            }
                        });
                    } else {
                        mainActivity.gotoSelectTab(5);
                    }
                    break;
                case "appwidget.quickcheckin.mini":
                    mainActivity.gotoSelectTab(5);
                    break;
                case "appwidget.quickcheckin.mid":
                    if (!UserManager.isLogin() || !UserManager.isVip()) {
                        // Same gate as the weekly check-in widget, with the arguments 19 and 28;
                        // the mini check-in widget above goes to tab 5 without a gate.
                        VipUtilKt.vipWidget(this, 19, 28, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return null;
                            }
                        });
                    } else {
                        mainActivity.gotoSelectTab(5);
                    }
                    break;
            }
        }
    }

    /**
     * When the bottom bar holds tab 4 and the device does not support pad rotation, the tomato tab
     * is selected and refreshed in place. Otherwise the tomato screen opens as its own activity,
     * or as tab 4 of MoreFunctionActivity when that option is set.
     */
    private void gotoTomatoPage() {
        List<Integer> mainTabList = new TabBottomComposable().getOptions();
        Event event = getIntent().getParcelableExtra("event");
        if (mainTabList.contains(4) && !DensityUtil.supportPadRotate(MyApp.myApplication)) {
            binding.mainTabBottomView.setSelectedValue(4);
            TomatoFragment fragment = (TomatoFragment) mainFragmentManager.getFragment(4);
            if (fragment != null) {
                // The fragment only takes the intent's event when a countdown is marked as
                // running; without one it is just refreshed.
                if (MmkvUtils.INSTANCE.getTomatoTimingCountdown() && event != null) {//开启了直接跳转
                    fragment.updateEvent(event);
                }
                fragment.refresh();
            }
        } else {
            if (event != null) {
                Intent goIntent = new Intent();
                goIntent.putExtra("event", event);
                if (MmkvUtils.INSTANCE.getTomatoIsMoreFunctionTab() && !mainTabList.contains(4)) {
                    goIntent.setClass(this, MoreFunctionActivity.class);
                    goIntent.putExtra("TabBottomComposable", 4);
                } else {
                    goIntent.setClass(this, TomatoActivity2.class);
                    UMEvents.INSTANCE.addPageTomatoEnter(4);
                }
                startActivity(goIntent);
            } else {
                // With no event in the intent, the stored countdown event ID is looked up on an IO
                // thread. If no repository or no matching event exists, nothing opens.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Event>() {
                    @Override
                    public Event doInBackground() {
                        String eventId = MmkvUtils.INSTANCE.getTomatoTimingCountdownEvent();
                        if (Utils.getRepository() != null) {
                            return Utils.getRepository().queryOneEventByEventId(eventId);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Event event) {
                        if (event != null) {
                            Intent goIntent = new Intent();
                            goIntent.putExtra("event", event);
                            if (MmkvUtils.INSTANCE.getTomatoIsMoreFunctionTab()) {
                                goIntent.setClass(MainActivity.this, MoreFunctionActivity.class);
                                goIntent.putExtra("TabBottomComposable", 4);
                            } else {
                                goIntent.setClass(MainActivity.this, TomatoActivity2.class);
                                UMEvents.INSTANCE.addPageTomatoEnter(4);
                            }
                            startActivity(goIntent);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before appWidgetOpen so later getIntent reads, in onStart, onResume and
        // gotoTomatoPage, see this intent's extras and not the launch intent's.
        setIntent(intent);
        appWidgetOpen(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The notification's event opens its detail screen once; removing the extra stops the next
        // onStart from opening it again.
        if (getIntent().getParcelableExtra("notificationEvent") != null) {
            Intent intent = new Intent(this, EventDetailActivity.class);
            intent.putExtra("event", Event.copy(getIntent().getParcelableExtra("notificationEvent")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getIntent().removeExtra("notificationEvent");
            startActivity(intent);
        }
        // With nothing queued, BgRemindRecordService is bound to fetch pending reminders (and let
        // go in onStop); otherwise the next queued one opens.
        if (recordBundles.size() == 0) {
            // The connection pulls the pending reminders from the service's binder and opens the
            // first one right away if the list is not empty.
            recordConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    recordBundles = ((BgRemindRecordService.RecordBinder) service).getRecord();
                    if (recordBundles.size() > 0)
                        openRecordRemind();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            Intent service = new Intent(MainActivity.this, BgRemindRecordService.class);
            bindService(service, recordConnection, BIND_AUTO_CREATE);
        } else {
            openRecordRemind();
        }
    }

    /**
     * Callers check that the queue is not empty first; get(0) on an empty list would throw.
     */
    private void openRecordRemind() {
        Event bundle = recordBundles.get(0);
        recordBundles.remove(0);
        Intent intent = new Intent(this, RemindEventActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("event", bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The fragment is looked up by the tab bar's selected value. A TomatoFragment can consume
        // the back press itself before the drawer and task handling below.
        Fragment currentFragment = mainFragmentManager.getFragment(binding.mainTabBottomView.getSelectedValue());
        if (currentFragment instanceof TomatoFragment) {
            if (((TomatoFragment) currentFragment).onBackPressed()) {
                return;
            }
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // The task is sent to the background instead of finishing the activity, so pressing
            // back keeps this screen and its bound services alive.
            moveTaskToBack(true);
        }
    }

    private void init(Bundle savedInstanceState) {
        // Each tab change swaps fragments first, then flags the statistics tab (6) as resumed,
        // records whether the schedule tab (1) is shown, styles the status bar for the new tab and
        // logs analytics.
        binding.mainTabBottomView.setCallBack((oldPosition, newPosition) -> {
            mainFragmentManager.switchFragment(oldPosition, newPosition);
            baseViewModel.getStatisticalOnResume().setValue(newPosition == 6);
            isShowSchedule = newPosition == 1;
            switch (newPosition) {
                case 1://事项
                    // Tabs 1, 2 and the default case share one style: the theme status color, at
                    // 0.4 alpha on pure-color themes. Tab 7 uses white on pure-color themes, and
                    // tab 4 a fixed color.
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .navigationBarDarkIcon(true)
                            .statusBarColor(ColorUtils.int2ArgbString(ThemeManager.INSTANCE.isPureColorTheme() ? ViewUtilsKt.setAlpha(ThemeManager.INSTANCE.getStatusThemeColor(), 0.4f) : ThemeManager.INSTANCE.getStatusThemeColor()))
                            .fitsSystemWindows(true)
                            .init();
                    break;
                case 2://日历
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .navigationBarDarkIcon(true)
                            .statusBarColor(ColorUtils.int2ArgbString(ThemeManager.INSTANCE.isPureColorTheme() ? ViewUtilsKt.setAlpha(ThemeManager.INSTANCE.getStatusThemeColor(), 0.4f) : ThemeManager.INSTANCE.getStatusThemeColor()))
                            .fitsSystemWindows(true)
                            .init();
                    break;
                case 7://记录
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .navigationBarDarkIcon(true)
                            .statusBarColor(ColorUtils.int2ArgbString(ThemeManager.INSTANCE.isPureColorTheme() ? Color.WHITE : ThemeManager.INSTANCE.getStatusThemeColor()))
                            .fitsSystemWindows(true)
                            .init();
                    UMEvents.INSTANCE.listStore(1, 2);
                    break;
                case 4: //番茄
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .navigationBarDarkIcon(true)
                            .statusBarColor("#6646a6fa")
                            .fitsSystemWindows(true)
                            .init();
                    break;
                default:
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .navigationBarDarkIcon(true)
                            .statusBarColor(ColorUtils.int2ArgbString(ThemeManager.INSTANCE.isPureColorTheme() ? ViewUtilsKt.setAlpha(ThemeManager.INSTANCE.getStatusThemeColor(), 0.4f) : ThemeManager.INSTANCE.getStatusThemeColor()))
                            .fitsSystemWindows(true)
                            .init();
            }
            // The analytics IDs do not follow tab numbers in every case: tab 3 logs 7 and tab 7
            // logs 3. Tab 4 also logs a pomodoro event.
            switch (newPosition) {
                case 1:
                    UMEvents.INSTANCE.moreFeatures(1, 1);
                    break;
                case 2:
                    UMEvents.INSTANCE.moreFeatures(1, 2);
                    break;
                case 3:
                    UMEvents.INSTANCE.moreFeatures(1, 7);
                    break;
                case 4:
                    UMEvents.INSTANCE.pomodoro(1, 4, "");
                    UMEvents.INSTANCE.moreFeatures(1, 4);
                    break;
                case 5:
                    UMEvents.INSTANCE.moreFeatures(1, 5);
                    break;
                case 6:
                    UMEvents.INSTANCE.moreFeatures(1, 6);
                    break;
                case 7:
                    UMEvents.INSTANCE.moreFeatures(1, 3);
                    break;
            }
            return Unit.INSTANCE;
        });
        // A tab saved as needSwitchTab, written only on tablets, is restored first; otherwise the
        // calendar tab (2) opens unless the calendar is hidden, in which case the schedule tab (1)
        // opens.
        int tabIndex = -1;
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("needSwitchTab", -1);
            if (tabIndex != -1) {
                binding.mainTabBottomView.setSelectedValue(tabIndex);
            }
        }
        if (tabIndex == -1) {
            if (!MmkvUtils.INSTANCE.isHideCalendar()) {
                binding.mainTabBottomView.setSelectedValue(2);
            } else {
                binding.mainTabBottomView.setSelectedValue(1);
            }
        }
        rollbackBtn = binding.rollbackBtn;
        rollbackBtn.setOnClickListener(this);
        drawerLayout = binding.drawerLayout;
        selectSum = binding.selectSum;
        movingTx = binding.movingTx;
        date2Tx = binding.date2Tx;
        finishTx = binding.finishTx;
        deleteTx = binding.deleteTx;
        deleteIc = binding.deleteIc;
        finishIc = binding.finishIc;
        dateIc = binding.dateIc;
        moveIc = binding.moveIc;
        relativeLayout = binding.batchEditorLayout;
        // The local reminder receiver registered here is unregistered in onDestroy with the same
        // manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("com.syronor.qsg.LOCAL_REMIND");
        localReceiver = new RemindBroadcastReceiver();
        localBroadcastManager.registerReceiver(localReceiver, localFilter);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Compares the direct children by identity only; nested views are not searched.
     */
    private boolean containerChildView(ViewGroup viewGroup, View view) {
        if (viewGroup.getChildCount() == 0) {
            return false;
        }
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            if (viewGroup.getChildAt(index) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both drawers share the menuBg container and are built on first use. On later calls the
     * requested drawer is put back if the other one replaced it and is refreshed with current
     * data. Types other than 1 and 2 do nothing.
     */
    public void openDrawer(int type) {
        if (type == 1) {
            if (mScheduleDrawer == null) {
                mScheduleDrawer = new ScheduleDrawerLayout(this, binding.drawerLayout);
                binding.menuBg.removeAllViews();
                binding.menuBg.addView(mScheduleDrawer);
            } else {
                if (!containerChildView(binding.menuBg, mScheduleDrawer)) {
                    binding.menuBg.removeAllViews();
                    binding.menuBg.addView(mScheduleDrawer);
                }
                mScheduleDrawer.refresh();
            }
            drawerLayout.openDrawer(binding.menuBg);
        } else if (type == 2) {
            if (mCalendarDrawer == null) {
                // The calendar drawer is given the current calendar type and its time from Store,
                // both at creation and on each refresh.
                mCalendarDrawer = new CalendarDrawerLayout(this, binding.drawerLayout, Store.INSTANCE.getTypeOfCalendar(), Store.INSTANCE.getTimeByTypeOfCalendar());
                binding.menuBg.removeAllViews();
                binding.menuBg.addView(mCalendarDrawer);
            } else {
                if (!containerChildView(binding.menuBg, mCalendarDrawer)) {
                    binding.menuBg.removeAllViews();
                    binding.menuBg.addView(mCalendarDrawer);
                }
                mCalendarDrawer.refresh(Store.INSTANCE.getTypeOfCalendar(), Store.INSTANCE.getTimeByTypeOfCalendar());
            }
            drawerLayout.openDrawer(binding.menuBg);
        }
    }

    /**
     * Returns the fragment only when the current tab holds a ScheduleFragment2, so the batch
     * actions below do nothing on other tabs.
     */
    private ScheduleFragment2 getScheduleFragment() {
        if (mainFragmentManager == null) {
            return null;
        }
        int currentIndex = mainFragmentManager.getCurrentIndex();
        Fragment fragment = mainFragmentManager.getFragment(currentIndex);
        if (fragment != null && fragment instanceof ScheduleFragment2) {
            return (ScheduleFragment2) fragment;
        }
        return null;
    }

    public CalendarFragment2 getCalendarFragment() {
        if (mainFragmentManager == null) {
            return null;
        }
        int currentIndex = mainFragmentManager.getCurrentIndex();
        Fragment fragment = mainFragmentManager.getFragment(currentIndex);
        if (fragment != null && fragment instanceof CalendarFragment2) {
            return (CalendarFragment2) fragment;
        }
        return null;
    }

    /**
     * 选择时间
     *
     * @param view
     */
    public void choiceDate(View view) {
        // A selection count text of "0" means nothing is selected, so the batch date change is not
        // started.
        if (selectSum.getText().equals("0")) {
            return;
        }
        if (getScheduleFragment() != null) {
            getScheduleFragment().batchEditDate();
        }
    }

    /**
     * 批量删除
     *
     * @param view
     */
    public void batchDelete(View view) {
        // Same empty-selection guard as choiceDate, before the batch delete is passed to the
        // schedule fragment.
        if (selectSum.getText().equals("0")) {
            return;
        }
        if (getScheduleFragment() != null) {
            getScheduleFragment().batchEditDelete();
        }
    }

    /**
     * 批量完成
     *
     * @param view
     */
    public void batchFinish(View view) {
        // Same empty-selection guard, before the batch finish is passed on.
        if (selectSum.getText().equals("0")) {
            return;
        }
        if (getScheduleFragment() != null) {
            getScheduleFragment().batchEditFinish();
        }
    }

    /**
     * 批量移动
     *
     * @param view
     */
    public void moveTo(View view) {
        // Same empty-selection guard, before the batch move is passed on.
        if (selectSum.getText().equals("0")) {
            return;
        }
        if (getScheduleFragment() != null) {
            getScheduleFragment().batchEditMoveTo();
        }
    }

    /**
     * 批量更多
     *
     * @param view
     */
    public void batchMore(View view) {
        // Same guard; the tapped view is passed on so the fragment can anchor its menu on it.
        if (selectSum.getText().equals("0")) {
            return;
        }
        if (getScheduleFragment() != null) {
            getScheduleFragment().batchEditMore(view);
        }
    }

    public void initBathBtn(boolean hasSelect) {
        // mutate() gives each icon its own drawable state, so the tints set here do not change
        // other users of the same resources.
        Drawable moveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.moving_ic, null).mutate();
        Drawable dateDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.date_ic, null).mutate();
        Drawable finishDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.finish_event_ic, null).mutate();
        Drawable deleteDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.delete_event_ic, null).mutate();
        // With a selection, each action gets its own fixed color and the more button full opacity;
        // without one, everything uses nor_color and the more button 0.6 alpha.
        if (hasSelect) {//有选中
            movingTx.setTextColor(Color.parseColor("#7580E0"));
            date2Tx.setTextColor(Color.parseColor("#68BFCC"));
            finishTx.setTextColor(Color.parseColor("#62CC85"));
            deleteTx.setTextColor(Color.parseColor("#F56868"));
            moveDrawable.setTint(Color.parseColor("#7580E0"));
            dateDrawable.setTint(Color.parseColor("#68BFCC"));
            finishDrawable.setTint(Color.parseColor("#62CC85"));
            deleteDrawable.setTint(Color.parseColor("#F56868"));
            binding.activityMainBatchMore.setAlpha(1f);
        } else {
            movingTx.setTextColor(getResources().getColor(R.color.nor_color));
            date2Tx.setTextColor(getResources().getColor(R.color.nor_color));
            finishTx.setTextColor(getResources().getColor(R.color.nor_color));
            deleteTx.setTextColor(getResources().getColor(R.color.nor_color));
            moveDrawable.setTint(getResources().getColor(R.color.nor_color));
            dateDrawable.setTint(getResources().getColor(R.color.nor_color));
            finishDrawable.setTint(getResources().getColor(R.color.nor_color));
            deleteDrawable.setTint(getResources().getColor(R.color.nor_color));
            binding.activityMainBatchMore.setAlpha(0.6f);
        }
        moveIc.setImageDrawable(moveDrawable);
        dateIc.setImageDrawable(dateDrawable);
        finishIc.setImageDrawable(finishDrawable);
        deleteIc.setImageDrawable(deleteDrawable);
    }

    /**
     * 显示按钮
     */
    public void initBathBtn() {
        // Shows the batch toolbar in its no-selection state; the schedule fragment later calls
        // updateBathBtn as the selection changes.
        relativeLayout.setVisibility(View.VISIBLE);
        initBathBtn(false);
    }

    /**
     * 隐藏按钮
     */
    public void cancelBathBtn() {
        relativeLayout.setVisibility(View.GONE);
    }

    /**
     * 更新批量操作按钮
     *
     * @param hasSelect 是否有选中事项
     */
    public void updateBathBtn(Boolean hasSelect) {
        initBathBtn(hasSelect);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a dark-mode change made while the activity was in the background, in case
        // onConfigurationChanged did not run.
        updateDarkThemeIfNeed();//黑暗主题切换导致顶部bar变化
        binding.mainTabBottomView.reInit();
        // Pending reminders left in the queue open on each resume, one per call.
        if (recordBundles.size() != 0)
            openRecordRemind();
        // Only when the privacy flag is set is the clipboard read, 100 ms after resume on an IO
        // thread.
        if (SharedUtil.getInstance(this).getBoolean("PRIVACYPROTECTION")) {
            ThreadUtils.executeByIoWithDelay(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() {
                    try {
                        String clipboard = ClipboardUtils.getText().toString();
                        // Example: clipboard text that contains the app name and "【abc】" yields
                        // "abc". The check startIndex + 1 < endIndex rejects "【】" and a "】" placed
                        // before the first "【". The clipboard is emptied before the import dialog
                        // opens on the UI thread.
                        if (clipboard.contains(getString(R.string.app_name))) {
                            int startIndex = clipboard.indexOf("【");
                            int endIndex = clipboard.indexOf("】");
                            if (startIndex != -1 && endIndex != -1 && startIndex + 1 < endIndex) {
                                String password = clipboard.substring(startIndex + 1, endIndex);
                                ClipboardUtils.copyText("");
                                MainActivity.this.runOnUiThread(() -> {
                                    openPasswordImport(password);
                                });
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    return null;
                }

                @Override
                public void onSuccess(Object result) {

                }
            }, 100, TimeUnit.MILLISECONDS);
        }
        // The style extra is removed once read, so it is handled one time. Each style moves to tab
        // 1; the first two also store a time-range choice before the page change.
        String notificationStyle = getIntent().getStringExtra("NOTIFICATION_STYLE");
        if (notificationStyle != null) {
            getIntent().removeExtra("NOTIFICATION_STYLE");
            binding.mainTabBottomView.setSelectedValue(1);
            switch (notificationStyle) {
                case "STYLE_QSG_NEW_USER": {
                    MmkvUtils.INSTANCE.setUserSelectTimeRangeToday(1);
                    baseViewModel.getChangePage().setValue(-1);
                    break;
                }
                case "STYLE_QSG_REMIND_EVENT_OVERDUE": {
                    MmkvUtils.INSTANCE.setUserSelectTimeRangeToday(0);
                    baseViewModel.getChangePage().setValue(-1);
                    break;
                }
                case "STYLE_QSG_NOW_DAY_EVENT_UN_FINISH": {
                    baseViewModel.getChangePage().setValue(-1);
                    break;
                }
                case "STYLE_QSG_BOX_EVENT_LIVE_TOO_LONG": {
                    baseViewModel.getChangePage().setValue(0);
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets go of the record service bound in onStart; the next onStart binds it again.
        if (recordConnection != null) {
            unbindService(recordConnection);
            recordConnection = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The rollback button starts RollBackService with rollback set to 1; openRollback controls
        // whether the button is visible.
        if (v.getId() == R.id.rollbackBtn) {
            Intent intent = new Intent(this, RollBackService.class);
            intent.putExtra("rollback", 1);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and clears the static and callback references
        // so they no longer point at this activity.
        ForeAndBackgroundListener.INSTANCE.removeListener(this);
        localBroadcastManager.unregisterReceiver(localReceiver);
        RefreshUserInfoListenerManager.getInstance().removeAllListener();
        VipConfig.invoke = null;
        mainActivity = null;
        mInvoke = null;
    }

    /**
     * 通过弹框获取的口令打开菜单
     */
    private void openPasswordImport(String pass) {
        // The dialog is prefilled with the pass from the clipboard when there is one. An empty
        // field shows a toast and keeps the dialog open.
        Dialog dialog = new Dialog(MainActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_password_import, null, false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.cor_12_white, null));
        dialog.show();
        view.findViewById(R.id.cancelBtn).setOnClickListener(v -> dialog.cancel());
        EditText editText = view.findViewById(R.id.editText);
        if (pass != null) editText.setText(pass);
        KeyboardUtils.showSoftInput();
        editText.requestFocus();
        view.findViewById(R.id.sureBtn).setOnClickListener(v -> {
            if (editText.getText().length() == 0) {
                ToastUtils.make().setGravity(Gravity.TOP, 0, 0).show(getResources().getString(R.string.null_password));
            } else {
                DialogHelper.INSTANCE.showLoading(MainActivity.this);
                // The request runs synchronously on a new thread, so the UI is not blocked.
                new Thread(() -> {
                    try {
                        // The request runs synchronously on its own thread. A body code of 0
                        // imports the returned data; any other code hides the loading dialog and
                        // shows the error toast. A failed response or an IOException hides it and
                        // shows the network error toast.
                        Call<HttpResponse<String>> call = HttpRepository.getInstance(mainActivity).getContent(editText.getText().toString());
                        Response<HttpResponse<String>> response = call.execute();
                        if (response.isSuccessful()) {
                            HttpResponse<String> body = response.body();
                            if (body.code == 0) {
                                addMenuByPassword(body.data);
                            } else {
                                ThreadUtils.runOnUiThread(() -> {
                                    DialogHelper.INSTANCE.disLoading();
                                    ToastUtils.make().setGravity(Gravity.TOP, 0, 0).show(getResources().getString(R.string.password_error));
                                });
                            }
                        } else {
                            ThreadUtils.runOnUiThread(() -> {
                                DialogHelper.INSTANCE.disLoading();
                                ToastUtils.make().setGravity(Gravity.TOP, 0, 0).show(getResources().getString(R.string.msg_netword_error));
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ThreadUtils.runOnUiThread(() -> {
                            DialogHelper.INSTANCE.disLoading();
                            ToastUtils.make().setGravity(Gravity.TOP, 0, 0).show(getResources().getString(R.string.msg_netword_error));
                        });
                    }
                }).start();
                // The keyboard is toggled and the dialog cancelled right away, while the request
                // goes on; the loading dialog shown above stays until the result path hides it.
                KeyboardUtils.toggleSoftInput();
                dialog.cancel();
            }
        });
        // Cancelling through the button, a back press or the send path toggles the soft keyboard
        // through this listener as well.
        dialog.setOnCancelListener(dialogInterface -> KeyboardUtils.toggleSoftInput());
    }

    /**
     * The server data holds a string field "content" that is parsed again as JSON. Its "cat" field
     * is read as a string and parsed into a new category, and its "events" array fills that
     * category inside one database transaction.
     */
    private void addMenuByPassword(String result) {
        try {
            JSONObject jPassword = new JSONObject(result);
            JSONObject jResult = new JSONObject(jPassword.getString("content"));
            JSONObject jMenu = new JSONObject(jResult.getString("cat"));
            Classification classification = new Classification();
            classification.setName(jMenu.getString("name"));
            classification.setColor(jMenu.getString("color"));
            // The category ID is the current time in seconds, and event IDs are built from it. For
            // example, with a base of 1000 and three events, the loop goes from the last index and
            // gives IDs 1002, 1001 and 1000.
            long currentId = System.currentTimeMillis() / 1000L;
            classification.setID(String.valueOf(currentId));
            classification.setIdx(0);
            classification.setNeedUpload(true);
            DBOpenHelper.getInstance(MainActivity.this).addClassifications(classification);
            JSONArray jEvents = jResult.getJSONArray("events");
            SupportSQLiteDatabase db = Utils.getDatabase().getOpenHelper().getWritableDatabase();
            db.beginTransaction();
            List<String> addEventId = new ArrayList<>();
            try {
                for (int i = jEvents.length() - 1; i >= 0; i--) {
                    JSONObject realContent = new JSONObject(jEvents.getString(i));
                    String type = "";
                    try {
                        // A missing type stays empty, and Event.getEvent still builds the event
                        // from the rest of the JSON.
                        type = realContent.getString("type");
                    } catch (Exception ignored) {
                    }
                    Event addEvent = Event.getEvent(MainActivity.this, realContent);//type为空和是1不能有时间
                    // An empty type or "1" gets start and end set to time 0 and type 1.
                    if (type.isEmpty() || type.equals("1")) {
                        addEvent.setStartDate(new Date(0));
                        addEvent.setEndDate(new Date(0));
                        addEvent.setType(1);
                    }
                    String eventID = String.valueOf(i + currentId);
                    String remark = SafeUtilsKt.jsSafeGet(realContent, "remark", "");
                    if (!remark.isEmpty()) {
                        // A tip's time is now for type 1 events, which carry no dates; otherwise
                        // it is the event's start date.
                        long now = addEvent.getType() == 1 ? TimeUtils.getNowMills() : TimeUtils.date2Millis(addEvent.getStartDate());
                        EventTip eventTip = new EventTip(eventID, now, remark, now);
                        DBOpenHelper.getInstance(mainActivity).addEventTip(eventTip, false);
                    }
                    addEventId.add(eventID);
                    addEvent.setEventID(eventID);
                    addEvent.setClassifyID(classification.getID());
                    DBOpenHelper.getInstance(mainActivity).addEvent(addEvent, false, true);
                    DBOpenHelper.getInstance(mainActivity).updateClassificationByID(classification, false);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                DBOpenHelper.getInstance(MainActivity.this).writOpenCount.decrementAndGet();
                DialogHelper.INSTANCE.disLoading();
                ToastUtils.make().setGravity(Gravity.TOP, 0, 0).show(R.string.msg_keyword_import_success);

                // Drawer closing and the category jump are run on the UI thread, because this
                // method runs on the request thread.
                ThreadUtils.runOnUiThread(() -> {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                    jumpCat(1, classification.getID());
                });
            }
            // Without a user ID, the new IDs are merged into the stored comma list of offline
            // events; the HashSet drops duplicates and does not keep the list order. With a user
            // ID, events and categories are synced at once.
            String userId = SharedUtil.getInstance(this).getString("USERUID");
            if (userId == null || userId.isEmpty()) {
                String storedIds = SharedUtil.getInstance().getString("offLineEventIds");
                List<String> offLineIds = new ArrayList<>(Arrays.asList(storedIds.split(",")));
                offLineIds.addAll(addEventId);
                SharedUtil.getInstance().put("offLineEventIds", String.join(",", new HashSet<>(offLineIds)));
            } else {
                HttpUtil.synEvent(MainActivity.this, userId, true);
                HttpUtil.synCat(MainActivity.this, userId, null, false, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openRollback(boolean open) {
        // Showing makes the button visible before the in-animation starts. Hiding plays the
        // out-animation and sets the button to GONE only when it ends.
        if (open) {
            rollbackBtn.setVisibility(View.VISIBLE);
            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.rollback_in);
            animator.setTarget(rollbackBtn);
            animator.start();
        } else {
            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.rollback_out);
            animator.setTarget(rollbackBtn);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    rollbackBtn.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The ring drawable has to be a GradientDrawable, or the cast throws. It gets a stroke of dp_2
     * in the ring color, and the inner drawable is tinted with the second color.
     */
    private void customColor(int color_wheel, int color, ImageView custom_color_wheel, ImageView custom_color) {
        GradientDrawable background = (GradientDrawable) custom_color_wheel.getDrawable();
        background.setStroke((int) getResources().getDimension(R.dimen.dp_2), color_wheel);
        custom_color_wheel.setImageDrawable(background);
        Drawable backgroundColor = custom_color.getDrawable();
        backgroundColor.setTint(color);
        custom_color.setImageDrawable(backgroundColor);
    }

    /**
     * Runs on the main thread for each message sent to handler. The user ID is read before the
     * switch, because the sync cases need it.
     */
    private final Handler.Callback callback = msg -> {
        String uid = SharedUtil.getInstance(MainActivity.this).getString("USERUID");
        switch (msg.what) {
            case 83: {//事项变化
                // Same broadcast as the refreshList runnable, sent once per message.
                Intent eventChangeIntent = new Intent("com.syronor.qsg.EVENT_CHANGE").putExtra("state", -2).setComponent(new ComponentName(getPackageName(), "com.syronor.qsg.broadcast" +
                        ".EventChangeBroadcastReceiver"));
                sendBroadcast(eventChangeIntent);
                break;
            }
            // The four sync codes share one prompt. The code and the comma-separated IDs from the
            // message's "id" field decide what is pulled or pushed, and the prompt appears only
            // for a valid user and a current activity that passes assertValidRequest.
            case 73://事项同步
            case 80://分类同步
            case 81://标签同步
            case 82: {//打卡同步
                if (HttpUtil.validateUser(uid)) {
                    int type = msg.what;
                    String id = msg.getData() != null ? msg.getData().getString("id") : "";
                    Activity activity = AppManager.getAppManager().currentActivity();
                    if (AppUtils.assertValidRequest(activity)) {
                        DecideDialog decideDialog = new DecideDialog(activity, false);
                        decideDialog.text.setText(getResources().getString(R.string.syn_or_not));
                        decideDialog.cancel_btn.setText(getResources().getString(R.string.syn));
                        decideDialog.sure_btn.setText(getResources().getString(R.string.post));
                        decideDialog.show();
                        decideDialog.setCanceledOnTouchOutside(false);
                        // The cancel button, labelled with the syn string, pulls the server's copy
                        // of the listed IDs on an IO thread.
                        decideDialog.cancel_btn.setOnClickListener((v) -> {
                            DialogHelper.INSTANCE.showLoading(decideDialog.context);
                            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                                @Override
                                public Object doInBackground() throws Throwable {
                                    if (type == 73) {
                                        HttpUtil.getEventSync(MainActivity.this, uid, id);
                                    } else if (type == 80) {
                                        HttpUtil.getCatSync(MainActivity.this, uid, id);
                                    } else if (type == 81) {
                                        HttpUtil.getTagSync(MainActivity.this, uid, id);
                                    } else if (type == 82) {
                                        CheckInHttpHelper.INSTANCE.loadNewDataFromWeb(uid, Arrays.asList(id.split(",")));
                                    }
                                    return null;
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // onSuccess returns early when the activity is finishing or
                                    // destroyed, so the loading dialog and prompt are then not
                                    // dismissed from here.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    DialogHelper.INSTANCE.disLoading();
                                    decideDialog.cancel();
                                    baseViewModel.getRefresh().postValue(true);//刷新界面
                                }
                            });
                        });
                        // The sure button, labelled with the post string, pushes local data: for
                        // events, each listed ID is first marked as needing upload and then the
                        // event sync runs.
                        decideDialog.sure_btn.setOnClickListener((view) -> {
                            DialogHelper.INSTANCE.showLoading(decideDialog.context);
                            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                                @Override
                                public Object doInBackground() throws Throwable {
                                    if (type == 73) {
                                        for (String e : id.split(",")) {
                                            DBOpenHelper.getInstance(MainActivity.this).updateNeedUploadEvent(e, 1);
                                        }
                                        HttpUtil.synEvent(MainActivity.this, uid, true, false, false);
                                    } else if (type == 80) {
                                        HttpUtil.synCat(MainActivity.this, uid, null, true, true, false, false);
                                    } else if (type == 81) {
                                        HttpUtil.synTags(MainActivity.this, uid, null, true, true, false, false);
                                    } else if (type == 82) {
                                        CheckInHttpHelper.INSTANCE.updateLocalDataToWebByNeedNoThread(uid, Arrays.asList(id.split(",")));
                                    }
                                    return null;
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    DialogHelper.INSTANCE.disLoading();
                                    decideDialog.cancel();
                                    baseViewModel.getRefresh().postValue(true);//刷新界面
                                }
                            });
                        });
                    }
                }
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    };

    /**
     * 在事项页提示已移动到的分类，点击后跳转到该分类
     *
     * @param id
     */
    public void jumpCat(String id) {
        // The prompt only appears while the schedule tab is shown. Tapping it stores the category
        // ID as the current page and switches to page 1.
        if (!isShowSchedule) {
            return;
        }
        Classification classification = DBOpenHelper.getInstance(MainActivity.this).getClassficationByID(id, 1);
        DialogHelper.INSTANCE.catJumpDialog(this, this.getString(R.string.msg_had_move_to) + classification.getName() + " > ", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MmkvUtils.INSTANCE.setCurrentPageId(id);
                baseViewModel.getChangePage().setValue(1);
                return null;
            }
        });
    }

    /**
     * 切换到指定页面并设置当前分类
     *
     * @param newId
     */
    public void jumpCat(int pageId, String newId) {
        // The ID is stored before the page value is set, so observers of the page change can read
        // the new ID. setValue requires the main thread.
        MmkvUtils.INSTANCE.setCurrentPageId(newId);
        baseViewModel.getChangePage().setValue(pageId);
    }


    /**
     * Called on the background thread started in onCreate. The first-install flag is cleared
     * before the null check, so it is cleared even when no config is returned. The purchase
     * promotion is only considered when no update dialog was started.
     */
    private void pullConfigs() {
        AppConfigData configData = ConfigUtils.INSTANCE.getConfig(this);
        boolean firstInstall = MmkvUtils.INSTANCE.getFirstInstallOpen();
        if (firstInstall) {
            MmkvUtils.INSTANCE.setFirstInstallOpen(false);
        }
        if (configData == null) return;
        boolean openUpdateDialog = checkUpdateApp(configData);
        if (!openUpdateDialog) {
            checkActivity(configData, firstInstall);
        }
    }

    /**
     * Only logged-in non-VIP users with a purchase image set, past their first install, with a
     * Chinese locale and outside days 1 to 7 after their first event can see the promotion. It
     * also needs at least five events.
     */
    private boolean checkActivity(AppConfigData configData, boolean firstInstall) {
        if (!UserManager.isLogin()) {
            return false;
        }
        if (UserManager.isLogin() && UserManager.isVip()) {
            return false;
        }
        if (StringUtils.isEmpty(configData.getBuyImg())) {
            return false;
        }
        if (firstInstall) {
            return false;
        }
        if (!LanguageUtils.isZh()) {
            return false;
        }
        String firstEventCreateTime = MmkvUtils.INSTANCE.getFirstEventCreateTime();
        if (!StringUtils.isEmpty(firstEventCreateTime)) {
            String dayStr = TimeUtil.INSTANCE.getDayStr(new Date());
            if (firstEventCreateTime.equals(dayStr)) {//当天
                return false;
            } else if (TimeUtil.INSTANCE.checkSecondOrThirdDay(firstEventCreateTime, dayStr)) {//2,3天
                return false;
            } else if (TimeUtil.INSTANCE.checkFourthToSevenDay(firstEventCreateTime, dayStr)) {//4,5,6,7天
                return false;
            }
        }
        // Before any close, the promotion needs five or more events. After closes, it is shown at
        // most twice in all, and only once at least seven days have passed since the last close.
        if (MmkvUtils.INSTANCE.getBuyImgActivityCloseCount() == 0) {
            List<Event> allEvents = DBOpenHelper.getInstance().getAllEvents();
            if (allEvents != null) {
                if (allEvents.size() >= 5) {//创建记录大于5
                    showBuyVipActivityDialog(configData.getBuyImg());
                    return true;
                }
            }
        } else {
            if (MmkvUtils.INSTANCE.getBuyImgActivityCloseCount() >= 2) {//最多弹出两次
                return false;
            }
            long lastTime = MmkvUtils.INSTANCE.getBuyImgActivityCloseLastTime();
            long currTime = System.currentTimeMillis();
            // Whole days since the last close are found by integer division by 86400000 ms.
            // Example: 7.5 days gives 7, which passes; 6.9 days gives 6, which does not.
            long dValueDays = (currTime - lastTime) / (24 * 60 * 60 * 1000);
            if (dValueDays >= 7) {//大于7天
                List<Event> allEvents = DBOpenHelper.getInstance().getAllEvents();
                if (allEvents != null) {
                    if (allEvents.size() >= 5) {//创建记录大于5
                        showBuyVipActivityDialog(configData.getBuyImg());
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Called from a background thread, so the dialog is built on the UI thread and skipped when
     * the activity is finishing or destroyed. Each dismissal raises the close count and stores the
     * close time used by checkActivity.
     */
    private void showBuyVipActivityDialog(String buyImgUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                ActivityForBuyVipDialog activityForBuyVipDialog = new ActivityForBuyVipDialog(buyImgUrl, new ActivityForBuyVipDialog.OnDialogClickListener() {
                    @Override
                    public void onDismiss() {
                        int closeCount = MmkvUtils.INSTANCE.getBuyImgActivityCloseCount();
                        MmkvUtils.INSTANCE.setBuyImgActivityCloseCount(closeCount + 1);
                        MmkvUtils.INSTANCE.setBuyImgActivityCloseLastTime(System.currentTimeMillis());
                    }

                    @Override
                    public void clickImg() {
                        VipUtilKt.vipActivityForBuyVip();
                    }
                });
                activityForBuyVipDialog.show(getSupportFragmentManager(), "ActivityForBuyVipDialog");
            }
        });

    }

    /**
     * Either version comparison being true leads to the update dialog, with isMinVersion passed on
     * to it. The content is a JSON array whose entries become lines. An empty title shows nothing
     * but still returns true, which makes pullConfigs skip the promotion. A parse error returns
     * false.
     */
    private boolean checkUpdateApp(AppConfigData config) {
        String version = config.getMinVersion();
        String lastVersion = config.getVersion();
        boolean isMinVersion = Store.INSTANCE.compareVersion(version);
        boolean isLastVersion = Store.INSTANCE.compareVersion(lastVersion);
        if (isMinVersion || isLastVersion) {
            try {
                String updateTitle = config.getTitle();
                String updateContent = config.getContent();
                JSONArray array = new JSONArray(updateContent);
                StringBuilder contentBuilder = new StringBuilder();
                for (int index = 0; index < array.length(); index++) {
                    contentBuilder.append(array.getString(index)).append("\n");
                }
                if (updateTitle != null && !updateTitle.isEmpty()) {
                    ThreadUtils.runOnUiThread(() -> DialogHelper.INSTANCE.updateDialog(MainActivity.this, updateTitle, contentBuilder.toString(), isMinVersion));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    public void dailyReviewNotification() {
        // postValue lets these two methods be called from any thread; the page change is delivered
        // on the main thread.
        baseViewModel.getOpenDailyReviewInSchedule().postValue(TimeUtils.getNowMills());
    }

    public void dailyReviewGotoThreeDay() {
        MmkvUtils.INSTANCE.setUserSelectTimeRangeToday(2);
        baseViewModel.getChangePage().postValue(-1);
    }

    public void showTabBottomView() {
        if (binding != null) {
            binding.mainTabBottomView.setVisibility(View.VISIBLE);
            // With the tab bar shown, the fragment container gets bottom padding of dp_49 so
            // content stays above the bar.
            binding.fragment.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_49));
        }
    }

    public void hideTabBottomView() {
        if (binding != null) {
            binding.mainTabBottomView.setVisibility(View.GONE);
            // GONE removes the padding so content uses the full height; hideTabBottomView2 uses
            // INVISIBLE and keeps the padding, so the layout does not shift.
            binding.fragment.setPadding(0, 0, 0, 0);
        }
    }

    public void hideTabBottomView2() {
        if (binding != null) {
            binding.mainTabBottomView.setVisibility(View.INVISIBLE);
            binding.fragment.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_49));
        }
    }

    @Override
    public void onBackground(Activity activity) {
        // When the app goes to the background, the app icon is reset if needed and the tomato
        // widget is refreshed.
        AppIconManager.INSTANCE.resetAppIconIfNeed(activity);
        refreshTomatoAppWidget();
    }

    @Override
    public void onForeground(Activity activity) {

    }

    /**
     * Holds the alarm service binder once conn connects; it stays null until then.
     */
    public AlarmService.AlarmBinder binder;
    /**
     * Once AlarmService connects, today's events are loaded on a CPU thread with priority 1, their
     * reminder times are worked out, and the list is handed to the binder on the main thread.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (AlarmService.AlarmBinder) service;
            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<List<Event>>() {
                @Override
                public List<Event> doInBackground() {

                    // The window runs from local midnight today to midnight tomorrow; raising
                    // DAY_OF_YEAR by one on a lenient Calendar also rolls 31 December over to 1
                    // January.
                    Calendar instance = Calendar.getInstance();
                    instance.set(Calendar.HOUR_OF_DAY, 0); //从当天零点开始
                    instance.set(Calendar.SECOND, 0);
                    instance.set(Calendar.MINUTE, 0);
                    instance.set(Calendar.MILLISECOND, 0);
                    Date start = instance.getTime();
                    instance.set(Calendar.DAY_OF_YEAR, instance.get(Calendar.DAY_OF_YEAR) + 1);
                    Date end = instance.getTime();
                    List<Event> events = DBEventHelper.INSTANCE.getEventListByDateFilterNoTime(start, end);
                    HashMap<String, List<Date>> dateCache = new HashMap<>();
                    for (Event event : events) {
                        List<Date> list = null;
                        try {
                            // Events sharing an event ID reuse the reminder dates already computed
                            // for the first one, so the dates are calculated only once per ID.
                            list = dateCache.get(event.getEventID());
                            if (list != null && list.size() > 0) {
                                event.setRemindDate(list);
                                continue;
                            }
                            String remindEvent = event.getRemindEvent();
                            JSONObject json = new JSONObject(remindEvent);
                            String remindTime = json.getString("time");
                            String remindTypes = json.getString("type");
                            // The remind JSON holds a time and a list of types joined by "、". Each
                            // type gives a date relative to the event's start, and an empty type
                            // string adds nothing. A parse error skips just that event.
                            if (remindTypes.length() > 0) {
                                String[] typesList = remindTypes.split("、");
                                List<String> listData = new ArrayList<>(Arrays.asList(typesList));
                                for (String value : listData) {
                                    Date date = DBOpenHelper.getInstance().getRemindDate(remindTime, Integer.parseInt(value), event.getStartDate());
                                    if (date != null) {
                                        event.getRemindDate().add(date);
                                    }
                                }
                                dateCache.put(event.getEventID(), event.getRemindDate());
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    return events;
                }

                @Override
                public void onSuccess(List<Event> result) {
                    // The binder is only given a list that is not empty.
                    if (result != null && result.size() > 0)
                        binder.setEvents(result);
                }
            }, 1);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
}
