/*
 * Adapts the activity's year share composable into a composable function value that can be passed
 * around.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.Composable

/**
 * 年 Tab 可分享内容 Composable
 */
internal class ShareYearContent(private val activity: CheckInStatisticsActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() = activity.shareYearComposable()
}
