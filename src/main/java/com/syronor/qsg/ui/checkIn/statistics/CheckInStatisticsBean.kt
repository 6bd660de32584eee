/*
 * Holds one item's per-day finish values and its completed count against total.
 */
package com.syronor.qsg.ui.checkIn.statistics

import com.syronor.qsg.bean.CheckInBean

data class CheckInStatisticsBean(val checkInBean: CheckInBean, val finish: List<Float?>, val count: Int, val total: Int, val viewType: Int = 1)
