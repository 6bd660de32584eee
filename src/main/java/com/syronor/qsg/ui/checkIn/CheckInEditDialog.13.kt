package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.util.AppUtils

// Composables that draw the fixed week and month cells of the repeat picker. Each cell
// shows a number, is highlighted when checked, and reports clicks.
class CheckInEditDialog : BottomSheetDialogFragment() {

    @Composable
    fun RepeatWeekFixedTextItem(
        textValue:Int,
        isCheck:Boolean,
        onClick:(Int) -> Unit
    ) {
        // The remembered interaction source with a null indication makes taps show no ripple. Only
        // the checked color marks selection.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .size(width = 40.dp, height = 36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(if (isCheck) Color(getThemeColor()) else Color(0xffF4F5F5))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The cell hands back its own value so one callback can serve every cell.
                    // Selection state stays with the caller.
                    onClick(textValue)
                }
        ) {
            // Week labels go through AppUtils.formatNumber, while month cells show plain digits.
            Text(
                text = AppUtils.formatNumber(textValue),
                modifier = Modifier,
                color = if (isCheck) Color.White else Color(0xff23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    fun RepeatMonthFixedTextItem(
        textValue:Int,
        isCheck:Boolean,
        onClick:(Int) -> Unit
    ) {
        // Padding sits before size, so it adds outside the cell: the slot is 38dp tall while the
        // drawn circle stays 28dp. A 50dp corner radius exceeds half of 28dp and is clamped, which
        // makes the cell a full circle.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .padding(vertical = 5.dp)
                .size(width = 28.dp, height = 28.dp)
                .clip(RoundedCornerShape(50.dp))
                .background(if (isCheck) Color(getThemeColor()) else Color(0xffF4F5F5))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The cell keeps no checked state of its own. It hands back its day number,
                    // and the caller must recompose with a new isCheck.
                    onClick(textValue)
                }
        ) {
            Text(
                text = textValue.toString(),
                modifier = Modifier,
                color = if (isCheck) Color.White else Color(0xff23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
        }
    }


}
