/*
 * Draws a statistic's unit label at 13 sp in its own fixed color; only the text and modifier vary
 * per call.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun StatisticsUnitText(unit: String, modifier: Modifier) {
    Text(
        text = unit,
        modifier = modifier,
        color = Color(0xFF7F838A),
        fontSize = 13.sp
    )
}
