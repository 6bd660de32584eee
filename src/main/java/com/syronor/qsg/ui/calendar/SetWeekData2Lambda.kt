package com.syronor.qsg.ui.calendar

import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.bean.CalendarEventItem
import java.util.Calendar
import java.util.Date

/**
 * Only computes the three weeks; no adapter is updated here.
 */
internal class SetWeekData2Lambda(val date: Date, val fragment: CalendarFragment2, val weekDate: MutableList<Date>, val weekDateItems: MutableList<List<CalendarDateItem>>, val weekEventItems: MutableList<List<CalendarEventItem>>): Function0<Unit>{
  override fun invoke() {
    val c = Calendar.getInstance()
    c.time = date
    // Each week is stepped from date by whole weeks, so the middle call lands on the week of date
    // and the steps cross either end of the year.
    c.add(Calendar.WEEK_OF_YEAR, -1)
    calculate(fragment, weekDate, weekDateItems, weekEventItems, date = c.getTime())
    c.add(Calendar.WEEK_OF_YEAR, 1)
    calculate(fragment, weekDate, weekDateItems, weekEventItems, date = c.getTime())
    c.add(Calendar.WEEK_OF_YEAR, 1)
    calculate(fragment, weekDate, weekDateItems, weekEventItems, date = c.getTime())
  }

  private fun calculate(fragment: CalendarFragment2, weekDate: MutableList<Date>, weekDateItems: MutableList<List<CalendarDateItem>>, weekEventItems: MutableList<List<CalendarEventItem>>, date: Date) {
    fragment.calculateWeekLiveData(date, weekDate, weekDateItems, weekEventItems, null)
  }
}
