/*
 * Composable lambda for one list row: it renders ItemContent for the bean and passes a tap handler
 * built from the bean, context, bubble list and view model.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel

internal class CheckInComposeView_MainContent_1_1_1_3_1_1(
    private val bean: CheckInListMultiBean,
    private val context: Context,
    private val bubbleStates: SnapshotStateList<CheckInComposeView.BubbleState>,
    private val checkInVM: CheckInViewModel
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // When the changed flags match this pattern and the composer allows skipping, the earlier
        // output is kept and no handler is created.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A new handler is created on each call that reaches this branch.
            CheckInComposeView.ItemContent(this.bean, CheckInComposeView_MainContent_1_1_1_3_1_1_1(this.bean, this.context, this.bubbleStates, this.checkInVM), composer, 392)
        }
    }
}
