/*
 * Centres a composable horizontally between line1 and line3; with both edges linked and no
 * margins, ConstraintLayout's default bias puts it midway.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpLine2Constraints(private val line1: ConstrainedLayoutReference,private val line3: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(line1.end)
        scope.end.linkTo(line3.start)
    }
}
