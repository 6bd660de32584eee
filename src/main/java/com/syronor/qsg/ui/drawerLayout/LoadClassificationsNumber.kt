/*
 * Returns DBOpenHelper's getClassificationsNumber(true) result as a map of String keys to Int
 * values.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.util.DBOpenHelper

internal suspend fun loadClassificationsNumber(): Map<String, Int> {
    return DBOpenHelper.getInstance().getClassificationsNumber(true)
}
