/*
 * Constraint blocks for the skip row. The text runs from 16dp inside the parent's start to 16dp
 * before the switch. The switch's box is pinned 10dp from the parent's end. Both are centred
 * vertically by linking top and bottom to the parent.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TextConstraintBlock(
    private val switchReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 16.dp)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        // Because the text is anchored to the switch, the label shrinks when the switch widens,
        // rather than overlapping it.
        scope.end.linkTo(switchReference.start, margin = 16.dp)
        // 宽度约束，填充约束范围
        scope.width = Dimension.fillToConstraints
    }
}

/**
 * Sets no width, so the box takes the width of its content.
 */
class BoxConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, margin = 10.dp)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
