/*
 * Applies a chosen entry from the task-list selection dialog. Entry 0 shows all tasks, entry 1
 * shows the box, and later entries show a single classification from result. Each case saves the
 * choice as an id string in MmkvUtils, sets the header text, refreshes the task events and records
 * a statistic. All of this runs only when the choice differs from the stored one, so picking the
 * current entry again does nothing.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.R
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.umeng.UMEvents

// 处理选择任务列表事件
class ScheduleTaskSelectListAction(private val layout: CalendarDrawerLayout,private val result:List<Classification>?):(Int)->Unit {
    /**
     * Positions 0 and 1 are fixed entries; later positions map to result[position - 2], e.g. position 3
     * is result[1].
     */
    override fun invoke(position: Int) {
        when (position) {
            0 -> {
                if (MmkvUtils.scheduleTaskShowSelectList != "") {
                    MmkvUtils.scheduleTaskShowSelectList = ""
                    layout.tvScheduleTaskSelectList.text = getString(R.string.msg_schedule_task_item_all_task)
                    layout.updateScheduleTaskEvents()
                    UMEvents.addOperationalBehaviorStatistics(3,
                            null, "所有任务")
                }
            }
            1 -> {
                // The box is stored as the id "0", which matches the classification id "0" that
                // the loader keeps.
                if (MmkvUtils.scheduleTaskShowSelectList != "0") {
                    MmkvUtils.scheduleTaskShowSelectList = "0"
                    layout.tvScheduleTaskSelectList.text = getString(R.string.box)
                    layout.updateScheduleTaskEvents()
                    UMEvents.addOperationalBehaviorStatistics(3,
                            null, "收集箱")
                }
            }
            else -> {
                // When result is null, later entries are ignored. The index assumes the dialog
                // lists result in order after the two fixed entries.
                if (result != null) {
                    if (MmkvUtils.scheduleTaskShowSelectList != result[position - 2].id) {
                        MmkvUtils.scheduleTaskShowSelectList = result[position - 2].id
                        layout.tvScheduleTaskSelectList.text = result[position - 2].name
                        layout.updateScheduleTaskEvents()
                        UMEvents.addOperationalBehaviorStatistics(3,
                                null, result[position - 2].name)
                    }
                }
            }
        }
    }
}
