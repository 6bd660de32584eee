/*
 * Shows the weekday header row of the calendar. The init block inflates the label layout into the
 * bar itself. When the week start changes, it fills each child TextView with a weekday name and
 * colors weekend names red and the rest black.
 */
package com.syronor.qsg.ui.calendar.title

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.haibin.calendarview.WeekBar
import com.syronor.qsg.R
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.toColor

class CalendarTitleBar(context: Context) : WeekBar(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.calendar_week_bar, this, true)
    }

    override fun onWeekStartChange(weekStart: Int) {
        val weekNames = TimeUtil.getWeekName()
        MultyLanguageUtil.changeEnWeekList(weekNames)
        // Every child is cast to TextView, so a non-TextView child in the layout would throw here.
        for (i in 0 until childCount) {
            val view = getChildAt(i) as TextView
            // With fewer names than children, the extra labels are left blank.
            view.text = weekNames.getOrNull(i) ?: ""
            //判断是否是周末，如果是周末的话就将字体设置成红色
            val checkWeek = MultyLanguageUtil.checkWeekend(view.text.toString())
            if (checkWeek) {
                view.setTextColor(R.color.color_f56868.toColor())
            }else{
                view.setTextColor(R.color.black.toColor())
            }
        }
    }
}
