/*
 * Builds a ClassificationAdapter from a given category list, per-category counts read from
 * DBOpenHelper, and the layout's mHandler.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.adapter.ClassificationAdapter
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.util.DBOpenHelper

// 创建分类适配器
internal class CategoryAdapterLoader(private val cats: List<Classification>, private val layout: CalendarDrawerLayout) {

    suspend fun load(): ClassificationAdapter {
        // Counts are queried on every load call, so each new adapter reflects the current
        // database.
        val numMap = DBOpenHelper.getInstance().getClassificationsNumber(false)
        return ClassificationAdapter(cats, numMap, layout.mHandler)
    }
}
