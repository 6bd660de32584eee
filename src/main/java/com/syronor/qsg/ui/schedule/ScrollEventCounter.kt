package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import kotlin.jvm.internal.Ref

class ScrollEventCounter(
    private val events:MutableList<Any>,
    private val count:Ref.IntRef
):() -> Unit {
    /**
     * Adds to count's existing value; non-Event rows are skipped.
     */
    override fun invoke() {
        // 统计事件数量
        for (obj in events) {
            if (obj is Event) {
                count.element = count.element + 1
            }
        }
    }
}
