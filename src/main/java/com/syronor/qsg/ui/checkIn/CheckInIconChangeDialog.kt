/*
 * Shows a dialog fragment that lets the user pick a check-in icon from a five-column grid drawn
 * with Compose. Tapping an icon stores its key in observable state, and the finish button passes
 * that key to the caller's callback and dismisses. Callers go through the companion's showDialog.
 * It refuses to open while the last dialog it showed is still showing, then unwraps the context to
 * an AppCompatActivity and shows the dialog synchronously. An instance built through the
 * no-argument constructor has no callback and dismisses itself once its dialog is created.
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
import com.syronor.qsg.R
import com.syronor.qsg.ui.dialog.BaseDialogFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil

/**
 * @Description :选择需签到的图标 dialog
 */
class CheckInIconChangeDialog : BaseDialogFragment {
    private var mContext: Context? = null
    private var mDefaultValue: String = ""

    /**
     * 当前选中的签到图标
     */
    val iconCheckLD = mutableStateOf("")

    // 是否是由配置变更而来的
    private var mFromConfigChange = false

    /**
     * Called with the chosen icon key when finish is tapped. It is cleared in onDetach, so a tap
     * after detach invokes nothing.
     */
    private var mOnClick: ((String) -> Unit)? = null

    /**
     * The fragment framework rebuilds fragments through the no-argument constructor, for example
     * after a configuration change. Such an instance has no callback, so it is flagged to close
     * itself in onCreateDialog.
     */
    constructor() : super() {
        mFromConfigChange = true
    }

    constructor(
        context: Context,
        defaultValue: String,
        onClick: (String) -> Unit
    ) : super() {
        mFromConfigChange = false
        mContext = context
        this.mDefaultValue = defaultValue
        this.mOnClick = onClick
        // Seeds the selection, so the default icon is drawn as checked before the user taps
        // anything.
        iconCheckLD.value = defaultValue
    }

    /**
     * 整个app的主题色
     */
    private fun getThemeColor(): Int {
        return ThemeManager.currentThemeColor.toInt()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the rounded corners of the outer Box show instead
        // of a rectangular window frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside taps do not close the dialog, but back still cancels it because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        //释放dialog
        if (mFromConfigChange) {
            // A rebuilt instance would show a grid whose finish button calls no callback, so it
            // closes at once.
            dismiss()
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // Disposes the composition when the fragment's view tree lifecycle is destroyed, not when
        // the view is merely detached.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            DialogContent()
        }
        return composeView
    }

    /**
     * 图标网格及底部按钮
     */
    @Composable
    private fun DialogContent() {
        val iconNames = ArrayList<String>()
        // Grid order follows the iteration order of the map's keys.
        iconNames.addAll(CheckInConstant.iconResourceMap.keys)

        // The loop range below is exclusive, so addSize placeholders are appended. For
        // example, 12 icons give 12 % 5 = 2, which adds three blanks for 15 cells.
        val addSize = (5 - iconNames.size % 5) % 5

        // "-1000" 为网格中的空白占位
        for (index in 0 until addSize) {
            // No real key may equal "-1000", or that icon would be drawn as a blank cell.
            iconNames.add("-1000")
        }

        Box(
            modifier = Modifier
                .width(310.dp)
                .wrapContentHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Each entry is wrapped in its own composable lambda, so the grid receives one
                // cell per list item, placeholders included.
                ComposeViewUtil.VerticalGrid(5) {
                    iconNames.map {
                        {
                            if (it == "-1000") {
                                Box(
                                    modifier = Modifier.padding(10.dp).size(40.dp)
                                )
                            } else {
                                // The check state is read from iconCheckLD inside composition. A
                                // tap therefore recomposes the grid and moves the check mark to
                                // the tapped icon.
                                CheckInViewUtil.IconImage(
                                    it,
                                    isCheck = iconCheckLD.value == it,
                                    onClick = {
                                        iconCheckLD.value = it
                                    }
                                )
                            }

                        }
                    }
                }
                Divider(
                    color = Color(0xFFE1E3E6),
                    thickness = 1.dp
                )
                BottomBtn()
            }
        }
    }

    /**
     * 底部取消、完成按钮
     */
    @Composable
    private fun BottomBtn() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(10.dp)
                    .clickable {
                        // Cancel closes the dialog without calling the callback, so the caller
                        // keeps its old value.
                        dismiss()
                    },
                text = stringResource(id = R.string.cancel),
                color = Color(0xFF23262B),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = Color(0xFFE1E3E6),
                thickness = 1.dp
            )
            Text(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(10.dp)
                    .clickable(
                        remember {
                            // The interaction source is remembered and indication is null, so
                            // finish shows no ripple, unlike cancel.
                            MutableInteractionSource()
                        },
                        indication = null
                    ) {
                        // If the user tapped nothing, this passes the default value, because the
                        // constructor seeded the state with it.
                        mOnClick?.invoke(iconCheckLD.value)
                        dismiss()
                    },
                text = stringResource(id = R.string.finish),
                color = Color(getThemeColor()),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }


    companion object {
        /**
         * Holds the last dialog shown, only so that showDialog can refuse a second one while it is
         * still on screen.
         */
        private var preDialog: CheckInIconChangeDialog? = null

        fun showDialog(
            context: Context?,
            defaultValue: String,
            onClick: (String) -> Unit
        ) {
            synchronized(CheckInIconChangeDialog::class.java) {
                val preDialog = preDialog
                // Returns when the context is null or when the previous dialog's window exists and
                // is showing. A dismissed previous dialog does not block.
                if (context == null || (preDialog?.dialog != null && preDialog.dialog?.isShowing == true)
                ) {
                    return
                }

                var fragmentActivity: Context? = context
                // Unwraps at most six levels of ContextWrapper. A context that is neither an
                // activity nor a wrapper stays the same on every pass, and then nothing is shown.
                for (i in 0..5) {
                    if (fragmentActivity !is AppCompatActivity) {
                        if (fragmentActivity is ContextWrapper) {
                            fragmentActivity = fragmentActivity.baseContext
                        }
                    } else {
                        break
                    }
                }

                if (fragmentActivity is AppCompatActivity) {

                    val dialog = CheckInIconChangeDialog(context, defaultValue, onClick)

                    val fragmentManager = fragmentActivity.supportFragmentManager

                    // showNow commits synchronously, so the new dialog's window exists before
                    // preDialog is set. The next call's isShowing check can therefore see it.
                    dialog.showNow(fragmentManager, CheckInIconChangeDialog::class.java.simpleName)

                    this.preDialog = dialog
                }
            }
        }

        fun release() {
            // After this, the duplicate check no longer sees the earlier dialog.
            preDialog = null
        }

    }


    override fun onDetach() {
        super.onDetach()
        // Drops the callback so the caller's lambda is no longer held by the fragment once it is
        // detached.
        mOnClick = null
    }

}
