/*
 * Handles schedule menu choices by type code. Types 0 and 1 toggle stored display flags for
 * finished and overdue events. Type 2 opens a sort picker, and type 3 switches the list and
 * fragment into the other model and sets up the batch button. Every handled type logs an analytics
 * event, and other codes do nothing.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.umeng.UMEvents

class ScheduleMenuListener(
    private val fragment: ScheduleFragment2
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        when (type) {
            0 -> {
                MmkvUtils.isShowFinishEvent = !MmkvUtils.isShowFinishEvent
                // The events reload runs only while the fragment has a context. The analytics
                // event is logged either way.
                fragment.context?.let { fragment.viewModel?.updateEvents(it) }
                UMEvents.operationalBehavior(6, 1)
            }

            1 -> {
                MmkvUtils.isShowOverdueEvent = !MmkvUtils.isShowOverdueEvent
                fragment.context?.let { fragment.viewModel?.updateEvents(it) }
                UMEvents.operationalBehavior(6, 2)
            }

            2 -> {
                fragment.context?.let { ctx ->
                    DialogHelper.selectSortType(ctx) {
                        // The context is read again inside the callback, because the fragment may
                        // have lost it by the time a sort is picked.
                        fragment.context?.let { updatedCtx ->
                            fragment.viewModel?.updateEvents(updatedCtx)
                        }
                    }
                    // The analytics event is only logged when a context existed to open the
                    // dialog.
                    UMEvents.operationalBehavior(6, 3)
                }
            }

            3 -> {
                // The adapter is switched before the fragment, and then the main activity's batch
                // button is set up if that activity exists.
                fragment.adapter.changeModel(true)
                fragment.changeModel(true)
                MainActivity.mainActivity?.initBathBtn()
                UMEvents.operationalBehavior(6, 4)
            }

            else -> {}
        }
    }
}
