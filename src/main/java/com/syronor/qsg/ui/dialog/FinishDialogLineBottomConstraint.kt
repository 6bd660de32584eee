/*
 * Centres a composable horizontally in the parent and pins its bottom to line's top, so it sits
 * directly above line.
 */
package com.syronor.qsg.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FinishDialogLineBottomConstraint(private val line: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(line.top)
    }
}
