/*
 * Fetches the check-in statistics for the month holding the selected date on the IO dispatcher,
 * then publishes the list to Compose state.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadMonthItems(
    itemData: MutableState<List<CheckInStatisticsBean>>,
    selectCal: MutableState<Calendar>
) {
    val week = withContext(Dispatchers.IO) {
        CheckInStatisticsHelper.getMonthCheckInBean(selectCal.value)
    }
    itemData.value = week
}
