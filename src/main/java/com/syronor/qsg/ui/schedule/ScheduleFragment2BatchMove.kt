/*
 * Moves the batch-selected events to the chosen classification. The IO step fills the id list and
 * may edit the offline id string. The screen then leaves batch mode, jumps to the target category,
 * syncs the moved ids and refreshes.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Classification
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.umeng.UMEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun ScheduleFragment2.batchMoveTo(cats: List<Classification>, position: Int) {
    val eventList = mutableListOf<String>()
    val offLines = Ref.ObjectRef<String>().apply {
        element = SharedUtil.getInstance(context).getString("offLineEventIds")
    }
    withContext(Dispatchers.IO) {
        batchMoveToResult(eventList,offLines,cats, position)

    }
    // The edited offline id string is written back only when the stored USERUID is empty.
    if (SharedUtil.getInstance(context).getString("USERUID").isEmpty()) {
        SharedUtil.getInstance(context).put("offLineEventIds", offLines.element)
    }
    val map = HashMap<String, String>()

    adapter.changeModel(false)
    changeModel(false)
    // position must be a valid index into cats, or this throws before the sync runs.
    MainActivity.mainActivity.jumpCat(cats[position].id)
    MainActivity.mainActivity.cancelBathBtn()
    context?.let { viewModel?.updateEvents(it) }
    map["classifyID"] = cats[position].id
    batchSyn(eventList, map)
    refresh()
    UMEvents.editEvent1(3, mutableListOf(2))
    UMEvents.editEvent(
        1,
        "移动至"
    )
    UMEvents.editEvent(
        2, 2)
}
