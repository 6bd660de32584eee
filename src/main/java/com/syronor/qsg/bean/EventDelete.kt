/*
 * Carries an event's fields as one data class, so equality, hashCode and copy cover every field.
 */
package com.syronor.qsg.bean

import java.util.Date

/**
 * All parameters have defaults, so it can be built with none; eventID is the sole non-nullable
 * field and title the sole var, reassignable after construction.
 */
data class EventDelete(
    var title: String? = "",
    val startDate: Date? = null,
    val endDate: Date? = null,
    val isAllDay: Boolean? = true,
    val repeatEvent: String? = "",

    val remindEvent: String? = "",
    val classifyEvent: String? = "",
    val showOnList: Boolean? = true,
    val finishWork: Int? = 0,
    val isPeriod: Boolean? = false,

    val classifyID: String? = "0",
    val eventID: String = "",
    val isOffDay: Boolean? = false,
    val importantState: Int? = -1,
    val tomatoSecond: Int? = 0,

    val tomatoTotalSeconds: Int? = 0,
    val tomatoTotalTimes: Int? = 0,
    val ut: Int? = 0,
    val state: Int? = 0,
    val showOnCalendar: Boolean? = true,

    val subtasks: String? = "",
    val tags: String? = "",
    val type: Int? = 0,
    val needUpload:Boolean? = false // 是否需要上传
)
