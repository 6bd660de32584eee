/*
 * Posts ScrollGuideAction to the UI thread; the count is read when the posted action runs, not
 * when this is invoked.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.util.runUIThread
import kotlin.jvm.internal.Ref

class ScrollGuideUpdate(
    private val count:Ref.IntRef,
    private val fragment: ScheduleFragment2
):() -> Unit {
    override fun invoke() {
        runUIThread(
            ScrollGuideAction(count, fragment)
        )
    }
}
