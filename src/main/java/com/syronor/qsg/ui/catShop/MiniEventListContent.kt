/*
 * Fills a lazy list with the event picker: one list item holds a FlowRow that asks the import
 * dialog to draw each event. The count, forced-selection and select-all states pass through
 * unchanged, so every drawn item reads and writes the same shared state.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.syronor.qsg.bean.Event

internal class MiniEventListContent(private val events: List<Event>,
                                    private val dialog: CatShopImportDialog,
                                    private val selectCount: MutableState<Int>,
                                    private val forceSelect: MutableState<Boolean?>,
                                    private val isSelectAll: MutableState<Boolean?>): Function1<LazyListScope, Unit> {
    @OptIn(ExperimentalLayoutApi::class)
    override fun invoke(lazyColumn: LazyListScope) {
       lazyColumn.item {
           FlowRow {
               // The index alone is enough, since the event itself is fetched again as events[i].
               for ((i, _) in events.withIndex()) {
                   dialog.MiniEventItemDialog(i,
                       events[i],
                       selectCount,
                       forceSelect,
                       isSelectAll)
               }
           }
       }//end lazyColumn.item {}

    }
}
