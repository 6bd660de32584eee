/*
 * Stores new animation targets, converting the float button size to Dp before assignment.
 */
package com.syronor.qsg.vip

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun applyAnimaTargets(
    buttonAnimaDp: MutableState<Dp>,
    targetDp: Float,
    textAnimaSp: MutableState<Float>,
    targetSp: Float
) {
    buttonAnimaDp.value = targetDp.dp
    textAnimaSp.value = targetSp
}
