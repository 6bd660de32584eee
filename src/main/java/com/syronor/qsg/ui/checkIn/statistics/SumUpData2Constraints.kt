/*
 * Same placement as the data1 rule, applied against unit2: end 2dp before unit2's start, bottom
 * linked to unit2's bottom with a -3.5dp margin.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SumUpData2Constraints(
    private val unit2: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            bottom.linkTo(unit2.bottom, margin = (-3.5).dp)
            end.linkTo(unit2.start, margin = 2.dp)
        }
    }
}
