/*
 * Turns the flag computed by OverdueEventCheck into a UI change by posting either the show action
 * or the hide action to the UI thread.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.util.runUIThread
import kotlin.jvm.internal.Ref

class OverdueGuideUpdate(
    private val isShow:Ref.BooleanRef,
    private val fragment: ScheduleFragment2
):() -> Unit {
    override fun invoke() {
        // The flag is read at invoke time, so the check must have run before this.
        if (isShow.element) {
            runUIThread(
                OverdueGuideAction(fragment)
            )
        } else {
            runUIThread(
                OverdueGuideHide(fragment)
            )
        }
    }
}
