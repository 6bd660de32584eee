/*
 * Sets the important flag on the selected events and collects their IDs off the main thread. The
 * IDs are cached for offline use when no user ID is stored, then multi-select is closed and the
 * change is sent to the server.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.SharedUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 批量修改重要标记
 */
suspend fun ScheduleFragment2.batchImportant(select: Int) {
    // Shifts select down by one, so select 2 becomes "1" and select 1 becomes "0".
    val important = (select - 1).toString()
    val eventIds = arrayListOf<String>()
    // This mutable holder lets the callee append IDs to the cached string.
    val eventIdStr = Ref.ObjectRef<String>()
    eventIdStr.element = SharedUtil.getInstance(context).getString("offLineEventIds")
    withContext(Dispatchers.IO) {
        batchImportantEventIds(eventIds, important, eventIdStr)
    }
    //若为离线状态添加id到缓存
    val uid = SharedUtil.getInstance(context).getString("USERUID")
    if (uid.isEmpty()) {
        SharedUtil.getInstance(context).put("offLineEventIds", eventIdStr.element)
    }
    val map = HashMap<String, String>()

    //取消多选
    adapter.changeModel(false)
    changeModel(false)
    MainActivity.mainActivity.cancelBathBtn()
    context?.let { viewModel?.updateEvents(it) }

    map["importantState"] = important
    //发送修改请求
    batchSyn(eventIds, map)
    refresh()
}
