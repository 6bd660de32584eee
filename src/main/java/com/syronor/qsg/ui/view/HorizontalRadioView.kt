/*
 * Hosts a Compose row of rounded single-choice buttons inside a ConstraintLayout. Options arrive
 * through a LiveData that the composable observes as state. The selection lives in one
 * MutableState shared by the view's getter and setters and by the composable, so a tap and
 * setSelectedValue update the same value and trigger recomposition. Nothing is drawn until
 * setOptions supplies a non-empty list, and the click callback is read from the view field when
 * the content composes.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.addToLifecycle

/**
 * 水平方向的单选按钮组组件。
 * 所有选项在同一行水平排列，选中项使用主题色填充，未选中项使用主题色 20% 透明度底色。
 */
class HorizontalRadioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    /**
     * 可观测的选项列表，绑定到 LiveData 后由 Compose 自动收集并更新 UI。
     */
    private val options = MutableLiveData<List<String>>()

    /** 当前选中项（Compose 状态） */
    private val selectedOption = mutableStateOf("")

    /**
     * 点击指定选项的回调，参数为当前选中值。
     */
    private var clickCallBack: ((String) -> Unit)? = null

    /**
     * 当前主题颜色（用于选中/未选中底色及文字）。
     */
    private val themeColor: Long
        get() = ThemeManager.currentThemeColor

    /**
     * Builds the Compose content once per view instance; with this strategy the composition is
     * disposed when the view tree's lifecycle owner is destroyed, not when the view detaches.
     */
    init {
        val composeView = ComposeView(context)
        // 将 ComposeView 绑定到生命周期
        composeView.addToLifecycle()
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // The lambda reads the options LiveData and the shared selection state, so later updates
        // reach the UI through recomposition without calling setContent again.
        composeView.setContent {
            // 传递当前选项、选中状态和点击回调
            RadioButtonGroup(
                options = options,
                selectedOption = selectedOption,
                clickCallBack = clickCallBack
            )
        }
        addView(composeView)
    }

    /**
     * 设置选项列表，默认选中第一个选项。
     */
    fun setOptions(optionList: List<String>?) {
        // A null or empty list yields an empty default, and the two-argument overload then ignores
        // it along with the list.
        val defaultSelected = optionList?.firstOrNull() ?: ""
        setOptions(optionList, defaultSelected)
    }

    /**
     * 设置选项列表与初始选中值。
     */
    fun setOptions(optionList: List<String>?, selectedValue: String) {
        // Null or empty input leaves the previous options and selection unchanged; a selectedValue
        // that is not in the list is stored as is and highlights no button.
        if (!optionList.isNullOrEmpty()) {
            options.value = optionList
            selectedOption.value = selectedValue
        }
    }

    /**
     * 获取当前选中项的值。
     */
    fun getSelectedValue(): String = selectedOption.value

    /**
     * 直接设置选中项的值。
     */
    fun setSelectedValue(selectedValue: String) {
        // Any string is accepted; the callback is not fired, and only the highlight changes on the
        // next recomposition.
        selectedOption.value = selectedValue
    }

    /**
     * 设置点击回调，当用户选中某项时触发，参数为新的选中值。
     */
    fun setCallBack(clickCallBack: ((String) -> Unit)?) {
        this.clickCallBack = clickCallBack
    }

    /**
     * 水平排列的单选按钮组。
     * @param options 可观测的选项列表
     * @param selectedOption 当前选中项（可写状态，点击时更新）
     * @param clickCallBack 点击回调
     */
    @Composable
    fun RadioButtonGroup(
        options: MutableLiveData<List<String>>,
        selectedOption: MutableState<String>,
        clickCallBack: ((String) -> Unit)?
    ) {
        // Null until the LiveData holds a value, and in that case the row stays empty.
        val optionList by options.observeAsState()
        // 记住传入的选中状态，recompose 时沿用同一状态对象
        var selectedButton by remember { selectedOption }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Options are matched by string equality, so with labels ["A", "A", "B"] tapping
            // either "A" highlights both.
            optionList?.forEach { item ->
                // 判断当前选项是否为选中状态
                val isSelected = item == selectedButton
                // 读取当前主题颜色
                val currentThemeColor = themeColor

                // Each button is a fixed 56 by 36 dp box that does not grow for long labels; the
                // outer Row spreads the boxes evenly across its full width.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .size(width = 56.dp, height = 36.dp)
                        .background(
                            if (isSelected) {
                                Color(currentThemeColor)
                            } else {
                                // The same colour at 20% alpha, so unselected buttons keep the
                                // theme hue but look faded.
                                Color(currentThemeColor).copy(alpha = 0.2f)
                            }
                        )
                        .clickable {
                            // Writing through the delegated property updates the view's shared
                            // selectedOption, so getSelectedValue returns the tapped item right
                            // after the tap.
                            selectedButton = item
                            // Runs after the state change, even when the tapped item was already
                            // selected.
                            clickCallBack?.invoke(item)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The text uses a fixed colour on the selected fill and the theme colour on
                    // the faded fill.
                    Text(
                        text = item,
                        color = Color(if (isSelected) 0xFFFFFFFF else themeColor),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
