/*
 * Long-click refresh callback: it refreshes the fragment and, when a context is attached, reloads
 * the view model's events.
 */
package com.syronor.qsg.ui.schedule

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class LongClickRefreshLambda(
    private val fragment: ScheduleFragment2
) : Function0<Unit> {
    override fun invoke() {
        fragment.refresh()
        fragment.context?.let {
            fragment.viewModel?.updateEvents(it)
        }
    }
}
