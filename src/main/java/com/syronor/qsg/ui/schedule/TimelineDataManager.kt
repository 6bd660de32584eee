/*
 * Turns the stored events into one flat list of TimelineItem rows for a schedule timeline. The row
 * kinds are month headers, day headers, event rows, dotted connectors, empty-day placeholders,
 * month dividers and VIP prompt rows. getTimelineDate reads events through DBOpenHelper, keeps
 * those that pass filterEvent, and walks a date range day by day. For a VIP user the range is the
 * month chosen by addMonth; for anyone else it is a window around the current week, and only when
 * addMonth is 0. Day, event, dotted and placeholder rows are the same objects in the flat list and
 * in the nested monthList and dayList. The neighbour checks compare each event with the one next
 * to it in a day's list, so that list is sorted before the checks run.
 */
package com.syronor.qsg.ui.schedule

import com.blankj.utilcode.util.ColorUtils
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventTip
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.sortEventsByCalendar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Stateless apart from what it reads through DBOpenHelper, MmkvUtils, UserManager and
 * ThemeManager, so each call rebuilds every row from scratch.
 */
object TimelineDataManager {

    /**
     * startDateParam is the reference day and addMonth the month offset from it. The result is
     * ordered top to bottom in display order: a month row, then for each day a day row followed by
     * its event and dotted rows, then a divider row.
     */
    fun getTimelineDate(startDateParam: Date, addMonth: Int): List<TimelineItem> {
        // Only type 0 events that pass filterEvent are counted here. This list just decides
        // whether anything is shown at all; the rows are built from the period queries below.
        val dbEventList =
            DBOpenHelper.getInstance().allEvents.filter { it.type == 0 }
                .filter { filterEvent(it) }

        // With no visible events the result is a single allEventEmpty marker, whatever the user's
        // VIP state or addMonth.
        if (dbEventList.isEmpty()) {
            val result = ArrayList<TimelineItem>()
            val allEventEmptyItem = TimelineItem()
            allEventEmptyItem.allEventEmpty = true
            result.add(allEventEmptyItem)
            return result
        }

        val result = ArrayList<TimelineItem>()
        var bottomRemindDate: Date? = null
        // VIP users get a full calendar month. Non-VIP users get either a VIP prompt row or the
        // current-week window.
        if (UserManager.isVipNew()) {
            // The time of day is cleared before the date is moved to the 1st. Day 17 at 15:30
            // becomes day 1 at 00:00, and addMonth = -2 then moves it two months back.
            val mCalendar = Calendar.getInstance()
            mCalendar.time = startDateParam
            mCalendar[Calendar.SECOND] = 0
            mCalendar[Calendar.MINUTE] = 0
            mCalendar[Calendar.MILLISECOND] = 0
            mCalendar[Calendar.HOUR_OF_DAY] = 0

            //本月起始日
            mCalendar[Calendar.DATE] = 1

            if (addMonth != 0) {
                mCalendar.add(Calendar.MONTH, addMonth)
            }
            // Cloned before mCalendar moves on, because startCalendar is advanced one day at a
            // time by the loop below.
            val startCalendar = mCalendar.clone() as Calendar
            val monthFirstDate = mCalendar.time

            // The end is the first day of the next month at midnight. The loop stops before it, so
            // every day of the month is visited exactly once.
            mCalendar.add(Calendar.MONTH, 1)
            //下一个月的起始日
            val endCalendar = mCalendar.clone() as Calendar
            val monthLastDate = mCalendar.time

            // Unlike dbEventList, this query result is not filtered by type, only by filterEvent.
            val dbMonthEventList =
                DBOpenHelper.getInstance().getEventPeriod(monthFirstDate, monthLastDate)
                    .filter { filterEvent(it) }
            // A month with matching events gets the full per-day build; an empty month is handled
            // by the next branch only when it is the current month.
            if (dbMonthEventList.isNotEmpty()) {
                val monthItem = TimelineItem()
                monthItem.monthTitle = monthFirstDate
                monthItem.monthExpand = true
                monthItem.commonDate = monthFirstDate
                result.add(monthItem)

                val monthList = ArrayList<TimelineItem>()
                // Days are compared as yyyy-MM-dd strings in the default time zone, so an event
                // belongs to the calendar day its startDate falls on, whatever its time of day.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                // Runs once per day of the month. Each pass rescans the whole month list, so the
                // work grows with days times events.
                while (startCalendar.timeInMillis < endCalendar.timeInMillis) {
                    val tempList = ArrayList<Event>()
                    dbMonthEventList.asSequence()
                        .filter { sdf.format(it.startDate) == sdf.format(startCalendar.time) }
                        .forEach { tempList.add(it) }

                    val dayList: ArrayList<TimelineItem> = ArrayList()
                    // Days without events get no rows at all, except for the reference day in the
                    // current month (else branch).
                    if (tempList.size > 0) {
                        //事件排序
                        sortEventsByCalendar(tempList)
                        // The day row is added to result before its events, so it sits directly
                        // above them in the flat list.
                        val dayItem = TimelineItem()
                        dayItem.dayTitle = startCalendar.time
                        dayItem.dayExpand = true
                        dayItem.commonDate = startCalendar.time
                        result.add(dayItem)
                        monthList.add(dayItem)

                        //dayPosition  当前事件在当天是第几个事件
                        tempList.indices.forEach { dayPosition ->
                            val dayEvent = tempList[dayPosition]
                            val eventItem = TimelineItem()
                            eventItem.event = dayEvent
                            // checkTopIntersection(i) and checkBottomIntersection(i - 1) test the
                            // same pair with the same conditions, so an overlap is marked on both
                            // rows.
                            eventItem.isTopIntersection = checkTopIntersection(dayPosition, tempList)
                            eventItem.isBottomIntersection = checkBottomIntersection(dayPosition, tempList)

                            //需不需要顶部间距
                            if (!eventItem.isTopIntersection) {
                                // The top margin is dropped only when a dotted line from the
                                // previous event ends at this row. For the first event,
                                // checkNeedDottedLine(-1) returns false, so it always keeps its
                                // margin.
                                eventItem.needTopMargin = !checkNeedDottedLine(dayPosition - 1, tempList)
                            }

                            eventItem.commonDate = dayEvent.startDate
                            dayList.add(eventItem)

                            //加载跟这个事件相关的备注
                            if (dayEvent.startDate != null) {
                                // Remarks are loaded for the whole calendar day of the event's
                                // start, using the bounds TimeUtil returns. That is one database
                                // query per event row.
                                val startDateMillis = TimeUtil.getStartDate(dayEvent.startDate).time
                                val endDateMillis = TimeUtil.getEndDate(dayEvent.startDate).time
                                val eventTips = DBOpenHelper.getInstance().getEventTips(dayEvent.eventID, startDateMillis, endDateMillis)
                                eventItem.eventRemark = eventTips
                            }

                            result.add(eventItem)
                            monthList.add(eventItem)

                            // tempList[dayPosition + 1] below cannot go out of range:
                            // checkNeedDottedLine returns false for the last index, so the
                            // connector is never built after the last event.
                            if (!eventItem.isBottomIntersection && checkNeedDottedLine(dayPosition, tempList)) {
                                //虚线
                                val dottedLine = TimelineItem()
                                dottedLine.isDottedLine = true
                                // The two colours run from this event to the next one, in that
                                // order.
                                dottedLine.dottedLineGradientColor = getDottedLineGradientColor(tempList[dayPosition], tempList[dayPosition + 1])
                                dottedLine.commonDate = dayEvent.startDate
                                dayList.add(dottedLine)
                                result.add(dottedLine)
                                monthList.add(dottedLine)
                            }
                        }
                        // dayList holds this day's event and dotted rows but not the day row
                        // itself.
                        dayItem.dayList = dayList
                    } else if (addMonth == 0 && sdf.format(startDateParam) == sdf.format(startCalendar.time)) {
                        //当天

                        val dayItem = TimelineItem()
                        // Placeholder for the reference day in the current month when that day has
                        // no events. The day row is at midnight, but the empty row keeps
                        // startDateParam with its original time.
                        dayItem.dayTitle = startCalendar.time
                        dayItem.dayExpand = true
                        dayItem.commonDate = startCalendar.time
                        result.add(dayItem)
                        monthList.add(dayItem)

                        val dayList: ArrayList<TimelineItem> = ArrayList()
                        val dayEmptyItem = TimelineItem()
                        dayEmptyItem.dayEmptyItem = startDateParam
                        dayEmptyItem.commonDate = startDateParam
                        dayList.add(dayEmptyItem)
                        result.add(dayEmptyItem)
                        monthList.add(dayEmptyItem)

                        dayItem.dayList = dayList
                    }
                    //往后加一天
                    startCalendar.add(Calendar.DATE, 1)
                }

                // monthList holds every day, event, dotted and placeholder row of the month; the
                // month row and the divider are only in result.
                monthItem.monthList = monthList

                //从后往前遍历，最终取列表中最靠前的日期标题
                for (i in monthItem.monthList.size - 1 downTo 0) {
                    // The loop runs from the end toward the start, so the last assignment wins and
                    // holds the earliest day row. With day rows on the 3rd, 10th and 25th it ends
                    // on the 3rd. bottomRemindDate is declared once for the whole method.
                    if (monthItem.monthList[i].dayTitle != null) {
                        bottomRemindDate = monthItem.monthList[i].dayTitle
                    }
                }

                // The month title becomes the first day that has rows; it falls back to the
                // month's 1st when no day row was produced.
                if (bottomRemindDate != null) {
                    monthItem.monthTitle = bottomRemindDate
                    monthItem.commonDate = bottomRemindDate
                } else {
                    monthItem.monthTitle = monthFirstDate
                    monthItem.commonDate = monthFirstDate
                }

                // The divider closes the month in the flat list and is dated with
                // TimeUtil.getMonthLastDay of the month's first day.
                val dividerItem = TimelineItem()
                dividerItem.monthDivider = TimeUtil.getMonthLastDay(monthFirstDate)
                dividerItem.commonDate = TimeUtil.getMonthLastDay(monthFirstDate)
                result.add(dividerItem)
            } else if (addMonth == 0) {
                // The current month has no matching events but still shows a month row, today's
                // day row and an empty placeholder. Here the day row uses startDateParam without
                // clearing its time.
                val monthItem = TimelineItem()
                monthItem.monthExpand = true
                monthItem.monthTitle = monthFirstDate
                monthItem.commonDate = monthFirstDate
                result.add(monthItem)

                val monthList = ArrayList<TimelineItem>()

                //当天
                val dayItem = TimelineItem()
                dayItem.dayTitle = startDateParam
                dayItem.dayExpand = true
                dayItem.commonDate = startDateParam
                result.add(dayItem)
                monthList.add(dayItem)

                val dayList: ArrayList<TimelineItem> = ArrayList()
                val dayEmptyItem = TimelineItem()
                dayEmptyItem.dayEmptyItem = startDateParam
                dayEmptyItem.commonDate = startDateParam
                dayList.add(dayEmptyItem)
                result.add(dayEmptyItem)
                monthList.add(dayEmptyItem)

                dayItem.dayList = dayList

                monthItem.monthList = monthList
                //从后往前遍历，最终取列表中最靠前的日期标题
                for (i in monthItem.monthList.size - 1 downTo 0) {
                    if (monthItem.monthList[i].dayTitle != null) {
                        bottomRemindDate = monthItem.monthList[i].dayTitle
                    }
                }
                if (bottomRemindDate != null) {
                    monthItem.monthTitle = bottomRemindDate
                    monthItem.commonDate = bottomRemindDate
                } else {
                    monthItem.monthTitle = monthFirstDate
                    monthItem.commonDate = monthFirstDate
                }
                val dividerItem = TimelineItem()
                dividerItem.monthDivider = TimeUtil.getMonthLastDay(monthFirstDate)
                dividerItem.commonDate = TimeUtil.getMonthLastDay(monthFirstDate)
                result.add(dividerItem)
            }
        } else {
            // Non-VIP users cannot browse other months. A past month yields only a top VIP row
            // dated with TimeUtil.getPreviousMonth, and a future month only a bottom VIP row dated
            // with the month's last day.
            if (addMonth < 0) {
                val vipItem = TimelineItem()
                vipItem.commonDate = TimeUtil.getPreviousMonth(startDateParam)
                vipItem.topVipItemDate = TimeUtil.getPreviousMonth(startDateParam)
                result.add(vipItem)
            } else if (addMonth > 0) {
                val vipItem = TimelineItem()
                vipItem.commonDate = TimeUtil.getMonthLastDay(startDateParam)
                vipItem.bottomVipItemDate = TimeUtil.getMonthLastDay(startDateParam)
                result.add(vipItem)
            } else {
                // Current month for a non-VIP user: the range is narrowed to one week-based
                // window, chosen by whether the week's first or last day stays in the same month.
                val mCalendar = Calendar.getInstance()
                mCalendar.time = startDateParam
                mCalendar[Calendar.SECOND] = 0
                mCalendar[Calendar.MINUTE] = 0
                mCalendar[Calendar.MILLISECOND] = 0
                mCalendar[Calendar.HOUR_OF_DAY] = 0
                // Weeks start on Monday, which the DAY_OF_WEEK set and the offsets below depend
                // on.
                mCalendar.firstDayOfWeek = Calendar.MONDAY

                // These placeholders are replaced in each branch that sets the window.
                var monthFirstDate = Date()
                var monthLastDate = Date()

                //起始日
                val startCalendar = Calendar.getInstance()
                //最后日
                val endCalendar = Calendar.getInstance()

                // The condition order matters: the second branch runs when the week's first day
                // leaves the month, and the third only when the first stays but the last leaves.
                if (TimeUtil.matchWeekFirstSameMonth(startDateParam) &&
                    TimeUtil.matchWeekLastSameMonth(startDateParam)
                ) {
                    //该周日期为同一月份

                    mCalendar.set(Calendar.DAY_OF_WEEK, mCalendar.firstDayOfWeek)
                    // Setting DAY_OF_WEEK to the first day of the week moves the date back to
                    // Monday of the reference day's week, at midnight.
                    monthFirstDate = mCalendar.time

                    val startCalendarFirst = mCalendar.clone()
                    startCalendar.timeInMillis = (startCalendarFirst as Calendar).timeInMillis

                    val startCalendarLast = mCalendar.clone() as Calendar
                    // Monday plus 7 days is the next Monday. The loop stops before it, so Monday
                    // through Sunday is covered.
                    startCalendarLast.add(Calendar.DATE, 7)
                    endCalendar.timeInMillis = startCalendarLast.timeInMillis
                    monthLastDate = startCalendarLast.time

                } else if (!TimeUtil.matchWeekFirstSameMonth(startDateParam)) {
                    //1号所在周 跨月

                    mCalendar[Calendar.DATE] = 1
                    mCalendar.firstDayOfWeek = Calendar.MONDAY
                    //设置开始日期
                    monthFirstDate = mCalendar.time
                    // The window starts on the month's 1st rather than on the reference day.
                    startCalendar.timeInMillis = mCalendar.timeInMillis

                    //设置截止日期
                    var firstDaySunday = (8 - mCalendar[Calendar.DAY_OF_WEEK])
                    val endCalendarFirst = mCalendar.clone() as Calendar
                    endCalendarFirst.add(Calendar.DATE, firstDaySunday + 1)
                    endCalendar.timeInMillis = endCalendarFirst.timeInMillis
                    monthLastDate = endCalendarFirst.time
                } else if (!TimeUtil.matchWeekLastSameMonth(startDateParam)) {
                    //末尾周 跨月

                    mCalendar.time = TimeUtil.getMonthLastDay(startDateParam)
                    val monthLastCalendar = mCalendar.clone() as Calendar
                    // The day after the month's last day, with hour, minute and second cleared, is
                    // the window's end, and the loop stops before it.
                    monthLastCalendar.add(Calendar.DATE, 1)
                    monthLastCalendar[Calendar.HOUR_OF_DAY] = 0
                    monthLastCalendar[Calendar.MINUTE] = 0
                    monthLastCalendar[Calendar.SECOND] = 0
                    monthLastDate = monthLastCalendar.time

                    mCalendar.firstDayOfWeek = Calendar.MONDAY
                    val monthLastSunDay = mCalendar[Calendar.DAY_OF_WEEK]
                    val lastCalendarSecond = mCalendar.clone() as Calendar
                    // (dow + 5) % 7 is the number of days back to Monday: Monday (2) gives 0,
                    // Wednesday (4) gives 2 and Sunday (1) gives 6.
                    lastCalendarSecond.add(Calendar.DATE, -((monthLastSunDay + 5) % 7))
                    monthFirstDate = lastCalendarSecond.time

                    startCalendar.timeInMillis = lastCalendarSecond.timeInMillis
                    endCalendar.timeInMillis = monthLastCalendar.timeInMillis

                } else {
                    monthFirstDate = mCalendar.time

                    val startCalendarDay = mCalendar.clone() as Calendar
                    startCalendarDay.add(Calendar.DATE, 1)
                    startCalendar.timeInMillis = startCalendarDay.timeInMillis

                    val endCalendarDay = mCalendar.clone() as Calendar
                    endCalendar.timeInMillis = endCalendarDay.timeInMillis
                    monthLastDate = endCalendarDay.time
                }

                // Events are fetched for the window only, then passed through the same visibility
                // filter as the VIP month.
                val dbWeekEventList =
                    DBOpenHelper.getInstance().getEventPeriod(monthFirstDate, monthLastDate)
                        .filter { filterEvent(it) }
                // The per-day build below matches the VIP month build, except that the month row
                // gets no title until the days have been walked.
                if (dbWeekEventList.isNotEmpty()) {
                    val monthItem = TimelineItem()
                    monthItem.monthExpand = true
                    result.add(monthItem)

                    val monthList = ArrayList<TimelineItem>()
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    // Visits each day of the window once; the end instant is exclusive.
                    while (startCalendar.timeInMillis < endCalendar.timeInMillis) {
                        val tempList = ArrayList<Event>()
                        dbWeekEventList.asSequence()
                            .filter { sdf.format(it.startDate) == sdf.format(startCalendar.time) }
                            .forEach { tempList.add(it) }

                        val dayList: ArrayList<TimelineItem> = ArrayList()
                        if (tempList.size > 0) {
                            //事件排序
                            sortEventsByCalendar(tempList)
                            val dayItem = TimelineItem()
                            dayItem.dayTitle = startCalendar.time
                            dayItem.dayExpand = true
                            dayItem.commonDate = startCalendar.time
                            result.add(dayItem)
                            monthList.add(dayItem)

                            //dayPosition  当前事件在当天是第几个事件
                            tempList.indices.forEach { dayPosition ->
                                val dayEvent = tempList[dayPosition]
                                val eventItem = TimelineItem()
                                eventItem.event = dayEvent
                                eventItem.isTopIntersection =
                                    checkTopIntersection(dayPosition, tempList)
                                eventItem.isBottomIntersection =
                                    checkBottomIntersection(dayPosition, tempList)

                                //需不需要顶部间距
                                if (!eventItem.isTopIntersection) {
                                    // A row keeps its top margin unless a dotted connector from
                                    // the previous event leads into it.
                                    eventItem.needTopMargin =
                                        !checkNeedDottedLine(dayPosition - 1, tempList)
                                }

                                eventItem.commonDate = dayEvent.startDate
                                dayList.add(eventItem)

                                //加载跟这个事件相关的备注
                                if (dayEvent.startDate != null) {
                                    // Remarks cover the calendar day of the event's start, using
                                    // one query per event.
                                    val startDateMillis =
                                        TimeUtil.getStartDate(dayEvent.startDate).time
                                    val endDateMillis = TimeUtil.getEndDate(dayEvent.startDate).time
                                    val eventTips = DBOpenHelper.getInstance().getEventTips(
                                        dayEvent.eventID,
                                        startDateMillis,
                                        endDateMillis
                                    )
                                    eventItem.eventRemark = eventTips
                                }

                                result.add(eventItem)
                                monthList.add(eventItem)

                                // The connector is skipped when the next event overlaps this one,
                                // because the overlap is drawn instead.
                                if (!eventItem.isBottomIntersection && checkNeedDottedLine(
                                        dayPosition,
                                        tempList
                                    )
                                ) {
                                    //虚线
                                    val dottedLine = TimelineItem()
                                    dottedLine.isDottedLine = true
                                    dottedLine.dottedLineGradientColor =
                                        getDottedLineGradientColor(
                                            tempList[dayPosition],
                                            tempList[dayPosition + 1]
                                        )

                                    dottedLine.commonDate = dayEvent.startDate
                                    dayList.add(dottedLine)
                                    result.add(dottedLine)
                                    monthList.add(dottedLine)
                                }
                            }
                            // Only this day's event and dotted rows go into dayList; the day row
                            // itself does not.
                            dayItem.dayList = dayList
                        } else if (addMonth == 0 && sdf.format(startDateParam) == sdf.format(
                                startCalendar.time
                            )
                        ) {
                            //当天 占位item
                            val dayItem = TimelineItem()
                            // Placeholder rows for the reference day when it has no events inside
                            // a window that has events on other days.
                            dayItem.dayTitle = startCalendar.time
                            dayItem.dayExpand = true
                            dayItem.commonDate = startCalendar.time
                            result.add(dayItem)
                            monthList.add(dayItem)

                            val dayList: ArrayList<TimelineItem> = ArrayList()
                            val dayEmptyItem = TimelineItem()
                            dayEmptyItem.dayEmptyItem = startDateParam
                            dayEmptyItem.commonDate = startDateParam
                            dayList.add(dayEmptyItem)
                            result.add(dayEmptyItem)
                            monthList.add(dayEmptyItem)

                            dayItem.dayList = dayList
                        }
                        //往后加一天
                        startCalendar.add(Calendar.DATE, 1)
                    }

                    // As in the VIP build, monthList shares its row objects with result.
                    monthItem.monthList = monthList

                    //从后往前遍历，最终取列表中最靠前的日期标题
                    for (i in monthItem.monthList.size - 1 downTo 0) {
                        // Walking backward leaves bottomRemindDate on the earliest day row in the
                        // window.
                        if (monthItem.monthList[i].dayTitle != null) {
                            bottomRemindDate = monthItem.monthList[i].dayTitle
                        }
                    }
                    // monthFirstDate here is the window's start, which may differ from the 1st of
                    // the month.
                    if (bottomRemindDate != null) {
                        monthItem.monthTitle = bottomRemindDate
                        monthItem.commonDate = bottomRemindDate
                    } else {
                        monthItem.monthTitle = monthFirstDate
                        monthItem.commonDate = monthFirstDate
                    }

                    // The divider is dated with the last day of the month that contains the
                    // window's start.
                    val dividerItem = TimelineItem()
                    dividerItem.monthDivider = TimeUtil.getMonthLastDay(monthFirstDate)
                    dividerItem.commonDate = TimeUtil.getMonthLastDay(monthFirstDate)
                    result.add(dividerItem)
                } else if (addMonth == 0) {
                    // The window has no matching events, so only the reference day is shown, with
                    // an empty placeholder under it.
                    val monthItem = TimelineItem()
                    monthItem.monthExpand = true
                    monthItem.monthTitle = monthFirstDate
                    monthItem.commonDate = monthFirstDate
                    result.add(monthItem)

                    val monthList = ArrayList<TimelineItem>()
                    val dayItem = TimelineItem()
                    dayItem.dayTitle = startDateParam
                    dayItem.dayExpand = true
                    dayItem.commonDate = startDateParam
                    result.add(dayItem)
                    monthList.add(dayItem)

                    val dayList: ArrayList<TimelineItem> = ArrayList()
                    val dayEmptyItem = TimelineItem()
                    dayEmptyItem.dayEmptyItem = startDateParam
                    dayEmptyItem.commonDate = startDateParam
                    dayList.add(dayEmptyItem)
                    result.add(dayEmptyItem)
                    monthList.add(dayEmptyItem)

                    dayItem.dayList = dayList

                    monthItem.monthList = monthList
                    //从后往前遍历，最终取列表中最靠前的日期标题
                    for (i in monthItem.monthList.size - 1 downTo 0) {
                        if (monthItem.monthList[i].dayTitle != null) {
                            bottomRemindDate = monthItem.monthList[i].dayTitle
                        }
                    }

                    if (bottomRemindDate != null) {
                        monthItem.monthTitle = bottomRemindDate
                        monthItem.commonDate = bottomRemindDate
                    } else {
                        monthItem.monthTitle = monthFirstDate
                        monthItem.commonDate = monthFirstDate
                    }
                    val dividerItem = TimelineItem()
                    dividerItem.monthDivider = TimeUtil.getMonthLastDay(monthFirstDate)
                    dividerItem.commonDate = TimeUtil.getMonthLastDay(monthFirstDate)
                    result.add(dividerItem)
                }
            }
        }

        return result
    }

    /**
     * Returns true when the next event starts inside this event's span, with both ends inclusive.
     * For example, this event runs 9:00 to 10:00 and the next starts at 10:00. This event must be
     * a timed period (isTimePeriod) that is neither all-day nor isKuatian; the next must be
     * neither all-day nor isKuatian.
     */
    private fun checkBottomIntersection(dayEventIndex: Int, tempList: List<Event>): Boolean {
        if (dayEventIndex < 0 || dayEventIndex > tempList.size - 1) {
            return false
        }

        val bottomPosition = dayEventIndex + 1
        // The last event has no neighbour below it, so it never intersects downward.
        if (bottomPosition > tempList.size - 1) return false
        val scheduleStart = tempList[dayEventIndex]
        if (!scheduleStart.allDay && !scheduleStart.isKuatian() && scheduleStart.isTimePeriod) {

            val scheduleBottom = tempList[bottomPosition]

            if (!scheduleBottom.allDay && !scheduleBottom.isKuatian()) {
                val dateStartTime = scheduleStart.startDate.time
                val dateEndTime = scheduleStart.endDate.time

                if (scheduleBottom.startDate.time >= dateStartTime
                    && scheduleBottom.startDate.time <= dateEndTime
                ) {
                    //底部事件开始日期位于当前事件（有详细时间）时间段内
                    return true
                }
            }
        }
        return false
    }

    /**
     * The mirror of checkBottomIntersection, seen from the lower event. It is true when the
     * previous event is a timed period and this event starts within it, both ends inclusive.
     */
    private fun checkTopIntersection(dayEventIndex: Int, tempList: List<Event>): Boolean {
        if (dayEventIndex < 0 || dayEventIndex > tempList.size - 1) {
            return false
        }

        val topPosition = dayEventIndex - 1
        // The first event of a day has nothing above it.
        if (topPosition < 0) return false
        val scheduleStart = tempList[dayEventIndex]
        if (!scheduleStart.allDay && !scheduleStart.isKuatian()) {

            val scheduleTop = tempList[topPosition]

            if (!scheduleTop.allDay && !scheduleTop.isKuatian() && scheduleTop.isTimePeriod) {
                val dateStartTime = scheduleTop.startDate.time
                val dateEndTime = scheduleTop.endDate.time

                if (scheduleStart.startDate.time >= dateStartTime
                    && scheduleStart.startDate.time <= dateEndTime
                ) {
                    //顶部事件有结束时间 && 当前事件开始时间位于顶部事件时间段内
                    return true
                }
            }
        }
        return false
    }

    /**
     * Decides whether a dotted connector joins event i to event i + 1. It does only when neither
     * event is isKuatian or all-day. An index of -1 or the last index gives false; an index past
     * the last would throw, and the callers only pass -1 through the last index.
     */
    private fun checkNeedDottedLine(dayEventIndex: Int, tempList: List<Event>): Boolean {
        val lastEventIndex = tempList.size - 1
        if (dayEventIndex == lastEventIndex) return false
        if (dayEventIndex < 0) return false
        val bottomEvent = tempList[dayEventIndex + 1]
        val startEvent = tempList[dayEventIndex]

        // Cross-day events take precedence over the all-day check, though both lead to false.
        return if (startEvent.isKuatian() || bottomEvent.isKuatian()) {
            //任意事件 夸天事件 不需要绘制虚线
            false
        } else {
            //任意事件 全天事件 不需要绘制虚线
            !startEvent.allDay && !bottomEvent.allDay
        }
    }

    /**
     * Builds the start and end colours of a dotted connector from each event's calendar background
     * colour taken from Store.
     */
    private fun getDottedLineGradientColor(
        startEvent: Event?,
        endEvent: Event?
    ): IntArray {
        if (startEvent != null && endEvent != null) {
            val startDateColor = Store.getCalendarBgColor(startEvent)
            // Any finishWork above 0 counts as finished here and drops the colour to 10% alpha,
            // while keeping its RGB.
            val startDateColorResult = if (startEvent.finishWork > 0) {
                //事件标记完成 颜色设置透明
                ColorUtils.setAlphaComponent(startDateColor, 0.1f)
            } else {
                startDateColor
            }

            val endDateColor = Store.getCalendarBgColor(endEvent)
            val endDateColorResult = if (endEvent.finishWork > 0) {
                //事件标记完成 颜色设置透明
                ColorUtils.setAlphaComponent(endDateColor, 0.1f)
            } else {
                endDateColor
            }
            return intArrayOf(
                startDateColorResult,
                endDateColorResult
            )
        } else {
            return intArrayOf(
                ThemeManager.currentThemeColor.toInt(),
                ThemeManager.currentThemeColor.toInt()
            )
        }
    }

    /**
     * Applies the visibility settings. The MmkvUtils flags are read on every call, so a change in
     * settings takes effect on the next rebuild.
     */
    private fun filterEvent(item: Event): Boolean {
        //显示事件列表开关 关
        if (!item.showOnList) return false

        //隐藏已完成事件
        if (!MmkvUtils.isShowFinishEvent && item.finishWork == 1) return false

        //隐藏已过期事件
        if (!MmkvUtils.isShowOverdueEvent && item.isTimeOver) return false

        return true
    }

    /**
     * One row type for every kind of timeline row. The kind is given by which field is set, and
     * each row built here sets commonDate, except the all-empty marker.
     */
    class TimelineItem {
        var allEventEmpty = false
        /**
         * Set only on divider rows, to the last day of the month.
         */
        var monthDivider: Date? = null
        /**
         * Set on month rows; after the build it holds the earliest day row date, or the first date
         * of the range.
         */
        var monthTitle: Date? = null
        var monthExpand = true
        /**
         * The month's day, event, dotted and placeholder rows; these are the same objects as in
         * the flat list.
         */
        var monthList: MutableList<TimelineItem> = ArrayList()
        var dayTitle: Date? = null
        /**
         * On a day row, its event, dotted and placeholder rows, not including the day row itself.
         */
        var dayList: MutableList<TimelineItem> = ArrayList()
        var dayExpand = true
        /**
         * On a placeholder row, startDateParam with its original time of day.
         */
        var dayEmptyItem: Date? = null
        /**
         * Starts as true; it becomes false only when a dotted connector from the previous event
         * ends at this row.
         */
        var needTopMargin = true
        var event: Event? = null
        var isDottedLine = false
        /**
         * Two colours, start event then next event, each dimmed when that event is finished.
         */
        var dottedLineGradientColor: IntArray? = null
        /**
         * Set only on the bottom VIP row, which non-VIP users get for later months.
         */
        var bottomVipItemDate: Date? = null
        /**
         * Set only on the top VIP row, which non-VIP users get for earlier months.
         */
        var topVipItemDate: Date? = null
        /**
         * The remarks loaded for the event's start day, or null when the event has no startDate.
         */
        var eventRemark: List<EventTip>? = null
        /**
         * Equals isBottomIntersection of the event above it in the same day.
         */
        var isTopIntersection = false
        var isBottomIntersection = false
        /**
         * One date on every row except the all-empty marker, usually the day or month the row
         * belongs to.
         */
        var commonDate: Date? = null
    }
}
