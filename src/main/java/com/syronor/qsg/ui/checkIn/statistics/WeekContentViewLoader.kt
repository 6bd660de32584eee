package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class WeekContentViewLoader(
    private val itemData: MutableState<List<CheckInStatisticsBean>>,
    private val selectCal: MutableState<Calendar>,
) {

    // Builds the selected week's statistics off the main thread, then publishes them.
    suspend fun load() {
        // The state is assigned only after withContext returns, so the write happens on the
        // caller's context rather than the IO thread.
        itemData.value = withContext(Dispatchers.IO) {
            CheckInStatisticsHelper.getWeekCheckInBean(selectCal.value)
        }
    }
}
