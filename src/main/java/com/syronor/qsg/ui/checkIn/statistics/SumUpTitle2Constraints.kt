/*
 * Centres a title in the column between line1 and line2, 6dp below the parent's top.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpTitle2Constraints(private val line1: ConstrainedLayoutReference,private val line2: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(line1.end)
        scope.end.linkTo(line2.start)
        // Every title block uses this same 6dp top margin, so all titles share one row.
        scope.top.linkTo(scope.parent.top,6.dp)
    }
}
