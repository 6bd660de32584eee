/*
 * Counts calendar-visible events and finished events for the month, week or day around the given
 * date (today when it is null). The results are written into the shared Ref holders so a later
 * step can display them. The range depends on fragment.type: 0 uses the month, 1 the week, and
 * anything else the single day. Counts are added to the existing values of total and count and are
 * not reset here, so the caller must pass fresh refs.
 */
package com.syronor.qsg.ui.calendar

import com.syronor.qsg.bean.Classification
import com.syronor.qsg.db.helper.DBEventHelper
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import java.util.Date
import kotlin.jvm.internal.Ref

internal class CalendarFragment2SetProgress(
    private val date: Date?, 
    private val fragment: CalendarFragment2, 
    private val total: Ref.IntRef, 
    private val count: Ref.IntRef, 
    private val progress: Ref.FloatRef
) : () -> kotlin.Unit {
  override fun invoke() {
              val time = date ?: Date()
              val start: Date
              val end: Date
              when (fragment.type) {
                  0 -> {
                      start = TimeUtil.getMonthStartDate(time)
                      end = TimeUtil.getMonthEndDate(time)
                  }
                  1 -> {
                      start = TimeUtil.getWeekStartDate(time)
                      end = TimeUtil.getWeekEndDate(time)
                  }
                  else -> {
                      start = TimeUtil.getStartDate(time)
                      end = TimeUtil.getEndDate(time)
                  }
              }
              val eventList = DBEventHelper.getEventListByDateFilterNoTime(start, end)
                      .filter { it.showOnCalendar == true }

              eventList.forEach {

                  // With a category selected, only events whose classification id equals it are
                  // counted; otherwise every visible event is.
                  if (Store.currentCalendarCat.isNotEmpty()) {
                      if (Classification.getClassification(it.classifyEvent).id==Store.currentCalendarCat){
                          total.element++
                          if (it.finishWork == 1) {
                              count.element++
                          }
                      }
                  } else {
                      total.element++
                      if (it.finishWork == 1) {
                          count.element++
                      }
                  }
              }

              // The ratio is finished over total, with 0 when either is zero to avoid dividing by
              // zero; for example, 3 finished of 4 gives 0.75.
              progress.element = if (count.element == 0 || total.element == 0) 0f else count.element.toFloat() / total.element
  }
}
