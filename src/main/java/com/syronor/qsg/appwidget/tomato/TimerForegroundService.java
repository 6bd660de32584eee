/*
 * Runs the tomato focus and relax timer as a foreground service whose notification is re-posted on
 * a one-second Handler tick. Callers store the state, event and times through updateTime or
 * updateRelaxTime into static fields, then start the service; onStartCommand schedules the tick
 * only when that state is 1 or 4. Each tick adds the measured elapsed time to the running or
 * remaining counter. Once a limit is reached, it reports the transition to TomatoAppWidgetManager,
 * refreshes the widget, cancels the notification and stops itself. The static getters and the
 * mIsDead and mShowNotification flags let other code read the timer while it runs.
 */
package com.syronor.qsg.appwidget.tomato;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.NotificationUtils;

public class TimerForegroundService extends Service {
    private static final String TAG = "TimerForegroundService";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Limit for the count-up mode in milliseconds: 3 × 60 × 60 × 1000 = 10,800,000, which is three
     * hours.
     */
    public static long TIMING_LIMIT = 3 * 60 * 60 * 1000;
    public static boolean mIsDead;

    public static boolean mShowNotification;

    /**
     * The timer state is static, so it can be set before a service instance exists and read
     * through the getters from anywhere, and every instance shares one timer.
     */
    private static long mRunningTime;
    private static long mRemainTime;
    private static long mEventTotalTime;
    private static Event mEvent;
    private static int mState;

    /**
     * Time of the last scheduling. The next tick adds now minus this value, so the counters follow
     * real elapsed time even when the Handler fires late.
     */
    private long mInitTime;

    public static long getRunningTime() {
        return mRunningTime;
    }

    public static long getRemainTime() {
        return mRemainTime;
    }

    /**
     * cancel notification
     */
    private void cancelNotification(Context context) {
        try {
            mShowNotification = false;
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
        }
    }


    private final Handler timerHandler = new Handler();

    private void updateTimeContent() {
        try {
            Notification notification = getNotification();
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, notification);
            mShowNotification = true;
        } catch (Exception e) {

        }
        timerHandler.postDelayed(timerRunnable, 1000);
        // Reset after the next tick is posted, so that tick's delta covers the span from here
        // until it fires.
        mInitTime = TimeUtils.getNowMills();
    }

    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: if the tick fires 1,005 ms after mInitTime, 1,005 is added to mRunningTime
            // in state 1 or taken from mRemainTime in state 4.
            long time = TimeUtils.getNowMills() - mInitTime;

            // state 1: focus running
            if (mState == 1) {
                mRunningTime = mRunningTime + time;
            }

            // state 4: relaxing
            if (mState == 4) {
                mRemainTime = mRemainTime - time;
            }

            // timing model 0: countdown
            if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 0) {
                if (mState == 1) {
                    if (mEventTotalTime - mRunningTime <= 0) {
                        int toState = (mState == 1) ? 3 : 0;
                        TomatoAppWidgetManager.INSTANCE.dealTomatoStatus(mState, toState, mEvent);
                        TomatoAppWidgetManager.INSTANCE.notifyRefreshTomato(TimerForegroundService.this);
                        cancelNotification(TimerForegroundService.this);
                        // This path posts no new tick, so the chain ends here; onDestroy then
                        // cancels the notification again and removes pending callbacks.
                        stopSelf();
                    } else {
                        // On API 26+, tomatoRunningCancel runs before each re-post, and any
                        // exception is ignored so the tick still continues.
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationUtils notificationUtils = new NotificationUtils();
                                notificationUtils.tomatoRunningCancel(TimerForegroundService.this);
                            }
                        } catch (Exception e) {

                        }
                        updateTimeContent();
                    }
                }
                if (mState == 4) {
                    if (mRemainTime <= 0) {
                        int toState = (mState == 4) ? 8 : 4;
                        TomatoAppWidgetManager.INSTANCE.dealTomatoStatus(mState, toState, mEvent);
                        TomatoAppWidgetManager.INSTANCE.notifyRefreshTomato(TimerForegroundService.this);
                        cancelNotification(TimerForegroundService.this);
                        stopSelf();
                    } else {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationUtils notificationUtils = new NotificationUtils();
                                notificationUtils.tomatoRunningCancel(TimerForegroundService.this);
                            }
                        } catch (Exception e) {

                        }
                        updateTimeContent();
                    }
                }
            } else {
                // Any model other than 0 counts up with no end time and handles only state 1,
                // ending at TIMING_LIMIT with target state 9.
                if (mState == 1) {
                    if (mRunningTime >= TIMING_LIMIT) {
                        int toState = (mState == 1) ? 9 : 0;
                        TomatoAppWidgetManager.INSTANCE.dealTomatoStatus(mState, toState, mEvent);
                        TomatoAppWidgetManager.INSTANCE.notifyRefreshTomato(TimerForegroundService.this);
                        cancelNotification(TimerForegroundService.this);
                        stopSelf();
                    } else {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationUtils notificationUtils = new NotificationUtils();
                                notificationUtils.tomatoRunningCancel(TimerForegroundService.this);
                            }
                        } catch (Exception e) {

                        }
                        updateTimeContent();
                    }
                }
            }

        }
    };

    /**
     * Seeds a focus session. onStartCommand reads mState to decide whether to tick, so this must
     * run before the service is started.
     */
    public static void updateTime(long totalTime, long runningTime, Event event, int state) {
        mEventTotalTime = totalTime;
        mRunningTime = runningTime;
        mEvent = event;
        mState = state;
    }

    /**
     * Seeds the relax countdown in mRemainTime and leaves mRunningTime as it was.
     */
    public static void updateRelaxTime(long totalTime, long remainTime, Event event, int state) {
        mEventTotalTime = totalTime;
        mRemainTime = remainTime;
        mEvent = event;
        mState = state;
    }

    public void onCreate() {
        super.onCreate();
        // The channel is created before startForeground because on API 26+ a notification for a
        // channel that doesn't exist is not shown.
        createNotificationChannel();
        startForeground(NOTIFICATION_ID, getNotification());
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        mIsDead = false;
        mInitTime = TimeUtils.getNowMills();
        // Clears any pending tick first, so repeated start commands never leave two tick chains
        // running.
        timerHandler.removeCallbacksAndMessages(null);
        if (mState == 1 || mState == 4) {
            timerHandler.postDelayed(timerRunnable, 1000);
        }
        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
        mIsDead = true;
        cancelNotification(this);
        timerHandler.removeCallbacks(timerRunnable);
    }


    private Notification getNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("appwidget.tomatofocus.mini");
        // FLAG_IMMUTABLE is required for PendingIntents on API 31+. Tapping the notification opens
        // MainActivity with this action.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // The channel id must match the one created in createNotificationChannel. The notification
        // holds only a title and an icon.
        Notification notification = new NotificationCompat.Builder(this, "QSG_TOMATO_RUNNING")
                .setContentTitle(getString(R.string.msg_tomato_appwidget_notification_title))
                .setSmallIcon(R.drawable.qsg_logo_round)
                .setContentIntent(pendingIntent)
                .build();

        return notification;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel("QSG_TOMATO_RUNNING", "QSG_TOMATO_RUNNING", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }
}
