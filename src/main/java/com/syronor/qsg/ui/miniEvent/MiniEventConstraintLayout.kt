/*
 * Lays out a mini-event screen in a ConstraintLayout: a scrolling flow of event items above a
 * bottom progress strip. The list's scroll offset and the shared edit flag decide whether the
 * outer refresh is enabled. Edit mode collapses the strip and hides the tab bar. The helpers hash
 * is read before reset and compared after composing to report helper changes.
 */
package com.syronor.qsg.ui.miniEvent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ConstraintLayoutScope.MiniEventConstraintLayout(
    onHelpersChanged: () -> Unit,
    refreshLayoutEnable: MutableState<Boolean>,
    edit: MutableState<Boolean>,
    events: List<Event>
) {
    // Read before reset() so the check at the end can tell whether this composition changed the
    // helpers.
    val helpersHashCode = helpersHashCode
    reset()
    val (topBl, positionBl) = createRefs()

    val lazyState = rememberLazyListState()
    // The list holds a single item, so an offset of 0 means it is scrolled to the very top.
    val scrollOffset by remember { derivedStateOf { lazyState.firstVisibleItemScrollOffset } }
    // Refresh is allowed only at the top and outside edit mode; for example, an offset of 12
    // disables it.
    refreshLayoutEnable.value = scrollOffset == 0 && !edit.value

    LazyColumn(
        modifier = Modifier
            .padding(top = 6.dp)
            .constrainAs(ref = topBl) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                // The list stretches from the parent top to the strip's top, so it grows when the
                // strip shrinks.
                bottom.linkTo(positionBl.top)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
        , state = lazyState
    ) {
        // All events go into one item, so the FlowRow composes every event at once rather than
        // lazily.
        item {
            FlowRow{
                for (rowIndex in 0 until events.size) {
                    AdapterMiniEvent.MiniEventItem(rowIndex, events[rowIndex], edit)
                }
            }
        }
    }
    // The strip is 32dp tall, or 0dp in edit mode.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (edit.value) 0.dp else 32.dp)
            .constrainAs(ref = positionBl) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        , contentAlignment = Alignment.TopStart
    ) {
        if (!edit.value) {
            AdapterMiniEvent.Progress(events)
        }
    }

    // Keyed on the edit flag, so the tab bar toggles only when edit mode flips.
    LaunchedEffect(key1 = edit.value) {
        if (edit.value) {
            MainActivity.mainActivity.hideTabBottomView()
        } else {
            MainActivity.mainActivity.showTabBottomView()
        }
    }
    // Notify the layout when the set of helpers changed during this composition
    if (helpersHashCode != this.helpersHashCode) {
        onHelpersChanged()
    }
}
