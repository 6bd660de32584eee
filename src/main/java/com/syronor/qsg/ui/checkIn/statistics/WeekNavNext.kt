/*
 * Moves selectCal forward one week in place; the Calendar is mutated, not reassigned, so toggling
 * changeCal is what notifies observers.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState
import java.util.Calendar

class WeekNavNext(private val selectCal: MutableState<Calendar>,private val changeCal: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        selectCal.value.add(Calendar.WEEK_OF_YEAR,1)
        changeCal.value = !changeCal.value
    }
}
