/*
 * Reapplies theme colors, then refreshes data with false passed.
 */
package com.syronor.qsg.ui.schedule

class ThemeRefreshAction(
    private val fragment: ScheduleFragment2
) : Function0<Unit> {
    override fun invoke() {
        fragment.initThemeColor()
        // This runs after the colors, so the refreshed views pick up the new theme.
        fragment.refreshDataByShow(false)
    }
}
