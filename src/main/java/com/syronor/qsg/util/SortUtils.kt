/*
 * Top-level comparators that reorder a mutable list of Event in place for different screens and
 * widgets. Each comparator walks a chain of category checks (finished state, type 1, overdue,
 * isKuatian, allDay, time period) and then breaks ties on start time, end time and eventID.
 * CompareInt returns null on equality, so `?:` can fall through to the next key. sortEvents
 * chooses timeSort or unTimeSort through compareEvent, and both end in the shared compare helper.
 * Every entry point wraps sortWith in try/catch, so an exception thrown while sorting is swallowed
 * and the caller returns normally.
 */
package com.syronor.qsg.util

import com.syronor.qsg.bean.Event

/**
 * 事件排序工具
 * 集中管理所有事件排序规则
 */

/**
 * 主要事件排序方法
 * 根据eventSortType选择排序方式
 * - eventSortType=0: 按到期日排序（timeSort）
 * - 其他: 按日期排序（unTimeSort）
 */
fun sortEvents(events: MutableList<Event>, isTimeSort: Boolean = MmkvUtils.eventSortType == 0): List<Event> {
    // An empty list is returned unchanged. Otherwise the same instance is sorted in place and
    // returned, so the result aliases the argument.
    if (events.isEmpty()) return events
    try {
        // isTimeSort defaults to MmkvUtils.eventSortType == 0, read again on each call that omits
        // it.
        events.sortWith { e1, e2 -> compareEvent(e1, e2, isTimeSort) }
    } catch (e: Exception) {
        // 捕获排序异常，避免崩溃
    }
    return events
}

/**
 * 按startDate排序
 */
fun sortEventsByStartDate(events: MutableList<Event>) {
    // Sorts ascending by startDate millis with no empty check; an empty list is simply a no-op for
    // sortWith. Equal start times compare as 0, so the stable sort keeps their previous relative
    // order.
    try {
        events.sortWith { e1, e2 ->
            val result = CompareInt(e1.startDate.time, e2.startDate.time)
            result ?: 0
        }
    } catch (e: Exception) {
        // 捕获异常，避免崩溃
    }
}

/**
 * schedule_task_page专用的按日历排序
 */
fun sortScheduleTaskEventsByCalendar(events: MutableList<Event>) {
    if (events.isEmpty()) return
    try {
        // Resulting order: type 1 events first, larger eventID first; then overdue events, then
        // all-day, then timed non-period, then period events. Each non-task group is ascending by
        // start, then end, then eventID. For example, type 1 events with IDs 5 and 9 come out as
        // 9, 5.
        events.sortWith { e1, e2 ->
            if (e1.type == 1 && e2.type == 1) {
                val result = CompareInt(e2.eventID.toLong(), e1.eventID.toLong())
                result ?: 0
            } else if (e1.type == 1) {
                // e1是任务事件，放前面
                -1
            } else if (e2.type == 1) {
                // e2是任务事件，e1放后面
                1
            } else {
                // isTimeOver is checked before allDay, so an overdue all-day event sorts in the
                // overdue group.
                if (e1.isTimeOver() && e2.isTimeOver()) {
                    // 两个事件都已过期
                    val result = CompareInt(e1.safeStartDate.time, e2.safeStartDate.time) ?: 
                                CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
                                CompareInt(e1.eventID.toLong(), e2.eventID.toLong())
                    result ?: 0
                } else if (e1.isTimeOver()) {
                    // e1已过期，放前面，返回负数
                    -1
                } else if (e2.isTimeOver()) {
                    // e2已过期，e1放后面，返回正数
                    1
                } else if (e1.allDay && e2.allDay) {
                    // 两个事件都是AllDay事件
                    val result = CompareInt(e1.safeStartDate.time, e2.safeStartDate.time) ?:
                                CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
                                CompareInt(e1.eventID.toLong(), e2.eventID.toLong())
                    result ?: 0
                } else if (e1.allDay) {
                    // e1是AllDay事件，放前面
                    -1
                } else if (!e2.allDay) {
                    // 两个事件都不是AllDay事件
                    if (e1.isTimePeriod() || e2.isTimePeriod()) {
                        // When exactly one side is a time period, the non-period event goes first.
                        if (!e1.isTimePeriod()) {
                            // e1不是时段事件，e2是时段事件，返回负数
                            -1
                        } else if (!e2.isTimePeriod()) {
                            // e1是时段事件，e2不是时段事件，返回正数
                            1
                        } else {
                            // 两个事件都是时段事件
                            val result = CompareInt(e1.safeStartDate.time, e2.safeStartDate.time) ?:
                                        CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
                                        CompareInt(e1.eventID.toLong(), e2.eventID.toLong())
                            result ?: 0
                        }
                    } else {
                        val result = CompareInt(e1.safeStartDate.time, e2.safeStartDate.time) ?:
                                    CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
                                    CompareInt(e1.eventID.toLong(), e2.eventID.toLong())
                        result ?: 0
                    }
                } else {
                    // e2是AllDay事件，e1放后面
                    1
                }
            }
        }
    } catch (e: Exception) {
        // 捕获异常，避免崩溃
    }
}

/**
 * 按日历排序
 */
fun sortEventsByCalendar(events: MutableList<Event>) {
    if (events.isEmpty()) return
    try {
        // Resulting order: isKuatian events first, latest end time first, then larger eventID.
        // Next come all-day events, larger eventID first. Timed events come last, ascending by
        // start, then end, then eventID.
        events.sortWith { e1, e2 ->
            if (e1.isKuatian && e2.isKuatian) {
                // 两个事件都是跨天事件
                return@sortWith CompareInt(e2.safeEndDate.time, e1.safeEndDate.time) ?:
                    CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?: 0
            } else if (!e1.isKuatian && !e2.isKuatian) {
                // 两个事件都不是跨天事件
                if (e1.allDay && e2.allDay) {
                    // 两个事件都是AllDay事件
                    return@sortWith CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?: 0
                } else if (!e1.allDay && !e2.allDay) {
                    // 两个事件都不是AllDay事件
                    return@sortWith CompareInt(e1.safeStartDate.time, e2.safeStartDate.time) ?:
                        CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
                        CompareInt(e1.eventID.toLong(), e2.eventID.toLong()) ?: 0
                } else {
                    // 两个事件一个是AllDay事件，一个不是
                    return@sortWith if (e1.allDay) {
                        -1 // e1是AllDay事件，返回负数，e1排前面
                    } else {
                        1 // e1不是AllDay事件，返回正数，e2排前面
                    }
                }
            } else {
                // 一个事件是跨天事件，一个不是跨天事件
                return@sortWith if (e1.isKuatian) {
                    -1 // e1是跨天事件，返回负数，e1排前面
                } else {
                    1 // e2是跨天事件，返回正数，e1排后面
                }
            }
        }
    } catch (e: Exception) {
        // 捕获异常，避免崩溃
    }
}

/**
 * app_widget_cat专用的排序逻辑
 * 未完成事件在前，完成事件按eventID从大到小排在后面
 */
fun sortEventsByAppwidgetCat(events: MutableList<Event>) {
    if (events.isEmpty()) return
    try {
        // finishWork 0 means unfinished; any other value counts as finished. Unfinished non-task
        // events come first, then unfinished type 1 events with larger eventID first. Finished
        // events come last, larger eventID first.
        events.sortWith { e1, e2 ->
            if (e1.finishWork == 0 && e2.finishWork == 0) {
                if (e1.type == 1 && e2.type == 1) {
                    // 任务事件按eventID从大到小排列
                    CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?: 0
                } else if (e1.type == 1) {
                    1 // e1是任务事件，排后面
                } else if (e2.type == 1) {
                    -1 // e2是任务事件，e1排前面
                } else {
                    // Unfinished non-task events sort only by end time. Equal end times return 0
                    // and keep their input order.
                    CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?: 0
                }
            } else if (e1.finishWork != 0) {
                if (e2.finishWork != 0) {
                    // 完成事件按eventID从大到小排列
                    CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?: 0
                } else {
                    1 // e1是完成事件，排后面
                }
            } else {
                -1 // e2是完成事件，e1排前面
            }
        }
    } catch (e: Exception) {
        // 捕获异常，避免崩溃
    }
}

/**
 * app_widget_day专用的排序逻辑
 */
fun sortEventsByAppwidgetDay(events: MutableList<Event>) {
    if (events.isEmpty()) return
    try {
        // isKuatian events go first, and both groups sort the same way: ascending start, then
        // ascending end, then larger eventID first. For example, two events with equal times and
        // IDs 3 and 7 end up as 7, 3.
        events.sortWith { e1, e2 ->
            if (e1.isKuatian && e2.isKuatian) {
                // 两个事件都是跨天事件
                val result = CompareInt(e1.safeStartDate.time, e2.safeStartDate.time) ?:
                    CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
                    CompareInt(e2.eventID.toLong(), e1.eventID.toLong())
                result ?: 0
            } else if (e1.isKuatian) {
                // e1是跨天事件，返回负数，e1排前面
                -1
            } else if (e2.isKuatian) {
                // e2是跨天事件，返回正数，e1排后面
                1
            } else {
                // 两个事件都不是跨天事件
                val result = CompareInt(e1.safeStartDate.time, e2.safeStartDate.time) ?:
                    CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
                    CompareInt(e2.eventID.toLong(), e1.eventID.toLong())
                result ?: 0
            }
        }
    } catch (e: Exception) {
        // 捕获异常，避免崩溃
    }
}

/**
 * 内部主排序方法
 */
private fun compareEvent(e1: Event, e2: Event, isTimeSort: Boolean): Int {
    // Only dispatches; the sort mode is fixed for the whole sortWith call by the flag captured in
    // sortEvents.
    return if (isTimeSort) {
        timeSort(e1, e2)
    } else {
        unTimeSort(e1, e2)
    }
}

/**
 * 按到期日排序（ timeSort）
 * 完成事件: 按finishTs从大到小排列（finishTs为空时用endDate的ts），完成事件在未完成事件后面
 * 任务事件: 按eventID从大到小排列
 */
private fun timeSort(e1: Event, e2: Event): Int {
    // Group order: non-task unfinished events, then unfinished type 1 events, then finished
    // events. Within the first group, events where isTimeOverDay holds come before the rest.
    return if (e1.finishWork != 0 && e2.finishWork != 0) {
        // A finished event ranks by finishTs (seconds) when it is positive, otherwise by its end
        // time in seconds; comparing d2 to d1 puts the latest first, so finishTs 2000 sorts
        // ahead of 1000.
        val d1 = if (e1.finishTs > 0) e1.finishTs else e1.safeEndDate.time / 1000
        val d2 = if (e2.finishTs > 0) e2.finishTs else e2.safeEndDate.time / 1000
        CompareInt(d2, d1) ?: 0
    } else if (e1.finishWork != 0) {
        // A finished event loses to any unfinished one regardless of type or date.
        1 // e1是完成事件，排后面
    } else if (e2.finishWork != 0) {
        -1 // e2是完成事件，e1排前面
    } else if (e1.type == 1 && e2.type == 1) {
        // 任务事件按eventID从大到小排列
        CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?: 0
    } else if (e1.type == 1) {
        1 // e1是任务事件，排后面
    } else if (e2.type == 1) {
        -1 // e2是任务事件，e1排前面
    } else if (e1.isTimeOverDay() && e2.isTimeOverDay()) {
        // 两个都是当天以前的，按天比较
        CompareInt(TimeUtil.getStartMillis(e1.safeEndDate), TimeUtil.getStartMillis(e2.safeEndDate)) ?:
        compare(e1, e2)
    } else if (e1.isTimeOverDay()) {
        -1 // e1是当天以前的，放前面
    } else if (e2.isTimeOverDay()) {
        1 // e2是当天以前的，e1放后面
    } else {
        // Events that are not overdue by day skip the day-bucket comparison and go straight to
        // compare, unlike in unTimeSort.
        compare(e1, e2)
    }
}

/**
 * 非到期日排序（unTimeSort）
 * 完成事件: 按finishTs从大到小排列，完成事件在未完成事件后面
 * 任务事件: 按eventID从大到小排列
 * 其他事件: 按endDate所在天比较，同一天再用compare比较
 */
private fun unTimeSort(e1: Event, e2: Event): Int {
    // Finished and type 1 handling matches timeSort, but there is no overdue group; every
    // remaining event is bucketed by its end day.
    return if (e1.finishWork != 0 && e2.finishWork != 0) {
        // 完成事件按finishTs从大到小排列
        val d1 = if (e1.finishTs > 0) e1.finishTs else e1.safeEndDate.time / 1000
        val d2 = if (e2.finishTs > 0) e2.finishTs else e2.safeEndDate.time / 1000
        CompareInt(d2, d1) ?: 0
    } else if (e1.finishWork != 0) {
        1 // e1是完成事件，排后面
    } else if (e2.finishWork != 0) {
        -1 // e2是完成事件，e1排前面
    } else if (e1.type == 1 && e2.type == 1) {
        // 任务事件按eventID从大到小排列
        CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?: 0
    } else if (e1.type == 1) {
        1 // e1是任务事件，排后面
    } else if (e2.type == 1) {
        -1 // e2是任务事件，e1排前面
    } else {
        // The bucket is the value TimeUtil.getStartMillis gives for safeEndDate. Equal buckets
        // fall through to compare, so cross-day and all-day events still lead within one day.
        CompareInt(TimeUtil.getStartMillis(e1.safeEndDate), TimeUtil.getStartMillis(e2.safeEndDate)) ?:
        compare(e1, e2)
    }
}

/**
 * 比较两个事件（用于timeSort和unTimeSort的非特殊情况）
 */
private fun compare(e1: Event, e2: Event): Int {
    return when {
        // Cross-day events sort ascending by end time, then by larger eventID. Note that compare's
        // start-time key is used only by the final branch.
        e1.isKuatian && e2.isKuatian -> {
            // 跨天事件都相等，以endDate和eventID比较
            CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
            CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?:
            0
        }
        e1.isKuatian -> {
            // e1是跨天事件，放前面
            -1
        }
        e2.isKuatian -> {
            // e2是跨天事件，e1放后面
            1
        }
        // All-day events carry no time ordering here, so only eventID decides, larger first.
        e1.allDay && e2.allDay -> {
            // 两个事件都是AllDay
            CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?: 0
        }
        e1.allDay -> {
            // e1是AllDay，放前面
            -1
        }
        e2.allDay -> {
            // e2是AllDay，e1放后面
            1
        }
        else -> {
            // 两个事件都不是AllDay, startDate相等则取endDate跟eventID值比
            CompareInt(e1.safeStartDate.time, e2.safeStartDate.time) ?:
            CompareInt(e1.safeEndDate.time, e2.safeEndDate.time) ?:
            CompareInt(e2.eventID.toLong(), e1.eventID.toLong()) ?: 0
        }
    }
}


/**
 * 比较两个值，相等时返回null
 */
internal fun CompareInt(value1: Long, value2: Long): Int? {
    // Returns null rather than 0 on equality so callers can chain keys with `?:`. For example,
    // CompareInt(5, 9) is -1, CompareInt(9, 5) is 1 and CompareInt(7, 7) is null, which moves on
    // to the next key.
    if (value1 == value2) return null
    return if (value1 < value2) -1 else 1
}
