/*
 * Singleton action that records one fixed analytics event when invoked.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.util.umeng.UMEvents

object OperationalBehaviorAction : Function0<Unit> {
    override fun invoke() {
        UMEvents.operationalBehavior(1, 16)
    }
}
