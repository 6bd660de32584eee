/*
 * Shows a bottom sheet where the user picks one of two modes, 0 or 1, and reports the choice
 * through a callback when the sheet is cancelled. Both Compose rows read and write one shared
 * LiveData, so a tap on either row updates both icons. The companion's showDialog looks through
 * the context's wrappers for an AppCompatActivity, creates the fragment through the two-argument
 * constructor and remembers it so a second sheet is not opened over a visible one. An instance
 * that the system rebuilds through the no-argument constructor has no callback, so it dismisses
 * itself as its dialog is created.
 */
package com.syronor.qsg.ui.tomato

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager

//番茄钟 | 正向计时切换
class TomatoReplenishSwitchDialog() : BottomSheetDialogFragment() {
    /**
     * Starting selection. Only the secondary constructor sets it, so a rebuilt instance keeps 0.
     */
    private var mDefaultValue = 0

    /**
     * Lazy, so the initial value is read on first use in composition or onCancel. By then the
     * secondary constructor, which runs after the property initializers, has assigned
     * mDefaultValue.
     */
    private val radioStateLiveData by lazy { MutableLiveData(mDefaultValue) }

    private var mCancelListener: ((Int) -> Unit)? = null

    /**
     * Stays true for instances created through the no-argument constructor, as in fragment
     * restoration. Only the secondary constructor clears it.
     */
    private var mFromConfigChange = true

    constructor(defaultValue: Int, cancelListener: (Int) -> Unit) : this() {
        mDefaultValue = defaultValue
        mCancelListener = cancelListener
        mFromConfigChange = false
    }

    fun getThemeColor(): Long = ThemeManager.currentThemeColor

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Runs on cancel, such as back or an outside tap, but not on a plain dismiss(). It passes
        // the current row value, or 0 if the LiveData holds null.
        mCancelListener?.invoke(radioStateLiveData.value ?: 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A restored instance has neither the callback nor the default value, so it closes instead
        // of showing a choice nobody receives.
        if (mFromConfigChange) {
            dismiss()
        }
        // Without a context it falls back to the base dialog. Otherwise the show listener forces
        // the sheet into the expanded state as soon as it appears.
        val dialog = context?.let {
            BottomSheetDialog(it, R.style.BottomSheetDialog).apply {
                setOnShowListener { (it as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED }
            }
        } ?: super.onCreateDialog(savedInstanceState)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = requireContext()
        val composeView = ComposeView(context).apply {
            // Ties disposal of the composition to the view tree's lifecycle, which follows the
            // fragment's view rather than the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }
        }
        return composeView
    }

    @Composable
    private fun DialogContent() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 0.dp, top = 26.dp, end = 0.dp, bottom = 0.dp)
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 30.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    text = stringResource(id = R.string.msg_pomodoro_type),
                    color = colorResource(id = R.color.color_111111),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                // Row values 0 and 1 must match what the callback receiver expects. Both rows
                // receive the same LiveData, which gives single-choice behaviour.
                SettingItem(
                    itemVaue = 0,
                    itemName = stringResource(id = R.string.msg_tomato_pomo),
                    radioStateLiveData,
                )
                SettingItem(
                    itemVaue = 1,
                    itemName = stringResource(id = R.string.msg_tomato_stopwatch),
                    radioStateLiveData,
                )
            }
        }
    }

    @Composable
    private fun SettingItem(
        itemVaue: Int,
        itemName: String,
        liveState: MutableLiveData<Int>
    ) {
        // The 0 is only the value used until the LiveData's value is delivered.
        val radioState by liveState.observeAsState(0)
        // For example, with state 1 the second row shows the selected icon and the first shows the
        // normal one.
        val imageRes = if (radioState != null && radioState == itemVaue)
            R.mipmap.event_set_sel else R.mipmap.event_set_nor
        val painter = painterResource(id = imageRes)
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 10.dp, end = 24.dp, bottom = 10.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The click has no ripple. Writing the row value here recomposes every row
                    // that observes liveState.
                    liveState.value = itemVaue
                }
        ) {
            val (name, image) = createRefs()
            Image(
                modifier = Modifier
                    .constrainAs(image) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .width(36.dp)
                    .height(36.dp),
                painter = painter,
                contentDescription = "",
            )
            Text(
                modifier = Modifier.constrainAs(name) {
                    // The label begins 20dp after the icon and is centred vertically, like the
                    // icon.
                    start.linkTo(image.end, 20.dp)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                text = itemName,
                color = colorResource(id = R.color.color_111111),
                fontSize = 14.sp,
            )
        }
    }

    companion object {
        /**
         * The last instance shown, used only for the duplicate check in showDialog. release clears
         * it.
         */
        private var preDialog: TomatoReplenishSwitchDialog? = null

        fun showDialog(context: Context?, defaultValue: Int, cancelListener: (Int) -> Unit) {
            synchronized(TomatoReplenishSwitchDialog::class.java) {
                if (context != null) {
                    // Goes on only when the previous sheet is not showing and is not still
                    // INITIALIZED, meaning show() was called but the fragment has not yet started.
                    // When preDialog is null, both checks pass.
                    if (preDialog?.dialog?.isShowing != true &&
                        preDialog?.lifecycle?.currentState != Lifecycle.State.INITIALIZED
                    ) {
                        var _context = context
                        // Unwraps at most five times. A context that is neither an activity nor a
                        // wrapper is left as it is for the remaining passes.
                        for (i in 0..5) {
                            if (_context is AppCompatActivity) {
                                break
                            }
                            if (_context is ContextWrapper) {
                                _context = (_context as ContextWrapper).baseContext
                            }
                        }
                        // If no activity is found, nothing is shown and preDialog keeps its old
                        // value.
                        if (_context is AppCompatActivity) {
                            preDialog =
                                TomatoReplenishSwitchDialog(defaultValue, cancelListener).apply {
                                    show(
                                        (_context as AppCompatActivity).supportFragmentManager,
                                        "TomatoReplenishSwitchDialog"
                                    )
                                }
                        }
                    }
                }
            }
        }

        fun release() {
            // Only drops the reference. A visible sheet stays open.
            preDialog = null
        }
    }

}
