/*
 * Runs CatShopUtils.idImport on the IO dispatcher and writes its result into the shared list state
 * once the call returns.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IdImportLoader(private val list: MutableState<CatShopIdImportData?>, private val dialog: CatShopImportDialog) {
    public suspend fun load() {
        list.value = withContext(Dispatchers.IO) {
            // Throws NullPointerException if the dialog's data is null.
            CatShopUtils.idImport(dialog.data!!)
        };
    }
}
