/*
 * Shows a scrollable list of text rows in which a long press starts a vertical drag: the held row
 * is blanked in place and a red box follows the finger over the list. Each row's drag callbacks
 * write shared state (the dragged index and the accumulated offset). On recomposition the outer
 * code reads that state and swaps the dragged entry with its neighbour once the offset passes one
 * row height plus spacing, then resets the offset. The row size is measured from the first
 * laid-out row and kept in a file-level variable that both the swap threshold and the overlay
 * placement read.
 */
package com.syronor.qsg.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.syronor.qsg.util.px2Dp
import kotlin.math.roundToInt

/**
 * Size in pixels of one row, including its inner padding but not the 10.dp top spacing; it stays
 * Size.Zero until a row is laid out.
 */
private var itemSize: Size = Size.Zero

@Composable
fun LazyColumnAndDragItem() {
    // Runs when the screen enters composition, so the next laid-out row measures the size again.
    remember { itemSize = Size.Zero }
    var items by remember { mutableStateOf(listOf("Item 1", "Item 2", "Item 3", "Item 4",
        "Item 1", "Item 2", "Item 3", "Item 4",
        "Item 1", "Item 2", "Item 3", "Item 4",
        "Item 1", "Item 2", "Item 3", "Item 4")) }
    // Position of the row being dragged; -1 means no drag, and the overlay is drawn only while it
    // is 0 or more.
    var draggingIndex by remember { mutableStateOf(-1) }
    // Vertical drag distance in pixels since the drag started or since the last swap; only y
    // changes.
    var offset by remember { mutableStateOf(Offset.Zero) }
    val listState = rememberLazyListState()

    Box( contentAlignment = Alignment.TopStart) {
        // 实际的LazyColumn
        LazyColumn(state = listState) {
            itemsIndexed(items) { index, item ->

                Box(
                    modifier =  Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth()
                        .onGloballyPositioned {
                            // Only the first measurement is kept, so every row is assumed to have
                            // the same size.
                            if (itemSize.isEmpty()) {
                                itemSize = it.size.toSize()
                            }
                        }
                        .pointerInput(Unit) {
                            // Recording the index lets the dragged row render transparent and
                            // blank while the overlay stands in for it; ending or cancelling
                            // clears both values.
                            detectDragGesturesAfterLongPress(
                                onDragStart = {
                                    draggingIndex = index
                                },

                                onDragEnd = {
                                    draggingIndex = -1
                                    offset = Offset.Zero
                                },
                                onDragCancel = {
                                    draggingIndex = -1
                                    offset = Offset.Zero
                                },

                                onDrag = { _, dragAmount ->
                                    offset = Offset(offset.x, offset.y + dragAmount.y)
                                },

                            )
                        }
                        .background(
                            color = if (index == draggingIndex) Color.Transparent else Color.Green
                        )
                        .padding(16.dp)
                ) {
                    Text(if(index == draggingIndex) ("") else item)
                }
            }
        }

        // 拖动的项
        if (draggingIndex >= 0) {
            // Used to turn the list position into an on-screen row slot for the overlay.
            val firstVisibleItemIndex by remember {
                derivedStateOf { listState.firstVisibleItemIndex }
            }
            val padding = 10f
            // The 10 spacing is in dp, so it is scaled to pixels to compare with the pixel offset;
            // for example, with a row height of 100px and a density of 2, a swap needs more than
            // 120px of drag.
            val density = LocalDensity.current.density

            // 移动项目
            if (offset.y > (itemSize.height) + padding * density) {

                // Swaps on a copy and assigns a new list, so the state change triggers
                // recomposition; at the last row getOrNull returns null and nothing moves.
                val mutableList = items.toMutableList()
                val draggedItem = mutableList.getOrNull(draggingIndex)
                val neighbourItem = mutableList.getOrNull(draggingIndex + 1)
                if (draggedItem != null && neighbourItem != null) {
                    mutableList[draggingIndex] = neighbourItem
                    mutableList[draggingIndex+1] = draggedItem
                    items = mutableList
                    draggingIndex++
                    offset = Offset.Zero  // Reset offset after moving
                }
            }
            // Mirror of the downward case; at index 0 the neighbour is null and the item stays
            // put.
            if (offset.y < -((itemSize.height) + padding * density)) {
                val mutableList = items.toMutableList()
                val draggedItem = mutableList.getOrNull(draggingIndex)
                val neighbourItem = mutableList.getOrNull(draggingIndex - 1)
                if (draggedItem != null && neighbourItem != null) {
                    mutableList[draggingIndex] = neighbourItem
                    mutableList[draggingIndex-1] = draggedItem
                    items = mutableList
                    draggingIndex--
                    offset = Offset.Zero  // Reset offset after moving
                }
            }

            // Each slot is a row height plus 10.dp of spacing. For example, a 50dp row at index 3
            // with the first visible index at 1 gives 60 × 2 + 10 = 130dp, and rows above the
            // viewport clamp to 0.
            val overlayTop = (((itemSize.height).px2Dp() + padding.dp) * (draggingIndex-firstVisibleItemIndex) + padding.dp).coerceAtLeast(0.dp)
            Box(
                modifier = Modifier
                    .padding(top = overlayTop)
                    .size(itemSize.width.px2Dp(), itemSize.height.px2Dp())
                    .offset {
                        // Subtracting the scroll offset of the first visible item keeps the
                        // overlay aligned when that row is partly scrolled out.
                        IntOffset(
                            offset.x.roundToInt(),
                            (offset.y - listState.firstVisibleItemScrollOffset).roundToInt(),
                        )
                    }
                    .background(Color.Red)
            ) {
            }

        }
    }

}
