/*
 * Creates a new week pager adapter over the three week lists and stores it on the fragment; when
 * the week pager binding exists, it attaches that adapter and jumps to page 1 without animation.
 */
package com.syronor.qsg.ui.calendar

import com.syronor.qsg.adapter.viewpager.CalendarWeekPager2Adapter
import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.bean.CalendarEventItem
import java.util.Date

internal class SetWeekData2AdapterLambda(val fragment: CalendarFragment2, val weekDate: MutableList<Date>, val weekDateItems: MutableList<List<CalendarDateItem>>, val weekEventItems: MutableList<List<CalendarEventItem>>): Function0<Unit>{
  override fun invoke() {
    fragment.adapterWeek2 = CalendarWeekPager2Adapter(fragment.context, weekDate, weekDateItems, weekEventItems, null)
    val pager = fragment.dataBinding?.calendarScrollWeek
    if (pager != null) {
      pager.adapter = fragment.adapterWeek2
      pager.setCurrentItem(1, false)
    }
  }
}
