/*
 * Reacts to a boolean flag from the fragment by either hiding all six add-event buttons or letting
 * the fragment restore them.
 */
package com.syronor.qsg.ui.calendar

import com.syronor.qsg.databinding.FragmentCalendar2Binding
import com.syronor.qsg.util.isVisible2

internal class CalendarJumpWholeDayHandler(
    private val binding: FragmentCalendar2Binding, 
    private val fragment: CalendarFragment2
) :
    (kotlin.Boolean) -> kotlin.Unit {

    override fun invoke(`it`: kotlin.Boolean) {
        // When true, every add-event view is hidden; when false, fragment.addEventBtLocal decides
        // what is shown.
        if (it) {
            binding.calendarAddEvent.isVisible2 = false
            binding.calendarAddEvent2.isVisible2 = false
            binding.calendarAddEvent3.isVisible2 = false
            binding.calendarAddEvent4.isVisible2 = false
            binding.calendarAddEvent5.isVisible2 = false
            binding.calendarAddEvent6.isVisible2 = false
        }else{
            fragment.addEventBtLocal()
        }
    }
}
