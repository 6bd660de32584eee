/*
 * Handles a tap on a check-in row's button. A finished row opens a centred tip dialog with sure
 * and cancel labels, and finishOnceCheckIn runs only from its confirm callback. An unfinished row
 * with an ID hands two callbacks to vipHtReplacement: the started-before-today predicate and the
 * completion action. This happens only when no BubbleState in bubbleStates has the same ID and
 * MainActivity.mainActivity is non-null.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.vipHtReplacement

internal class CheckInComposeView_MainContent_1_1_1_3_1_1_1(
    private val bean: CheckInListMultiBean,
    private val context: Context,
    private val bubbleStates: SnapshotStateList<CheckInComposeView.BubbleState>,
    private val checkInVM: CheckInViewModel
) : Function1<Offset, Unit> {

    override fun invoke(offset: Offset) {
        // The view model is not called here; the dialog's callback gets it.
        if (this.bean.isFinish) {
            val string = MyApp.myApplication.getString(R.string.msg_cancel_check_in)
            val string2 = MyApp.myApplication.getString(R.string.sure)
            val string3 = MyApp.myApplication.getString(R.string.cancel)
            val context = this.context
            val checkInVM = this.checkInVM
            val bean = this.bean

            // The dialog text comes from the application context, but the dialog is shown on the
            // row's own context.
            DialogHelper.baseCenterTipDialog(context, string, string2, string3, CheckInComposeView_MainContent_1_1_1_3_1_1_1_1(checkInVM, bean))
        } else {
            val bean = this.bean.bean?.checkInID
            // A null or empty ID skips the check-in, but the analytics calls below still run.
            if (!bean.isNullOrEmpty()) {
                // Only check in when no bubble for this item is already showing.
                var isContain = false
                // This is a linear scan over all bubble states, and it stops at the first matching
                // ID.
                val iterator: Iterator<*> = this.bubbleStates.iterator()
                while (iterator.hasNext()) {
                    if ((iterator.next() as CheckInComposeView.BubbleState).id == bean) {
                        isContain = true
                        break
                    }
                }
                if (!isContain) {
                    // If mainActivity is null, the tap does nothing beyond analytics and no error
                    // is raised.
                    MainActivity.mainActivity?.let {
                        vipHtReplacement(
                            it,
                            CheckInComposeView_MainContent_1_1_1_3_1(this.bean),
                            CheckInComposeView_MainContent_1_1_1_3_2(this.bean, this.context, this.checkInVM)
                        )
                    }
                }
            }

            // These fire on every tap of an unfinished row, even when the check-in was blocked by
            // an existing bubble; a missing title is sent as an empty string.
            UMEvents.operationalBehavior(3, 4)
            UMEvents.habit(4, this.bean.bean?.title ?: "")
        }
    }
}
