/*
 * Draws a statistic's value as larger semibold text in a color the caller supplies.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun StatisticsDataText(data: String, color: Color, modifier: Modifier) {
    // The caller supplies the color, unlike the title and unit texts, which hardcode theirs.
    Text(
        text = data,
        modifier = modifier,
        color = color,
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold
    )
}
