/*
 * Shows a numbered list of Event items from the schedule view model, where a tap marks an item
 * finished or unfinished. ContentMiniEvent filters and sorts the observed events and passes shared
 * states into a ComposeView, which shows empty, loading or list content. MiniEventComposable lays
 * out the progress count, the list and the star button, and EventItem draws each card. A tap on an
 * unfinished card plays a star animation whose end sets finishWork to 1 and calls refresh; a tap
 * on a finished card sets it back to 0 and calls refresh at once. Card taps do nothing while the
 * edit flag is on.
 */
package com.syronor.qsg.ui.miniEvent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.toColor

/**
 * Holds no fields of its own; screen state lives in remember blocks and in the view models.
 */
object AdapterMiniEvent {

    @Composable
    fun ContentMiniEvent(baseVM: ScheduleViewModel2) {
        // This edit flag is passed by reference to the list, the star button and every card, and
        // it is also written from baseVM.miniEventEdit below.
        val isEdit = remember {
            mutableStateOf(false)
        }
        val miniEvents = remember {
            mutableStateOf<List<Event>>(ArrayList())
        }
        val showProgress = remember {
            mutableStateOf(false)
        }
        val showEmpty = remember {
            mutableStateOf(true)
        }
        // The factory builds the ComposeView once, but its setContent lambda reads these
        // MutableStates, so it recomposes when they change. showProgress takes precedence over
        // showEmpty, and the list shows only when both are false.
        AndroidView(
            factory = miniEventFactory@{
                ComposeView(it).apply {
                    setContent {
                        if (showProgress.value) {
                            LoadingContent()
                        } else {
                            if (showEmpty.value) {
                                EmptyContent()
                            } else {
                                MiniEventComposable(miniEvents.value, isEdit, showEmpty)
                            }
                        }
                    }
                }
            },
            update = miniEventUpdate@{
                // update runs again whenever showEmpty changes because it reads it here, so the
                // host view is enabled only while the empty content is showing.
                it.isEnabled = showEmpty.value
            }
        )

        // observeAsState gives null until the LiveData has a value, which the null check below
        // covers.
        val miniEventsPo = baseVM.getEvents.observeAsState()
        val miniEventsTemp = ArrayList<Event>()
        // only the mini event page style collects events
        if (miniEventsPo.value != null && miniEventsPo.value!!.size > 0 && MmkvUtils.currentPageStyle == 1) {
            miniEventsPo.value?.let {
                it.forEach {
                    // Anything in the observed list that is not an Event is skipped.
                    if (it is Event) {
                        miniEventsTemp.add(it)
                    }
                }
            }
        }
        // Finished events (finishWork 1) sort ahead of unfinished ones (0), and the stable sort
        // keeps each group in the view model's order; finishWork values [0,1,0,1] become
        // [1,1,0,0].
        miniEvents.value = miniEventsTemp.sortedByDescending { it.finishWork }
        // Overwritten with the view model's miniEventEdit on every recomposition here, and false
        // until that LiveData emits.
        isEdit.value =
            baseVM.miniEventEdit.observeAsState(initial = false).value
        // This runs on every recomposition, so showEmpty follows whether the list is empty,
        // overriding whatever the star button set.
        showEmpty.value = miniEvents.value.isEmpty()
    }

    @Composable
    private fun EmptyContent() {
        // A centered placeholder with a 180dp image above the no-items message, shown while the
        // filtered list is empty.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.mipmap.nor_event),
                contentDescription = null,
                modifier = Modifier.size(180.dp)
            )
            Text(
                text = stringResource(id = R.string.msg_have_no_minimal_items_yet),
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

    @Composable
    private fun LoadingContent() {
        // Centers a single Text with an empty string, so the loading state shows nothing visible.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "",
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

    @Composable
    private fun MiniEventComposable(
        miniEvents: List<Event>,
        isEdit: MutableState<Boolean>,
        showEmpty: MutableState<Boolean>
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (list, addEvent) = createRefs()
            // Progress is drawn first and has no constraints, so its full-size box sits at the
            // top-left, under the list and star drawn after it.
            Progress(miniEvents)
            ConstraintLayout(
                modifier = Modifier
                    .padding(top = 20.dp, bottom = 30.dp)
                    .constrainAs(list) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        // fillToConstraints stretches the list area from the parent's top to its
                        // bottom, so the LazyColumn scrolls inside that height instead of growing
                        // past it.
                        height = Dimension.fillToConstraints
                    }) {
                // Outside edit mode the list fades in or out over 800ms as showEmpty flips. The
                // first AnimatedVisibility has empty content, so only a transparent fade shows
                // while showEmpty is true. In edit mode the same list appears without a fade.
                if (!isEdit.value) {
                    AnimatedVisibility(
                        showEmpty.value,
                        enter = fadeIn(animationSpec = tween(durationMillis = 800)),
                        exit = fadeOut(animationSpec = tween(durationMillis = 800)),
                        modifier = Modifier
                            .background(Color.Transparent)
                    ) {}
                    AnimatedVisibility(
                        !showEmpty.value,
                        enter = fadeIn(animationSpec = tween(durationMillis = 800)),
                        exit = fadeOut(animationSpec = tween(durationMillis = 800)),
                    ) {
                        LazyColumn {
                            // Items are keyed only by position, so index is the place in the
                            // sorted list and becomes the card's number.
                            items(miniEvents.size) { index ->
                                val event = miniEvents[index]
                                MiniEventItem(index, event, isEdit)
                            }
                        }
                    }
                } else {
                    LazyColumn {
                        items(miniEvents.size) { index ->
                            val event = miniEvents[index]
                            MiniEventItem(index, event, isEdit)
                        }
                    }
                }
            }
            // The selected star icon marks edit mode. A tap flips the edit flag and sets showEmpty
            // from whether the list is empty.
            Image(painter = painterResource(if (isEdit.value) R.drawable.ic_mine_event_star_sel else R.drawable.ic_mine_event_star),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(addEvent) {
                        // Pinned 30dp from the right edge and 50dp from the bottom, drawn over the
                        // list.
                        end.linkTo(parent.end, margin = 30.dp)
                        bottom.linkTo(parent.bottom, margin = 50.dp)
                    }
                    .size(38.dp)
                    .clickable {
                        isEdit.value = !isEdit.value
                        showEmpty.value = miniEvents.isEmpty()
                    })
        }
    }

    @Composable
    private fun MiniEventItem(
        index: Int,
        event: Event,
        isEdit: MutableState<Boolean>,
    ) {
        // Each card gets its own ConstraintLayout, so the star image inside EventItem can overlap
        // the card.
        ConstraintLayout(modifier = Modifier) {
            EventItem(index, event, isEdit)
        }
    }

    //事件卡片条目
    @Composable
    private fun EventItem(
        index: Int, event: Event, isEdit: MutableState<Boolean>
    ) {
        // The card color comes from the event's classification row through DBOpenHelper and is
        // looked up on every composition of the card; toColor turns the stored value into what
        // Color takes.
        val color =
            DBOpenHelper.getInstance().getClassficationByID(event.classifyID).color
        val bgColor = Color(color.toColor())
        // Unfinished events get the animated card, and any other finishWork value draws the filled
        // card in the else branch.
        if (event.finishWork == 0) {
            val star = remember {
                mutableStateOf(false)
            }
            val imageSize = remember {
                mutableStateOf(0.dp)
            }
            // When the effect below fires, imageSize goes from 0dp to 28dp over 800ms, so the star
            // grows from nothing.
            val targetSizeatcion = animateDpAsState(
                targetValue = imageSize.value,
                animationSpec = tween(
                    /* 动画时长 */
                    durationMillis = 800
                )
            )
            val alphaValue = remember {
                mutableStateOf(1.0f)
            }
            // Alpha waits 400ms and then fades from 1 to 0 over 800ms, so it ends about 1200ms
            // after the tap, after the 800ms size and color tweens. It is the only animation here
            // with a listener, so the finish is committed only once the star has fully faded.
            val alphaAnimation = animateFloatAsState(
                targetValue = alphaValue.value,
                animationSpec = tween(
                    /* 动画时长 */
                    durationMillis = 800,
                    /* 动画开始前的延迟值 */
                    delayMillis = 400
                ),
                finishedListener = {
                    // the star has faded out: the event counts as done
                    star.value = false
                    event.finishWork = 1
                    refresh()
                }
            )
            // The card starts with white fill, grey text and a light grey border; the effect below
            // retargets all three to the finished look.
            val bgColorValue = remember {
                mutableStateOf(Color.White)
            }
            val animationBgColor =
                animateColorAsState(
                    targetValue = bgColorValue.value,
                    animationSpec = tween(
                        durationMillis = 800
                    )
                )
            val textColorValue = remember {
                mutableStateOf(Color(0xFF7F838A))
            }
            val animationTextColor =
                animateColorAsState(
                    targetValue = textColorValue.value,
                    animationSpec = tween(
                        durationMillis = 800
                    )
                )
            val borderColorValue = remember {
                mutableStateOf(Color(0xFFE1E3E6))
            }
            val animationBorderColor =
                animateColorAsState(
                    targetValue = borderColorValue.value,
                    animationSpec = tween(
                        /* 动画时长 */
                        durationMillis = 800
                    )
                )
            // Border and background share the same 10dp rounded shape, and clip comes before
            // clickable so the ripple stays inside the corners.
            Box(modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .height(28.dp)
                .border(1.dp, animationBorderColor.value, RoundedCornerShape(10.dp))
                .background(animationBgColor.value, RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .clickable {
                    // The tap is ignored in edit mode and once finishWork is no longer 0, so a
                    // running animation cannot be restarted.
                    if (!isEdit.value && event.finishWork == 0) {
                        star.value = true
                    }
                },
                contentAlignment = Alignment.Center
            ) {
                // For index 0 and title "Read" this reads "1.Read"; a long title is cut to one
                // line with an ellipsis.
                Text(
                    text = "${index + 1}.${event.title}",
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = animationTextColor.value,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The image has no constraints, so it is placed at the top-left of the item's
            // ConstraintLayout, over the card; its size and alpha follow the two animations.
            if (star.value) {
                Image(
                    painter = painterResource(id = R.drawable.ic_star),
                    contentDescription = null,
                    modifier = Modifier.size(targetSizeatcion.value),
                    alpha = alphaAnimation.value
                )
            }
            // starts the finish animation once the star is shown
            LaunchedEffect(key1 = star.value) {
                // The effect is keyed on star, so it runs again when star flips. Only the true
                // case sets targets, so the reset to false in the finished listener leaves them
                // unchanged.
                if (star.value) {
                    imageSize.value = 28.dp
                    alphaValue.value = 0f
                    bgColorValue.value = bgColor
                    textColorValue.value = Color.White
                    borderColorValue.value = bgColor
                }
            }
        } else {

            // A finished card is filled with the category color and has no border and no
            // animation.
            Box(modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .height(28.dp)
                .background(bgColor, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp)
                .clickable {
                    // Outside edit mode a tap undoes the finish at once by setting finishWork to 0
                    // before refresh.
                    if (!isEdit.value) {
                        event.finishWork = 0
                        refresh()
                    }
                },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "${index + 1}.${event.title}",
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }


    @Composable
    private fun Progress(miniEvents: List<Event>) {
        // Any nonzero finishWork counts as finished, matching the sort; for example, 5 events with
        // 2 finished give "2/5".
        val finishProgress = miniEvents.filter { it.finishWork != 0 }.size
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // finished / total
            Text(
                text = "$finishProgress/${miniEvents.size}",
                fontSize = 14.sp
            )
        }
    }

    /**
     * Callers change event.finishWork in place and then call this. It only sets refresh on
     * MainActivity.baseViewModel to true, and nothing in this object reads that flag.
     */
    fun refresh() {
        MainActivity.baseViewModel.refresh.run {
            value = true
        }
    }
}
