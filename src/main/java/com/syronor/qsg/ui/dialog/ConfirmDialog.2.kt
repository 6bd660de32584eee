package com.syronor.qsg.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each Pair is text then colour. The callback is the only output: it gets true from confirm and
 * false from cancel, and nothing here closes the dialog.
 */
@Composable
private fun BaseConfirmDialog(
    title: Pair<String, Color>,
    contentList: List<Pair<String, Color>>,
    confirm: Pair<String, Color>,
    cancel: Pair<String, Color>,
    callback: (Boolean) -> Unit
) {
    // The clip comes after the rounded background so the ripples from the clickable buttons below
    // stay inside the 12dp corners instead of spilling past them.
    Column(
        modifier = Modifier
            .width(268.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title.first,
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(horizontal = 20.dp),
            color = title.second,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        // With an empty list only the title, spacer and divider show. Otherwise the spacer plus
        // the first item's padding puts 16dp below the title.
        for(content in contentList) {
            Text(
                text = content.first,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 20.dp),
                color = content.second,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
        Divider(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth(),
            color = Color(0xffe1e3e6),
            thickness = 0.5.dp
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel sits left and confirm right, each weighted 0.5, so each takes half of the
            // 268dp width (134dp).
            Text(
                text = cancel.first,
                modifier = Modifier
                    .weight(0.5f)
                    .clickable {
                        callback.invoke(false)
                    },
                color = cancel.second,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = confirm.first,
                modifier = Modifier
                    .weight(0.5f)
                    .clickable {
                        callback.invoke(true)
                    },
                color = confirm.second,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
