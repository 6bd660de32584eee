/*
 * Builds a ClassificationAdapter from the given classification list and map, passing along the
 * layout's mHandler and the current value of Store.currentCalendarCat.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.adapter.ClassificationAdapter
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.util.Store

private class CalendarDrawerLayoutAdapterCreator(
    private val cats: List<Classification>,
    private val map: Map<String, Int>,
    private val layout: CalendarDrawerLayout
) {
    fun createAdapter(): ClassificationAdapter {
        return ClassificationAdapter(cats, map, layout.mHandler, Store.currentCalendarCat)
    }
}
