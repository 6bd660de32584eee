/*
 * Centres a title in the column between line2 and line3, 6dp below the parent's top.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SumUpTitle3Constraints(private val line2: ConstrainedLayoutReference,private val line3: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(line2.end)
        scope.end.linkTo(line3.start)
        // The 6dp top margin matches the other title blocks; change them together to keep the row
        // aligned.
        scope.top.linkTo(scope.parent.top,6.dp)
    }
}
