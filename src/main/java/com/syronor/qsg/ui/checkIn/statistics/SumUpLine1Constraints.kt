/*
 * Stretches the constrained item horizontally from the parent's start edge to line2's start edge;
 * it sets no vertical link.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SumUpLine1Constraints(
    private val line2: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(line2.start)
        }
    }
}
