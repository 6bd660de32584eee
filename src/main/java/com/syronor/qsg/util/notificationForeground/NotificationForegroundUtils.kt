/*
 * Builds and posts a persistent notification showing counts of overdue, unfinished and finished
 * events, and starts NotificationForegroundService. startAlwaysServer checks the foreground and
 * privacy conditions, calls createAlwaysNotification, then starts the service.
 * createAlwaysNotification posts a zero-count notification at once, then loads events on a
 * coroutine, counts them, calls sendNotification again with the real counts and updates the
 * launcher badge. sendNotification renders the counts into a RemoteViews layout, stores the result
 * in alwaysNotification and posts it under ID 30000, so each call replaces the previous
 * notification. The isLoading flag stops a new load from starting while one is still running.
 */
package com.syronor.qsg.util.notificationForeground

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.widget.RemoteViews

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.db.helper.DBEventHelper
import com.syronor.qsg.util.DarkThemeUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.RestoreActivity
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.getString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NotificationForegroundUtils {


    /**
     * Holds the notification from the most recent sendNotification call; it is replaced on every
     * call and stays null until the first one.
     */
    var alwaysNotification: Notification? = null

    /**
     * Assigned only in createAlwaysNotification; until then sendNotification still builds the
     * notification but neither creates the channel nor posts it.
     */
    private var alwaysNotificationManager: NotificationManager? = null

    /**
     * Set when a loading coroutine is launched and cleared when it ends, or at once if no
     * coroutine could be launched.
     */
    private var isLoading = false
    /**
     * Empty until startAlwaysServer sets it; nothing in this file reads it.
     */
    var style=""


    // 常驻通知
    private fun createAlwaysNotification(context: Context) {
        // Locks on the object's class so the manager assignment, the first post and the isLoading
        // check-and-set are not interleaved between callers.
        synchronized(NotificationForegroundUtils::class) {
                NotificationForegroundUtils.alwaysNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            var overdue = 0
            var unFinish = 0
            var finish = 0
            try {
                // Zero counts are posted immediately so a notification exists before the database
                // load finishes; a failure is only logged, so the load below still runs.
                sendNotification(context,overdue,unFinish,finish)
            } catch (e: Exception) {
                LogUtils.e(e)
            }

            if (!isLoading) {
                isLoading = true
                // Runs on Main and switches to IO only for the database read, so the counters are
                // updated and the notification is re-posted on the main thread.
                val job = Utils.getCoroutineScope()?.launch(Dispatchers.Main) {
                    try {
                        val list = withContext(Dispatchers.IO) {
                            // Only events whose showOnList is true are counted.
                            return@withContext DBEventHelper.getEventList(0, "", "", -1).filter { m -> m.showOnList == true }.toMutableList()
                        }
                        try {
                            for (ms in list) {
                                // Only type 0 events are counted; finishWork is checked first, so
                                // a finished event is never counted as overdue even when its time
                                // has passed.
                                if (ms.type == 0) {
                                    if (ms.finishWork > 0) {
                                        finish++
                                    } else {
                                        if (ms.isTimeOverDay()){
                                            overdue++
                                        }else{
                                            // In java.util.Calendar, field 1 is YEAR and field 6
                                            // is DAY_OF_YEAR.
                                            val year = TimeUtils.getValueByCalendarField(1)
                                            val day = TimeUtils.getValueByCalendarField(6)

                                            val startYear = TimeUtils.getValueByCalendarField(ms.startDate, 1)
                                            val startDay = TimeUtils.getValueByCalendarField(ms.safeStartDate, 6)
                                            val endDay = TimeUtils.getValueByCalendarField(ms.safeEndDate, 6)

                                            // Counted as unfinished if today's day of year lies in
                                            // the range. For example, start day 100, end day 105
                                            // and today 103 is counted. An end day below the start
                                            // day means the range runs into the next year.
                                            if (year == startYear) {
                                                if (startDay <= day && (day <= endDay || endDay < startDay)) {
                                                    unFinish++
                                                }
                                            } else if (year == startYear + 1 && endDay < startDay && day <= endDay) {
                                                unFinish++
                                            }
                                        }
                                    }
                                }
                            }


                            sendNotification(context,overdue,unFinish,finish)

                            // The badge counts only overdue and unfinished events: 2 overdue, 3
                            // unfinished and 7 finished give a badge of 5.
                            com.syronor.qsg.util.AppUtils.setBadgerIconNumber(context, overdue+unFinish)
                        } catch (e: Exception) {
                            LogUtils.e(e)
                        }
                    } catch (e: Exception) {
                        LogUtils.e(e)
                    }
                }
                // No coroutine scope means nothing was launched, so the flag is cleared here or
                // every later call would skip loading.
                if (job == null) {
                    isLoading = false
                } else {
                    // Runs whether the job completes, fails or is cancelled, so a later call can
                    // load again.
                    job.invokeOnCompletion { isLoading = false }
                }
            }
        }
    }

    // 启动常驻通知
    fun startAlwaysServer(context: Context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppUtils.isAppForeground()) {//安卓12之后，后台启动不了前台服务
            return
        }
        // Does nothing unless the boolean stored under this key is true.
        if (!SharedUtil.getInstance(context).getBoolean("PRIVACYPROTECTION")) {
            return
        }

        // 初始化常驻通知
        createAlwaysNotification(context)

        // Set after the notification is built and before the service intent is sent.
        style = "STYLE_ALWAYS_NOTIFICATION"

        val intent = Intent(context, NotificationForegroundService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//安卓12之后，后台启动不了前台服务
            // On Android 12 and later the service is started by sending an immutable PendingIntent
            // instead of calling startForegroundService directly.
            PendingIntent.getService(context, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).send()
        }else if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            context.startForegroundService(intent)
        } else{
            context.startService(intent)
        }



    }
    /**
     * Builds the notification from the three counts and posts it; it can be called on its own, but
     * it only posts once createAlwaysNotification has set the manager.
     */
    internal fun sendNotification(context: Context,overdue:Int,unFinish:Int,finish:Int){
        val builder = Notification.Builder(context.applicationContext, "ALWAYS_NOTIFICATION_SERVICE")
        // Request code 30000 with FLAG_UPDATE_CURRENT reuses the same PendingIntent across calls,
        // so tapping always opens RestoreActivity.
        val mPendingIntent =
            PendingIntent.getActivity(context, 30000, Intent(context, RestoreActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)


        val remoteViews = RemoteViews(context.packageName, R.layout.notification_alway)



        var overdueStr = overdue.toString()
        var unFinishStr = unFinish.toString()
        var finishStr = finish.toString()

        val textColor = if (DarkThemeUtil.isDarkThemeOn(context)) {
            Color.WHITE
        } else {
            0xFF23262B.toInt()
        }


        remoteViews.setTextColor(R.id.tv_title, textColor) //设置主标题文字的颜色

        remoteViews.setTextColor(R.id.notification_tvOverdue, textColor) //设置标题文字的颜色
        remoteViews.setTextColor(R.id.notification_tvUnFinish, textColor) //设置标题文字的颜色
        remoteViews.setTextColor(R.id.notification_tvFinish, textColor) //设置标题文字的颜色


        // Counts of four or more digits are cut to three digits plus two dots, so 1234 shows as
        // "123.." while 999 stays whole.
        if (overdueStr.length >= 4) {
            overdueStr = "${overdueStr.substring(0, 3)}.."
        }
        if (unFinishStr.length >= 4) {
            unFinishStr = "${unFinishStr.substring(0, 3)}.."
        }
        if (finishStr.length >= 4) {
            finishStr = "${finishStr.substring(0, 3)}.."
        }


        remoteViews.setTextViewText(R.id.notification_tvOverdue, overdueStr) //设置标题文字
        remoteViews.setTextViewText(R.id.notification_tvUnFinish, unFinishStr) //设置标题文字
        remoteViews.setTextViewText(R.id.notification_tvFinish, finishStr) //设置标题文字




        // Non-Chinese locales get smaller sizes, 9 sp labels and 11 sp counts, instead of 11 sp
        // and 13 sp.
        if (LanguageUtils.isZh().not()) {
            remoteViews.setTextViewTextSize(R.id.tv_label_overdue, TypedValue.COMPLEX_UNIT_SP, 9f)
            remoteViews.setTextViewTextSize(R.id.tv_label_unfinish, TypedValue.COMPLEX_UNIT_SP, 9f)
            remoteViews.setTextViewTextSize(R.id.tv_label_completed, TypedValue.COMPLEX_UNIT_SP, 9f)

            remoteViews.setTextViewTextSize(R.id.notification_tvOverdue,  TypedValue.COMPLEX_UNIT_SP,11.0f)
            remoteViews.setTextViewTextSize(R.id.notification_tvUnFinish, TypedValue.COMPLEX_UNIT_SP,11.0f)
            remoteViews.setTextViewTextSize(R.id.notification_tvFinish,    TypedValue.COMPLEX_UNIT_SP,11.0f)
        } else {
            remoteViews.setTextViewTextSize(R.id.tv_label_overdue, TypedValue.COMPLEX_UNIT_SP, 11.0f)
            remoteViews.setTextViewTextSize(R.id.tv_label_unfinish, TypedValue.COMPLEX_UNIT_SP, 11.0f)
            remoteViews.setTextViewTextSize(R.id.tv_label_completed, TypedValue.COMPLEX_UNIT_SP, 11.0f)

            remoteViews.setTextViewTextSize(R.id.notification_tvOverdue, TypedValue.COMPLEX_UNIT_SP, 13.0f)
            remoteViews.setTextViewTextSize(R.id.notification_tvUnFinish, TypedValue.COMPLEX_UNIT_SP, 13.0f)
            remoteViews.setTextViewTextSize(R.id.notification_tvFinish, TypedValue.COMPLEX_UNIT_SP, 13.0f)
        }



        // setOnlyAlertOnce keeps re-posts under the same ID from alerting again each time the
        // counts change.
        builder.setContentIntent(mPendingIntent)
            .setSmallIcon(R.drawable.qsg_logo)
            .setContentIntent(mPendingIntent)
            .setContentTitle(getString(R.string.app_name))
            .setCustomContentView(remoteViews)
            .setOnlyAlertOnce(true)

        alwaysNotification = builder.build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID matches the one passed to the builder; creating a channel that
            // already exists does not change its importance.
            val channel = NotificationChannel(
                "ALWAYS_NOTIFICATION_SERVICE", "ALWAYS_NOTIFICATION_SERVICE",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableLights(false)
            channel.setShowBadge(true)
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            alwaysNotificationManager?.createNotificationChannel(channel)
        }
        // Posting under the fixed ID 30000 replaces any earlier notification from this code, so
        // updates never stack.
        alwaysNotificationManager?.notify(30000, alwaysNotification)
    }
}
