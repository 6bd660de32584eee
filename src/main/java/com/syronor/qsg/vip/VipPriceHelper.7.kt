package com.syronor.qsg.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.util.LanguageUtils

object VipPriceHelper {
    // One Google Play price card, with its selection border, click action and
    // price and period labels.
    @Composable
    private fun PriceGoogleItemNew(
        entity: ThirdPayEntity.GooglePlayProductEntity,
        index: Int,
        state: MutableState<Int>
    ) {
        // The 12dp bottom padding is the gap to the next card, so the visible card is 78 - 12 =
        // 66dp tall.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp)
                .padding(bottom = 12.dp)
        ) {
            val name = entity.name
            // Period suffix shown after the price, by product id
            val endStr = if (!LanguageUtils.isZh()) {
                when (entity.tid) {
                    3003 -> "/Year"
                    3002 -> "/The Quarter"
                    3004 -> "/Forever"
                    3001 -> "/Month"
                    else -> ""
                }
            } else {
                when (entity.tid) {
                    3003 -> "/年"
                    3002 -> "/季"
                    3004 -> "/永久"
                    3001 -> "/月"
                    else -> ""
                }
            }

            // The clip comes after the border and background, which take their own rounded shape,
            // and before clickable, so the press ripple stays inside the 10dp corners.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .border(
                        width = if (index == state.value) 2.dp else 1.dp,
                        color = Color(if (index == state.value) 0xfff0b858 else 0xffe1e3e6),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .background(
                        color = if (index == state.value) Color(0xfffff1d9) else Color.White,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clip(RoundedCornerShape(10.dp))
                    .clickable {
                        // Writing this card's index into the shared state re-renders every card
                        // that reads it, so only the card whose index matches shows as selected.
                        state.value = index
                    }
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.padding(start = 14.dp)
                    ) {
                        Text(
                            text = entity.formattedPrice.toString(),
                            modifier = Modifier
                                .height(31.dp),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.Black
                        )
                        // The 2dp start padding stays even when the suffix is empty.
                        Text(
                            text = endStr,
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .height(15.dp),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.Black
                        )


                    }

                }
            }

        }
    }

}
