/*
 * Maps each VIP privilege index from 0 to 26 to display data: a localized name, a description, a
 * small icon and a larger info-page image, plus a separate integer code per index. The index
 * constants are positions into four parallel lazy lists, so entry N in every list belongs to
 * constant N. Inserting or reordering in one list without the others shifts every later privilege.
 * Each list is built on its first read and then cached. Out-of-range indexes give "" or 0 from
 * getName, getDes, getIcon and getImage, null from obtainUMengValue, and an exception from
 * obtainFromPageStr.
 */
package com.syronor.qsg.vip

import com.syronor.qsg.R
import com.syronor.qsg.util.getString

object VipDataHelper {
    /**
     * The values run without gaps from 0 to 26, and each one is the position used in
     * vipPrivilegeName, vipPrivilegeDes, vipPrivilegeIcon and vipPrivilegeImage. A new privilege
     * therefore needs the next free number (27), appended at the same position in all four lists
     * and given a branch in obtainUMengValue.
     */
    const val VIEW = 0 //浏览
    const val CLS = 1 //完成任务
    const val WIDGET_QUADRANTS = 2 //象限小组件
    const val WIDGET_WEEK = 3 //周期组件
    const val WIDGET_DAY = 4 //日程组件
    const val DEVICE = 5 //设备
    const val CHECK_IN_WIDGET = 6 //打卡进度小部件
    const val RING = 7 //铃声
    const val HT_MORE = 8 //更多习惯时间段
    const val HT_MORE_REMIND = 9 //习惯每日多次提醒
    const val HT_REPLACEMENT = 10 //习惯补卡
    const val HT_POSTPHONE = 11 //习惯推迟
    const val HT_ICON = 12  //个性习惯图标
    const val MORE_REPEAT_TYPE = 13  //更多日程重复规则
    const val PENDING_QUADRANTS = 14   //待办清单象限
    const val TOMATO_BACK_VOICE = 15   //番茄钟完成后提醒
    const val VIEWS_DAY = 16   //日视图
    const val VIEWS_WEEK = 17   //周视图
    const val TOMATO_CLOCK_BG = 18   //番茄钟时钟的美化
    const val QUICK_CHECK_IN_MID_WIDGET = 19   //快速打卡
    const val CHECK_IN_STATISTICS = 20  //打卡统计
    const val THEME = 21  //主题
    const val EXCLUSIVE_COLOR_MATCHING = 22  //专属配色
    const val SWITCH_APP_ICON = 23  //切换应用图标
    const val SWITCH_TOMATO_VERTICAL_BG = 24  //切换番茄钟字体和背景
    const val STATISTICS_SCENE_VIP = 25  //番茄钟统计
    const val TIMELINE_SCENE_VIP = 26  //番茄钟时间轴

    //必须和VipDataHelper中的顺序一致，不要随意更改
    private val vipPrivilegeName: List<String> by lazy {
        // The lambda runs once, on the first call that reads this list. The 27 strings are looked
        // up at that moment and kept for the life of the object, so later resource changes are not
        // reflected here.
        return@lazy mutableListOf(
            getString(R.string.vip_privilege_view),
            getString(R.string.vip_privilege_cls),
            getString(R.string.vip_privilege_widget_quadrants),
            getString(R.string.vip_privilege_widget_week),
            getString(R.string.vip_privilege_widget_day),
            getString(R.string.vip_privilege_device),
            getString(R.string.msg_privilege_checkin_progress_list),
            getString(R.string.vip_privilege_ring),
            getString(R.string.vip_privilege_ht_more),
            getString(R.string.vip_privilege_ht_more_remind),
            getString(R.string.vip_privilege_ht_replacement),
            getString(R.string.vip_privilege_ht_postphone),
            getString(R.string.vip_privilege_ht_icon),
            getString(R.string.vip_privilege_more_repeat_type),
            getString(R.string.vip_privilege_pending_quadrants),
            getString(R.string.vip_privilege_tomato_back_voice),
            getString(R.string.vip_privilege_views_day),
            getString(R.string.vip_privilege_views_week),
            getString(R.string.vip_privilege_view_tomatoclockbg),
            getString(R.string.vip_privilege_view_checkinwidget),
            getString(R.string.vip_privilege_view_checkinstatistics),
            getString(R.string.vip_privilege_theme),
            getString(R.string.vip_privilege_view_exclusive_matching_color),
            getString(R.string.vip_privilege_view_appicon),
            getString(R.string.vip_privilege_view_vertical_tomato_skin),
            getString(R.string.msg_vip_more_statistics_title),
            getString(R.string.vip_privilege_view_timeline),
        )
    }

    /**
     * getOrNull returns null for a negative index or one of 27 or more, which becomes an empty
     * string. For example, getName(THEME) reads position 21, while getName(27) returns "".
     */
    fun getName(index: Int) = vipPrivilegeName.getOrNull(index) ?: ""

    /**
     * Plain indexing with no bounds check, so any index outside 0..26 throws
     * IndexOutOfBoundsException. getName returns the same string for valid indexes and ""
     * otherwise.
     */
    fun obtainFromPageStr(index: Int): String {
        return vipPrivilegeName[index]
    }

    /**
     * Translates a privilege index into a second integer code that does not follow index order:
     * VIEW (0) gives 7 and THEME (21) gives 2. The 27 codes are all different, so each code leads
     * back to exactly one index. The branches match on literal numbers rather than on the named
     * constants, so renumbering a constant does not move its code.
     */
    fun obtainUMengValue(index: Int): Int? {
        return when (index) {
            0 -> {
                7
            }
            1 -> {

                4
            }
            2 -> {
                8
            }
            3 -> {
                3
            }
            4 -> {
                9
            }
            5 -> {
                6
            }
            6 -> {
                19
            }
            7 -> {
                12
            }
            8 -> {
                13
            }
            9 -> {
                14
            }
            10 -> {
                15
            }
            11 -> {
                16
            }
            12 -> {
                17
            }
            13 -> {
                // MORE_REPEAT_TYPE is the one index in the teens whose code (35) falls outside the
                // run of neighbouring codes, so keep it paired with 13 when editing.
                35
            }
            14 -> {
                24
            }
            15 -> {
                23
            }
            16 -> {
                22
            }

            17 -> {
                26
            }

            18 -> {
                25
            }

            19 -> {
                28
            }
            20 -> {
                18
            }

            // THEME (21) has the smallest code in the table; the codes for 21 and 22 are not
            // adjacent (2 and 29).
            21 -> {
                2
            }
            22 -> {
                29
            }

            23 -> {
                11
            }
            24 -> {
                30
            }
            25 -> {
                38
            }
            26 -> {
                39
            }
            else -> {
                // Any index without a branch, including negative ones and 27 or above, returns
                // null at once. Callers must handle a missing code instead of assuming every Int
                // maps to one.
                return null
            }
        }
    }

    //必须和VipDataHelper中的顺序一致，不要随意更改
    private val vipPrivilegeDes: List<String> by lazy {
        // Holds the descriptions, one per constant and in the same order as vipPrivilegeName;
        // getDes reads it with the same bounds fallback as getName. Like the names, the strings
        // are resolved on first read and then cached.
        return@lazy mutableListOf(
            getString(R.string.vip_privilege_view_des),
            getString(R.string.vip_privilege_cls_des),
            getString(R.string.vip_privilege_widget_quadrants_des),
            getString(R.string.vip_privilege_widget_week_des),
            getString(R.string.vip_privilege_widget_day_des),
            getString(R.string.vip_privilege_device_des),
            getString(R.string.vip_privilege_views_checkinwidget_des),
            getString(R.string.vip_privilege_ring_des),
            getString(R.string.vip_privilege_ht_more_des),
            getString(R.string.vip_privilege_ht_more_remind_des),
            getString(R.string.vip_privilege_ht_replacement_des),
            getString(R.string.vip_privilege_ht_postphone_des),
            getString(R.string.vip_privilege_ht_icon_des),
            getString(R.string.vip_privilege_more_repeat_type_des),
            getString(R.string.vip_privilege_pending_quadrants_des),
            getString(R.string.vip_privilege_tomato_back_voice_des),
            getString(R.string.vip_privilege_views_day_des),
            getString(R.string.vip_privilege_views_week_des),
            getString(R.string.vip_privilege_views_tomatoclockbg_des),
            getString(R.string.vip_privilege_views_quick_checkinmidwidget_des),
            getString(R.string.vip_privilege_views_checkinstatistics_des),
            getString(R.string.vip_privilege_theme_des),
            getString(R.string.vip_privilege_views_exclusivecolormatching_des),
            getString(R.string.vip_privilege_views_appicon_des),
            getString(R.string.vip_privilege_view_vertical_tomato_skin_des),
            getString(R.string.msg_vip_statistics_content),
            getString(R.string.vip_privilege_view_timeline_des),
        )
    }

    /**
     * Holds drawable resource IDs, not strings, so nothing is looked up when it is built.
     * Positions 6 (CHECK_IN_WIDGET) and 19 (QUICK_CHECK_IN_MID_WIDGET) hold the same drawable, so
     * those two privileges show the same icon.
     */
    private val vipPrivilegeIcon: List<Int> by lazy {
        return@lazy mutableListOf(
            R.drawable.vip_privilege_view,
            R.drawable.vip_privilege_cls,
            R.drawable.vip_privilege_widget_quadrants,
            R.drawable.vip_privilege_widget_week,
            R.drawable.vip_privilege_widget_day,
            R.drawable.vip_privilege_device,
            R.drawable.vip_privilege_views_checkinwidget,
            R.drawable.vip_privilege_ring,
            R.drawable.vip_privilege_ht_more,
            R.drawable.vip_privilege_ht_more_remind,
            R.drawable.vip_privilege_ht_replacement,
            R.drawable.vip_privilege_ht_postphone,
            R.drawable.vip_privilege_ht_icon,
            R.drawable.vip_privilege_more_repeat_type,
            R.drawable.vip_privilege_pending_quadrants,
            R.drawable.vip_privilege_tomato_back_voice,
            R.drawable.vip_privilege_views_day,
            R.drawable.vip_privilege_views_week,
            R.drawable.vip_privilege_views_tomatoclockbg,
            R.drawable.vip_privilege_views_checkinwidget,
            R.drawable.vip_privilege_views_checkinstatistics,
            R.drawable.vip_privilege_theme,
            R.drawable.vip_privilege_views_exclusivematchcolor,
            R.drawable.vip_privilege_views_appicon,
            R.drawable.vip_privilege_views_verticaltomatoskin,
            R.drawable.vip_privilege_views_statistics,
            R.drawable.vip_privilege_views_timeline,
        )
    }

    /**
     * Holds the larger info-page pictures, one per constant in the same order as the other lists.
     * Its size (27) also fixes indexRange, so an entry added here but not to the other lists would
     * widen indexRange past their ends.
     */
    private val vipPrivilegeImage: List<Int> by lazy {
        return@lazy mutableListOf(
            R.drawable.privilege_info_page_view,
            R.drawable.privilege_info_page_cls,
            R.drawable.privilege_info_page_quadrants,
            R.drawable.privilege_info_page_widget_week,
            R.drawable.privilege_info_page_widget_day,
            R.drawable.privilege_info_page_device,
            R.drawable.privilege_info_page_views_checkinwidget,
            R.drawable.privilege_info_page_ring,
            R.drawable.privilege_info_page_ht_more,
            R.drawable.privilege_info_page_ht_more_remind,
            R.drawable.privilege_info_page_ht_replacement,
            R.drawable.privilege_info_page_ht_postpone,
            R.drawable.privilege_info_page_ht_icon,
            R.drawable.privilege_info_page_more_event_repeat_type,
            R.drawable.privilege_info_page_pending_quadrants,
            R.drawable.privilege_info_page_tomato_back_voice,
            R.drawable.privilege_info_page_views_day,
            R.drawable.privilege_info_page_views_week,
            R.drawable.privilege_info_page_views_tomatoclockbg,
            R.drawable.privilege_info_page_views_quickcheckinmid,
            R.drawable.privilege_info_page_views_checkinstatistics,
            R.drawable.privilege_info_page_theme,
            R.drawable.privilege_info_page_views_exclusivematchcolor,
            R.drawable.privilege_info_page_views_appicon,
            R.drawable.privilege_info_page_views_vertical_tomato_skin,
            R.drawable.privilege_info_page_statistics,
            R.drawable.privilege_info_page_timeline,
        )
    }

    // Declared after the lazy delegates so that vipPrivilegeImage is set up before use
    val indexRange: IntRange = 0.until(vipPrivilegeImage.size)

    /**
     * Returns 0 when the index has no entry. Android treats resource ID 0 as no resource
     * (Resources.ID_NULL), so callers should check for it before loading the drawable.
     */
    fun getIcon(index: Int) = vipPrivilegeIcon.getOrNull(index) ?: 0

    /**
     * Uses the same fallback as getName: for example, getDes(-1) and getDes(27) both return "",
     * while getDes(TIMELINE_SCENE_VIP) reads the last entry, position 26.
     */
    fun getDes(index: Int) = vipPrivilegeDes.getOrNull(index) ?: ""

    /**
     * Reads from the list whose size defines indexRange, so any index drawn from indexRange
     * returns a real drawable ID here. Any other index gives 0.
     */
    fun getImage(index: Int) = vipPrivilegeImage.getOrNull(index) ?: 0
}
