/*
 * Forwards a chosen index to adapter.finishEvent for the stored position, adding one first, so
 * choice 0 is sent as 1. It also passes callbacks that reset an event and refresh the fragment.
 */
package com.syronor.qsg.ui.schedule

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class LongClickFinishEventLambda(
    private val fragment: ScheduleFragment2,
    private val position: Int
) : Function1<Int, Unit> {
    override fun invoke(i: Int) {
        fragment.adapter.finishEvent(
            position,
            i + 1,
            LongClickResetEventLambda(fragment),
            LongClickRefreshLambda(fragment)
        )
    }
}
