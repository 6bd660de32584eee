/*
 * ConstraintLayout block that centers an element vertically in its parent and offsets its start
 * 9.5dp from the parent's start edge.
 */
package com.syronor.qsg.ui.setting.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object VipBadgeStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, 0.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, 0.dp)
        constrainAs.start.linkTo(constrainAs.parent.start, 9.5f.dp)
    }
}
