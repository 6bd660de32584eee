/*
 * Scans a mixed list for any Event that is overdue by creation time and raises the shared flag
 * that OverdueGuideUpdate later reads.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import kotlin.jvm.internal.Ref

class OverdueEventCheck(
    private val events:MutableList<Any>,
    private val isShow:Ref.BooleanRef
): () -> Unit {
    override fun invoke() {
        // 检查是否有过期事件
        for (item in events) {
            if(item is Event && item.isTimeOverDayByCreate()){
                // The flag is only ever set to true here and never cleared, so a stale true
                // survives until the caller resets it.
                isShow.element = true
                break
            }
        }
    }
}
