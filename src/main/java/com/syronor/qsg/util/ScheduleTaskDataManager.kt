/*
 * Filters and sorts schedule-task events from the repository, and moves an event to new dates when
 * it is dragged onto the month or week calendar view. getScheduleTaskEvents runs each event
 * through checkFilterCondition, which calls checkValidTime with one shared Calendar for the
 * date-range test; the events that pass go to sortScheduleTaskEventsByCalendar. Both drag methods
 * follow the same steps. They clone the event, record analytics and copy the stored ut value, then
 * shift the dates, reassign the category from Store when a category view is active, and write the
 * clone back through updateEvent.
 */
package com.syronor.qsg.util

import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.umeng.UMEvents
import java.util.Calendar
import java.util.Date
import com.haibin.calendarview.Calendar as CustomCalendar

object ScheduleTaskDataManager {

    /**
     * 获取筛选后的事件集合并排序
     *
     * @param dateType
     *  全部：0
     *  当前周：1
     *  前后一周：2
     *  当前月：3
     * @param cat 是否按照[cat]类别进行筛选
     */
    fun getScheduleTaskEvents(dateType: Int,cat: String): List<Event> {
        // A null result from the repository and an empty list both return a new empty list.
        val allScheduleTaskEventList = Utils.getRepository()
            .queryScheduleTaskAllEvent() ?: return arrayListOf()
        if (allScheduleTaskEventList.isEmpty())
            return arrayListOf()
        // One Calendar is shared by all events; checkValidTime sets its time to now before each
        // range test, so no state carries over from one event to the next.
        val calendar = Calendar.getInstance()
        val filterList = allScheduleTaskEventList.filter {
            ScheduleTaskDataManager.checkFilterCondition(it, dateType, cat, calendar)
        }
        if (filterList.isEmpty()) {
            return arrayListOf()
        }

        // The filtered list is copied into a mutable list so the sort helper can take it.
        val resultList = filterList.toMutableList()
        sortScheduleTaskEventsByCalendar(resultList)
        return resultList
    }


    /**
     * 拖动任务到月视图
     * 日期切换
     */
    fun updateEventByMonthView(event: Event, calendarParam: CustomCalendar) {
        // All edits go to the clone. The original event is read again only for its startDate when
        // a timed event is moved.
        val clone = event.clone()
        // Analytics logs the event's state before the move under code 2, with one label for each
        // condition that holds, then a drag record with code 0, where the week view uses 1.
        if (clone.type == 1)
            UMEvents.addOperationalBehaviorStatistics(2, "无时间", null)
        if (clone.type == 0 && clone.isKuatian)
            UMEvents.addOperationalBehaviorStatistics(2, "跨天", null)
        if (clone.type == 0 && clone.isTimeOver)
            UMEvents.addOperationalBehaviorStatistics(2, "已过期", null)
        if (clone.type == 0 && !clone.isTimeOver)
            UMEvents.addOperationalBehaviorStatistics(2, "未过期", null)
         UMEvents.addOperationalBehaviorStatistics(
             0,
             "",
             null
         )
        // ut is taken from the stored row rather than from the passed-in event, so the update
        // carries the database's current value.
        val stored = DBOpenHelper.getInstance().getEvent(clone.eventID)
        clone.ut = stored.ut

        // Builds midnight of the target day. calendarParam.month is 1-based, hence the minus one;
        // for example, month 3 becomes Calendar.MONTH 2, which is March.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.DAY_OF_MONTH, calendarParam.day)
        calendar.set(Calendar.MONTH, calendarParam.month - 1)
        calendar.set(Calendar.YEAR, calendarParam.year)
        // An undated task (type 1) becomes a dated all-day event, with start and end both at
        // midnight of the target day.
        if (clone.type == 1) {
            // 拖动前为无日期
            clone.type = 0
            clone.allDay = true // 无日期拖动进日历，会变成全天事件
            clone.startDate = calendar.time
            clone.endDate = calendar.time
        } else {
            // Multi-day events keep their clock time and duration. Only the date of the original
            // start is replaced, and the end moves by the same span; for example, 22:00 to 02:00
            // next day, dropped on the 10th, becomes 22:00 on the 10th to 02:00 on the 11th.
            if (clone.isKuatian) {
                val timeSpace = clone.endDate.time - clone.startDate.time
                val movedStart = Calendar.getInstance()
                movedStart.time = event.startDate
                movedStart.set(Calendar.YEAR, calendar[Calendar.YEAR])
                movedStart.set(Calendar.MONTH, calendar[Calendar.MONTH])
                movedStart.set(Calendar.DAY_OF_MONTH, calendar[Calendar.DAY_OF_MONTH])
                clone.startDate = movedStart.time
                clone.endDate = Date(clone.startDate.time + timeSpace)
            } else {
                // All-day events collapse to midnight of the target day for both start and end.
                if (clone.allDay) {
                    clone.startDate = calendar.time
                    clone.endDate = calendar.time
                } else {
                    // Timed events keep their clock time. Only when isTimePeriod is set does the
                    // end keep the original duration; otherwise the end equals the new start.
                    val timeSpace = clone.endDate.time - clone.startDate.time
                    val movedStart = Calendar.getInstance()
                    movedStart.time = event.startDate
                    movedStart.set(Calendar.YEAR, calendar[Calendar.YEAR])
                    movedStart.set(Calendar.MONTH, calendar[Calendar.MONTH])
                    movedStart.set(Calendar.DAY_OF_MONTH, calendar[Calendar.DAY_OF_MONTH])
                    clone.startDate = movedStart.time
                    if (clone.isTimePeriod)
                        clone.endDate = Date(clone.startDate.time + timeSpace)
                    else
                        clone.endDate = movedStart.time
                }
            }
        }

        // When Store.currentCalendarCompleted is false and Store.currentCalendarCat names a
        // different category, the dropped event moves into that category. The classification
        // object is refreshed only if the lookup finds it.
        if (!Store.currentCalendarCompleted &&
            !StringUtils.isEmpty(Store.currentCalendarCat) &&
            Store.currentCalendarCat != clone.classifyID
        ) {
            clone.classifyID = Store.currentCalendarCat
            //同步分类信息
            val classfication = DBOpenHelper.getInstance().getClassficationByID(Store.currentCalendarCat)
            if (classfication != null)
                clone.classifyEvent = Classification.getClassification(classfication)
        }
        DBOpenHelper.getInstance().updateEvent(clone, true)
    }

    /**
     * 拖动任务到周视图
     * 时间切换
     *
     * @param time 比如 10:00
     * @param date 同时帮拖动到哪个天 date
     */
    fun updateEventByWeekView(event: Event, time: Date, date: Date, isAllDay: Boolean = false) {
        // Same clone, analytics (drag code 1 here) and ut refresh steps as the month-view drag.
        val clone = event.clone()
        if (clone.type == 1)
            UMEvents.addOperationalBehaviorStatistics(2, "无时间", null)
        if (clone.type == 0 && clone.isKuatian)
            UMEvents.addOperationalBehaviorStatistics(2, "跨天", null)
        if (clone.type == 0 && clone.isTimeOver)
            UMEvents.addOperationalBehaviorStatistics(2, "已过期", null)
        if (clone.type == 0 && !clone.isTimeOver)
            UMEvents.addOperationalBehaviorStatistics(2, "未过期", null)
        UMEvents.addOperationalBehaviorStatistics(
            1,
            "",
            null
        )
        val stored = DBOpenHelper.getInstance().getEvent(clone.eventID)
        clone.ut = stored.ut

        // The hour and minute come from time and the day from date. They are merged into dropTime
        // with seconds zeroed.
        val timeCalendar = Calendar.getInstance()
        timeCalendar.time = time
        val hour = timeCalendar[Calendar.HOUR_OF_DAY]
        val minute = timeCalendar[Calendar.MINUTE]
        val dateCalendar = Calendar.getInstance()
        dateCalendar.time = date
        val year = dateCalendar[Calendar.YEAR]
        // The month is turned 1-based here and back to 0-based when set, so the round trip leaves
        // it unchanged.
        val month = dateCalendar[Calendar.MONTH] + 1
        val day = dateCalendar[Calendar.DAY_OF_MONTH]
        val dropTime = Calendar.getInstance()
        dropTime.set(Calendar.MILLISECOND, 0)
        dropTime.set(Calendar.SECOND, 0)
        dropTime.set(Calendar.MINUTE, minute)
        dropTime.set(Calendar.HOUR_OF_DAY, hour)  // hour 为24小时制
        dropTime.set(Calendar.DAY_OF_MONTH, day)
        dropTime.set(Calendar.MONTH, month - 1)
        dropTime.set(Calendar.YEAR, year)

        // Branch order decides the rule: undated first, then multi-day, then all-day, then
        // ordinary timed events. An event that is both multi-day and all-day therefore follows the
        // multi-day rule.
        when {
            clone.type == 1 -> {
                // 拖动前为无时间
                if (isAllDay) {
                    clone.allDay = true // 无时间拖动至全天区会变成全天事件
                    dropTime.set(Calendar.MINUTE, 0)
                    dropTime.set(Calendar.HOUR_OF_DAY, 0)
                } else {
                    clone.allDay = false // 无时间拖动至非全天区不会变成全天事件
                }
                clone.type = 0
                clone.startDate = dropTime.time
                clone.endDate = dropTime.time
            }
            clone.isKuatian -> {
                // The span is measured before the start moves so the end can be rebuilt. For
                // example, a 26-hour event dropped at 09:00 on the 5th in the timed area ends at
                // 11:00 on the 6th.
                val timeSpace = clone.endDate.time - clone.startDate.time
                if (isAllDay) {
                    // 跨天事件拖动到全天区，仍是跨天事件， 保持时分不变
                    val movedStart = Calendar.getInstance()
                    movedStart.time = clone.startDate
                    movedStart.set(Calendar.DAY_OF_MONTH, day)
                    movedStart.set(Calendar.MONTH, month - 1)
                    movedStart.set(Calendar.YEAR, year)
                    clone.startDate = movedStart.time
                } else {
                    // 跨天事件拖动到非全天区，仍是跨天事件，更改时分为拖动的时间
                    val movedStart = Calendar.getInstance()
                    movedStart.time = clone.startDate
                    movedStart.set(Calendar.DAY_OF_MONTH, day)
                    movedStart.set(Calendar.MONTH, month - 1)
                    movedStart.set(Calendar.YEAR, year)
                    movedStart.set(Calendar.HOUR_OF_DAY, hour)
                    movedStart.set(Calendar.MINUTE, minute)
                    clone.startDate = movedStart.time
                    clone.allDay = false
                }
                clone.endDate = Date(clone.startDate.time + timeSpace)
            }
            //全天拖规则
            clone.allDay -> {
                // In both sub-cases start and end end up equal, so any earlier end date is
                // dropped. A drop in the timed area turns the event into a timed one at the
                // dropped hour and minute.
                val movedStart = Calendar.getInstance()
                if (isAllDay) {
                    // 全天事件拖动到全天，仍是全天, 时间不变
                    movedStart.time = clone.startDate
                    movedStart.set(Calendar.DAY_OF_MONTH, day)
                    movedStart.set(Calendar.MONTH, month - 1)
                    movedStart.set(Calendar.YEAR, year)
                    clone.startDate = movedStart.time
                } else {
                    // 全天事件拖动到非全天区，改成非全天事件，时分变为拖动后的时间
                    movedStart.time = clone.startDate
                    movedStart.set(Calendar.DAY_OF_MONTH, day)
                    movedStart.set(Calendar.MONTH, month - 1)
                    movedStart.set(Calendar.YEAR, year)
                    movedStart.set(Calendar.HOUR_OF_DAY, hour)
                    movedStart.set(Calendar.MINUTE, minute)
                    clone.startDate = movedStart.time
                    clone.allDay = false
                }
                // Assigns the start again and sets the end equal to it for both sub-cases.
                clone.startDate = movedStart.time
                clone.endDate = movedStart.time
            }
            else -> {
                //非全天拖规则
                val timeSpace = clone.endDate.time - clone.startDate.time
                // A drop into the all-day strip changes only the date and keeps the clock time;
                // allDay stays false because this branch never sets it.
                val movedStart = Calendar.getInstance()
                if (isAllDay) {
                    movedStart.time = clone.startDate
                    movedStart.set(Calendar.DAY_OF_MONTH, day)
                    movedStart.set(Calendar.MONTH, month - 1)
                    movedStart.set(Calendar.YEAR, year)
                } else {
                    movedStart.time = clone.startDate
                    movedStart.set(Calendar.DAY_OF_MONTH, day)
                    movedStart.set(Calendar.MONTH, month - 1)
                    movedStart.set(Calendar.YEAR, year)
                    movedStart.set(Calendar.HOUR_OF_DAY, hour)
                    movedStart.set(Calendar.MINUTE, minute)
                }
                clone.startDate = movedStart.time

                // Only time-period events keep their duration; point-in-time events get an end
                // equal to the start.
                if (clone.isTimePeriod)
                    clone.endDate = Date(clone.startDate.time + timeSpace)
                else
                    clone.endDate = movedStart.time
            }
        }

        // Same category reassignment as in the month-view drag.
        if (!Store.currentCalendarCompleted && !StringUtils.isEmpty(Store.currentCalendarCat)) {
            if (Store.currentCalendarCat != clone.classifyID) {
                clone.classifyID = Store.currentCalendarCat
                //同步分类信息
                val classficationByID = DBOpenHelper.getInstance().getClassficationByID(Store.currentCalendarCat)
                if (classficationByID != null)
                    clone.classifyEvent = Classification.getClassification(classficationByID)
            }
        }
        DBOpenHelper.getInstance().updateEvent(clone, true)
    }

    /**
     * 过滤条件：
     * 是否属于当前日历视图或全部（通过[cat]判断）
     * finishWork == 0
     * 当classificationID不是系统默认的“0”，那么它的长度不能小于8
     * isTimeOver
     * 若不是无日期，日期是否被包含在dateType范围中
     *
     * @param event 需检查的事件
     * @param dateType 要检查哪个时间范围内的任务
     *  全部：0
     *  当前周：1
     *  前后一周：2
     *  当前月：3
     * @param cat 是否按照[cat]类别进行筛选
     */
    private fun checkFilterCondition(event: Event, dateType: Int, cat: String, calendar: Calendar): Boolean {
        // An empty cat means no category filter.
        if (cat.isNotEmpty()) {
            if (event.classifyID != cat)
                return false
        }
        // Any positive finishWork excludes the event, so only values of 0 or below pass.
        if (event.finishWork > 0)
            return false

        // A classifyID of exactly "0" passes. Any other ID passes only at 8 or more characters;
        // for example, an ID of length 5 is rejected.
        if (event.classifyID != "0" && event.classifyID.length < 8)
            return false

        // Undated tasks skip the expiry and range checks; the scheduleTaskShowNoDateTask
        // preference alone decides whether they are shown.
        if (event.type == 1) { // 任务显示规则 -- 无日期
            return MmkvUtils.scheduleTaskShowNoDateTask
        } else {
            //任务显示规则 -- 过期
            if (!MmkvUtils.scheduleTaskShowExpiredTask && event.isTimeOver)
                return false

            //任务显示规则 -- 日期类型范围
            return checkValidTime(event, dateType, calendar)
        }
    }

    /**
     * Tests whether startDate lies in a half-open window [head, end) built from the current time.
     * dateType 0 accepts every event, unknown values reject it, and the passed calendar is
     * overwritten.
     */
    private fun checkValidTime(event: Event, dateType: Int, calendar: Calendar): Boolean {
        when (dateType) {
            0 -> return true //不做时间过滤
            1 -> {
                //当周
                calendar.time = Date()
                // firstDayOfWeek is set before DAY_OF_WEEK so Monday resolves within a
                // Monday-first week; on a Sunday this goes back six days rather than forward one.
                // The window runs from that Monday 00:00 up to, but not including, the next
                // Monday.
                calendar.firstDayOfWeek = Calendar.MONDAY
                calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek);
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                val headTimeInMillis = calendar.timeInMillis
                calendar.add(Calendar.DAY_OF_MONTH, 7)
                val endTimeInMillis = calendar.timeInMillis
                if (event.startDate.time in headTimeInMillis until endTimeInMillis)
                    return true
            }
            2 -> {
                //前后一周
                calendar.time = Date()
                calendar.firstDayOfWeek = Calendar.MONDAY
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek);
                // Steps back seven days from this week's Monday and spans 21 days: the previous,
                // current and next week. If this Monday is the 8th, the window is the 1st 00:00 up
                // to the 22nd 00:00, exclusive.
                calendar.add(Calendar.DAY_OF_YEAR, -7)
                val headTimeInMillis = calendar.timeInMillis
                calendar.add(Calendar.DAY_OF_YEAR, 21)
                val endTimeInMillis = calendar.timeInMillis
                if (event.startDate.time in headTimeInMillis until endTimeInMillis)
                    return true
            }
            3 -> {
                //当月
                calendar.time = Date()
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                // The window runs from the 1st of this month at midnight up to the 1st of next
                // month, exclusive.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                val headTimeInMillis = calendar.timeInMillis
                calendar.add(Calendar.MONTH, 1)
                val endTimeInMillis = calendar.timeInMillis
                if (event.startDate.time in headTimeInMillis until endTimeInMillis)
                    return true
            }
            else -> return  false
        }
        // Reached when a range case did not match.
        return false
    }
}
