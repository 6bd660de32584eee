/*
 * Callback that refreshes the fragment, then reloads the view model's events if the fragment still
 * has a context.
 */
package com.syronor.qsg.ui.schedule

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class ItemClickRefreshLambda(
    private val fragment: ScheduleFragment2
) : Function0<Unit> {
    override fun invoke() {
        fragment.refresh()
        fragment.context?.let {
            fragment.viewModel?.updateEvents(it)
        }
    }
}
