/*
 * Emits one CatShopItem for each entry of the observed list into a lazy list, passing false for
 * both flags, then adds a 20 dp spacer after the last entry.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CatListNew(private val data: MutableState<List<CatShopData>?>,
                          private val fragment: CatShopFragment) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {
        val data = data.value
        data?.let { value ->
            it.itemsIndexed(value) { index, item ->
                CatShopItem(
                    fragment.requireContext(),
                    index,
                    false,
                    false,
                    item,
                    fragment.refreshItem
                ) {
                    // Here it is the callback's Boolean, not the LazyListScope; a false result
                    // flips refreshItem, the same state that every item receives.
                    if (!it)
                        fragment.refreshItem.value = !fragment.refreshItem.value
                }
                // With three entries, the spacer follows only index 2; a null or empty list emits
                // nothing at all.
                if (index == value.size - 1) {
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp))
                }
            }
        }
    }

}
