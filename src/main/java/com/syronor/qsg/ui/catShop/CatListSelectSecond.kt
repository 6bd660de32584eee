/*
 * A no-argument callback that sets the shared selectIndex to 1.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState

internal class CatListSelectSecond(private val selectIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        selectIndex.value = 1
    }

}
