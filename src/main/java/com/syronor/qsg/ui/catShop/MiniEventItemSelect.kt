/*
 * Callback that sets one event item's selected flag and raises the shared selection count by one.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState

internal class MiniEventItemSelect(
    private val select: MutableState<Boolean>,
    private val selectCount: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        select.value = true
        selectCount.value = selectCount.value + 1
    }
}
