/*
 * Centres a composable horizontally in the parent and places it vertically between line's top and
 * the parent's bottom.
 */
package com.syronor.qsg.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FinishDialogLineTopConstraint(private val line: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(line.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
