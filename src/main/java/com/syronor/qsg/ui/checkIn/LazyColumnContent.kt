/*
 * Fills a lazy list with one row per CheckInListMultiBean. The class is a function object that
 * callers apply to a LazyListScope. Entries that carry a bean become clipped, fixed-height
 * swipeable item views. Entries without a bean show only their title. Every row sends clicks to
 * CheckInItemClick, while the swipe content gets a SwipeItemContentLambda that shares the same
 * bubbleStates list and view model.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel

internal class LazyColumnContent(
    private val list: List<CheckInListMultiBean>,
    private val myContext: Context,
    private val checkInVM: CheckInViewModel,
    private val bubbleStates: SnapshotStateList<CheckInComposeView.BubbleState>,
) : (LazyListScope) -> Unit {
    /**
     * The receiver is named ColumnScope but is the LazyListScope passed in by whoever applies this
     * object; items are added only through it.
     */
    override fun invoke(ColumnScope: LazyListScope) {
        // itemsIndexed supplies the position so the final entry can be detected below; an empty
        // list adds no items and therefore no trailing spacer.
        ColumnScope.itemsIndexed(list) { index, bean ->

            val interactionSource = remember { MutableInteractionSource() }

            // Passing a null indication suppresses the visual press feedback, and the remembered
            // interaction source keeps one instance per item across recompositions.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = CheckInItemClick(myContext, bean)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {


                //需要内容
                if (bean.bean != null) {

                    // Padding comes before height, so each swipeable row occupies 5 + 64 + 5 =
                    // 74dp, and its content is clipped to 12dp rounded corners.
                    Box(modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 5.dp)
                        .height(64.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.TopStart) {
                        CheckInComposeView.SwipeAbleItemViewContent(
                            bean,
                            checkInVM,
                            SwipeItemContentLambda(
                                bean,
                                myContext,
                                bubbleStates,
                                checkInVM
                            )
                        )
                    }


                } else {
                    // A null or empty title renders nothing, which leaves the row with no content.
                    if (bean.title.isNullOrEmpty().not()) {
                        Text(
                            text = bean.title ?: stringResource(R.string.finished),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            color = Color(0xFF23262B),
                            textAlign = TextAlign.Start,
                        )
                    }
                }
            }

            // Bottom space after the last item
            if (index == list.size - 1) {
                // With five entries, only index 4 matches size - 1, so the 120dp spacer appears
                // once, below the final row.
                Spacer(modifier = Modifier.requiredHeight(120.dp))
            }
        }
    }

}
