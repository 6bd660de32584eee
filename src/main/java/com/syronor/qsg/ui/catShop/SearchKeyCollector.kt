/*
 * Ignores the emitted flag and copies the current input into searchKey, so the key updates only
 * when the flow emits, not on each keystroke.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class SearchKeyCollector(
    private val searchInput: MutableState<String>,
    private val searchKey: MutableState<String>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        searchKey.value = searchInput.value
    }
}
