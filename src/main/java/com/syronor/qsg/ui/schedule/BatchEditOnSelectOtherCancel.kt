/*
 * Runs a batch date edit for every selected adapter event. It first shows a short toast and stops
 * when the repeat check reports a conflict for the event's start date. Otherwise it writes and
 * syncs the selected events on the IO dispatcher, then leaves batch mode and refreshes the
 * fragment.
 */
package com.syronor.qsg.ui.schedule

import android.widget.Toast
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.umeng.UMEvents
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun batchEditOnSelectOtherCancel(
    event: Event,
    fragment: ScheduleFragment2,
    checkDateEffectiveForRepeat: (List<Any>, Date) -> Boolean,
    setupEventMap: (HashMap<String, String>, Event) -> Unit,
    eventIds: MutableSet<String>
) {
    // A missing start date is checked as the current time.
    val checkResult = withContext(Dispatchers.IO) {
        checkDateEffectiveForRepeat(fragment.adapter.items, event.getStartDate() ?: Date())
    }
    if (checkResult) {
        Toast.makeText(
            fragment.getContext(),
            fragment.getAppString(R.string.msg_nosupported_modify_before_the_start_day),
            Toast.LENGTH_SHORT
        ).show()
        return
    }
    // Both dates are set to now when either is missing, so the database update below gets a
    // non-null start date.
    withContext(Dispatchers.IO) {
        if (event.getStartDate() == null || event.getEndDate() == null) {
            event.setStartDate(Date())
            event.setEndDate(Date())
        }
        val eventMap = HashMap<String, String>()
        setupEventMap(eventMap, event)
        val list = ArrayList<Event>()
        // IDs go into the caller's set, and the sync sends everything in that set, including IDs
        // already there.
        for (any in fragment.adapter.items) {
            if (any is Event && any.isSelect) {
                list.add(any)
                eventIds.add(any.getEventID())
            }
        }
        Event.updateEventToDBNoThread(list, null, null, event.getStartDate(), true)
        fragment.batchSynNoThread(eventIds.toList(), eventMap)
        UMEvents.editEvent1(3, mutableListOf(1))
    }
    // Back on the calling dispatcher, batch mode is switched off in the adapter, the fragment and
    // the main activity before the refresh.
    fragment.adapter.changeModel(false)
    fragment.changeModel(false)
    MainActivity.mainActivity.cancelBathBtn()
    fragment.refresh()
}
