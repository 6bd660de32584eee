/*
 * Sends finishWork = 2 for the selected events to the server. Plain events go through batchSyn by
 * ID. Events with a non-empty repeatEvent are cloned and sent through HttpRepeatUtils, with op
 * passed as both operation arguments.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.http.HttpRepeatUtils

/**
 * 同步选中事项的finishWork到服务器，重复事项单独同步
 */
suspend fun ScheduleFragment2.batchSynFinishWork(op: String) {
    val eventIDs = arrayListOf<String>()
    //需要更新的重复事项
    val repeatEvents = arrayListOf<Event>()
    adapter.items.forEachIndexed { _, any ->
        if (any is Event && any.isSelect) {
            if (any.repeatEvent.isNotEmpty()) {
                val clone = any.clone()
                repeatEvents.add(clone)
            } else {
                eventIDs.add(any.eventID)
            }
        }
    }
    val map = HashMap<String, String>()
    map["finishWork"] = "2"

    //更新普通事项到服务器
    batchSyn(eventIDs, map)

    //更新重复事项到服务器
    HttpRepeatUtils.batchSynRepeatForFinish(2, op, op, repeatEvents)
}
