/*
 * Copies a laid-out element's pixel width into shared Compose state as a Float, so anything
 * reading that state recomposes when the width changes.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class FinishContentWidthCallback(private val width: MutableState<Float>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        width.value = coordinates.size.width.toFloat()
    }
}
