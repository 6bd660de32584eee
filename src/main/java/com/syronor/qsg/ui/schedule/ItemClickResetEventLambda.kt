/*
 * Callback that passes the event it receives straight to the fragment's resetEvent.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class ItemClickResetEventLambda(
    private val fragment: ScheduleFragment2
) : Function1<Event, Unit> {
    override fun invoke(it: Event) {
        fragment.resetEvent(it)
    }
}
