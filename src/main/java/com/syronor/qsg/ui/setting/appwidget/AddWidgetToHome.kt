/*
 * Wraps a home-screen widget request as a no-argument function that the activity can hold and call
 * later.
 */
package com.syronor.qsg.ui.setting.appwidget

import android.appwidget.AppWidgetProvider

import com.syronor.qsg.appwidget.util.WidgetUtil

class AddWidgetToHome(
    private val provider: Class<out AppWidgetProvider>?,
    private val activity: AppWidgetActivity2
) : () -> Unit {
    override fun invoke() {
        // A null provider makes the call do nothing.
        provider?.let { WidgetUtil.addWidgetToHome(activity, it) }
    }

}
