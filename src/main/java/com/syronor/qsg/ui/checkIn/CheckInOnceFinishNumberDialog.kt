/*
 * A dialog fragment lets the user pick a count and passes the chosen value to a callback on
 * confirm. showDialog walks the context's wrapper chain to find an AppCompatActivity, builds the
 * dialog with the default value and callback, and shows it through that activity's fragment
 * manager. It remembers the dialog in preDialog, so a second call while it is showing does
 * nothing. The Compose content reads and writes the shared selectedNumber state, and the confirm
 * button hands its current value to mOnClick before dismissing.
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil

/**
 * 设置单次完成打卡提示次数
 */
class CheckInOnceFinishNumberDialog : AppCompatDialogFragment {

    private var mDefaultValue = 1

    /**
     * Compose state shared with the picker; changing it recomposes the picker, and the confirm
     * button reads it.
     */
    private val selectedNumber = mutableStateOf(1)

    /**
     * True only for the no-argument constructor, which the fragment manager uses when it recreates
     * the fragment; such an instance has no callback.
     */
    private var mFromConfigChange = false
    private var mOnClick: ((Int) -> Unit)? = null

    constructor() {
        mFromConfigChange = true
    }

    /**
     * Seeds the picker state with defaultValue, so showDialog(ctx, 3, cb) opens the dialog already
     * showing 3.
     */
    constructor(defaultValue: Int = 1, onClick: (Int) -> Unit) {
        mFromConfigChange = false
        mDefaultValue = defaultValue
        mOnClick = onClick
        selectedNumber.value = mDefaultValue
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A recreated instance has nowhere to deliver a result, so it closes itself instead of
        // showing a picker whose confirm would do nothing.
        if (mFromConfigChange) {
            dismiss()
        }
        return super.onCreateDialog(savedInstanceState).apply {
            // The transparent window background leaves the rounded white Column as the only
            // visible surface. Turning off both touch-outside and back cancellation means only the
            // two buttons close the dialog.
            window!!.apply {
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawableResource(android.R.color.transparent)
            }
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Composable
    private fun DialogContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(185.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(id = R.string.msg_set_daily_goal_times),
                    color = Color(0xFF23262B),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.W600,
                    fontSize = 15.sp,
                )
            }
            Spacer(Modifier.requiredHeight(30.dp))
            val checkText = MyApp.myApplication.getString(R.string.msg_simple_count)
            // Passes the shared state, the bounds 1 and 100, and the unit text to the picker.
            CheckInViewUtil.NumberChangeContent(selectedNumber, 1, 100, checkText)
            Spacer(modifier = Modifier.requiredHeight(30.dp))
            Divider(color = Color(0xFFE1E3E6), thickness = 1.dp)
            // Cancel only dismisses; confirm calls the callback with the current state first, then
            // dismisses.
            ComposeViewUtil.BottomBtn(
                MyApp.myApplication.getString(R.string.cancel),
                MyApp.myApplication.getString(R.string.sure),
                cancelClick = {
                    dismiss()
                },
                confirmClick = {
                    mOnClick?.invoke(selectedNumber.value)
                    dismiss()
                }
            )
        }
    }


    companion object {

        /**
         * Last dialog shown, kept so a repeat call can tell whether it is still visible; it stays
         * set after dismissal until release() clears it.
         */
        private var preDialog: CheckInOnceFinishNumberDialog? = null
        fun showDialog(
            context: Context,
            defaultValue: Int,
            onClick: (Int) -> Unit
        ) {
            // Locking on the class object makes the showing check and the assignment of preDialog
            // happen together for concurrent callers.
            synchronized(CheckInOnceFinishNumberDialog::class.java) {
                if (preDialog?.dialog?.isShowing == true) {
                    return
                }
                var ctx = context
                var count = 0
                // Unwraps at most six ContextWrapper layers to reach the activity. A
                // ContextThemeWrapper around an activity resolves after one step, while a context
                // that is not a ContextWrapper breaks out, and the call then returns without
                // showing anything.
                while (count < 6 && ctx !is AppCompatActivity) {
                    ctx = if (ctx is ContextWrapper) ctx.baseContext else break
                    count++
                }

                if (ctx !is AppCompatActivity) {
                    return
                }
                val dialog = CheckInOnceFinishNumberDialog(defaultValue, onClick)
                // showNow commits immediately, so the dialog is attached before preDialog is set
                // and a later call can see it showing.
                dialog.showNow(ctx.supportFragmentManager, "CheckInOnceFinishNumberDialog")
                preDialog = dialog
            }
        }

        /**
         * Drops the static reference so the dismissed dialog and the activity behind it can be
         * garbage-collected.
         */
        fun release() {
            preDialog = null
        }

    }

}
