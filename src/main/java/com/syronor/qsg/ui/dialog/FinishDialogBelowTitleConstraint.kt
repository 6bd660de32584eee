/*
 * Constraint block that places a composable's top edge directly under tvTitle's bottom edge, with
 * no margin.
 */
package com.syronor.qsg.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FinishDialogBelowTitleConstraint(private val tvTitle: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(tvTitle.bottom)
    }
}
