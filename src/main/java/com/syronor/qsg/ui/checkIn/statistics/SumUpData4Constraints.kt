package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpData4Constraints(private val unit4: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // The negative margin pushes this 3.5dp past unit4's bottom, mirroring SumUpData3Constraints.
        scope.bottom.linkTo(unit4.bottom,(-3.5f).dp)
        scope.end.linkTo(unit4.start,2.dp)
    }
}
