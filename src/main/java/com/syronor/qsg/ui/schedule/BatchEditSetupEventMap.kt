/*
 * Fills a request map from one event. Dates become whole seconds, with the milliseconds cut off,
 * so 1700000000500 ms is written as "1700000000". Flags are written as "1" or "0", and existing
 * keys are overwritten.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event

val BatchEditSetupEventMap: (HashMap<String, String>, Event) -> Unit = { paramsMap, event ->
    paramsMap["startDate"] = (event.startDate.time / 1000).toString() //开始时间
    paramsMap["endDate"] = (event.endDate.time / 1000).toString() //结束时间
    paramsMap["isPeriod"] = if (event.period) "1" else "0"
    paramsMap["isAllDay"] = if (event.allDay) "1" else "0"
    paramsMap["repeatEvent"] = event.repeatEvent
    paramsMap["type"] = event.type.toString()
    paramsMap["remindEvent"] = event.remindEvent
}
