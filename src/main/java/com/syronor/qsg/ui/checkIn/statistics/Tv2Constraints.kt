/*
 * Matches Tv1Constraints but anchors against tv2: vertically centered in the parent and ending 6
 * dp before tv2's start, with no start link, so its content width sets its left edge.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class Tv2Constraints(
    private val tv2: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(tv2.start, 6.dp)
    }
}
