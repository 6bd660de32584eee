package com.syronor.qsg.util

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.R

/**
 * Maps event icon keys to drawables, keyword lists and labels. All three maps use the same keys,
 * and the getters expose them in the insertion order written here.
 */
object EventIconManager {
    /**
     * These strings are what callers pass back into getEventIconByKey, so changing a value changes
     * which drawable an existing key string resolves to.
     */
    const val EVENT_ICON_KEY_DEFAULT = "default"
    const val EVENT_ICON_KEY_STUDY = "study"
    const val EVENT_ICON_KEY_HEALTH = "health"
    const val EVENT_ICON_KEY_MOVIE = "movie"
    const val EVENT_ICON_KEY_WORK = "work"
    const val EVENT_ICON_KEY_DRINKWATER = "drinkWater"
    const val EVENT_ICON_KEY_FOCUS = "focus"
    const val EVENT_ICON_KEY_GETUPEARLY = "getUpEarly"
    const val EVENT_ICON_KEY_GOTOBEDEARLY = "goToBedEarly"
    const val EVENT_ICON_KEY_EMAIL = "email"
    const val EVENT_ICON_KEY_SHOPPING = "shopping"
    const val EVENT_ICON_KEY_GOURMETFOOD = "gourmetFood"
    const val EVENT_ICON_KEY_MEDICAL = "medical"
    const val EVENT_ICON_KEY_WASHUP = "washUp"
    const val EVENT_ICON_KEY_TRAVEL = "travel"
    const val EVENT_ICON_KEY_BIRTHDAY = "birthday"
    const val EVENT_ICON_KEY_ENTERTAINMENT = "entertainment"
    const val EVENT_ICON_KEY_FRUIT = "fruit"
    const val EVENT_ICON_KEY_COSMETIC = "cosmetic"
    const val EVENT_ICON_KEY_BUDDHA = "buddha"


    /**
     * linkedMapOf keeps insertion order, so iterating this map lists icons in exactly the order
     * written below.
     */
    private val IconResourceMap = linkedMapOf(
        EVENT_ICON_KEY_DEFAULT to R.drawable.icon_event_icon_default,
        EVENT_ICON_KEY_STUDY to R.drawable.icon_event_icon_study,
        EVENT_ICON_KEY_HEALTH to R.drawable.icon_event_icon_health,
        EVENT_ICON_KEY_MOVIE to R.drawable.icon_event_icon_movie,
        EVENT_ICON_KEY_WORK to R.drawable.icon_event_icon_work,
        EVENT_ICON_KEY_DRINKWATER to R.drawable.icon_event_icon_drink_water,
        EVENT_ICON_KEY_FOCUS to R.drawable.icon_event_icon_focus,
        EVENT_ICON_KEY_GETUPEARLY to R.drawable.icon_event_icon_getupearly,
        EVENT_ICON_KEY_GOTOBEDEARLY to R.drawable.icon_event_icon_gotobedearly,
        EVENT_ICON_KEY_EMAIL to R.drawable.icon_event_icon_email,
        EVENT_ICON_KEY_SHOPPING to R.drawable.icon_event_icon_shopping,
        EVENT_ICON_KEY_GOURMETFOOD to R.drawable.icon_event_icon_gourmetfood,
        EVENT_ICON_KEY_MEDICAL to R.drawable.icon_event_icon_medical,
        EVENT_ICON_KEY_WASHUP to R.drawable.icon_event_icon_washup,
        EVENT_ICON_KEY_TRAVEL to R.drawable.icon_event_icon_travel,
        EVENT_ICON_KEY_BIRTHDAY to R.drawable.icon_event_icon_brithday,
        EVENT_ICON_KEY_ENTERTAINMENT to R.drawable.icon_event_icon_entertainment,
        EVENT_ICON_KEY_FRUIT to R.drawable.icon_event_icon_fruit,
        EVENT_ICON_KEY_COSMETIC to R.drawable.icon_event_icon_cosmetic,
        EVENT_ICON_KEY_BUDDHA to R.drawable.icon_event_icon_buddha
    )

    /**
     * Each value is a comma-separated list with no spaces. The default key maps to "" and is
     * skipped during matching. Iteration order settles ties: if a word appeared under two keys,
     * the earlier entry would win.
     */
    private val KeyWordResourceMap = linkedMapOf(
        EVENT_ICON_KEY_DEFAULT to "",
        EVENT_ICON_KEY_STUDY to "学,作业,书,背,考,单词,英语,册,论,卷,章,语文,数学,刷题,口语,听力",
        EVENT_ICON_KEY_HEALTH to "健身,散步,跳操,锻炼,减肥,运动,拉伸,帕梅拉,公里,跑步,徒步,山,舞蹈",
        EVENT_ICON_KEY_MOVIE to "电影,影视,电视剧,短剧",
        EVENT_ICON_KEY_WORK to "会议,值班,工作,上班,开会",
        EVENT_ICON_KEY_DRINKWATER to "喝水",
        EVENT_ICON_KEY_FOCUS to "专注",
        EVENT_ICON_KEY_GETUPEARLY to "早起",
        EVENT_ICON_KEY_GOTOBEDEARLY to "早睡",
        EVENT_ICON_KEY_EMAIL to "邮件,email,消息,回复",
        EVENT_ICON_KEY_SHOPPING to "购物,买,淘宝",
        EVENT_ICON_KEY_GOURMETFOOD to "做饭,吃,餐",
        EVENT_ICON_KEY_MEDICAL to "医院,医生,疫苗,针,九价",
        EVENT_ICON_KEY_WASHUP to "洗衣服,洗澡,洗头,扔垃圾",
        EVENT_ICON_KEY_TRAVEL to "旅游,机票,飞机,机场",
        EVENT_ICON_KEY_BIRTHDAY to "生日",
        EVENT_ICON_KEY_ENTERTAINMENT to "娱乐",
        EVENT_ICON_KEY_FRUIT to "水果",
        EVENT_ICON_KEY_COSMETIC to "护肤,面膜,按摩,面部",
        EVENT_ICON_KEY_BUDDHA to "佛,正念"
    )

    private val KeyWordUmeng = linkedMapOf(
        EVENT_ICON_KEY_DEFAULT to "默认",
        EVENT_ICON_KEY_STUDY to "学习图标",
        EVENT_ICON_KEY_HEALTH to "健康",
        EVENT_ICON_KEY_MOVIE to "电影",
        EVENT_ICON_KEY_WORK to "工作",
        EVENT_ICON_KEY_DRINKWATER to "喝水",
        EVENT_ICON_KEY_FOCUS to "专注",
        EVENT_ICON_KEY_GETUPEARLY to "太阳",
        EVENT_ICON_KEY_GOTOBEDEARLY to "月亮",
        EVENT_ICON_KEY_EMAIL to "邮件",
        EVENT_ICON_KEY_SHOPPING to "购物",
        EVENT_ICON_KEY_GOURMETFOOD to "美食",
        EVENT_ICON_KEY_MEDICAL to "医疗",
        EVENT_ICON_KEY_WASHUP to "洗漱",
        EVENT_ICON_KEY_TRAVEL to "旅行",
        EVENT_ICON_KEY_BIRTHDAY to "生日",
        EVENT_ICON_KEY_ENTERTAINMENT to "娱乐",
        EVENT_ICON_KEY_FRUIT to "水果",
        EVENT_ICON_KEY_COSMETIC to "美容",
        EVENT_ICON_KEY_BUDDHA to "佛"
    )

    /**
     * These return the backing maps themselves, not copies, so a caller that mutates one changes
     * it for every other user.
     */
    fun getIconResourceMap(): LinkedHashMap<String, Int> = IconResourceMap
    fun getKeyWordResourceMap(): LinkedHashMap<String, String> = KeyWordResourceMap
    fun getKeyWordUmeng(): LinkedHashMap<String, String> = KeyWordUmeng

    /**
     * Returns the first key whose keyword list contains the whole input exactly, or "" for empty
     * input or no match. Matching is whole-string and case-sensitive: "喝水" gives "drinkWater", but
     * "去喝水" or "Email" gives "".
     */
    fun matchIconKeyByInput(input: String): String {
        if (StringUtils.isEmpty(input)) {
            return ""
        }
        for (item in KeyWordResourceMap) {
            if (StringUtils.isEmpty(item.value)) {
                continue
            }
            // Splits on "," only, so a space after a comma would become part of the next keyword
            // and stop it matching.
            item.value.split(",").forEach {
                if (input == it) {
                    return item.key
                }
            }
        }
        return ""
    }

    fun getEventIconByKey(key: String?, color: Int): Drawable {
        // A null or empty key falls back to the default icon.
        val resId = if (StringUtils.isEmpty(key)) {
            IconResourceMap.get(EVENT_ICON_KEY_DEFAULT)
        } else {
            IconResourceMap.get(key)
        }
        // An unknown key gets null from the map and so also falls back to the default drawable.
        // mutate() is needed because drawables from the same resource share state; without it the
        // color filter would tint every other use of this icon.
        val drawable = (resId ?: R.drawable.icon_event_icon_default).toDrawable().mutate()
        // SRC_IN keeps the icon's alpha shape and fills it solidly with the given color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        return drawable
    }
}
