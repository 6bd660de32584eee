/*
 * Shows a bottom sheet that lists preset check-in habits from CheckInConstant, with a button below
 * the list for a custom habit. Picking either one opens CheckInEditDialog with the sheet's default
 * start date. When that dialog reports back, the save flag goes to the caller's callback and the
 * sheet closes. The companion's showDialog looks for an AppCompatActivity behind the given
 * context, skips the call while the sheet in preDialog is still showing, and otherwise shows a new
 * one. The content is Compose inside a ComposeView, and onCreateDialog makes the sheet open fully
 * expanded.
 */
package com.syronor.qsg.ui.checkIn

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import java.util.Date

/**
 * The fragment framework rebuilds a fragment through its no-arg constructor, so only the second
 * constructor carries a callback and a start date.
 */
class CheckInAddDialog : BottomSheetDialogFragment {

    /**
     * The start date given to every edit dialog opened from this sheet, for both preset items and
     * the custom button.
     */
    private var mDefaultStartDate :Date = Date()
    /**
     * Gets the edit dialog's save flag. It stays null on system-recreated instances, so the
     * safe-call invocations then do nothing.
     */
    private var mOnSaveCallback: ((save: Boolean) -> Unit)? = null
    /**
     * Starts true so that an instance built through the no-arg constructor is treated as
     * recreated; only the callback constructor clears it.
     */
    private var mFromConfigChange = true

    constructor() : super()

    /**
     * A defaultStartDate left out is the time of the call, not the time of a later click.
     */
    constructor(defaultStartDate: Date = Date(), onSaveCallBack: (save: Boolean) -> Unit) : super(){
        mFromConfigChange = false
        mDefaultStartDate = defaultStartDate
        mOnSaveCallback = onSaveCallBack
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Recreated by the system without a callback, so close it
        if (mFromConfigChange) {
            dismiss()
        }

        return context?.let {
            BottomSheetDialog(it, R.style.BottomSheetDialog).apply {
                // STATE_EXPANDED opens the sheet at full height, and skipCollapsed makes a
                // downward drag dismiss it instead of stopping at the collapsed height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Frees the composition when the fragment's view lifecycle is destroyed, not when the
            // ComposeView is detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                DialogContent()
            }
            isNestedScrollingEnabled = true
        }
    }

    /**
     * Read during composition and passed to Color(Long), so tints take the ThemeManager value
     * current at each recomposition.
     */
    private fun getThemeColor():Long{
        return ThemeManager.currentThemeColor
    }

    @Composable
    private fun DialogContent(){
        val scrollState = rememberScrollState()
        // A Box stacks its children, so the save button's Box below is drawn over the scrolling
        // list, not after it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(1f)
                .clip(shape = RoundedCornerShape(10.dp))
                .background(Color(0xFFF0F2F5)),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
               DialogHead()
                Column(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxSize()
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each entry's key picks the icon and is handed to the edit dialog. The pair's
                    // first and second values are shown as the name and the description.
                    CheckInConstant.iconNameAndDescribeMap.forEach { iconNameAndDescribe ->
                        ItemContent(iconNameAndDescribe.key,iconNameAndDescribe.value.first,iconNameAndDescribe.value.second)
                    }
                    // A transparent spacer of 74dp, equal to the 44dp button plus the 30dp gap
                    // under it, so the last item can scroll above the overlaid button.
                    Divider(color = Color.Transparent, thickness = 74.dp)
                }
            }
            // Fills the whole parent and aligns to BottomStart, which pins the save button to the
            // bottom edge however long the list is.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentAlignment = Alignment.BottomStart
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SaveBtnContent()
                    Divider(color = Color.Transparent, thickness = 30.dp)
                }
            }

        }
    }

    @Composable
    private fun DialogHead(){
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(15.dp)
                    .clickable {
                        // Cancel closes only this sheet; mOnSaveCallback is not called.
                        dismiss()
                    },
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            // The weight makes the title take all width left over by the two side texts.
            Text(
                text = stringResource(id = R.string.msg_add_habit),
                modifier = Modifier
                    .weight(1f, fill = true)
                    .wrapContentHeight(),
                color = Color(0xFF23262B),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // A white placeholder with the same padding and font size as Cancel, which takes space
            // on the right so the weighted title sits near the center.
            Text(
                text = "  ",
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(15.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun ItemContent(key:String,name:String,describe:String){
        val context = LocalContext.current
        // The clip and white background are applied after the outer 5dp vertical padding, so each
        // card is separated by a gap that shows the grey backdrop.
        Row(
            modifier = Modifier
                .padding(vertical = 5.dp)
                .clip(shape = RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(horizontal = 10.dp, vertical = 15.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        CheckInEditDialog.showDialog(context,key, null,mDefaultStartDate){ save ->
                            mOnSaveCallback?.invoke(save)
                            // The sheet is not closed on tap, only when the edit dialog calls
                            // back, after the save flag has been forwarded.
                            dismiss()
                        }
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier
                    .size(width = 40.dp, height = 40.dp),
                painter = painterResource(id =CheckInConstant.iconResourceMap[key] ?: 0), contentDescription = null,
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = name,
                    color = Color(0xFF23262B),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )
                Text(
                    text = describe,
                    color = Color(0xFF7F838A),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )
            }


            // This add icon takes the theme color, so it changes along with the save button's
            // background.
            Image(modifier = Modifier
                .size(width = 20.dp, height = 20.dp),
                painter = painterResource(id =R.drawable.add_ic),
                contentDescription = null,
                colorFilter = ColorFilter.tint(Color(getThemeColor())))
        }
    }

    @Composable
    fun SaveBtnContent(){
        val context = LocalContext.current
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ){
            // Takes 80% of the width, and the outer Row's Center arrangement leaves 10% on each
            // side.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(44.dp)
                    .clip(shape = RoundedCornerShape(12.dp))
                    .background(Color(getThemeColor()))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            CheckInEditDialog.showDialog(context,null,null,mDefaultStartDate){ save ->
                                mOnSaveCallback?.invoke(save)
                                // This is the same flow as a preset item, but with a null key,
                                // which opens the edit dialog without a preset habit.
                                dismiss()
                            }
                        }
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){
                Text(
                    text = stringResource(id = R.string.msg_custom_habit),
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    companion object{
        /**
         * Remembers the last sheet shown, used only to stop a second sheet from opening while one
         * is on screen.
         */
        private var preDialog: CheckInAddDialog? = null

        /**
         * Does nothing if no AppCompatActivity is found within the unwrapping limit.
         */
        fun showDialog(context: Context, defaultStartDate: Date = Date(), onSaveCallBack: (save: Boolean) -> Unit){
            // Locks on the class object so that the showing check and the assignment of preDialog
            // happen as one step.
            synchronized(CheckInAddDialog::class.java){
                // Passes when there was no earlier sheet, when its dialog is null, or when it is
                // no longer showing, so a dismissed sheet does not block a new one.
                if (preDialog?.dialog?.isShowing != true){
                    var hostContext = context
                    // Unwraps ContextWrapper layers up to six times. For example, an activity
                    // wrapped in two ContextWrappers is reached after two steps, and the labelled
                    // return leaves the loop early.
                    run breaking@ {
                        for (i in 0..5) {
                            if (hostContext !is AppCompatActivity && hostContext is ContextWrapper) {
                                hostContext = hostContext.baseContext
                            } else {
                                return@breaking
                            }
                        }
                    }
                    // If the loop ran out, or reached a context that is neither a wrapper nor an
                    // AppCompatActivity, nothing is shown and preDialog keeps its old value.
                    if (hostContext is AppCompatActivity) {
                        preDialog = CheckInAddDialog(defaultStartDate, onSaveCallBack).apply {
                            // The fixed tag is the same for every sheet, but repeat calls are
                            // stopped by the isShowing check, not by the tag.
                            show(hostContext.supportFragmentManager, "CheckInAddDialog")
                        }
                    }
                }
            }
        }

        /**
         * After this call the next showDialog finds no earlier sheet and always passes the showing
         * check.
         */
        fun release(){
            preDialog = null
        }
    }
}
