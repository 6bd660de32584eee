/*
 * Renders the check-in home list in Jetpack Compose as either an empty placeholder or a lazy
 * column of items, with floating bubble animations drawn on top. MainContent observes the view
 * model's list LiveData, passes the shared bubbleList to the list builder, and draws one
 * AnimatedBubble per entry. SwipeAbleItemViewContent wraps each item: a swipeable card that draws
 * progressBg under the caller's content, plus a delete button revealed by swiping left.
 * ItemContent keeps its check button's root position in state and passes it to its click callback.
 * Each AnimatedBubble removes its own entry from bubbleList when its animation ends.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.px2Dp
import com.syronor.qsg.util.umeng.UMEvents
import kotlin.math.roundToInt

object CheckInComposeView {

    /**
     * Screen entry point. The visibility callback runs on every recomposition of this function,
     * not only when the first visible index changes, so the receiver may get the same value many
     * times in a row.
     */
    @Composable
    fun MainContent(checkInVM: CheckInViewModel, firstItemVisibleCallback: (Boolean) -> Unit) {
        // A snapshot list kept across recompositions, so adding or removing a BubbleState
        // recomposes the overlay loop below.
        val bubbleList = remember { mutableStateListOf<BubbleState>() }
        val mCheckInMainPageListLiveData = checkInVM.mCheckInMainPageListLiveData.observeAsState()
        val context = LocalContext.current
        val listState = rememberLazyListState()
        // derivedStateOf means scrolling inside the same first item does not recompose this scope;
        // only a change of index does.
        val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
        firstItemVisibleCallback(firstVisibleItemIndex == 0)
        // Before the LiveData emits, its value is null; that case is treated like an empty list
        // and shows EmptyContent.
        val list = mCheckInMainPageListLiveData.value ?: arrayListOf()

        if (list.isEmpty()) {
            EmptyContent()
        } else Box(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp)) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
            ) {
                mainContentItems(list, context, checkInVM, bubbleList)
            }
            // The bubbles are placed after the LazyColumn, so they are drawn above it in the Box.
            // key(it) ties each AnimatedBubble's remembered animation state to its BubbleState, so
            // removing an earlier entry does not restart the later ones.
            bubbleList.forEach {
                key(it) {
                    // When the animation finishes, the entry is removed with List.remove. That
                    // uses data-class equality, so it removes the first entry equal to this one.
                    AnimatedBubble(
                        size = it.size,
                        bubbleState = it,
                        stopListener = {
                            bubbleList.remove(it)
                        },
                        animateView = {
                            bubbleContent(it)
                        }
                    )
                }
            }
        }


    }

    /**
     * Draws the card's progress fill at the measured container size in pixels. For example, at
     * density 3 with parentWidth 1000 px and 2 of 5 check-ins done, progress is 0.4 and barWidth
     * is 400 px. Because 400 is larger than 54 px (18 dp), 33 px (11 dp) is taken off, giving 367
     * px. The 11 dp arc image then brings the visible fill back to 400 px.
     */
    @Composable
    fun progressBg(multiBean: CheckInListMultiBean, parentWidth: Int, parentHeight: Int) {
        val bean = multiBean.bean
        // Finished items are always full. Unfinished items get a partial value only when unitFre >
        // 1 and there is a repeatBean with checkInTotal > 1. Every other case stays at 0, and then
        // neither the trim nor the arc is applied.
        var progress = if (multiBean.isFinish) 1.0f else 0f
        if (!multiBean.isFinish) {
            val repeatBean = multiBean.repeatBean
            if (bean!!.unitFre > 1) {
                if (repeatBean != null) {
                    if (repeatBean.checkInTotal > 1) {
                        progress = (repeatBean.checkInCount * 1.0f) / repeatBean.checkInTotal
                    }
                }
            }
        }
        var barWidth = parentWidth * progress
        // The trim is skipped when the bar is 18 dp or narrower, so a very short bar is not cut
        // down to almost nothing before the arc is added.
        if (!multiBean.isFinish && progress > 0f) {
            if (barWidth > DensityUtil.dip2px(18f))
                barWidth -= DensityUtil.dip2px(11f).toFloat()
        }
        // Converted to pixels here and passed to progressBgDraw together with progress.
        val roundRadius = DensityUtil.dip2px(12f)
        val barHeight = parentHeight
        // The pixel height is turned back into dp, so the canvas and the arc image both match the
        // measured card height.
        val barHeightDp = DensityUtil.px2dip(barHeight.toFloat())
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Canvas(modifier = Modifier
                .size(DensityUtil.px2dip(barWidth).dp, barHeightDp.dp), onDraw = {
                progressBgDraw(multiBean, roundRadius, progress)
            })
            //draw bar shape arc
            if (!multiBean.isFinish && progress > 0f) {
                // The arc sits right after the canvas in the Row and has the same 11 dp width that
                // was trimmed off above. It is tinted with the backColorMap entry for the item's
                // icon; if there is no entry, Color(0) is used.
                Image(
                    painter = painterResource(id = R.drawable.img_checkin_fragment_arc),
                    contentDescription = null,
                    modifier = Modifier
                        .size(11.dp, barHeightDp.dp),
                    colorFilter = ColorFilter.tint(
                        Color(
                            CheckInConstant.backColorMap[bean?.icon]?.toInt() ?: 0
                        )
                    )
                )
            }
        }
    }

    /**
     * One row of the list: icon, title, a status line, and a check button that reports where it
     * sits on screen.
     */
    @Composable
    fun ItemContent(listBean: CheckInListMultiBean, onClick: (Offset) -> Unit) {
        val context = LocalContext.current
        // A missing bean falls back to empty strings, so the row still composes and an empty ID is
        // passed to openCheckIn.
        val checkInID = listBean.bean?.checkInID ?: ""
        val icon = listBean.bean?.icon ?: ""
        val title = listBean.bean?.title ?: ""
        // For finished items, repeatType 1 or 3 with random > 0 picks the weekly or monthly text;
        // anything else shows total days. For example, repeatType 1, random 3,
        // alreadyFinishNumberForWeek 2 and alreadyFinishNumber 15 format msg_check_in_this_week
        // with "2/3" and 15.
        val desc: String = if (listBean.isFinish) {
            if (listBean.bean?.repeatType == 1 && (listBean.bean?.random ?: 0) > 0) {
                String.format(
                    stringResource(id = R.string.msg_check_in_this_week),
                    "${listBean.alreadyFinishNumberForWeek}/${listBean.bean?.random ?: 1}",
                    listBean.alreadyFinishNumber
                )
            } else if (listBean.bean?.repeatType == 3 && (listBean.bean?.random ?: 0) > 0) {
                String.format(
                    stringResource(id = R.string.msg_check_in_this_month),
                    "${listBean.alreadyFinishNumberForMonth}/${listBean.bean?.random ?: 1}",
                    listBean.alreadyFinishNumber
                )
            } else String.format(
                stringResource(id = R.string.msg_checked_in_days),
                listBean.alreadyFinishNumber
            )
        } else {
            // For unfinished multi-count items (unitFre > 1), the status shows progress within the
            // period. With unitFre 4 and no usable repeatBean, this gives "<finished> 0/4". If
            // unitFre is 1 or less, the total-days text is used.
            val unitFre = listBean.bean?.unitFre
            if (unitFre != null && unitFre > 1) {
                val repeatBean = listBean.repeatBean
                if (repeatBean != null && repeatBean.checkInTotal > 1) {
                    "${stringResource(id = R.string.finished)} ${repeatBean.checkInCount}/${repeatBean.checkInTotal}"
                } else {
                    "${stringResource(id = R.string.finished)} 0/$unitFre"
                }
            } else {
                String.format(
                    stringResource(id = R.string.msg_checked_in_days),
                    listBean.alreadyFinishNumber
                )
            }
        }
        // Holds the check button's root position from the most recent layout. The click lambda
        // reads it when tapped, so it reflects the current scroll position.
        val (offset, setOffset) = remember {
            mutableStateOf(Offset.Zero)
        }
        val interactionSource = remember { MutableInteractionSource() }
        // A tap anywhere on the row opens the check-in through openCheckIn. indication = null
        // turns off the ripple.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        openCheckIn(context, checkInID)
                    }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The drawable is chosen by the icon key, with 0 used when the key is not in
            // iconResourceMap.
            Image(
                painter = painterResource(
                    id = CheckInConstant.iconResourceMap[icon] ?: 0
                ),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            Column(modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp)) {
                Text(
                    title.trimEnd(),
                    color = Color(0xFF23262B),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    desc.trimStart(),
                    color = Color(0x8023262B),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            // This shadows the row's interaction source. Because this clickable is nested inside
            // the row's clickable, a tap on the button goes to onClick and not to openCheckIn.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onClick(offset) })
                    .onGloballyPositioned {
                        // Runs after every layout pass, so the stored position follows the item as
                        // the list scrolls.
                        setOffset(it.positionInRoot())
                    }
            ) {
                // For finished items, a white 32 dp circle is drawn first and the theme-tinted
                // finish icon is drawn over it. Unfinished items show the plain button image with
                // no tint.
                if (listBean.isFinish) Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(Color.White, shape = CircleShape)
                )
                Image(
                    painter = painterResource(id = if (listBean.isFinish) R.drawable.icon_checkin_fragment_finish else R.drawable.check_in_work_btn_nor),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    colorFilter = if (listBean.isFinish) ColorFilter.tint(
                        Color(getThemeColor())
                    ) else null
                )
            }
        }
    }

    /**
     * Placeholder shown by MainContent when the list is null or empty: an illustration with two
     * lines of text below it.
     */
    @Composable
    fun EmptyContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 70.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.mipmap.nor_event),
                contentDescription = null,
                modifier = Modifier.size(180.dp)
            )
            Text(
                text = stringResource(R.string.msg_view_first_remind_title),
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
            Spacer(modifier = Modifier.requiredHeight(10.dp))
            Text(
                text = stringResource(R.string.msg_view_second_remind_title),
                color = Color(0xFF7F838A),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

    /**
     * Draws one bubble at bubbleState.offset and runs its animation. All timing and sequencing
     * come from animateBubble, which writes the four state holders below and calls stopListener
     * when done.
     */
    @Composable
    private fun AnimatedBubble(
        size: Dp,
        bubbleState: BubbleState,
        stopListener: () -> Unit,
        animateView: @Composable () -> Unit
    ) {
        // Starts hidden, so nothing is drawn until animateBubble sets visible.
        val visible = remember {
            mutableStateOf(false)
        }
        val scaleFactor = remember {
            mutableStateOf(0.8f)
        }
        val alphaFactor = remember {
            mutableStateOf(0f)
        }
        val movementVerticalDistance = remember {
            mutableStateOf(0.dp)
        }
        val maxMovementDistance = 50.dp //max bubble upgrade height
        // The scale animation is slower (500 ms) only when its target is exactly 1.1f; every other
        // target animates in 300 ms.
        val scaleTransition = animateFloatAsState(
            targetValue = scaleFactor.value,
            animationSpec = tween(
                durationMillis = if (scaleFactor.value == 1.1f) 500 else 300, // 动画时长
                delayMillis = 0, // 动画延时
                easing = FastOutSlowInEasing
            )
        )
        val movementTransition = animateDpAsState(
            targetValue = movementVerticalDistance.value,
            animationSpec = tween(300) // 动画时长
        )
        val alphaTransition = animateFloatAsState(
            targetValue = alphaFactor.value,
            animationSpec = tween(300) // 动画时长
        )
        if (visible.value) {
            // The pixel offset is turned into dp padding, and the start is moved left by a third
            // of the bubble size. The alpha is inverted, so an alphaFactor of 0 is fully opaque
            // and 1 is invisible. The negative y offset lifts the bubble as
            // movementVerticalDistance grows toward maxMovementDistance.
            Row(
                modifier = Modifier
                    .padding(
                        start = px2Dp(bubbleState.offset.x) - size / 3,
                        top = px2Dp(bubbleState.offset.y)
                    )
                    .size(size)
                    .graphicsLayer(
                        scaleX = scaleTransition.value,
                        scaleY = scaleTransition.value,
                        alpha = 1 - alphaTransition.value
                    )
                    .offset(y = -movementTransition.value),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                animateView()
            }
        }
        // The constant key means the effect runs once each time this bubble enters composition.
        // MainContent keys bubbles by their state, so each new bubble gets its own run.
        LaunchedEffect(key1 = true) {
            animateBubble(
                visible = visible,
                duration = 500,
                maxMovementDistance = maxMovementDistance,
                scaleFactor = 0.8f,
                step = 300,
                finishListener = stopListener,
                scaleFactorState = scaleFactor,
                movementVerticalDistance = movementVerticalDistance,
                alphaFactor = alphaFactor
            )
        }
    }

    /**
     * 侧滑删除列表项
     * */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun SwipeAbleItemViewContent(
        multiBean: CheckInListMultiBean,
        checkInVM: CheckInViewModel,
        itemContent: @Composable () -> Unit
    ) {
        // Both values start at 0, so on the first frame progressBg draws a zero-width bar. The
        // onGloballyPositioned callback below then fills them in and causes a recomposition.
        val parentWidth = remember { mutableStateOf(0) }
        val parentHeight = remember { mutableStateOf(0) }
        val containerHeight = 64.dp
        val deleteCheckInProjectWidth = 80.dp
        val spacing = 10.dp
        // The open distance is the button width plus the gap. At density 3 this is 90 dp × 3 = 270
        // px.
        val swipeButtonsWidthPx = with(LocalDensity.current) {
            (deleteCheckInProjectWidth + spacing).toPx()
        }
        val swipeState = rememberSwipeableState(Status.CLOSE)
        // Closed rests at offset 0 and open at the negative button width, so the card can only be
        // dragged to the left.
        val anchors = mapOf(
            0f to Status.CLOSE,
            -swipeButtonsWidthPx to Status.OPEN,
        )
        // A drag has to cover 70% of the distance between anchors before release settles on the
        // other state. In the 270 px example above, that is 189 px.
        val thresholds = { _: Status, _: Status ->
            FractionalThreshold(0.7f)
        }
        val currentItemOpenState = remember {
            mutableStateOf(false)
        }
        // The effect restarts whenever currentItemOpenState changes, and swipeStateSync then
        // brings the swipe state in line with that flag.
        LaunchedEffect(key1 = currentItemOpenState.value, block = {
            swipeStateSync(currentItemOpenState, swipeState)
        })
        // Keyed on currentValue, so the analytics event fires once each time the item settles in
        // OPEN, not on every drag frame.
        LaunchedEffect(key1 = swipeState.currentValue) {
            if (swipeState.currentValue == Status.OPEN) {
                UMEvents.operationalBehavior(3, 7)
            }
        }
        Box(
            modifier = Modifier
                .height(containerHeight)
                .fillMaxWidth()
        ) {
            // The offset comes before swipeable in the chain, so the card and its progress bar
            // move with the drag.
            Box(
                modifier = Modifier
                    .offset { IntOffset(swipeState.offset.value.roundToInt(), 0) }
                    .swipeable(
                        state = swipeState,
                        anchors = anchors,
                        thresholds = thresholds,
                        orientation = Orientation.Horizontal
                    )
                    .fillMaxWidth()
                    .height(containerHeight)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFF0F2F5))
                    .onGloballyPositioned {
                        parentWidth.value = it.size.width
                        parentHeight.value = it.size.height
                    }
            ) {
                progressBg(multiBean, parentWidth.value, parentHeight.value)
                itemContent()
            }
            //delete btn of item
            val context = LocalContext.current
            Row(
                modifier = Modifier
                    .offset {
                        // The button's offset is the swipe offset plus its own width. When closed
                        // (offset 0), it is pushed 90 dp past the end of the card. When fully open
                        // (offset −90 dp), it lands at its end-aligned position.
                        IntOffset(
                            (swipeState.offset.value + (deleteCheckInProjectWidth + spacing).toPx()).roundToInt(),
                            0
                        )
                    }
                    .size((deleteCheckInProjectWidth + spacing), containerHeight)
                    .align(Alignment.CenterEnd)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { swipeRowClick(checkInVM, multiBean) }
                    ),
            ) {
                // The red button has its own clickable nested inside the Row's. Taps on it go to
                // swipeItemClick, so the Row's swipeRowClick only gets taps in the 10 dp gap
                // before it.
                Column(
                    modifier = Modifier
                        .padding(start = spacing)
                        .size(deleteCheckInProjectWidth, containerHeight)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFFF56868))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // The open-state flag is passed in, so the handler can change it and,
                            // through the LaunchedEffect above, close the swipe.
                            swipeItemClick(context, currentItemOpenState, checkInVM, multiBean)
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.icon_check_in_delete),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                    Text(
                        text = stringResource(R.string.msg_finish),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }

    /**
     * Data for one floating bubble. Its offset is a root position in pixels, like the one
     * ItemContent reports. Equality includes the clickListener lambda, which affects both key() in
     * MainContent and removal from bubbleList.
     */
    data class BubbleState(
        val id: String,
        val num: String,
        val size: Dp,
        val offset: Offset,
        val clickListener: () -> Unit
    )

    /**
     * The two anchor states of the swipeable card.
     */
    enum class Status { CLOSE, OPEN }

    /**
     * Converts ThemeManager.currentThemeColor to the Int form used by Color(Int) for the
     * finish-icon tint.
     */
    private fun getThemeColor() = ThemeManager.currentThemeColor.toInt()
}
