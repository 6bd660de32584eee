/*
 * Passes a TodayCountText to runUIThread; the shared count is read only when that task runs.
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.util.runUIThread
import kotlin.jvm.internal.Ref

class TodayCountPoster(val fragment: StatisticalFragment2, val count: Ref.IntRef) : Function0<Unit> {
    override fun invoke() {
        runUIThread(TodayCountText(fragment, count))
    }

}
