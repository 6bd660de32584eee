/*
 * Anchors a label 10.5dp before line3's start and 13.5dp above the parent's bottom; data3's rule
 * is keyed on the unit placed here.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SumUpUnit3Constraints(
    private val line3: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            end.linkTo(line3.start, margin = 10.5.dp)
            bottom.linkTo(parent.bottom, margin = 13.5.dp)
        }
    }
}
