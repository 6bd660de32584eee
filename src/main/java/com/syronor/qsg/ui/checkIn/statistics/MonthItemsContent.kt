/*
 * Builds a lazy-grid content lambda that emits one MonthItemView per statistics bean; the list is
 * read when the grid runs the lambda, not when this is called.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState

fun CheckInStatisticsActivity.monthItemsContent(
    itemData: MutableState<List<CheckInStatisticsBean>>,
    activity: CheckInStatisticsActivity
): LazyGridScope.() -> Unit = {
    itemsIndexed(itemData.value) { _, item ->
        activity.MonthItemView(
            item = item
        )
    }
}
