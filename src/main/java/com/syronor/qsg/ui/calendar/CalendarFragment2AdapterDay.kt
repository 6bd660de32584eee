/*
 * Supplies a new CalendarDayPager2Adapter2 each time it is invoked, with no arguments.
 */
package com.syronor.qsg.ui.calendar

import com.syronor.qsg.adapter.viewpager.CalendarDayPager2Adapter2

private object CalendarFragment2AdapterDay : () -> CalendarDayPager2Adapter2 {
    override fun invoke(): CalendarDayPager2Adapter2 {
        return CalendarDayPager2Adapter2()
    }
}
