/*
 * Vertically centres an element on the title reference by linking its top and bottom to the
 * title's edges, and pins its end 20 dp from the parent's end.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class TitleAnchorBlock(private val title: ConstrainedLayoutReference) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    public override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(title.top);
        scope.bottom.linkTo(title.bottom);
        scope.end.linkTo(scope.parent.end, 20.dp);
    }
}
