/*
 * Acts as a no-argument function that opens a centered tip dialog asking whether to end the habit
 * in progress early. The dialog gets two callbacks that share resetTrigger: ResetTriggerAction
 * only asks the swiped item to close, while StopHabitAction also stops the check-in and reports
 * events.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel
import com.syronor.qsg.ui.dialog.DialogHelper

/**
* Shows the dialog asking whether to end the habit in progress early.
*/
private class ConfirmStopDialogAction(
    private val myContext: Context,
    private val resetTrigger: MutableState<Boolean>,
    private val checkInVM: CheckInViewModel,
    private val multiBean: CheckInListMultiBean
) : () -> Unit {
    override fun invoke() {
        val context = myContext
        // The dialog is built on the given context, but its texts are read from
        // MyApp.myApplication.
        DialogHelper.baseCenterTipDialog(
            context,
            MyApp.myApplication.getString(R.string.msg_habit_in_progress_early_end_it),
            MyApp.myApplication.getString(R.string.sure),
            MyApp.myApplication.getString(R.string.cancel),
            ResetTriggerAction(resetTrigger),
            StopHabitAction(checkInVM, multiBean, resetTrigger)
        )
    }
}
