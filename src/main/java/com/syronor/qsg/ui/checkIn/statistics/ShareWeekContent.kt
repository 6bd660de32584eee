/*
 * Adapts the activity's week share composable into a composable function value that can be passed
 * around.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.Composable

/**
 * 周 Tab 可分享内容 Composable
 */
internal class ShareWeekContent(private val activity: CheckInStatisticsActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() = activity.shareWeekComposable()
}
