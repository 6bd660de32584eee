/*
 * Holds app-wide string constants and two fixed number tables in one object, with no logic and no
 * call order. Values are upper-case for widgets, user fields and display settings, and camelCase
 * for the offline id lists and the all-or-one labels. Code that uses them sees only the value, so
 * renaming a constant changes nothing, while editing a value makes a different string.
 */
package com.syronor.qsg.constant

object Constant {
    const val APPWIDGET_LIST = "APPWIDGETLIST"
    /**
     * The value ends in 2 while the name does not.
     */
    const val APPWIDGET_FINISH_LIST = "APPWIDGETFINISHLIST2"
    const val APPWIDGET_QUADRANT = "APPWIDGETQUADRANT"
    const val APPWIDGET_FINISH_GRID = "APPWIDGETFINISHGRID"
    const val APPWIDGET_TWO_DAYS = "APPWIDGETTWODAYS"
    const val APPWIDGET_CALENDAR_MOUTH = "APPWIDGETCALENDARMOUTH"
    const val APPWIDGET_CALENDAR_WEEK = "APPWIDGETCALENDARWEEK"
    /**
     * Values from here to the end of this group keep the underscores of their names.
     */
    const val APPWIDGET_CALENDAR_DAY = "APPWIDGET_CALENDAR_DAY"
    const val APPWIDGET_CALENDAR_WEEK2 = "APPWIDGET_CALENDAR_WEEK2"
    const val APPWIDGET_QUICK_ADD= "APPWIDGET_QUICK_ADD"
    const val APPWIDGET_QUICK_FOUR= "APPWIDGET_QUICK_FOUR"
    const val APPWIDGET_TOMATO_FOCUS_MINI= "APPWIDGET_TOMATO_FOCUS_MINI"
    const val APPWIDGET_QUICK_CHECKIN_MINI= "APPWIDGET_QUICK_CHECKIN_MINI"
    const val APPWIDGET_QUICK_CHECKIN_MID= "APPWIDGET_QUICK_CHECKIN_MID"
    const val APPWIDGET_CHECKIN_WEEK= "APPWIDGET_CHECKIN_WEEK"
    const val APPWIDGET_CALENDER_BIG_WEEK= "APPWIDGET_CALENDER_BIG_WEEK"

    const val USER_UID = "USERUID"
    const val USER_UNIONID = "USERUNIONID"
    const val USER_NAME = "USERNAME"
    const val USER_IMG_URL = "USERIMGURL"
    const val USER_VIP = "USERVIP"
    const val USER_VIP_EXPIRE = "USERVIPEXPIRE"
    const val USER_LAST_LOGIN_TYPE = "USERLASTLOGINTYPE"

    /**
     * Event, menu and tag each get one constant for deleted ids and one for ids; all seven values
     * here are camelCase.
     */
    const val ONLINELASTUT = "onLineLastUt"
    const val OFFLINEEVENTDELIDS = "offLineEventDelIds"
    const val OFFLINEMENUDELIDS = "offLineMenuDelIds"
    const val OFFLINETAGDELIDS = "offLineTagDelIds"
    const val OFFLINEEVENTIDS = "offLineEventIds"
    const val OFFLINEMENUIDS = "offLineMenuIds"
    const val OFFLINETAGIDS = "offLineTagIds"

    const val WX = "wx"
    const val QQ = "qq"
    const val PHONE1 = "phone1"
    const val PHONE2 = "phone2"

    const val TOMATO_VOICE_INDEX = "TOMATOVOICEINDEX"
    const val TOMATO_VOICE_INDEX_CHECK = "TOMATOVOICEINDEXCHECK"
    const val FINISH_REMIND_VOICE = "FINISHREMINDVOICE"
    const val CONTINUOUS_TOMATO_DAYS = "CONTINUOUSTOMATODAYS"
    const val LAST_TOMATO_DATE = "LASTTOMATODATE"
    const val TOMATO_REST_TIME = "TOMATORESTTIME"
    const val HIDE_COMPLETED_EVENT_ATVIEW = "HIDECOMPLETEDEVENTATVIEW"
    const val PUSHPIN_FIXED_STATUS = "pushpinFixedStatus"
    const val EVENT_SUM_ENOUGH = "EVENTSUMENOUGH"
    const val EVENT_SORTING_KIND_TODAY = "EVENTSORTINGKINDTODAY"
    const val EVENT_SORTING_KIND_CLASSIFICATION = "EVENTSORTINGKINDCLASSIFICATION"
    const val EVENT_SORTING_KIND_TAGS = "EVENTSORTINGKINDTAGS"
    const val EVENT_SORTING_KIND_BOX = "EVENTSORTINGKINDBOX"
    const val EVENT_SORTING_KIND_FOUR = "EVENTSORTINGKINDFOUR"
    const val COMPLETE_SHOW_TITLE = "COMPLETE_SHOW_TITLE"
    const val SHOW_REPEAT_ICON = "SHOWREPEATICON"
    const val SHOW_REMIND_ICON = "SHOWREMINDICON"
    const val SHOW_IMPORTANT_ICON = "SHOWIMPORTANTICON"
    const val SHOW_CLASSIFICATION_ICON = "SHOWCLASSIFICATIONICON"
    const val MOVEALL = "moveAll"
    const val COVERALL  = "coverAll"
    const val ADDALL  = "addAll"
    const val DELALL  = "delAll"
    const val PRIVACY_PROTECTION = "PRIVACYPROTECTION"
    const val DEVICE_ID = "DEVICE_ID"

    const val MODIFYALL = "modifyAll"
    const val NOFINISH  = "noFinish"
    const val FINISH = "finish"
    const val DEL = "del"
    const val DELFINISH = "delFinish"
    const val ADDDELETE = "addDelete"
    const val DONEONE = "doneOne"
    const val ADDFINISH = "addFinish"
    const val DELGIVEUP  = "delGiveup"
    const val ADDGIVEUP  = "addGiveup"

    const val REMIND_VOICE = "REMINDVOICE"

    const val SUNDAY_FIRST = "SUNDAYFIRST"

    /**
     * The value says SHOW where the name says HIDDEN, as does the next constant, so the meaning is
     * set by the code that reads it.
     */
    const val HIDDEN_HOLIDAY = "SHOWHOLIDAY"

    const val HIDDEN_CHINESE_CALENDAR = "SHOWCHINESECALENDAR"

    const val EVENT_BG_FROM = "EVENT_BG_FROM"

    const val KEY_PAY_WECHAT_ORDER_ID = "KEY_PAY_WECHAT_ORDER_ID"

    const val UUID = "uuid"

    /**
     * Seven day numbers starting at 2 and wrapping to 1 last, so index 0 holds 2 and index 6 holds
     * 1; unlike the table below, it is a read-only List.
     */
    val WEEK_LIST_MONDAY_FIRST = listOf(2,3,4,5,6,7,1)

    const val DEFAULT_OPEN_REMIND = "DEFAULTOPENREMIND"

    /**
     * Twelve day counts indexed 0 to 11, with 29 at index 1 whatever the year; both this var and
     * its elements can be changed at runtime, and every reader shares the one array.
     */
    var DAY_OF_MONTH_SUM = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

    const val SHOW_ALL_TIPS = "SHOWALLTIPS"

    const val SHOW_FINISHED_EVENT = "SHOWFINISHEDEVENT"

}
