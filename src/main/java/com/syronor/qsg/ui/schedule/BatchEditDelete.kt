/*
 * Deletes the given events as one batch. They are removed from the local database on the calling
 * thread. Then, on the IO dispatcher, each deletion is reported to the event tracker. Plain events
 * are synced by ID with state "1", and repeating ones go to the repeat sync helper as clones. At
 * the end, on the main thread, the list refreshes, batch mode ends and the view model reloads
 * events.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.http.HttpRepeatUtils
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.umeng.UMEvents

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONArray

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除操作
 */
suspend fun ScheduleFragment2.batchEditDeleteConfirmed(deleteEvent: List<Event>) {
    val jsonArray = JSONArray()
    val userUid = SharedUtil.getInstance(context).getString("USERUID")
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    val eventIDs = ArrayList<String>()

    val paramsMap = HashMap<String, String>()
    paramsMap["state"] = "1"
    // This runs before any network sync, so the local delete stands even if the sync later fails.
    DBOpenHelper.getInstance().deleteEvent(deleteEvent)

    withContext(Dispatchers.IO) {
        deleteEvent.forEach { event ->
            UMEvents.deleteEvent(3, event.title)
        }
        val repeatEventList = ArrayList<Event>()
        for (i in deleteEvent.indices) {

            val event: Event = deleteEvent[i]
            if (event.repeatEvent.isNotEmpty()) {
                // An event counts as repeating when its repeatEvent string is non-empty.
                repeatEventList.add(event.clone()) //重复事项删除特殊处理
            } else {
                eventIDs.add(event.eventID)
            }
        }
        // For example, three selected events with one repeating give two IDs here and one event in
        // the repeat list.
        batchSyn(eventIDs, paramsMap)

        //批量同步事项
        HttpRepeatUtils.batchSynRepeatForDelete("del", "addDelete", repeatEventList)
    }
    withContext(Dispatchers.Main) {
        refresh()
        adapter.changeModel(false)
        changeModel(false)
        MainActivity.mainActivity.cancelBathBtn()
        // The reload is skipped when the fragment has no context or no view model.
        context?.let { viewModel?.updateEvents(it) }
    }
}
