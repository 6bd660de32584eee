/*
 * Marks the event at a list position as finished. It sets finishWork to 1, saves the event through
 * finishEvent and redraws that row. It then refreshes the fragment, reloads the view model's
 * events when a context exists, and logs one analytics call.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.umeng.UMEvents

internal data class ItemClickFinishLambda(
    private val event: Event,
    private val fragment: ScheduleFragment2,
    private val position: Int
) : Function0<Unit> {
    override fun invoke() {
        event.finishWork = 1
        DBOpenHelper.getInstance().finishEvent(event, true)
        fragment.adapter.notifyItemChanged(position)
        fragment.refresh()
        fragment.context?.let {
            fragment.viewModel?.updateEvents(it)
        }
        UMEvents.dealWithEvent(1, 10)
    }
}
