/*
 * Gives up a batch of events: each is flagged with finishWork = 2 and saved in one transaction,
 * then synced on the IO dispatcher, and finally the list is reset and multi-select closed on the
 * main thread.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.umeng.UMEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 批量放弃事项
 */
suspend fun ScheduleFragment2.batchFinishEvents(events: MutableList<Event>) {
    // 修改标记前的副本
    val deleteEvents = events.map {
        // The copies keep the state from before the flag change, for resetEvent.
        Event.copy(it)
    }.toMutableList()
    events.forEach {
        //更改标记
        it.finishWork = 2
    }
    Utils.getDatabase().runInTransaction {
        //更新事项
        DBOpenHelper.getInstance().finishEvent(events, false)
    }
    //同步到服务器
    withContext(Dispatchers.IO) {
        // This reads the selection from adapter.items, so it has to run before multi-select is
        // cancelled.
        batchSynFinishWork("addGiveup")
    }
    UMEvents.dealWithEvent(2, 2)
    withContext(Dispatchers.Main) {
        resetEvent(deleteEvents)
        refresh()
        //取消多选
        adapter.changeModel(false)
        changeModel(false)
        MainActivity.mainActivity.cancelBathBtn()
        context?.let { viewModel?.updateEvents(it) }
    }
}
