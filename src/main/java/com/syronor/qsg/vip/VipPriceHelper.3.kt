package com.syronor.qsg.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.util.LanguageUtils

object VipPriceHelper {
    /**
     * Product tids mapped to English labels. Any other tid gets an empty title in non-Chinese
     * locales.
     */
    private const val SUB_MONTH = 3001
    private const val SUB_QUARTER = 3002
    private const val SUB_YEAR = 3003
    private const val SUB_FOREVER = 3004

    /**
     * Draws one selectable product card. It is highlighted while selectIndex holds index, and
     * tapping it writes index into selectIndex, so cards sharing one state need distinct indexes.
     */
    @Composable
    private fun PriceGoogleItem(
        entity: ThirdPayEntity.GooglePlayProductEntity,
        index: Int,
        selectIndex: MutableState<Int>
    ) {
        // The outer box is about 4.2dp wider and 7.5dp taller than the 100x90 card and pins it
        // bottom-start, leaving that margin on the right and top.
        Box(
            modifier = Modifier
                .size(width = 104.21.dp, height = 97.5.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            // Non-Chinese locales get an English label chosen by the product tid
            val title = if (LanguageUtils.isZh()){
                // Chinese locales show the product's own name unchanged.
                entity.name
            }else {
                when (entity.tid) {
                    SUB_MONTH -> {
                        "Month"
                    }

                    SUB_QUARTER -> {
                        "The Quarter"
                    }

                    SUB_YEAR -> {
                        "Year"
                    }

                    SUB_FOREVER -> {
                        "Forever"
                    }

                    else -> {
                        ""
                    }
                }
            }
            // Border width, border colour and fill all switch on the same selection check. The
            // clip comes after border and background, so it shapes only the click ripple.
            Column(
                modifier = Modifier
                    .then(
                        Modifier
                            .size(width = 100.dp, height = 90.dp)
                            .border(
                                if (index == selectIndex.value) 2.dp else 1.dp,
                                if (index == selectIndex.value) Color(0xFFF0B858) else Color(
                                    0xFFE1E3E6
                                ), RoundedCornerShape(12.dp)
                            )
                            .background(
                                color = if (index == selectIndex.value) Color(0xFFFFF1D9) else Color(
                                    0xFFFFFFFF
                                ),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                onClick = remember(selectIndex, index) {
                                    { selectIndex.value = index }
                                }
                            )
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = Color(0xFF000000),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The entity's formatted price is shown as given; only its colour follows
                // selection.
                Text(
                    text = entity.formattedPrice,
                    color = if (index == selectIndex.value) Color(0xFFFF7E46) else Color(
                        0xFFF0B858
                    ),
                    fontSize = 19.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = "",
                    color = Color(0x8023262B),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    textDecoration = TextDecoration.LineThrough
                )
            }
        }
    }
}
