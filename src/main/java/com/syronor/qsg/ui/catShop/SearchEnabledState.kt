/*
 * Reads searchEnable on every call, so inside snapshotFlow the read is tracked and each change
 * emits.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState

internal class SearchEnabledState(private val searchEnable: MutableState<Boolean>) : () -> Boolean {
    override fun invoke(): Boolean = searchEnable.value
}
