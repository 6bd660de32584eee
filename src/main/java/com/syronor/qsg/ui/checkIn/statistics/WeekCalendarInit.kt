/*
 * Derives the bounds of the week that holds selectCal and writes them into sCal and eCal. Runs as
 * a suspend function with a coroutine scope, but all the work happens synchronously in
 * setWeekRange.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

/**
 * Sets [sCal] and [eCal] to the first and last instant of the week containing [selectCal].
 */
 class WeekCalendarInit(private val selectCal: MutableState<Calendar>, private val sCal: MutableState<Calendar>, private val eCal: MutableState<Calendar>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        setWeekRange()
    }

    private fun setWeekRange() {
        // Works on a clone, so the Calendar held in selectCal keeps its own time and day.
        val minimum = (selectCal.value.clone() as Calendar).apply {

            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.MILLISECOND, 0)
            set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
        }
        sCal.value = minimum.clone() as Calendar
        minimum.add(Calendar.WEEK_OF_YEAR, 1)
        // One millisecond before the next week's start: with a Sunday start, Wednesday 15:20 gives
        // Saturday 23:59:59.999.
        minimum.timeInMillis = minimum.timeInMillis - 1
        eCal.value = minimum.clone() as Calendar
    }
}
