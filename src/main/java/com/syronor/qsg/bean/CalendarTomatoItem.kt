/*
 * Groups a list of tomato event relation records with a single Date.
 */
package com.syronor.qsg.bean

import com.syronor.qsg.db.relation_bean.TomatoEventRelationBean
import java.util.Date

data class CalendarTomatoItem(
    val tomatoEventList: List<TomatoEventRelationBean>,
    val date: Date
)
