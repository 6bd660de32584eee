/*
 * Puts a value just left of the reference it receives: its end sits 2dp before that reference's
 * start, and its bottom links to the reference's bottom with a -3.5dp margin.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SumUpData1Constraints(
    private val unit1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            bottom.linkTo(unit1.bottom, margin = (-3.5).dp)
            end.linkTo(unit1.start, margin = 2.dp)
        }
    }
}
