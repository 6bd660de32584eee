/*
 * Schedules local reminder alarms that broadcast to NotificationUtils, each tagged with a
 * NOTIFICATION_STYLE extra that names the reminder kind. addAll is the entry point. It registers
 * three daily repeating reminders and a new-user reminder once, guarded by flags persisted in
 * MmkvUtils. It reschedules the three-day reminder on every call, and the daily-review reminder
 * too when that is enabled. dailyReviewNotification and checkInNotification can also be called
 * directly to set or move a single alarm. Exact alarms go through setExactForAlarm, which on
 * Android 12 and later asks for exact-alarm permission first and sets the alarm only if it is
 * granted.
 */
package com.syronor.qsg.util

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import java.util.Calendar
import java.util.Date

object AlarmUtils {
    /**
     * Request codes, one per reminder kind. Every intent targets the same receiver and differs
     * only in extras, which PendingIntent matching ignores, so the distinct code is what keeps
     * each kind's alarm separate. Check-in codes start at the last value and add up to 1439, so
     * they stay above the others.
     */
    private const val ALARM_EVENT_OVERDUE = 20000
    private const val ALARM_BOX_EVENT_LIVE_TOO_LONG = 20001
    private const val ALARM_NOW_DAY_EVENT_UN_FINISH = 20002
    private const val ALARM_THREE_DAY = 20003
    private const val ALARM_NEW_USER = 20004
    private const val ALARM_DAILY_REVIEW = 20005
    private const val ALARM_CHECK_IN = 20006


    fun addAll(context: Context) {
        // The flag is stored after the three repeating alarms are registered, so later calls leave
        // those alarms in place.
        if (!MmkvUtils.isSetAlarmClock) {
            addNotificationOfEventOverdue(context)
            addNotificationOfBoxEventLiveTooLong(context)
            addNotificationOfNowDayEventUnFinish(context)
            MmkvUtils.isSetAlarmClock = true
        }
        // Not guarded, so every call cancels and resets it, and the reminder fires three days
        // after the most recent call.
        addNotificationOfThreeDay(context)
        if (!MmkvUtils.isShowNewUserNotification){
            addNotificationOfNewUser(context)
            MmkvUtils.isShowNewUserNotification = true
        }
        // Rescheduled on each call while enabled, which picks up any change to the saved review
        // time.
        if (MmkvUtils.isShowDailyReview){
            dailyReviewNotification(context)
        }
    }


    private fun addNotificationOfEventOverdue(context: Context) {

        val intent = Intent(context, NotificationUtils::class.java)
        intent.putExtra("NOTIFICATION_STYLE", "STYLE_QSG_REMIND_EVENT_OVERDUE")
        // FLAG_UPDATE_CURRENT lets a repeat call reuse the PendingIntent with this request code
        // and refresh its extras; FLAG_IMMUTABLE exists only from API 23, hence the version
        // branch.
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(
                    context,
                    ALARM_EVENT_OVERDUE,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getBroadcast(
                    context,
                    ALARM_EVENT_OVERDUE,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        // A failed cast leaves alarmManager null, and the safe call then skips scheduling without
        // error.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // Repeats every 24 hours from the next 08:00; the inexact form lets the system shift each
        // delivery.
        alarmManager?.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            getFirstTime(8),
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }


    private fun addNotificationOfBoxEventLiveTooLong(context: Context) {

        val intent = Intent(context, NotificationUtils::class.java)
        intent.putExtra("NOTIFICATION_STYLE", "STYLE_QSG_BOX_EVENT_LIVE_TOO_LONG")
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(
                    context,
                    ALARM_BOX_EVENT_LIVE_TOO_LONG,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getBroadcast(
                    context,
                    ALARM_BOX_EVENT_LIVE_TOO_LONG,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // Same pattern as the overdue reminder, starting at the next 20:00 and repeating daily.
        alarmManager?.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            getFirstTime(20),
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }


    private fun addNotificationOfNowDayEventUnFinish(context: Context) {

        val intent = Intent(context, NotificationUtils::class.java)
        intent.putExtra("NOTIFICATION_STYLE", "STYLE_QSG_NOW_DAY_EVENT_UN_FINISH")
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(
                    context,
                    ALARM_NOW_DAY_EVENT_UN_FINISH,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getBroadcast(
                    context,
                    ALARM_NOW_DAY_EVENT_UN_FINISH,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        alarmManager?.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            getFirstTime(21),
            AlarmManager.INTERVAL_DAY,

            pendingIntent
        )
    }

    /**
     * Returns the next occurrence of the given hour at minute 0. Seconds and
     * milliseconds keep their current values.
     */
    private fun getFirstTime(hour: Int): Long {
        val calendar = Calendar.getInstance()
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        // The check is >=, so at the target hour itself (for example 08:05 with hour 8) the first
        // alarm moves to tomorrow, because today's 08:00 has passed.
        if (currentHour >= hour) {
            // Calendar is lenient by default, so day 366 of a 365-day year rolls over into January
            // of the next year.
            calendar[Calendar.DAY_OF_YEAR] = calendar[Calendar.DAY_OF_YEAR] + 1
        }
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = 0
        // At 10:30 with hour 8 this gives tomorrow 08:00. At 07:00 it gives today 08:00.
        return calendar.timeInMillis
    }

    private fun addNotificationOfThreeDay(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val calendar = Calendar.getInstance()
        // Keeps the current time of day, down to the millisecond, three days ahead.
        calendar.add(Calendar.DAY_OF_YEAR, 3)

        val millis = calendar.timeInMillis

        val intent = Intent(context, NotificationUtils::class.java)
        intent.putExtra("NOTIFICATION_STYLE", "STYLE_QSG_THREE_DAY")
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(
                context,
                ALARM_THREE_DAY,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                ALARM_THREE_DAY,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // Clears the alarm from the previous call first, so only the latest three-day deadline
        // stands.
        alarmManager?.cancel(pendingIntent)
        alarmManager?.setExactForAlarm(AlarmManager.RTC_WAKEUP, millis, pendingIntent)

    }

    private fun addNotificationOfNewUser(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        calendar.set(Calendar.HOUR_OF_DAY, 20)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Hours above 18 move the alarm to tomorrow: at 18:59 it fires today at 20:00, and at
        // 19:10 it fires tomorrow at 20:00.
        if (hour> 18) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        val millis = calendar.timeInMillis
        val intent = Intent(context, NotificationUtils::class.java)
        intent.putExtra("NOTIFICATION_STYLE", "STYLE_QSG_NEW_USER")
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(
                context,
                ALARM_NEW_USER,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                ALARM_NEW_USER,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        alarmManager?.setExactForAlarm(AlarmManager.RTC_WAKEUP, millis, pendingIntent)
    }

    fun dailyReviewNotification(context: Context) {
        val dateDailyReview = MmkvUtils.dateDailyReviewSetting
        // The setting is read as HH:mm. A value without a colon falls back to 18:00. A value with
        // a colon but a non-numeric part, such as 7:, throws in toInt and ends at 22:00 below.
        val split = dateDailyReview.takeIf { it.contains(":") }?.split(":") ?: listOf("18", "00")
        var hour: Int
        var minute: Int
        try {
            hour = split[0].toInt()
            minute = split[1].toInt()
        } catch (e: Exception) {
            LogUtils.e(e)
            // unreadable setting, fall back to 22:00
            hour = 22
            minute = 0
        }

        // The time is set on today's date, or on tomorrow's if it has already passed.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Example: a setting of 07:30 read at 09:00 gives tomorrow 07:30, and read at 06:00 it
        // gives today 07:30. A time equal to now also moves a day.
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        val millis = calendar.timeInMillis
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (alarmManager != null) {
                val intent = Intent(context, NotificationUtils::class.java)
                intent.putExtra("NOTIFICATION_STYLE", "STYLE_QSG_DAILY_REVIEW")
                val pendingIntent: PendingIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.getBroadcast(
                            context,
                            ALARM_DAILY_REVIEW,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else {
                        PendingIntent.getBroadcast(
                            context,
                            ALARM_DAILY_REVIEW,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                // Cancelling first drops any alarm still set for an earlier review time under this
                // request code.
                alarmManager.cancel(pendingIntent)
                alarmManager.setExactForAlarm(AlarmManager.RTC_WAKEUP, millis, pendingIntent)
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    millis,
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent
                )
            }

        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }

    fun checkInNotification(context: Context, date: Date, checkInID: String, title: String, description: String) {
        val now = Date()
        // A date in the past schedules nothing; a date equal to now is not after it and still goes
        // through.
        if (now.after(date)) {
            return
        }
        val millis = date.time
        // Each reminder time of day has its own request code and each check-in its own intent data,
        // so every habit and time keeps one alarm, replaced when it is scheduled again.
        val requestCode = ALARM_CHECK_IN + (millis / 60000 % 1440).toInt()
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (alarmManager != null) {
                val intent = Intent(context, NotificationUtils::class.java)
                intent.putExtra("NOTIFICATION_STYLE", "STYLE_QSG_CHECK_IN")
                // The URI holds the check-in ID because intent data, unlike extras, takes part in
                // PendingIntent matching.
                intent.data = Uri.fromParts("checkIn", checkInID, null)
                intent.putExtra("checkInTitle", title)
                intent.putExtra("checkInDescription", description)
                val pendingIntent: PendingIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.getBroadcast(
                            context,
                            requestCode,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else {
                        PendingIntent.getBroadcast(
                            context,
                            requestCode,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                // No cancel is needed here, because setting the same PendingIntent again replaces
                // the earlier alarm for this check-in and time.
                alarmManager.setExactForAlarm(AlarmManager.RTC_WAKEUP, millis, pendingIntent)
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }


    /**
     * Sets an exact alarm only after permission checks. From Android 13 both exact-alarm
     * permissions are requested, on Android 12 only SCHEDULE_EXACT_ALARM is requested, and below
     * that the alarm is set directly. On the permission branches setMyExact runs inside the
     * callback and only when all permissions are granted, so a denied request leaves no alarm and
     * reports no error to the caller.
     */
    private fun AlarmManager.setExactForAlarm(
        type: Int,
        triggerAtMillis: Long,
        operation: PendingIntent,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.permission(
                Manifest.permission.SCHEDULE_EXACT_ALARM,
                Manifest.permission.USE_EXACT_ALARM
            ).callback { isAllGranted, _, _, _ ->
                if (isAllGranted) {
                    setMyExact(this, type, triggerAtMillis, operation)
                }
            }.request()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtils.permission(
                Manifest.permission.SCHEDULE_EXACT_ALARM,
            ).callback { isAllGranted, _, _, _ ->
                if (isAllGranted) {
                    setMyExact(this, type, triggerAtMillis, operation)
                }
            }.request()
        } else {
            setMyExact(this, type, triggerAtMillis, operation)
        }
    }

    /**
     * Any exception from setExact, such as a SecurityException when exact alarms are not allowed,
     * is logged and dropped rather than passed to the caller.
     */
    private fun setMyExact(
        alarmManager: AlarmManager,
        type: Int,
        triggerAtMillis: Long,
        operation: PendingIntent
    ) {
        try {
            alarmManager.setExact(type, triggerAtMillis, operation)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
