package com.syronor.qsg.db

import java.util.Calendar
import java.util.Date

/**
 * Millisecond time ranges for the schedule's range points: 0 today, 1 tomorrow, 2 three days from
 * today, 3 this week (Monday first), 4 this month. Ranges start inclusive and end exclusive; 5 and
 * above have no date range. The lists of 0, 2, 3 and 4 also hold the overdue tasks of the past year.
 */
class QsgDBDateUtils {
    companion object {

        /**
         * 当天 00:00:00.000
         */
        fun getTodayStartTime(date: Date): Long {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        /**
         * 本周一 00:00:00.000
         */
        fun getCurrentWeekStateTime(date: Date): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = getTodayStartTime(date)
            // Monday is 2 and Sunday 1, so Sunday steps back six days.
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))
            return calendar.timeInMillis
        }

        /**
         * 本月1日 00:00:00.000
         */
        fun getCurrentMonthStateTime(date: Date): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = getTodayStartTime(date)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            return calendar.timeInMillis
        }

        /**
         * 查询的时间范围 [first, second): the period, reaching one year back (向前多取一年) for 0, 2, 3
         * and 4, so that unfinished tasks of earlier days come back as overdue.
         */
        fun queryDateRange(date: Date, rangePoint: Int): Pair<Long, Long> {
            val period = queryPeriodRange(date, rangePoint)
            return if (rangePoint == 0 || rangePoint in 2..4) {
                Pair(add(getTodayStartTime(date), Calendar.YEAR, -1), period.second)
            } else period
        }

        /**
         * The period alone, [first, second). Repeating tasks are expanded over it, so that past copies
         * of a repeating task are not listed as overdue.
         */
        fun queryPeriodRange(date: Date, rangePoint: Int): Pair<Long, Long> {
            val today = getTodayStartTime(date)
            return when (rangePoint) {
                0 -> Pair(today, add(today, Calendar.DAY_OF_MONTH, 1))
                1 -> Pair(add(today, Calendar.DAY_OF_MONTH, 1), add(today, Calendar.DAY_OF_MONTH, 2))
                2 -> Pair(today, add(today, Calendar.DAY_OF_MONTH, 3))
                3 -> getCurrentWeekStateTime(date).let { Pair(it, add(it, Calendar.DAY_OF_MONTH, 7)) }
                4 -> getCurrentMonthStateTime(date).let { Pair(it, add(it, Calendar.MONTH, 1)) }
                else -> Pair(0L, Long.MAX_VALUE)
            }
        }

        /**
         * 完成和放弃时间的范围: from the start of the day, week or month up to the end of the query
         * range. 0 and 0 for 5 and above, which turns the completion filter off.
         */
        fun queryFinishTimeRange(date: Date, rangePoint: Int): Pair<Long, Long> {
            val end = queryDateRange(date, rangePoint).second
            return when (rangePoint) {
                0, 1, 2 -> Pair(getTodayStartTime(date), end)
                3 -> Pair(getCurrentWeekStateTime(date), end)
                4 -> Pair(getCurrentMonthStateTime(date), end)
                else -> Pair(0L, 0L)
            }
        }

        private fun add(time: Long, field: Int, amount: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            calendar.add(field, amount)
            return calendar.timeInMillis
        }
    }
}
