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

        /**
         * 创建会员价格模块布局
         */
        @Composable
        private fun PriceItemViewNew(entity: HttpPayEntity.ProductEntity, index: Int, selectIndex: MutableState<Int>) {

            // The 12dp bottom padding sits inside the 78dp height, so the visible card is 66dp
            // tall with a 12dp gap below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(78.dp)
                    .padding(bottom = 12.dp),
            ) {

                // The displayed price is the fee itself, only converted to Float. No reduction is
                // applied here.
                val fee = entity.fee
                val discount = fee.toFloat()
                entity.name
                // The suffix is chosen by type_id: 3001 month, 3002 quarter, 3003 year, 3004
                // forever. Any other id gives an empty suffix, so the price shows without a
                // period. The Chinese text is used when LanguageUtils.isZh(), and English
                // otherwise.
                val feeDurationStr: String = if (LanguageUtils.isZh()) {
                    if (entity.type_id == 3003) {
                        "/年"
                    } else if (entity.type_id == 3002) { // 季度
                        "/季"
                    } else if (entity.type_id == 3004) {
                        "/永久"
                    } else if (entity.type_id == 3001) { // 月份
                        "/月"
                    } else {
                        ""
                    }
                } else {
                    if (entity.type_id == 3003) {
                        "/Year"
                    } else if (entity.type_id == 3002) { // 季度
                        "/The Quarter"
                    } else if (entity.type_id == 3004) {
                        "/Forever"
                    } else if (entity.type_id == 3001) { // 月份
                        "/Month"
                    } else {
                        ""
                    }
                }

                // Reading selectIndex here makes every card recompose when the selection changes,
                // so only the card whose index matches is drawn highlighted.
                val isSelect = index == selectIndex.value

                // The border, background and clip all use the same 10dp shape. Clip comes before
                // clickable so the press ripple stays inside the rounded corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .border(
                            if (isSelect) 2.dp else 1.dp,
                            Color(if (isSelect) 0xFFF0B858 else 0xFFE1E3E6),
                            RoundedCornerShape(10.dp)
                        )
                        .background(
                            if (isSelect) Color(0xFFFFF1D9) else Color.White,
                            RoundedCornerShape(10.dp)
                        )
                        .clip(RoundedCornerShape(10.dp))
                        .clickable {
                            // All cards share this one state, so selecting this card also
                            // deselects whichever card was selected before.
                            selectIndex.value = index
                        }
                ) {

                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterStart),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.padding(start = 14.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Text(
                                text = "¥",
                                modifier = Modifier
                                    .padding(end = 2.dp)
                                    .height(20.dp),
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )

                            // Always shows two decimals, for example 19.9 becomes "19.90" and 0
                            // becomes "0.00".
                            val format = DecimalFormat("0.00")

                            Text(
                                text = format.format(discount),
                                modifier = Modifier
                                    .height(31.dp),
                                color = Color.Black,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.SemiBold
                            )

                            Text(
                                text = feeDurationStr,
                                modifier = Modifier
                                    .padding(start = 2.dp)
                                    .height(15.dp),
                                color = Color.Black,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }

                        // Orange while selected, translucent grey otherwise, matching the card's
                        // selection state.
                        Text(
                            text = obtainVipRemindByTypeId(entity.type_id, discount),
                            modifier = Modifier
                                .padding(start = 14.dp),
                            color = Color(if (selectIndex.value == index) 0xFFFF7E46 else 0x8023262B),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )

                    }

                    // The struck-through original price depends only on type_id, not on this
                    // entity's fee. It is passed into the string resource with its currency sign
                    // already attached.
                    Text(
                        text = String.format(stringResource(R.string.msg_wechat_origin_price), "￥${obtainOriginPrice(entity.type_id)}"),
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 16.dp, bottom = 10.dp),
                        color = Color(0x8023262B),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textDecoration = TextDecoration.LineThrough
                    )

                    // The discount badge appears only on the selected card. Its shape rounds only
                    // the top-end and bottom-start corners, so it sits flush in the card's rounded
                    // top-right corner.
                    if (selectIndex.value == index) { //是否选中
                        Row(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .border(
                                    2.dp,
                                    Color(0xFFFFA7A3),
                                    RoundedCornerShape(0.dp, 10.dp, 0.dp, 10.dp)
                                )
                                .background(
                                    Color(0xFFFF5A52),
                                    RoundedCornerShape(0.dp, 10.dp, 0.dp, 10.dp)
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The badge gets the raw fee, not the Float value shown as the price.
                            Text(
                                text = obtainDiscountRemind(entity.fee, entity.type_id),
                                modifier = Modifier.padding(
                                    start = 7.dp,
                                    top = 5.dp,
                                    end = 4.dp,
                                    bottom = 5.dp
                                ),
                                color = Color.White,
                                fontSize = 12.sp
                            )
                        }
                    }
                }

            }
        }
}
