/*
 * Adds one dialog Item to the lazy list for each loaded event. While the import data or its event
 * list is null, it returns early and adds nothing.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

internal class ImportEventListContent(private val list: MutableState<CatShopIdImportData?>,
        private val dialog: CatShopImportDialog
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        val events = list.value?.events ?: return
        scope.itemsIndexed(events) { _, event ->
            dialog.Item(event)
        }
    }

}
