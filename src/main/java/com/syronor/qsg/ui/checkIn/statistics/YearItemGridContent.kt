/*
 * Fills a lazy grid with one 4 dp cell per entry of itemBean.finish, each padded 1 dp on its end
 * and bottom so neighbouring cells stay apart. A null entry draws the empty drawable. A value of
 * exactly 1 draws a box in the color mapped from the check-in icon, and any other value draws a
 * box in one fixed color.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syronor.qsg.R
import com.syronor.qsg.ui.checkIn.CheckInConstant

internal class YearItemGridContent(
    private val itemBean: CheckInStatisticsBean
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // The cell count and order follow finish exactly, so a list of 365 entries yields 365
        // cells.
        val finish = itemBean.finish

        // One cell per day: empty image when there is no value, otherwise a colored box
        lazyVerticalGrid.itemsIndexed(finish) { _, item ->
            if (item == null) {
                // Uses the same padding and size as the filled box so that empty and filled cells
                // line up on the grid.
                Image(
                    painter = painterResource(id = R.drawable.check_in_statics_empty),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 1.dp, bottom = 1.dp)
                        .size(4.dp)
                )
            } else {
                Box(
                    modifier = Modifier
                        .padding(end = 1.dp, bottom = 1.dp)
                        .size(4.dp)
                        .background(
                            color = if (item == 1F) {
                                // An icon with no entry in backColorMap falls back to 0L instead
                                // of failing.
                                val backColor =
                                    CheckInConstant.backColorMap[itemBean.checkInBean.icon]
                                        ?: 0L
                                Color(backColor)
                            } else {
                                // Every other non-null value, for example 0.5 or 0, shares this
                                // single color.
                                Color(0xFFF0F2F5)
                            }
                        )
                )
            }
        }
    }
}
