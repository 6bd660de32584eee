/*
 * Places a composable just left of unit3, with its end edge 2dp before unit3's start.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpData3Constraints(private val unit3: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // The negative margin ties this bottom edge to unit3's bottom offset by 3.5dp.
        scope.bottom.linkTo(unit3.bottom,(-3.5f).dp)
        scope.end.linkTo(unit3.start,2.dp)
    }
}
