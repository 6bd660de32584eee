/*
 * Centres a title in the first column, from the parent's start to line1, and pins its top 6dp
 * below the parent's top.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpTitle1Constraints(private val line1: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(line1.start)
        scope.top.linkTo(scope.parent.top,6.dp)
    }
}
