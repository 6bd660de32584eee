package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/**
* Stores the measured width and height of the parent layout.
*/
private class ParentSizeMeasured(
    private val parentWidth: MutableState<Int>,
    private val parentHeight: MutableState<Int>
) : (LayoutCoordinates) -> Unit {
    /**
     * Sizes are in pixels. Writing them updates anything composed from these states.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        parentWidth.value = coordinates.size.width
        parentHeight.value = coordinates.size.height
    }
}
