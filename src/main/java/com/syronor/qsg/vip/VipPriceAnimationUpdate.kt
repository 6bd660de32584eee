/*
 * Sets the button size state to targetDp and the text size state to targetSp in one call, so
 * Compose readers of both states see the new targets together.
 */
package com.syronor.qsg.vip

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

/** 价格动画更新 **/
internal class VipPriceAnimationUpdate(
    private val buttonAnimaDp: MutableState<Dp>,
    private val targetDp: Float,
    private val textAnimaSp: MutableState<Float>,
    private val targetSp: Float
) {
    fun update() {
        buttonAnimaDp.value = Dp(targetDp)
        textAnimaSp.value = targetSp
    }
}
