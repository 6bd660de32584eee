/*
 * Wraps the activity's finish call as a no-argument function object.
 */
package com.syronor.qsg.ui.checkIn.statistics

/**
 * 关闭当前 Activity
 */
internal class FinishAction(
    private val activity: CheckInStatisticsActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
