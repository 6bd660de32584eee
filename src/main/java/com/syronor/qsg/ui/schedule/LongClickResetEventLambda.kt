/*
 * Hands the received event to the fragment's resetEvent; LongClickFinishEventLambda passes it to
 * adapter.finishEvent as the reset callback.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class LongClickResetEventLambda(
    private val fragment: ScheduleFragment2
) : Function1<Event, Unit> {
    override fun invoke(it: Event) {
        fragment.resetEvent(it)
    }
}
