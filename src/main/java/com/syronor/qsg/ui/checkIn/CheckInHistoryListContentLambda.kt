/*
 * Builds a lazy list's rows from a fixed list of check-in history beans, each drawn by the
 * activity's ListItem.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.syronor.qsg.ui.checkIn.viewModel.CheckInHistoryListBean

/**
 * Lazy column content of [CheckInHistoryActivity]: one row per check-in history entry.
 */
private class CheckInHistoryListContentLambda(
    private val list: List<CheckInHistoryListBean>,
    private val activity: CheckInHistoryActivity,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        val list = list

        // Every entry shares the same (null) content type.
        val beanType: (item: CheckInHistoryListBean) -> Any? = { null }
        // Looks up the bean at the index before asking for its content type, so every index yields
        // null.
        val itemType: (index: Int) -> Any? = { index -> beanType(list[index]) }
        val itemContent:
                @Composable LazyItemScope.(
                index: Int
            ) -> Unit = { index -> activity.ListItem(list[index]) }

        // With no keys, rows are tracked by position, so row state follows the index when the list
        // changes.
        p1.items(
            count = list.size,
            key = null,
            itemContent = itemContent,
            contentType = itemType
        )
    }
}
