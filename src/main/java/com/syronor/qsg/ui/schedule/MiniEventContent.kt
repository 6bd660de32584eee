/*
 * Composable lambda that shows AdapterMiniEvent.ContentMiniEvent for the held ScheduleViewModel2.
 * Before drawing, it runs the usual Compose skip check, and it wraps the call in tracing while a
 * trace is running.
 */
package com.syronor.qsg.ui.schedule

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syronor.qsg.ui.miniEvent.AdapterMiniEvent
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2

class MiniEventContent(
    private val model: ScheduleViewModel2
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Draws only when the changed flags report new input or the composer is not skipping.
        // Otherwise the whole group is skipped.
        if (changed and 0xb != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1684642738,
                    changed,
                    -1,
                    "com.syronor.qsg.ui.schedule.ScheduleFragment2.initObserve.<anonymous>.<anonymous> (ScheduleFragment2.kt:499)"
                )
            }

            AdapterMiniEvent.ContentMiniEvent(model, composer, 56)

            // This closes the trace section opened above, and only while tracing.
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
