/*
 * Collects the selected event IDs and adds any new ones to the offline string, then moves those
 * events to the classification at cats[position] and returns the repository's result.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.Utils
import kotlin.jvm.internal.Ref

suspend fun ScheduleFragment2.batchMoveToResult(eventIds: MutableList<String>, eventIdStr: Ref.ObjectRef<String>, cats: List<Classification>, position: Int): Int {
    adapter.items.forEachIndexed { _, it ->
        if (it is Event && it.isSelect) {
            eventIds.add(it.eventID)
            if (!eventIdStr.element.split(",").contains(it.eventID)) {
                eventIdStr.element = eventIdStr.element + it.eventID + ","
            }
        }
    }
    // position must be a valid index into cats.
    return Utils.getRepository().updateClassifyIDForEvents(eventIds, cats[position].id)
}
