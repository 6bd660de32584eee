/*
 * Constrains a composable vertically between line's top and the parent's bottom, and horizontally
 * between the parent's start and line2's start, so it sits before line2.
 */
package com.syronor.qsg.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FinishDialogLineStartEndConstraint(
    private val line: ConstrainedLayoutReference,
    private val line2: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(line.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(line2.start)
    }
}
