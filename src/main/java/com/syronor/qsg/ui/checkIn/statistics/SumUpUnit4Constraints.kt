/*
 * Anchors a label 10.5dp in from the parent's end and 13.5dp above its bottom; it captures
 * nothing, so one object serves every composition.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object SumUpUnit4Constraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            end.linkTo(parent.end, margin = 10.5.dp)
            bottom.linkTo(parent.bottom, margin = 13.5.dp)
        }
    }
}
