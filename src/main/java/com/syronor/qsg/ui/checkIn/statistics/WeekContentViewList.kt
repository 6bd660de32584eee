/*
 * Renders a week's check-in statistics into a lazy list: one row per entry, then a spacer and a
 * summary footer. An instance can be passed directly as list content, and it reads itemData each
 * time it runs.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Calendar

class WeekContentViewList(
    private val itemData: MutableState<List<CheckInStatisticsBean>>,
    private val activity: CheckInStatisticsActivity,
    private val calendar: Calendar,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // WeekItemView and SumUpView are called as activity extensions, hence the with(activity)
        // blocks.
        lazyColumn.itemsIndexed(itemData.value) { index, itemBean ->
            with(activity) {
                WeekItemView(
                    itemBean,
                    calendar
                )
            }
        }
        // Added after the rows in every case, so the summary still shows when the list is empty.
        lazyColumn.item {
            Spacer(modifier = Modifier.height(28.dp))
            with(activity) {
                SumUpView(itemData.value)
            }
        }
    }
}
