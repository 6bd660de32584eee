/*
 * Postpones the single event at a stored list position using the received time. It saves the
 * change locally, syncs it through HttpUtil, then reloads the view model's events and refreshes
 * the fragment.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.util.DBOpenHelper

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class PutOffEventLambda(
    private val fragment: ScheduleFragment2,
    private val position: Int
) : Function1<Long, Unit> {
    override fun invoke(l: Long) {
        // Returns at once, changing nothing, if the position is out of range or the item there is
        // not an Event.
        val event = fragment.adapter.items.getOrNull(position) as? Event ?: return

        val putEvents = listOf(event)
        DBOpenHelper.getInstance(fragment.context).putOffEvent(putEvents, l)

        HttpUtil.batchSynRepeatForPutOff(putEvents, l)

        fragment.context?.let {
            fragment.viewModel?.updateEvents(it)
        }
        fragment.refresh()
    }
}
