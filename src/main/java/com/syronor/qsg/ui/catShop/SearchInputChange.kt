/*
 * Text field change handler that stores every new input string in the searchInput state.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState

private class SearchInputChange(private val searchInput: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        searchInput.value = it
    }
}
