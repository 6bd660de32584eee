/*
 * Remembers one lambda per swipeableState that turns the current swipe offset into a horizontal
 * IntOffset, to be read when the offset is applied.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.syronor.qsg.ui.checkIn.CheckInComposeView.Status

@Composable
private fun CheckInComposeView.rememberContentOffsetSwipeState(swipeableState: SwipeableState<Status>): (Density) -> IntOffset {
    // The Density argument is not used, and the offset is cut toward zero, so -42.7 gives
    // IntOffset(-42, 0).
    return remember(
        swipeableState,
    ) { { IntOffset(swipeableState.offset.value.toInt(), 0) } }
}
