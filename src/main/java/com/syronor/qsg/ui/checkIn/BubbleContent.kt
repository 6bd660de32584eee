/*
 * Draws one bubble: a row sized to the bubble, filled with the view's themeColor in a circle
 * shape, holding the bubble's number as white 16sp W600 text.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
private fun CheckInComposeView.BubbleContent(bubble: CheckInComposeView.BubbleState) {
    // Centering on both axes keeps the number in the middle of the circle whatever size the bubble
    // has.
    Row(
        modifier = Modifier
            .size(bubble.size)
            .background(Color(themeColor), shape = CircleShape),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = bubble.num,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
    }
}
