/*
 * Adds the number of Event items in a mixed list to a shared counter that ScrollGuideAction reads.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import kotlin.jvm.internal.Ref

class ScrollEventCounter(
    private val events:MutableList<Any>,
    private val count:Ref.IntRef
):() -> Unit {
    override fun invoke() {
        // 统计事件数量
        for (item in events) {
            if (item is Event) {
                // The counter accumulates from its current value, so it should start at 0.
                count.element = count.element + 1
            }
        }
    }
}
