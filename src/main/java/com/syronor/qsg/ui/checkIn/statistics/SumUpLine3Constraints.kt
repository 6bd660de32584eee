/*
 * Centres a composable horizontally in the space from line2's end to the parent's end, using the
 * default midway bias.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpLine3Constraints(private val line2: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(line2.end)
        scope.end.linkTo(scope.parent.end)
    }
}
