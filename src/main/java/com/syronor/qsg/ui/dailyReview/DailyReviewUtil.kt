/*
 * Decides whether the daily review tip is due. It builds a window from the saved start time to
 * 04:00 of the following day, then tests the current time and the last dismissal time against it.
 * It reads MmkvUtils values and writes nothing.
 */
package com.syronor.qsg.ui.dailyReview

import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.util.MmkvUtils
import java.util.Calendar

object DailyReviewUtil {
    /**
     * 判断当前时间是否在start和end之间，start是今天的设定时间，end是明天的4点
     * 如果当前时间是0点到4点，start是昨天的设定时间（默认22点），end是今天的4点
     */
    fun isNeedShowDailyReviewTip(): Boolean {
        var result = false
        if (MmkvUtils.isShowDailyReview) {
            val time = MmkvUtils.dateDailyReviewSetting
            // A value without a colon falls back to 22:00; a colon with non-numeric or missing
            // parts fails to parse below and also becomes 22:00.
            val times = (if (time.contains(":")) time else null)?.split(":") ?: listOf("22", "00")
            var startHour: Int
            var startMinute: Int
            try {
                startHour = times[0].toInt()
                startMinute = times[1].toInt()
            } catch (e: Exception) {
                LogUtils.e(e)
                startHour = 22
                startMinute = 0
            }
            val lastDailyShowTime = MmkvUtils.dateDailyReviewShowTime
            val calendar = Calendar.getInstance()
            val now = calendar.timeInMillis
            val start: Long
            val end: Long

            // Before 04:00 the window began yesterday: a setting of 22:30 at 01:15 gives yesterday
            // 22:30:00 to today 04:00. End keeps now's seconds and milliseconds, since only hour
            // and minute are set.
            if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
                calendar.set(Calendar.HOUR_OF_DAY, 4)
                calendar.set(Calendar.MINUTE, 0)
                end = calendar.timeInMillis
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                calendar.set(Calendar.HOUR_OF_DAY, startHour)
                calendar.set(Calendar.MINUTE, startMinute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                start = calendar.timeInMillis
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, startHour)
                calendar.set(Calendar.MINUTE, startMinute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                start = calendar.timeInMillis
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 4)
                calendar.set(Calendar.MINUTE, 0)
                end = calendar.timeInMillis
            }

            // 上次弹窗的时间不在今天内, 可以弹窗
            // 在设定时间内，可以弹窗
            if (now > lastDailyShowTime && start <= now && now <= end && !(start <= lastDailyShowTime && lastDailyShowTime <= end)) {
                result = true
            }
        }
        return result
    }
}
