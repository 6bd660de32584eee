/*
 * Holds one check-in list entry: an optional title, a check-in with its repeat setting, a finish
 * flag, and total, monthly, weekly and earlier check-in counts.
 */
package com.syronor.qsg.ui.checkIn.bean

import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.CheckInRepeatBean

/**
 * Every field has a default, so callers can give only some of them. The counts are val and the
 * rest stay mutable.
 */
class CheckInListMultiBean(
    var title: String? = null,
    var bean: CheckInBean? = null,
    var repeatBean: CheckInRepeatBean? = null,
    var isFinish: Boolean = false,
    val alreadyFinishNumber: Int = 0,//已经累计打卡次数
    val alreadyFinishNumberForMonth: Int = 0,//已经累计打卡次数
    val alreadyFinishNumberForWeek: Int = 0,//已经累计打卡次数
    val oldAlreadyFinishNumberForMonth: Int = 0,
    val oldAlreadyFinishNumberForWeek: Int = 0
)
