/*
 * Maps the tomato focus mini widget's skin choice to what is needed to draw it. The chosen skin is
 * an Int from 1 to 7 kept through MmkvUtils. Icon, indicator and bottom-image lookups take that
 * Int, while color and background lookups take the "skinN" string that getSkinTypeStr makes from
 * it. Each lookup gives an unlisted value what the first skin gets. resetSkinTypeIfNeed pulls
 * users who are not VIP back to skin 1, both in storage and in the saved widget style, and
 * buildTomatoSkinBean lists the seven skins with the stored one marked.
 */
package com.syronor.qsg.ui.tomato

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

import com.blankj.utilcode.util.ThreadUtils
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.AppWidgetStyle
import com.syronor.qsg.ui.setting.appwidget.TomatoSkinItemBean
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.toDrawable

object TomatoAppWidgetSkinManager {
    /**
     * Skin numbers stored by setCurrentSkinType and accepted by the Int lookups; getSkinTypeStr
     * turns each number N into "skinN" for the String lookups.
     */
    const val TOMATO_APPWIDGET_SKIN_FIRST = 1
    const val TOMATO_APPWIDGET_SKIN_SECOND = 2
    const val TOMATO_APPWIDGET_SKIN_THIRD = 3
    const val TOMATO_APPWIDGET_SKIN_FOURTH = 4
    const val TOMATO_APPWIDGET_SKIN_FIFTH = 5
    const val TOMATO_APPWIDGET_SKIN_SIXTH = 6
    const val TOMATO_APPWIDGET_SKIN_SEVEN = 7

    /**
     * 获取当前skin
     */
    fun getCurrentSkinType(): Int {
        return MmkvUtils.tomatoAppWidgetSkinType
    }

    /**
     * 设置skin
     */
    fun setCurrentSkinType(skinType: Int) {
        MmkvUtils.tomatoAppWidgetSkinType = skinType
    }

    /**
     * 重置skintype,非会员的情况下
     */
    fun resetSkinTypeIfNeed() {
        // VIP users keep whatever skin they chose, including 3 to 7.
        if (UserManager.isVipNew()) {
            return
        }
        val currentSkin = getCurrentSkinType()
        // Only skins 1 and 2 are kept for other users. For example, a stored 5 becomes 1, while a
        // stored 2 stays and nothing below runs.
        if (currentSkin != TOMATO_APPWIDGET_SKIN_FIRST && currentSkin != TOMATO_APPWIDGET_SKIN_SECOND) {
            // The stored number is switched on the calling thread right away, but the widget style
            // row is rewritten later on a background thread, so for a short time the two differ.
            setCurrentSkinType(TOMATO_APPWIDGET_SKIN_FIRST)
            // executeByIo runs doInBackground on the utility's IO thread pool, which keeps the
            // database read and write off the caller's thread.
            ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
                override fun doInBackground(): Void? {
                    // When no style is saved under that type, a new AppWidgetStyle is filled in
                    // instead, so setAppWidgetStyle is called in both cases.
                    val style =
                        DBOpenHelper.getInstance()
                            .getAppWidgetStyle("APPWIDGET_TOMATO_FOCUS_MINI")
                                ?: AppWidgetStyle()
                    // The type is written even on a loaded record, so a newly created one carries
                    // the key it was looked up by.
                    style.type = "APPWIDGET_TOMATO_FOCUS_MINI"
                    // Alpha goes back to 100, and both background and text color go back to
                    // "skin1", the same string getSkinTypeStr gives for skin 1.
                    style.bgAlpha = 100
                    style.background = "skin1"
                    style.textColor = "skin1"
                    DBOpenHelper.getInstance().setAppWidgetStyle(style)
                    return null
                }

                override fun onSuccess(result: Void?) {

                }
            })
        }
    }

    /**
     * Builds the key for the String-keyed lookups, and any number outside 1 to 7, such as 0 or 8,
     * gives "skin1". For example, 6 gives "skin6", which getBgDrawable turns into the sixth
     * background image and getBottomTextColor into its own color.
     */
    fun getSkinTypeStr(skinType:Int):String{
        var skinStr = "skin1"
        when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                skinStr = "skin1"
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                skinStr = "skin2"
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                skinStr = "skin3"
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                skinStr = "skin4"
            }
            TOMATO_APPWIDGET_SKIN_FIFTH -> {
                skinStr = "skin5"
            }
            TOMATO_APPWIDGET_SKIN_SIXTH -> {
                skinStr = "skin6"
            }
            TOMATO_APPWIDGET_SKIN_SEVEN -> {
                skinStr = "skin7"
            }
        }

        return skinStr

    }


    /**
     * Only skins 3 and 4 have their own play icon; skins 1, 2, 5, 6 and 7 and any other number get
     * the first skin's. The pause, stop, skip-relax, exit and relax lookups below split the same
     * way.
     */
    fun getPlayIconBySkinType(skinType:Int):Int{
        var playIcon = R.drawable.icon_tomato_focus_mini_skin_first_play
        when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                playIcon = R.drawable.icon_tomato_focus_mini_skin_first_play
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                playIcon = R.drawable.icon_tomato_focus_mini_skin_first_play
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                playIcon = R.drawable.icon_tomato_focus_mini_skin_third_play
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                playIcon = R.drawable.icon_tomato_focus_mini_skin_fourth_play
            }
        }
        return playIcon
    }

    fun getPauseIconBySkinType(skinType:Int):Int{
        var pauseIcon = R.drawable.icon_tomato_focus_mini_skin_first_pause
        when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                pauseIcon = R.drawable.icon_tomato_focus_mini_skin_first_pause
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                pauseIcon = R.drawable.icon_tomato_focus_mini_skin_first_pause
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                pauseIcon = R.drawable.icon_tomato_focus_mini_skin_third_pause
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                pauseIcon = R.drawable.icon_tomato_focus_mini_skin_fourth_pause
            }
        }
        return pauseIcon
    }

    fun getStopIconBySkinType(skinType:Int):Int{
        var stopIcon = R.drawable.icon_tomato_focus_mini_skin_first_stop
        when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                stopIcon = R.drawable.icon_tomato_focus_mini_skin_first_stop
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                stopIcon = R.drawable.icon_tomato_focus_mini_skin_first_stop
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                stopIcon = R.drawable.icon_tomato_focus_mini_skin_third_stop
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                stopIcon = R.drawable.icon_tomato_focus_mini_skin_fourth_stop
            }
        }
        return stopIcon
    }

    fun getSkipRelaxIconBySkinType(skinType:Int):Int{
        var skipRelaxIcon = R.drawable.icon_tomato_focus_mini_skin_first_skip_relax
        when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                skipRelaxIcon = R.drawable.icon_tomato_focus_mini_skin_first_skip_relax
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                skipRelaxIcon = R.drawable.icon_tomato_focus_mini_skin_first_skip_relax
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                skipRelaxIcon = R.drawable.icon_tomato_focus_mini_skin_third_skip_relax
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                skipRelaxIcon = R.drawable.icon_tomato_focus_mini_skin_fourth_skip_relax
            }
        }
        return skipRelaxIcon
    }

    fun getExitIconBySkinType(skinType:Int):Int{
        var exitIcon = R.drawable.icon_tomato_focus_mini_skin_first_exit
        when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                exitIcon = R.drawable.icon_tomato_focus_mini_skin_first_exit
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                exitIcon = R.drawable.icon_tomato_focus_mini_skin_first_exit
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                exitIcon = R.drawable.icon_tomato_focus_mini_skin_third_exit
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                exitIcon = R.drawable.icon_tomato_focus_mini_skin_fourth_exit
            }
        }
        return exitIcon
    }

    fun getRelaxIconBySkinType(skinType:Int):Int{
        var relaxIcon = R.drawable.icon_tomato_focus_mini_skin_first_relax
        when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                relaxIcon = R.drawable.icon_tomato_focus_mini_skin_first_relax
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                relaxIcon = R.drawable.icon_tomato_focus_mini_skin_first_relax
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                relaxIcon = R.drawable.icon_tomato_focus_mini_skin_third_relax
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                relaxIcon = R.drawable.icon_tomato_focus_mini_skin_fourth_relax
            }
        }
        return relaxIcon
    }


    /**
     * 获取上面的文字颜色
     */
    @ColorInt
    fun getTopTextColor(skinType: String): Int {
        // Returns a packed ARGB int, as @ColorInt marks, keyed by the string from getSkinTypeStr
        // rather than by the skin number. "skin7" and unknown strings share skin1's color, and
        // matching is exact, so "Skin1" takes the else branch.
        return when (skinType) {
            "skin1" -> {
                -26496
            }
            "skin2" -> {
                -10307701
            }
            "skin3" -> {
                -47289
            }
            "skin4" -> {
                -1551292
            }
            "skin5" -> {
                -25000
            }
            "skin6" -> {
                -689269
            }
            "skin7" -> {
                -26496
            }
            else -> {
                -26496
            }
        }
    }


    /**
     * 获取下面的文字颜色
     */
    @ColorInt
    fun getBottomTextColor(skinType: String): Int {
        // Differs from getTopTextColor for skin3 to skin7. For skin1, skin2 and any unknown
        // string, the two methods return the same color.
        return when (skinType) {
            "skin1" -> {
                -26496
            }
            "skin2" -> {
                -10307701
            }
            "skin3" -> {
                -16731592
            }
            "skin4" -> {
                -11556506
            }
            "skin5" -> {
                -9986576
            }
            "skin6" -> {
                -4486667
            }
            "skin7" -> {
                -4070257
            }
            else -> {
                -26496
            }
        }

    }

    /**
     * 获取背景
     */
    @ColorInt
    fun getBgColor(skinType: String): Int {
        // Has no "skin5" or "skin6" branch, so those fall to the else color shared with skin1.
        // getBgDrawable is the only method here that returns something specific to those two.
        return when (skinType) {
            "skin1" -> {
                -2571
            }
            "skin2" -> {
                -591120
            }
            "skin3" -> {
                -1
            }
            "skin4" -> {
                -1
            }
            "skin7" -> {
                -14473685
            }
            else -> {
                -2571
            }
        }
    }

    /**
     * Returns an image only for "skin5" and "skin6" and null for every other string, so for skin1
     * to skin4 and skin7 getBgColor is the only background value this object provides.
     */
    fun getBgDrawable(skinType: String): Drawable? {
        when (skinType) {
            "skin5" -> {
                // Converted through the project's toDrawable extension on each call, and nothing
                // is cached in this object.
                return R.drawable.img_tomato_skin_fifth_bg.toDrawable()
            }
            "skin6" -> {
                return R.drawable.img_tomato_skin_sixth_bg.toDrawable()
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Takes the skin number, not the string. Skins 1 to 6 each have an indicator, while 7 and
     * unknown numbers reuse the first.
     */
    fun getIndicatorBySkinType(skinType: Int): Int {
        return when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                R.drawable.img_tomato_focus_mini_skin_first_indicator
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                R.drawable.img_tomato_focus_mini_skin_second_indicator
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                R.drawable.img_tomato_focus_mini_skin_third_indicator
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                R.drawable.img_tomato_focus_mini_skin_fourth_indicator
            }
            TOMATO_APPWIDGET_SKIN_FIFTH -> {
                R.drawable.img_tomato_focus_mini_skin_fifth_indicator
            }
            TOMATO_APPWIDGET_SKIN_SIXTH -> {
                R.drawable.img_tomato_focus_mini_skin_sixth_indicator
            }
            TOMATO_APPWIDGET_SKIN_SEVEN -> {
                R.drawable.img_tomato_focus_mini_skin_first_indicator
            }
            else -> {
                R.drawable.img_tomato_focus_mini_skin_first_indicator
            }
        }
    }

    /**
     * Same coverage as the indicator: 7 and unknown numbers get the first skin's bottom image.
     */
    fun getBottomImgBySkinType(skinType: Int): Int {
        return when (skinType) {
            TOMATO_APPWIDGET_SKIN_FIRST -> {
                R.drawable.img_tomato_focus_mini_skin_first_bottom_img
            }
            TOMATO_APPWIDGET_SKIN_SECOND -> {
                R.drawable.img_tomato_focus_mini_skin_second_bottom_img
            }
            TOMATO_APPWIDGET_SKIN_THIRD -> {
                R.drawable.img_tomato_focus_mini_skin_third_bottom_img
            }
            TOMATO_APPWIDGET_SKIN_FOURTH -> {
                R.drawable.img_tomato_focus_mini_skin_fourth_bottom_img
            }
            TOMATO_APPWIDGET_SKIN_FIFTH -> {
                R.drawable.img_tomato_focus_mini_skin_fifth_bottom_img
            }
            TOMATO_APPWIDGET_SKIN_SIXTH -> {
                R.drawable.img_tomato_focus_mini_skin_sixth_bottom_img
            }
            TOMATO_APPWIDGET_SKIN_SEVEN -> {
                R.drawable.img_tomato_focus_mini_skin_first_bottom_img
            }
            else -> {
                R.drawable.img_tomato_focus_mini_skin_first_bottom_img

            }
        }
    }

    /**
     * 选择皮肤的dialog显示所用的数据
     */
    fun buildTomatoSkinBean(): MutableList<TomatoSkinItemBean> {
        // Rows are added in skin order 1 to 7, so a row's list index is its skin number minus one.
        val skinBeanList = mutableListOf<TomatoSkinItemBean>()
        // getCurrentSkinType is read once per row. While the stored number stays the same and lies
        // in 1 to 7, the third argument is true for exactly one row; otherwise it is true for
        // none. The last argument is true only for skins 1 and 2, the same pair
        // resetSkinTypeIfNeed leaves in place for users who are not VIP.
        val skinItem1 = TomatoSkinItemBean(TOMATO_APPWIDGET_SKIN_FIRST, R.drawable.img_appwidget_tomato_skin_preview_first, getCurrentSkinType() == TOMATO_APPWIDGET_SKIN_FIRST, true)
        val skinItem2 = TomatoSkinItemBean(TOMATO_APPWIDGET_SKIN_SECOND, R.drawable.img_appwidget_tomato_skin_preview_second, getCurrentSkinType() == TOMATO_APPWIDGET_SKIN_SECOND, true)
        val skinItem3 = TomatoSkinItemBean(TOMATO_APPWIDGET_SKIN_THIRD, R.drawable.img_appwidget_tomato_skin_preview_third, getCurrentSkinType() == TOMATO_APPWIDGET_SKIN_THIRD, false)
        val skinItem4 = TomatoSkinItemBean(TOMATO_APPWIDGET_SKIN_FOURTH, R.drawable.img_appwidget_tomato_skin_preview_fourth, getCurrentSkinType() == TOMATO_APPWIDGET_SKIN_FOURTH, false)
        val skinItem5 = TomatoSkinItemBean(TOMATO_APPWIDGET_SKIN_FIFTH, R.drawable.img_appwidget_tomato_skin_preview_fifth, getCurrentSkinType() == TOMATO_APPWIDGET_SKIN_FIFTH, false)
        val skinItem6 = TomatoSkinItemBean(TOMATO_APPWIDGET_SKIN_SIXTH, R.drawable.img_appwidget_tomato_skin_preview_sixth, getCurrentSkinType() == TOMATO_APPWIDGET_SKIN_SIXTH, false)
        val skinItem7 = TomatoSkinItemBean(TOMATO_APPWIDGET_SKIN_SEVEN, R.drawable.img_appwidget_tomato_skin_preview_seven, getCurrentSkinType() == TOMATO_APPWIDGET_SKIN_SEVEN, false)
        skinBeanList.add(skinItem1)
        skinBeanList.add(skinItem2)
        skinBeanList.add(skinItem3)
        skinBeanList.add(skinItem4)
        skinBeanList.add(skinItem5)
        skinBeanList.add(skinItem6)
        skinBeanList.add(skinItem7)


        return skinBeanList
    }
}
