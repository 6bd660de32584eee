/*
 * Draws a horizontal segmented selector made of three layers: a grey rounded track sized to the
 * number of labels, a white rounded highlight that slides under the chosen label, and a row of
 * clickable labels. The selection lives in remembered local state seeded from defaultSelect. A
 * click writes that state, which moves the highlight and bolds the matching label, and then
 * reports the index to selectCallback.
 */
@file:JvmName("MSelectViewKt")

package com.syronor.qsg.ui.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syronor.qsg.R

@Composable
fun MSelect(
    contentList: List<String>,
    defaultSelect: Int = 0,
    marginStart: Dp = 0.dp,
    marginTop: Dp = 0.dp,
    marginEnd: Dp = 0.dp,
    marginBottom: Dp = 0.dp,
    selectCallback: (index: Int) -> Unit
) {
    val itemW = 54.dp
    val itemH = 32.dp
    val cornerRadius = 8.dp
    // remember has no key, so a later change to defaultSelect is ignored after the first
    // composition.
    val select = remember {
        mutableStateOf(defaultSelect)
    }
    // The track is 54dp wide per label; for example, three labels give 162dp. An empty list gives
    // zero width.
    Box(
        modifier = Modifier
            .padding(
                start = marginStart,
                top = marginTop,
                end = marginEnd,
                bottom = marginBottom
            )
            .size(
                width = itemW * contentList.size,
                height = itemH
            )
            .background(
                color = Color(0xFFF0F2F5),
                shape = RoundedCornerShape(cornerRadius)
            )
            .clip(RoundedCornerShape(cornerRadius)),
        contentAlignment = Alignment.CenterStart
    ) {
        // Animates the selected index as a float, so the highlight glides between slots; for
        // example, going from 0 to 2 passes through 1.0, an offset of 54dp.
        val cwidth = animateFloatAsState(select.value.toFloat(), label = "")
        // Divider acts as a filled rectangle here. Its start padding is the animated index times
        // itemW, it is one slot wide, and it is inset 2dp so the grey track shows around it.
        Divider(
            modifier = Modifier
                .padding(
                    start = itemW * cwidth.value
                )
                .size(
                    width = itemW,
                    height = itemH
                )
                .padding(2.dp)
                .clip(RoundedCornerShape(cornerRadius)),
            color = Color.White,
        )
        // SpaceAround spreads the labels by their text widths over the full track rather than
        // placing them in fixed 54dp slots.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            contentList.forEachIndexed { index, s ->
                Text(
                    text = s,
                    modifier = Modifier.clickable {
                        // Local state is set before the callback runs, so the highlight and bold
                        // text update even if the callback does nothing.
                        select.value = index
                        selectCallback(index)
                    },
                    color = colorResource(id = R.color.color_23262b),
                    fontWeight = if (index == select.value) FontWeight.Bold else null
                )
            }
        }
    }
}
