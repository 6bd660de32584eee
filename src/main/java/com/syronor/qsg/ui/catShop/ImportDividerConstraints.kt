/*
 * A layout rule for a ConstraintLayout child, kept as a stateless singleton so one instance serves
 * every use.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ImportDividerConstraints : Function1<ConstrainScope, Unit> {

    /**
     * Centred horizontally, 44dp above the parent's bottom edge.
     */
    override fun invoke(scope: ConstrainScope) {
        // Linking both start and end to the parent centres the element horizontally.
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom, 44.dp)
    }

}
