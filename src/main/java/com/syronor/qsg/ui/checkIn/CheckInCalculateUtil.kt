/*
 * Decides whether a check-in task may be checked in on a given date, and supplies the Date and
 * list helpers it needs. isFeasibleCheckInByDate first rejects dates outside the task's start/end
 * range. It then groups already completed repeat records by checkInID, once for the calendar month
 * and once for the Monday-to-Sunday week around the date. Finally it picks the rule from
 * repeatType: fixed weekdays, a weekly quota, fixed days of the month, or a monthly quota. The
 * month and week boundary extensions feed that grouping, and every calendar uses the default time
 * zone.
 */
package com.syronor.qsg.ui.checkIn

import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.CheckInRepeatBean
import com.syronor.qsg.constant.Constant
import com.syronor.qsg.util.TimeUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

object CheckInCalculateUtil {
    /**
     * 按照规则：判断当天是否可以打卡
     *
     * @param checkInBean          要打卡的任务
     * @param allCheckInRepeatBeanList 全部的打卡时间
     * @param originDate           要打卡的日期
     * @return true：可以打卡 false：不可以打卡
     */
    fun isFeasibleCheckInByDate(
        checkInBean: CheckInBean,
        allCheckInRepeatBeanList: List<CheckInRepeatBean>?,
        originDate: Date
    ): Boolean {
        // 根据起止日期判断
        val startDate = checkInBean.startDate
        // A task with no start date is never feasible, whatever its repeat type.
        if (startDate == null) {
            return false
        }
        // Start is compared against its day's first instant, so any time on the start day passes;
        // e.g. a start of 15:00 and an origin of 09:00 on that same day is allowed.
        if (originDate.before(startDate.getDayStartDate())) {
            return false
        }
        if (checkInBean.endDate != null && originDate.after(checkInBean.endDate)) {
            return false
        }
        // 以下根据打卡类型判断
        val fixedArr = checkInBean.fixedArr
        // Both ranges are inclusive: the month runs from day 1 at 00:00:00.000 to its last
        // millisecond, and the week from Monday 00:00 to Sunday 23:59:59.999.
        val calendar = Calendar.getInstance()
        calendar.time = originDate
        val monthStartDate = calendar.time.getMonthStartDate()
        val monthEndDate = calendar.time.getMonthEndDate()
        val weekStartDate = calendar.time.getWeekStartDate()
        val weekEndDate = calendar.time.getWeekEndDate()
        val monthTimesByCheckInIdMap: MutableMap<String, MutableList<CheckInRepeatBean?>> =
            LinkedHashMap()
        val weekTimesByCheckInIdMap: MutableMap<String, MutableList<CheckInRepeatBean?>> =
            LinkedHashMap()

        //按打卡ID统计本月内已完成的打卡记录
        if (allCheckInRepeatBeanList != null) {
            for (checkInRepeatBean in allCheckInRepeatBeanList) {
                var checkInRepeatBeanTemp: CheckInRepeatBean? = null
                // A record counts only when finished, meaning a positive target has been reached
                // or exceeded; e.g. total 3 with count 3 counts, but count 2 does not. Records for
                // every task are grouped here, not just this one.
                if (checkInRepeatBean.checkInTotal > 0 && checkInRepeatBean.checkInTotal <= checkInRepeatBean.checkInCount && checkInRepeatBean.startRepeatDate
                        .compareTo(monthStartDate) >= 0 && checkInRepeatBean.startRepeatDate
                        .compareTo(monthEndDate) <= 0
                ) {
                    checkInRepeatBeanTemp = checkInRepeatBean
                }
                if (checkInRepeatBeanTemp != null) {
                    val tempList: MutableList<CheckInRepeatBean?>? =
                        monthTimesByCheckInIdMap[checkInRepeatBean.checkInID]
                    if (tempList == null) {
                        val temp: MutableList<CheckInRepeatBean?> = ArrayList()
                        temp.add(checkInRepeatBeanTemp)
                        monthTimesByCheckInIdMap[checkInRepeatBean.checkInID] = temp
                    } else {
                        tempList.add(checkInRepeatBeanTemp)
                    }
                }
            }
        }
        //按打卡ID统计本周内已完成的打卡记录
        if (allCheckInRepeatBeanList != null) {
            for (checkInRepeatBean in allCheckInRepeatBeanList) {
                var checkInRepeatBeanTemp: CheckInRepeatBean? = null
                // Same completion test as the month pass, bounded by the week instead.
                if (checkInRepeatBean.checkInTotal > 0 && checkInRepeatBean.checkInTotal <= checkInRepeatBean.checkInCount && checkInRepeatBean.startRepeatDate
                        .compareTo(weekStartDate) >= 0 && checkInRepeatBean.startRepeatDate
                        .compareTo(weekEndDate) <= 0
                ) {
                    checkInRepeatBeanTemp = checkInRepeatBean
                }
                if (checkInRepeatBeanTemp != null) {
                    val tempList: MutableList<CheckInRepeatBean?>? =
                        weekTimesByCheckInIdMap[checkInRepeatBean.checkInID]
                    if (tempList == null) {
                        val temp: MutableList<CheckInRepeatBean?> = ArrayList()
                        temp.add(checkInRepeatBeanTemp)
                        weekTimesByCheckInIdMap[checkInRepeatBean.checkInID] = temp
                    } else {
                        tempList.add(checkInRepeatBeanTemp)
                    }
                }
            }
        }

        // Each branch returns directly, and an unknown repeatType yields false.
        when (checkInBean.repeatType) {
            0 -> {
                //每周固定几天
                run {
                    if (fixedArr != null && !fixedArr.isEmpty()) {
                        val fixedList: MutableList<Int?> = ArrayList(fixedArr.size)
                        for (fixed in fixedArr) {
                            // fixedArr entries act as 1-based positions in the Monday-first list,
                            // and each looked-up value is then matched against
                            // Calendar.DAY_OF_WEEK of the origin date.
                            fixedList.add(Constant.WEEK_LIST_MONDAY_FIRST[fixed - 1])
                        }
                        val dayOfWeek = originDate.getDayOfWeek()
                        if (fixedList.contains(dayOfWeek)) {
                            return true
                        }
                    }
                }
                return false
            }

            1 -> {
                //每周次数
                run {
                    val checkInRepeatBeanList = weekTimesByCheckInIdMap[checkInBean.checkInID]
                    val times = checkInRepeatBeanList?.size ?: 0
                    // random is the weekly quota: with random 3 and 2 finished records this week
                    // the day is allowed, but with 3 finished it is not.
                    return checkInBean.random > times
                }
            }

            2 -> {
                //每月
                run {
                    return if (fixedArr != null && !fixedArr.isEmpty()) {
                        // fixedArr holds day-of-month numbers here, so a 31 never matches in a
                        // 30-day month.
                        fixedArr.contains(originDate.getDayOfMonth())
                    } else {
                        false
                    }
                }
            }

            3 -> {
                //周期次数
                run {
                    // Monthly quota, counted over the calendar month of originDate rather than a
                    // rolling period.
                    val checkInRepeatBeanList = monthTimesByCheckInIdMap[checkInBean.checkInID]
                    val times = checkInRepeatBeanList?.size ?: 0
                    return checkInBean.random > times
                }
            }

            else -> return false
        }
    }

    /**
     * 获取某天零时时间0时0份0秒0毫秒
     */
    private fun Date.getDayStartDate(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = this
        // Zeroes the time-of-day fields so the result is that day's first instant in the default
        // time zone.
        calendar[11] = 0
        calendar[13] = 0
        calendar[12] = 0
        calendar[14] = 0
        return calendar.time
    }

    private fun Date.getDayOfWeek(): Int {
        val cal = Calendar.getInstance()
        cal.time = this
        return cal[Calendar.DAY_OF_WEEK] //得到是按周日为开始,而我们需要按周一开始
    }

    private fun Date.getDayOfMonth(): Int {
        val cal = Calendar.getInstance()
        cal.time = this
        return cal[Calendar.DAY_OF_MONTH]
    }

    /**
     * Applies the same time reset as getDayStartDate, then moves to day 1, giving the month's
     * first instant.
     */
    fun Date.getMonthStartDate(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar[11] = 0
        calendar[13] = 0
        calendar[12] = 0
        calendar[14] = 0
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar.time
    }

    //获取月结束时间
    fun Date.getMonthEndDate(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar[11] = 0
        calendar[13] = 0
        calendar[12] = 0
        calendar[14] = 0
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Rolls to the next month's first instant and steps back 1 ms, e.g. 10 February → 1 March
        // 00:00 → 28 or 29 February 23:59:59.999, so month lengths need no table.
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        return calendar.time
    }

    //获取周起始时间
    fun Date.getWeekStartDate(): Date {
        val calendar = TimeUtil.getCalendar(this)
        // With Monday as the first day, setting DAY_OF_WEEK stays inside the Monday-start week, so
        // a Sunday maps back to the preceding Monday, not forward.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    //获取周结束时间
    fun Date.getWeekEndDate(): Date {
        val calendar = TimeUtil.getCalendar(this)
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Sunday here is the last day of that Monday-start week; e.g. any day from Monday 1st to
        // Sunday 7th ends at Sunday 7th 23:59:59.999.
        calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar.time
    }

    //剔除list元素
    fun <T> MutableList<T>.getAndRemoveElementFromList(removeNum: Int): MutableList<T> {
        // Moves up to removeNum elements from the front of the receiver into a new list, keeping
        // their order. Asking for more than remain returns everything, and zero or a negative
        // number returns an empty list while the receiver is untouched.
        val newList: MutableList<T> = ArrayList()
        for (i in 0..<removeNum) {
            if (!isEmpty()) {
                newList.add(removeAt(0))
            }
        }
        return newList
    }
}
