/*
 * Shows the detail screen for one check-in item whose id arrives as an intent extra, drawn with
 * Compose from LiveData exposed by CheckInDetailViewModel. onCreate reads the extras, asks the
 * view model to load the item, then sets the content; the composables only observe the view
 * model's LiveData and call it back when a calendar date is clicked. The selected calendar date
 * lives in mSelectedDate, shared with CalendarView, which writes it and triggers recomposition.
 * DataContent is drawn both on screen and, non-clickable with smaller text, inside ShareContent.
 * onDestroy resets the shared VipConfig.invoke slot and calls release on three dialog objects.
 */
package com.syronor.qsg.ui.checkIn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.core.view.drawToBitmap
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.checkIn.viewModel.CheckInDetailViewModel
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.CalendarView
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.ui.view.composeView.background
import com.syronor.qsg.util.AssertUtils
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.px2Dp
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.vipHtPostphone
import com.syronor.qsg.widget.dialog.ShareBitmapComposeDialog
import java.util.Calendar
import java.util.Date

class CheckInDetailActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra keys. They are private, so callers outside this class must use
         * gotoCheckInDetailActivity to build a valid intent.
         */
        private const val CHECK_IN_ID = "_CHECK_IN_ID"
        private const val SOURCE_FROM = "_SOURCE_FROM"
        /**
         * Request code used only when the screen is launched from an Activity, so that caller gets
         * the result in onActivityResult.
         */
        const val REQUEST_CODE = 1111
        /**
         * When sourceFrom equals this value, the header's right button shows the put_off text
         * instead of edit_event.
         */
        const val SOURCE_FROM_HiSTORY = 1010
        const val CHECK_IN_DETAIL_REQUEST_KEY = "_CHECK_IN_DETAIL_REQUEST_KEY"

        /**
         * Puts the id and source into the intent. An Activity context starts the screen for a
         * result with REQUEST_CODE. Any other context gets a plain startActivity, and no result
         * comes back.
         */
        fun gotoCheckInDetailActivity(
            context: Context,
            checkInID: String,
            sourceFrom: Int = 0,
        ) {
            val intent = Intent(context, CheckInDetailActivity::class.java)
            intent.putExtra(CHECK_IN_ID, checkInID)
            intent.putExtra(SOURCE_FROM, sourceFrom)
            when (context) {
                is Activity -> {
                    context.startActivityForResult(intent, REQUEST_CODE)
                }
                else -> {
                    context.startActivity(intent)
                }
            }
        }
    }

    private fun getThemeColor(): Int {
        // Read again on every call, so each composition picks up the current ThemeManager value.
        // The Int is passed to Color(Int) as an ARGB value.
        return ThemeManager.currentThemeColor.toInt()
    }

    /**
     * Both fields are assigned in onCreate before setContent runs, so every composable that reads
     * them sees the intent values.
     */
    internal lateinit var checkInID: String
    internal var sourceFrom = 0

    /**
     * Created in onCreate only after the id check passes. No code after that early return reads
     * it, and onDestroy doesn't touch it.
     */
    private lateinit var mViewModel: CheckInDetailViewModel

    /**
     * Compose state holding today's date at first. CalendarView gets the state object itself, so
     * changing its value recomposes the calendar. As a plain field it resets to today when the
     * activity is recreated.
     */
    private val mSelectedDate = mutableStateOf(Date())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the single emptiness check below covers both
        // cases.
        checkInID = intent.getStringExtra(CHECK_IN_ID) ?: ""
        sourceFrom = intent.getIntExtra(SOURCE_FROM, 0)

        // With no id there is nothing to load. The screen shows a toast, closes, and returns
        // before the view model or content is created.
        if (checkInID.isEmpty()) {
            ToastUtils.showLong(getString(R.string.msg_abnormal_data))
            finish()
            return
        }

        // The view model is scoped to this activity, so it survives configuration changes.
        // loadData still runs on every onCreate, including after recreation.
        mViewModel = ViewModelProvider(this).get(CheckInDetailViewModel::class.java)
        mViewModel.loadData(checkInID)

        setContent {
            ViewContent()
        }

        UMEvents.operationalBehavior(3,3)
    }

    @Composable
    private fun ViewContent() {
        val context = LocalContext.current

        val scrollState = rememberScrollState()

        // With a pure-color theme, the background is a diagonal gradient from the theme color at
        // 40% alpha, at Offset.Zero (top-left), to transparent at Offset.Infinite (the far
        // bottom-right corner). Otherwise the theme's asset image is loaded, falls back to an
        // empty bitmap when loading returns null, and is scaled to the screen's width and height.
        val bgModifier = if (ThemeManager.isPureColorTheme()) {
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(
                    brush = Brush.linearGradient(
                        listOf(Color(getThemeColor()).copy(alpha = 0.4f), Color.Transparent),
                        Offset.Zero,
                        Offset.Infinite
                    )
                )
        } else {
            val bgBitmap =
                AssertUtils.getAssetsBitmap(
                    MyApp.myApplication,
                    ThemeManager.getMainBgPathByTheme(MmkvUtils.featureImgTheme)
                )
                    ?: ThemeManager.createEmptyBitmap()
            val bgScaledBitmap = bgBitmap.let {
                AssertUtils.resizeBitmap(
                    it,
                    DensityUtil.getScreenWidth(MyApp.myApplication),
                    DensityUtil.getScreenHeight(MyApp.myApplication)
                )
            }
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(bgScaledBitmap)
        }

        // Padding comes after the background in the chain, so the background fills the whole
        // screen while the children are inset 10dp on each side.
        Column(
            modifier = bgModifier.padding(horizontal = 10.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            HeadContent()

            Spacer(modifier = Modifier.requiredHeight(10.dp))

            // Only this inner column scrolls; HeadContent stays fixed above it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                RecordContent()

                Spacer(modifier = Modifier.requiredHeight(20.dp))

                DataContent()

                Spacer(modifier = Modifier.requiredHeight(20.dp))

                SaveBtnContent(ShowShareDialogAction(context, this@CheckInDetailActivity))

                Spacer(modifier = Modifier.requiredHeight(30.dp))
            }

        }

    }

    /**
     * Shared by the screen and ShareContent. The screen uses the defaults (clickable calendar,
     * normal text sizes); ShareContent passes false and true. It emits straight into the caller's
     * Column, so spacing depends on that parent.
     */
    @Composable
    private fun DataContent(isClickable: Boolean = true, isShare: Boolean = false) {
        CalendarContent(isClickable)

        Spacer(modifier = Modifier.requiredHeight(20.dp))

        FinishContent(isShare)
    }

    // 分享内容
    @Composable
    fun ShareContent() {
        // Draws a white card with the item's icon and title followed by the non-clickable data
        // section. The icon is shown only when the bean is loaded and its icon key exists in
        // CheckInConstant.iconResourceMap; the title is shown only when it is non-null. The first
        // padding leaves a 10dp outer margin; the second, after the background, insets the content
        // inside the card.
        val currentBeanState = mViewModel.currentBeanLD.observeAsState()

        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 0.dp)
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 10.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.requiredHeight(20.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                CheckInConstant.iconResourceMap[currentBeanState.value?.icon]?.also {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 5.dp)
                            .size(23.dp)
                    )
                }
                currentBeanState.value?.title?.let {
                    Text(
                        text = it,
                        color = colorResource(id = R.color.color_23262b),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(modifier = Modifier.requiredHeight(10.dp))

            DataContent(isClickable = false, isShare = true)

        }
    }

    @Composable
    private fun HeadContent() {
        val currentBeanState = mViewModel.currentBeanLD.observeAsState()
        // Until the bean has loaded, the header shows the generic detail title.
        val title = currentBeanState.value?.title ?: stringResource(id = R.string.msg_check_in_detail)

        val btnText = if (sourceFrom == SOURCE_FROM_HiSTORY) {
            stringResource(id = R.string.put_off)
        } else {
            stringResource(id = R.string.edit_event)
        }

        ComposeViewUtil.HeadLayoutForActivity(this, title, btnText, onRightClick = {

            // 点击编辑按钮
            vipHtPostphone(
                this,
                HeadContentSourceCheck(this),
                HeadContentEditAction(this)
            )
        })
    }

    @Composable
    private fun RecordContent() {
        // Each LiveData holds null until the view model posts a value, so the items below fall
        // back to defaults in the meantime.
        val totalNumberState = mViewModel.shouldCheckTotalLD.observeAsState()
        val alreadyNumberState = mViewModel.alreadyCheckCountLD.observeAsState()
        val currentNumberState = mViewModel.lastContinuousCountLD.observeAsState()
        val maxNumberState = mViewModel.maxContinuousCountLD.observeAsState()

        // Width of the row in pixels, remembered across recompositions. It stays 0 until the first
        // layout reports the real size. Each of the four items is capped at width/4 − 10 px; for
        // example, a 1000 px row gives 240 px per item, converted to dp inside RecordItemContent.
        val containerWidth = remember {
            mutableStateOf(0f)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 0.dp, vertical = 15.dp)
                .onGloballyPositioned {
                    // Writing this state after layout triggers one more composition that uses the
                    // measured width.
                    containerWidth.value = it.size.width.toFloat()
                },
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // -10000 stands for an unlimited number of days, shown as ∞
            RecordItemContent(
                totalNumberState.value ?: -10000,
                stringResource(id = R.string.msg_days_to_be_checked_in),
                containerWidth.value / 4 - 10
            )
            RecordItemContent(
                alreadyNumberState.value ?: 0,
                stringResource(id = R.string.msg_checked_in_day),
                containerWidth.value / 4 - 10
            )
            RecordItemContent(
                currentNumberState.value ?: 0,
                stringResource(id = R.string.msg_consecutive_days),
                containerWidth.value / 4 - 10
            )
            RecordItemContent(
                maxNumberState.value ?: 0,
                stringResource(id = R.string.msg_highest_consecutive_check_in),
                containerWidth.value / 4 - 10
            )
        }

    }

    @Composable
    private fun CalendarContent(isClickable: Boolean = true) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Divider(
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(width = 4.dp, height = 18.dp)
                    .clip(RoundedCornerShape(5.dp)),
                color = Color(getThemeColor()),
                thickness = 10.dp,
                startIndent = 0.dp
            )

            Text(
                text = stringResource(id = R.string.msg_check_in_calendar),
                color = colorResource(id = R.color.color_23262b),
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
        }

        Spacer(modifier = Modifier.requiredHeight(15.dp))

        // Lists of dates that are already finished and that are scheduled for the displayed month.
        // Before loading they are null, and every day then counts as neither.
        val monthAlreadyFinishDateListState = mViewModel.monthAlreadyDateListLD.observeAsState()

        val monthFeasibleDateList = mViewModel.monthFeasibleDateListLD.observeAsState()

        // On a click, mSelectedDate.value is read and the view model is asked to recompute its
        // data for that date and this checkInID. Blank cells in emptyItem draw nothing.
        CalendarView.CalendarContent(
            mSelectedDate = mSelectedDate,
            isClickable = isClickable,
            onClick = {
                mViewModel.updateDate(mSelectedDate.value, checkInID)
            },
            emptyItem = {

            },
            dayItem = { year, month, day ->
                val isFinish = monthAlreadyFinishDateListState.value?.any { date ->
                    Calendar.getInstance().run {
                        // A date matches a cell only on an equal year, month and day in the
                        // default time zone; the time of day is ignored. Calendar.MONTH is
                        // zero-based (January = 0), so this matches only if the month CalendarView
                        // passes in is also zero-based. Each cell scans the whole list.
                        time = date
                        get(Calendar.YEAR) == year && get(Calendar.MONTH) == month && get(Calendar.DAY_OF_MONTH) == day
                    }
                } ?: false

                val isFeasible = monthFeasibleDateList.value?.any { date ->
                    Calendar.getInstance().run {
                        // Same day comparison as above, run against the scheduled-dates list.
                        time = date
                        get(Calendar.YEAR) == year && get(Calendar.MONTH) == month && get(Calendar.DAY_OF_MONTH) == day
                    }
                } ?: false

                CalendarDayItem(year, month, day, isFinish, isFeasible)
            }
        )
    }

    @Composable
    private fun CalendarDayItem(
        year: Int,
        month: Int,
        day: Int,
        isFinish: Boolean,
        isFeasible: Boolean
    ) {
        // Finished takes precedence. A day in both lists gets the theme color with white text; a
        // scheduled but unfinished day gets a light gray circle; any other day has no fill.
        val containerColor = when {
            isFinish -> Color(getThemeColor())
            isFeasible -> {
                Color(0xFFF0F2F5)
            }
            else -> Color.Transparent
        }

        Row(
            modifier = Modifier
                .padding(top = 10.dp)
                .size(28.dp)
                .background(containerColor, CircleShape),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = day.toString(),
                color = if (isFinish) Color.White else colorResource(id = R.color.color_7f838a),
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun FinishContent(isShare: Boolean) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Divider(
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(width = 4.dp, height = 18.dp)
                    .clip(RoundedCornerShape(5.dp)),
                color = Color(getThemeColor()),
                thickness = 10.dp,
                startIndent = 0.dp
            )

            Text(
                text = stringResource(id = R.string.msg_monthly_completion_rate),
                color = colorResource(id = R.color.color_23262b),
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
        }

        Spacer(modifier = Modifier.requiredHeight(15.dp))

        // finishRate is a percentage. For example, 75 shows as "75%" and drives the ring at 75 /
        // 100f = 0.75. Null shows as 0.
        val finishRate = mViewModel.monthFinishingRateLD.observeAsState()
        val monthTotal = mViewModel.monthTotalLD.observeAsState()
        val alreadyCount = mViewModel.monthAlreadyCountLD.observeAsState()
        val continuousCount = mViewModel.monthContinuousCountLD.observeAsState()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(15.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text column and the ring share the same 92dp box. The ring is declared later, so
            // it is drawn over the text area.
            Box(
                modifier = Modifier
                    .size(92.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "${finishRate.value ?: 0}%",
                        color = colorResource(id = R.color.color_23262b),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = stringResource(id = R.string.msg_event_detail_completion_rate),
                        modifier = Modifier.padding(top = 5.dp),
                        color = colorResource(id = R.color.color_7f838a),
                        fontSize = if (LanguageUtils.isZh()) 12.sp else 9.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                    )
                }

                CircularProgressIndicator(
                    progress = (finishRate.value ?: 0) / 100f,
                    modifier = Modifier.fillMaxSize(),
                    color = Color(getThemeColor()),
                    strokeWidth = 7.dp,
                    backgroundColor = Color(0xFFE8E8E8)
                )
            }

            val containerWidth = remember {
                mutableStateOf(0f)
            }

            // weight(1f) gives this row the width left after the 92dp ring and the 20dp start
            // padding. Its measured width is then split three ways; for example, 600 px gives 190
            // px per item.
            Row(
                modifier = Modifier
                    .padding(start = 20.dp)
                    .weight(1f)
                    .onGloballyPositioned {
                        containerWidth.value = it.size.width.toFloat()
                    },
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RecordItemContent(
                    monthTotal.value ?: 0, stringResource(id = R.string.msg_this_month_plan),
                    containerWidth.value / 3 - 10,
                    isShare = isShare
                )
                RecordItemContent(
                    alreadyCount.value ?: 0,
                    stringResource(id = R.string.msg_checked_in),
                    containerWidth.value / 3 - 10,
                    isShare = isShare
                )
                RecordItemContent(
                    continuousCount.value ?: 0,
                    stringResource(id = R.string.msg_consecutive_check_in),
                    containerWidth.value / 3 - 10,
                    isShare = isShare
                )
            }
        }
    }

    @Composable
    private fun RecordItemContent(
        recordValue: Int,
        title: String,
        itemWidth: Float,
        isShare: Boolean = false
    ) {
        // Only exactly −10000 becomes ∞. Every other value, including other negatives, is printed
        // as a number.
        val textValue =
            if (recordValue == -10000) "∞" else "$recordValue"

        Column(
            modifier = Modifier.widthIn(max = itemWidth.px2Dp()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = textValue,
                color = colorResource(id = R.color.color_23262b),
                fontSize = if (isShare) 22.sp else 24.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start
            )

            Text(
                text = title,
                modifier = Modifier.padding(top = 10.dp),
                color = colorResource(id = R.color.color_7f838a),
                fontSize = if (isShare) 10.sp else if (LanguageUtils.isZh()) 12.sp else 11.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun SaveBtnContent(onClick: () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // With indication = null there is no ripple on press. The interaction source is
            // remembered so it stays the same object across recompositions.
            val interactionSource = remember {
                MutableInteractionSource()
            }

            // The button takes 80% of the width and is centered by the outer row. The clip comes
            // before the background and clickable, so both follow the rounded corners.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(color = Color(getThemeColor()))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.msg_share_current_record),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            }
        }
    }


    @Composable
    fun SaveViewAsBitmap() {
        // The captured bitmap is kept with remember and is lost on recreation, while the request
        // flag uses rememberSaveable and survives it.
        val viewToBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
        val saveToBitmap = rememberSaveable { mutableStateOf(false) }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Button(
                onClick = {
                    saveToBitmap.value = true
                },
                modifier = Modifier.align(Alignment.BottomCenter),
            ) {
                Text("Save view to Bitmap")
            }

            // The button only sets the flag; the capture happens in the next composition. That
            // composition draws the current view into a bitmap, stores it and clears the flag.
            // Once a bitmap exists this condition stays false, so later presses capture nothing
            // new.
            if (saveToBitmap.value && viewToBitmap.value == null) {
                LocalView.current.drawToBitmap().asImageBitmap().let {
                    viewToBitmap.value = it
                    saveToBitmap.value = false
                }
            }
        }

        val imageBitmap = viewToBitmap.value
        imageBitmap?.let {
            // As soon as a bitmap exists, it is shown in a Popup above the screen.
            Popup {
                Image(
                    bitmap = imageBitmap,
                    contentDescription = null
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // VipConfig.invoke is a shared slot that is reset to null when this screen is destroyed.
        // release is then called on each of the three dialog objects.
        VipConfig.invoke = null

        CheckInEditDialog.release()
        CheckInAddDialog.release()
        ShareBitmapComposeDialog.release()
    }

}
