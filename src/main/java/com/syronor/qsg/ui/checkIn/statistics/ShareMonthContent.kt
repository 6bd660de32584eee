/*
 * Adapts the activity's month share composable into a composable function value that can be passed
 * around.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.Composable

/**
 * 月 Tab 可分享内容 Composable
 */
internal class ShareMonthContent(private val activity: CheckInStatisticsActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() = activity.shareMonthComposable()
}
