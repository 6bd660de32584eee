/*
 * A no-argument callback that sets the shared selectIndex to 0.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState

internal class CatListSelectFirst(private val selectIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        selectIndex.value = 0
    }

}
