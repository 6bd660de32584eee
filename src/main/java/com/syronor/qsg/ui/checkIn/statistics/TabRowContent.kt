/*
 * Draws the statistics tab titles in a row with a themed underline beneath the selected one.
 * Clicking a title writes its index into the shared selection state, and each title's layout
 * callback writes its pixel width into one shared width state. The underline reads both states, so
 * it moves and resizes on recomposition, and its offset treats every title as having that single
 * width.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.util.px2Dp

/**
 * Tab 行 + 指示线
 */
internal class TabRowContent(
    private val selectIndex: MutableState<Int>,
    private val activity: CheckInStatisticsActivity,
    private val titleList: List<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Starts at 0, so the underline has no width until the first layout pass reports a size.
        val textWidthPx = remember { mutableStateOf(0) }
        Column(
            modifier = Modifier
                .padding(horizontal = 50.dp, vertical = 0.dp)
                .offset(x = 0.dp, y = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                titleList.forEachIndexed { index: Int, title: String ->
                    val isSelect = index == selectIndex.value
                    // Both objects are remembered with their inputs as keys, so recomposition
                    // reuses them unless the state or index changes.
                    val widthListener = remember(textWidthPx) { TextWidthListener(textWidthPx) }
                    val clickAction = remember(index, selectIndex) { TabClickAction(index, selectIndex) }
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(horizontal = 15.dp, vertical = 0.dp)
                            .onGloballyPositioned(widthListener)
                            .clickable(onClick = clickAction),
                        color = if (isSelect) Color(activity.themeColor) else Color(0xFF23262B),
                        fontSize = 15.sp,
                        fontWeight = if (isSelect) FontWeight.SemiBold else FontWeight.Normal
                    )
                }
            }
            val width = px2Dp(textWidthPx.value)
            // Each title takes its text width plus 15 dp padding on each side, 30 dp in all, so
            // the start padding skips the first title's left padding and then selectIndex whole
            // titles. With width 40 dp and index 2, the start is 15 + 60 + 80 = 155 dp. The inner
            // 3 dp horizontal padding then shortens the visible line to 34 dp.
            Divider(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .padding(start = 15.dp + 30.dp * selectIndex.value + width * selectIndex.value)
                    .width(width)
                    .padding(horizontal = 3.dp, vertical = 0.dp)
                    .clip(RoundedCornerShape(10.dp)),
                color = Color(activity.themeColor),
                thickness = 2.dp,
            )
        }
    }
}
