/*
 * Pins the element to its parent's end edge with a 16dp margin and centres it vertically between
 * the parent's top and bottom.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentEdges : (ConstrainScope) -> Unit {
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.end.linkTo(constraintScope.parent.end, margin = 16.dp)
        constraintScope.top.linkTo(constraintScope.parent.top)
        constraintScope.bottom.linkTo(constraintScope.parent.bottom)
    }
}
