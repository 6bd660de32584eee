/*
 * Holds the names of the Room tables as compile-time string constants in a companion object, so
 * they can be used inside annotation arguments and query strings; each value is spelled exactly
 * like its constant's name.
 */
package com.syronor.qsg.db

class QsgDBConstant {
    companion object {
        const val T_Event = "T_Event"
        const val T_EventRepeat = "T_EventRepeat"
        const val T_EventRepeatExtension = "T_EventRepeatExtension"
        const val T_Classification = "T_Classification"
        const val T_Tags = "T_Tags"
        const val T_Check_In = "T_Check_In"
        const val T_Check_In_Repeat = "T_Check_In_Repeat"
        const val T_EventDelete = "T_EventDelete"
        const val T_EventTomato = "T_EventTomato"
        const val T_TomatoTotal = "T_TomatoTotal"
        const val T_EventRemindTime = "T_EventRemindTime"
        const val T_EventTip = "T_EventTip"
        const val T_EventSyn = "T_EventSyn"
        const val T_AppWidget = "T_AppWidget"
        const val T_AppWidgetStyle = "T_AppWidgetStyle"
    }
}
