/*
 * Closes the date dialog by clearing its flag, then refreshes the title.
 */
package com.syronor.qsg.ui.schedule

class DateDialogDismissAction(
    private val fragment: ScheduleFragment2
) : Function0<Unit> {
    override fun invoke() {
        fragment.mShowDateDialog = false
        fragment.viewModel?.refreshTitle()
    }
}
