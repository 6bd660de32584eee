/*
 * ConstraintLayout block that centers an element vertically in its parent, with zero margins, and
 * pins its end 10dp inside the parent's end.
 */
package com.syronor.qsg.ui.setting.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object VipBadgeEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, 0.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, 0.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, 10.dp)
    }
}
