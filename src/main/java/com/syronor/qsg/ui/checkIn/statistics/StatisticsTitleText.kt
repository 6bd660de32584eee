/*
 * Draws a statistic's caption at 12 sp in a fixed color, one size smaller than the unit text.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun StatisticsTitleText(title: String, modifier: Modifier) {
    Text(
        text = title,
        modifier = modifier,
        color = Color(0xFF23262B),
        fontSize = 12.sp
    )
}
