/*
 * Gives the event list the full parent width, with its top 8dp below the title. Its bottom sits
 * 22dp above either the date row or the separator line, depending on whether the date can be
 * changed.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ImportEventListConstraints(private val title: ConstrainedLayoutReference,
                                                   private val dialog: CatShopImportDialog,
                                                   private val time: ConstrainedLayoutReference,
                                                   private val line: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(title.bottom, 8.dp)
        // The date row is only shown when the date can be changed
        if (dialog.data!!.is_change_date == 1) {
            scope.bottom.linkTo(time.top, 22.dp)
        } else {
            scope.bottom.linkTo(line.top, 22.dp)
        }
        // The height comes from the space between the top and bottom links, not from the content.
        // So the list fills exactly the gap above whichever anchor was chosen.
        scope.height = Dimension.fillToConstraints
    }

}
