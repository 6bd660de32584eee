/*
 * Shows the user's past check-ins in a Compose screen. onCreate gets CheckInHistoryModel, asks it
 * to load data, then sets ViewContent as the content. ViewContent paints a theme-dependent
 * background, draws the header and then ListContent. ListContent observes
 * mCheckInHistoryListLiveData and draws one row per item, or a placeholder when there are none.
 * Tapping a row opens CheckInDetailActivity with the history source flag. A RESULT_OK reply whose
 * boolean extra is true closes this screen too.
 */
package com.syronor.qsg.ui.checkIn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.checkIn.viewModel.CheckInHistoryListBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInHistoryModel
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.ui.view.composeView.background
import com.syronor.qsg.util.AssertUtils
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils

/**
 * 用户历史列表
 */
class CheckInHistoryActivity : BaseActivity() {
    companion object {
        /**
         * Starts this history screen with an intent that carries no extras.
         */
        fun gotoCheckInDetailActivity(context: Context) {
            val intent = Intent(context, CheckInHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before setContent, so the composables that read it run only after it is
     * set.
     */
    lateinit var mViewModel: CheckInHistoryModel

    /**
     * Read from ThemeManager on every access and converted with toInt(), so background and tint
     * colours follow the theme current at composition time.
     */
    private val themeColor: Int
        get() = ThemeManager.currentThemeColor.toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[CheckInHistoryModel::class.java]
        // Called before setContent, so the LiveData may already hold a list by the first
        // composition. onCreate runs again on recreation and calls it again.
        mViewModel.loadData()
        setContent {
            ViewContent()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to CheckInDetailActivity.REQUEST_CODE is handled. A null intent
        // or an absent extra gives null or false, and the screen stays open.
        if (requestCode == CheckInDetailActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.getBooleanExtra(
                "_CHECK_IN_DETAIL_REQUEST_KEY",
                false
            )?.let {
                if (it) {
                    finish()
                }
            }
        }
    }

    /**
     * The background is chosen when ViewContent composes. Pure-colour themes get a diagonal
     * gradient from the theme colour at 40% alpha to transparent. Other themes get the theme's
     * main background image stretched to the screen size. Horizontal padding comes after the
     * background, so the background spans the full width while the content is inset 10 dp.
     */
    @Composable
    private fun ViewContent() = Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .let {
                if (ThemeManager.isPureColorTheme()) {
                    it.background(
                        Brush.linearGradient(
                            listOf(
                                Color(color = themeColor).copy(alpha = 0.4F),
                                Color.Transparent
                            ),
                            Offset.Zero,
                            Offset.Infinite
                        )
                    )
                } else {
                    // The asset path depends on the featureImgTheme setting. If getAssetsBitmap
                    // returns null, an empty bitmap from ThemeManager is resized instead, so the
                    // background step always gets a bitmap.
                    val bgPath = ThemeManager.getMainBgPathByTheme(MmkvUtils.featureImgTheme)
                    val assets = AssertUtils.getAssetsBitmap(MyApp.myApplication, bgPath)
                    val bg = AssertUtils.resizeBitmap(
                        assets ?: ThemeManager.createEmptyBitmap(),
                        DensityUtil.getScreenWidth(MyApp.myApplication),
                        DensityUtil.getScreenHeight(MyApp.myApplication)
                    )
                    it.background(bg)
                }
            }
            .padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header on top, a fixed 10 dp gap, then the list filling the rest of the column.
        HeadContent()
        Spacer(modifier = Modifier.requiredHeight(height = 10.dp))
        ListContent()
    }

    @Composable
    private fun HeadContent() {
        // The title string is resolved through the project's getString helper rather than
        // stringResource.
        ComposeViewUtil.HeadLayoutForActivity(
            activity = this,
            title = com.syronor.qsg.util.getString(R.string.msg_habittracker_history)
        )
    }

    @Composable
    private fun ListContent() {
        // observeAsState yields null until the LiveData emits. The fallback below therefore shows
        // EmptyContent both before loading finishes and when the loaded list is empty.
        val mList by mViewModel.mCheckInHistoryListLiveData.observeAsState()
        val stateList = mList ?: arrayListOf()
        val lazyListState = rememberLazyListState()
        if (stateList.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = lazyListState,
                content = stateList.listContentItems()
            )
        } else {
            EmptyContent()
        }
    }

    /**
     * Rows are keyed by position, so a row's key is its index. Inserting or removing an item gives
     * every later row a different item under the same key.
     */
    private fun List<CheckInHistoryListBean>.listContentItems(): LazyListScope.() -> Unit = {
        itemsIndexed(this@listContentItems, key = { index, item -> index }) { index, item ->
            ItemContent(item, index)
        }
    }

    /**
     * extClick defaults to a no-op and runs after the detail screen is launched; the list passes
     * none. desc fills the msg_persisted_of_day format with alreadyFinishNumber as its only
     * argument, using the default locale.
     */
    @Composable
    private fun ItemContent(
        bean: CheckInHistoryListBean,
        index: Int,
        extClick: () -> Unit = {}
    ) {
        val localContext = LocalContext.current
        val checkInID = bean.itemBean.checkInID
        val icon = bean.itemBean.icon
        val title = bean.itemBean.title
        val days = bean.alreadyFinishNumber
        val desc = String.format(
            com.syronor.qsg.util.getString(R.string.msg_persisted_of_day),
            days
        )
        // Remembered so the same source survives recomposition. With indication set to null, taps
        // show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Modifiers apply in order: rounded background, then 10 dp side padding, then clickable.
        // The click area therefore lies inside the padding, and taps on the 10 dp side margins do
        // not open the detail screen.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Color(color = 0xFFF0F2F5),
                    shape = RoundedCornerShape(size = 12.dp)
                )
                .padding(
                    start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        CheckInDetailActivity.gotoCheckInDetailActivity(localContext, checkInID, CheckInDetailActivity.SOURCE_FROM_HiSTORY)
                        extClick()
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon key is looked up in CheckInConstant.iconResourceMap. A key with no entry
            // passes 0 as the resource id.
            Image(
                modifier = Modifier.size(size = 40.dp),
                painter = painterResource(
                    id = CheckInConstant.iconResourceMap[icon] ?: 0
                ),
                contentDescription = null,
            )
            // Weight 1 gives this column all the width left after the 40 dp and 32 dp images,
            // which pushes the tinted tick to the row's end.
            Column(
                modifier = Modifier
                    .weight(weight = 1F)
                    .padding(
                        start = 10.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Trailing whitespace is dropped from the title and leading whitespace from desc.
                // toString turns the trimmed CharSequence back into a String for Text.
                Text(
                    text = title.trimEnd().toString(),
                    color = Color(color = 0xFF23262B),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )
                Text(
                    text = desc.trimStart().toString(),
                    color = Color(color = 0xFF7F838A),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )
            }
            // Tinted with themeColor as read during this composition.
            Image(
                modifier = Modifier.size(32.dp),
                painter = painterResource(id = R.drawable.check_in_work_btn_sel),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = Color(color = themeColor))
            )
        }
    }

    /**
     * Sits 70 dp below the header with a 180 dp illustration and the no-history message. Unlike
     * the other composables here, it is public.
     */
    @Composable
    fun EmptyContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 0.dp, top = 70.dp, end = 0.dp, bottom = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier.size(width = 180.dp, height = 180.dp),
                painter = painterResource(id = R.mipmap.nor_event),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.requiredHeight(height = 10.dp))
            Text(
                text = stringResource(id = R.string.msg_no_history),
                color = Color(color = 0xFF7F838A),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}
