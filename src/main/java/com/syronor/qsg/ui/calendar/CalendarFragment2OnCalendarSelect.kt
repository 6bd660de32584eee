/*
 * Handles a tap on a calendar day by building a day-by-day list covering the previous, current and
 * next month of the selected date. It then opens WholeDayEventActivity positioned on the tapped
 * day. Each day's timestamp goes into a long array, and its events are looked up in
 * CalendarMonthView.eventsYMDMap by a "yyyyMMdd" key and passed through fragment.processEvents.
 * The per-day event lists reach the activity through the shared CalendarFragment2.wholeEventList,
 * not through the intent. The three loops must run in order, because list position is the page
 * index the activity receives.
 */
package com.syronor.qsg.ui.calendar

import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.Calendar
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.umeng.UMEvents
import java.util.Date

internal class CalendarFragment2OnCalendarSelect(
    private val selected: Calendar, 
    private val fragment: CalendarFragment2
) :
    () -> kotlin.Unit {

      override fun invoke() {


          // Holds the start-of-day timestamps in the same order as eventListsDay, so index n in
          // one matches index n in the other.
          val intDates2 = mutableListOf<Long>()
          val calendar = java.util.Calendar.getInstance()
          calendar.timeInMillis = selected.timeInMillis
          val eventListsDay = mutableListOf<List<Event>>()
          //上
          var iii = 0 //index
          // Running count of days added so far, which is the list position of the next day; iii
          // copies it when the selected day is reached.
          var ii2 = 0
          val time = calendar.clone() as java.util.Calendar
          // Moves to day 1 before changing month so the loop below starts at the first day and
          // walks the whole month.
          time.set(java.util.Calendar.DATE, 1)
          time.add(java.util.Calendar.MONTH, -1)
          val month: Int = time.get(java.util.Calendar.MONTH)
          // Stops as soon as adding a day rolls into the next month, so 28 to 31 entries are added
          // depending on the month.
          while (time.get(java.util.Calendar.MONTH) == month) {
              intDates2.add(time.timeInMillis)
              val strForLibDraw: String = TimeUtils.date2String(time.time, "yyyyMMdd")
              // A day with no entry in the map gets an empty list, so every date still has a
              // matching slot.
              val eventList: List<Event>? = CalendarMonthView.eventsYMDMap.get(strForLibDraw)
              val tp = eventList ?: mutableListOf()
              eventListsDay.add(fragment.processEvents(tp))
              time.add(java.util.Calendar.DATE, 1)
              ii2++
          }
          //中
          val chosen = TimeUtils.date2String(Date(selected.timeInMillis), "yyyyMMdd")
          val time2 = calendar.clone() as java.util.Calendar
          time2.set(java.util.Calendar.DATE, 1)
          val month2: Int = time2.get(java.util.Calendar.MONTH)
          while (time2.get(java.util.Calendar.MONTH) == month2) {
              // Example: selecting 15 March in a non-leap year adds February's 28 days first
              // (indices 0 to 27), so 1 March is 28 and iii becomes 42.
              if (chosen == TimeUtils.date2String(time2.time, "yyyyMMdd")) {
                  iii = ii2
              }

              intDates2.add(time2.timeInMillis)
              val strForLibDraw: String = TimeUtils.date2String(time2.time, "yyyyMMdd")
              val eventList: List<Event>? = CalendarMonthView.eventsYMDMap.get(strForLibDraw)
              val tp = eventList ?: mutableListOf()
              eventListsDay.add(fragment.processEvents(tp))
              time2.add(java.util.Calendar.DATE, 1)
              ii2++
          }

          //下
          val time3 = calendar.clone() as java.util.Calendar
          time3.set(java.util.Calendar.DATE, 1)
          time3.add(java.util.Calendar.MONTH, 1)
          val month3: Int = time3.get(java.util.Calendar.MONTH)
          // The counter is not advanced here; only days before and within the selected month
          // affect the index.
          while (time3.get(java.util.Calendar.MONTH) == month3) {
              intDates2.add(time3.timeInMillis)

              val strForLibDraw: String = TimeUtils.date2String(time3.time, "yyyyMMdd")
              val eventList: List<Event>? = CalendarMonthView.eventsYMDMap.get(strForLibDraw)
              val tp = eventList ?: mutableListOf()
              eventListsDay.add(fragment.processEvents(tp))
              time3.add(java.util.Calendar.DATE, 1)
          }

          val i = Intent(fragment.context, WholeDayEventActivity::class.java)
          i.putExtra("index", iii)
          i.putExtra("dates", intDates2.toLongArray())
          // Replaces the contents of the static list shared with the activity, and the extra flag
          // tells the activity to read from it.
          if (eventListsDay.size > 0) {
              CalendarFragment2.wholeEventList.clear()
              CalendarFragment2.wholeEventList.addAll(eventListsDay)
              i.putExtra("fromMonthClick", true)
          }
          i.putExtra("entrance", fragment.type + 9)
          // Non-null assertion; this throws if the fragment is no longer attached to a context.
          val context = fragment.context!!
          fragment.startActivity(
              i,
              ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                  .toBundle()
          )
          UMEvents.operationalBehavior(2, 5)
      }
}
