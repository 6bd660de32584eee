/*
 * Shows a reminder-time picker as a dialog fragment and reports the chosen hour and minute to a
 * caller's lambda. Callers go through showDialog, which finds the hosting AppCompatActivity and
 * opens a new instance only when the last one is not on screen. The secondary constructor stores
 * the previous time string and the callback. onCreateView parses that string into two Compose
 * states, which are shared with the hour/minute picker and read back when Finish is tapped. A
 * delete link reports (-1, -1) instead, and an instance rebuilt through the no-arg constructor
 * closes itself in onCreateDialog.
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
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil

class CheckInNotifyDateDialog() : AppCompatDialogFragment() {

    private var mOldDate: String? = ""

    /**
     * Only the secondary constructor clears this, so it stays true when the system rebuilds the
     * fragment through the no-arg constructor, where the old date and callback are not restored.
     */
    private var mFromConfigChange = true
    private val mHourLoopValueList = (0..23).toList().map { it.toString() }
    private val mMinuteLoopValueList = (0..59).toList().map { it.toString() }
    /**
     * These state objects themselves, not their values, are handed to the picker, and whatever
     * they hold when Finish is tapped is what the callback receives.
     */
    private var mHourSelected = mutableStateOf(12)
    private var mMinuteSelected = mutableStateOf(0)
    /**
     * Null in an instance rebuilt by the system, which is why every call site uses ?.invoke.
     */
    private var mOnClick: ((hour: Int, minute: Int) -> (Unit))? =
        null

    constructor(
        oldDate: String? = null,
        onClick: (hour: Int, minute: Int) -> (Unit)
    ) : this() {
        mFromConfigChange = false
        mOldDate = oldDate
        this.mOnClick = onClick
    }

    /**
     * Feeds both the delete label's text color and its 10%-alpha background, so the two share one
     * hue.
     */
    @ColorInt
    private fun getThemeColor(): Int {
        val color = ThemeManager.currentThemeColor

        return color.toInt()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Makes the window itself see-through so that only the rounded, clipped white Column from
        // DialogContent is visible.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Recreated by the system without a callback, so close it right away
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


        // For example, "08:30" splits to ["08","30"] and selects 8 and 30; null or a string
        // without a colon falls back to 12:00. Something like "7:" or "ab:30" passes the colon
        // check but throws on toInt, and the catch below also resets to 12:00.
        val dateList = mOldDate?.takeIf { it.contains(":") }?.split(":") ?: listOf("12", "00")
        try {
            mHourSelected.value = dateList[0].toInt()
            mMinuteSelected.value = dateList[1].toInt()
        } catch (e: Exception) {
            LogUtils.e(e)
            mHourSelected.value = 12
            mMinuteSelected.value = 0
        }

        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment view's lifecycle, so it is disposed when that
            // view is destroyed rather than when the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }
        }


    }


    @Composable
    private fun DialogContent() {


        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(270.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(
                    start = 0.dp, top = 15.dp, end = 0.dp, bottom = 0.dp
                )
        ) {

            HeadContent()

            ComposeViewUtil.LoopViewLayoutHourAndMinute(
                hourData = mHourLoopValueList,
                minuteData = mMinuteLoopValueList,
                initHour = mHourSelected,
                initMinute = mMinuteSelected
            )

            Divider(
                color = Color(0xFFE1E3E6),
                thickness = 1.dp
            )

            // Cancel only dismisses and never calls the callback. Finish passes the current state
            // values and then dismisses.
            ComposeViewUtil.BottomBtn(
                cancelText = MyApp.myApplication.getString(R.string.cancel),
                finishText = MyApp.myApplication.getString(R.string.finish),
                cancelClick = {
                    dismiss()
                }
            ) {
                mOnClick?.invoke(mHourSelected.value, mMinuteSelected.value)
                dismiss()
            }
        }
    }

    @Composable
    private fun HeadContent() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.remind_time_setting),
                    color = Color(0xFF23262B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            }
            // The link appears only when an old date was supplied. A system-rebuilt instance keeps
            // the field default "", which is non-null, but that instance dismisses itself anyway.
            if (mOldDate != null) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(end = 16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.delete_event),
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    mOnClick?.invoke(-1, -1)
                                    dismiss()
                                })
                            .background(
                                Color(getThemeColor()).copy(alpha = 0.1f),
                                RoundedCornerShape(6.dp)
                            )
                            .padding(6.dp),
                        color = Color(getThemeColor()),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Holds the most recently shown instance so that later calls can check whether it is still
         * on screen.
         */
        private var preDialog: CheckInNotifyDateDialog? = null
        fun showDialog(
            context: Context,
            oldDate: String? = null,
            onClick: ((hour: Int, minute: Int) -> (Unit))
        ) {
            synchronized(CheckInNotifyDateDialog::class.java) {
                // Null, no dialog yet, or a hidden dialog all count as not showing, so repeat
                // calls are ignored only while a dialog is visible.
                if (preDialog?.dialog?.isShowing != true) {

                    var newContext = context

                    // Unwraps up to six ContextWrapper layers to reach the activity. A context
                    // that is neither an activity nor a wrapper is left unchanged, and the method
                    // then shows nothing.
                    for (index in 0..5) {
                        if (newContext is AppCompatActivity) {
                            break
                        }
                        if (newContext is ContextWrapper) {
                            newContext = newContext.baseContext
                        }
                    }
                    if (newContext is AppCompatActivity) {
                        val dialog = CheckInNotifyDateDialog(oldDate, onClick)
                        // showNow runs the transaction immediately instead of queuing it, so the
                        // fragment is added before preDialog is assigned.
                        dialog.showNow(newContext.supportFragmentManager, "CheckInNotifyDateDialog")

                        preDialog = dialog
                    }
                }
            }
        }

        /**
         * Drops the static reference so the last fragment is not held after use. The null-safe
         * check in showDialog treats this the same as a closed dialog.
         */
        fun release() {
            preDialog = null
        }
    }

}
