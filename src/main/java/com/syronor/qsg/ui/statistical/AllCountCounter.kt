/*
 * Increments the caller's shared IntRef instead of returning a value, so the caller reads
 * count.element after invoke. Events of type 4 are skipped, and the database helper is fetched
 * again for each repeating event.
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.util.DBOpenHelper
import kotlin.jvm.internal.Ref

/**
 * Counts all finished tasks; repeating events count each recorded finish time.
 */
class AllCountCounter(val fragment: StatisticalFragment2, val count: Ref.IntRef) : Function0<Unit> {
    override fun invoke() {
        val all = DBOpenHelper.getInstance(fragment.context).allEvents
            .filterTo(ArrayList()) {
                it.type != 4
            }
        for (event in all) {
            if (event.repeatEvent.isNotEmpty()) {
                val simpleDate = DBOpenHelper.getInstance(fragment.context)
                    .getEventSynByID(event.eventID).commonData.finishWorkTimes
                if (simpleDate.isEmpty()) continue
                // Only non-empty comma-separated pieces count, so "t1,,t2" adds 2.
                for (s in simpleDate.split(",")) {
                    if (s.isEmpty()) continue
                    count.element++
                }
            } else if (event.finishWork == 1) {
                count.element++
            }
        }
    }

}
