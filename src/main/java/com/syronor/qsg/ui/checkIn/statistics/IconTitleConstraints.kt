/*
 * Constraint block that places an element between ivTitle and iv1 with an 8 dp gap on each side
 * and centers it vertically in the parent.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class IconTitleConstraints(
    private val ivTitle: ConstrainedLayoutReference,
    private val iv1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(ivTitle.end, 8.dp)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(iv1.start, 8.dp)
        // fillToConstraints makes the width follow the start and end links, so the element narrows
        // when ivTitle and iv1 leave less room.
        constrainAs.width = Dimension.fillToConstraints
    }
}
