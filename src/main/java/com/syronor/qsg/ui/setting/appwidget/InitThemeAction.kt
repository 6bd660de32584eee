/*
 * Packs the activity's theme setup into a callable no-argument function.
 */
package com.syronor.qsg.ui.setting.appwidget

class InitThemeAction(private val activity: AppWidgetActivity2) : () -> Unit {
    override fun invoke() {
        activity.initTheme()
    }
}
