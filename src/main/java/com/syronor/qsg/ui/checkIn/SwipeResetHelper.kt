/*
 * Animates the swiped item back to CLOSE when resetTrigger becomes true, then sets the flag to
 * false so it can be set again.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.syronor.qsg.ui.checkIn.CheckInComposeView.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
private fun CheckInComposeView.Reset(
    resetTrigger: MutableState<Boolean>,
    swipeableState: SwipeableState<Status>,
) {
    // The effect restarts on every change of the flag, so setting it to false relaunches the
    // effect, which then does nothing.
    LaunchedEffect(resetTrigger.value) {
        if (resetTrigger.value) {
            withContext(Dispatchers.Main) {
                swipeableState.animateTo(Status.CLOSE)
            }
            resetTrigger.value = false
        }
    }
}
