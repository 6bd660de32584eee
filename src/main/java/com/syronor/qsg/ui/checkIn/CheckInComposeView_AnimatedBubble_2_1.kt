/*
 * Drives a two-step bubble animation through Compose state: the bubble is shown at 1.1 scale, then
 * after firstTime ms it moves to maxTranslateY, fades to zero alpha and shrinks to minScale.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

import kotlinx.coroutines.delay

suspend fun CheckInComposeView.AnimatedBubble_2_1(
    visible: MutableState<Boolean>,
    firstTime: Int,
    maxTranslateY: Dp,
    minScale: Float,
    secondTime: Int,
    stopListener: () -> Unit,
    scale: MutableState<Float>,
    translateY: MutableState<Dp>,
    alpha: MutableState<Float>
) {
    visible.value = true
    scale.value = 1.1f
    delay(firstTime.toLong())
    translateY.value = maxTranslateY
    alpha.value = 0f
    scale.value = minScale
    delay(secondTime.toLong())
    // If the coroutine is cancelled during either delay, visible stays true and stopListener never
    // runs.
    visible.value = false
    stopListener()
}
