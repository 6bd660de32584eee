/*
 * Shows the finished and given-up events as collapsible groups in Jetpack Compose.
 * ContentFinishGiveUp uses the page style to pick one LiveData list from the shared
 * GlobalEventViewModel and hands it to ListPage. ListPage draws one ListItemHeadContent header per
 * group, and each header shows its events through ListItemContent while its own isExpanded
 * LiveData is true. Tapping an event row opens EventDetailActivity. Tapping the event's icon sets
 * finishWork to 0, passes the event to DBOpenHelper.finishEvent on the IO dispatcher and then
 * calls updateAllData. When there is no list, or the list is empty, emptyContent draws an image
 * and a message instead.
 */
package com.syronor.qsg.ui.schedule.adapter

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.BaseViewModel
import com.syronor.qsg.ui.GlobalEventViewModel
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.event.EventDetailActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds only composable functions and the ListItem model, with no state of its own; all list data
 * lives in GlobalEventViewModel.
 */
object AdapterFinishGiveUp {
    @Composable
    fun ContentFinishGiveUp(baseVM: BaseViewModel) {
        val globalEventVM = GlobalEventViewModel.getInstance()
        // Starts from the stored MmkvUtils.currentPageStyle and recomposes whenever changePage
        // emits a new style.
        val pageStyle by baseVM.changePage.observeAsState(MmkvUtils.currentPageStyle)
        // Style 4 selects the finished list and style 5 the given-up list; any other style gives
        // null, which leads to emptyContent.
        val listLD: MutableLiveData<MutableList<ListItem>>? = when (pageStyle) {
            4 -> globalEventVM.eventAllFinishListData
            5 -> globalEventVM.eventAllGiveUpListData
            else -> null
        }
        // observeAsState is called without an initial value, so it yields null until the LiveData
        // holds a list, and the empty view shows until then.
        val listValue = listLD?.observeAsState()?.value
        if (null == listLD || null == listValue) {
            emptyContent()
        } else {
            ListPage(listLD = listLD, pageStyle = pageStyle) { event ->
                globalEventVM.viewModelScope.launch(Dispatchers.IO) {
                    // finishWork is cleared on the event before it is passed to finishEvent, so
                    // the cleared value is what gets written.
                    event.finishWork = 0
                    DBOpenHelper.getInstance().finishEvent(listOf(event), true)
                    // Runs in the same coroutine after finishEvent returns, so the refreshed lists
                    // are built after the write.
                    globalEventVM.updateAllData()
                }
            }
        }
    }

    @Composable
    fun emptyContent() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.mipmap.nor_event),
                contentDescription = null,
                modifier = Modifier
                    .size(180.dp)
            )
            // The message is chosen from MmkvUtils.currentPageStyle rather than the observed
            // pageStyle: 5 gives the abandoned-tasks text, and any other value gives the
            // completed-tasks text.
            Text(
                text = when (MmkvUtils.currentPageStyle) {
                    5 -> stringResource(R.string.msg_have_not_abandoned_tasks)
                    else -> stringResource(R.string.msg_have_not_completed_tasks)
                },
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

    @Composable
    fun ListPage(listLD: MutableLiveData<MutableList<ListItem>>, pageStyle: Int, itemClick: (Event) -> Unit) {
        // The empty initial value keeps listState non-null, so a LiveData with no value takes the
        // same emptyContent path as an empty list.
        val listState by listLD.observeAsState(initial = emptyList())
        val listStateC = rememberLazyListState()
        if (listState.isEmpty()) {
            emptyContent()
        } else {
            LazyColumn(
                state = listStateC,
            ) {
                // Each ListItem is one group, drawn as a header with its events below it; the
                // index is not used.
                itemsIndexed(listState) { index, listItem ->
                    ListItemHeadContent(listItem, pageStyle, itemClick)
                }
            }
        }
    }

    @Composable
    fun ListItemHeadContent(listItem: ListItem, pageStyle: Int, itemClick: (Event) -> Unit) {
        // This is null only while isExpanded holds no value; ListItem's default LiveData starts at
        // true, so new groups open expanded.
        val expanded by listItem.isExpanded.observeAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .wrapContentHeight()
            ,verticalArrangement = Arrangement.Top
            , horizontalAlignment = Alignment.Start
        ) {
            // The header row is clickable with no ripple. The toggle turns true into false and
            // false into true, and a null value becomes true.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            listItem.isExpanded.value = expanded?.not() ?: true
                        })
                ,horizontalArrangement = Arrangement.Start
                , verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = listItem.title
                    , color = Color(0xFF23262B)
                    , fontSize = 13.sp
                    , fontWeight = FontWeight.SemiBold
                    , modifier = Modifier.weight(1f)
                )
                // Shows how many events the group holds, for example "3" for three events, whether
                // or not the group is expanded.
                Text(text = listItem.items.size.toString()
                    , color = Color(0xFF7F838A)
                    , fontSize = 13.sp
                    , fontWeight = FontWeight.Normal
                    , modifier = Modifier.padding(horizontal = 10.dp)
                )
                // The arrow is rotated 180 degrees only while expanded is exactly true.
                Image(painter = painterResource(id = R.drawable.down_ic_20)
                    , contentDescription = null
                    , modifier = Modifier
                        .rotate(if (expanded == true) 180f else 0f)
                )
            }
            // Both null and false keep the events hidden; only true shows them.
            if (expanded == true)
                ListItemContent(listItem.items, pageStyle, itemClick)
        }
    }

    @Composable
    fun ListItemContent(items: List<Event>, pageStyle: Int, itemClick: (Event) -> Unit) {
        // Copies items into a snapshot state list. The copy is remembered until the items key
        // changes, and then it is built again.
        val listState = remember(items) { mutableStateListOf(*items.toTypedArray()) }
        Column(
            modifier = Modifier
                .fillMaxWidth()
            ,verticalArrangement = Arrangement.Top
            , horizontalAlignment = Alignment.Start
        ) {
            // The outer 5dp vertical padding leaves a gap between rows outside the clipped
            // background. The inner padding is applied after the background, so it pads the
            // content inside it. Because clickable comes after that inner padding, only the area
            // inside it opens the detail screen.
            listState.forEach { event ->
                Row(
                    modifier = Modifier
                        .padding(
                            start = 0.dp, top = 5.dp, end = 0.dp, bottom = 5.dp
                        )
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(2.dp, 5.dp, 5.dp, 2.dp))
                        .background(
                            if (ThemeManager.isPureColorTheme()) Color(
                                0xFFF0F2F5
                            ) else Color(0x99FFFFFF)
                        )
                        .padding(
                            start = 5.dp, top = 5.dp, end = 15.dp, bottom = 5.dp
                        )
                        .clickable(onClick = {
                            val activity = MainActivity.mainActivity
                            val intent = Intent(activity, EventDetailActivity::class.java)
                            intent.putExtra("event", event)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            activity?.startActivity(intent)
                        })
                    ,horizontalArrangement = Arrangement.Start
                    , verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has its own click handler that calls itemClick, apart from the
                    // row's detail click. With size 36dp and 10dp padding, the image and its
                    // clickable area are 16dp square.
                    Image(
                        painter = painterResource(id = when (pageStyle) {
                            4 -> R.mipmap.event_finish
                            else -> R.drawable.abandon_ic
                        })
                        , contentDescription = null
                        , modifier = Modifier
                            .size(36.dp)
                            .padding(10.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    itemClick(event)
                                })
                    )
                    Text(text = event.title
                        , color = Color(0xFF23262B)
                        , fontSize = 14.sp
                        , fontWeight = FontWeight.W400
                        , modifier = Modifier.weight(1f)
                    )
                    // finishTs is multiplied by 1000 before formatting, so it is read as seconds.
                    // For example, 3600 becomes 3,600,000 ms and prints as "01:00" in UTC, shifted
                    // to the device's time zone. The suffix is the finish text for style 4 and the
                    // abandon text otherwise.
                    Text(
                        text = TimeUtils.millis2String(event.finishTs * 1000, "HH:mm") + " " + when(pageStyle) {
                            4 -> stringResource(R.string.finish)
                            else -> stringResource(R.string.abandon)
                        }, color = Color(0xFF7F838A)
                        , fontSize = 12.sp
                        , fontWeight = FontWeight.Normal
                        , modifier = Modifier.wrapContentWidth()
                    )
                }
            }
        }
    }

    /**
     * One group in the list: a title, its events and its own expansion LiveData, which starts at
     * true. Because it is a data class, two items are equal only when all four fields are equal,
     * including the same isExpanded LiveData instance.
     */
    data class ListItem(
        var title: String = ""
        , var items: MutableList<Event> = arrayListOf()
        , var isExpanded: MutableLiveData<Boolean> = MutableLiveData(true)
        , var scrollPosition: Int = 0
    )
}
