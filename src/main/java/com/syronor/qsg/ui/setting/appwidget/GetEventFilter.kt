/*
 * Exposes the activity's event-removal check as a reusable Event predicate.
 */
package com.syronor.qsg.ui.setting.appwidget

import com.syronor.qsg.bean.Event

object GetEventFilter : (Event) -> Boolean {
    override fun invoke(it: Event): Boolean {
        return AppWidgetActivity2.getEventRemove(it)
    }
}
