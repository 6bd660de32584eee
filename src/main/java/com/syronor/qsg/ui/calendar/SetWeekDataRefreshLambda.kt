/*
 * Tells the week pager's adapter that its data changed and returns the pager to page 1 without
 * animation.
 */
package com.syronor.qsg.ui.calendar

internal class SetWeekDataRefreshLambda(val fragment: CalendarFragment2): Function0<Unit>{
  override fun invoke() {
    val pager = fragment.dataBinding?.calendarScrollWeek
    if (pager != null) {
      pager.adapter?.notifyDataSetChanged()
      pager.setCurrentItem(1, false)
    }
  }
}
