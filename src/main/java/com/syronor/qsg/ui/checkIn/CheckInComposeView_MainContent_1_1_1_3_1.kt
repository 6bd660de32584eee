/*
 * Predicate that compares a list bean's repeat start date with TimeUtil.getStartDate().
 */
package com.syronor.qsg.ui.checkIn

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.util.TimeUtil

internal class CheckInComposeView_MainContent_1_1_1_3_1(
    private val bean: CheckInListMultiBean
) : Function0<Boolean> {

    // True when the repeat started before today.
    override fun invoke(): Boolean {
        // A missing repeatBean or start date gives null, and the == true check turns that into
        // false.
        return this.bean.repeatBean?.startRepeatDate?.before(TimeUtil.getStartDate()) == true
    }
}
