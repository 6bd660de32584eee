/*
 * Collects the IDs of selected events, appending any ID not already in the comma-separated offline
 * string, then updates their important value in the repository and logs two analytics events.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.umeng.UMEvents
import kotlin.jvm.internal.Ref

/**
 * 批量修改重要标记
 */
suspend fun ScheduleFragment2.batchImportantEventIds(eventIds: MutableList<String>, important: String, eventIdStr: Ref.ObjectRef<String>) {
    adapter.items.forEachIndexed { _, it ->
        if (it is Event && it.isSelect) {
            eventIds.add(it.eventID)
            if (!eventIdStr.element!!.split(",").contains(it.eventID)) {
                // Each ID gets a trailing comma, so "a," with b becomes "a,b,".
                eventIdStr.element = eventIdStr.element + it.eventID + ","
            }
        }
    }
    Utils.getRepository().updateImportantForEvents(eventIds, important)
    UMEvents.editEvent(1, "四象限")
    UMEvents.editEvent(2, 5)
}
