/*
 * Pushes the three-day event lists into the day pager adapter and jumps without animation to page
 * 1, the middle day.
 */
package com.syronor.qsg.ui.calendar

import com.syronor.qsg.bean.Event

internal class CalendarFragment2SetDayDataUpdate(
    private val fragment: CalendarFragment2, 
    private val events: MutableList<List<Event>>
) : () -> kotlin.Unit {
  override fun invoke() {
              fragment.adapterDay.submitList(events)
              fragment.dataBinding?.calendarPager?.setCurrentItem(1, false)
  }
}
