package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Same offsets as SumUpUnit1Constraints but against line2; change both together to stay aligned.
 */
class SumUpUnit2Constraints(private val line2: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(line2.start,10.5f.dp)
        scope.bottom.linkTo(scope.parent.bottom,13.5f.dp)
    }
}
