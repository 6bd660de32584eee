/*
 * Returns a lambda, remembered per list state, that reads the first visible item's scroll offset
 * each time it is called.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
private fun CheckInComposeView.rememberIsFirstItemVisible(list: LazyListState): () -> Int {
    return remember(list) { { list.firstVisibleItemScrollOffset } }
}
