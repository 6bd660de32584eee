/*
 * Picks a date range from the layout's type and time, queries the events in that range, and
 * returns the ones that pass the filter. A null layout.time falls back to the current moment. Each
 * bound is computed with its own fallback Date().
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import java.util.Date

private class CalendarDrawerLayoutEventsLoader(
    private val layout: CalendarDrawerLayout
) {
    fun load(): List<Event> {
        val startTime: Date
        val endTime: Date
        // 1: week range, 2: single day, otherwise: month range
        when (layout.type) {
            1 -> {
                startTime = TimeUtil.getWeekStartDate(layout.time ?: Date())
                endTime = TimeUtil.getWeekEndDate(layout.time ?: Date())
            }

            2 -> {
                startTime = TimeUtil.getStartDate(layout.time ?: Date())
                endTime = TimeUtil.getEndDate(layout.time ?: Date())
            }

            else -> {
                startTime = TimeUtil.getMonthStartDate(layout.time ?: Date())
                endTime = TimeUtil.getMonthEndDate(layout.time ?: Date())
            }
        }
        val events = DBOpenHelper.getInstance().getEventPeriod(startTime, endTime)

        // An event is kept only when its type is 0 and checkShowCompleted returns true for it; the
        // query order is kept.
        return ArrayList<Event>().also {
            for (e in events) {
                if (e.type == 0 && layout.checkShowCompleted(e)) {
                    it.add(e)
                }
            }
        }
    }
}
