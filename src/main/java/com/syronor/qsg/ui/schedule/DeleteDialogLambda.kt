/*
 * Handles the index chosen in a delete dialog for one event. Index 0 calls deleteEvent with the
 * second flag false and index 1 calls it with the flag true. Both then reload the view model's
 * events when a context exists and log analytics. Any other index deletes nothing and goes
 * straight to the refresh.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.umeng.UMEvents

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class DeleteDialogLambda(
    private val fragment: ScheduleFragment2,
    private val event: Event
) : Function1<Int, Unit> {
    override fun invoke(i: Int) {
        when (i) {
            0 -> {// 仅删除此次
                DBOpenHelper.getInstance(fragment.context)
                    .deleteEvent(event, false, true)
                fragment.context?.let {
                    fragment.viewModel?.updateEvents(it)
                }
                UMEvents.deleteEvent(1, 1)
                UMEvents.deleteEvent(2, 1)
            }
            1 -> {
                DBOpenHelper.getInstance(fragment.context)
                    .deleteEvent(event, true, true)
                fragment.context?.let {
                    fragment.viewModel?.updateEvents(it)
                }
                UMEvents.deleteEvent(1, event.title)
                UMEvents.deleteEvent(1, 1)
                UMEvents.deleteEvent(2, 3)
            }
        }
        // Runs for every index, so the list redraws even when no branch matched.
        fragment.refresh()
    }
}
