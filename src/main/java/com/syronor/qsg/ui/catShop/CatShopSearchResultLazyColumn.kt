/*
 * Builds the lazy list of search results from the fragment's data state and adds nothing while
 * that state is null. Each row is a CatShopItem tied to the fragment's refreshItem state. The
 * row's callback either clears isSearch or flips refreshItem. A 20 dp spacer follows the last row.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CatShopSearchResultLazyColumn(
    private val dataState: MutableState<List<CatShopData>?>,
    private val catShopFragment: CatShopFragment,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The value is read once, and every item lambda indexes into that one captured list.
        val dataValue = dataState.value
        if (dataValue != null) {
            lazyListScope.items(
                dataValue.size,
                null,
                { i ->
                    // Items carry no content type
                    dataValue[i]
                    null
                },
                { i ->
                    val catShopData = dataValue[i]
                    val fragment = catShopFragment
                    val context = fragment.requireContext()
                    CatShopItem(
                        context,
                        i,
                        true,
                        true,
                        catShopData,
                        fragment.refreshItem,
                        object : Function1<Boolean, Unit> {
                            override fun invoke(closeSearch: Boolean) {
                                // A true argument from the row turns search off. A false argument
                                // requests a refresh instead.
                                if (closeSearch) {
                                    fragment.isSearch.value = false
                                } else {
                                    val refreshItem = fragment.refreshItem
                                    // Flipping the flag, rather than assigning a fixed value,
                                    // means the state changes on every call.
                                    refreshItem.value = !refreshItem.value
                                }
                            }
                        })
                    // Bottom padding after the last result
                    if (i == dataValue.size - 1) {
                        Spacer(Modifier.fillMaxWidth().height(20.dp))
                    }
                })
        }
    }
}
