/*
 * Builds the Compose content for three blocks of a settings screen: a grid of store shortcuts, a
 * membership banner and a user card. Each block is installed by an extension function that calls
 * setContent on a ComposeView the caller supplies. The shortcut grid drops the tab ids listed by
 * MmkvUtils from a fixed list of four, pads the rest with empty cells and lays them out four per
 * row through VerticalGrid; tapping a cell opens a market search for that cell's label. The user
 * card reads the id, avatar URL, name and membership expiry from SharedUtil on every composition,
 * and it recomposes when the view model's refreshUser LiveData emits. Theme colour and type are
 * kept as Compose state that refreshTheme reloads from ThemeManager.
 */
package com.syronor.qsg.ui.setting.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.SettingViewModel
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.getString
import com.syronor.qsg.vip.VipConfig
import timber.log.Timber

/**
 * Keeps no reference to any view between calls; the only state on an instance is the two theme
 * values, and each extension function replaces the content of the ComposeView it is called on.
 */
class ViewForSetting {

    /**
     * Both are snapshot states seeded once from ThemeManager when the instance is built. They
     * change only when refreshTheme copies in the manager's current values, and any composition
     * that reads them then recomposes.
     */
    private val themeColor = mutableStateOf(ThemeManager.currentThemeColor)
    internal val themeType = mutableStateOf(ThemeManager.currentThemeType)

    /**
     * setContent replaces whatever content the view had. The list returned by MmkvUtils is changed
     * in place: 6 is added when the list is empty, and 7 is added whenever the language is not
     * Chinese, so those ids are then left out of the grid.
     */
    fun androidx.compose.ui.platform.ComposeView.addViewMoreFunctionForSetting() {
        val mainTabList = MmkvUtils.mainTabList.apply {
            if (isEmpty()) add(6)
        }
        if (!LanguageUtils.isZh()) mainTabList.add(7)
        setContent { ViewMoreFunction(mainTabList) }
    }


    /**
     * Renders a title row and a four-column grid of shortcuts. Ids found in mainTabList are
     * removed from the candidates 6, 5, 7 and 4, so each shortcut shows only when its id is absent
     * from that list.
     */
    @Composable
    private fun ViewMoreFunction(mainTabList: MutableList<Int>) {
        val context = LocalContext.current
        // After removal, size % 4 + 1 placeholders of -100 are appended, because 0..n is
        // inclusive. Example: with mainTabList [6, 7], itemData becomes [5, 4]; 2 % 4 = 2, so
        // three placeholders follow and the grid gets five cells, four in the first row and one in
        // the second.
        val itemData = mutableListOf(6, 5, 7, 4).apply {
            removeAll(mainTabList)
            (0..size % 4).forEach { _ -> add(-100) }
        }
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()) {
            // The whole title row is a single tap target that calls onMoreClick.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 15.dp, start = 15.dp, end = 15.dp)
                .clickable { onMoreClick(context) },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(id = R.string.msg_more_app),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = colorResource(R.color.color_23262b),
                    fontStyle = FontStyle.Normal)
                Text(text = stringResource(id = R.string.msg_more_app_being_developed),
                    fontSize = (if (LanguageUtils.isZh()) 11 else 9).sp, // 根据语言计算尺寸
                    fontWeight = FontWeight.SemiBold,
                    color = colorResource(R.color.color_b4b5b8),
                    fontStyle = FontStyle.Normal)
            }

            // Each id becomes a composable lambda. The list is built when VerticalGrid calls
            // items(), and the when below picks the cell to draw for each id.
            VerticalGrid(4) {
                itemData.map { id ->
                    @Composable {
                        // The four real cells share one layout: a 40 dp icon with 12 dp rounded
                        // corners above a 12 sp label. Padding is applied after clickable, so the
                        // 10 dp vertical padding lies inside the tap area.
                        when (id) {
                            6 -> {

                                Column(modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onQsrtClick(context) }
                                    .padding(vertical = 10.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                    Image(painter = painterResource(id = R.mipmap.app_icon_feature),
                                        modifier = Modifier
                                            .size(40.dp)
                                            .clip(RoundedCornerShape(12.dp)),
                                        contentDescription = null)
                                    Text(text = stringResource(id = R.string.sig_quick_reply),
                                        color = colorResource(R.color.color_656565),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium)
                                }
                            }
                            5 -> {
                                Column(modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onSigClick(context) }
                                    .padding(vertical = 10.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                    Image(painter = painterResource(id = R.mipmap.app_icon_sig),
                                        modifier = Modifier
                                            .size(40.dp)
                                            .clip(RoundedCornerShape(12.dp)),
                                        contentDescription = null)
                                    Text(text = stringResource(id = R.string.msg_sig),
                                        color = colorResource(R.color.color_656565),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium)
                                }
                            }
                            7 -> {
                                Column(modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onSysInClick(context) }
                                    .padding(vertical = 10.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                    Image(painter = painterResource(id = R.mipmap.icon_sisa),
                                        modifier = Modifier
                                            .size(40.dp)
                                            .clip(RoundedCornerShape(12.dp)),
                                        contentDescription = null)
                                    Text(text = "Siso",
                                        color = colorResource(R.color.color_656565),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium)
                                }
                            }
                            4 -> {
                                Column(modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onCloneClick(context) }
                                    .padding(vertical = 10.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                    Image(painter = painterResource(id = R.mipmap.app_icon_clone),
                                        modifier = Modifier
                                            .size(40.dp)
                                            .clip(RoundedCornerShape(12.dp)),
                                        contentDescription = null)
                                    Text(text = stringResource(id = R.string.module_clone),
                                        color = colorResource(R.color.color_656565),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium)
                                }
                            }
                            else -> {
                                // The -100 placeholders, like any other unknown id, render as an
                                // empty Box that still takes up a weighted cell.
                                Box {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays items out in rows of columnCount using chunked, so the last row holds the remainder.
     * Each cell has weight 1f, which means the cells in a row split its width evenly and a short
     * last row has fewer, wider cells. A columnCount of 0 or less makes chunked throw.
     */
    @Composable
    fun VerticalGrid(
        columnCount: Int, items: () -> List<@Composable () -> Unit>
    ) = Column {
        items().chunked(columnCount).forEach { rows ->
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top) {
                rows.forEach { item ->
                    Box(modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center) {
                        item()
                    }
                }
            }
        }

    }

    /**
     * Sets the membership banner as the view's content, replacing anything set before.
     */
    fun androidx.compose.ui.platform.ComposeView.addViewVipFunctionForSetting() {
        setContent {
            VipComposableView()
        }
    }

    @Composable
    private fun VipComposableView() {
        // The 64 dp box is one tap target whose handler is VipComposableViewDetails. The
        // background image is drawn first and the ConstraintLayout is stacked over it.
        Box(modifier = Modifier
            .height(64.dp)
            .fillMaxWidth()
            .clickable(onClick = VipComposableViewDetails),
            contentAlignment = Alignment.TopStart) {
            // FillWidth scales the image to match the box width while keeping its aspect ratio.
            Image(painter = painterResource(id = R.drawable.setting_vip_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth)

            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                VipConstraintContent(this)
            }
        }
    }

    /**
     * Takes the scope explicitly so that it can be called from inside ConstraintLayout's content,
     * since createRefs must run within that scope. The title and arrow are positioned by the
     * VipBadgeStartConstraint and VipBadgeEndConstraint blocks.
     */
    @Composable
    private fun VipConstraintContent(scope: ConstraintLayoutScope) = with(scope) {
        val (title, arrow) = createRefs()
        Text(text = stringResource(id = R.string.vip_membership_benefits),
            modifier = Modifier.constrainAs(title, VipBadgeStartConstraint),
            color = colorResource(R.color.color_23262b),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold)
        Image(painter = painterResource(id = R.drawable.ic_right),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(arrow, VipBadgeEndConstraint)
                .size(28.dp))
    }

    // The rows of the maker's other apps: the code names none of their package ids, so each opens
    // a store search for the name the row shows; the title row opens this app's store page.
    private fun onMoreClick(context: Context) = Store.jumpStore(context)

    /**
     * Each shortcut passes the label its cell shows, read through the context at tap time, so the
     * search term is in that context's language.
     */
    private fun onQsrtClick(context: Context) = searchStore(context, context.getString(R.string.sig_quick_reply))

    private fun onSigClick(context: Context) = searchStore(context, context.getString(R.string.msg_sig))

    /**
     * The Siso cell has no string resource, so the same literal as its label is used as the search
     * term.
     */
    private fun onSysInClick(context: Context) = searchStore(context, "Siso")

    private fun onCloneClick(context: Context) = searchStore(context, context.getString(R.string.module_clone))

    /**
     * Builds a market: search URI. Uri.encode escapes spaces and reserved characters in the name,
     * so a name such as "a b" becomes q=a%20b.
     */
    private fun searchStore(context: Context, name: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(name)))
        // resolveActivity returns null when no installed app handles the URI. In that case the tap
        // does nothing, and startActivity is not reached.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    /**
     * Call this after ThemeManager changes; writing the two states is what makes compositions that
     * read them recompose.
     */
    fun refreshTheme() {
        themeColor.value = ThemeManager.currentThemeColor
        themeType.value = ThemeManager.currentThemeType
    }

    /**
     * The view model may be null. The card is then drawn from stored values and does not listen to
     * refreshUser.
     */
    fun androidx.compose.ui.platform.ComposeView.addViewUserForSetting(viewModel: SettingViewModel?) {
        setContent {
            UserComposableView(viewModel)
        }
    }


    /**
     * Draws the user card: avatar with membership badge, name, membership tag, expiry line and a
     * trailing arrow. The keys read from SharedUtil are USERUID, USERIMGURL, USERNAME and
     * USERVIPEXPIRE. An empty USERUID hides the badge, the tag and the expiry line.
     */
    @Composable
    private fun UserComposableView(viewModel: SettingViewModel?) {
        val context = LocalContext.current
        // These remembered states only supply first values. The assignments after the observe call
        // overwrite id, icon, name and isVip on each composition, so the card reflects SharedUtil
        // as of the latest recomposition.
        val userId = remember { mutableStateOf(SharedUtil.getInstance().getString("USERUID")) }
        val userIcon = remember { mutableStateOf(SharedUtil.getInstance().getString("USERIMGURL")) }
        val userName = remember { mutableStateOf(SharedUtil.getInstance().getString("USERNAME")) }
        val isVip = remember { mutableStateOf(VipConfig.isVip()) }
        // Both expiry strings start empty and are filled below; vipExpireDayStr is written only
        // when the stored expiry is not negative.
        val vipExpireStr = remember { mutableStateOf("") }
        val vipExpireDayStr = remember { mutableStateOf("") }
        // Reading the observed state's value makes this composable recompose whenever refreshUser
        // emits. The reads below then take fresh values from SharedUtil, overwriting the
        // remembered initial values on every composition.
        viewModel?.refreshUser?.observeAsState()?.value
        //重新获取
        userId.value = SharedUtil.getInstance().getString("USERUID")
        userIcon.value = SharedUtil.getInstance().getString("USERIMGURL")
        userName.value = SharedUtil.getInstance().getString("USERNAME")
        isVip.value = VipConfig.isVip()
        // The stored value is in seconds. Multiplying by 1000L widens the Int to Long before the
        // product, so 86400 becomes 86400000 ms with no Int overflow for large values.
        val timestampMillis = SharedUtil.getInstance().getInt("USERVIPEXPIRE") * 1000L

        // A negative stored value selects the superrrrrrrrr_vip text instead of a date, and
        // further down it also selects the alternate expiry colour.
        if (timestampMillis < 0) {
            vipExpireStr.value = " " + getString(R.string.superrrrrrrrr_vip)
        } else {
            // The span is counted in whole days between the expiry and now. Only spans from 0 to 6
            // set the remaining-days label, and any other span clears it. The Chinese form shows
            // days + 1, so a span of 2 reads 3 there and 2 in the other form.
            val days = TimeUtils.getTimeSpanByNow(timestampMillis, TimeConstants.DAY)
            if (days in 0..6) {
                vipExpireDayStr.value =
                    if (LanguageUtils.isZh()) "(剩${days + 1}天)" else "($days days left)"
            } else vipExpireDayStr.value = ""
            // The date text is built whatever the span is, and it keeps the leading space from the
            // pattern.
            vipExpireStr.value = TimeUtils.millis2String(timestampMillis, " yyyy-MM-dd")
        }
        // The whole 64 dp row is one tap target. UserComposableViewClick is called during each
        // composition with the current userId state and the context, and its result becomes the
        // click handler.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(onClick = UserComposableViewClick(userId, context)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // TopEnd alignment places the membership badge over the avatar's top-right corner.
            Box(modifier = Modifier
                .padding(start = 13.5.dp)
                .size(63.dp),
                contentAlignment = Alignment.TopEnd) {
                if (userIcon.value.isNotEmpty()) {
                    // Coil loads the URL asynchronously with a crossfade. default_avatar shows
                    // while loading and after a failure, and failures are logged through Timber.
                    val imagePainter = rememberAsyncImagePainter(model = ImageRequest.Builder(
                        context).data(userIcon.value).crossfade(true).build(),
                        placeholder = painterResource(id = R.mipmap.default_avatar),
                        error = painterResource(id = R.mipmap.default_avatar),
                        onError = { Timber.e("onError $it") })

                    Image(modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape),
                        painter = imagePainter,
                        contentDescription = null)
                } else {
                    Image(modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape),
                        painter = painterResource(id = R.mipmap.default_avatar),
                        contentDescription = null)
                }
                // The badge shows only when there is a stored user id; its drawable depends on
                // isVip.
                if (userId.value.isNotEmpty()) {
                    Image(painter = painterResource(id = if (isVip.value) R.drawable.vip_icon else R.drawable.vip_icon_nor),
                        contentDescription = null,
                        modifier = Modifier.size(16.36.dp))
                }
            }
            Column(modifier = Modifier
                .padding(start = 14.dp)
                .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start) {
                // An empty stored name falls back to the load_or_login text.
                val name = userName.value.ifEmpty { stringResource(id = R.string.load_or_login) }
                Text(text = name,
                    color = colorResource(R.color.color_23262b),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold)
                if (userId.value.isNotEmpty()) {
                    // The tag's background colour and its label switch together on isVip:
                    // vip_member with one colour, nor_user with the other.
                    val remarkTextColor = if (isVip.value) Color(0xFFFCA255) else Color(0xFFB4B5B8)
                    Box(
                        modifier = Modifier
                            .height(15.dp)
                            .background(color = remarkTextColor,
                                shape = RoundedCornerShape(8.5.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = stringResource(id = if (isVip.value) R.string.vip_member else R.string.nor_user),
                            modifier = Modifier.padding(horizontal = 8.dp),
                            color = Color.Black,
                            fontSize = 10.sp)
                    }
                    val expireStr = vipExpireStr.value
                    // Uses the same negative-timestamp test as above, so the superrrrrrrrr_vip
                    // text gets its own colour while a date keeps the prefix colour.
                    val expireColor = if (timestampMillis < 0) Color(0xFFF56868) else Color(
                        0xFF7F838A)
                    // Builds one Text from styled spans. VIP users get vip_period followed by the
                    // expiry text; everyone else gets only not_activated_vip.
                    val vipText = buildAnnotatedString {
                        if (isVip.value) {
                            withStyle(style = SpanStyle(color = Color(0xFF7F838A))) {
                                append(getString(R.string.vip_period))
                            }
                            withStyle(style = SpanStyle(color = expireColor)) {
                                append(" $expireStr")
                            }
                        } else {
                            withStyle(style = SpanStyle(color = Color(0xFF7F838A))) {
                                append(stringResource(R.string.not_activated_vip))
                            }
                        }
                        // The remaining-days suffix is added only for VIP users when both strings
                        // are set, two spaces after the expiry. Example: a span of 2 in English
                        // appends "(2 days left)".
                        if (isVip.value && expireStr.isNotEmpty() && vipExpireDayStr.value.isNotEmpty()) {
                            withStyle(style = SpanStyle(color = Color(0xFFF56868))) {
                                append("  ${vipExpireDayStr.value}")
                            }
                        }
                    }
                    // Every character sits inside a span, and span colours override the base
                    // colour given here.
                    Text(vipText, color = Color(0xFF7F838A), fontSize = 10.sp)
                }
            }
            // fillMaxSize makes this box take the row's remaining width, and CenterEnd pins the
            // tinted arrow 8 dp from the end edge.
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(end = 8.dp),
                contentAlignment = Alignment.CenterEnd) {
                Image(painter = painterResource(id = R.drawable.ic_right),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    colorFilter = ColorFilter.tint(Color(0xFF2A2A2A)))
            }
        }


    }

}
