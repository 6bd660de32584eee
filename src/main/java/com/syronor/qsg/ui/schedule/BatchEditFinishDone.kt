/*
 * Resets the selected events from the database, refreshes, leaves batch mode and reloads events
 * through the view model.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity

fun ScheduleFragment2.batchEditFinishDone(selectEventList: MutableList<Event>) {
    resetEvent(selectEventList) //根据数据库事项全体刷新状态
    refresh()
    adapter.changeModel(false)
    changeModel(false)
    MainActivity.mainActivity.cancelBathBtn()
    context?.let { viewModel?.updateEvents(it) }
}
