package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState
import java.util.Calendar

/**
 * Moves the selected week back by one and flips [changeCal] to signal the change.
 */
 class WeekNavPrevious(private val selectCal: MutableState<Calendar>,private val changeCal: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        // The Calendar changes in place and state is not reassigned, so flipping changeCal signals
        // the change.
        selectCal.value.add(Calendar.WEEK_OF_YEAR,-1)
        changeCal.value = !changeCal.value
    }
}
