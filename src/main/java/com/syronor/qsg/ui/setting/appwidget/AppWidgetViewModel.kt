/*
 * Holds no state or logic; it only extends the lifecycle ViewModel.
 */
package com.syronor.qsg.ui.setting.appwidget

import androidx.lifecycle.ViewModel

class AppWidgetViewModel : ViewModel() {
}
