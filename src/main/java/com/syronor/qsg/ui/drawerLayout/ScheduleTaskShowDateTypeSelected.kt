/*
 * Applies an option from the date display menu to the settings in MmkvUtils and refreshes the
 * drawer's task events.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.util.MmkvUtils

// 处理日程任务日期显示类型选择事件
class ScheduleTaskShowDateTypeSelected(private val layout: CalendarDrawerLayout):(Int)->Unit {
    /**
     * Options 0 and 1 toggle a flag and always refresh; options 2 to 5 store date type option - 2,
     * e.g. option 4 stores 2.
     */
    override fun invoke(option: Int) {
        // Options outside 0 to 5 change nothing.
        when(option) {
            0 -> {
                // The stored flag is flipped, so picking this option twice restores the first
                // state.
                MmkvUtils.scheduleTaskShowNoDateTask = !MmkvUtils.scheduleTaskShowNoDateTask
                layout.updateScheduleTaskEvents()
            }
            1 -> {
                // The expired-task flag works the same way, and both toggles refresh because the
                // setting always changes.
                MmkvUtils.scheduleTaskShowExpiredTask = !MmkvUtils.scheduleTaskShowExpiredTask
                layout.updateScheduleTaskEvents()
            }
            2 -> {
                // The refresh runs only when the stored type changes, so reselecting the current
                // type causes no reload.
                if (MmkvUtils.scheduleTaskShowDateType != 0) {
                    MmkvUtils.scheduleTaskShowDateType = 0
                    layout.updateScheduleTaskEvents()
                }
            }
            3 -> {
                if (MmkvUtils.scheduleTaskShowDateType != 1) {
                    MmkvUtils.scheduleTaskShowDateType = 1
                    layout.updateScheduleTaskEvents()
                }
            }
            4 -> {
                if (MmkvUtils.scheduleTaskShowDateType != 2) {
                    MmkvUtils.scheduleTaskShowDateType = 2
                    layout.updateScheduleTaskEvents()
                }
            }
            5 -> {
                if (MmkvUtils.scheduleTaskShowDateType != 3) {
                    MmkvUtils.scheduleTaskShowDateType = 3
                    layout.updateScheduleTaskEvents()
                }
            }
        }
    }
}
