/*
 * Returns DBOpenHelper's getTagsNumber result, a mutable map of String keys to Int values.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.util.DBOpenHelper

internal suspend fun loadTagsNumber(): MutableMap<String, Int> {
    return DBOpenHelper.getInstance().getTagsNumber()
}
