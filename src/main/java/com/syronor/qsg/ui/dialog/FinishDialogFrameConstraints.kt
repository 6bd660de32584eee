/*
 * Anchors a composable to the parent's top, start and end, centring it horizontally and leaving
 * its bottom unconstrained.
 */
package com.syronor.qsg.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope

object FinishDialogFrameConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
