/*
 * Shows a dialog where the user picks the hour and minute for the daily review and saves it as an
 * "HH:mm" string in MmkvUtils.dateDailyReviewSetting. A companion holds at most one live instance
 * so repeated calls to showDialog reuse the dialog that is on screen, and onStop clears that
 * reference. onCreate parses the stored time into two Compose state holders, then builds the
 * Compose content, whose time picker gets those same holders. The confirm button formats the two
 * values, writes them back and closes the dialog.
 */
package com.syronor.qsg.ui.dailyReview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.R
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.addToLifecycle

class DailyReviewDateSettingDialog(context: Context) : Dialog(context) {

    companion object {
        /**
         * Shared by showDialog and onStop, and always read or written while holding the class lock
         * so the two calls cannot interleave.
         */
        private var preDialog: DailyReviewDateSettingDialog? = null

        /**
         * Reuses the dialog that is still showing instead of opening a second one. With a null
         * context and nothing showing, it returns null.
         */
        fun showDialog(context: Context?): Dialog? = synchronized(DailyReviewDateSettingDialog::class.java) {
            if (preDialog == null || !preDialog!!.isShowing) {
                context?.run {
                    val dialog = DailyReviewDateSettingDialog(context)
                    dialog.show()
                    preDialog = dialog
                    // Leaves the synchronized lambda early with the new instance, skipping the
                    // fallback return below.
                    return@synchronized preDialog
                }
            }
            return@synchronized preDialog
        }
    }

    /**
     * Six hour entries, "18" through "23", with no zero padding.
     */
    private val mHourLoopValueList = (18..23).map { "$it" }

    /**
     * Sixty minute entries, "0" through "59", with no zero padding.
     */
    private val mMinuteLoopValueList = (0..59).map { "$it" }

    /**
     * 22:00 is used until onCreate replaces these values with the stored time.
     */
    private var mHourSelected: MutableState<Int> = mutableStateOf(22)
    private var mMinuteSelected: MutableState<Int> = mutableStateOf(0)

    override fun onStop() {
        super.onStop()
        synchronized(DailyReviewDateSettingDialog::class.java) {
            // Compares by identity so a stopping dialog only clears the reference while it still
            // owns it, and leaves a newer instance in place.
            if (preDialog === this) preDialog = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView. The transparent background lets the rounded white Box below form the
        // visible edge.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        super.onCreate(savedInstanceState)

        //设置初始值
        val hourAndMinutes = MmkvUtils.dateDailyReviewSetting.takeIf { it.contains(":") }
            ?.split(":") ?: listOf("18", "00")
        // For a stored "07:30", the split gives ["07","30"], so the values become 7 and 30. A
        // value with no colon falls back to 18:00, but a value such as "21:" or "ab:cd" makes
        // toInt throw, and the catch resets to 22:00 instead.
        try {
            mHourSelected.value = hourAndMinutes[0].toInt()
            mMinuteSelected.value = hourAndMinutes[1].toInt()
        } catch (e: Exception) {
            mHourSelected.value = 22
            mMinuteSelected.value = 0
            LogUtils.e(e)
        }

        val composeView = ComposeView(context)
        // The composition is disposed when the view tree's lifecycle reaches destroyed.
        composeView.addToLifecycle()
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            DialogContent()
        }
        setContentView(composeView)
    }

    @Composable
    private fun DialogContent() {
        // A fixed 316 by 300 dp card, and its column scrolls vertically when the title, subtitle,
        // picker and button are taller than that.
        Box(
            modifier = Modifier
                .size(316.dp, 300.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The picker inside receives the same MutableState objects that the confirm button
            // reads, so the picker and the saved value share one source.
            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 5.dp)
                    .background(Color.White)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //抬头
                Text(
                    text = stringResource(id = R.string.daily_review),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = Color(0xFF23262B),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                //子标题
                Text(
                    text = stringResource(id = R.string.msg_when_send_a_recap_day),
                    modifier = Modifier
                        .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 0.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = Color(0xFF7F838A),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                //时间选择器
                ComposeViewUtil.LoopViewLayoutHourAndMinute(
                    mHourLoopValueList,
                    mMinuteLoopValueList,
                    mHourSelected,
                    mMinuteSelected
                )
                //分割线
                Divider(
                    color = Color(0xFFE1E3E6),
                    thickness = 0.5.dp
                )
                //底部按钮
                BottomBtn()
            }//column
        }//box
    }   //dialogContent

    @Composable
    private fun BottomBtn() {
        // Holds the single confirm action, which fills the row's width so the whole strip is
        // clickable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //确定
            Text(
                text = stringResource(id = R.string.sure),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable {
                        // Pads to two digits, so hour 22 and minute 5 are saved as "22:05", which
                        // onCreate can split and parse again.
                        val h = String.format("%02d", mHourSelected.value)
                        val m = String.format("%02d", mMinuteSelected.value)
                        MmkvUtils.dateDailyReviewSetting = "$h:$m"
                        // The value is written before the dialog closes, and closing leads to
                        // onStop releasing the shared reference.
                        cancel()
                    },
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
    }
}
