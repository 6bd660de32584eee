/*
 * Draws one 56 by 36 dp cell of the notify-time grid and picks its form from the time string: an
 * add button, a blank spacer, or a themed chip showing the time. Tapping the add cell runs
 * CheckInEditDialogMediaNotifyContent131112. Tapping a time chip runs MediaNotifyTimeClick for
 * that time. Both paths end by changing dialog.mediaNotifyListState. The sentinel strings are
 * compared first, so a time equal to addBtnValue or emptyValue would be drawn as that sentinel.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MediaNotifySlot(
    time: String,
    addBtnValue: String,
    emptyValue: String,
    dialog: CheckInEditDialog,
    context: Context
) {
    // The add-button check comes first, so this branch wins if the two sentinels are equal.
    if (time == addBtnValue) {
        // remember keeps this source across recompositions. With indication set to null, taps on
        // the cell show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .size(56.dp, 36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF0F2F5))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = CheckInEditDialogMediaNotifyContent131112(
                        dialog = dialog,
                        context = context
                    )
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "＋",
                modifier = Modifier,
                color = Color(0xFFB4B5B8),
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        }
    } else if (time == emptyValue) {
        // This empty box of the same size takes up the cell's space but draws nothing and takes no
        // taps.
        Box(modifier = Modifier.size(56.dp, 36.dp))
    } else {
        // This remember sits in a separate branch, so Compose keeps it apart from the add button's
        // source.
        val interactionSource = remember { MutableInteractionSource() }
        // The chip is filled with dialog.themeColor and its click handler is bound to this slot's
        // time string.
        Row(
            modifier = Modifier
                .size(56.dp, 36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(dialog.themeColor))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = MediaNotifyTimeClick(
                        dialog = dialog,
                        context = context,
                        time = time
                    )
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The stored text is shown unchanged, for example 09:05.
            Text(
                text = time,
                modifier = Modifier,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        }
    }
}
