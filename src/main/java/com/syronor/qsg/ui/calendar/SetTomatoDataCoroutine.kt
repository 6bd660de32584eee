package com.syronor.qsg.ui.calendar

import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.bean.CalendarTomatoItem
import java.util.Calendar
import java.util.Date

internal suspend fun CalendarFragment2.setTomatoDataCoroutine(date: Date, weekDate: MutableList<Date>, weekDateItems: MutableList<List<CalendarDateItem>>, tomatoEventItems: MutableList<List<CalendarTomatoItem>>, isFromCatColor: Boolean) {
    val c = Calendar.getInstance()
    c.time = date
    // Stepping back one week starts at the previous week, also across the start of the year. The
    // three calls then cover the previous, current and next week, in that order.
    c.add(Calendar.WEEK_OF_YEAR, -1)
    weekCalculateLiveData(c.getTime(), weekDate, weekDateItems, tomatoEventItems)
    c.add(Calendar.WEEK_OF_YEAR, 1)
    weekCalculateLiveData(c.getTime(), weekDate, weekDateItems, tomatoEventItems)
    c.add(Calendar.WEEK_OF_YEAR, 1)
    weekCalculateLiveData(c.getTime(), weekDate, weekDateItems, tomatoEventItems)

    // Skipped when adapterTomato is null.
    adapterTomato?.updateData(weekDate, weekDateItems, tomatoEventItems, isFromCatColor)
}

private fun CalendarFragment2.weekCalculateLiveData(date: Date, weekDate: MutableList<Date>, weekDateItems: MutableList<List<CalendarDateItem>>, tomatoEventItems: MutableList<List<CalendarTomatoItem>>) {
    calculateWeekLiveData(date, weekDate, weekDateItems, null, tomatoEventItems)
}
