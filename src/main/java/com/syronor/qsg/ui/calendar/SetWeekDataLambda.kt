/*
 * Computes data for three consecutive weeks around date into the caller's lists. It then hands
 * those lists, all classify IDs and the isFromCatColor flag to the fragment's week adapter.
 */
package com.syronor.qsg.ui.calendar

import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.bean.CalendarEventItem
import com.syronor.qsg.util.Utils
import java.util.Calendar
import java.util.Date

internal class SetWeekDataLambda(val date: Date, val fragment: CalendarFragment2, val weekDate: MutableList<Date>, val weekDateItems: MutableList<List<CalendarDateItem>>, val weekEventItems: MutableList<List<CalendarEventItem>>, val isFromCatColor: Boolean) : Function0<Unit>{
  override fun invoke() {
    val c = Calendar.getInstance()
    c.time = date
    // Stepping by WEEK_OF_YEAR rolls across year ends, so the three calls cover the previous,
    // current and next week, in that order.
    c.add(Calendar.WEEK_OF_YEAR, -1)
    calculate(fragment, weekDate, weekDateItems, weekEventItems, date = c.getTime())
    c.add(Calendar.WEEK_OF_YEAR, 1)
    calculate(fragment, weekDate, weekDateItems, weekEventItems, date = c.getTime())
    c.add(Calendar.WEEK_OF_YEAR, 1)
    calculate(fragment, weekDate, weekDateItems, weekEventItems, date = c.getTime())
    val classifyIDList = Utils.getRepository()?.queryAllClassifyIDList()
    // With no week adapter nothing is updated, and a missing repository passes null classify IDs.
    fragment.adapterWeek?.updateData(weekDate, weekDateItems, weekEventItems, classifyIDList, isFromCatColor)

  }

  private fun calculate(fragment: CalendarFragment2, weekDate: MutableList<Date>, weekDateItems: MutableList<List<CalendarDateItem>>, weekEventItems: MutableList<List<CalendarEventItem>>, date: Date) {
    fragment.calculateWeekLiveData(date, weekDate, weekDateItems, weekEventItems, null)
  }
}
