/*
 * Tracks a check-in's progress; data-class equality uses only checkInID and startRepeatDate, not
 * the counters or updateDate.
 */
package com.syronor.qsg.bean

import java.util.Date

/**
 * 类描述：记录打卡的进度
 */
data class CheckInRepeatBean(
    val checkInID: String,
    /**
     * 类描述：用来记录每一次打卡的开始时间
     */
    var startRepeatDate: Date = Date()
) {
    var checkInTotal = 0
    // 最后一次打卡的日期
    var updateDate: Date? = null
    // 总共打卡的次数
    var checkInCount = 0
}
