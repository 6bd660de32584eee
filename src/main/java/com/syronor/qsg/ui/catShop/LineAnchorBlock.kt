/*
 * Constrains an element to the full parent width and to the vertical gap between the title and
 * line references, 8 dp below the title and 22 dp above the line.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class LineAnchorBlock(private val title: ConstrainedLayoutReference, private val line: ConstrainedLayoutReference) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    public override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
        scope.top.linkTo(title.bottom, 8.dp);
        scope.bottom.linkTo(line.top, 22.dp);
        // With fillToConstraints, the height equals that gap instead of the content's height, so
        // it tracks the space between title and line.
        scope.height = Dimension.fillToConstraints;
    }
}
