/*
 * Calendar day cell for the check-in screen that keeps all of CalendarDayView's drawing except
 * drawCircle, which it replaces with an empty body.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.syronor.qsg.ui.view.CalendarDayView

/**
 * 打卡日历天view
 */
class CheckInCalendarDayView(context: Context) : CalendarDayView(context) {
    override fun drawCircle(canvas: Canvas?, calendar: Calendar?, pointPaint: Paint, x: Int) {
        // 打卡日历不绘制点
    }
}
