/*
 * Groups Event items under a title with selection and state flags, made Parcelable through
 * kotlinx.parcelize.
 */
package com.syronor.qsg.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduleListHeadBean2(
    var title: String = "",
    val events: MutableList<Event> = mutableListOf(),
    var isSelect: Boolean = false,
    var state: Boolean = true
) : Parcelable
