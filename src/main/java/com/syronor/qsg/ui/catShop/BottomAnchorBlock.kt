/*
 * Constrains a layout element to stretch between the parent's start and end edges while resting 44
 * dp above the parent's bottom edge.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal object BottomAnchorBlock : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    public override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
        scope.bottom.linkTo(scope.parent.bottom, 44.dp);
    }
}
