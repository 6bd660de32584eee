/*
 * Decides once per day, from 6 a.m. on, whether to show a dialog with yesterday's total focus
 * time, and shows it when that total is over 7200. `showTomatoEveryTipDialog` reads the reminder
 * flag and last show time from `MmkvUtils` and queries `DBOpenHelper` for yesterday's total. Both
 * reads run on the IO dispatcher before it shows `TomatoEveryTipDialog` on the main thread. It
 * stores the show time only after `show` succeeds. Inside the dialog, the "no reminder" toggle
 * writes the same `MmkvUtils.settingTomatoEveryTip` flag that the launcher checks. The right-hand
 * button runs the caller's callback before dismissing.
 */
package com.syronor.qsg.ui.tomato

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.gotoNotifySetting
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A non-cancelable dialog fragment whose body is drawn with Compose. It shows `mTotalTime` as
 * hours and offers a "don't remind" toggle plus two buttons.
 */
class TomatoEveryTipDialog : DialogFragment {

    /**
     * True only when the system rebuilt the fragment through the no-arg constructor. In that case
     * `mTotalTime` is 0 and `mCallback` is null.
     */
    private var mFromConfigChange: Boolean = false
    /**
     * Total focus time from the launcher. `ContextView` divides it by 3600 to show hours.
     */
    private var mTotalTime = 0L
    /**
     * Run by the "go to focus" button. It stays null for a system-recreated instance, so
     * `?.invoke` does nothing there.
     */
    private var mCallback: (() -> Unit)? = null

    // Used when the fragment is recreated by the system, e.g. after a config change;
    // such a dialog dismisses itself in onCreateDialog
    constructor() {
        // A recreated instance has lost its total and callback, so `onCreateDialog` dismisses it
        // straight away instead of showing an empty 0.00 figure.
        mFromConfigChange = true
    }

    /**
     * The only path that carries data. `showTomatoEveryTipDialog` uses it with the queried total
     * and the caller's callback.
     */
    constructor(totalTime: Long, callBack: () -> Unit) {
        mFromConfigChange = false
        mTotalTime = totalTime
        mCallback = callBack
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `ComposeView` hosts the Compose content inside the fragment's view hierarchy. The
        // strategy below ties disposal to the fragment view's lifecycle rather than to window
        // detachment.
        val composeView = ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                dialogContent {
                    gotoNotifySetting(this.context)
                    dismiss()
                }
            }
        }
        return composeView
    }

    /**
     * Makes the window titleless and transparent, so only the rounded white card in
     * `dialogContent` is visible. The card cannot be dismissed by an outside touch or by the back
     * key, so the user must choose a button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Returning true for `KEYCODE_BACK` consumes it, while false for every other key lets
        // normal handling continue.
        dialog.setOnKeyListener(
            DialogInterface.OnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK })//返回键无效
        // Dismissing here still returns a dialog, which the fragment manager then tears down along
        // with this fragment.
        if (mFromConfigChange) {
            dismiss()
        }
        return dialog
    }

    /**
     * Builds a fixed 316×220 dp card clipped to 12 dp corners. The inner column scrolls when the
     * icon, text, toggle and buttons are taller than 220 dp, for example with a large font scale.
     */
    @Composable
    private fun dialogContent(onClick: () -> Unit) {
        val width = 316.dp
        val height = 220.dp
        val image = painterResource(id = R.drawable.ic_tomato_every_tip)

        Column(
            modifier = Modifier
                .size(width = width, height = height)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The content is centered horizontally here, while the outer column only anchors it to
            // the top.
            Column(
                modifier = Modifier.verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = image,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 24.dp, end = 0.dp, bottom = 18.dp)
                        .size(width = 50.dp, height = 50.dp),
                    alignment = Alignment.TopStart,
                )

                ContextView()

                NotTipSwitch()

                Divider(
                    color = Color(0xFFE1E3E6),
                    thickness = 0.5.dp,
                )

                // 暂不查看, 去查看专注
                BottomBtn()
            }
        }
    }

    @Composable
    private fun ContextView() {
        val format = stringResource(id =  R.string.msg_focus_count_and_see_focus_in_this_week)
        // Turns the stored total into hours with two decimals, for example 9000 / 60 / 60 = 2.5,
        // giving "2.50". That string fills the placeholder in `format`.
        val time = String.format("%.2f", mTotalTime / 60f / 60f)
        Text(
            text = String.format(format, time),
            modifier = Modifier
                .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            color = Color(0xFF23262B),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }

    @Composable
    private fun NotTipSwitch() {
        // selected means "don't remind again"
        val switchState = remember { mutableStateOf(!MmkvUtils.settingTomatoEveryTip) }

        // The selected icon shows while "don't remind" is on.
        val painter = painterResource(id = if (switchState.value) R.mipmap.event_remind_sel_ic else R.mipmap.event_remind_nor_ic)

        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 15.dp, end = 0.dp, bottom = 20.dp)
                .wrapContentWidth()
                .wrapContentHeight()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Flip the visible state first, then store its inverse so the stored flag
                    // keeps meaning "reminders on". Tapping from an unselected toggle sets the
                    // state to true and stores false. After that, `showTomatoEveryTipDialog` takes
                    // its early false branch and never shows the dialog.
                    switchState.value = !switchState.value
                    MmkvUtils.settingTomatoEveryTip = !switchState.value
                    LogUtils.wTag("tipdev", "settingTomatoEveryTip -> ${MmkvUtils.settingTomatoEveryTip}")
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .size(width = 13.dp, height = 13.dp),
                alignment = Alignment.Center
            )

            Text(
                text = stringResource(id = R.string.msg_no_reminder),
                modifier = Modifier
                    .padding(start = 5.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .wrapContentWidth()
                    .wrapContentHeight(),
                color = Color(0xFF46A6FA),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun BottomBtn() {
        // Two equal-weight halves split by a 0.5 dp divider.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // 暂不查看
            Box(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { dismiss() },
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(id = R.string.msg_not_viewing_yet),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = Color(0xFF23262B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }

            // divider
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(0.5.dp),
                color = Color(0xFFE1E3E6)
            )

            // 去查看专注
            Box(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The callback runs before `dismiss`, so the caller can act while the
                        // fragment is still attached.
                        mCallback?.invoke()
                        dismiss()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(id = R.string.msg_goto_tomato_view),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = Color(0xFF46A6FA),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

private const val IS_SHOWED_NOTIFICATION_TIP_DIALOG = "_IsShowedNotificationTipDialog"

//每天6点后触发，弹出弹窗

fun showTomatoEveryTipDialog(context: Activity, manager: FragmentManager, callBack: () -> Unit) {
    // Runs on the main dispatcher so that `show` and its fragment transaction happen on the main
    // thread. The storage and database reads below move to IO.
    MainScope().launch(Dispatchers.Main) {
        //判断是否在6点之后
        val resultTime: Boolean = if (!MmkvUtils.settingTomatoEveryTip) {
            // With reminders off, this branch yields false, which forces `totalTime` to 0 and so
            // skips the dialog.
            false
        }else {
            withContext(Dispatchers.IO) {

                // The window runs from today at 6:00:00 to tomorrow at 6:00:00. Only hour, minute
                // and second are reset, so both ends keep the current millisecond.
                val showedTime = MmkvUtils.tomatoEveryTipShowTime
                val calendarShow6: Calendar = Calendar.getInstance()
                calendarShow6.set(Calendar.HOUR_OF_DAY, 6)
                calendarShow6.set(Calendar.MINUTE, 0)
                calendarShow6.set(Calendar.SECOND, 0)
                val startDate6 = calendarShow6.timeInMillis //今日凌晨6点时间

                // `apply` moves `calendarShow6` forward a day, but `startDate6` was already read
                // as a `Long`, so it stays at today's 6 a.m.
                val endDate6 = calendarShow6.apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis //明日凌晨6点时间

                val currentTimeMillis = TimeUtils.getNowMills()

                val afterLastShow = currentTimeMillis > showedTime //大于上次通知时间

                // `now` is never later than tomorrow's 6 a.m., so this test only fails before 6
                // a.m. today.
                val nowInWindow = (currentTimeMillis in startDate6..endDate6) //在规定时间段内

                val shownInWindow = (showedTime in startDate6..endDate6) //上次通知在同一时间段内

                // True only when the last show time is earlier than the current time and outside
                // today's window. For example, at 9:00 with a last show of 8:00 yesterday, the
                // result is true. After a show at 9:00, a call at 10:00 gives false until
                // tomorrow's 6 a.m.
                afterLastShow && nowInWindow && !shownInWindow
            }
        }



        //统计昨日数据
        val totalTime = if (!resultTime) {0L}
        else { withContext(Dispatchers.IO){
                // Sums the previous calendar day. For example, at 9:15 on a Tuesday the range is
                // Monday 00:00:00 to Monday 23:59:59, and both ends keep the current millisecond.
                // `Calendar.add` handles month and year boundaries.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, 6) //今日6点
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MINUTE, 0)
                val todaySixAm = calendar.getTime();
                val now = TimeUtils.getNowMills()
                // Before 6 a.m. the total is 0, which is never over the threshold.
                if (todaySixAm.time > now){
                    0L
                } else{
                    calendar.add(Calendar.DAY_OF_YEAR, -1)
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    val start = calendar.getTime()
                    calendar.set(Calendar.HOUR_OF_DAY, 23)
                    calendar.set(Calendar.SECOND, 59)
                    calendar.set(Calendar.MINUTE, 59)
                    val end = calendar.getTime()
                    // The result is compared with 7200 below. The dialog's own formatting shows
                    // 7200 as 2.00.
                    DBOpenHelper.getInstance().getTomatoTotalTime(start, end)
                }
            }
        }
        LogUtils.wTag("geolo", "showTomatoEveryTipDialog: resultTime -> $resultTime, totalTime -> $totalTime")
        //统计时间超过阈值时弹窗
        if (totalTime > 7200) {try {
                // `show` commits a fragment transaction, which throws if the manager has already
                // saved its state. The catch logs that, and the show time is then not written.
                TomatoEveryTipDialog(totalTime,callBack).show(manager, "TomatoEveryTipDialog")
                // Storing the time here places it inside today's window, so later calls return
                // false from the check above until the next 6 a.m. A failed show leaves it unset,
                // so the next call can try again.
                MmkvUtils.tomatoEveryTipShowTime = TimeUtils.getNowMills()
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }

    }
}
