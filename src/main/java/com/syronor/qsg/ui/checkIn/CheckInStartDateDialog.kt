/*
 * Shows a modal start-date picker, drawn with Compose inside a dialog fragment, and hands the
 * chosen date to a callback. The companion's showDialog unwraps the given context to an
 * AppCompatActivity, creates the fragment with the origin and selected dates, shows it at once and
 * keeps it in a static field, so a call made while that dialog is showing does nothing. onCreate
 * builds the year-month-day wheel before the Compose content reads it. The confirm button turns
 * the wheel's selections into a Date, calls the callback and dismisses. release clears the stored
 * instance.
 */
package com.syronor.qsg.ui.checkIn

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.lifecycle.MutableLiveData
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.ui.view.composeView.LoopViewLayoutYearMonthDay
import java.util.Calendar
import java.util.Date

class CheckInStartDateDialog : AppCompatDialogFragment {
    private lateinit var mLoopViewLayoutYearMonthDay: LoopViewLayoutYearMonthDay
    private var mOriginStartDate = Date()
    private var mSelectedDate = Date()

    /**
     * Passed to the wheel composable as its first argument; only its starting value of 1 is set
     * here.
     */
    private val radioStateLiveData = MutableLiveData(1)

    //配置变化（如屏幕旋转）时重建的fragment没有Date数据，此时直接关闭对话框
    private var mFromConfigChange = false
    private var mOnClick: ((Date) -> Unit)? = null

    /**
     * The framework recreates fragments through this no-argument constructor, so the flag is set
     * here and mOnClick stays null, which means no date is ever delivered from a recreated
     * instance.
     */
    constructor() {
        mFromConfigChange = true
    }

    /**
     * With the defaults, both dates are the current moment; the flag stays false so onCreateDialog
     * keeps the dialog open.
     */
    constructor(originStartDate: Date = Date(), selectedDate: Date = Date(), onClick: (Date) -> Unit) {
        this.mFromConfigChange = false
        this.mOriginStartDate = originStartDate
        this.mSelectedDate = selectedDate
        this.mOnClick = onClick
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // No title and a transparent window background leave only the rounded white Column
        // visible.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touching outside and pressing back are both ignored, so the dialog closes only through
        // the cancel or confirm buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if (mFromConfigChange) {
            dismiss()
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The wheel must exist before onCreateView composes DialogContent; reading the lateinit
        // field earlier would throw UninitializedPropertyAccessException.
        mLoopViewLayoutYearMonthDay = LoopViewLayoutYearMonthDay(mOriginStartDate, mSelectedDate)
    }

    @Composable
    private fun DialogContent() {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(330.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //标题
            Text(
                text = stringResource(R.string.start_date),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                color = Color(0xFF7F838A),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )

            mLoopViewLayoutYearMonthDay.LoopViewLayoutYearMonthDayContent(
                radioStateLiveData,
                17f
            )

            //分割线
            Divider(color = Color(0xFFE1E3E6), thickness = 1.dp)
            //确定按钮
            val cancel = MyApp.myApplication.getString(R.string.cancel)
            val sure = MyApp.myApplication.getString(R.string.finish)

            // On confirm, a Calendar set to now receives year, month and day. The wheel's month is
            // 1-based, so a selected 3 becomes Calendar index 2. Each missing selection falls back
            // to currentYear, getCurrentMonth() or today's day. The time of day stays the current
            // time, since only those three fields are set.
            ComposeViewUtil.BottomBtn(cancel, sure, cancelClick = { dismiss() }, confirmClick = {
                val calendar: Calendar = Calendar.getInstance()
                val currentDay = calendar.get(Calendar.DATE)
                calendar[mLoopViewLayoutYearMonthDay.getDateYearSelected()
                    ?: mLoopViewLayoutYearMonthDay.currentYear, mLoopViewLayoutYearMonthDay.getDateMonthSelected()?.minus(
                    1
                ) ?: mLoopViewLayoutYearMonthDay.getCurrentMonth()] =
                    mLoopViewLayoutYearMonthDay.getDateDaySelected() ?: currentDay
                mOnClick?.invoke(calendar.time)
                dismiss()
            })
        }
    }

    companion object {
        private var preDialog: CheckInStartDateDialog? = null
        fun showDialog(
            context: Context,
            originStartDate: Date,
            selectedDate: Date,
            onClick: (Date) -> Unit
        ) {
            synchronized(CheckInStartDateDialog::class.java) {
                // The guard passes when no dialog is stored, when the stored one has no dialog, or
                // when it is not showing.
                if (preDialog?.dialog?.isShowing != true) {
                    var realContext: Context? = context

                    //最多向上查找6层，防止ContextWrapper无限套娃
                    for (index in 0..5) {
                        if (realContext is AppCompatActivity) {
                            break
                        }
                        if (realContext is ContextWrapper) {
                            realContext = realContext.baseContext
                        }
                    }

                    // If no activity is found, nothing is shown and the callback is never called.
                    if (realContext is AppCompatActivity) {
                        CheckInStartDateDialog(originStartDate, selectedDate, onClick).apply {
                            // showNow runs the transaction immediately, so the dialog is attached
                            // before it is stored for the next isShowing check.
                            showNow(realContext.supportFragmentManager, "CheckInStartDateDialog")
                            preDialog = this
                        }
                    }
                }
            }
        }

        /**
         * After this, the next showDialog call opens a new dialog whatever state the previous one
         * is in.
         */
        fun release() {
            preDialog = null
        }
    }
}
