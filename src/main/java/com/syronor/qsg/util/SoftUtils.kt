/*
 * Sorts a mutable list of events in place and removes duplicate event IDs. The comparator applies
 * these rules in order: null entries go last, type 1 events go last, and completed events go
 * latest-finished first. It then applies end-time rules. After that, multi-day events come before
 * all-day events, which come before timed one-day events. While sorting, the comparator records
 * duplicate IDs. Those events are then dropped from the list and the database, and the list is
 * sorted again.
 */
package com.syronor.qsg.util

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity

import java.util.ArrayList
import java.util.Comparator

fun sortEvents(events : MutableList<Event> , isTimeSort:Boolean = true) : MutableList<Event>{
    if(events.isEmpty()){
        return events
    }
    // The comparator fills this list as it runs. It is read only after sortWith returns, so
    // duplicates are found only among pairs the sort actually compares.
    val sameEvent = ArrayList<Event>()
    events.sortWith(Comparator { o1, o2 ->
        when {
        //有两个null
            o1 == null && o2 == null -> {
                return@Comparator 0
            }
        //有一个null时候
            o1 == null -> {
                return@Comparator 1
            }
            o2 == null -> {
                return@Comparator -1
            }
        }
        //如果冲突的id相同 添加到移除的集合中
        if (o1.eventID == o2.eventID && sameEvent.none { it.eventID == o1.eventID }) {
            // The first pair with equal eventID marks o1 for deletion, so duplicates are detected as a
            // side effect of sorting, and each eventID is recorded at most once per pass.
            sameEvent.add(o1)
        }
        //type 为 1 的事件排在最后
        if (o1.type == 1 && o2.type == 1) {
            return@Comparator compareEventId(o1, o2)
        } else if (o1.type == 1) {
            return@Comparator 1
        } else if (o2.type == 1) {
            return@Comparator -1
        }

        // This branch applies only when both events are finished. If just one is finished, the
        // pair falls through to the later rules.
        if(o1.finishWork != 0 && o2.finishWork != 0){
            //如果都是已经完成的
            val time1 = if(o1.finishTs> 0) o1.finishTs else (TimeUtils.date2Millis(o1.endDate)/1000).toInt()
            val time2 = if(o2.finishTs > 0) o2.finishTs else (TimeUtils.date2Millis(o2.endDate)/1000).toInt()
            // Completed events come later-finished first, using finishTs in seconds or endDate
            // millis / 1000 (1_700_000_000_000 ms becomes 1_700_000_000). Equal times give 0.
            return@Comparator if (time1 == time2) 0 else if((time1 - time2) > 0)  -1 else 1
        }

        // When both events are past their time, the earlier end date comes first. Equal end dates
        // fall through to the category rules below.
        if(o1.isTimeOver && o2.isTimeOver){
            if(compareEventEndTime(o1 , o2) != 0){
                return@Comparator compareEventEndTime(o1 , o2)
            }
        }
        // With isTimeSort false, every pair that reaches here is ordered by end date first. The
        // category rules only break ties.
        if(!isTimeSort){
            if(compareEventEndTime(o1 , o2) != 0){
                return@Comparator compareEventEndTime(o1 , o2)
            }
        }

        //夸天plus
        if (isKuatian(o1) && isKuatian(o2)) {
            // For two multi-day events, the earlier end comes first and equal ends go by higher
            // id. A multi-day event goes before any other kind.
            return@Comparator if (compareEventEndTime(o1, o2) == 0)
                compareEventId(o1, o2)
            else
                compareEventEndTime(o1, o2)
        } else if (isKuatian(o1)) {
            return@Comparator -1
        } else if (isKuatian(o2)) {
            return@Comparator 1
        }

        //全天事件
        if (isOneDayAll(o1) && isOneDayAll(o2)) {
            return@Comparator compareEventId(o1, o2)
        } else if (isOneDayAll(o1)) {
            return@Comparator -1
        } else if (isOneDayAll(o2)) {
            return@Comparator 1
        }

        //除了全天的一天事件排序
        if (isOneDayNoAll(o1) && isOneDayNoAll(o2)) {
            // For two timed one-day events, the earlier start comes first, then the earlier end,
            // then the higher id.
            return@Comparator if (compareEventStartTime(o1, o2) == 0) {
                if (compareEventEndTime(o1, o2) == 0) compareEventId(o1, o2) else compareEventEndTime(o1, o2)
            } else {
                compareEventStartTime(o1, o2)
            }
        } else if (isOneDayNoAll(o1)) {
            return@Comparator 1
        } else if (isOneDayNoAll(o2)) {
            return@Comparator -1
        }
        LogUtils.wTag("phh", "这两个排序出问题了:", o1.title, o2.title)
        return@Comparator 0

    })

    // Each recorded duplicate is removed from the list and deleted through DBOpenHelper. The list
    // is then sorted again, and this repeats until a pass records no duplicates.
    if(sameEvent.isNotEmpty()){
        for (event in sameEvent) {
            events.remove(event)
            DBOpenHelper.getInstance(MainActivity.mainActivity).deleteEvent(event, true, false)
        }
        sortEvents(events , isTimeSort)
    }

    return events
}

/**
 * 一天内的全天事件
 */
private fun isOneDayAll(event: Event) : Boolean{
    return !isKuatian(event) && event.allDay
}


/**
 * 一天内的非全天事件
 */
private fun isOneDayNoAll(event: Event) : Boolean{
    return !isKuatian(event) && !event.allDay
}


/**
 * 跨天事件
 *  跨天如果时间差不足一天 就不能算跨天事件 按照时分秒进行排序。。。。
 */
private fun isKuatian(event: Event) : Boolean{
    // getTimeSpan in DAY units truncates to whole days. A start at 09:00 and an end at 08:00 the
    // next day is 23 hours, which gives 0, so that event is not multi-day.
    return TimeUtils.getTimeSpan(event.startDate,event.endDate , TimeConstants.DAY) != 0L

}


/**
 *   时间开始排序
 */
private fun compareEventStartTime(event1 : Event , event2:Event): Int {
    val start1 = TimeUtils.date2Millis(event1.startDate)
    val start2 = TimeUtils.date2Millis(event2.startDate)
    // Earlier start first: 1000 ms against 2000 ms gives -1.
    return if (start1 == start2) 0 else if (start1 - start2 > 0) 1 else -1
}


/**
 * 结束时间排序
 */
private fun compareEventEndTime(event1 : Event , event2:Event): Int {
    val end1 = TimeUtils.date2Millis(event1.endDate)
    val end2 = TimeUtils.date2Millis(event2.endDate)
    return if (end1 == end2) 0 else if (end1 - end2 > 0) 1 else -1
}


/**
 * 按照id从大到小排序
 */
private fun compareEventId(event1 : Event , event2:Event): Int {
    // Higher id first: ids 5 and 3 give -1, so 5 comes before 3. Equal ids give 0.
    return if (event1.eventID.toLong() == event2.eventID.toLong()) 0 else if (event1.eventID.toLong() - event2.eventID.toLong() > 0) -1 else 1
}
