/*
 * Single stateless constraint block that pins an element to the parent's end edge and centers it
 * vertically between the parent's top and bottom.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentEdgesConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
