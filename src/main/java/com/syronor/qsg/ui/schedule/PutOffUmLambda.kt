/*
 * Makes the same three analytics calls as the postpone-all callback, with 2 in place of each fixed
 * 1.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.util.umeng.UMEvents

internal val PutOffUmLambda = object : Function1<Int, Unit> {
    override fun invoke(i: Int) {
        UMEvents.postponementEvent(2, i)
        UMEvents.dealWithEvent(3, 2)
        UMEvents.dealWithEvent(4, i)
    }
}
