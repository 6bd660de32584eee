/*
 * A swipe-to-reveal row: the foreground item is dragged horizontally between two anchors, and a
 * block slides in from the right edge by the same amount. The swipeable state holds the drag
 * offset. Both offset modifiers read it on each placement, and the item's modifier also copies it,
 * in pixels, into the caller's offset state. Setting restTrigger to true animates the row back to
 * State.ClOSS and then clears the trigger.
 */
package com.syronor.qsg.ui.view

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 滑动后组件
 * 如果不要改变这个初始化布局方式
 * @param blockContent 要滑出内容
 * @param itemContent 原始内容
 * @param restTrigger 外部触发恢复初始化位置
 */
@ExperimentalMaterialApi
@Composable
fun SideslipComposeView(
    itemPadding: PaddingValues = PaddingValues(0.dp),
    blockWidth: Dp = 80.dp,
    blockHeight: Dp = 64.dp,
    leftSpace: Dp = 10.dp,
    itemContent: @Composable() () -> Unit,
    blockContent: @Composable() () -> Unit,
    restTrigger: MutableState<Boolean> = mutableStateOf(false),
    offset: MutableState<Int> = mutableStateOf(0),
) {
    val density = LocalDensity.current
    // Full travel distance: with leftSpace 10dp, blockWidth 80dp and density 2, this is 180px.
    val leftPx: Float = with(density) {
        (leftSpace + blockWidth).toPx()
    }
    val sideslipState = rememberSwipeableState(State.ClOSS)
    // A negative offset means a leftward drag. Settling at -leftPx selects State.OPEN and 0
    // selects State.ClOSS.
    val anchors = mapOf(0f to State.ClOSS, -leftPx to State.OPEN)
    // 从关闭状态滑出阈值较小
    val thresholds: (State, State) -> ThresholdConfig = { from, _ ->
        if (from == State.ClOSS) {
            // Leaving State.ClOSS settles on State.OPEN after 30% of the travel (54px in the
            // example above); leaving State.OPEN needs half.
            FractionalThreshold(0.3f)
        } else {
            FractionalThreshold(0.5f)
        }
    }
    //刷新恢复初始值
    LaunchedEffect(key1 = restTrigger.value) {
        // The effect restarts whenever restTrigger.value changes, but only a true value animates.
        // Writing false afterwards lets the next true start it again.
        if (restTrigger.value) {
            //恢复初始位置
            withContext(Dispatchers.Main) {
                sideslipState.animateTo(State.ClOSS)
            }
            restTrigger.value = false
        }
    }
    Box(
        modifier = Modifier
            .padding(itemPadding)
            .height(blockHeight)
            .fillMaxWidth()
    ) {
        //可滑动的原始内容
        Box(
            modifier = Modifier
                .offset {
                    // This lambda runs at placement, so the caller's offset follows every drag and
                    // animation frame.
                    offset.value = sideslipState.offset.value.toInt()
                    IntOffset(
                        sideslipState.offset.value.toInt(),
                        0
                    )
                }
                .swipeable( //可以移动的内容
                    state = sideslipState,
                    anchors = anchors,
                    thresholds = thresholds,
                    orientation = Orientation.Horizontal,
                )
                .fillMaxWidth()
                .height(blockHeight)
                .clip(RoundedCornerShape(12.dp))//圆角

        ) {
            itemContent()
        }
        //右侧滑出的块内容
        Row(
            modifier = Modifier
                .offset {
                    // The block starts one full travel width to the right of its end-aligned slot,
                    // beyond the right edge. At offset -leftPx its shift becomes 0; at -90px it
                    // still sits 90px out.
                    IntOffset(
                        (leftSpace + blockWidth).toPx()
                            .toInt() + sideslipState.offset.value.toInt(), 0
                    )
                }
                .size(leftSpace + blockWidth, blockHeight)
                .align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The gap between the card and the block; its width is part of the swipe distance.
            Spacer(modifier = Modifier.width(leftSpace))
            blockContent()
        }
    }
}
