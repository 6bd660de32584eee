package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

@OptIn(ExperimentalFoundationApi::class)
class MonthItemSpan(private val span: Function3<LazyGridItemSpanScope, Int, Any, GridItemSpan>, private val items: List<Any>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * The span lambda can size a cell from its item; index must be within items, or indexing throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, index, items[index])
    }
}
