/*
 * Calls updateAllData on GlobalEventViewModel.getInstance() from within a coroutine.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.ui.GlobalEventViewModel

internal suspend fun updateGlobalEventData() {
    GlobalEventViewModel.getInstance().updateAllData()
}
