/*
 * Holds a check-in's mutable settings; because only checkInID is a constructor property,
 * data-class equality, hashCode and copy compare that ID alone.
 */
package com.syronor.qsg.bean

import java.util.Date

data class CheckInBean(val checkInID: String) {
    var title = ""
    var remindEvent: MutableList<String> = mutableListOf()
    var repeatType = 0
    var icon = ""
    var startDate: Date? = null
    var stopDate: Date? = null
    var ut = 0
    var endDate: Date? = null
    var ring = ""
    var unitFre = 1

    var random = 0
    var fixedArr: IntArray? = null
    var encourage = ""
}
