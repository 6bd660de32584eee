/*
 * Adds one to the shared count for each event that getEventPeriod returns between TimeUtil's start
 * and end dates, with false as the third argument, when that event's finishWork equals 1.
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import kotlin.jvm.internal.Ref

class PeriodFinishCounter(private val fragment: StatisticalFragment2, private val count: Ref.IntRef) : Function0<Unit> {
    override fun invoke() {
        for (event in DBOpenHelper.getInstance(fragment.context)
            .getEventPeriod(TimeUtil.getStartDate(), TimeUtil.getEndDate(), false)) {
            if (event.finishWork == 1) count.element++
        }
    }

}
