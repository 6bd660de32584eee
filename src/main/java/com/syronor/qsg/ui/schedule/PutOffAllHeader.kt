/*
 * Postpones every event under a list header using the given time. It writes the local change with
 * putOffEvent, then calls HttpUtil.batchSynRepeatForPutOff with the same list, and both calls run
 * inside one database transaction block.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.ScheduleListHeadBean2
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.Utils

internal suspend fun putOffAllHeader(
    header: ScheduleListHeadBean2,
    time: Long
) {
    Utils.getDatabase().runInTransaction {
        val helper = DBOpenHelper.getInstance()
        helper.putOffEvent(header.events, time)
        HttpUtil.batchSynRepeatForPutOff(header.events, time)
    }
}
