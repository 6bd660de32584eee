package com.syronor.qsg.ui.checkIn

import androidx.compose.material.SwipeableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.syronor.qsg.ui.checkIn.CheckInComposeView.Status

/**
* Horizontal offset made of the left space plus block width (in px) and the current swipe offset.
*/
private class SwipeOffsetWithSpace(
    private val leftSpace: Float,
    private val blockWidth: Float,
    private val swipeableState: SwipeableState<Status>
) : (Density) -> IntOffset {
    /**
     * leftSpace and blockWidth are taken as dp. For example, 16 + 48 dp at density 2 gives 128 px,
     * and then the swipe offset in px is added.
     */
    override fun invoke(density: Density): IntOffset =
        IntOffset(
            with(density) {
                (Dp(leftSpace) + Dp(blockWidth)).toPx()
            }.toInt() + swipeableState.offset.value.toInt(), 0
        )
}
