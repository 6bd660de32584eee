package com.syronor.qsg.ui.checkIn

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class CheckInEditDialog : BottomSheetDialogFragment() {
    /**
     * The starting icon name. The header image, the initial scroll position and the tint all look
     * this value up among the iconResourceMap keys.
     */
    val iconCheckLD = mutableStateOf("HTDrinkWater")

    @Composable
    fun IconContent() {
        val context = LocalContext.current
        // This is computed at composition time. The header click works out the index again,
        // because iconCheckLD can change after this value was taken.
        val selectedIndex = CheckInConstant.iconResourceMap.keys.indexOf(iconCheckLD.value)
        // indexOf returns -1 when the current name is not a key, so the list starts at item 0 in
        // that case. The initial index only applies when the state is first remembered.
        val listState = rememberLazyListState(initialFirstVisibleItemIndex = if (selectedIndex >= 0) selectedIndex else 0)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Taps on the header are ignored while the row is still scrolling, so two scroll
            // animations never overlap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            if (listState.isScrollInProgress) return@clickable
                            // 独立计算当前选中位置（每次点击时重新计算）
                            val currentIndex = CheckInConstant.iconResourceMap.keys
                                .indexOf(iconCheckLD.value).coerceAtLeast(0)
                            // 增加变量打印
                            Log.d(
                                TAG,
                                "图标选择位置计算 - iconCheckLD: ${iconCheckLD.value}, 当前索引: $currentIndex"
                            )
                            CoroutineScope(Dispatchers.Main).launch {
                                // Scroll first, then yield one frame so that layoutInfo describes
                                // the layout after the scroll. The item is then looked up by
                                // index, and onCurItemClick runs only if that item is among the
                                // visible items. If it is not visible, the tap does nothing.
                                listState.animateScrollToItem(currentIndex)
                                yield()
                                val iconItem = listState.layoutInfo.visibleItemsInfo
                                    .find { it.index == currentIndex }
                                Log.d(TAG, "scroll find item by index, item: $iconItem")
                                Log.d(TAG, "set cur item clickable re")
                                iconItem?.let {
                                    onCurItemClick(
                                        context = context,
                                        curNote = iconCheckLD.value
                                    )
                                }
                            }
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.msg_icon),
                    modifier = Modifier.weight(1f).wrapContentHeight(),
                    color = Color(0xFF23262B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )
                // A name with no entry in the map falls back to resource id 0.
                val selectedIconResId = CheckInConstant.iconResourceMap[iconCheckLD.value] ?: 0
                Image(
                    painter = painterResource(id = selectedIconResId),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp, 32.dp)
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp, 16.dp)
                )
            } // end Row
            LazyRow(state = listState) {
                // Items follow the key iteration order of iconResourceMap. The indexOf calls above
                // use that same order, so an index found there points at the matching item here.
                val icons = CheckInConstant.iconResourceMap.keys.toMutableList()
                itemsIndexed(icons) { _, iconName ->
                    val isSelected = iconName == iconCheckLD.value
                    // Only the icon matching iconCheckLD gets the green tint. The others keep
                    // their own colours.
                    val colorFilter = if (isSelected) ColorFilter.tint(
                        Color(
                            0xFF009401
                        )
                    ) else null
                    // Tapping an icon only updates iconCheckLD. The header image and the tints
                    // follow from that state change.
                    Box(
                        modifier = Modifier
                            .padding(vertical = 12.dp, horizontal = 7.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .size(48.dp)
                            .background(Color.White)
                            .clickable(
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() },
                                onClick = {
                                    iconCheckLD.value = iconName
                                }
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Image(
                            painter = painterResource(id = CheckInConstant.iconResourceMap[iconName] ?: 0),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                            colorFilter = colorFilter
                        )
                    }//end box
                } // end items
            } // end lazy row
        } // end column
    } // end comp
}//end class
