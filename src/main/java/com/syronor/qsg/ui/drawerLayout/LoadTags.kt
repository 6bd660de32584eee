/*
 * Suspending call that returns the list from DBOpenHelper's getTags.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.bean.Tag
import com.syronor.qsg.util.DBOpenHelper

internal suspend fun loadTags(): List<Tag> {
    return DBOpenHelper.getInstance().getTags()
}
