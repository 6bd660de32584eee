/*
 * Adapts a span function over (scope, index, item) to the lazy grid's (scope, index) span
 * signature by looking the item up in items.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemSpanLambda(
    private val span: (LazyGridItemSpanScope, Int, Float?) -> GridItemSpan,
    private val items: List<Float?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // An index outside items throws, so items has to match the grid's item count.
        return span(scope, index, items[index])
    }
}
