/*
 * Holds one row's title, optional icon and optional selection flag, which is null by default.
 */
package com.syronor.qsg.ui.dialog

import android.graphics.drawable.Drawable

class ScheduleTaskMoreListBean(
    val title: String,
    val drawable: Drawable?,
    val isSelect:Boolean? = null
)
