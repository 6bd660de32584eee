/*
 * Constraint block that centers an element horizontally within its parent and places its top 20dp
 * below the parent's top edge.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

import kotlin.jvm.internal.Lambda

internal object ConstrainTextToParent : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
        constrain.top.linkTo(constrain.parent.top, 20.dp)
    }
}
