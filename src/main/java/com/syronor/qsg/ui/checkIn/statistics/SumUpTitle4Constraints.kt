/*
 * Centres the last title between line3 and the parent's end, 6dp below the parent's top, matching
 * the other title columns.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpTitle4Constraints(private val line3: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(line3.end)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top,6.dp)
    }
}
