package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R

class CheckInEditDialog : BottomSheetDialogFragment() {

    // A tappable row: the title on the left, the value and a right arrow on the right.
    @Composable
    fun ContentStringItem(
        title: String = "",
        value: String,
        onClick: () -> Unit
    ) {
        // Padding is applied before clickable, so the 15dp above and below lie outside the tap
        // area and ripple. Reordering them would make the full row height tappable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 15.dp, horizontal = 0.dp)
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f, false) lets the title take only the width it needs. Weighted children are
            // measured after the others, so the value and arrow keep their width and a long title
            // wraps instead.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f, false)
                    .wrapContentHeight(),
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Left
            )
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = value,
                    modifier = Modifier.wrapContentWidth(),
                    color = colorResource(id = R.color.color_7f838a),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                // With a null contentDescription, accessibility services treat the arrow as
                // decorative and skip it.
                Image(
                    painter = painterResource(id = R.drawable.ic_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }

        }
    }

}
