/*
 * Applies the supplied repeat check to the fragment's current adapter items for a proposed start
 * date.
 */
package com.syronor.qsg.ui.schedule

import java.util.Date

suspend fun batchEditSelectCheckResult(
    checkDateEffectiveForRepeat: (List<Any>, Date) -> Boolean,
    fragment: ScheduleFragment2,
    newStartDate: Date
): Boolean {
    return checkDateEffectiveForRepeat(fragment.adapter.items, newStartDate)
}
