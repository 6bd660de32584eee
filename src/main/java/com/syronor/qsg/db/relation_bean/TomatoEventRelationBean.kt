/*
 * Pairs a tomato record with its title and adds mutable fields for display: color, nullable hour
 * and minutes, importantState defaulting to -1.
 */
package com.syronor.qsg.db.relation_bean

import com.syronor.qsg.bean.TomatoRecord
import com.syronor.qsg.widget.histogramGroupView.HistogramItemBean

data class TomatoEventRelationBean(val tomatoRecord: TomatoRecord, val title: String) {
    var color: String = "#46A6FA" // 柱体颜色
    var hour: Int? = null // 番茄钟的小时 (图表需要)
    var minutes: Int? = null
    var importantState: Int = -1
    var histogramItemBean: HistogramItemBean? = null
}
