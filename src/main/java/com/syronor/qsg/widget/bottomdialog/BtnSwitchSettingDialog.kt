/*
 * Shows a bottom sheet that lists choices, each marked selected or unselected by a shared
 * MutableLiveData<Int> that holds the chosen index. Callers use showDialog in the companion, which
 * walks the context chain to an AppCompatActivity and opens a new sheet only when no earlier one
 * is showing. Tapping a row posts its index to the LiveData, then either calls the select listener
 * or, if there is none, cancels the dialog, which reaches the cancel listener through onCancel. An
 * instance recreated through the no-arg constructor has no content and dismisses itself.
 */
package com.syronor.qsg.widget.bottomdialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager

class BtnSwitchSettingDialog() : BottomSheetDialogFragment() {
    private var mDialogHeadName = ""
    private var mTitleArray: Array<String>? = null
    private var mRadioStateLiveData: MutableLiveData<Int>? = null
    private var mSelectListener: ((type: Int) -> Unit)? = null
    private var mCancelListener: OnCancelListener? = null
    /**
     * Stays true only for instances the framework builds through the no-arg constructor; the
     * secondary constructor sets it to false.
     */
    private var mFromConfigChange = true

    constructor(
        dialogHeadName: String,
        titleArray: Array<String>,
        radioStateLiveData: MutableLiveData<Int>,
        selectListener: ((type: Int) -> Unit)? = null,
        cancelListener: OnCancelListener
    ) : this() {
        mFromConfigChange = false
        mDialogHeadName = dialogHeadName
        mTitleArray = titleArray
        mRadioStateLiveData = radioStateLiveData
        mSelectListener = selectListener
        mCancelListener = cancelListener
    }


    /**
     * Runs the fragment's own cancel handling first, then passes the same DialogInterface to the
     * caller's listener.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mCancelListener?.onCancel(dialog)
    }

    /**
     * The sheet opens fully expanded so every row shows at once. When the fragment has no context,
     * the default dialog is returned instead.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Created through the no-arg constructor: there is no content to show
        if (mFromConfigChange) dismiss()
        return context?.let { it ->
            BottomSheetDialog(it, R.style.BottomSheetDialog).apply {
                // The show listener receives the dialog itself, so it is cast back to reach its
                // behavior.
                setOnShowListener {
                    (it as BottomSheetDialog).behavior.state =
                        BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it
            // follows the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }
        }

    @Composable
    private fun DialogContent() {
        // The height grows 40 dp per row on a 150 dp base, so three titles give 150 + 3 × 40 = 270
        // dp. 190 dp is used when there is no array, as in a recreated instance.
        val bgHeight =
            if (mTitleArray == null) 190.dp else (150f + mTitleArray!!.size * 40f).dp
        Box(
            modifier =
            Modifier
                .fillMaxWidth()
                .height(bgHeight)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(top = 26.dp)) {
                Text(
                    text = mDialogHeadName,
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 30.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = colorResource(id = R.color.color_111111),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                // Rows are drawn only when both the array and the LiveData are present. Each row's
                // index becomes the type it reports when tapped.
                mTitleArray?.forEachIndexed { index, title ->
                    mRadioStateLiveData?.let {
                        SettingItem(index, title, it)
                    }
                }
            }
        }
    }

    @Composable
    private fun SettingItem(type: Int, name: String, stateBtnLiveData: MutableLiveData<Int>) {
        // The row recomposes whenever the LiveData changes. The initial 0 is shown until the
        // LiveData delivers a value, so index 0 can look selected briefly.
        val dataState by stateBtnLiveData.observeAsState(0)
        // Only the row whose index equals the current value gets the selected icon, so at most one
        // row is marked.
        val iconNor = painterResource(
            id = if (dataState != type) R.mipmap.event_set_nor else R.mipmap.event_set_sel
        )
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, top = 10.dp, bottom = 10.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // A tap is ignored once the fragment has no context, for example after it is
                    // detached.
                    context?.let {
                        // postValue applies the new value on the main thread later, so the
                        // listener below runs before the icons update.
                        stateBtnLiveData.postValue(type)
                        mSelectListener?.invoke(type)
                        // With no select listener, picking a row closes the sheet by cancelling
                        // it, which also calls onCancel and the cancel listener.
                        if (mSelectListener == null) {
                            dialog?.cancel()
                        }
                    }
                }
        ) {
            val (title, icon) = createRefs()
            Text(
                text = name,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .constrainAs(title) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                color = colorResource(id = R.color.color_111111),
                maxLines = 1,
                fontSize = 14.sp,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis
            )
            Image(
                painter = iconNor,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .constrainAs(icon) {
                        // The icon sits 2 dp right of the title, is pinned to the parent's end,
                        // and is centered on the title vertically.
                        start.linkTo(title.end, margin = 2.dp)
                        top.linkTo(title.top)
                        bottom.linkTo(title.bottom)
                        end.linkTo(parent.end)
                    },
                contentDescription = "Content description"
            )
        }

    }

    companion object {
        /**
         * Holds the last sheet that showDialog created, so a later call can check whether it is
         * still showing. It is cleared only by release.
         */
        private var preDialog: BtnSwitchSettingDialog? = null
        fun getThemeColor(): Long {
            return ThemeManager.currentThemeColor
        }

        fun showDialog(
            context: Context,
            dialogHeadName: String,
            titleArray: Array<String>,
            radioStateLiveData: MutableLiveData<Int>,
            selectListener: ((type: Int) -> Unit)? = null,
            cancelListener: OnCancelListener
        ) {
            // Locking on the class object keeps concurrent showDialog calls from interleaving
            // between the showing check and the assignment of preDialog.
            synchronized(BtnSwitchSettingDialog::class.java) {

                // A showing sheet blocks a second one. A new sheet is made only when none is held
                // or the held one's dialog is not showing.
                if (preDialog == null || preDialog?.dialog?.isShowing != true) {
                    var tempContext = context
                    var i = 0

                    // Unwraps at most six ContextWrapper layers to find an AppCompatActivity. A
                    // context that is not a wrapper only uses up iterations. If no activity is
                    // found, nothing is shown and preDialog keeps its old value.
                    while (i < 6 && tempContext !is AppCompatActivity) {
                        if (tempContext is ContextWrapper) {
                            tempContext = tempContext.baseContext
                        }
                        ++i
                    }

                    if (tempContext is AppCompatActivity) {
                        preDialog = BtnSwitchSettingDialog(
                            dialogHeadName,
                            titleArray,
                            radioStateLiveData,
                            selectListener,
                            cancelListener
                        ).apply {
                            // The fragment is added under this fixed tag through the activity's
                            // support fragment manager.
                            show(tempContext.supportFragmentManager, "TomatoSwitchSettingDialog")
                        }
                    }
                }
            }
        }

        /**
         * Drops only the stored reference and does not dismiss the sheet, so the next showDialog
         * call skips the showing check.
         */
        fun release() {
            preDialog = null
        }
    }
}
