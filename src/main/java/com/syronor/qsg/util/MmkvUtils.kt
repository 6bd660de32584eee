/*
 * Keeps the app's settings, one-time flags, counters, timestamps and small cached objects in the
 * default MMKV key-value store, so they survive restarts. Each public property or get/set pair is
 * tied to one key and goes through private typed helpers that read with a fallback default and
 * write at once. Some keys are built at call time by joining a constant with an argument such as a
 * widget id, event id, category id, time string, version name or the current page style, so each
 * such value gets its own entry. Lists and maps are wrapped in parcelable beans and stored whole.
 * A few accessors depend on each other: eventSortType reads currentPageStyle to choose its key,
 * the overdue-event setter also writes the overdue reminder flag, and isUserFirstFinishByDay both
 * reads and updates a stored day string.
 */
package com.syronor.qsg.util

import android.os.Parcelable
import com.blankj.utilcode.util.TimeUtils
import com.tencent.mmkv.MMKV
import com.syronor.qsg.MyApp
import com.syronor.qsg.bean.CacheListIntBean
import com.syronor.qsg.bean.CacheListStringBean
import com.syronor.qsg.bean.CacheMapString2IntBean

/**
 * A singleton with no state of its own besides the store handle, so a value written from any
 * caller in the process is what every later read sees.
 */
object MmkvUtils {
    /**
     * Created on first access rather than when the object loads, so MMKV has to be initialized
     * before any member here is touched; Kotlin's default lazy is synchronized, so concurrent
     * first calls share one instance.
     */
    private val kv by lazy { MMKV.defaultMMKV() }

    /**
     * The stored entry is identified by each constant's string value, not by the constant's name;
     * renaming a constant is harmless, but editing its string leaves the old entry unread and the
     * setting starts again from its default.
     */
    private const val IS_LOGIN = "IS_LOGIN"
    private const val USER_ID = "USER_ID"
    private const val USE_FIRST_DAY = "USE_FIRST_DAY"
    private const val SETTING_TOMATO_DEFAULT_OPEN = "SETTING_TOMATO_DEFAULT_OPEN"
    private const val SETTING_TOMATO_REST_AUTO = "SETTING_TOMATO_REST_AUTO"

    private const val SETTING_TOMATO_VOICED = "SETTING_TOMATO_VOICED"
    private const val SETTING_TOMATO_VIBRATOR = "SETTING_TOMATO_VIBRATOR"
    private const val SETTING_TOMATO_EVERY_TIP = "SETTING_TOMATO_EVERY_TIP"
    private const val SETTING_TOMATO_EVERY_TIP_SHOW_DATE = "SETTING_TOMATO_EVERY_TIP_SHOW_DATE"
    private const val USE_COUNT = "USE_COUNT"
    private const val THE_VERSION = "THE_VERSION"
    private const val USER_ID_AND_UT = "USER_ID_AND_UT"

    /**
     * 登来登出是否是一个新的状态（是否登陆过）
     */
    private const val IS_LOGIN_OUT_OF_NEW = "IS_LOGIN_OUT_OF_NEW"
    private const val IS_FIRST_APP = "IS_FIRST_APP"
    /**
     * 主任务列表是否展示/隐藏已完成的事件
     */
    private const val IS_SHOW_FINISH_EVENT = "IS_SHOW_FINISH_EVENT"
    private const val IS_SHOW_OVERDUE_EVENT = "IS_SHOW_OVERDUE_EVENT"
    /**
     * 首页列表显示中是否提醒收集箱有内容
     */
    private const val IS_REMIND_BOX_HAVE_EVENT = "IS_REMIND_BOX_HAVE_EVENT"

    /**
     * 首页列表显示中是否提醒事件已过期
     */
    private const val IS_REMIND_EVENT_OVERDUE = "IS_REMIND_EVENT_OVERDUE"
    /**
     * 首页列表显示中是否提醒事件今天未完成
     */
    private const val IS_REMIND_TODAY_EVENT_UN_FINISH = "IS_REMIND_TODAY_EVENT_UN_FINISH"
    private const val CHECK_EVENT_BY_FINISHTS = "CHECK_EVENT_BY_FINISHTS"
    private const val IS_UPDATE_TABLE_EVENT_SYN = "IS_UPDATE_TABLE_EVENT_SYN"
    private const val IS_SHOW_EVENT_DETAIL_GUIDE = "IS_SHOW_EVENT_DETAIL_GUIDE"
    /**
     * Used only as a prefix, with the event id appended directly, which gives one colour entry per
     * event.
     */
    private const val CALENDAR_BG_COLOR = "CALENDAR_BG_COLOR"
    private const val CALENDAR_FONT_SIZE = "CALENDAR_FONT_SIZE"
    private const val USER_SELECT_TIME_RANGE_IN_TODAY = "USER_SELECT_TIME_RANGE_IN_TODAY"
    private const val USER_SELECT_TIME_RANGE_IN_FOUR = "USER_SELECT_TIME_RANGE_IN_FOUR"
    /**
     * Used only as a prefix; the current page style number is appended, so each page style keeps
     * its own sort order.
     */
    private const val EVENT_SORT_TYPE = "EVENT_SORT_TYPE"
    private const val VERSION_215_TIME = "VERSION_215_TIME"
    private const val VERSION_230_TIME = "VERSION_230_TIME"
    private const val STATISTICAL_IS_LOCK = "STATISTICAL_IS_LOCK"
    private const val CURRENT_PAGE_ID = "CURRENT_PAGE_ID"
    private const val CURRENT_PAGE_STYLE = "CURRENT_PAGE_STYLE"
    private const val TYPE_THEME = "TYPE_THEME"
    private const val SOLID_COLOR_THEME = "SOLID_COLOR_THEME"
    private const val CURRENT_SOLID_COLOR_THEME_FROM_MATCHCOLOR = "CURRENT_SOLID_COLOR_THEME_FROM_MATCHCOLOR"

    private const val FEATURE_IMG_THEME = "FEATURE_IMG_THEME"
    private const val USER_FIRST_FINISH_BY_APP = "USER_FIRST_FINISH_BY_APP"
    private const val USER_FIRST_FINISH_BY_DAY = "USER_FIRST_FINISH_BY_DAY"
    private const val IS_SHOW_COMPLETE_TITLE_GUIDE = "IS_SHOW_COMPLETE_TITLE_GUIDE"
    private const val ALREADY_SELECT_CAT_COLOR = "ALREADY_SELECT_CAT_COLOR"
    private const val ALREADY_SELECT_TAG_COLOR = "ALREADY_SELECT_TAG_COLOR"
    private const val IS_HIDE_CALENDAR = "IS_HIDE_CALENDAR"
    private const val CALENDAR_SELECT_STYLE = "CALENDAR_SELECT_STYLE"
    private const val SCHEDULE_TIP_SHOW_TIME = "SCHEDULE_TIP_SHOW_TIME"
    private const val IS_SHOW_SCHEDULE_TIP = "IS_SHOW_SCHEDULE_TIP"
    private const val IS_SHOW_ICON_TIP = "IS_SHOW_ICON_TIP"
    private const val USER_FIRST_FINISH_BY_APP_FOR_DAILY_REVIEW = "USER_FIRST_FINISH_BY_APP_FOR_DAILY_REVIEW"
    private const val DATE_DAILY_REVIEW_SHOW_TIME = "DATE_DAILY_REVIEW_SHOW_TIME"
    private const val DATE_DAILY_REVIEW = "DATE_DAILY_REVIEW"
    private const val IS_SHOW_DAILY_REVIEW = "IS_SHOW_DAILY_REVIEW"
    private const val IS_ADD_FIRST_EVENT = "IS_ADD_FIRST_EVENT"
    private const val IS_SHOW_SCHEDULE_SCROLL = "IS_SHOW_SCHEDULE_SCROLL"
    private const val SHOW_ICON_TIP_TIME = "SHOW_ICON_TIP_TIME"
    private const val IS_SHOW_OVERDUE_EVENT_GUIDE = "IS_SHOW_OVERDUE_EVENT_GUIDE"
    private const val IS_SHOW_CONTINUOUS_ADD_EVENT_GUIDE = "IS_SHOW_CONTINUOUS_ADD_EVENT_GUIDE"
    private const val IS_SHOW_ADD_EVENT_TEXT_GUIDE = "IS_SHOW_ADD_EVENT_TEXT_GUIDE"
    private const val IS_SHOW_ADD_EVENT_TEXT_GUIDE_2 = "IS_SHOW_ADD_EVENT_TEXT_GUIDE_2"
    /**
     * This key and the next two are prefixes with the widget id appended, so each placed widget
     * instance keeps its own category map and filter flags.
     */
    private const val GET_APPWIDGET_CAT_MAP = "GET_APPWIDGET_CAT_MAP"
    private const val GET_APPWIDGET_CAT_MAP_SHOW_FINISH = "GET_APPWIDGET_CAT_MAP_SHOW_FINISH"
    private const val GET_APPWIDGET_CAT_MAP_SHOW_OVERDUE = "GET_APPWIDGET_CAT_MAP_SHOW_OVERDUE"
    private const val APPWIDGET_CALENDER_DAY_SHOW_FINISH = "APPWIDGET_CALENDER_DAY_SHOW_FINISH"
    private const val APPWIDGET_CALENDER_DAY_SHOW_ALL = "APPWIDGET_CALENDER_DAY_SHOW_ALL"
    /**
     * Prefix with the widget id appended, giving one quick-add category per widget instance.
     */
    private const val GET_APPWIDGET_CAT_QUICK_ADD = "GET_APPWIDGET_CAT_QUICK_ADD"
    private const val APPWIDGET_QUICK_FOUR_1 = "APPWIDGET_QUICK_FOUR_1"
    private const val APPWIDGET_QUICK_FOUR_2 = "APPWIDGET_QUICK_FOUR_2"
    private const val APPWIDGET_QUICK_FOUR_3 = "APPWIDGET_QUICK_FOUR_3"
    private const val APPWIDGET_QUICK_FOUR_4 = "APPWIDGET_QUICK_FOUR_4"
    /**
     * Prefix with a category id appended rather than a widget id.
     */
    private const val APPWIDGET_QUICK_FOUR_STATE = "APPWIDGET_QUICK_FOUR_STATE"
    private const val APPWIDGET_QUICK_CHECKIN_MINI_CHECKINID = "APPWIDGET_QUICK_CHECKIN_MINI_CHECKINID"
    private const val APPWIDGET_QUICK_CHECKIN_MINI_TYPE = "APPWIDGET_QUICK_CHECKIN_MINI_TYPE"
    private const val APPWIDGET_QUICK_CHECKIN_MID_CHECKINID = "APPWIDGET_QUICK_CHECKIN_MID_CHECKINID"
    private const val APPWIDGET_QUICK_CHECKIN_MID_TYPE = "APPWIDGET_QUICK_CHECKIN_MID_TYPE"
    private const val APPWIDGET_FOUR_RANGE = "APPWIDGET_FOUR_RANGE"
    private const val ADD_EVENT_BT_SHAKE = "ADD_EVENT_BT_SHAKE"
    private const val ADD_EVENT_AT_RIGHT = "ADD_EVENT_AT_RIGHT"
    private const val IS_SHOW_NEW_USER_NOTIFICATION = "IS_SHOW_NEW_USER_NOTIFICATION"
    private const val MAIN_TAB_LIST = "MAIN_TAB_LIST"
    private const val NEED_UPDATE_CHECK_IN_ID = "NEED_UPDATE_CHECK_IN_ID"
    private const val IS_SET_ALARM_CLOCK="IS_SET_ALARM_CLOCK"
    private const val FIRST_REPORT_INSTALL="FIRST_REPORT_INSTALL"
    /**
     * Prefix joined with an underscore and the app's version name, giving one first-open flag per
     * version name.
     */
    private const val FIRST_INSTALL_OPEN="FIRST_INSTALL_OPEN"
    private const val APP_BANNER_DATA = "APP_BANNER_DARA"
    private const val APP_CONFIG_FROM_WEB = "APP_CONFIG_FROM_WEB"
    private const val BUY_IMG_ACTIVITY_LAST_CLOSE_TIME = "BUY_IMG_ACTIVITY_LAST_CLOSE_TIME"
    private const val BUY_IMG_ACTIVITY_CLOSE_COUNT = "BUY_IMG_ACTIVITY_CLOSE_COUNT"
    private const val CURRENT_APP_ICON_TYPE = "CURRENT_APP_ICON_TYPE"
    private const val NEED_BACKGROUND_RESET_APP_ICON_TYPE = "NEED_BACKGROUND_RESET_APP_ICON_TYPE"
    private const val TOMATO_TIMING_MODEL="TOMATO_TIMING_MODEL"//用于判断正计时，倒计时相关
    private const val TOMATO_STATISTICAL_MODEL="TOMATO_STATISTICAL_MODEL"
    private const val TOMATO_GUIDE="TOMATO_GUIDE"
    private const val TOMATO_TIMING_COUNTDOWN="TOMATO_TIMING_COUNTDOWN"
    private const val TOMATO_TIMING_COUNTDOWN_EVENT="TOMATO_TIMING_COUNTDOWN_EVENT"
    private const val TOMATO_TIMING_COUNTDOWN_TIME="TOMATO_TIMING_COUNTDOWN_TIME"
    private const val TOMATO_TIMING_PAUSE_TIME="TOMATO_TIMING_PAUSE_TIME"
    private const val TOMATO_TIMING_PAUSE_TIME_TOTAL="TOMATO_TIMING_PAUSE_TIME_TOTAL"//番茄钟暂停时间总和
    private const val TOMATO_TIMING_REST_TIME="TOMATO_TIMING_REST_TIME"
    private const val TOMATO_LANDSCAPE="TOMATO_LANDSCAPE"//横屏番茄钟
    private const val TOMATO_LANDSCAPE_CURRENT_THEME="TOMATO_LANDSCAPE_CURRENT_THEME"//横屏番茄钟皮肤
    private const val TOMATO_IS_MAIN_TAB="TOMATO_IS_MAIN_TAB"
    private const val TOMATO_IS_MORE_FUNCTION="TOMATO_IS_MORE_FUNCTION"
    private const val APPWDIGET_CHECKINWEEK_SELECT_HABIT="APPWDIGET_CHECKINWEEK_SELECT_HABIT"
    private const val SCHEDULE_TODAYEVENT_EXPIRED_SHOW_STATUS="SCHEDULE_TODAYEVENT_EXPIRED_SHOW_STATUS"

    private const val MATCH_COLOR_THEME_SELECTED_CONTENT="MATCH_COLOR_THEME_SELECTED_CONTENT"

    private const val MATCH_COLOR_THEME_SELECTED_COLOR_POS="MATCH_COLOR_THEME_SELECTED_COLOR_POS"

    private const val QUICK_CHECKIN_MINI_SELECT_CHECKID="QUICK_CHECKIN_MINI_SELECT_CHECKID"

    private const val QUICK_CHECKIN_MINI_SELECT_MULTY_CHECKID="QUICK_CHECKIN_MINI_SELECT_MULTY_CHECKID"

    private const val CLOSE_SCHEDULE_VIP_UPGRADE_COUNT="CLOSE_SCHEDULE_VIP_UPGRADE_COUNT"
    /**
     * Appended after a caller-supplied time string and never used as a key by itself.
     */
    private const val CLOSE_SHCEDULE_VIP_UPGRADE_TIME="CLOSE_SHCEDULE_VIP_UPGRADE_TIME"

    private const val FIRST_EVENT_CREATE_TIME_FOR_VIP="FIRST_EVENT_CREATE_TIME_FOR_VIP"
    /**
     * Prefix with a caller-supplied time string appended, so each distinct string keeps its own
     * count.
     */
    private const val CLOSE_MAINPAGE_VIP_DIALOG_COUNT="CLOSE_MAINPAGE_VIP_DIALOG_COUNT"
    private const val FEATURE_THEME_SELECTED_COLOR_POS="FEATURE_THEME_SELECTED_COLOR_POS"
    private const val SCHEDULE_SHOW_SELECT_MODE="SCHEDULE_SHOW_SELECT_MODE"
    private const val SCHEDULE_TIMELINE_HAD_SHOW_GUIDE="SCHEDULE_TIMELINE_HAD_SHOW_GUIDE"
    private const val SCHEDULE_TIMELINE_LAST_TIME="SCHEDULE_STAYTIME_TIMELINE"
    private const val SCHEDULE_DEFAULT_LAST_TIME="SCHEDULE_DEFAULT_LAST_TIME"
    private const val SCHEDULE_TASK_SHOW_NODATE_TASK="SCHEDULE_TASK_SHOW_NODATE_TASK"
    private const val SCHEDULE_TASK_SHOW_EXPIRED_TASK="SCHEDULE_TASK_SHOW_EXPIRED_TASK"
    private const val SCHEDULE_TASK_SHOW_TASK_DATE_TYPE="SCHEDULE_TASK_SHOW_TASK_DATE_TYPE"
    private const val SCHEDULE_TASK_SHOW_SELECT_LIST="SCHEDULE_TASK_SHOW_SELECT_LIST"
    private const val EVENT_SUBTASK_UPGRADE_TAG="EVENT_SUBTASK_UPGRADE_TAG"//事件子任务升级提醒
    private const val COMPLETE_EVENT_BG_COLOR_MIGRATE = "COMPLETE_EVENT_BG_COLOR_MIGRATE"



    private const val APPWIDGET_QUICKADD_CATSETTING_NEW="APPWIDGET_QUICKADD_CATSETTING_NEW"


    private const val APPWIDGET_TOWDAYSLIST_SHOW_COMPLETED="APPWIDGET_TOWDAYSLIST_SHOW_COMPLETED"
    private const val APPWIDGET_TOWDAYSLIST_SHOW_ALL="APPWIDGET_TOWDAYSLIST_SHOW_ALL"

    private const val APPWIDGET_CALENDARWEEK_SHOW_COMPLETED="APPWIDGET_CALENDARWEEK_SHOW_COMPLETED"

    private const val APPWIDGET_FINISHLIST_CATSETTING_NEW="APPWIDGET_FINISHLIST_CATSETTING_NEW"
    private const val APPWIDGET_FINISHLIST_SHOWFINISHSETTING_NEW="APPWIDGET_FINISHLIST_SHOWFINISHSETTING_NEW"

    private const val APPWIDGET_FINISHLIST_SHOWALLSETTING_NEW="APPWIDGET_FINISHLIST_SHOWALLSETTING_NEW"

    private const val APPWIDGET_EVENTLIST_SHOW_COMPLETED="APPWIDGET_EVENTLIST_SHOW_COMPLETED"
    private const val APPWIDGET_EVENTLIST_SHOW_ALL="APPWIDGET_EVENTLIST_SHOW_ALL"

    private const val APPWIDGET_FINISHGRID_SHOW_COMPLETED="APPWIDGET_FINISHGRID_SHOW_COMPLETED"
    private const val APPWIDGET_FINISHGRID_SHOW_ALL="APPWIDGET_FINISHGRID_SHOW_ALL"

    private const val TOMATO_VERTICAL_SCREEN_SKIN_TYPE="TOMATO_VERTICAL_SCREEN_SKIN_TYPE"

    private const val TOMATO_VERTICAL_SCREEN_SKIN_GUIDE="TOMATO_VERTICAL_SCREEN_SKIN_GUIDE"

    private const val TOMATO_APPWIDGET_SKIN_TYPE="TOMATO_APPWIDGET_SKIN_TYPE"


    private const val STATISTICS_DIALOG_MONTH_TIME="STATISTICS_DIALOG_MONTH_TIME"
    private const val STATISTICS_DIALOG_WEEK_TIME="STATISTICS_DIALOG_WEEK_TIME"
    /**
     * Returns defaultValue when the key was never written, which is false unless the caller passes
     * another value.
     */
    private fun getBool(key: String, defaultValue: Boolean = false): Boolean {
        return kv.decodeBool(key, defaultValue)
    }

    private fun setBool(key: String, state: Boolean) {
        kv.encode(key, state)
    }

    /**
     * An empty key returns the default without touching storage, and a missing entry (decodeString
     * giving null) falls back to the default as well, so this never returns null.
     */
    private fun getString(key: String, defaultValue: String = ""): String {
        if (key.isEmpty()) {
            return defaultValue
        }
        return kv.decodeString(key)?:defaultValue
    }

    /**
     * Writes with an empty key are dropped, which matches the read side, where an empty key always
     * reads as the default.
     */
    private fun setString(key: String, data: String) {
        if (key.isEmpty()) {
            return
        }
        kv.encode(key, data)
    }

    /**
     * An absent long reads as -1 unless the caller gives a default; many accessors below pass 0 or
     * another value, so what "unset" looks like differs from setting to setting.
     */
    private fun getLong(key: String, defaultValue: Long = -1L): Long {
        return kv.decodeLong(key, defaultValue)
    }

    private fun setLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    /**
     * Same -1 fallback as getLong; accessors that need 0 for an unset value pass it explicitly.
     */
    private fun getInt(key: String, defaultValue: Int = -1): Int {
        return kv.decodeInt(key, defaultValue)
    }

    private fun setInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    /**
     * Returns null when no entry exists; otherwise MMKV builds a new object of clazz from the
     * stored bytes.
     */
    private fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? {
        return kv.decodeParcelable(key, clazz)
    }

    /**
     * The object is written as it is at call time, so later changes to data are not stored unless
     * this is called again.
     */
    private fun <T : Parcelable> setParcelable(key: String, data: T?) {
        kv.encode(key, data)
    }

    /**
     * After removal, any accessor for that key reads its default again.
     */
    private fun remove(key: String) {
        kv.remove(key)
    }

    /**
     * 首页今日任务时间范围
     */
    var userSelectTimeRangeToday: Int
        get() = getInt(USER_SELECT_TIME_RANGE_IN_TODAY, 0)
        set(value) {
            // Reads as 0 until first written; the value is kept under one fixed key rather than
            // per page.
            setInt(USER_SELECT_TIME_RANGE_IN_TODAY, value)
        }

    /**
     * 首页四象限时间范围
     */
    var userSelectTimeRangeFour: Int
        get() = getInt(USER_SELECT_TIME_RANGE_IN_FOUR, 0)
        set(value) {
            // Kept apart from the today range, so changing one does not affect the other.
            setInt(USER_SELECT_TIME_RANGE_IN_FOUR, value)
        }

    /**
     * The key is the prefix followed by the event id, so an id "abc" reads "CALENDAR_BG_COLORabc";
     * an event with no stored colour gets -1 from getInt's default.
     */
    fun getCalendarBgColor(eventId: String): Int {
        return getInt("${CALENDAR_BG_COLOR}${eventId}")
    }

    /**
     * Overwrites only this event's entry, and colours stored for other events are unaffected.
     */
    fun setCalendarBgColor(eventId: String, value: Int) {
        setInt("${CALENDAR_BG_COLOR}${eventId}", value)
    }

    /**
     * Defaults to true, so a fresh install reads true here until something stores false.
     */
    var isLoginOutOfNew: Boolean
        get() = getBool(IS_LOGIN_OUT_OF_NEW, true)
        set(value) {
          setBool(IS_LOGIN_OUT_OF_NEW, value)
        }

    /**
     * Reads true until the first write, so a stored false is the only way this ever reads false.
     */
    var isFirstApp: Boolean
        get() = getBool(IS_FIRST_APP, true)
        set(value) {
            setBool(IS_FIRST_APP, value)
        }
    /**
     * Reads false until first written.
     */
    var isUpdateTableEventSyn: Boolean
        get() = getBool(IS_UPDATE_TABLE_EVENT_SYN)
        set(value) {
            setBool(IS_UPDATE_TABLE_EVENT_SYN, value)
        }

    /**
     * Uses an inline literal key rather than one of the constants above; reads false until first
     * written.
     */
    var isShowGoodFeedback: Boolean
        get() = getBool("IS_SHOW_GOOD_FEEDBACK")
        set(value) {
            setBool("IS_SHOW_GOOD_FEEDBACK", value)
        }

    /**
     * 验证现有事件状态IS_COMPLETE由finishTs来判定
     */
    var checkEventByFinishTs: Boolean
        get() = getBool(CHECK_EVENT_BY_FINISHTS)
        set(value) {
            // Defaults to false, so the check it names reads as not done until it is stored as
            // true.
            setBool(CHECK_EVENT_BY_FINISHTS, value)
        }
    /**
     * 正计时，倒计时设置
     */
    var tomatoTimingCountdown: Boolean
        get() = getBool(TOMATO_TIMING_COUNTDOWN)
        set(value) {
            // Unset reads false, through getBool's default.
            setBool(TOMATO_TIMING_COUNTDOWN, value)
        }

    /**
     * 横屏番茄钟设置
     */
    var tomatoLandscape: Boolean
        get() = getBool(TOMATO_LANDSCAPE)
        set(value) {
            // Reads false until set, so portrait is what an unset value yields.
            setBool(TOMATO_LANDSCAPE, value)
        }
    /**
     * 番茄钟是否进入过主页
     */
    var tomatoIsMainTab: Boolean
        get() = getBool(TOMATO_IS_MAIN_TAB)
        set(value) {
            // Reads false until written, so any flow that tests it sees "not yet" on a fresh
            // install.
            setBool(TOMATO_IS_MAIN_TAB, value)
        }
    /**
     * 是否点开过更多页面
     */
    var tomatoIsMoreFunctionTab: Boolean
        get() = getBool(TOMATO_IS_MORE_FUNCTION)
        set(value) {
            // Unset reads false, the same as every other boolean here that passes no default.
            setBool(TOMATO_IS_MORE_FUNCTION, value)
        }

    /**
     * 正计时，倒计时选中事件设置
     */

    var tomatoTimingCountdownEvent: String
        get() = getString(TOMATO_TIMING_COUNTDOWN_EVENT)
        set(value) {
            // Empty string when no event has been stored.
            setString(TOMATO_TIMING_COUNTDOWN_EVENT, value)
        }
    /**
     * 当前页面样式对应的任务排序方式
     */
    var eventSortType: Int
        get() = getInt("${EVENT_SORT_TYPE}${currentPageStyle}", 0)
        set(value) {
            // The key is rebuilt from currentPageStyle on every read and write, so a different
            // page style selects a different entry; style 2 uses "EVENT_SORT_TYPE2", and with no
            // style stored getInt gives -1 and the key becomes "EVENT_SORT_TYPE-1". Unset sort
            // types read 0.
            setInt("${EVENT_SORT_TYPE}${currentPageStyle}", value)
        }
    /**
     * 当前页面样式
     */
    var currentPageStyle: Int
        get() = getInt(CURRENT_PAGE_STYLE)
        set(value) {
            // No default is passed, so this reads -1 when unset, and that -1 is also what
            // eventSortType builds its key from.
            setInt(CURRENT_PAGE_STYLE, value)
        }

    /**
     * 当前页面id
     */
    var currentPageId: String
        get() = getString(CURRENT_PAGE_ID)
        set(value) {
            // Empty string when no page id has been stored.
            setString(CURRENT_PAGE_ID, value)
        }
    /**
     * 记录番茄钟是设计倒计时模式还是正计时模式
     */
    fun getTomatoTimingModel(): Int {
        // Returns 0 when no mode has been recorded.
        return getInt(TOMATO_TIMING_MODEL,0)
    }

    fun setTomatoTimingModel(value: Int) {
        setInt(TOMATO_TIMING_MODEL, value)
    }
    /**
     * 记录番茄钟当前显示的统计模式
     */
    fun getTomatoStatisticalModel(): Int {
        // Unset reads 0, the same as the timing mode.
        return getInt(TOMATO_STATISTICAL_MODEL,0)
    }

    fun setTomatoStatisticalModel(value: Int) {
        setInt(TOMATO_STATISTICAL_MODEL, value)
    }

    /**
     * 番茄钟是否需要显示引导页
     */
    var isShowTomatoGuide: Boolean
        get() = getBool(TOMATO_GUIDE,true)
        set(value) {
            // Defaults to true, so the guide reads as due until it is stored as false.
            setBool(TOMATO_GUIDE, value)
        }

    /**
     * 事件详情是否展示完成记录的引导
     */
    var isShowCompleteTitleGuide: Boolean
        get() = getBool(IS_SHOW_COMPLETE_TITLE_GUIDE)
        set(value) {
            // Reads false until written, so unlike the tomato guide this one reads as not due by
            // default.
            setBool(IS_SHOW_COMPLETE_TITLE_GUIDE, value)
        }
    /**
     * 记录番茄钟设计时长
     */
    fun getTomatoTimingCountdownTime(): Long {
        // Returns 0 when no length has been stored.
        return getLong(TOMATO_TIMING_COUNTDOWN_TIME,0L)
    }

    fun setTomatoTimingCountdownTime(value: Long) {
        setLong(TOMATO_TIMING_COUNTDOWN_TIME, value)
    }
    /**
     * 记录番茄钟暂停的时间戳
     */
    fun getTomatoTimingPauseTime(): Long {
        // Returns -1 when no pause has been stored, which callers can tell apart from any
        // non-negative timestamp.
        return getLong(TOMATO_TIMING_PAUSE_TIME,-1L)
    }

    fun setTomatoTimingPauseTime(value: Long) {
        setLong(TOMATO_TIMING_PAUSE_TIME, value)
    }
    /**
     * 记录番茄钟暂停的时间总和
     */
    fun getTomatoTimingPauseTimeTotal(): Long {
        // Starts at 0 when unset, so a caller can add to it without checking for an unset value
        // first.
        return getLong(TOMATO_TIMING_PAUSE_TIME_TOTAL,0L)
    }

    fun setTomatoTimingPauseTimeTotal(value: Long) {
        setLong(TOMATO_TIMING_PAUSE_TIME_TOTAL, value)
    }

    /**
     * 记录番茄钟开始休息的时间戳
     */
    fun getTomatoTimingRestTime(): Long {
        // Returns 0 when no rest start has been stored.
        return getLong(TOMATO_TIMING_REST_TIME,0L)
    }

    fun setTomatoTimingRestTime(value: Long) {
        setLong(TOMATO_TIMING_REST_TIME, value)
    }

    /**
     * Reads true until written.
     */
    var isShowFinishEvent: Boolean
        get() = getBool(IS_SHOW_FINISH_EVENT, true)
        set(value) {
            setBool(IS_SHOW_FINISH_EVENT, value)
        }
    var isShowOverdueEvent: Boolean
        get() = getBool(IS_SHOW_OVERDUE_EVENT, true)
        set(value) {
            // Writing this flag first stores it and then, through isRemindEventOverdue's own
            // setter, stores the same value there too.
            setBool(IS_SHOW_OVERDUE_EVENT, value)
            // Setting isRemindEventOverdue directly does not touch IS_SHOW_OVERDUE_EVENT, so the
            // link goes one way only.
            isRemindEventOverdue=value
        }

    var isRemindBoxHaveEvent: Boolean
        get() = getBool(IS_REMIND_BOX_HAVE_EVENT, true)
        set(value) {
            // Default true, like the other home-list reminder flags.
            setBool(IS_REMIND_BOX_HAVE_EVENT, value)
        }

    var isRemindEventOverdue: Boolean
        get() = getBool(IS_REMIND_EVENT_OVERDUE, true)
        set(value) {
            // Can also be written by isShowOverdueEvent's setter, so its value may change without
            // a direct call here.
            setBool(IS_REMIND_EVENT_OVERDUE, value)
        }

    var isRemindTodayEventUnFinish: Boolean
        get() = getBool(IS_REMIND_TODAY_EVENT_UN_FINISH, true)
        set(value) {
            // Reads true until written.
            setBool(IS_REMIND_TODAY_EVENT_UN_FINISH, value)
        }

    var isShowEventDetailGuide: Boolean
        get() = getBool(IS_SHOW_EVENT_DETAIL_GUIDE, true)
        set(value) {
            // Reads true until written.
            setBool(IS_SHOW_EVENT_DETAIL_GUIDE, value)
        }



    /**
     * Empty string when nothing stored; the getString default is passed explicitly here but is the
     * same as the helper's own.
     */
    var alreadySelectCatColor: String
        get() = getString(ALREADY_SELECT_CAT_COLOR, "")
        set(value) {
            setString(ALREADY_SELECT_CAT_COLOR, value)
        }

    /**
     * Same empty-string default as the category colour.
     */
    var alreadySelectTagColor: String
        get() = getString(ALREADY_SELECT_TAG_COLOR, "")
        set(value) {
            setString(ALREADY_SELECT_TAG_COLOR, value)
        }

    /**
     * Defaults to true, so an unset value reads as calendar hidden.
     */
    var isHideCalendar: Boolean
        get() = getBool(IS_HIDE_CALENDAR, true)
        set(value) {
            setBool(IS_HIDE_CALENDAR, value)
        }

    /**
     * Reads 0 when unset.
     */
    var calendarSelectStyle: Int
        get() = getInt(CALENDAR_SELECT_STYLE, 0)
        set(value) {
            setInt(CALENDAR_SELECT_STYLE, value)
        }

    /**
     * Stored as a Long, with a fixed built-in value returned when no colour has been chosen.
     */
    var solidColorTheme: Long
        get() = getLong(SOLID_COLOR_THEME, 4282820346L)
        set(value) {
            setLong(SOLID_COLOR_THEME, value)
        }


    /**
     * Reads 0 when unset.
     */
    var themeType: Int
        get() = getInt(TYPE_THEME, 0)
        set(value) {
            setInt(TYPE_THEME, value)
        }

    /**
     * Reads false when unset.
     */
    var currentSolidColorFromMatchColor: Boolean
        get() = getBool(CURRENT_SOLID_COLOR_THEME_FROM_MATCHCOLOR, false)
        set(value) {
            setBool(CURRENT_SOLID_COLOR_THEME_FROM_MATCHCOLOR, value)
        }

    var featureImgTheme: Int
        get() = getInt(TYPE_THEME, 0)
        set(value) {
            setInt(TYPE_THEME, value)
        }

    /**
     * Stored as a CacheListIntBean holding the whole list; the getter returns a fresh mutable
     * copy, or a new empty list when nothing is stored.
     */
    var mainTabList: MutableList<Int>
        get() {
            // The safe call gives null both when no bean is stored and when the bean holds no
            // list, and either case falls through to the empty list.
            val stored = getParcelable(MAIN_TAB_LIST, CacheListIntBean::class.java)?.list
            if(stored!=null){
                // The copy means adding to or removing from the returned list changes nothing
                // stored until the list is assigned back.
                return stored.toMutableList()
            }
            return mutableListOf<Int>()
        }
        set(value) {
            // Replaces the whole stored list in one write.
            setParcelable(MAIN_TAB_LIST, CacheListIntBean(value))
        }

    /**
     * Same copy-on-read pattern as mainTabList, with strings wrapped in a CacheListStringBean.
     */
    var needUpdateCheckInIDList: MutableList<String>
        get() {
            val stored = getParcelable(NEED_UPDATE_CHECK_IN_ID, CacheListStringBean::class.java)?.list
            if(stored!=null){
                return stored.toMutableList()
            }
            return mutableListOf<String>()
        }
        set(value) {
            // Writes the full list, so a caller that removes one id has to read, edit and assign
            // the whole list back.
            setParcelable(NEED_UPDATE_CHECK_IN_ID, CacheListStringBean(value))
        }

    /**
     * Reads 0 when unset.
     */
    var calendarFontSize: Int
        get() = getInt(CALENDAR_FONT_SIZE, 0)
        set(value) {
            setInt(CALENDAR_FONT_SIZE, value)
        }

    /**
     * Defaults to true.
     */
    var addEventBtShake: Boolean
        get() = getBool(ADD_EVENT_BT_SHAKE, true)
        set(value) {
            setBool(ADD_EVENT_BT_SHAKE, value)
        }

    /**
     * Defaults to true.
     */
    var addEventAtRight: Boolean
        get() = getBool(ADD_EVENT_AT_RIGHT, true)
        set(value) {
            setBool(ADD_EVENT_AT_RIGHT, value)
        }


    /**
     * Null when nothing has been stored.
     */
    var appConfigFromWeb: AppConfigData?
        get() = getParcelable(APP_CONFIG_FROM_WEB, AppConfigData::class.java)
        set(value) {
            setParcelable(APP_CONFIG_FROM_WEB,value)
        }

    /**
     * Empty string when nothing stored.
     */
    var bannerData: String
        get() = getString(APP_BANNER_DATA,"")
        set(value) {
            setString(APP_BANNER_DATA,value)
        }

    /**
     * Reads false until written.
     */
    var reportInstall: Boolean
        get() = getBool(FIRST_REPORT_INSTALL,false)
        set(value) {
            setBool(FIRST_REPORT_INSTALL,value)
        }

    /**
     * The key carries the current version name after an underscore, so once a different version
     * name is reported, the flag reads an entry never written and returns true again.
     */
    var firstInstallOpen: Boolean
        get() = getBool("${FIRST_INSTALL_OPEN}_"+AppUtils.getAppVersionName(MyApp.myApplication),true)
        set(value) {
            // Writes only the current version's entry, and entries for earlier version names stay
            // in storage.
            setBool("${FIRST_INSTALL_OPEN}_"+AppUtils.getAppVersionName(MyApp.myApplication),value)
        }

    /**
     * 0 when no close has been recorded.
     */
    var buyImgActivityCloseLastTime: Long
        get() = getLong(BUY_IMG_ACTIVITY_LAST_CLOSE_TIME,0L)
        set(value) {
            setLong(BUY_IMG_ACTIVITY_LAST_CLOSE_TIME,value)
        }
    /**
     * Starts at 0; incrementing means reading, adding one and assigning back.
     */
    var buyImgActivityCloseCount: Int
        get() = getInt(BUY_IMG_ACTIVITY_CLOSE_COUNT,0)
        set(value) {
            setInt(BUY_IMG_ACTIVITY_CLOSE_COUNT,value)
        }


    /**
     * Reads 0 when unset.
     */
    var currentAppIconType: Int
        get() = getInt(CURRENT_APP_ICON_TYPE,0)
        set(value) {
            setInt(CURRENT_APP_ICON_TYPE,value)
        }
    /**
     * -1 is the unset value here, unlike currentAppIconType's 0.
     */
    var needResetBackgroundAppIconType: Int
        get() = getInt(NEED_BACKGROUND_RESET_APP_ICON_TYPE,-1)
        set(value) {
            setInt(NEED_BACKGROUND_RESET_APP_ICON_TYPE,value)
        }


    /**
     * Defaults to 1, not 0.
     */
    var tomatoLandscapeCurrentTheme: Int
        get() = getInt(TOMATO_LANDSCAPE_CURRENT_THEME,1)
        set(value) {
            setInt(TOMATO_LANDSCAPE_CURRENT_THEME,value)
        }

    /**
     * Empty string when no habit has been chosen.
     */
    var appWidgetCheckInWeekSelectHabit: String
        get() = getString(APPWDIGET_CHECKINWEEK_SELECT_HABIT,"")
        set(value) {
            setString(APPWDIGET_CHECKINWEEK_SELECT_HABIT,value)
        }

    /**
     * Defaults to true.
     */
    var scheduleTodayEventExpiredShowState: Boolean
        get() = getBool(SCHEDULE_TODAYEVENT_EXPIRED_SHOW_STATUS,true)
        set(value) {
            setBool(SCHEDULE_TODAYEVENT_EXPIRED_SHOW_STATUS,value)
        }

    /**
     * Empty string when nothing has been selected.
     */
    var matchColorThemeSelectContent: String
        get() = getString(MATCH_COLOR_THEME_SELECTED_CONTENT,"")
        set(value) {
            setString(MATCH_COLOR_THEME_SELECTED_CONTENT,value)
        }
    /**
     * Position 0 when unset.
     */
    var matchColorThemeCurrentPos: Int
        get() = getInt(MATCH_COLOR_THEME_SELECTED_COLOR_POS,0)
        set(value) {
            setInt(MATCH_COLOR_THEME_SELECTED_COLOR_POS,value)
        }

    /**
     * Empty string when unset; this single id and the multiple-id string below are stored
     * independently.
     */
    var quickCheckInSelectCheckId: String
        get() = getString(QUICK_CHECKIN_MINI_SELECT_CHECKID,"")
        set(value) {
            setString(QUICK_CHECKIN_MINI_SELECT_CHECKID,value)
        }
    /**
     * Stored as one string; any joining of several ids into it is left to the caller.
     */
    var quickCheckInSelectMultyCheckId: String
        get() = getString(QUICK_CHECKIN_MINI_SELECT_MULTY_CHECKID,"")
        set(value) {
            setString(QUICK_CHECKIN_MINI_SELECT_MULTY_CHECKID,value)
        }

    /**
     * Empty string when unset.
     */
    var appWidgetQuickCheckInMidCheckId: String
        get() = getString(APPWIDGET_QUICK_CHECKIN_MID_CHECKINID,"")
        set(value) {
            setString(APPWIDGET_QUICK_CHECKIN_MID_CHECKINID,value)
        }
    /**
     * Reads 0 when unset.
     */
    var appWidgetQuickCheckInMidType: Int
        get() = getInt(APPWIDGET_QUICK_CHECKIN_MID_TYPE,0)
        set(value) {
            setInt(APPWIDGET_QUICK_CHECKIN_MID_TYPE,value)
        }

    /**
     * Empty string until an id is stored.
     */
    var appWidgetQuickCheckInMiniCheckId: String
        get() = getString(APPWIDGET_QUICK_CHECKIN_MINI_CHECKINID,"")
        set(value) {
            setString(APPWIDGET_QUICK_CHECKIN_MINI_CHECKINID,value)
        }
    /**
     * 0 when unset.
     */
    var appWidgetQuickCheckInMiniType: Int
        get() = getInt(APPWIDGET_QUICK_CHECKIN_MINI_TYPE,0)
        set(value) {
            setInt(APPWIDGET_QUICK_CHECKIN_MINI_TYPE,value)
        }

    /**
     * Empty string when unset.
     */
    var appWidgetFinishListCatSetting: String
        get() = getString(APPWIDGET_FINISHLIST_CATSETTING_NEW,"")
        set(value) {
            setString(APPWIDGET_FINISHLIST_CATSETTING_NEW,value)
        }
    /**
     * Defaults to true, like all the widget show flags below.
     */
    var appWidgetFinishListShowFinishSetting: Boolean
        get() = getBool(APPWIDGET_FINISHLIST_SHOWFINISHSETTING_NEW,true)
        set(value) {
            setBool(APPWIDGET_FINISHLIST_SHOWFINISHSETTING_NEW,value)
        }
    /**
     * Reads true until written.
     */
    var appWidgetFinishListShowAllSetting: Boolean
        get() = getBool(APPWIDGET_FINISHLIST_SHOWALLSETTING_NEW,true)
        set(value) {
            setBool(APPWIDGET_FINISHLIST_SHOWALLSETTING_NEW,value)
        }
    /**
     * Reads true until written.
     */
    var appWidgetEventListShowCompleted: Boolean
        get() = getBool(APPWIDGET_EVENTLIST_SHOW_COMPLETED,true)
        set(value) {
            setBool(APPWIDGET_EVENTLIST_SHOW_COMPLETED,value)
        }

    /**
     * Reads true until written.
     */
    var appWidgetEventListShowAll: Boolean
        get() = getBool(APPWIDGET_EVENTLIST_SHOW_ALL,true)
        set(value) {
            setBool(APPWIDGET_EVENTLIST_SHOW_ALL,value)
        }
    /**
     * Defaults to true.
     */
    var appWidgetFinishGridShowCompleted: Boolean
        get() = getBool(APPWIDGET_FINISHGRID_SHOW_COMPLETED,true)
        set(value) {
            setBool(APPWIDGET_FINISHGRID_SHOW_COMPLETED,value)
        }
    /**
     * Defaults to true.
     */
    var appWidgetFinishGridShowAll: Boolean
        get() = getBool(APPWIDGET_FINISHGRID_SHOW_ALL,true)
        set(value) {
            setBool(APPWIDGET_FINISHGRID_SHOW_ALL,value)
        }
    /**
     * Reads true until written.
     */
    var appWidgetCalendarWeekShowCompleted: Boolean
        get() = getBool(APPWIDGET_CALENDARWEEK_SHOW_COMPLETED,true)
        set(value) {
            setBool(APPWIDGET_CALENDARWEEK_SHOW_COMPLETED,value)
        }
    /**
     * Reads true until written.
     */
    var appWidgetTwoDaysListShowCompleted: Boolean
        get() = getBool(APPWIDGET_TOWDAYSLIST_SHOW_COMPLETED,true)
        set(value) {
            setBool(APPWIDGET_TOWDAYSLIST_SHOW_COMPLETED,value)
        }

    /**
     * Defaults to true.
     */
    var appWidgetTwoDaysListShowAll: Boolean
        get() = getBool(APPWIDGET_TOWDAYSLIST_SHOW_ALL,true)
        set(value) {
            setBool(APPWIDGET_TOWDAYSLIST_SHOW_ALL,value)
        }

    /**
     * Falls back to getString's empty-string default.
     */
    var appwidgetQuickAddSelectCat: String
        get() = getString(APPWIDGET_QUICKADD_CATSETTING_NEW)
        set(value) {
            setString(APPWIDGET_QUICKADD_CATSETTING_NEW,value)
        }
    /**
     * 0 when unset.
     */
    var tomatoVerticalScreenSkinType: Int
        get() = getInt(TOMATO_VERTICAL_SCREEN_SKIN_TYPE,0)
        set(value) {
            setInt(TOMATO_VERTICAL_SCREEN_SKIN_TYPE,value)
        }
    /**
     * Reads false until written, so the guide reads as not yet shown.
     */
    var tomatoVerticalScreenSkinGuide: Boolean
        get() = getBool(TOMATO_VERTICAL_SCREEN_SKIN_GUIDE,false)
        set(value) {
            setBool(TOMATO_VERTICAL_SCREEN_SKIN_GUIDE,value)
        }
    /**
     * Defaults to 1, unlike the vertical-screen skin's 0.
     */
    var tomatoAppWidgetSkinType: Int
        get() = getInt(TOMATO_APPWIDGET_SKIN_TYPE,1)
        set(value) {
            setInt(TOMATO_APPWIDGET_SKIN_TYPE,value)
        }
    /**
     * 0 when unset; callers increment by reading and assigning back.
     */
    var closeScheduleVipUpgradeCount: Int
        get() = getInt(CLOSE_SCHEDULE_VIP_UPGRADE_COUNT,0)
        set(value) {
            setInt(CLOSE_SCHEDULE_VIP_UPGRADE_COUNT,value)
        }
    /**
     * Empty string when no month value is stored.
     */
    fun getStaticsDialogMonth():String{
        return getString(STATISTICS_DIALOG_MONTH_TIME,"")
    }
    /**
     * Replaces any earlier month value.
     */
    fun putStaticsDialogMonth(time:String){
        setString(STATISTICS_DIALOG_MONTH_TIME,time)
    }
    /**
     * Empty string when no week value is stored.
     */
    fun getStaticsDialogWeek():String{
        return getString(STATISTICS_DIALOG_WEEK_TIME,"")
    }
    fun putStaticsDialogWeek(time:String){
        setString(STATISTICS_DIALOG_WEEK_TIME,time)
    }
    /**
     * Key and value both come from time: passing T stores T under T followed by the suffix, so
     * getCloseScheduleVipUpgradeTime(T) returns T if it was stored and an empty string otherwise,
     * which works as a per-time check.
     */
    fun putCloseScheduleVipUpgradeTime(time:String){
        setString(time+CLOSE_SHCEDULE_VIP_UPGRADE_TIME,time)
    }
    /**
     * Reads through getString's empty default, so an unstored time gives an empty string.
     */
    fun getCloseScheduleVipUpgradeTime(time:String):String{
        return getString(time+CLOSE_SHCEDULE_VIP_UPGRADE_TIME)
    }

    /**
     * Overwrites any earlier value.
     */
    fun putFirstEventCreateTime(param: String) {
        setString(FIRST_EVENT_CREATE_TIME_FOR_VIP,param)
    }
    /**
     * Declared nullable, yet it returns an empty string rather than null when unset, because
     * getString never gives null.
     */
    fun getFirstEventCreateTime():String?{
        return getString(FIRST_EVENT_CREATE_TIME_FOR_VIP,"")
    }
    /**
     * The key is the prefix followed by time, for example "CLOSE_MAINPAGE_VIP_DIALOG_COUNTX" for
     * time "X"; the count replaces the stored one, so incrementing is up to the caller.
     */
    fun putCloseMainPageVipDialogCount(time:String,count:Int){
        setInt(CLOSE_MAINPAGE_VIP_DIALOG_COUNT+time,count)
    }

    /**
     * 0 for any time string never stored.
     */
    fun getCloseMainPageVipDialogCount(time:String):Int{
        return getInt(CLOSE_MAINPAGE_VIP_DIALOG_COUNT+time,0)
    }

    /**
     * Position 0 when unset.
     */
    var featureThemeSelectColorPos: Int
        get() = getInt(FEATURE_THEME_SELECTED_COLOR_POS,0)
        set(value) {
            setInt(FEATURE_THEME_SELECTED_COLOR_POS,value)
        }

    /**
     * Mode 0 when unset.
     */
    var scheduleShowSelectMode: Int
        get() = getInt(SCHEDULE_SHOW_SELECT_MODE,0)
        set(value) {
            setInt(SCHEDULE_SHOW_SELECT_MODE,value)
        }

    /**
     * Reads false until written.
     */
    var scheduleTimelineHadShowGuide: Boolean
        get() = getBool(SCHEDULE_TIMELINE_HAD_SHOW_GUIDE,false)
        set(value) {
            setBool(SCHEDULE_TIMELINE_HAD_SHOW_GUIDE,value)
        }

    /**
     * 0 when unset.
     */
    var scheduleTimelineLastTime: Long
        get() = getLong(SCHEDULE_TIMELINE_LAST_TIME,0L)
        set(value) {
            setLong(SCHEDULE_TIMELINE_LAST_TIME,value)
        }
    /**
     * 0 when unset.
     */
    var scheduleDefaultLastTime: Long
        get() = getLong(SCHEDULE_DEFAULT_LAST_TIME,0L)
        set(value) {
            setLong(SCHEDULE_DEFAULT_LAST_TIME,value)
        }

    /**
     * Defaults to true.
     */
    var scheduleTaskShowNoDateTask: Boolean
        get() = getBool(SCHEDULE_TASK_SHOW_NODATE_TASK,true)
        set(value) {
            setBool(SCHEDULE_TASK_SHOW_NODATE_TASK,value)
        }

    /**
     * Defaults to true.
     */
    var scheduleTaskShowExpiredTask: Boolean
        get() = getBool(SCHEDULE_TASK_SHOW_EXPIRED_TASK,true)
        set(value) {
            setBool(SCHEDULE_TASK_SHOW_EXPIRED_TASK,value)
        }

    /**
     * 0 when unset.
     */
    var scheduleTaskShowDateType: Int
        get() = getInt(SCHEDULE_TASK_SHOW_TASK_DATE_TYPE,0)
        set(value) {
            setInt(SCHEDULE_TASK_SHOW_TASK_DATE_TYPE,value)
        }

    /**
     * Empty string when unset.
     */
    var scheduleTaskShowSelectList: String
        get() = getString(SCHEDULE_TASK_SHOW_SELECT_LIST,"")
        set(value) {
            setString(SCHEDULE_TASK_SHOW_SELECT_LIST,value)
        }

    /**
     * Reads false until written.
     */
    var eventSubtaskUpgradeTag: Boolean
        get() = getBool(EVENT_SUBTASK_UPGRADE_TAG,false)
        set(value) {
            setBool(EVENT_SUBTASK_UPGRADE_TAG,value)
        }

    /**
     * Reads false until written.
     */
    var completeEventBgColorMigrate: Boolean
        get() = getBool(COMPLETE_EVENT_BG_COLOR_MIGRATE, false)
        set(value) {
            setBool(COMPLETE_EVENT_BG_COLOR_MIGRATE, value)
        }



    /**
     * Declared nullable, but getString returns an empty string when nothing is stored for this
     * widget; widget 7 uses the key "GET_APPWIDGET_CAT_MAP7".
     */
    fun getAppwidgetCatMap(appwidgetID: Int):String? {
        return getString("$GET_APPWIDGET_CAT_MAP${appwidgetID}")
    }

    /**
     * Writes only this widget's entry.
     */
    fun setAppWidgetCatMap(appwidgetID: Int, value: String) {
        setString("$GET_APPWIDGET_CAT_MAP${appwidgetID}", value)
    }
    /**
     * Per-widget flag that defaults to true, so a new widget shows finished items until told
     * otherwise.
     */
    fun getAppwidgetCatMapShowFinish(appwidgetID: Int):Boolean {
        return getBool("$GET_APPWIDGET_CAT_MAP_SHOW_FINISH${appwidgetID}",true)
    }

    fun setAppWidgetCatMapShowFinish(appwidgetID: Int, value: Boolean) {
        setBool("$GET_APPWIDGET_CAT_MAP_SHOW_FINISH${appwidgetID}", value)
    }
    /**
     * Per-widget flag that defaults to true.
     */
    fun getAppwidgetCatMapShowOverdue(appwidgetID: Int):Boolean {
        return getBool("$GET_APPWIDGET_CAT_MAP_SHOW_OVERDUE${appwidgetID}",true)
    }

    fun setAppWidgetCatMapShowOverdue(appwidgetID: Int, value: Boolean) {
        setBool("$GET_APPWIDGET_CAT_MAP_SHOW_OVERDUE${appwidgetID}", value)
    }

    /**
     * One shared flag rather than a per-widget key, so every day-calendar widget reads the same
     * value; default true.
     */
    var appwidgetCalenderDayShowFinish: Boolean
        get() = getBool(APPWIDGET_CALENDER_DAY_SHOW_FINISH, true)
        set(value) {
            setBool(APPWIDGET_CALENDER_DAY_SHOW_FINISH, value)
        }
    /**
     * Shared across widgets, defaults to true.
     */
    var appwidgetCalenderDayShowAll: Boolean
        get() = getBool(APPWIDGET_CALENDER_DAY_SHOW_ALL, true)
        set(value) {
            setBool(APPWIDGET_CALENDER_DAY_SHOW_ALL, value)
        }


    /**
     * Like getAppwidgetCatMap, returns an empty string rather than null when the widget has no
     * entry.
     */
    fun getAppwidgetCatQuickAdd(appwidgetID: Int):String? {
        return getString("${GET_APPWIDGET_CAT_QUICK_ADD}${appwidgetID}")
    }

    fun setAppWidgetCatQuickAdd(appwidgetID: Int, value: String) {
        setString("${GET_APPWIDGET_CAT_QUICK_ADD}${appwidgetID}", value)
    }

    /**
     * Each of the four slots has its own literal default: "today", "0", "four", and for slot 4 the
     * empty string from getString.
     */
    var appWidgetQuickCatId1: String
        get() = getString(APPWIDGET_QUICK_FOUR_1,"today")
        set(value) {
            setString(APPWIDGET_QUICK_FOUR_1, value)
        }
    /**
     * Default is the string "0", not an Int.
     */
    var appWidgetQuickCatId2: String
        get() = getString(APPWIDGET_QUICK_FOUR_2,"0")
        set(value) {
            setString(APPWIDGET_QUICK_FOUR_2, value)
        }
    /**
     * Default "four" when unset.
     */
    var appWidgetQuickCatId3: String
        get() = getString(APPWIDGET_QUICK_FOUR_3,"four")
        set(value) {
            setString(APPWIDGET_QUICK_FOUR_3, value)
        }
    /**
     * No default is passed, so slot 4 reads an empty string until set.
     */
    var appWidgetQuickCatId4: String
        get() = getString(APPWIDGET_QUICK_FOUR_4)
        set(value) {
            setString(APPWIDGET_QUICK_FOUR_4, value)
        }



    /**
     * Keyed by category id, so category "today" uses "APPWIDGET_QUICK_FOUR_STATEtoday"; reads 0
     * when unset.
     */
    fun getAppwidgetQuickFourState(catId: String):Int {
        return getInt("${APPWIDGET_QUICK_FOUR_STATE}$catId",0)
    }

    fun setAppwidgetQuickFourState(catId: String,value: Int) {
        setInt("${APPWIDGET_QUICK_FOUR_STATE}$catId",value)
    }


    /**
     * 0 when unset.
     */
    var appwidgetFourRange: Int
        get() = getInt(APPWIDGET_FOUR_RANGE,0)
        set(value) {
            setInt(APPWIDGET_FOUR_RANGE, value)
        }
    /**
     * Reads false until written.
     */
    var isShowNewUserNotification: Boolean
        get() = getBool(IS_SHOW_NEW_USER_NOTIFICATION,false)
        set(value) {
            setBool(IS_SHOW_NEW_USER_NOTIFICATION, value)
        }
    /**
     * Reads false until written.
     */
    var isSetAlarmClock: Boolean
        get() = getBool(IS_SET_ALARM_CLOCK,false)
        set(value) {
            setBool(IS_SET_ALARM_CLOCK,value)
        }
    /**
     * Reads false until written.
     */
    var userFirstFinishByApp: Boolean
        get() = getBool(USER_FIRST_FINISH_BY_APP)
        set(value) {
            setBool(USER_FIRST_FINISH_BY_APP, value)
        }

    /**
     * Private, so only isUserFirstFinishByDay reads and updates it; it holds the last day string
     * that check saw.
     */
    private var userFirstFinishByDay: String
        get() = getString(USER_FIRST_FINISH_BY_DAY)
        set(value) {
            setString(USER_FIRST_FINISH_BY_DAY, value)
        }

    /**
     * Returns true at most once per calendar day of the device clock: the first call on a new day
     * records that day and returns true, and later calls that day return false.
     */
    fun isUserFirstFinishByDay(): Boolean {
        var first = false
        // Formats the current time as year, month and day digits with no separators, so every call
        // on the same local day gives the same string.
        val dayString = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))
        // When nothing is stored yet, the empty string never equals a formatted day, so the very
        // first call also counts as a new day.
        if (dayString != userFirstFinishByDay) {
            first = true
            // The day is stored before returning, so a second call the same day compares equal and
            // returns false.
            userFirstFinishByDay = dayString
        }
        return first
    }

    /**
     * Empty string when unset.
     */
    var scheduleTipShowTime:String
        get() = getString(SCHEDULE_TIP_SHOW_TIME)
        set(value) {
            setString(SCHEDULE_TIP_SHOW_TIME, value)
        }
    /**
     * Defaults to true.
     */
    var isShowScheduleTip:Boolean
        get() = getBool(IS_SHOW_SCHEDULE_TIP,true)
        set(value) {
            setBool(IS_SHOW_SCHEDULE_TIP, value)
        }
    /**
     * Defaults to false, unlike the schedule tip.
     */
    var isShowIconTip:Boolean
        get() = getBool(IS_SHOW_ICON_TIP,false)
        set(value) {
            setBool(IS_SHOW_ICON_TIP,value)
        }

    /**
     * Reads false until written; kept apart from userFirstFinishByApp.
     */
    var userFirstFinishByAppForDailyReview: Boolean
        get() = getBool(USER_FIRST_FINISH_BY_APP_FOR_DAILY_REVIEW)
        set(value) {
            setBool(USER_FIRST_FINISH_BY_APP_FOR_DAILY_REVIEW, value)
        }

    /**
     * 0 when unset.
     */
    var dateDailyReviewShowTime:Long
        get() = getLong(DATE_DAILY_REVIEW_SHOW_TIME, 0L)
        set(value) {
            setLong(DATE_DAILY_REVIEW_SHOW_TIME, value)
        }

    /**
     * Defaults to the literal "20:00" when nothing is stored.
     */
    var dateDailyReviewSetting:String
        get() = getString(DATE_DAILY_REVIEW,"20:00")
        set(value) {
            setString(DATE_DAILY_REVIEW, value)
        }

    /**
     * Defaults to true.
     */
    var isShowDailyReview:Boolean
        get() = getBool(IS_SHOW_DAILY_REVIEW,true)
        set(value) {
            setBool(IS_SHOW_DAILY_REVIEW, value)
        }
    /**
     * 0 when unset.
     */
    var showIconTipTime:Long
        get() = getLong(SHOW_ICON_TIP_TIME, 0L)
        set(value) {
            setLong(SHOW_ICON_TIP_TIME, value)
        }
    /**
     * Reads false until written.
     */
    var isAddFirstEvent:Boolean
        get() = getBool(IS_ADD_FIRST_EVENT,false)
        set(value) {
            setBool(IS_ADD_FIRST_EVENT, value)
        }

    /**
     * Defaults to true.
     */
    var isShowScheduleScroll:Boolean
        get() = getBool(IS_SHOW_SCHEDULE_SCROLL,true)
        set(value) {
            setBool(IS_SHOW_SCHEDULE_SCROLL, value)
        }

    /**
     * Defaults to true, like the other guide flags that follow.
     */
    var isShowOverdueEventGuide:Boolean
        get() = getBool(IS_SHOW_OVERDUE_EVENT_GUIDE,true)
        set(value) {
            setBool(IS_SHOW_OVERDUE_EVENT_GUIDE, value)
        }

    /**
     * Reads true until written.
     */
    var isShowContinuousAddEventGuide:Boolean
        get() = getBool(IS_SHOW_CONTINUOUS_ADD_EVENT_GUIDE,true)
        set(value) {
            setBool(IS_SHOW_CONTINUOUS_ADD_EVENT_GUIDE, value)
        }

    /**
     * Reads true until written.
     */
    var isShowAddEventTextGuide:Boolean
        get() = getBool(IS_SHOW_ADD_EVENT_TEXT_GUIDE,true)
        set(value) {
            setBool(IS_SHOW_ADD_EVENT_TEXT_GUIDE, value)
        }

    /**
     * A separate key from the first text guide, so the two are dismissed on their own.
     */
    var isShowAddEventTextGuide2:Boolean
        get() = getBool(IS_SHOW_ADD_EVENT_TEXT_GUIDE_2,true)
        set(value) {
            setBool(IS_SHOW_ADD_EVENT_TEXT_GUIDE_2, value)
        }

    /**
     * Starts at 0; incrementing means reading, adding one and assigning back.
     */
    var useCount: Int
        get() = getInt(USE_COUNT, 0)
        set(value) {
            setInt(USE_COUNT, value)
        }


    /**
     * No default is passed, so an unset value reads -1, the same as version230time's explicit -1.
     */
    var version215time: Long
        get() = getLong(VERSION_215_TIME)
        set(value) {
            setLong(VERSION_215_TIME, value)
        }


    /**
     * Reads -1 when unset.
     */
    var version230time: Long
        get() = getLong(VERSION_230_TIME, -1L)
        set(value) {
            setLong(VERSION_230_TIME, value)
        }

    /**
     * 是否统计（锁定/解锁）
     */
    var isStatisticalLock: Boolean
        get() = getBool(STATISTICAL_IS_LOCK, true)
        set(value) {
            // Defaults to true.
            setBool(STATISTICAL_IS_LOCK, value)
        }

    /**
     * Reads -1 when unset, since no default is passed.
     */
    var useFirstDay: Long
        get() = getLong(USE_FIRST_DAY)
        set(value) {
            setLong(USE_FIRST_DAY, value)
        }


    /**
     * Reads false until written.
     */
    var settingTomatoDefaultOpen: Boolean
        get() = getBool(SETTING_TOMATO_DEFAULT_OPEN)
        set(value) {
            setBool(SETTING_TOMATO_DEFAULT_OPEN,value)
        }


    /**
     * Reads false until written.
     */
    var settingTomatoRestAuto: Boolean
        get() = getBool(SETTING_TOMATO_REST_AUTO)
        set(value) {
            setBool(SETTING_TOMATO_REST_AUTO,value)
        }


    /**
     * Defaults to true.
     */
    var settingTomatoVoiced: Boolean
        get() = getBool(SETTING_TOMATO_VOICED, true)
        set(value) {
            setBool(SETTING_TOMATO_VOICED,value)
        }


    /**
     * Defaults to true.
     */
    var settingTomatoVibrator: Boolean
        get() = getBool(SETTING_TOMATO_VIBRATOR, true)
        set(value) {
            setBool(SETTING_TOMATO_VIBRATOR,value)
        }


    /**
     * Defaults to true.
     */
    var settingTomatoEveryTip: Boolean
        get() = getBool(SETTING_TOMATO_EVERY_TIP, true)
        set(value) {
            setBool(SETTING_TOMATO_EVERY_TIP,value)
        }

    /**
     * 0 when unset.
     */
    var tomatoEveryTipShowTime: Long
        get() = getLong(SETTING_TOMATO_EVERY_TIP_SHOW_DATE, 0L)
        set(value) {
            setLong(SETTING_TOMATO_EVERY_TIP_SHOW_DATE,value)
        }

    /**
     * 用户id和对应的ut
     */

    var userIdAndUt: MutableMap<String, Int>
        get() {
            // Wrapped in a CacheMapString2IntBean; with no stored bean the elvis gives a new empty
            // map, and because the returned map is decoded from storage, entries added to it are
            // kept only after the whole map is assigned back.
            return getParcelable(USER_ID_AND_UT, CacheMapString2IntBean::class.java)?.map
                ?: mutableMapOf()
        }
        set(value) {
            // Replaces the whole stored map in one write.
            setParcelable(USER_ID_AND_UT, CacheMapString2IntBean(value))
        }


    /**
     * 事件id和对应的休息时间
     */

    var tomatoRestTimeByEventID: MutableMap<String, Int>
        get() {
            // Uses the inline key "TOMATORESTTIME" and the same decode, fallback and write-back
            // pattern as userIdAndUt.
            return getParcelable("TOMATORESTTIME", CacheMapString2IntBean::class.java)?.map
                ?: mutableMapOf()
        }
        set(value) {
            // Writes the full map, so removing one event's rest time means assigning back a map
            // without that entry.
            setParcelable("TOMATORESTTIME", CacheMapString2IntBean(value))
        }

}
