/*
 * Integer codes for check-in repeat modes: fixed days or random check-ins per week (0, 1) or per
 * month (2, 3). The source-only annotation marks properties and types that hold one of these
 * codes.
 */
package com.syronor.qsg.ui.checkIn

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class CheckInRepeatType() {

    companion object {

        //按周周期

        //按周固定天数
        const val WEEK_FIXED = 0

        //按周随机打卡
        const val WEEK_RANDOM = 1


        //按月周期

        //按月固定天数
        const val MONTH_FIXED = 2

        //按月随机打卡
        const val MONTH_RANDOM = 3

    }

}
