/*
 * Fills a lazy grid with one circular cell per entry of monthList, each labelled with that entry's
 * number. Selection is tracked by position, not by value: monthIndex holds zero-based indices into
 * monthList and is a MutableState shared with the code that owns it. Each tap writes a new list
 * into that state, which recomposes the grid. Selected cells get the dialog's themeColor
 * background and white text; other cells stay transparent with a fixed text colour.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R

class MonthGridContent(
    private val monthList: List<Int>,
    private val monthIndex: MutableState<List<Int>>,
    private val dialog: CustomRepeatDialog,
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // i is the position in monthList, so with a list of 1..12, index 0 stands for month 1.
        grid.itemsIndexed(monthList) { i, month ->
            val isSelected = monthIndex.value.contains(i)

            val cellModifier = Modifier
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .size(28.dp)
                .clip(CircleShape)
                .background(
                    if (isSelected) dialog.themeColor else Color.Transparent,
                    CircleShape,
                )

            // Toggle the cell, but never leave the selection empty
            val onToggleMonth = remember(monthIndex, i) {
                {
                    val list = monthIndex.value.toMutableList()
                    if (list.contains(i)) {
                        // With the selection [3], tapping cell 3 changes nothing, so at least one
                        // month stays chosen.
                        if (list.size > 1) list.remove(i)
                    } else {
                        list.add(i)
                    }
                    // Assigning a fresh list, rather than changing the old one in place, is what
                    // lets the state see the change.
                    monthIndex.value = list
                }
            }

            Box(
                modifier = cellModifier.clickable(onClick = onToggleMonth),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = month.toString(),
                    color = if (isSelected) Color.White else colorResource(R.color.color_23262b),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
