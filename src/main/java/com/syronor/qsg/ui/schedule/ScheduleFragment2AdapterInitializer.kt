/*
 * Supplies a new ListEventAdapter2 backed by a fresh empty ArrayList on each invocation.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.adapter.ListEventAdapter2

/**
 * Initializer for ScheduleFragment2's adapter property
 */
object ScheduleFragment2AdapterInitializer : () -> ListEventAdapter2 {
    override fun invoke(): ListEventAdapter2 = ListEventAdapter2(ArrayList())
}
