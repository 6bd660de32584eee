/*
 * Anchors a composable's bottom-right corner: its end sits 10.5dp before line1's start and its
 * bottom 13.5dp above the parent's bottom.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpUnit1Constraints(private val line1: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(line1.start,10.5f.dp)
        scope.bottom.linkTo(scope.parent.bottom,13.5f.dp)
    }
}
