/*
 * Copies the measured pixel width of a record element into shared Compose state, so readers
 * recompose with the new width.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class RecordContentWidthCallback(private val width: MutableState<Float>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        width.value = coordinates.size.width.toFloat()
    }
}
