/*
 * Supplies a new, empty ListEventFourAdapter on each invocation, written as a function object.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.adapter.ListEventFourAdapter

/**
 * Initializer for ScheduleFragment2's adapterFour property
 */
object ScheduleFragment2AdapterFourInitializer : () -> ListEventFourAdapter {
    override fun invoke(): ListEventFourAdapter = ListEventFourAdapter()
}
