/*
 * Wraps the repeat-date check as a function object, so it fits any parameter of type (List<Any>,
 * Date) -> Boolean.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.Utils
import java.util.Date

/**
 * Returns true when the repository reports any selected repeat event
 * for the given new start date.
 */
object CheckDateEffectiveForRepeat : (List<Any>, Date) -> Boolean {
    override fun invoke(destEventList: List<Any>, newStartDate: Date): Boolean {
        if (destEventList.isEmpty()) {
            return false
        }
        // Only selected repeat events count, and the linked set drops duplicate IDs while keeping
        // list order.
        val eventIDSet = LinkedHashSet<String>()
        for (any in destEventList) {
            if (any is Event && any.isSelect && Event.isRepeatEvent(any)) {
                eventIDSet.add(any.getEventID())
            }
        }
        // The date is sent as epoch milliseconds in decimal text, and a null or empty result gives
        // false.
        val list = Utils.getRepository().queryEventIDListByBeforeStartDate(
            newStartDate.time.toString(),
            eventIDSet.toList()
        )
        return !list.isNullOrEmpty()
    }
}
