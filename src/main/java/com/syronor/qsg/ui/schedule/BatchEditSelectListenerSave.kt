/*
 * Saves a batch date change without switching threads itself. It collects the selected adapter
 * events, fills the event map from the first one, and writes the new start date to the database.
 * It then syncs and logs analytics.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.umeng.UMEvents
import java.util.Date
import java.util.HashMap

suspend fun batchEditSelectListenerSave(
    fragment: ScheduleFragment2,
    setupEventMap: (HashMap<String, String>, Event) -> Unit,
    eventMap: HashMap<String, String>,
    newStartDate: Date,
    eventIds: MutableSet<String>
) {
    var firstItem: Event? = null
    val list = ArrayList<Event>()
    for (any in fragment.adapter.items) {
        if (any is Event && any.isSelect) {
            if (firstItem == null) firstItem = any
            list.add(any)
            eventIds.add(any.getEventID())
        }
    }
    // With nothing selected, the map stays as passed in, but the update and sync still run.
    if (firstItem != null) {
        setupEventMap(eventMap, firstItem)
    }
    Event.updateEventToDBNoThread(list, null, null, newStartDate, true)
    fragment.batchSynNoThread(eventIds.toList(), eventMap)
    UMEvents.editEvent1(3, mutableListOf(1))
    UMEvents.editEvent(1, "日期")
    // The detailed log, which compares the in-memory first item with its row read back from the
    // database, needs a context.
    if (fragment.getContext() != null && firstItem != null) {
        UMEvents.editEvent(
            fragment.requireContext(),
            firstItem,
            DBOpenHelper.getInstance().getEvent(firstItem.getEventID())
        )
    }
}
