/*
 * Constrains an element to span the parent's width, with its top aligned to the line reference's
 * top and its bottom tied to the parent's bottom, so it covers the line and everything below it.
 */
package com.syronor.qsg.ui.catShop

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class LineTopBlock(private val line: ConstrainedLayoutReference) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    public override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
        scope.top.linkTo(line.top);
        scope.bottom.linkTo(scope.parent.bottom);
    }
}
