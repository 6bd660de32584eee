/*
 * Suspending call that fetches classifications from the DBOpenHelper instance, passing true to
 * getClassifications.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.bean.Classification
import com.syronor.qsg.util.DBOpenHelper

internal suspend fun loadClassifications(): List<Classification> {
    return DBOpenHelper.getInstance().getClassifications(true)
}
