/*
 * Loads the events for three consecutive days: the day before the given date, the date itself and
 * the day after. Each day is appended as its own list to the shared events list. Events are kept
 * only if they are shown on the calendar and pass the fragment's completed filter. When a category
 * is selected in Store.currentCalendarCat, they are further narrowed to that category.
 */
package com.syronor.qsg.ui.calendar

import com.syronor.qsg.bean.Event
import com.syronor.qsg.db.helper.DBEventHelper
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import java.util.Calendar
import java.util.Date

internal class CalendarFragment2SetDayData(
    private val date: Date, 
    private val events: MutableList<List<Event>>, 
    private val fragment: CalendarFragment2
) : () -> kotlin.Unit {

  fun addEvents(cls: String, events: MutableList<List<Event>>, date: Date) {
      val start = TimeUtil.getStartDate(date)
      var end = TimeUtil.getEndDate(date)
      val startDate = Calendar.getInstance()
      startDate.time = start
      val endDate = Calendar.getInstance()
      endDate.time = end
      // If the day's start and end come back with the same hour, minute and second, the end is
      // recomputed from the current day's end time.
      if (TimeUtil.equalHourMinuteSecond(startDate, endDate)) {
          end = TimeUtil.getEndDateByCurrentDayOfEndTime(date)
      }
      val tp = DBEventHelper.getEventListByDateFilterNoTime(start, end)
                      .filter { it.showOnCalendar == true && fragment.checkShowCompleted(it) }.toMutableList()
      // An empty category string means no category filter.
      if (cls.isEmpty()) {

          events.add(tp)
      } else {
          events.add(tp.filter { it.classifyID == cls }.toMutableList())
      }
  }
  override fun invoke() {
      val cls = Store.currentCalendarCat
      val dayCal = Calendar.getInstance()
      dayCal.time = date
      // Steps back one day; on 1 January the lenient Calendar rolls this to 31 December of the
      // prior year. The three appends give pages 0, 1 and 2, with the given date at position 1.
      dayCal[Calendar.DAY_OF_YEAR] = dayCal[Calendar.DAY_OF_YEAR] - 1
      addEvents(cls, events, dayCal.time)
      dayCal.add(Calendar.DAY_OF_YEAR, 1)
      addEvents(cls, events, dayCal.time)
      dayCal.add(Calendar.DAY_OF_YEAR, 1)
      addEvents(cls, events, dayCal.time)
  }
}
