/*
 * Sends a finish-state change for the selected events in the list. Non-repeating events are synced
 * by ID with finishWork set to the given value. Repeating events are cloned and passed, with
 * repeatStr and repeatOp, to the repeat sync helper.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.http.HttpRepeatUtils

fun ScheduleFragment2.batchEditFinishSync(finish: Int, repeatStr: String, repeatOp: String, items: List<Any> = adapter.items) {
    val eventIDs: MutableList<String> = java.util.ArrayList()
    val repeatEventList: MutableList<Event> = java.util.ArrayList()
    for (item in items) {
        // Items that are not Event instances, and events that are not selected, are ignored.
        if (item is Event) {
            val event = item
            if (event.isSelect) {
                if (event.repeatEvent.isNotEmpty()) {
                    repeatEventList.add(event.clone()) //重复事项特殊处理
                } else {
                    eventIDs.add(event.eventID)
                }
            }
        }
    }
    val paramsMap = HashMap<String, String>()
    paramsMap["finishWork"] = finish.toString()
    batchSyn(
        eventIDs,
        paramsMap
    )
    HttpRepeatUtils.batchSynRepeatForFinish(
        finish,
        repeatStr,
        repeatOp,
        repeatEventList
    )
}
