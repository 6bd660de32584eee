/*
 * Runs the bubble's own click listener first, then removes that same bubble from the shared
 * snapshot list so observing composables drop it.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class BubbleStateRemoval(
    private val bubble: CheckInComposeView.BubbleState,
    private val bubbleStates: SnapshotStateList<CheckInComposeView.BubbleState>,
) : () -> Unit {
    override fun invoke() {
        bubble.clickListener.invoke()
        bubbleStates.remove(bubble)
    }
}
