/*
 * Draws a small dot under a month-calendar day cell when that day has matching events. Each time a
 * cell is drawn, it queries the database for events from the cell's start to one day later. It
 * then filters them by the category in Store.currentCalendarCat and paints the dot white on the
 * selected cell and gray elsewhere.
 */
package com.syronor.qsg.ui.calendar.day

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.view.CalendarDayView
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.sp2px
import java.util.Date

class EventCalendarDayView(context: Context) : CalendarDayView(context) {
    override fun drawCircle(canvas: Canvas?, calendar: Calendar?, pointPaint: Paint, x: Int) {
        calendar?.let {
            // The query spans one day from this cell's start.
            val toMills = calendar.timeInMillis
            // events of the whole day starting at this calendar cell
            val tomatoEventList = DBOpenHelper.getInstance().getEventPeriod(Date(toMills), Date(toMills + TimeUtil.ONE_DAY_MILLS))
            // Only the emptiness of this list decides whether a dot is drawn.
            val filter = mutableListOf<Event>()
            val showLabel = Store.currentCalendarCat
            // An empty category keeps every event of the day.
            if (showLabel.isEmpty()) {
                filter.addAll(tomatoEventList)
            } else {
                // one matching event is enough to draw the dot
                for (event in tomatoEventList) {
                    if (event.classifyID == showLabel) {
                        filter.add(event)
                        break
                    }
                }
            }
            if (filter.isNotEmpty()) {
                // The color is set on the shared pointPaint on every call, so it must be chosen
                // before each draw.
                if (isSelected(calendar)) {
                    pointPaint.color = Color.WHITE
                } else {
                    pointPaint.color = Color.GRAY
                }
                // The dot is centered horizontally in the cell, sits 3 × 3dp (9dp in pixels) above
                // the cell's bottom, and has a 2sp radius.
                canvas?.drawCircle(x + mItemWidth / 2f, (mItemHeight - 3 * 3f.dp2px).toFloat(), 2f.sp2px.toFloat(), pointPaint)
            }
        }
    }
}
