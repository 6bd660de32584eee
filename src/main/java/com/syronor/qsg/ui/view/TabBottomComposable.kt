/*
 * Keeps the app's bottom tab bar: which tab ids are shown, which one is selected, and how each is
 * drawn. The init block loads the stored id list from MmkvUtils, or builds a default one through
 * setOptions. TabBottomGroup observes that list and draws one icon-and-label cell per id. A click
 * goes through setSelectedValue, which updates the selection and passes the old and new ids to the
 * registered callback. Theme colour and type are captured when the object is created, so
 * refreshTheme must be called before a recomposition can pick up a theme change.
 */
package com.syronor.qsg.ui.view

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.umeng.UMEvents

class TabBottomComposable {

    companion object {
        /**
         * These ids are the keys of every map here. 0 has no entry in tabNameMap, so
         * setSelectedValue ignores it and TabBottomGroup draws no cell for it.
         */
        const val TAB_INDEX_EMPTY = 0      //不选中
        const val TAB_INDEX_SCHEDULE = 1    // 待办清单
        const val TAB_INDEX_CALENDAR = 2    // 日历
        const val TAB_INDEX_SETTING = 3     // 设置
        const val TAB_INDEX_TOMATO = 4      // 番茄时钟
        const val TAB_INDEX_CHECK_IN = 5      // 打卡
        const val TAB_INDEX_STATISTICAL = 6    // 统计
        const val TAB_INDEX_COMMAND = 7    //心语

        /**
         * The companion maps are shared by all instances. The keys of tabNameMap decide both which
         * ids setSelectedValue accepts and which ids get a cell.
         */
        val tabIconMoreFunctionMap = mutableMapOf(
            1 to R.drawable.schedule_nor_ic,
            2 to R.drawable.calendar_nor_ic,
            6 to R.drawable.more_function_statistical_icon,
            3 to R.drawable.setting_nor_ic,
            4 to R.drawable.more_function_tomato_icon,
            5 to R.drawable.more_function_check_in_icon,
            7 to R.drawable.more_function_common_icon
        )

        /**
         * Labels are resolved once, when the companion is first initialised, and are not looked up
         * again.
         */
        val tabNameMap = mutableMapOf(
            1 to getString(R.string.waitToDo),
            2 to getString(R.string.calendar),
            6 to getString(R.string.statistical),
            3 to getString(R.string.setting),
            4 to getString(R.string.tomato_clock),
            5 to getString(R.string.habit_tracker),
            7 to getString(R.string.list_store)
        )
    }

    /**
     * Both values are snapshots of ThemeManager and change only in refreshTheme. Because they are
     * Compose state, writing them makes TabBottomGroup recompose.
     */
    private val themeColor = mutableStateOf(ThemeManager.currentThemeColor)
    private val themeType = mutableStateOf(ThemeManager.currentThemeType)
    val tabIconMapNor = mutableMapOf(
        1 to R.drawable.schedule_nor_ic,
        2 to R.drawable.calendar_nor_ic,
        6 to R.drawable.statistical_ic,
        3 to R.drawable.setting_nor_ic,
        4 to R.drawable.ic_tab_tomato_nor,
        5 to R.drawable.ic_tab_check_in_nor,
        7 to R.drawable.ic_tab_common_nor
    )

    /**
     * Used only when themeType is 0 and the cell is selected. The image is also tinted with
     * themeColor.
     */
    private val tabIconMapSel = mutableMapOf(
        1 to R.drawable.schedule_sel_ic1,
        2 to R.drawable.calendar_sel_ic1,
        6 to R.drawable.statistical_sel_ic1,
        3 to R.drawable.setting_sel_ic1,
        4 to R.drawable.ic_tab_tomato_sel1,
        5 to R.drawable.ic_tab_check_in_sel1,
        7 to R.drawable.ic_tab_common_sel1
    )

    /**
     * Starts at TAB_INDEX_EMPTY, so the first setSelectedValue call with any named id passes the
     * "differs from current" check.
     */
    private val selectedOption = mutableStateOf(TAB_INDEX_EMPTY)

    /**
     * Held in LiveData so TabBottomGroup recomposes whenever reInit, init or setOptions replaces
     * the list.
     */
    private val tabOptions = MutableLiveData<List<Int>>()

    // 添加一个变量来控制TabBottomGroup是否可点击
    private var isClickable = true

    // 点击事件回调，用于通知切换Tab
    private var clickCallBack: ((oldTabIndex: Int, newindex: Int) -> Unit)? = null

    /**
     * Reloads the stored list as it is. Unlike setOptions, it does not re-add the fixed tabs and
     * does not save anything.
     */
    fun reInit() {
        val tabList = MmkvUtils.mainTabList.toMutableList()
        tabOptions.value = tabList
    }

    /**
     * With nothing stored, the tabs become [1, 2, 5, 6, 3], and that list is also saved.
     */
    init {
        val setTabList = MmkvUtils.mainTabList
        if (setTabList.isEmpty()) {
            // 如果为空，设置默认值
            setOptions(mutableListOf(5, 6))
            //待办、日历、设置是默认三个tab，当设置为空时，有色图标显示2个tab
        } else {
            // 否则，使用存储的值
            tabOptions.value = setTabList
        }
    }

    fun refreshTheme() {
        themeColor.value = ThemeManager.currentThemeColor
        themeType.value = ThemeManager.currentThemeType
    }

    // 展示所有的TAB选项
    fun setOptions(optionList: MutableList<Int>?) {
        // 创建一个新的列表，先添加固定的选项
        val newOptionList = mutableListOf(1, 2, 3)

        // 将optionList中的内容插入到最后一个固定选项之前，并保证顺序
        optionList?.let {
            // Each new id is inserted just before the last element, so setting (3) stays last and
            // the input order is kept. Ids already present, including the fixed ones, are skipped.
            // Example: [4, 1, 7] gives [1, 2, 4] then [1, 2, 4, 7, 3].
            for (number in it) {
                if (!newOptionList.contains(number)) {
                    newOptionList.add(newOptionList.size - 1, number)
                }
            }
        }

        // 将新的列表设置为tabOptions的值
        tabOptions.value = newOptionList
        // 保存
        MmkvUtils.mainTabList = newOptionList
    }

    fun getOptions() = tabOptions.value

    /**
     * Passing null removes the callback; clicks still change the selection.
     */
    fun setCallBack(clickCallBack: ((oldTabIndex: Int, newindex: Int) -> Unit)?) {
        this.clickCallBack = clickCallBack
    }

    /**
     * Unknown ids and a repeat of the current tab do nothing, so the callback is not fired twice
     * for the same tab.
     */
    fun setSelectedValue(selectedValue: Int) {
        if (tabNameMap.keys.contains(selectedValue) && selectedValue != selectedOption.value) {
            // In this branch the selection stays unchanged and neither the callback nor the tap
            // event runs. The separate page is opened only when MainActivity exists and no tomato
            // fragment is held yet.
            if (DensityUtil.supportPadRotate(MyApp.myApplication) && selectedValue == TAB_INDEX_TOMATO) {
                // 支持平板旋转时，番茄时钟在单独的页面中打开
                if (MainActivity.mainActivity != null && MoreFunctionActivity.mTomatoFragment == null){
                    val intent = Intent(MainActivity.mainActivity, MoreFunctionActivity::class.java)
                    // The extra key is this class's simple name, and its value is the tomato tab
                    // id.
                    intent.putExtra(TabBottomComposable::class.java.simpleName, TAB_INDEX_TOMATO)
                    MainActivity.mainActivity?.startActivity(intent)
                }
            } else {
                // The previous id is read before it is overwritten, so the callback receives both
                // ids.
                val oldtab = selectedOption.value
                selectedOption.value = selectedValue
                clickCallBack?.invoke(oldtab, selectedValue)
                // 统计点击Tab日志
                UMEvents.addTabbarTap(tabNameMap[selectedValue])
            }

        }

    }

    /**
     * 获取当前tab选中的值
     * */
    fun getSelectedValue(): Int {
        return selectedOption.value
    }

    /**
     * isClickable is a plain field, not Compose state, so changing it does not recompose by
     * itself. The highlight follows on the next recomposition, while onClick reads the field at
     * click time.
     */
    fun setIsClickable(isClickable: Boolean) {
        this.isClickable = isClickable
    }

    @Composable
    fun TabBottomGroup() {

        // A null value, before any list is set, draws an empty row.
        val options = tabOptions.observeAsState()

        // remember returns the same MutableState the class holds, so setSelectedValue writes reach
        // this composition.
        val currentlySelected = remember { selectedOption }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Ids without an entry in tabNameMap are skipped rather than drawn.
            options.value?.forEach { option ->

                tabNameMap[option]?.let { name ->

                    val isSelected = isClickable && (option == currentlySelected.value)

                    // 默认主题使用本地图标，其他主题使用主题图标
                    val imageBitmap = if (themeType.value == 0) {
                        val drawId = if (isSelected) {
                            tabIconMapSel[option]
                        } else {
                            tabIconMapNor[option]
                        }

                        drawId?.toBitmap()?.asImageBitmap()
                            ?: ThemeManager.createEmptyImageBitmap()
                    } else {
                        if (isSelected) {
                            ThemeManager.getTabSelectBitmap(option)?.asImageBitmap()
                                ?: ThemeManager.createEmptyImageBitmap()
                        } else {
                            ThemeManager.getTabNormalBitmap(option)?.asImageBitmap()
                                ?: ThemeManager.createEmptyImageBitmap()
                        }
                    }


                    // A selected label takes the theme colour. Otherwise it uses the navigate_bar
                    // colour resource.
                    val textColor = if (isSelected) {
                        themeColor.value.toInt()
                    } else {
                        R.color.navigate_bar.toColor()
                    }

                    val interactionSource = remember { MutableInteractionSource() }

                    Column(
                        modifier = Modifier
                            .size(52.dp, 50.dp)
                            .clickable(
                                interactionSource = interactionSource,  // 使用remember的interactionSource
                                indication = null,  // 设置indication为null，不显示默认的按钮点击效果
                                onClick = {
                                    if (isClickable) {
                                        // Reaches the same checks as a programmatic selection,
                                        // including the tablet tomato case.
                                        setSelectedValue(option)
                                    }
                                }
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only bundled icons are tinted, and only when selected. Theme bitmaps are
                        // drawn with their own colours.
                        Image(
                            bitmap = imageBitmap,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            colorFilter = if (isSelected && themeType.value == 0) {
                                ColorFilter.tint(Color(themeColor.value.toInt()))  // 设置颜色
                            } else {
                                null  // 默认不染色
                            }
                        )

                        // Chinese labels use 11sp and other languages 10sp inside the fixed 52×50
                        // dp cell.
                        Text(
                            text = name,
                            color = Color(textColor),
                            fontSize = (if (LanguageUtils.isZh()) 11 else 10).sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }


}
