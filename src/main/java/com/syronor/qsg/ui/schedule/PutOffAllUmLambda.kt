/*
 * Analytics callback for postponing all events: it makes three calls, and two of them carry the
 * received value i.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.util.umeng.UMEvents

internal val PutOffAllUmLambda = object : Function1<Int, Unit> {
    override fun invoke(i: Int) {
        UMEvents.postponementEvent(1, i)
        UMEvents.dealWithEvent(3, 1)
        UMEvents.dealWithEvent(4, i)
    }
}
