/*
 * Predicate for removeIf: returns true for events whose isSelect flag is false, so those events
 * are dropped.
 */
package com.syronor.qsg.ui.catShop

import com.syronor.qsg.bean.Event
import kotlin.jvm.internal.Lambda

internal object NotSelectedFilter : Lambda<Boolean>(1), (Event) -> Boolean {
    public override fun invoke(event: Event): Boolean {
        return event.isSelect.not();
    }
}
