/*
 * Wraps one Event with display fields that are filled in after construction. Those fields sit in
 * the class body, so the data-class equals, hashCode and copy use only event.
 */
package com.syronor.qsg.ui.calendar.adapter.bean

import com.syronor.qsg.bean.Event
import com.syronor.qsg.widget.histogramGroupView.HistogramItemBean

data class WeekEventBean(
    val event: Event
) {
    //完成任务
    var finishWork: Int = 0
    //开始的小时
    var hour: Int? = null
    //间隔的分钟数
    var minutes: Int? = null

    var histogramItemBean:HistogramItemBean?=null
}
