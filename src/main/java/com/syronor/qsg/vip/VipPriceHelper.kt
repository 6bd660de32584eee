/*
 * Renders a VIP purchase panel in Jetpack Compose in one of two layouts, picked per device by
 * checkShowNewView, and starts payment for the product the user selects. Each layout remembers its
 * own server product list, Google Play SKU list, selected index and animation targets. A
 * LaunchedEffect fills the lists through loadProducts, and every price item writes its index into
 * the shared selection MutableState when tapped. The subscribe button reads that index back, picks
 * the matching entity from the list for the current channel (LanguageUtils.isGoogleChannel) and
 * passes it to a PayHelper order flow. The private price helpers derive discount, savings and
 * per-month figures from fixed original prices keyed by product type id.
 */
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
import androidx.compose.ui.unit.times
import androidx.compose.foundation.Image
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.graphics.Path
import androidx.compose.foundation.layout.fillMaxHeight

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.pay.PayHelper
import com.syronor.qsg.ui.view.composeView.visible
import com.syronor.qsg.util.AppUtils
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.getString
import java.text.DecimalFormat

/**
 * Keeps no state of its own: every list, selection and animation value lives in remember slots
 * inside the composables, so each call site of PriceComposableView gets its own independent copy.
 */
object VipPriceHelper {


    /**
     * Entry point that picks the layout. Both branches take the same activity, UmentFrom and
     * fromPage, so callers do not need to know which layout a device gets.
     */
    @Composable
    fun PriceComposableView(
        activity: Activity,
        UmentFrom: Int?,
        fromPage: String?
    ) {
        // checkShowNewView runs again on every recomposition, but it depends only on the device
        // id, so a device keeps the same layout for as long as that id does not change.
        if (checkShowNewView()) {
            newComposableView(activity, UmentFrom, fromPage)
        } else {
            oldComposableView(activity, UmentFrom, fromPage)
        }
    }

    /**
     * Older layout: a card of fixed height 290.5dp holding a horizontal row of square price tiles,
     * a savings banner, an animated subscribe button and the agreement text. The tiles, banner and
     * button all share the priceList, googlePlaySKUList and selectIndex state holders declared
     * below.
     */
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
                // Only the list that matches the channel is drawn: Google Play SKU tiles on the
                // Google channel, server product tiles otherwise. Each tile gets the same
                // selectIndex holder, so tapping one tile recolours the others on the next
                // recomposition.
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
                // Keyed on Unit, so the load runs once when this layout enters composition and not
                // on each recomposition. loadProducts receives the MutableState holders, not their
                // values, so the results it writes show up in the row above.
                loadProducts(
                    list = priceList,
                    activity = activity,
                    listGoogle = googlePlaySKUList
                )
            }

            //订阅按钮内边距动画
            val bounceVal = remember { mutableStateOf(0.dp) }
            // The infinite reverse-repeat animation follows bounceVal. Each new target set by
            // applyAnimaTargets becomes one end of a 1200 ms swing.
            val offsetY = animateDpAsState(
                targetValue = bounceVal.value,
                animationSpec = infiniteRepeatable(
                    animation = tween(1200), repeatMode = RepeatMode.Reverse
                ), ""
            )

            //订阅按钮字号动画
            val bounceValSize = remember { mutableStateOf(16.0f) }
            // Same pattern as offsetY: the font size starts at 16f and swings back and forth every
            // 1200 ms between its old and new target once bounceValSize is changed by the
            // LaunchedEffect at the end of this layout.
            val offsetYSize = animateFloatAsState(
                targetValue = bounceValSize.value,
                animationSpec = infiniteRepeatable(
                    animation = tween(1200), repeatMode = RepeatMode.Reverse
                ),
                label = ""
            )

            // getOrNull returns null while the list is still empty before loading, or if the index
            // falls outside the list. A null here leaves the banner showing only its prefix text,
            // without an amount.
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
                // Red pill banner. The Column around it passes visible a flag that is true only
                // off the Google channel and in Chinese; the banner text is built in Chinese to
                // match.
                Box(
                    modifier = Modifier
                        .height(17.5.dp)
                        .background(Color(0xFFFF7871), shape = RoundedCornerShape(corner = CornerSize(7.5.dp))),
                    contentAlignment = Alignment.Center
                ) {
                    // Savings are the fixed original price minus the fee. Example: type 3003 with
                    // fee "128" gives 158 − 128 = 30.0, shown as "限时立减30.0元". A fee that cannot be
                    // parsed makes toFloat throw; the catch turns that into null.
                    val hasSubPrice = if (curPrice != null) {
                        try {
                            obtainOriginPrice(curPrice.type_id) - curPrice.fee.toFloat()
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    // The prefix is always appended. The amount and the 元 unit are added only when
                    // hasSubPrice was computed.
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
                // Small canvas under the pill; its DrawScope is handed to TriangleDrawer to draw
                // the pointer shape.
                Canvas(modifier = Modifier.size(width = 8.5.dp, height = 6.5.dp)) {
                    TriangleDrawer(this)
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
                        // A new PayClickAction is built on every click and run at once. It
                        // receives the state holders, not snapshots, so it sees the current
                        // selection and whatever lists have been loaded by the time of the tap.
                        PayClickAction(
                            activity = activity,
                            listGoogle = googlePlaySKUList,
                            list = priceList,
                            selectIndex = selectIndex,
                            fromPage = fromPage,
                            umentFrom = UmentFrom
                        ).invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                // The font size is read from the animated state, so this text recomposes on every
                // animation frame while the swing runs.
                Text(
                    text = stringResource(R.string.vip_subscribe),
                    color = Color.Black,
                    fontSize = offsetYSize.value.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            //会员协议文案
            val builder = AnnotatedString.Builder()
            // Annotation ranges are worked out by hand from string lengths, so they match the
            // builder's positions only if every append in between is counted. Example: a
            // 10-character description followed by an 11-character "《…》" policy title gives the
            // PrivacyPolicy range 10 to 21.
            val vipSubscribeDes = getString(R.string.vip_subscribe_des)
            builder.append(vipSubscribeDes)
            val startIndex = vipSubscribeDes.length
            val privacyPolicy = "《${getString(R.string.privacy_policy)}》"
            // pushStyle returns an index, and pop(index) in the finally block closes the underline
            // even if an append throws, so the underline cannot spread onto the plain text
            // appended afterwards.
            val privacyPolicyIndex = builder.pushStyle(
                style = SpanStyle(
                    textDecoration = TextDecoration.Underline
                )
            )
            try {
                builder.append(privacyPolicy)
                builder.addStringAnnotation(
                    tag = "PrivacyPolicy",
                    annotation = "PrivacyPolicy",
                    start = startIndex,
                    end = startIndex + privacyPolicy.length
                )
            } finally {
                // Popping by index closes this style together with any style pushed after it,
                // which keeps the builder's style stack balanced at this point.
                builder.pop(index = privacyPolicyIndex)
            }

            // endIndex is where the privacy-policy title ends and the plain connecting text
            // begins.
            val endIndex = startIndex + privacyPolicy.length
            val privacyProtection2 = getString(R.string.privacy_protection_2)
            builder.append(privacyProtection2)
            // Start of the user-agreement title: description length + policy title length +
            // connecting text length. This is the builder's length at this point, because nothing
            // else has been appended.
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
                // Same push/pop pairing as the privacy-policy span, for the user-agreement
                // underline.
                builder.pop(index = underlineInfoUserAgreement)
            }
            // The same AnnotatedString instance is both displayed and given to
            // AgreementClickListener, so the tap offsets the listener receives refer to the text
            // it searches.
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
                    AgreementClickListener(annotatedString).invoke(it)
                }
            )
            // A second one-shot effect hands the two animation holders and their targets (3f dp,
            // 13f sp) to applyAnimaTargets. The animateDpAsState and animateFloatAsState above
            // react to whatever values those holders take, and they start swinging from their
            // initial 0dp and 16f.
            LaunchedEffect(Unit) {
                applyAnimaTargets(
                    buttonAnimaDp = bounceVal,
                    targetDp = 3f,
                    textAnimaSp = bounceValSize,
                    targetSp = 13.0f
                )
            }
        }
    }

    /**
     * Splits devices by the parity of the last character code of the device id. Example: an id
     * ending in '7' (code 55) returns true and shows the new view; one ending in '8' (code 56)
     * returns false and shows the old view.
     */
    fun checkShowNewView(): Boolean {
        val deviceId = AppUtils.getDeviceId(MyApp.myApplication)
        var value = false
        // An empty id skips the parity test, leaving value false, so those devices get the old
        // layout.
        if (StringUtils.isEmpty(deviceId).not()) {
            try {
                // Only the final character counts. Letters work the same way, for example 'a'
                // (code 97) is odd and gives true.
                value = (deviceId[deviceId.length - 1].code % 2) == 1
            } catch (e: Exception) {
                // Any exception while reading the character also falls back to false, which means
                // the old layout.
                value = false
            }
        }
        return value
    }

    /**
     * Newer layout: a vertical stack of full-width price cards that starts collapsed without the
     * quarterly item and grows from 295dp to 365dp when expanded. It is followed by an animated
     * subscribe button and the agreement text.
     */
    @Composable
    fun newComposableView(activity: Activity, UmentFrom: Int?, fromPage: String?) {
        // expand only ever turns true inside this composable: the icon that toggles it is removed
        // once it is true, so nothing here collapses the list again.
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
            // Each list is filled by loadProducts. Only one of them is drawn and read at checkout,
            // chosen by the channel check.
            val productList: MutableState<List<HttpPayEntity.ProductEntity>> =
                remember { mutableStateOf(emptyList()) }
            val googlePayList: MutableState<List<ThirdPayEntity.GooglePlayProductEntity>> =
                remember { mutableStateOf(emptyList()) }
            // Index into the full, unfiltered list of the active channel. It defaults to the first
            // element.
            val selectPriceItem = remember { mutableStateOf(0) }

            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The expand icon is shown only while collapsed. Tapping it flips expand, which
                // changes the height, the top padding and the filtering below.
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
                        // return@item skips only the current element, like continue. While
                        // collapsed, items with tid 3002 (quarterly) are hidden. The other items
                        // keep their original indices, so with tids [3001, 3002, 3003] the cards
                        // for indices 0 and 2 are shown and tapping the second sets selection 2.
                        googlePayList.value.forEachIndexed item@{ i, entity ->
                            if (expand.value) {
                                PriceGoogleItemNew(entity, i, selectPriceItem)
                            } else {
                                if (entity.tid == 3002) return@item
                                PriceGoogleItemNew(entity, i, selectPriceItem)
                            }
                        }
                    } else {
                        // Same filtering for server products, by type_id 3002. The selection index
                        // again refers to positions in the full productList.
                        productList.value.forEachIndexed item@{ i, entity ->
                            if (expand.value) {
                                PriceItemViewNew(entity, i, selectPriceItem)
                            } else {
                                if (entity.type_id == 3002) return@item
                                PriceItemViewNew(entity, i, selectPriceItem)
                            }
                        }
                    }
                }
            }

            // One-shot load when this layout enters composition. Results arrive through the two
            // MutableState holders declared above.
            LaunchedEffect(Unit) {
                loadProducts(productList, activity, googlePayList)
            }

            //文字切换动画
            val bounceDistance = 3.dp
            // bounceDistance and targetFontSize are the far ends of the button animation. The
            // LaunchedEffect at the end of this layout moves the targets there, which starts the
            // swing.
            val targetFontSize = 13f
            // Starts at 0dp, so no extra padding is applied until the effect sets the target.
            val bounceDp = remember { mutableStateOf(0.dp) }
            // The infinite reverse repeat swings back and forth between the previous and the new
            // target every 1200 ms, and keeps going after it first gets there.
            val animatedDp by animateDpAsState(
                targetValue = bounceDp.value,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1200),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = ""
            )
            // Starting font size is 16f; the animation then swings it toward 13f and back.
            val fontSize = remember { mutableStateOf(16f) }
            val animatedFontSize by animateFloatAsState(
                targetValue =  fontSize.value,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1200),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = ""
            )

            // The padding grows tenfold horizontally: at the 3dp peak there are 30dp on each side
            // and 3dp at top and bottom, so the gradient pill shrinks and grows while the outer
            // 48dp height stays fixed.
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
                        // The same index is used for both lists, so the choice of list has to
                        // follow the channel that decided which cards were drawn.
                        val payEntity =
                            if (LanguageUtils.isGoogleChannel()) {
                                googlePayList.value.getOrNull(selectPriceItem.value)
                            } else {
                                productList.value.getOrNull(selectPriceItem.value)
                            }
                        // null means the list has not loaded yet or the index is out of range. The
                        // handler records an event, shows a toast and returns before any payment
                        // starts.
                        if (payEntity == null) {
                            VipSubscribeDotHelper.failProductEmptyDot()
                            ToastUtils.showLong(getString(R.string.toast_product_empty))
                            return@clickable
                        }
                        // With no fromPage the event is sent with -1. Otherwise it carries
                        // UmentFrom, or -1 when that is null.
                        if (fromPage.isNullOrEmpty()) {
                            VipTypeSubscribeDotHelper.vipTypeSubscribe(GaDotParam.EVENT_VIP_TYPE_COMPETENCE_CLICK, -1)
                        } else {
                            VipTypeSubscribeDotHelper.vipTypeSubscribe(GaDotParam.EVENT_VIP_TYPE_COMPETENCE_CLICK, UmentFrom ?: -1)
                        }
                        // The casts rely on isGoogleChannel giving the same answer here as it did
                        // above, because that check decided which list payEntity came from.
                        if (LanguageUtils.isGoogleChannel()) {
                            startGooglePay(activity, payEntity as ThirdPayEntity.GooglePlayProductEntity, fromPage, UmentFrom)
                        } else {
                            startAliPay(activity, payEntity as HttpPayEntity.ProductEntity, fromPage, UmentFrom)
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
            // Inside buildAnnotatedString, length is the builder's current position. Taking start
            // before an append and length after it gives the exact annotated range, with no length
            // arithmetic by hand.
            val text = buildAnnotatedString {
                append(getString(R.string.vip_subscribe_des))
                var start = length
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFF23262B),
                        textDecoration = TextDecoration.Underline
                    )

                ) {
                    // The annotation is added inside withStyle after the title is appended, so its
                    // range covers exactly the underlined, coloured title.
                    append("《" + getString(R.string.privacy_policy) + "》")
                    addStringAnnotation("PrivacyPolicy", "PrivacyPolicy", start, length)
                }
                append(getString(R.string.privacy_protection_2))
                // start is reset to the position after the connecting text, so the second
                // annotation covers only the user-agreement title.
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
            // onClick receives the offset of the tapped character and searches for a PrivacyPolicy
            // or UserAgreement annotation that covers it. Both searches use the same text instance
            // that is displayed.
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

            // Sets the targets directly, without a helper. Moving from 0dp/16f to 3dp/13f starts
            // both infinite animations after the first composition.
            LaunchedEffect(Unit) {
                bounceDp.value = bounceDistance

                fontSize.value = targetFontSize
            }
        }
    }

    /**
     * Product type ids. Only PriceGoogleItem matches on these names; the other helpers compare the
     * same numbers as literals.
     */
    private const val SUB_MONTH = 3001
    private const val SUB_QUARTER = 3002
    private const val SUB_YEAR = 3003
    private const val SUB_FOREVER = 3004

    /**
     * Square tile for the older row layout. The 100×90dp inner column sits at the bottom start of
     * a slightly larger 104.21×97.5dp box.
     */
    @Composable
    private fun PriceGoogleItem(
        entity: ThirdPayEntity.GooglePlayProductEntity,
        index: Int,
        selectIndex: MutableState<Int>
    ) {
        Box(
            modifier = Modifier
                .size(width = 104.21.dp, height = 97.5.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            // Non-Chinese locales get an English label chosen by the product tid
            val title = if (LanguageUtils.isZh()){
                entity.name
            }else {
                // Unknown tids give an empty title; the tile is still drawn and can still be
                // selected.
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
            // Selection is worked out by comparing this tile's index with the shared holder. The
            // click lambda is kept with remember(selectIndex, index), so the same instance is
            // reused until the holder or the index changes.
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
                // The Google entity's formattedPrice is shown as given, with no currency prefix
                // added.
                Text(
                    text = entity.formattedPrice,
                    color = if (index == selectIndex.value) Color(0xFFFF7E46) else Color(
                        0xFFF0B858
                    ),
                    fontSize = 19.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // An empty struck-through text that takes the height of one 11sp line, in the row
                // where PriceItemView shows the original price.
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

    /**
     * Square tile for the older row layout, for server products: type name, fee, struck-through
     * original price and, on the selected tile only, a discount badge.
     */
    @Composable
    private fun PriceItemView(
        data: HttpPayEntity.ProductEntity,
        index: Int,
        selectIndex: MutableState<Int>,
    ) {
        Box(
            modifier = Modifier.size(104.21.dp, 97.5.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            val shape = RoundedCornerShape(12.dp)

            // Float fee used only for display in the tile; obtainDiscount parses the string again
            // on its own.
            val fee = data.fee.toFloat()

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

            // Example: fee "34" for type 3001 gives 34 / 40 × 10 = 8.5. It returns -1f for an
            // unknown type or a fee that cannot be parsed.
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
                // DecimalFormat("0.00") always shows two decimals, so 34f becomes "34.00".
                Text(
                    text = "￥" + DecimalFormat("0.00").format(fee),
                    color = if (index == selectIndex.value) Color(0xffFF7E46) else Color(
                        0xffF0B858
                    ),
                    fontSize = 19.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The original price comes from obtainOriginPrice and is placed into the string
                // resource's format argument after a "￥" prefix.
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

            // The badge appears only on the selected tile and only when the discount is strictly
            // between 0 and 10. A fee equal to the original price gives 10.0 and no badge; the
            // failure value -1 is also filtered out.
            if (selectIndex.value == index && discount > 0f && discount < 10f) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {

                    // The badge is 100dp wide outside Chinese, to fit the longer percentage text;
                    // the Chinese label needs only 65dp.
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
                        Text(
                            text = String.format(
                                stringResource(id = R.string.msg_pay_discount),
                                if (LanguageUtils.isZh()) {
                                    // Chinese shows the discount in tenths, for example "8.5".
                                    // Other languages multiply it by ten and add "%", for example
                                    // "85.0%".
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
                                // The triangle runs from top-left to top-right to bottom-right, a
                                // small right-angled tail under the badge's right edge, whose
                                // bottom-end corner is square.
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

        /**
         * 创建会员价格模块布局
         */
        @Composable
        private fun PriceItemViewNew(entity: HttpPayEntity.ProductEntity, index: Int, selectIndex: MutableState<Int>) {

            // Full-width card 78dp tall. The 12dp bottom padding is inside that height and acts as
            // the gap between stacked cards.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(78.dp)
                    .padding(bottom = 12.dp),
            ) {

                val fee = entity.fee
                // Despite its name, discount holds the fee as a float. It is the large price shown
                // on the card and the amount passed to obtainVipRemindByTypeId.
                val discount = fee.toFloat()
                entity.name
                // Period suffix placed after the price. An unknown type_id leaves it empty in both
                // languages.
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

                // Computed once per composition and used for the border, background and click
                // styling of this card.
                val isSelect = index == selectIndex.value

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

                            // Two fixed decimals: for example a fee of "128" is shown as "128.00"
                            // after the "¥" text.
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

                        // Per-month hint: a yearly fee of 128 gives 128 / 12 = 10.666…, formatted
                        // as "10.7". The text turns orange only on the selected card.
                        Text(
                            text = obtainVipRemindByTypeId(entity.type_id, discount),
                            modifier = Modifier
                                .padding(start = 14.dp),
                            color = Color(if (selectIndex.value == index) 0xFFFF7E46 else 0x8023262B),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )

                    }

                    // Struck-through original price aligned to the card's bottom-right, with the
                    // same "￥"-prefixed format argument as in PriceItemView.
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

                    // The badge is drawn only on the selected card. Its corner radii (0, 10, 0,
                    // 10) round its top-right corner to match the card and its bottom-left corner.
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
                            // Shows obtainDiscountRemind's text, for example "限时8.5折" in Chinese.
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

    // 3002 季度
    // 3003 年
    // 3004 永久
    private fun obtainVipRemindByTypeId(typeId: Int, fee: Float): String {

        // Builds the per-month hint for multi-month plans. Types 3001 and any unknown id match no
        // branch and return an empty string.
        val sb = StringBuilder()
        var vipRemind: String

        val df = DecimalFormat("0.0")

        // Both figures are worked out whatever the type, but each branch uses at most one of them.
        // Example: a quarterly fee of 68 gives 68 / 3 = 22.666…, formatted as "22.7".
        val price3Month = df.format(fee / 3)
        val price12Month = df.format(fee / 12)

        when (typeId) {
            3002 -> {
                vipRemind = MyApp.myApplication.getString(R.string.msg_vip_quarter_remind)
                vipRemind = String.format(vipRemind, price3Month)
                sb.append(vipRemind)
            }
            3003 -> {
                vipRemind = MyApp.myApplication.getString(R.string.msg_vip_year_remind)
                vipRemind = String.format(vipRemind, price12Month)
                sb.append(vipRemind)
            }
            // The lifetime plan's hint has no placeholder, so the fee is not used.
            3004 -> {
                vipRemind = MyApp.myApplication.getString(R.string.msg_vip_forever_remind)
                sb.append(vipRemind)
            }
        }
        return sb.toString()
    }

    /**
     * Turns the discount into a label: 8.5 becomes "限时8.5折" in Chinese and "85.0% off" in other
     * languages, because discount × 10 stays a float.
     */
    private fun obtainDiscountRemind(fee: String, typeId: Int): String {

        val discount: Float = obtainDiscount(fee, typeId)

        val msg: String = if (LanguageUtils.isZh()) {
            "限时${discount}折"
        } else {
            "${discount * 10}% off"
        }
        return msg
    }

    // Returns the price as a fraction of the original price in tenths (e.g. 8.5), or -1 on failure
    private fun obtainDiscount(fee: String, typeId: Int): Float {
        // Any exception thrown while parsing the fee or the formatted result is turned into -1f.
        return try {
            val df = DecimalFormat("0.0")

            val originFee: Int = obtainOriginPrice(typeId)

            // obtainOriginPrice returns 0 for unknown ids. This branch returns -1f instead of
            // dividing by that 0.
            if (originFee == 0) {
                -1f
            } else {
                // Rounds to one decimal by formatting and parsing back. Example: fee "128" for
                // type 3003 gives 128 / 158 × 10 = 8.101…, then "8.1", then 8.1f.
                df.format(fee.toFloat() / originFee * 10).toFloat()
            }
        } catch (e: Exception) {
            -1f
        }
    }

    // One Google Play price card, with its selection border, click action and
    // price and period labels.
    @Composable
    private fun PriceGoogleItemNew(
        entity: ThirdPayEntity.GooglePlayProductEntity,
        index: Int,
        state: MutableState<Int>
    ) {
        // Same outer size and 12dp bottom gap as PriceItemViewNew, so Google and server cards
        // stack the same way.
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

            // The border width, colour and background switch on whether this card's index equals
            // state.value. Tapping a card writes its index there, which recolours every card that
            // shares the holder.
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
                        // Unlike PriceItemViewNew, no currency symbol or per-month hint is added;
                        // formattedPrice is shown as given.
                        Text(
                            text = entity.formattedPrice.toString(),
                            modifier = Modifier
                                .height(31.dp),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.Black
                        )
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

    // Maps a VIP type id to its original price, returning 0 for unknown ids.
    private fun obtainOriginPrice(vipTypeId: Int): Int {
        // Original prices used both as the struck-through price and as the divisor for discounts.
        // Example: 3002 gives 68, so a fee of 51 is a 7.5 discount.
        return when (vipTypeId) {
            3001 -> 40
            3002 -> 68
            3003 -> 158
            3004 -> 268
            else -> 0
        }
    }

    // Google Play purchase of the chosen product through PayHelper; the result reaches
    // VipPayListener (loading, events, VipConfig callback, finish).
    private fun startGooglePay(activity: Activity, entity: ThirdPayEntity.GooglePlayProductEntity, fromPage: String?, umentFrom: Int?) {
        // entity.position is passed next to the entity itself. A new PayHelper is created for each
        // purchase.
        PayHelper().createOrderByGooglePlay(activity, entity.position, entity, fromPage, VipPayListener(activity, fromPage, umentFrom))
    }

    // Order on the app's server, then the WeChat payment, through PayHelper.createOrder; the result
    // reaches VipPayListenerAlt.
    private fun startAliPay(activity: Activity, entity: HttpPayEntity.ProductEntity, fromPage: String?, umentFrom: Int?) {
        // A new PayHelper and a new listener are created for each tap, so no order state carries
        // over between taps.
        PayHelper().createOrder(activity, entity, fromPage, VipPayListenerAlt(activity, fromPage, umentFrom))
    }
}
