/*
 * Puts off every item under one list header to a given time, then reloads the schedule.
 */
package com.syronor.qsg.ui.schedule

import androidx.lifecycle.viewModelScope
import com.syronor.qsg.bean.ScheduleListHeadBean2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PutOffAllFunction(
    private val fragment: ScheduleFragment2,
    private val header: ScheduleListHeadBean2
) : Function1<Long, Unit> {
    override fun invoke(time: Long) {
        // Nothing runs if the view model is null.
        fragment.viewModel?.viewModelScope?.launch(Dispatchers.Main) {
            // The put-off work runs on IO, while refresh and event reload wait for it back on the
            // main thread.
            withContext(Dispatchers.IO) {
                putOffAllHeader(header, time)
            }
            fragment.refresh()
            // The events reload is skipped when the fragment no longer has a context.
            fragment.context?.let { ctx ->
                fragment.viewModel?.updateEvents(ctx)
            }
        }
    }
}
