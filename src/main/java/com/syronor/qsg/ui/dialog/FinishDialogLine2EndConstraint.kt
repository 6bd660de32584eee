/*
 * Constrains a composable vertically between line's top and the parent's bottom, and horizontally
 * between line2's end and the parent's end, so it sits after line2.
 */
package com.syronor.qsg.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FinishDialogLine2EndConstraint(
    private val line: ConstrainedLayoutReference,
    private val line2: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(line.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(line2.end)
        scope.end.linkTo(scope.parent.end)
    }
}
