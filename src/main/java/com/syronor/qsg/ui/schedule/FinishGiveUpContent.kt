/*
 * Composable lambda that shows AdapterFinishGiveUp.ContentFinishGiveUp for the held view model.
 * Before drawing, it runs the usual Compose skip check, and it wraps the call in tracing while a
 * trace is running.
 */
package com.syronor.qsg.ui.schedule

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syronor.qsg.ui.BaseViewModel
import com.syronor.qsg.ui.schedule.adapter.AdapterFinishGiveUp

class FinishGiveUpContent(
    private val model: BaseViewModel
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Draws only when the changed flags report new input or the composer is not skipping.
        // Otherwise the whole group is skipped.
        if (changed and 0xb != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1778789927,
                    changed,
                    -1,
                    "com.syronor.qsg.ui.schedule.ScheduleFragment2.initObserve.<anonymous>.<anonymous> (ScheduleFragment2.kt:492)"
                )
            }

            AdapterFinishGiveUp.ContentFinishGiveUp(model, composer, 56)

            // This closes the trace section opened above, and only while tracing.
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
