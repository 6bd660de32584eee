/*
 * Pairs one date with the week-view event entries listed for it.
 */
package com.syronor.qsg.ui.calendar.adapter.bean

import java.util.Date

data class CalendarWeekEventItem(
    val tomatoEventList: List<WeekEventBean>,
    val date: Date
)
