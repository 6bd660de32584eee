/*
 * Layout callback that reports a node's top-left position in root coordinates through
 * setButtonPosition, each time it is invoked with new coordinates.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

internal class CheckInComposeView_ItemContent_4_4_1(
    private val setButtonPosition: (Offset) -> Unit
) : Function1<LayoutCoordinates, Unit> {

    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        layoutCoordinates.positionInRoot().let { 
            // A new Offset is built from the x and y of that position.
            this.setButtonPosition(Offset(it.x, it.y)) 
        }
    }
}
