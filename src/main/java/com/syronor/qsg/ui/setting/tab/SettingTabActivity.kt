/*
 * Shows a settings screen where the user picks which optional tabs appear in the bottom bar, above
 * a live preview of that bar. The tabOptions LiveData holds the chosen tab indices and is seeded
 * on each composition from TabBottomComposable's options, filtered to 4–7, and the selection is
 * reported through UMEvents. Each ItemContent row embeds an MSwitch whose callback edits that
 * list, keeps at most two entries, posts it back to tabOptions and passes it to
 * tabBottomComposable.setOptions. Every switch also observes tabOptions, so toggling one row can
 * flip another row's switch off.
 */
package com.syronor.qsg.ui.setting.tab

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.dailyReview.card
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.MSwitch
import com.syronor.qsg.ui.view.TabBottomComposable
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.ui.view.composeView.background
import com.syronor.qsg.util.AssertUtils
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.umeng.UMEvents

/**
 * 快速访问设置
 */
class SettingTabActivity : BaseActivity() {

    /**
     * Chosen optional tab indices; the switch callbacks mutate this same MutableList instance in
     * place and then post it again, so observers run even though the object identity does not
     * change.
     */
    val tabOptions = MutableLiveData<MutableList<Int>>(mutableListOf())

    /**
     * Read once when the activity is constructed; in ItemContent a value of 0 takes icons from
     * tabIconMapNor, any other value takes them from ThemeManager.getTabNormalBitmap.
     */
    private val themeType = mutableStateOf(ThemeManager.currentThemeType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ViewContent(activity = this)
        }
    }

    @Composable
    private fun ViewContent(activity: SettingTabActivity) {
        // remember keeps one TabBottomComposable across recompositions, so the preview card and
        // every switch row work on the same instance.
        val tabBottomComposable = remember {
            TabBottomComposable()
        }
        // Runs on every composition, so clicks in the preview bar stay disabled.
        tabBottomComposable.setIsClickable(false)

        // Read only on the first composition; later changes reach the bar through setOptions in
        // the switch callbacks.
        val options = remember {
            tabBottomComposable.getOptions()
        }
        // optional tabs: 4 tomato clock, 5 habit tracker, 6 statistics, 7 list store
        val result = options?.filter {
            // Keeps only indices 4 to 7 in their stored order, e.g. options [0, 1, 4, 6] gives [4,
            // 6]; a null options list makes result null.
            it in mutableListOf(4, 5, 6, 7)
        }?.toMutableList()
        // Runs on each recomposition and replaces the LiveData value with a freshly filtered list,
        // which also re-triggers every switch observer.
        tabOptions.value = result

        // Builds an analytics string only when the list is non-empty; for [4, 6] it becomes
        // "[<waitToDo>, <calendar>, <tomato_clock>, <statistical>, <setting>, ]", with a trailing
        // ", " before the bracket.
        val strBuilder = StringBuilder()
        this.tabOptions.value?.forEachIndexed { index, it ->
            when (index) {
                // The first element opens the string with two fixed leading entries before any
                // optional tab names are added.
                0 -> {
                    strBuilder.clear()
                    strBuilder.append("[")
                    strBuilder.append(getString(R.string.waitToDo))
                    strBuilder.append(", ")
                    strBuilder.append(getString(R.string.calendar))
                    strBuilder.append(", ")
                }
            }
            when (it) {
                4 -> getString(R.string.tomato_clock)
                5 -> getString(R.string.habit_tracker)
                6 -> getString(R.string.statistical)
                7 -> getString(R.string.list_store)
                else -> null
            }?.let {
                strBuilder.append(it)
                strBuilder.append(", ")
            }
            // The last element closes the string and sends it as event 12; with a one-item list,
            // the opening and closing steps both run for index 0.
            if (index == this.tabOptions.value!!.size - 1) {
                strBuilder.append(getString(R.string.setting) + ", ")
                strBuilder.append("]")
                UMEvents.settings(12, strBuilder.toString())
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .run {
                    // Pure-color themes get a diagonal gradient from the theme color at 40% alpha
                    // to transparent; every other theme draws an asset image.
                    if (ThemeManager.isPureColorTheme())
                        this.background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(ThemeManager.currentThemeColor).copy(alpha = 0.4f),
                                    Color.Transparent,
                                )
                            )
                        )
                    else {
                        val assets = ThemeManager.getMainBgPathByTheme(MmkvUtils.featureImgTheme)

                        // A missing asset falls back to an empty bitmap, so the background call
                        // always receives a bitmap.
                        val bitmap =
                            AssertUtils.getAssetsBitmap(MyApp.myApplication, assets)
                                ?: ThemeManager.createEmptyBitmap()

                        // Scales the bitmap to the full screen width and height before drawing it
                        // behind the column.
                        this.background(
                            bitmap = AssertUtils.resizeBitmap(
                                bitmap,
                                DensityUtil.getScreenWidth(MyApp.myApplication),
                                DensityUtil.getScreenHeight(MyApp.myApplication)
                            )
                        )
                    }
                }
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            ComposeViewUtil.HeadLayoutForActivity(
                activity = activity,
                title = getString(R.string.setting_tab_shows),
            )

            HeadTitle(title = getString(R.string.msg_bottom_tab_tabbar))


            // The card has a fixed height of 67 dp and holds the preview of the current bottom
            // bar.
            Card(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.dp_12))
                    .padding(bottom = dimensionResource(id = R.dimen.dp_5))
                    .fillMaxWidth()
                    .height(67.dp),
                shape = MaterialTheme.shapes.card,
                elevation = dimensionResource(id = R.dimen.dp_2)
            ) {
                tabBottomComposable.TabBottomGroup()
            }

            HeadTitle(title = getString(R.string.msg_optional))
            ItemContent(tabBottomComposable, 4)
            // The list-store row appears only when LanguageUtils.isZh() is true; the rows are
            // ordered 4, 7, 6, 5, not by number.
            if (LanguageUtils.isZh()) {
                ItemContent(tabBottomComposable, 7)
            }
            ItemContent(tabBottomComposable, 6)
            ItemContent(tabBottomComposable, 5)
        }
    }


    @Composable
    private fun HeadTitle(title: String) {
        // Section header with a fixed dark color and semibold 13 sp text.
        Text(
            text = title,
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            color = Color(0xFF23262B),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
        )
    }


    /**
     * Draws one row with an icon, a name and a switch for the optional tab currentIndex.
     */
    @Composable
    private fun ItemContent(
        tabBottomComposable: TabBottomComposable,
        currentIndex: Int
    ) {
        // Both branches fall back to an empty ImageBitmap when no icon id or themed bitmap exists,
        // so Image never receives null.
        val imgBitmap = if (themeType.value == 0) {
            val id = tabBottomComposable.tabIconMapNor[currentIndex]
            if (id != null) {
                id.toBitmap()?.asImageBitmap() ?: ThemeManager.createEmptyImageBitmap()
            } else {
                ThemeManager.createEmptyImageBitmap()
            }
        } else ThemeManager.getTabNormalBitmap(currentIndex)?.asImageBitmap() ?: ThemeManager.createEmptyImageBitmap()


        // An index missing from tabNameMap shows an empty label.
        val tabText =  TabBottomComposable.tabNameMap[currentIndex] ?: ""

        Row(
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 6.dp,
                    end = 8.dp,
                    bottom = 6.dp,
                )
                .background(
                    color = Color.White,
                    shape = MaterialTheme.shapes.card
                )
                .fillMaxWidth()
                .height(70.dp)
                .padding(
                    start = 20.dp,
                    top = 0.dp,
                    end = 15.dp,
                    bottom = 0.dp,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                bitmap = imgBitmap,
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp, 28.dp)
            )
            Text(
                text = tabText,
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 10.dp,
                        top = 0.dp,
                        end = 10.dp,
                        bottom = 0.dp,
                    ),
                color = colorResource(id = R.color.color_23262b),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            // The factory runs once, when the view is created, so the callback and the observer
            // both capture this row's currentIndex.
            AndroidView(
                factory = { context ->
                    MSwitch(context) { isChecked ->
                        tabOptions.value?.let { tabOptions ->
                            if (isChecked) {
                                // Prevents duplicates when the switch reports checked and the
                                // index is already present.
                                if (!tabOptions.contains(currentIndex)) {
                                    tabOptions.add(currentIndex)
                                }
                            } else {
                                tabOptions.remove(currentIndex)
                            }

                            // Caps the list at two by dropping the oldest entry; e.g. [4, 6] plus
                            // 5 gives [4, 6, 5], then [6, 5], and the observer turns the switch
                            // for 4 off.
                            if (tabOptions.size > 2) {
                                tabOptions.removeFirst()
                            }
                            // Posting the mutated list notifies every row's observer, so all
                            // switches resync with the trimmed list.
                            this@SettingTabActivity.tabOptions.value = tabOptions
                            tabBottomComposable.setOptions(tabOptions)
                        }

                        // Sent on every toggle, whether or not tabOptions is null.
                        UMEvents.settings(1, 3)

                    }.apply {
                        // Each switch registers its own observer bound to the activity's lifecycle
                        // and sets its check state from whether the list contains its index; a
                        // null list leaves it unchecked.
                        this@SettingTabActivity.tabOptions.observe(this@SettingTabActivity) { options ->
                            check = options?.contains(currentIndex) ?: false
                            LogUtils.wTag("devlog","isChecked -> ${check}, currentIndex -> $currentIndex , tabOptions -> ${this@SettingTabActivity.tabOptions.value} ")
                        }
                    }
                }
            )
        }
    }


}
