/*
 * Keyboard action handler that flips searchEnable on every submit; that change makes the observing
 * flow copy the input into the search key.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

private class SearchSubmitAction(private val searchEnable: MutableState<Boolean>) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        searchEnable.value = !searchEnable.value
    }
}
