/*
 * Stores a layout's measured width, in pixels, into rowWidth whenever coordinates arrive,
 * overwriting the previous value.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class CatListRowWidth(private val rowWidth: MutableState<Int>) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        val maxWidth = it.size.width
        rowWidth.value = maxWidth
    }

}
