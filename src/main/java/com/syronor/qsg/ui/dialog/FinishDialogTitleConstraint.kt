/*
 * Aligns a composable with tvTitle's top and bottom, centring it vertically on that row, and pins
 * its end to the parent's end.
 */
package com.syronor.qsg.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FinishDialogTitleConstraint(private val tvTitle: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(tvTitle.top)
        scope.bottom.linkTo(tvTitle.bottom)
        scope.end.linkTo(scope.parent.end)
    }
}
