package com.syronor.qsg.vip

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.util.LanguageUtils
import java.text.DecimalFormat

object VipPriceHelper {

    @Composable
    private fun PriceItemView(
        data: HttpPayEntity.ProductEntity,
        index: Int,
        selectIndex: MutableState<Int>,
    ) {
        // The outer box is 4.21dp wider and 7.5dp taller than the 100x90 card, and BottomStart
        // pins the card to the lower left. This leaves room at the top right for the discount
        // badge and its tail to stick out past the card.
        Box(
            modifier = Modifier.size(104.21.dp, 97.5.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            val shape = RoundedCornerShape(12.dp)

            val fee = data.fee.toFloat()

            // Chinese shows the product's own name. Other languages map type_id to a fixed label,
            // and an unknown type_id gives an empty label.
            val typeName = if (LanguageUtils.isZh()) data.name
            else {
                if (data.type_id == 3003) {
                    "Year"
                } else if (data.type_id == 3002) {
                    "The Quarter"
                } else if (data.type_id == 3004) {
                    "Forever"
                } else if (data.type_id == 3001) {
                    "Month"
                } else {
                    ""
                }
            }

            val discount = obtainDiscount(data.fee, data.type_id)
            Column(
                modifier = Modifier
                    .size(100.dp, 90.dp)
                    .border(
                        if (index == selectIndex.value) 2.dp else 1.dp,
                        if (index == selectIndex.value) Color(0xffF0B858) else Color(0xffE1E3E6),
                        shape = shape
                    )
                    .background(
                        color = if (index == selectIndex.value) Color(0xffFFF1D9) else Color.White,
                        shape = shape
                    )
                    .clip(shape = shape)
                    .clickable {
                        // Every item reads the same shared state, so one click moves the highlight
                        // and the badge to this item and takes them off the one selected before.
                        selectIndex.value = index
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = typeName,
                    color = Color.Black,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Always shows two decimals, for example a fee of 12.5 shows as ￥12.50.
                Text(
                    text = "￥" + DecimalFormat("0.00").format(fee),
                    color = if (index == selectIndex.value) Color(0xffFF7E46) else Color(
                        0xffF0B858
                    ),
                    fontSize = 19.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = String.format(
                        stringResource(id = R.string.msg_wechat_origin_price),
                        "￥${obtainOriginPrice(data.type_id)}"
                    ),
                    color = Color(0x8023262B),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    textDecoration = TextDecoration.LineThrough
                )
            }

            // The badge only appears on the selected item, and only when the discount is strictly
            // between 0 and 10. A value of 0 or 10 and above never shows one.
            if (selectIndex.value == index && discount > 0f && discount < 10f) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {

                    // Non-Chinese text is longer, since it shows a percentage, so the badge is
                    // wider there.
                    Box(
                        modifier = Modifier
                            .size(
                                if (LanguageUtils.isZh()) 65.dp else 100.dp,
                                21.5.dp
                            )
                            .background(
                                color = Color(0xffFF5A52),
                                shape = RoundedCornerShape(
                                    topStart = 6.5.dp,
                                    topEnd = 6.5.dp,
                                    bottomEnd = 0.dp,
                                    bottomStart = 6.5.dp
                                )
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // A discount of 8.0 shows as "8.0" in Chinese and as "80.0%" in other
                        // languages.
                        Text(
                            text = String.format(
                                stringResource(id = R.string.msg_pay_discount),
                                if (LanguageUtils.isZh()) {
                                    discount.toString()
                                } else {
                                    (discount * 10).toString() + "%"
                                }
                            ),
                            color = Color.White,
                            fontSize = if (LanguageUtils.isZh()) 12.sp else 8.sp
                        )
                    }

                    // Small tail under the discount badge
                    Canvas(
                        modifier = Modifier
                            .size(4.21.dp, 7.dp),
                        onDraw = {
                            val path = Path().apply {
                                // This draws a right triangle with its square corner at the top
                                // right. It meets the badge's square bottom-end corner and fills
                                // the 4.21dp strip beside the card.
                                moveTo(0f, 0f)
                                lineTo(size.width, 0f)
                                lineTo(size.width, size.height)
                                close()
                            }
                            drawPath(path, Color(0xffFF5A52))
                        }
                    )
                }
            }
        }
    }

}
