package com.syronor.qsg.ui.dialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

//替代局部lambda
class TextConstraintBlock(
    private val switchReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Text runs from the parent start to the switch's start, so a long label stops before the
     * switch instead of running under it.
     */
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start, margin = 16.dp)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
        p1.end.linkTo(switchReference.start, margin = 16.dp)
        // 宽度约束，填充约束范围
        p1.width = Dimension.fillToConstraints
    }
}

//替代局部lambda
class BoxConstraintBlock : (ConstrainScope) -> Unit {
    /**
     * Linking both top and bottom to the parent centres the switch vertically.
     */
    override fun invoke(p1: ConstrainScope) {
        p1.end.linkTo(p1.parent.end, margin = 10.dp)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }
}
