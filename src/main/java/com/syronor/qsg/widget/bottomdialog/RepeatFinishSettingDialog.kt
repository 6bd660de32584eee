/*
 * Shows a bottom sheet where the user chooses whether a repeat never ends or ends on a picked
 * date, and writes that choice into a MutableLiveData the caller owns. The companion's showDialog
 * unwraps the given context to find an AppCompatActivity, builds the fragment around the live data
 * and the origin start date, and records it in preDialog so that only one sheet is open at a time;
 * onDestroy clears that record. onCreate seeds a shared radio state (0 never, 1 use date) and the
 * date picker from the live data's current value. The Compose content shows the two radio rows,
 * the picker and cancel/finish buttons, and finish posts either null or the picked Date before
 * dismissing.
 */
package com.syronor.qsg.widget.bottomdialog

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.ui.view.composeView.LoopViewLayoutYearMonthDay
import java.util.Calendar
import java.util.Date

class RepeatFinishSettingDialog() : BottomSheetDialogFragment() {

    companion object {
        private var preDialog: RepeatFinishSettingDialog? = null

        fun showDialog(
            context: Context,
            originStartDate: Date?,
            repeatFinishLiveData: MutableLiveData<Date?>,
        ) {
            // While one sheet from this class is showing or about to show, further calls return
            // without opening a second one.
            synchronized(RepeatFinishSettingDialog::class.java) {
                // The guard is released only when the recorded instance reaches onDestroy, so
                // until then repeated taps are ignored.
                if (preDialog != null) {
                    return
                }
                var baseContext: Context = context
                var i = 0
                // Peels off at most six ContextWrapper layers looking for the activity; a context
                // that is not a wrapper is left unchanged while the counter runs out.
                while (i < 6 && baseContext !is AppCompatActivity) {
                    if (baseContext is ContextWrapper) {
                        baseContext = baseContext.baseContext
                    }
                    i++
                }
                // If no activity is found, nothing is shown and preDialog stays null, so a later
                // call can try again.
                if (baseContext is AppCompatActivity) {
                    val dialog = RepeatFinishSettingDialog(repeatFinishLiveData, originStartDate)
                    dialog.show(baseContext.supportFragmentManager, "RepeatFinishSettingDialog")
                    preDialog = dialog
                }
            }
        }
    }

    /**
     * Selection shared by both SettingItem rows, the picker content and commit: 0 means never, 1
     * means use date.
     */
    private val radioStateLiveData = MutableLiveData<Int>(0)
    /**
     * Stays true when the fragment manager recreates the fragment through the no-arg constructor,
     * because only the two-argument constructor clears it; such an instance has no live data to
     * write to.
     */
    private var mFromConfigChange = true
    private lateinit var mLoopViewLayoutYearMonthDay: LoopViewLayoutYearMonthDay
    private var mRepeatFinishLiveData: MutableLiveData<Date?>? = null
    private var mOriginStartDate: Date? = null

    internal val themeColor get() = ThemeManager.currentThemeColor

    constructor(repeatFinishLiveData: MutableLiveData<Date?>, originStartDate: Date?) : this() {
        mRepeatFinishLiveData = repeatFinishLiveData
        mOriginStartDate = originStartDate
        mFromConfigChange = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A recreated instance closes itself instead of showing an empty choice.
        if (mFromConfigChange) {
            dismiss()
        }
        val context = context
        // With no attached context, falls back to the platform's default dialog and skips the
        // expand-on-show behaviour.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
            dialog.setOnShowListener { dialogInterface ->
                val sDialog = dialogInterface as BottomSheetDialog
                val bottomSheetBehavior = sDialog.getBehavior()
                // 默认直接展开显示
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        // Ties the composition's lifetime to the fragment view's lifecycle, so it is disposed when
        // that view is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent { DialogContent() }
        return composeView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run here because onCreate comes before onCreateView, and DialogContent
        // reads the lateinit picker field.
        initData()
        initObserve()
    }

    override fun onDestroy() {
        super.onDestroy()
        synchronized(RepeatFinishSettingDialog::class.java) {
            // The identity check stops an older instance's destruction from clearing the record of
            // a newer sheet.
            if (preDialog === this) {
                preDialog = null
            }
        }
    }

    private fun initData() {
        // With no stored end date, the picker starts at the current moment.
        val initialDate = mRepeatFinishLiveData?.value ?: Date()
        // "Never" is preselected when the current value is null, else "use date".
        radioStateLiveData.value = if (mRepeatFinishLiveData?.value == null) 0 else 1
        mLoopViewLayoutYearMonthDay = LoopViewLayoutYearMonthDay(mOriginStartDate, initialDate)
    }

    @Composable
    private fun DialogContent() {
        Box(
            modifier = Modifier
                .fillMaxWidth().height((256 + 22 + 90 + 45.5).dp).clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(start = 0.dp, top = 26.dp, end = 0.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                SettingItem(0, stringResource(R.string.never), radioStateLiveData)
                SettingItem(1, stringResource(R.string.use_date), radioStateLiveData)
                mLoopViewLayoutYearMonthDay.LoopViewLayoutYearMonthDayContent(radioStateLiveData)
                Divider(color = Color(0xFFE1E3E6), thickness = 0.5.dp)
                BottomBtn(radioStateLiveData)
            }
        }
    }

    @Composable
    private fun SettingItem(status: Int, text: String, selectStateLiveData: MutableLiveData<Int>) {
        // Reads 0 (never) until the live data's value arrives.
        val selectState = selectStateLiveData.observeAsState(0)
        val radioImageId = painterResource(if(selectState.value == status) R.mipmap.event_set_sel else R.mipmap.event_set_nor)
        // The whole row is the touch target, without a ripple; postValue is delivered on the main
        // thread later, so the radio image updates on the next dispatch.
        ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 10.dp, end = 24.dp, bottom = 10.dp)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null,
                    onClick = {
                        selectStateLiveData.postValue(status)
                    }
                )
        ) {
            val (refText, refCheck) = remember { createRefs() }
            Text(
                modifier = Modifier.constrainAs(refText) {
                    // The label is centred vertically against the check image, which is itself
                    // centred in the row.
                    top.linkTo(refCheck.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(refCheck.bottom)
                }, text = text, fontSize = 16.sp, color = Color(0xFF1E2337), fontWeight = FontWeight.Medium
            )
            Image(
                modifier = Modifier.constrainAs(refCheck) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }, painter = radioImageId, contentDescription = ""
            )
        }
    }

    @Composable
    private fun BottomBtn(radioStateLiveData: MutableLiveData<Int>) {
        // Cancel dismisses without posting, leaving the caller's live data untouched.
        ComposeViewUtil.BottomBtn(stringResource(R.string.cancel), stringResource(R.string.finish), {
            dismiss()
        }, {
            commit(radioStateLiveData)
        })
    }

    private fun commit(radioStateLiveData: MutableLiveData<Int>) {
        val targetLiveDataValue: Date?
        LogUtils.wTag("devlog", "commit() : year -> ${mLoopViewLayoutYearMonthDay.dateYearSelected}, month -> ${mLoopViewLayoutYearMonthDay.dateMonthSelected}, day -> ${mLoopViewLayoutYearMonthDay.dateDaySelected}")
        // Any state other than 1 counts as never and produces null.
        if (radioStateLiveData.value != 1) {
            targetLiveDataValue = null
        } else {
            val calendar = Calendar.getInstance()
            // Missing selections fall back to today's day of the month and to the picker's
            // currentYear and currentMonth; a selected month is shifted from 1–12 to Calendar's
            // 0–11 (picker 3 becomes index 2, March), while currentMonth is used unchanged.
            val selectedDayOfMonth = mLoopViewLayoutYearMonthDay.dateDaySelected.value ?: calendar.get(Calendar.DAY_OF_MONTH)
            val selectedYear = mLoopViewLayoutYearMonthDay.dateYearSelected.value ?: mLoopViewLayoutYearMonthDay.currentYear
            val selectedMonth = (mLoopViewLayoutYearMonthDay.dateMonthSelected.value?.minus(1)) ?: mLoopViewLayoutYearMonthDay.currentMonth
            // The time of day from getInstance is kept; the default lenient Calendar rolls invalid
            // days forward, e.g. year 2023, month index 1, day 31 becomes March 3, 2023.
            calendar.set(selectedYear, selectedMonth, selectedDayOfMonth)
            targetLiveDataValue = calendar.time
        }
        // Observers receive the value asynchronously on the main thread, after the sheet has
        // started dismissing.
        mRepeatFinishLiveData?.postValue(targetLiveDataValue)
        dismiss()
    }

    private fun initObserve() {

    }
}
