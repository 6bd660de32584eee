/*
 * Writes the shared count into the all-finished label, and skips the write when the fragment's
 * dataBinding is null.
 */
package com.syronor.qsg.ui.statistical

import kotlin.jvm.internal.Ref

class AllCountText(val fragment: StatisticalFragment2, val count: Ref.IntRef)
    : Function0<Unit> {
    override fun invoke() {
        fragment.dataBinding?.statisticalModel1AllFinishTvCount?.text =
            count.element.toString()

    }

}
