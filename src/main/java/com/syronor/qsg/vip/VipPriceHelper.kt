package com.syronor.qsg.vip

import android.app.Activity
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.blankj.utilcode.util.StringUtils
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.ui.view.composeView.visible
import com.syronor.qsg.util.AppUtils
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.getString

object VipPriceHelper {


    @Composable
    fun PriceComposableView(
        activity: Activity,
        UmentFrom: Int?,
        fromPage: String?
    ) {
        // The choice is made again on every recomposition, and it stays stable only while the
        // device id does not change.
        if (checkShowNewView()) {
            newComposableView(activity, UmentFrom, fromPage)
        } else {
            oldComposableView(activity, UmentFrom, fromPage)
        }
    }

    @Composable
    fun oldComposableView(
        activity: Activity,
        UmentFrom: Int?,
        fromPage: String?
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(290.5.dp)
                .shadow(elevation = 2.dp, ambientColor = Color.Gray, spotColor = Color.Gray)
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //会员商品列表
            val priceList = remember { mutableStateOf(emptyList<HttpPayEntity.ProductEntity>()) }
            //GooglePlay内购SKU信息
            val googlePlaySKUList =
                remember { mutableStateOf(emptyList<ThirdPayEntity.GooglePlayProductEntity>()) }
            //默认选中第一个
            val selectIndex = remember { mutableStateOf(0) }
            //会员选项布局
            Row(
                modifier = Modifier
                    .padding(top = 15.5.dp, start = 4.21.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Only one list is drawn, depending on the channel, but selectIndex is shared. The
                // index therefore refers to whichever list this channel fills.
                if (LanguageUtils.isGoogleChannel()) {
                    //GooglePlay内购平台，显示Google内购选项
                    googlePlaySKUList.value.forEachIndexed { index, _ ->
                        PriceGoogleItem(
                            googlePlaySKUList.value[index],
                            index,
                            selectIndex
                        )
                    }
                } else {
                    //显示第三方支付选项
                    priceList.value.forEachIndexed { index, _ ->
                        PriceItemView(
                            priceList.value[index],
                            index,
                            selectIndex
                        )
                    }
                }
            }

            //加载会员选项的价格数据
            LaunchedEffect(Unit) {
                // Runs once while this view stays in composition and fills the lists
                // asynchronously. Until then both are empty and the row renders nothing.
                loadProducts(
                    priceList = priceList,
                    activity = activity,
                    googlePlaySKUList = googlePlaySKUList
                )
            }

            //订阅按钮内边距动画
            val bounceVal = remember { mutableStateOf(0.dp) }
            // The infinite reverse-repeat animation follows bounceVal. Each new target set by
            // startOldPriceAnimation becomes one end of a 1200 ms swing.
            val offsetY = animateDpAsState(
                targetValue = bounceVal.value,
                animationSpec = infiniteRepeatable(
                    animation = tween(1200), repeatMode = RepeatMode.Reverse
                ), ""
            )

            //订阅按钮字号动画
            val bounceValSize = remember { mutableStateOf(16.0f) }
            val offsetYSize = animateFloatAsState(
                targetValue = bounceValSize.value,
                animationSpec = infiniteRepeatable(
                    animation = tween(1200), repeatMode = RepeatMode.Reverse
                ),
                label = ""
            )

            // Read from priceList only, so on the Google channel this is null. getOrNull also
            // yields null while the list is still empty or the index is past its end.
            val curPrice = priceList.value.getOrNull(selectIndex.value)
            //立减多少钱
            Column(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(22.dp)
                    .visible(!LanguageUtils.isGoogleChannel() && LanguageUtils.isZh()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .height(17.5.dp)
                        .background(Color(0xFFFF7871), shape = RoundedCornerShape(corner = CornerSize(7.5.dp))),
                    contentAlignment = Alignment.Center
                ) {
                    // The saving is the original price minus the fee, e.g. 30 and "18" give
                    // "12.0". A fee that does not parse as a number makes this null, and only the
                    // leading text is then shown.
                    val hasSubPrice = if (curPrice != null) {
                        try {
                            obtainOriginPrice(curPrice.type_id) - curPrice.fee.toFloat()
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    val subBuilder = AnnotatedString.Builder()
                    subBuilder.append("限时立减")
                    if (hasSubPrice != null) {
                        subBuilder.append(hasSubPrice.toString())
                        subBuilder.append("元")
                    }
                    Text(
                        text = subBuilder.toAnnotatedString(),
                        fontSize = 10.sp,
                        color = Color.White,
                        modifier = Modifier.padding(horizontal = 10.dp)
                    )
                }
                // Small arrow drawn under the badge so it points down at the subscribe button.
                Canvas(modifier = Modifier.size(width = 8.5.dp, height = 6.5.dp)) {
                    drawOldPriceArrow()
                }
            }
            //订阅按钮
            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(43.dp)
                    .padding(
                        start = 10 * offsetY.value,
                        end = 10 * offsetY.value,
                        top = offsetY.value,
                        bottom = offsetY.value
                    )
                    .background(
                        brush = Brush.horizontalGradient(listOf(Color(0xFFFDE3AB), Color(0xFFFDB670))),
                        shape = RoundedCornerShape(corner = CornerSize(30.dp))
                    )
                    .clip(RoundedCornerShape(corner = CornerSize(30.dp)))
                    .clickable {
                        // Both lists are passed because the click has to resolve the selected
                        // index against whichever list this channel uses.
                        onOldPriceClick(
                            activity = activity,
                            googlePlaySKUList = googlePlaySKUList,
                            priceList = priceList,
                            selectIndex = selectIndex,
                            fromPage = fromPage,
                            documentFrom = UmentFrom
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.vip_subscribe),
                    color = Color.Black,
                    fontSize = offsetYSize.value.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            //会员协议文案
            val builder = AnnotatedString.Builder()
            val vipSubscribeDes = getString(R.string.vip_subscribe_des)
            builder.append(vipSubscribeDes)
            // Offsets are counted by hand from string lengths, so they must follow the exact
            // append order below. With a 20-character description, the privacy link spans 20 to 26
            // (brackets included).
            val startIndex = vipSubscribeDes.length
            val privacyPolicy = "《${getString(R.string.privacy_policy)}》"
            val privacyPolicyIndex = builder.pushStyle(
                style = SpanStyle(
                    textDecoration = TextDecoration.Underline
                )
            )
            // The finally block pops the underline even if an append fails, so the style does not
            // leak into the text that follows.
            try {
                builder.append(privacyPolicy)
                builder.addStringAnnotation(
                    tag = "PrivacyPolicy",
                    annotation = "PrivacyPolicy",
                    start = startIndex,
                    end = startIndex + privacyPolicy.length
                )
            } finally {
                builder.pop(index = privacyPolicyIndex)
            }

            val endIndex = startIndex + privacyPolicy.length
            val privacyProtection2 = getString(R.string.privacy_protection_2)
            builder.append(privacyProtection2)
            // This equals the builder length just before the user agreement is appended. For
            // example, a 1-character separator makes it start at 27.
            val otherStartIndex = endIndex + privacyProtection2.length
            val underlineInfoUserAgreement = builder.pushStyle(
                style = SpanStyle(
                    textDecoration = TextDecoration.Underline
                )
            )
            try {
                val userAgreement = "《${getString(R.string.user_agreement)}》"
                builder.append(userAgreement)
                builder.addStringAnnotation(
                    tag = "UserAgreement",
                    annotation = "UserAgreement",
                    start = otherStartIndex,
                    end = otherStartIndex + userAgreement.length
                )
            } finally {
                builder.pop(index = underlineInfoUserAgreement)
            }
            // Built after both annotations so the click offset can be matched against the
            // PrivacyPolicy and UserAgreement ranges.
            val annotatedString = builder.toAnnotatedString()
            //隐私协议
            ClickableText(
                text = annotatedString,
                modifier = Modifier
                    .padding(top = 40.5.dp)
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                style = TextStyle(
                    color = Color(0xFFB4B5B8),
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                ),
                onClick = {
                    onAgreementClick(annotatedString = annotatedString, offset = it)
                }
            )
            // Started last, after the animated states exist. The values 3.dp and 13 sp are the
            // starting targets for the padding and font-size bounce; at 3.dp the button is inset
            // by 30.dp on each side and 3.dp vertically.
            LaunchedEffect(Unit) {
                startOldPriceAnimation(
                    bounceVal = bounceVal,
                    cFrom = 3.dp,
                    bounceValSize = bounceValSize,
                    cFromSize = 13.0f
                )
            }
        }
    }

    /**
     * Splits devices between the two layouts by the parity of the device id's last character code,
     * so a given id always gets the same layout. For example, '7' (code 55) gives true and '0'
     * (code 48) gives false. An empty id or any exception gives false, which means the old view.
     */
    fun checkShowNewView(): Boolean {
        val deviceId = AppUtils.getDeviceId(MyApp.myApplication)
        var value = false
        if (StringUtils.isEmpty(deviceId).not()) {
            try {
                value = (deviceId[deviceId.length - 1].code % 2) == 1
            } catch (e: Exception) {
                value = false
            }
        }
        return value
    }
}
