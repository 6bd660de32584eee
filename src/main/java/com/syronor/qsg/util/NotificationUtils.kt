/*
 * Builds and posts the app's notifications, each drawn with a custom RemoteViews layout that opens
 * RestoreActivity or MainActivity when tapped. The class is a BroadcastReceiver: onReceive reads
 * the NOTIFICATION_STYLE extra and sends it to one private builder. Where a builder has a
 * MmkvUtils switch or a database condition, it checks that first and returns early when there is
 * nothing to report. Each builder then makes a PendingIntent that uses the notification id as its
 * request code, fills the layout, and pads it except on Android 10+ Huawei ROMs. It hands the
 * result to notification or notificationLow. The pomodoro methods are public and are called on an
 * instance instead of through a broadcast; tomatoRunningCancel removes the ongoing-timer entry
 * that tomatoRunningNotification posts.
 */
package com.syronor.qsg.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import java.util.Calendar
import java.util.Date
import kotlin.random.Random

/**
 * Holds no instance fields, so the same object can serve onReceive and direct calls to the
 * pomodoro methods without any setup order.
 */
class NotificationUtils : BroadcastReceiver() {

    companion object {
        /**
         * NOTIFICATION_STYLE is the extra key used in both directions. Incoming broadcasts put a
         * STYLE_ value under it to pick a builder here, and the builders put one on the
         * MainActivity intent so the activity can tell which notification opened it.
         */
        const val NOTIFICATION_STYLE = "NOTIFICATION_STYLE"
        const val STYLE_QSG_REMIND_EVENT_OVERDUE = "STYLE_QSG_REMIND_EVENT_OVERDUE"
        const val STYLE_QSG_BOX_EVENT_LIVE_TOO_LONG = "STYLE_QSG_BOX_EVENT_LIVE_TOO_LONG"
        const val STYLE_QSG_NOW_DAY_EVENT_UN_FINISH = "STYLE_QSG_NOW_DAY_EVENT_UN_FINISH"
        const val STYLE_QSG_NEW_USER = "STYLE_QSG_NEW_USER"
        const val STYLE_QSG_CHECK_IN = "STYLE_QSG_CHECK_IN"
        const val STYLE_QSG_DAILY_REVIEW = "STYLE_QSG_DAILY_REVIEW"
        const val STYLE_QSG_THREE_DAY = "STYLE_QSG_THREE_DAY"

        /**
         * Channel ids; notification and notificationLow also use each id as the channel's visible
         * name.
         */
        private const val QSG_TOMATO_NOTIFICATION = "QSG_TOMATO_NOTIFICATION"
        const val QSG_TOMATO_RUNNING = "QSG_TOMATO_RUNNING"
        private const val QSG_REMIND_EVENT_OVERDUE = "QSG_REMIND_EVENT_OVERDUE"
        private const val QSG_BOX_EVENT_LIVE_TOO_LONG = "QSG_BOX_EVENT_LIVE_TOO_LONG"
        private const val QSG_NOW_DAY_EVENT_UN_FINISH = "QSG_NOW_DAY_EVENT_UN_FINISH"
        private const val QSG_DAILY_REVIEW = "QSG_DAILY_REVIEW"
        private const val QSG_CHECK_IN = "QSG_CHECK_IN"
        private const val QSG_THREE_DAY = "QSG_THREE_DAY"

        /**
         * Fixed notification ids, also used as PendingIntent request codes so each notification's
         * content intent stays separate. Posting again with the same id replaces the earlier entry
         * instead of adding a second one.
         */
        private const val QSG_TOMATO_NOTIFICATION_ID = 100000
        private const val QSG_REMIND_EVENT_OVERDUE_ID = 100001
        private const val QSG_BOX_EVENT_LIVE_TOO_LONG_ID = 100002
        private const val QSG_NOW_DAY_EVENT_UN_FINISH_ID = 100003
        const val QSG_TOMATO_RUNNING_ID = 100004
        private const val QSG_THREE_DAY_ID = 100005
        private const val QSG_DAILY_REVIEW_ID = 100006
        private const val QSG_CHECK_IN_ID = 100007
    }

    /**
     * Posts on a high-importance channel, creating the channel first on Android 8+. Creating a
     * channel whose id already exists does not change its importance, so the importance given here
     * only applies the first time a channelId is seen. Every caller shown passes one of the
     * companion ids, not the empty default.
     */
    private fun notification(
        context: Context,
        channelId: String = "",
        id: Int,
        contentIntent: PendingIntent,
        contentView: RemoteViews,
        tag: String? = null
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8; on older versions the channelId given to the builder
        // has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        // setContent replaces the standard body with the custom layout, and setAutoCancel removes
        // the entry once it is tapped.
        val notification = NotificationCompat.Builder(context.applicationContext, channelId)
            .setSmallIcon(R.drawable.qsg_logo)
            .setContentIntent(contentIntent)
            .setContentTitle(context.getString(R.string.app_name))
            .setAutoCancel(true)
            .setContent(contentView)
            .build()
        // The system identifies a posted notification by its tag and id together. A null tag
        // behaves like notify(id), and a non-null tag lets several entries share one id.
        notificationManager.notify(tag, id, notification)
    }

    /**
     * Same as notification, but on a low-importance channel and without a tag. It is used only for
     * the running timer, which is reposted often and should not alert the user each time.
     */
    private fun notificationLow(
        context: Context,
        channelId: String = "",
        id: Int,
        contentIntent: PendingIntent,
        contentView: RemoteViews
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(context.applicationContext, channelId)
            .setSmallIcon(R.drawable.qsg_logo)
            .setContentIntent(contentIntent)
            .setContentTitle(context.getString(R.string.app_name))
            .setAutoCancel(true)
            .setContent(contentView)
            .build()
        // Posting with no tag is what lets cancelNotification remove this entry, since it calls
        // cancel(id) with no tag either.
        notificationManager.notify(id, notification)
    }

    /**
     * Removes only an entry that was posted with this id and no tag.
     */
    private fun cancelNotification(context: Context, id: Int) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }

    /**
     * Posts the pomodoro end notification. A positive second shows the focus message with second /
     * 60 whole minutes: 1500 gives 25, and 59 gives 0. Otherwise isRest picks between the
     * rest-finished text and the pomodoro-finished text; the default of -1 always takes that
     * isRest branch.
     */
    fun tomatoNotification(context: Context, isRest: Boolean, second: Int = -1) {
        val resultIntent = Intent(context, RestoreActivity::class.java)
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. FLAG_UPDATE_CURRENT
        // makes a later request with the same request code replace the extras of the existing
        // PendingIntent.
        val resultPendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                context,
                QSG_TOMATO_NOTIFICATION_ID
                , resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else PendingIntent.getActivity(
            context,
            QSG_TOMATO_NOTIFICATION_ID
            , resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val remoteViews =
            RemoteViews(context.packageName, R.layout.notification_tomato)
        val content: String
        if (second > 0) {
            content = String.format(
                context.getString(R.string.msg_have_focus_times_and_to_relax),
                second / 60
            )
        } else {
            if (isRest) {
                content = context.getString(R.string.msg_relax_done_ready_for_next)
            } else {
                content = context.getString(R.string.msg_get_a_pomo_and_time_to_relax)
            }
        }
        remoteViews.setTextViewText(R.id.notificationTomato_tvDes, content)
        // 适配华为机型通知栏问题。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
            //适配Android10华为手机
        } else {
            //其余适配
            val paddingV: Int = SizeUtils.dp2px(10F)
            val paddingH: Int = SizeUtils.dp2px(20F)
            // Converts 10dp and 20dp to pixels and applies them as left, top, right and bottom
            // padding on the layout's root container. On Android 10+ Huawei ROMs the layout keeps
            // its own padding.
            remoteViews.setViewPadding(R.id.notificationTomato_ll, paddingH, paddingV, paddingH, paddingV)
        }
        notification(context, QSG_TOMATO_NOTIFICATION, QSG_TOMATO_NOTIFICATION_ID, resultPendingIntent, remoteViews)
    }

    /**
     * Posts or refreshes the ongoing timer entry on the QSG_TOMATO_RUNNING channel. The id and
     * request code are fixed, so each call replaces the previous entry instead of stacking a new
     * one. Any exception thrown while building or posting is caught, and nothing is posted.
     */
    fun tomatoRunningNotification(context: Context, time: Long, isRest: Boolean = false) {
        try {
            val resultIntent = Intent(context, RestoreActivity::class.java)
            val resultPendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        QSG_TOMATO_RUNNING_ID
                        , resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else PendingIntent.getActivity(
                    context,
                    QSG_TOMATO_RUNNING_ID
                    , resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            val remoteViews =
                RemoteViews(context.packageName, R.layout.notification_tomato_running)
            // time is in seconds: 125 gives 2 minutes and 5 seconds, each passed through
            // TimeUtil.timeFormat2 and joined with a colon.
            val timeS: String = TimeUtil.timeFormat2(time / 60) + ":" + TimeUtil.timeFormat2(time % 60)
            // The title strings come from MyApp.myApplication, while the layout's package name
            // comes from the context argument.
            if (isRest) {
                remoteViews.setTextViewText(
                    R.id.notificationTomato_tvTitle,
                    MyApp.myApplication.getString(R.string.resting)
                )
            } else {
                remoteViews.setTextViewText(
                    R.id.notificationTomato_tvTitle,
                    MyApp.myApplication.getString(R.string.Tomato_concentrate)
                )
            }

            remoteViews.setTextViewText(R.id.notificationTomato_tvTime, timeS)
            // 适配华为机型通知栏问题。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
                //适配Android10华为手机
            } else {
                //其余适配
                val paddingV: Int = SizeUtils.dp2px(10F)
                val paddingH: Int = SizeUtils.dp2px(20F)
                remoteViews.setViewPadding(R.id.notificationTomato_ll, paddingH, paddingV, paddingH, paddingV)
            }
            notificationLow(
                context,
                QSG_TOMATO_RUNNING,
                QSG_TOMATO_RUNNING_ID,
                resultPendingIntent,
                remoteViews
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Pairs with tomatoRunningNotification and must use the same id with no tag to remove that
     * entry.
     */
    fun tomatoRunningCancel(context: Context) {
        cancelNotification(context, QSG_TOMATO_RUNNING_ID)
    }

    /**
     * Counts the database events for which isTimeOverDay() is true and finishWork is 0. When there
     * is at least one, it posts a single notification carrying the count. Returns at once when the
     * overdue switch in MmkvUtils is off.
     */
    private fun overdueEventNotification(context: Context) {
        if (!MmkvUtils.isRemindEventOverdue) {
            return
        }
        val events =
            DBOpenHelper.getInstance(context)
                .getEvent(arrayOf(), Date(), "", 0, 0, -1)
        var overdueEventCount = 0
        for (value in events) {
            if (value.isTimeOverDay() && value.finishWork == 0) {
                ++overdueEventCount
            }
        }
        // A count of zero posts nothing and cancels nothing, so an earlier entry with this id
        // stays until the user dismisses it.
        if (overdueEventCount > 0) {
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.putExtra(
                NOTIFICATION_STYLE,
                STYLE_QSG_REMIND_EVENT_OVERDUE
            )
            val resultPendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        QSG_REMIND_EVENT_OVERDUE_ID
                        , resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else PendingIntent.getActivity(
                    context,
                    QSG_REMIND_EVENT_OVERDUE_ID
                    , resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            val remoteViews =
                RemoteViews(context.packageName, R.layout.notification_tomato)
            // The count fills the format placeholder; for example, three overdue events put 3 into
            // the message.
            val content: String = String.format(
                context.getString(
                    R.string.msg_tasks_goto_overdue_goto_check
                ),
                overdueEventCount
            )
            remoteViews.setTextViewText(R.id.notificationTomato_tvDes, content)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
            } else {
                val paddingV: Int = SizeUtils.dp2px(10F)
                val paddingH: Int = SizeUtils.dp2px(20F)
                remoteViews.setViewPadding(R.id.notificationTomato_ll, paddingH, paddingV, paddingH, paddingV)
            }
            notification(
                context,
                QSG_REMIND_EVENT_OVERDUE,
                QSG_REMIND_EVENT_OVERDUE_ID,
                resultPendingIntent,
                remoteViews
            )
        }
    }

    /**
     * Scans the events fetched with the current week name and "0", looking for the first whose
     * eventID timestamp is seven or more days old. If one is found, it posts a reminder, but only
     * on a Saturday. The MmkvUtils switch gates the whole check, including the database read.
     */
    private fun boxEventLiveTooLongNotification(context: Context) {
        if (!MmkvUtils.isRemindBoxHaveEvent) {
            return
        }
        val events =
            DBOpenHelper.getInstance(context)
                .getEvent(TimeUtil.getWeekName(), Date(), "0", 0, 5, -1)
        // Stays false when the list is empty, or when every event is newer than a week, has an
        // empty id or fails to parse.
        var isContainOverOneWeek = false
        for (value in events) {
            try {
                // An event with an empty eventID is skipped. A non-numeric id throws in toLong,
                // and the catch moves on to the next event.
                if (TextUtils.isEmpty(value.eventID)) {
                    continue
                }
                // 10 位的 eventID 为秒级时间戳
                val millis =
                    if (value.eventID.length == 10) value.eventID.toLong() * 1000 else value.eventID.toLong()
                // Any id whose length is not 10 is taken as milliseconds already, for example a
                // 13-digit id.
                val eventDay = TimeUtils.getValueByCalendarField(TimeUtils.millis2Date(millis), Calendar.DAY_OF_YEAR)
                val nowDay = TimeUtils.getValueByCalendarField(Calendar.DAY_OF_YEAR)
                // The days of any earlier years are added to the DAY_OF_YEAR difference. The first
                // event 7 or more days older than today ends the scan.
                var dayDiff = nowDay - eventDay
                val eventCal = Calendar.getInstance()
                eventCal.timeInMillis = millis
                val nowYear = Calendar.getInstance().get(Calendar.YEAR)
                // Example: an event on 30 December of a 365-day year, checked on 3 January, gives
                // 3 - 364 = -361. One pass adds 365 for the event's year, giving 4, which is under
                // 7. getActualMaximum is read before the year is advanced, so each year passed
                // adds its own length, 366 for a leap year. A timestamp later than now gives a
                // negative difference and never counts.
                while (eventCal.get(Calendar.YEAR) < nowYear) {
                    dayDiff += eventCal.getActualMaximum(Calendar.DAY_OF_YEAR)
                    eventCal.add(Calendar.YEAR, 1)
                }
                // Stops at the first old event, since one is enough to decide.
                if (dayDiff >= 7) {
                    isContainOverOneWeek = true
                    break
                }
            } catch (e: Exception) {
                continue
            }
        }
        // The day-of-week test comes after the scan, so on other days the events are still read
        // and scanned but nothing is posted.
        val nowDayOfWeek = TimeUtils.getValueByCalendarField(Calendar.DAY_OF_WEEK)
        if (nowDayOfWeek == Calendar.SATURDAY && isContainOverOneWeek) {
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.putExtra(NOTIFICATION_STYLE, STYLE_QSG_BOX_EVENT_LIVE_TOO_LONG)
            val resultPendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        QSG_BOX_EVENT_LIVE_TOO_LONG_ID
                        , resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else PendingIntent.getActivity(
                    context,
                    QSG_BOX_EVENT_LIVE_TOO_LONG_ID
                    , resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            val remoteViews =
                RemoteViews(context.packageName, R.layout.notification_tomato)
            val content: String = context.getString(
                R.string.msg_have_not_organized_more_than_a_week
            )
            remoteViews.setTextViewText(R.id.notificationTomato_tvDes, content)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
            } else {
                val paddingV: Int = SizeUtils.dp2px(10F)
                val paddingH: Int = SizeUtils.dp2px(20F)
                remoteViews.setViewPadding(R.id.notificationTomato_ll, paddingH, paddingV, paddingH, paddingV)
            }
            notification(
                context,
                QSG_BOX_EVENT_LIVE_TOO_LONG,
                QSG_BOX_EVENT_LIVE_TOO_LONG_ID,
                resultPendingIntent,
                remoteViews
            )
        }
    }

    /**
     * Counts unfinished events whose endDate falls on the current day, according to
     * TimeUtils.isToday, and posts the count when it is above zero. The check is gated by its own
     * MmkvUtils switch and uses the same query as overdueEventNotification.
     */
    private fun nowDayEventUnFinish(context: Context) {
        if (!MmkvUtils.isRemindTodayEventUnFinish) {
            return
        }
        val events =
            DBOpenHelper.getInstance(context)
                .getEvent(arrayOf(), Date(), "", 0, 0, -1)
        var overdueEventCount = 0
        for (value in events) {
            // Both conditions must hold; an event ending today with a finishWork value other than
            // 0 is not counted.
            if (TimeUtils.isToday(value.endDate) && value.finishWork == 0) {
                ++overdueEventCount
            }
        }
        if (overdueEventCount > 0) {
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.putExtra(
                NOTIFICATION_STYLE,
                STYLE_QSG_NOW_DAY_EVENT_UN_FINISH
            )
            val resultPendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        QSG_NOW_DAY_EVENT_UN_FINISH_ID
                        , resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else PendingIntent.getActivity(
                    context,
                    QSG_NOW_DAY_EVENT_UN_FINISH_ID
                    , resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            val remoteViews =
                RemoteViews(context.packageName, R.layout.notification_tomato)
            val content: String = String.format(
                context.getString(
                    R.string.msg_task_will_be_soon_goto_check
                ),
                overdueEventCount
            )
            remoteViews.setTextViewText(R.id.notificationTomato_tvDes, content)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
            } else {
                val paddingV: Int = SizeUtils.dp2px(10F)
                val paddingH: Int = SizeUtils.dp2px(20F)
                remoteViews.setViewPadding(R.id.notificationTomato_ll, paddingH, paddingV, paddingH, paddingV)
            }
            notification(
                context,
                QSG_NOW_DAY_EVENT_UN_FINISH,
                QSG_NOW_DAY_EVENT_UN_FINISH_ID,
                resultPendingIntent,
                remoteViews
            )
        }
    }

    /**
     * Posts one of three randomly chosen texts on the QSG_THREE_DAY channel and id. It has no
     * switch or data check, so every broadcast carrying STYLE_QSG_THREE_DAY posts a notification.
     */
    private fun openAppNotification(context: Context) {
        // The upper bound of nextInt is exclusive, so the index is 0, 1 or 2, matching the three
        // strings added below in that order. Adding or removing a string means changing the bound
        // with it.
        val contentI = Random.nextInt(0, 3)
        val contentIs: MutableList<String> = mutableListOf()
        contentIs.add(context.getString(R.string.msg_long_time_no_see_wantto_lighttime))
        contentIs.add(context.getString(R.string.msg_long_time_no_see_forget_me))
        contentIs.add(context.getString(R.string.msg_recurring_task_not_restored))
        val content = contentIs[contentI]
        val resultIntent = Intent(context, RestoreActivity::class.java)
        val resultPendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    context,
                    QSG_NOW_DAY_EVENT_UN_FINISH_ID
                    , resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else PendingIntent.getActivity(
                context,
                QSG_NOW_DAY_EVENT_UN_FINISH_ID,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        val remoteViews =
            RemoteViews(context.packageName, R.layout.notification_tomato)
        remoteViews.setTextViewText(R.id.notificationTomato_tvDes, content)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
        } else {
            // dp2px here is an extension property on Float, used where the earlier builders call
            // SizeUtils.dp2px.
            val paddingV: Int = 10F.dp2px
            val paddingH: Int = 20F.dp2px
            remoteViews.setViewPadding(R.id.notificationTomato_ll, paddingH, paddingV, paddingH, paddingV)
        }
        // Shares QSG_THREE_DAY_ID with newUserNotification, so whichever posts later replaces the
        // other's entry.
        notification(context, QSG_THREE_DAY, QSG_THREE_DAY_ID, resultPendingIntent, remoteViews)
    }


    /**
     * Posts the no-task reminder only when getEventPeriod finds nothing between
     * TimeUtil.getStartDate() and TimeUtil.getEndDate(); any event in that range ends the call
     * without posting. DBOpenHelper.getInstance is called here without the context that the other
     * builders pass.
     */
    private fun newUserNotification(context: Context) {
        val start = TimeUtil.getStartDate()
        val end = TimeUtil.getEndDate()
        val events =
            DBOpenHelper.getInstance().getEventPeriod(start, end)
        if (events.isNotEmpty()) {
            return
        }
        val resultIntent = Intent(context, MainActivity::class.java)
        resultIntent.putExtra(NOTIFICATION_STYLE, STYLE_QSG_NEW_USER)
        // Uses QSG_THREE_DAY_ID as the request code with a MainActivity intent.
        // FLAG_UPDATE_CURRENT makes sure the STYLE_QSG_NEW_USER extra reaches the activity even if
        // a PendingIntent with that code already exists.
        val resultPendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    context,
                    QSG_THREE_DAY_ID
                    , resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else PendingIntent.getActivity(
                context,
                QSG_THREE_DAY_ID
                , resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        val remoteViews =
            RemoteViews(context.packageName, R.layout.notification_tomato)
        val content: String = context.getString(
            R.string.msg_no_task_today_and_open_lighttime
        )
        remoteViews.setTextViewText(R.id.notificationTomato_tvDes, content)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
        } else {
            val paddingV: Int = 10F.dp2px
            val paddingH: Int = 20F.dp2px
            remoteViews.setViewPadding(R.id.notificationTomato_ll, paddingH, paddingV, paddingH, paddingV)
        }
        notification(context, QSG_THREE_DAY, QSG_THREE_DAY_ID, resultPendingIntent, remoteViews)
    }

    /**
     * Posts the daily-review notification, then asks the live MainActivity, if there is one, to
     * react as well. The two steps sit in separate try blocks: if posting fails, the error is
     * logged and the activity call still runs, and the reverse also holds.
     */
    private fun dailyReviewNotification(context: Context) {
        try {
            val resultIntent = Intent(context, RestoreActivity::class.java)
            val resultPendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        QSG_DAILY_REVIEW_ID
                        , resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else PendingIntent.getActivity(
                    context,
                    QSG_DAILY_REVIEW_ID
                    , resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            val remoteViews =
                RemoteViews(context.packageName, R.layout.notification_tomato)
            val content: String = context.getString(
                R.string.msg_summary_been_and_what_happen
            )
            remoteViews.setTextViewText(R.id.notificationTomato_tvDes, content)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
            } else {
                val paddingV: Int = 10F.dp2px
                val paddingH: Int = 20F.dp2px
                remoteViews.setViewPadding(R.id.notificationTomato_ll, paddingH, paddingV, paddingH, paddingV)
            }
            notification(context, QSG_DAILY_REVIEW, QSG_DAILY_REVIEW_ID, resultPendingIntent, remoteViews)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        try {
            // MainActivity.mainActivity is a static reference. It is checked for null and for
            // being destroyed before the call, and anything thrown is logged.
            if (MainActivity.mainActivity != null && !AppUtils.isDestroy(MainActivity.mainActivity)
            ) {
                MainActivity.mainActivity.dailyReviewNotification()
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }

    /**
     * Posts a habit check-in reminder on the daily-review channel. Title and description come from
     * the broadcast's checkInTitle and checkInDescription extras, and each falls back to a fixed
     * string when its extra is missing.
     */
    private fun checkInNotification(context: Context, intent: Intent) {
        try {
            val resultIntent = Intent(context, RestoreActivity::class.java)
            val resultPendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        QSG_CHECK_IN_ID
                        , resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else PendingIntent.getActivity(
                    context,
                    QSG_CHECK_IN_ID
                    , resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            // Only a missing extra triggers the fallback; an empty string is shown as it is.
            var title: String? = intent.getStringExtra("checkInTitle")
            if (title == null) {
                title = context.getString(R.string.msg_you_check_in_time_is_up)
            }
            var description: String? = intent.getStringExtra("checkInDescription")
            if (description == null) {
                description = context.getString(R.string.msg_persistence_is_victory)
            }
            val remoteViews =
                RemoteViews(context.packageName, R.layout.notification_check_in)
            remoteViews.setTextViewText(R.id.notification_title, title)
            remoteViews.setTextViewText(R.id.notification_des, description)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RomUtils.isHuawei()) {
            } else {
                val paddingV: Int = 10F.dp2px
                val paddingH: Int = 20F.dp2px
                remoteViews.setViewPadding(R.id.notification_check_in_layout, paddingH, paddingV, paddingH, paddingV)
            }
            // Posts on the daily-review channel, so check-in shares that channel's user settings.
            // It keeps its own id, so the two do not replace each other; the tag keeps each habit's apart.
            notification(context, QSG_DAILY_REVIEW, QSG_CHECK_IN_ID, resultPendingIntent, remoteViews, intent.dataString)
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }


    /**
     * Either argument may be null. A null intent makes the when subject null and lands in the
     * empty else branch, as does a missing or unknown style. No branch handles the pomodoro
     * states; those methods are called directly.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.getStringExtra(NOTIFICATION_STYLE)) {
            STYLE_QSG_REMIND_EVENT_OVERDUE -> {
                if (context != null) {
                    overdueEventNotification(context)
                }
            }
            STYLE_QSG_NEW_USER -> {
                if (context != null) {
                    newUserNotification(context)
                }
            }
            STYLE_QSG_CHECK_IN -> {
                if (context != null && intent != null) {
                    checkInNotification(context, intent)
                }
            }
            STYLE_QSG_DAILY_REVIEW -> {
                if (context != null) {
                    dailyReviewNotification(context)
                }
            }
            STYLE_QSG_NOW_DAY_EVENT_UN_FINISH -> {
                if (context != null) {
                    nowDayEventUnFinish(context)
                }
            }
            STYLE_QSG_BOX_EVENT_LIVE_TOO_LONG -> {
                if (context != null) {
                    boxEventLiveTooLongNotification(context)
                }
            }
            STYLE_QSG_THREE_DAY -> {
                if (context != null) {
                    openAppNotification(context)
                }
            }
            else -> {
            }
        }
    }

}
