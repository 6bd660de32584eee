/*
 * Supplies a LazyColumn's content as a plain function object, with one item per event in the given
 * State, each drawn by the dialog's ItemContent.
 */
package com.syronor.qsg.ui.tomato

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

import com.syronor.qsg.bean.Event

private class TomatoEventListDialogLazyColumnContent(private val eventListState: State<List<Event>>, private val dialog: TomatoEventListDialog) : Function1<LazyListScope, Unit>{
    override fun invoke(lazyColumn: LazyListScope) {
        // Read once, so the item count and each index lookup use the same list.
        val eventListValue = eventListState.value
        lazyColumn.items(eventListValue.size, itemContent = {
                index ->
            val event = eventListValue.get(index)
            dialog.ItemContent(event)
        })
    }
}
