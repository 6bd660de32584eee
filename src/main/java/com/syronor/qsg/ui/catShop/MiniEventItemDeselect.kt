/*
 * Callback that clears one event item's selected flag and lowers the shared selection count by
 * one.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState

internal class MiniEventItemDeselect(
    private val select: MutableState<Boolean>,
    private val selectCount: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        select.value = false
        selectCount.value = selectCount.value - 1
    }
}
