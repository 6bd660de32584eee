package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

// Copies the search input into the search key whenever the search state changes.
private suspend fun observeSearchEnable(
    searchEnable: MutableState<Boolean>,
    searchInput: MutableState<String>,
    searchKey: MutableState<String>
) {
    // Emits once at start, then only on changes; suspends until cancelled.
    snapshotFlow { SearchEnabledState(searchEnable).invoke() }.collect(
        SearchKeyCollector(searchInput, searchKey)
    )
}
