/*
 * Renders a cat shop screen fully in Jetpack Compose: a title bar, then either a search field with
 * results or a row of topics above a "hot" or "new" list. Network availability, a lazy-load flag
 * and a refresh toggle live as Compose state on the fragment. LaunchedEffects keyed on that state
 * fetch pages on Dispatchers.IO through CatNetWorkUtils and write the results into remembered
 * state that LazyColumns render. Theme colors are copied from ThemeManager each time
 * baseViewModel's refreshTheme emits. The network callback is registered from composition and
 * unregistered both when the composition is disposed and in onDetach.
 */
package com.syronor.qsg.ui.catShop

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.TitleView
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.ui.view.composeView.background
import com.syronor.qsg.util.AssertUtils
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.dp2sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

class CatShopFragment : BaseFragment() {

    /**
     * Plain backing value for refreshItem. It is flipped before each write so the state always
     * receives a value different from its current one, and every write therefore notifies its
     * readers.
     */
    private var refreshItemValue = false

    /**
     * Both are seeded from ThemeManager when the fragment is constructed and refreshed by the
     * refreshTheme observer. themeType 0 selects the white, unthemed layout.
     */
    private val themeColor = mutableStateOf(ThemeManager.currentThemeColor)
    private val themeType = mutableStateOf(ThemeManager.currentThemeType)

    /**
     * True shows the search field and results, and false shows the topic row and lists. The back
     * icon and the search placeholder row toggle it.
     */
    internal val isSearch = mutableStateOf(false)

    /**
     * Becomes true only through the network callback's onAvailable, so on devices below API 24 it
     * stays false and none of the fetch effects ever request data.
     */
    private val isNetWorkAvailable = mutableStateOf(false)

    /**
     * Only its changes carry meaning, not its value. It is flipped when the fragment is shown
     * again and when the topic detail screen invokes either of its callbacks.
     */
    internal val refreshItem = mutableStateOf(false)

    // 懒加载
    private val isLazyHttp = mutableStateOf(false)

    /**
     * The Compose content is set before the theme observer and status bar setup run, but it reads
     * themeColor and themeType as state, so later observer writes still recompose it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                ComposeTheme {
                    ContentView()
                }
            }
        }
        // Reads ThemeManager directly rather than the emitted value. Writing the two states
        // recomposes everything that uses the theme color or type.
        baseViewModel?.refreshTheme?.observe(this) {
            themeColor.value = ThemeManager.currentThemeColor
            themeType.value = ThemeManager.currentThemeType
        }
        // The status bar is styled only when hosted by MoreFunctionActivity. A statusBarColor of
        // -1 is ARGB white, used when themeType is 0.
        if (activity is MoreFunctionActivity) {
            // 无主题时为白色 (-1)
            val statusBarColor = if (themeType.value == 0) -1 else ThemeManager.getStatusThemeColor()
            activity?.let {
                // 设置状态栏颜色
                ImmersionBar.with(it)
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(ColorUtils.int2ArgbString(statusBarColor))
                    .fitsSystemWindows(true)
                    .init()
            }
        }
        return composeView
    }

    /**
     * isLazyHttp can only move from false to true, on the first time the fragment is shown, and is
     * never reset. For example, hidden=false sets it to true, and a later hidden=true leaves it
     * true. Each show also flips the refresh toggle.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isLazyHttp.value) isLazyHttp.value = !hidden
        if (!hidden) {
            refreshItemValue = !refreshItemValue
            refreshItem.value = refreshItemValue
        }
    }

    @Composable
    fun ComposeTheme(content: @Composable () -> Unit) {
        MaterialTheme {  // 使用默认 MaterialTheme
            content()
        }
    }

    /**
     * Held as fields, assigned during composition, so that onDetach can unregister the callback
     * even when composition never got disposed.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null

    override fun onDetach() {
        super.onDetach()
        networkCallback?.let {
            try {
                // unregisterNetworkCallback throws if the callback was never registered or was
                // already unregistered, e.g. below API 24 or after the DisposableEffect ended. That
                // exception is swallowed here.
                connectivityManager?.unregisterNetworkCallback(it)
            } catch (_:Exception) {}
        }
        // Cleared after unregistering so that a detached fragment keeps no reference to the
        // callback or the system service.
        networkCallback = null
        connectivityManager = null
        CatTopicDesActivity.release()
        CatShopImportDialog.release()
    }

    /**
     * Builds the whole screen. Reading isSearch, themeType and themeColor here makes those
     * switches recompose it.
     */
    @Composable
    internal fun ContentView() {
        // 注册网络监听（仅 API 24+），否则 isNetWorkAvailable 保持 false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reassigned on every recomposition on API 24+. getSystemService returns the same
            // system service each time.
            connectivityManager = MyApp.myApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // remember keeps one callback instance across recompositions, so the instance
            // registered below is the same one unregistered when the composition is disposed.
            networkCallback = remember {
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) { isNetWorkAvailable.value = true }
                    override fun onLost(network: Network) { isNetWorkAvailable.value = false }
                }
            }
            // Keyed on Unit, registration happens once per entry of ContentView into composition,
            // not on every recomposition, and is undone when ContentView leaves composition.
            DisposableEffect(Unit) {
                // The pair is copied into locals so that onDispose unregisters exactly what was
                // registered, even if onDetach has already set the fields to null.
                val callback = networkCallback
                val manager = connectivityManager
                callback?.let { manager?.registerDefaultNetworkCallback(it) }
                onDispose {
                    callback?.let {
                        try {
                            manager?.unregisterNetworkCallback(it)
                        } catch (_: Exception) {}
                    }
                }
            }
        }
        // The background is chosen by the modifier chain below, and all children are stacked top
        // to bottom from the start edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .let {
                    // With a theme, the background bitmap is loaded from assets for the theme
                    // stored in MmkvUtils, with ThemeManager's empty bitmap used when loading
                    // returns null. It is then scaled to the full screen width and height.
                    if (themeType.value == 0) {
                        it.background(Color.White)
                    } else {
                        val imgPath = ThemeManager.getMainBgPathByTheme(MmkvUtils.featureImgTheme)
                        val bitmap = AssertUtils.resizeBitmap(
                            AssertUtils.getAssetsBitmap(MyApp.myApplication, imgPath) ?: ThemeManager.createEmptyBitmap(),
                            DensityUtil.getScreenWidth(MyApp.myApplication),
                            DensityUtil.getScreenHeight(MyApp.myApplication)
                        )
                        it.background(bitmap)
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // title
            TitleView(
                startView = {
                    // 搜索 或者 更多功能
                    if (isSearch.value || activity is MoreFunctionActivity) {
                        // The back icon appears while searching, and the close icon appears only
                        // when hosted by MoreFunctionActivity outside search.
                        Image(
                            painter = painterResource(id = if (isSearch.value) R.drawable.back_ic else R.drawable.close),
                            contentDescription = null,
                            modifier = Modifier
                                .size(28.dp)
                                .clickable {
                                    // Back leaves search mode and returns to the ranking UI. Close
                                    // finishes the whole host activity.
                                    if (isSearch.value) {
                                        isSearch.value = false
                                    } else {
                                        activity?.finish()
                                    }
                                }
                        )
                    }
                },
                centerView = {},
                endView = {
                    Text(
                    text = stringResource(id = R.string.Password_import),
                    modifier = Modifier.clickable { CatShopUtils.passwordImportDialog(requireActivity(), PasswordImportCallback(this@CatShopFragment)) },
                    color = Color(themeColor.value),
                    fontSize = 15.sp
                )
            })

            // 搜索 或者 排行榜
            if (isSearch.value) {
                // 搜索
                val focusRequester = remember { FocusRequester() }
                // key is the live text of the field. searchFlag stays null until the first IME
                // search and then flips on every submit. searchKey is the text captured at submit
                // time. For example, type "abc" and press search: the flag goes from null to true
                // and searchKey becomes "abc". Typing "abcd" afterwards changes nothing until
                // search is pressed again, when the flag goes from true to false.
                val key = remember { mutableStateOf("") }
                val searchFlag: MutableState<Boolean?> = remember {
                    mutableStateOf(null)
                }
                val searchKey = remember { mutableStateOf("") }
                ComposeViewUtil.MyTextField(
                    value = key.value,
                    onValueChange = { key.value = it },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                        .fillMaxWidth()
                        .height(36.dp)
                        .background(colorResource(R.color.color_e1e3e6), RoundedCornerShape(12.dp))
                        .clip(shape = RoundedCornerShape(12.dp))
                        .padding(6.dp)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(fontSize = 15f.dp2sp()),
                    placeholder = {
                        Text(
                            text = stringResource(id = R.string.msg_search),
                            fontSize = 15f.dp2sp(),
                            color = colorResource(R.color.color_b4b5b8)
                        )
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { searchFlag.value = !(searchFlag.value ?: false) }),
                    singleLine = true,
                    colors = ComposeViewUtil.textFieldTranslationColors(
                        textColor = colorResource(R.color.color_23262b)
                    )
                )

                // Restarts on every flip of the flag. The null check stops the initial run from
                // copying text before any submit.
                LaunchedEffect(searchFlag.value) {
                    if (searchFlag.value != null) {
                        searchKey.value = key.value
                    }
                }
                // 搜索结果
                SearchResult(key = searchKey.value, searchFlag.value)

                // Keyed on the MutableState object itself, which stays the same instance, so focus
                // is requested once each time the search branch enters composition.
                LaunchedEffect(isSearch) {
                    if (isSearch.value) {
                        focusRequester.requestFocus()
                    }
                }
            } else {
                // The row only looks like a search field. Tapping it switches to the real text
                // field, which then takes focus.
                Row(modifier = Modifier
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                        .fillMaxWidth()
                        .height(36.dp)
                        .background(colorResource(R.color.color_e1e3e6), RoundedCornerShape(12.dp))
                        .clip(shape = RoundedCornerShape(12.dp))
                        .clickable { isSearch.value = true },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_search),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .size(21.dp)
                    )
                    Text(
                        modifier =  Modifier.padding(start = 4.dp),
                        text = stringResource(id = R.string.msg_search),
                        fontSize = 15f.dp2sp(),
                        color = colorResource(R.color.color_b4b5b8)
                    )
                }

                CatRank()
            }
        }
    }

    /**
     * 搜索的结果
     */
    @Composable
    private fun SearchResult(key : String, searchEnable: Boolean?) {
        // Nothing is shown until the first search is submitted.
        if (searchEnable == null) return

        // catData stays null until the first response arrives. Null is not treated as empty, so
        // the LazyColumn is shown with no data rather than the no-result message.
        val catData = remember { mutableStateOf<List<CatShopData>?>(null) }
        // remember is keyed on searchEnable, so each submit flip creates a new derived state whose
        // value is the new flag. This makes it usable as an effect key that changes on every
        // submit.
        val refresh = remember(searchEnable) { derivedStateOf { searchEnable } }

        // Only a loaded empty list shows the no-result text, with the searched key formatted into
        // the string resource.
        if (catData.value?.isEmpty() == true) {
            Box(modifier = Modifier
                .fillMaxSize(),
                contentAlignment = Alignment.TopCenter) {
                Text(
                    text = stringResource(id = R.string.msg_no_result_for_it).format(key),
                    modifier = Modifier.padding(start = 20.dp, top = 135.5.dp, end = 20.dp),
                    color = colorResource(R.color.color_23262b),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // 显示搜索的结果
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = CatShopSearchResultLazyColumn(catData, this@CatShopFragment)
            )
        }
        // Reruns on every submit, on the submitted key and on network changes. Without a network
        // the previous results stay on screen.
        LaunchedEffect(refresh.value, isNetWorkAvailable.value, key) {
            // Without a network the effect ends here, so earlier results stay on screen.
            if (!isNetWorkAvailable.value) return@LaunchedEffect
            // Only the first page is requested here.
            var page = 1
            var pageSize = 10
            val data = arrayListOf<CatShopData>()
            // The IO block's return value becomes catData. data is cleared first and passed to
            // startSearch together with page 1 and a page size of 10.
            catData.value = withContext(Dispatchers.IO) {
                data.clear()
                CatNetWorkUtils.startSearch(
                    page++,
                    pageSize,
                    key,
                    data)
            }
        }
    }

    @Composable
    private fun CatRank() {
        Column(
            modifier = Modifier
                .padding(top = 18.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The topic row sits above the tabbed lists, and both share this column's top padding.
            CatTopic()

            // 列表
            CatList()
        }
    }

    @Composable
    private fun CatTopic() {
        Text(
            text = stringResource(id = R.string.msg_topic_list),
            modifier = Modifier.padding(start = 16.dp),
            color = colorResource(R.color.color_23262b),
            fontSize = 17.sp
        )
        // Stays null until the topic request returns, so the row renders empty until then.
        val topList = remember { mutableStateOf<ArrayList<CatTopicDate>?>(null) }
        Row(modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top) {

            // Both callbacks given to the detail screen flip the refresh toggle, so returning from
            // a topic by either path is signalled to readers of refreshItem.
            topList.value?.forEach { item ->
                CatTopicItem(item) {
                    CatTopicDesActivity.startActivity(requireContext(), item.name ?: "", item.id, {
                        refreshItemValue = !refreshItemValue
                        refreshItem.value = refreshItemValue
                    }, {
                        refreshItemValue = !refreshItemValue
                        refreshItem.value = refreshItemValue
                    })
                }
            }
        }

        // Restarts on network changes and when the lazy flag turns on. For example, if the
        // fragment is composed while hidden with the network up, the first run returns at the
        // isHidden check. When onHiddenChanged(false) then sets isLazyHttp to true, the effect
        // restarts and fetches because isHidden is now false.
        LaunchedEffect(isNetWorkAvailable.value, isLazyHttp.value) {
            if (isHidden || !isNetWorkAvailable.value) return@LaunchedEffect
            topList.value = withContext(Dispatchers.IO) {
                CatNetWorkUtils.startTopList()
            }
        }
    }

    @Composable
    private fun CatTopicItem(item: CatTopicDate, onItemClick: () -> Unit) {
        // Coil loads the icon from item.icon. The tint paints the whole image in the current theme
        // color.
        val painter = rememberAsyncImagePainter(item.icon)
        Column(modifier = Modifier.clickable{ onItemClick.invoke() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                colorFilter = ColorFilter.tint(Color(themeColor.value))
            )
            Text(
                text = item.name ?: "",
                color = colorResource(R.color.color_23262b),
                fontSize = 11.5.sp
            )
        }
    }

    @Composable
    private fun CatList() {
        // leaderboardX holds the measured pixel width of the whole tab row, not an x position.
        // tabIndex is 0 for the hot list and 1 for the new list.
        val leaderboardX = remember { mutableStateOf(0) }
        val tabIndex = remember { mutableStateOf(0) }
        Row(modifier = Modifier
                .padding(start = 16.dp, top = 40.dp)
                .onGloballyPositioned { layoutCoordinates ->
                    leaderboardX.value = layoutCoordinates.size.width
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = stringResource(id = R.string.msg_leaderboard),
                modifier = Modifier.clickable {
                    tabIndex.value = 0
                },
                color = colorResource(R.color.color_23262b),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(text = stringResource(id = R.string.msg_latest_list),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .clickable { tabIndex.value = 1 },
                color = colorResource(R.color.color_23262b),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // Converts the measured pixel width to dp so the divider geometry below can mix it with dp
        // offsets.
        val dividerWidth = with(LocalDensity.current) {
            leaderboardX.value.toDp()
        }

        // The indicator is half the row width minus 8dp wide and slides between the tabs with an
        // animated offset. For example, with a 200dp row it is 92dp wide and starts at 16dp on tab
        // 0, or at 16 + 108 = 124dp on tab 1.
        Divider(modifier = Modifier
            .padding(start = 16.dp + animateDpAsState(targetValue = if (tabIndex.value == 0) 0.dp else (dividerWidth / 2f) + 8.dp).value, top = 2.dp)
            .width((dividerWidth / 2f) - 8.dp)
            .clip(RoundedCornerShape(2.dp)),
            color = Color(themeColor.value),
            thickness = 4.dp
        )
        Spacer(Modifier
            .fillMaxWidth()
            .height(10.dp))

        // Only the selected list stays in composition. Switching tabs disposes the other list, so
        // its remembered data and effect start over when it returns.
        if (tabIndex.value == 0) {
            // 最热
            CatListHot()
        } else {
            // 最新
            CatListNew()
        }
    }

    @Composable
    private fun CatListHot() {
        // Starts as null and is filled by the effect below. The LazyColumn builder receives the
        // state itself, so it sees updates.
        val hotData = remember { mutableStateOf<List<CatShopData>?>(null) }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = CatListHot(hotData, this@CatShopFragment)
        )
        // Uses the same gating as the topic row. Only the first page, with size 10, is requested
        // here.
        LaunchedEffect(isNetWorkAvailable.value, isLazyHttp.value) {
            if (isHidden || !isNetWorkAvailable.value) return@LaunchedEffect
            var page = 1
            var pageSize = 10
            val data = arrayListOf<CatShopData>()
            hotData.value = withContext(Dispatchers.IO) {
                // The IO block's return value replaces hotData whole, so a new response discards
                // the earlier list.
                CatNetWorkUtils.startHot(page++,
                    pageSize,
                    data)
            }
        }
    }

    @Composable
    private fun CatListNew() {
        // Mirrors the hot list, but it is backed by a separate state and the new-list request.
        val newData = remember { mutableStateOf<List<CatShopData>?>(null) }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = CatListNew(newData, this@CatShopFragment)
        )
        LaunchedEffect(isNetWorkAvailable.value, isLazyHttp.value) {
            // Same gating as the hot list. Each tab loads its own first page.
            if (isHidden || !isNetWorkAvailable.value) return@LaunchedEffect
            var page = 1
            var pageSize = 10
            val data = arrayListOf<CatShopData>()
            newData.value = withContext(Dispatchers.IO) {
                // The IO block's return value replaces newData whole.
                CatNetWorkUtils.startNew(page++,
                    pageSize,
                    data)
            }
        }
    }

    /**
     * An indication that draws only the content itself, with no press or ripple visuals.
     * IndicationNodeFactory requires equals and hashCode. With identity equality and a constant
     * hash, every use compares as the same factory, so the node is not rebuilt.
     */
    object NoIndication : IndicationNodeFactory {
        override fun create(interactionSource: InteractionSource): DelegatableNode = NoIndicationNode()

        override fun equals(other: Any?) = other === this

        override fun hashCode() = -1

        private class NoIndicationNode : Modifier.Node(), DrawModifierNode {
            override fun ContentDrawScope.draw() {
                drawContent()
            }
        }
    }

    @Parcelize
    internal data class CatTopicDate(
        val id: Int? = null,
        val name: String? = null,
        val icon: String? = null
    ) : Parcelable
}
