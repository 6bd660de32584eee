/*
 * Suspending lookup that hands checkID to CheckInDBHelper and returns its check-in bean, which may
 * be null.
 */
package com.syronor.qsg.ui.checkIn

import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper

suspend fun queryCheckInBean(checkID: String): CheckInBean? {
    return CheckInDBHelper.queryCheckInWithID(checkID)
}
