/*
 * Deletes one event through deleteEvent with both flags true. It reloads the view model's events
 * if the fragment still has a context, refreshes the fragment, then makes two analytics calls, one
 * of them carrying the event title.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.umeng.UMEvents

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class DeleteOnlyLambda(
    private val fragment: ScheduleFragment2,
    private val event: Event
) : Function0<Unit> {
    override fun invoke() {
        DBOpenHelper.getInstance(fragment.context).deleteEvent(event, true, true)
        fragment.context?.let {
            fragment.viewModel?.updateEvents(it)
        }
        fragment.refresh()
        UMEvents.deleteEvent(1, event.title)
        UMEvents.deleteEvent(1, 1)
    }
}
