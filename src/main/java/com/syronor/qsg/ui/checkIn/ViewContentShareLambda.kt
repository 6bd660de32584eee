/*
 * Wraps the activity's ShareContent composable as a composable function value, so it can be passed
 * to dialogs.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.Composable

internal class ViewContentShareLambda(private val activity: CheckInDetailActivity) : @Composable
() -> Unit {
    @Composable
    override fun invoke() {
        activity.ShareContent()
    }
}
