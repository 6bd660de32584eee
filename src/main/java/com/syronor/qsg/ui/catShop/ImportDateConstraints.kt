/*
 * Places an element 21dp in from the parent's end, with its bottom 22dp above the top of the given
 * line reference.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ImportDateConstraints(private val line: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, 21.dp)
        scope.bottom.linkTo(line.top, 22.dp)
    }

}
