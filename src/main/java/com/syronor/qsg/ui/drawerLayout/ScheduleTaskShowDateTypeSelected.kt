package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.util.MmkvUtils

// 处理日程任务日期显示类型选择事件
class ScheduleTaskShowDateTypeSelected(private val layout: CalendarDrawerLayout):(Int)->Unit {
    /**
     * Options 0 and 1 toggle a flag and always refresh; options 2 to 5 store date type p1 - 2,
     * e.g. option 4 stores 2.
     */
    override fun invoke(p1: Int) {
        when(p1) {
            0 -> {
                MmkvUtils.setScheduleTaskShowNoDateTask(!MmkvUtils.getScheduleTaskShowNoDateTask())
                layout.updateScheduleTaskEvents()
            }
            1 -> {
                MmkvUtils.setScheduleTaskShowExpiredTask(!MmkvUtils.getScheduleTaskShowExpiredTask())
                layout.updateScheduleTaskEvents()
            }
            2 -> {
                // Picking the type already set skips the refresh, so the list reloads only on a
                // change.
                if (MmkvUtils.getScheduleTaskShowDateType() != 0) {
                    MmkvUtils.setScheduleTaskShowDateType(0)
                    layout.updateScheduleTaskEvents()
                }
            }
            3 -> {
                if (MmkvUtils.getScheduleTaskShowDateType() != 1) {
                    MmkvUtils.setScheduleTaskShowDateType(1)
                    layout.updateScheduleTaskEvents()
                }
            }
            4 -> {
                if (MmkvUtils.getScheduleTaskShowDateType() != 2) {
                    MmkvUtils.setScheduleTaskShowDateType(2)
                    layout.updateScheduleTaskEvents()
                }
            }
            5 -> {
                if (MmkvUtils.getScheduleTaskShowDateType() != 3) {
                    MmkvUtils.setScheduleTaskShowDateType(3)
                    layout.updateScheduleTaskEvents()
                }
            }
        }
    }
}
