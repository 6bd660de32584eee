package com.syronor.qsg.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView
import com.syronor.qsg.ui.setting.theme.ThemeManager

/**
 * One week row of day numbers: the selected day on a theme-colored circle in white, today in the
 * theme color, days of other months in grey. Under each day the subclass may draw a marker dot
 * with pointPaint.
 */
abstract class CalendarDayView(context: Context) : WeekView(context) {
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val todayPaint by lazy { Paint(mCurMonthTextPaint).apply { color = mSelectedPaint.color } }

    init {
        mSelectedPaint.color = ThemeManager.currentThemeColor.toInt()
    }

    /** Draws the marker dot of the day whose cell starts at x. */
    abstract fun drawCircle(canvas: Canvas?, calendar: Calendar?, pointPaint: Paint, x: Int)

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean): Boolean {
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, minOf(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint)
        return false
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int) {
    }

    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean, isSelected: Boolean) {
        val paint = when {
            isSelected -> mSelectTextPaint
            calendar.isCurrentDay -> todayPaint
            calendar.isCurrentMonth -> mCurMonthTextPaint
            else -> mOtherMonthTextPaint
        }
        canvas.drawText(calendar.day.toString(), x + mItemWidth / 2f, mTextBaseLine, paint)
        drawCircle(canvas, calendar, pointPaint, x)
    }
}
