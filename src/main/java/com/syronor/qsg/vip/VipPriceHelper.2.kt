package com.syronor.qsg.vip

import android.app.Activity
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.R
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.getString

object VipPriceHelper {

    @Composable
    fun newComposableView(activity: Activity, UmentFrom: Int?, fromPage: String?) {
        val expand = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (expand.value) 365.dp else 295.dp)
                .background(
                    Brush.linearGradient(
                        colors = listOf(Color(0xFFFFFFFF), Color(0xFFFFFAEC)),
                        start = Offset(0f, 0f),
                        end = Offset(0f, Float.POSITIVE_INFINITY)
                    )
                )
        ) {
            val productList: MutableState<List<HttpPayEntity.ProductEntity>> =
                remember { mutableStateOf(emptyList()) }
            val googlePayList: MutableState<List<ThirdPayEntity.GooglePlayProductEntity>> =
                remember { mutableStateOf(emptyList()) }
            // Index into whichever product list the current channel uses. It starts at the first
            // item.
            val selectPriceItem = remember { mutableStateOf(0) }

            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The entrance icon is the only toggle shown, and it vanishes once expanded, so
                // the panel cannot collapse again from here.
                if (!expand.value) {
                    Image(
                        painter = painterResource(R.drawable.icon_vip_expend_entrance),
                        modifier = Modifier
                            .size(width = 20.dp, height = 20.dp)
                            .clickable {
                                expand.value = !expand.value
                            },
                        contentDescription = null
                    )
                }
                Column(
                    modifier = Modifier.padding(start = 20.dp, top = if (expand.value) 20.dp else 0.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    if (LanguageUtils.isGoogleChannel()) {
                        googlePayList.value.forEachIndexed item@{ i, entity ->
                            if (expand.value) {
                                PriceGoogleItemNew(entity, i, selectPriceItem)
                            } else {
                                // Collapsed mode hides the tid 3002 product, but i stays the index
                                // in the full list, so selectPriceItem still matches the getOrNull
                                // lookup on click.
                                if (entity.tid == 3002) return@item
                                PriceGoogleItemNew(entity, i, selectPriceItem)
                            }
                        }
                    } else {
                        productList.value.forEachIndexed item@{ i, entity ->
                            if (expand.value) {
                                PriceItemViewNew(entity, i, selectPriceItem)
                            } else {
                                // Same rule as the Google list: skip type_id 3002 when collapsed
                                // while keeping the original index.
                                if (entity.type_id == 3002) return@item
                                PriceItemViewNew(entity, i, selectPriceItem)
                            }
                        }
                    }
                }
            }

            // Loads once when this composable enters composition. Until it finishes both lists are
            // empty, so nothing is listed and a subscribe tap takes the empty-product path.
            LaunchedEffect(Unit) {
                loadProducts(productList, activity, googlePayList)
            }

            //文字切换动画
            val bounceDistance = 3.dp
            val targetFontSize = 13f
            val bounceDp = remember { mutableStateOf(0.dp) }
            val animatedDp by animateDpAsState(
                targetValue = bounceDp.value,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1200),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = ""
            )
            val fontSize = remember { mutableStateOf(16f) }
            val animatedFontSize by animateFloatAsState(
                targetValue =  fontSize.value,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1200),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = ""
            )

            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = animatedDp * 10, vertical = animatedDp)
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(Color(0xFFFDE3AB), Color(0xFFFDB670))
                        ), shape = RoundedCornerShape(30.dp)
                    )
                    .clip(RoundedCornerShape(30.dp))
                    .clickable {
                        // The channel check must pick the same list the items were drawn from, or
                        // the selected index points into the wrong list.
                        val payEntity =
                            if (LanguageUtils.isGoogleChannel()) {
                                googlePayList.value.getOrNull(selectPriceItem.value)
                            } else {
                                productList.value.getOrNull(selectPriceItem.value)
                            }
                        // Null covers an unloaded or empty list and an out-of-range index. In that
                        // case it records the failure, shows a toast and starts no payment.
                        if (payEntity == null) {
                            VipSubscribeDotHelper.failProductEmptyDot()
                            ToastUtils.showLong(getString(R.string.toast_product_empty))
                            return@clickable
                        }
                        // Without a source page the event always reports -1, even if UmentFrom is
                        // set.
                        if (fromPage.isNullOrEmpty()) {
                            VipTypeSubscribeDotHelper.vipTypeSubscribe(GaDotParam.EVENT_VIP_TYPE_COMPETENCE_CLICK, -1)
                        } else {
                            VipTypeSubscribeDotHelper.vipTypeSubscribe(GaDotParam.EVENT_VIP_TYPE_COMPETENCE_CLICK, UmentFrom ?: -1)
                        }
                        if (LanguageUtils.isGoogleChannel()) {
                            startGooglePay(activity, payEntity, fromPage)
                        } else {
                            startAliPay(payEntity, fromPage)
                        }
                    }, contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.vip_subscribe),
                    color = Color.Black,
                    fontSize = animatedFontSize.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            val text = buildAnnotatedString {
                append(getString(R.string.vip_subscribe_des))
                // Capture the offset before the styled append so the annotation covers exactly the
                // bracketed policy text.
                var start = length
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFF23262B),
                        textDecoration = TextDecoration.Underline
                    )

                ) {
                    append("《" + getString(R.string.privacy_policy) + "》")
                    addStringAnnotation("PrivacyPolicy", "PrivacyPolicy", start, length)
                }
                append(getString(R.string.privacy_protection_2))
                // Reset the start past the joining text so the second annotation covers only the
                // agreement title.
                start = length
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFF23262B),
                        textDecoration = TextDecoration.Underline
                    )

                ) {
                    append("《" + getString(R.string.user_agreement) + "》")
                    addStringAnnotation("UserAgreement", "UserAgreement", start, length)
                }
            }
            ClickableText(
                text = text,
                style =
                    TextStyle(
                        color = Color(0xFFB4B5B8),
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                    ),
                modifier = Modifier
                    .padding(top = 20.dp)
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                onClick = { offset ->
                    text.getStringAnnotations(
                        tag = "PrivacyPolicy",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                    }
                    text.getStringAnnotations(
                        tag = "UserAgreement",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                    }
                }
            )

            LaunchedEffect(Unit) {
                // Setting the targets once starts both endless animations. The button inset swings
                // between 0 and 3dp vertically and 0 and 30dp horizontally, and the label between
                // 16sp and 13sp, reversing every 1200ms.
                bounceDp.value = bounceDistance

                fontSize.value = targetFontSize
            }
        }
    }
}
