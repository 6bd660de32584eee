/*
 * Layout callback that stores a node's measured pixel width in shared state, so composables
 * reading that state recompose when it changes.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * 记录文本宽度
 */
internal class TextWidthListener(
    private val textWidthPx: MutableState<Int>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        textWidthPx.value = it.size.width
    }
}
