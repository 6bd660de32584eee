/*
 * Asks the shared GlobalEventViewModel instance to update all its data.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.ui.GlobalEventViewModel

private class CalendarDrawerLayoutUpdater {
    fun update() {
        GlobalEventViewModel.getInstance().updateAllData()
    }
}
