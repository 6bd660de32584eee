/*
 * Works on a clone so the selected calendar is never changed, and stores separate clones so the
 * two range states share no instance.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState
import java.util.Calendar

// Sets sCal to the start of the selected month and eCal to its last millisecond.
private fun updateMonthRange(
    selectCal: MutableState<Calendar>,
    sCal: MutableState<Calendar>,
    eCal: MutableState<Calendar>
) {
    val beginCalendar = selectCal.value.clone() as Calendar
    beginCalendar.set(Calendar.HOUR_OF_DAY, 0)
    beginCalendar.set(Calendar.SECOND, 0)
    beginCalendar.set(Calendar.MINUTE, 0)
    beginCalendar.set(Calendar.MILLISECOND, 0)
    beginCalendar.set(Calendar.DAY_OF_MONTH, 1)
    sCal.value = beginCalendar.clone() as Calendar
    beginCalendar.add(Calendar.MONTH, 1)
    // Stepping to the next month's first instant and subtracting 1 ms gives, for March, 31 March
    // 23:59:59.999.
    beginCalendar.timeInMillis = beginCalendar.timeInMillis - 1L
    eCal.value = beginCalendar.clone() as Calendar
}
