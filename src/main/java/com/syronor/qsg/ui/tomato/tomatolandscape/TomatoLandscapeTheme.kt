/*
 * Holds the landscape timer themes, numbered 1 to 8, as per-type lookup tables for background,
 * status bar, theme and text colors, digit text sizes, separators and fonts. The chosen type is
 * stored in MmkvUtils.tomatoLandscapeCurrentTheme, and every getter reads it again on each call,
 * so a change made by setCurrentThemeType shows up on the next lookup. Only the theme color and
 * status bar maps cover all eight types. The text color, size and separator maps stop at type 6,
 * so types 7 and 8 get each getter's fallback. verticalMatchLandscapeSkin links the current
 * vertical skin from TomatoVerticalScreenSkinManager to its landscape counterpart.
 */
package com.syronor.qsg.ui.tomato.tomatolandscape

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.syronor.qsg.R
import com.syronor.qsg.ui.tomato.TomatoVerticalScreenSkinManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.toDrawable

/**
 * Description  番茄时钟主题
 *
 */
object TomatoLandscapeTheme {

    const val TOMATO_LANDSCAPE_TYPE_FIRST = 1

    const val TOMATO_LANDSCAPE_TYPE_SECOND = 2

    const val TOMATO_LANDSCAPE_TYPE_THIRD = 3

    const val TOMATO_LANDSCAPE_TYPE_FOURTH = 4

    const val TOMATO_LANDSCAPE_TYPE_FIFTH = 5

    const val TOMATO_LANDSCAPE_TYPE_SIXTH = 6

    const val TOMATO_LANDSCAPE_TYPE_SEVEN = 7

    const val TOMATO_LANDSCAPE_TYPE_EIGHT = 8

    /**
     * Type 6 reuses the quasi-object button fill 0xfffdab8b and type 7 reuses the mimicry color
     * 0xfff0f2f5 from the vertical skins.
     */
    private val themeColorMap = mutableMapOf(
        TOMATO_LANDSCAPE_TYPE_FIRST to 0xffffffffL,
        TOMATO_LANDSCAPE_TYPE_SECOND to 0xffffffffL,
        TOMATO_LANDSCAPE_TYPE_THIRD to 0xff000000L,
        TOMATO_LANDSCAPE_TYPE_FOURTH to 0xff000000L,
        TOMATO_LANDSCAPE_TYPE_FIFTH to 0xffffffffL,
        TOMATO_LANDSCAPE_TYPE_SIXTH to 0xfffdab8bL,
        TOMATO_LANDSCAPE_TYPE_SEVEN to 0xfff0f2f5L,
        TOMATO_LANDSCAPE_TYPE_EIGHT to 0xffffffffL,
    )

    private val textColorMap = mutableMapOf(
        TOMATO_LANDSCAPE_TYPE_FIRST to 0xffffffffL,
        TOMATO_LANDSCAPE_TYPE_SECOND to 0xffffffffL,
        TOMATO_LANDSCAPE_TYPE_THIRD to 0xff000000L,
        TOMATO_LANDSCAPE_TYPE_FOURTH to 0xff000000L,
        TOMATO_LANDSCAPE_TYPE_FIFTH to 0xffffffffL,
        TOMATO_LANDSCAPE_TYPE_SIXTH to 0xffffffffL,
    )

    /**
     * Values are in dp, and the getters convert them with DensityUtil.dip2px. For example, type 2
     * gives 280f, while types 7 and 8 have no entry and fall back to 205f.
     */
    private val twoLengthTextSizeMap = mutableMapOf(
        TOMATO_LANDSCAPE_TYPE_FIRST to 248f,
        TOMATO_LANDSCAPE_TYPE_SECOND to 280f,
        TOMATO_LANDSCAPE_TYPE_THIRD to 205f,
        TOMATO_LANDSCAPE_TYPE_FOURTH to 205f,
        TOMATO_LANDSCAPE_TYPE_FIFTH to 205f,
        TOMATO_LANDSCAPE_TYPE_SIXTH to 136f,
    )

    private val threeLengthTextSizeMap = mutableMapOf(
        TOMATO_LANDSCAPE_TYPE_FIRST to 169f,
        TOMATO_LANDSCAPE_TYPE_SECOND to 186f,
        TOMATO_LANDSCAPE_TYPE_THIRD to 149f,
        TOMATO_LANDSCAPE_TYPE_FOURTH to 136f,
        TOMATO_LANDSCAPE_TYPE_FIFTH to 136f,
        TOMATO_LANDSCAPE_TYPE_SIXTH to 136f,
    )

    /**
     * Each entry equals the solid color that getMainBackground draws for that type, so the status
     * bar matches the background. Type 5 uses an image background and has its own color here.
     */
    private val statusBarColorMap = mutableMapOf(
        TOMATO_LANDSCAPE_TYPE_FIRST to 0xff23262b.toInt(),
        TOMATO_LANDSCAPE_TYPE_SECOND to 0xff000000.toInt(),
        TOMATO_LANDSCAPE_TYPE_THIRD to 0xfff2f5fa.toInt(),
        TOMATO_LANDSCAPE_TYPE_FOURTH to 0xffc8c9cc.toInt(),
        TOMATO_LANDSCAPE_TYPE_FIFTH to 0xff6746fa.toInt(),
        TOMATO_LANDSCAPE_TYPE_SIXTH to 0xfffae6d4.toInt(),
        TOMATO_LANDSCAPE_TYPE_SEVEN to 0xfff0f2f5.toInt(),
        TOMATO_LANDSCAPE_TYPE_EIGHT to 0xffffffff.toInt(),
    )

    /**
     * 是否需要冒号分隔
     */
    val needColonMap = mutableMapOf(
        TOMATO_LANDSCAPE_TYPE_FIRST to false,
        TOMATO_LANDSCAPE_TYPE_SECOND to true,
        TOMATO_LANDSCAPE_TYPE_THIRD to true,
        TOMATO_LANDSCAPE_TYPE_FOURTH to true,
        TOMATO_LANDSCAPE_TYPE_FIFTH to true,
        TOMATO_LANDSCAPE_TYPE_SIXTH to true,
    )

    /**
     * 是否需要竖线分隔
     */
    val needDividerMap = mutableMapOf(
        TOMATO_LANDSCAPE_TYPE_FIRST to true,
        TOMATO_LANDSCAPE_TYPE_SECOND to false,
        TOMATO_LANDSCAPE_TYPE_THIRD to false,
        TOMATO_LANDSCAPE_TYPE_FOURTH to false,
        TOMATO_LANDSCAPE_TYPE_FIFTH to false,
        TOMATO_LANDSCAPE_TYPE_SIXTH to false,
    )

    /**
     * 获取当前主题对应的状态栏颜色
     */
    fun getCurrentStatusBarColor() = statusBarColorMap[getCurrentThemeType()]
        ?: 0xff23262b.toInt()

    /**
     * 获取当前主题对应的两个长度文本大小
     */
    fun getTwoLengthTextSize() = DensityUtil.dip2px(
        twoLengthTextSizeMap[getCurrentThemeType()]
            ?: 205f
    )

    /**
     * 获取当前主题对应的三个长度文本大小
     */
    fun getThreeLengthTextSize() = DensityUtil.dip2px(
        threeLengthTextSizeMap[getCurrentThemeType()]
            ?: 136f
    )

    /**
     * 获取当前主题的颜色
     */
    fun getCurrentThemeColor() = themeColorMap[getCurrentThemeType()]
        ?: 0xffffffffL

    /**
     * 获取文字颜色
     */
    fun getTextColor() = textColorMap[getCurrentThemeType()] ?: 0xffffffffL

    /**
     * 设置当前主题类型
     */
    fun setCurrentThemeType(themeType: Int) {
        // The number is stored as given. For an unknown value, getMainBackground returns null and
        // the other getters use their fallbacks.
        MmkvUtils.tomatoLandscapeCurrentTheme = themeType
    }

    /**
     * 获取当前主题类型
     */
    fun getCurrentThemeType() = MmkvUtils.tomatoLandscapeCurrentTheme

    /**
     * 创建一个时间item框的背景
     */
    private fun createTimeItemBgFirstTheme(): Drawable = GradientDrawable().apply {
        setColor(0x1a7f838a)
        cornerRadius = DensityUtil.dip2px(32f).toFloat()
    }

    /**
     * 获取主背景
     */
    fun getMainBackground() = when (getCurrentThemeType()) {
        // Each call creates a new drawable for the solid-color types, while type 5 loads an image
        // resource instead. Any other value returns null, including 0, which
        // verticalMatchLandscapeSkin returns for the default vertical skin.
        TOMATO_LANDSCAPE_TYPE_FIRST -> createDrawableByColor(0xff23262bL)
        TOMATO_LANDSCAPE_TYPE_SECOND -> createDrawableByColor(0xff000000L)
        TOMATO_LANDSCAPE_TYPE_THIRD -> createDrawableByColor(0xfff2f5faL)
        TOMATO_LANDSCAPE_TYPE_FOURTH -> createDrawableByColor(0xffc8c9ccL)
        TOMATO_LANDSCAPE_TYPE_FIFTH -> R.drawable.img_tomato_landscape_theme_fifth_bg.toDrawable()
        TOMATO_LANDSCAPE_TYPE_SIXTH -> createDrawableByColor(0xfffae6d4L)
        TOMATO_LANDSCAPE_TYPE_SEVEN -> createDrawableByColor(0xfff0f2f5L)
        TOMATO_LANDSCAPE_TYPE_EIGHT -> createDrawableByColor(0xffffffffL)
        else -> null
    }

    /**
     * 根据颜色值创建一个背景
     */
    private fun createDrawableByColor(colorValue: Long): Drawable = GradientDrawable().apply {
        // Converting the Long ARGB value to Int keeps the low 32 bits, which hold the whole color.
        setColor(colorValue.toInt())
    }

    /**
     * Only type 2 has this second background and only type 3 has the third one below; every other
     * type gets null.
     */
    fun getSecondBackGround() = when (getCurrentThemeType()) {
        TOMATO_LANDSCAPE_TYPE_SECOND -> R.drawable.tomato_landscape_second_theme_second_bg.toDrawable()
        else -> null
    }

    fun getThirdBackGround() = when (getCurrentThemeType()) {
        TOMATO_LANDSCAPE_TYPE_THIRD -> R.drawable.tomato_landscape_second_theme_third_bg.toDrawable()
        else -> null
    }

    /**
     * Only type 6 gets an image item background; all other types return null.
     */
    fun getTimeItemBackground() = when (getCurrentThemeType()) {
        TOMATO_LANDSCAPE_TYPE_SIXTH -> R.drawable.img_tomato_landscape_theme_item_bg_fifth.toDrawable()
        else -> null
    }

    /**
     * The default argument reads the stored theme, but any type can be passed to look up its font.
     * Types 1, 5, 6 and 7 and any unknown value share the Roboto bold path.
     */
    fun getTypefacePathByTheme(currentTheme: Int = getCurrentThemeType()) = when (currentTheme) {
        TOMATO_LANDSCAPE_TYPE_SECOND,
        TOMATO_LANDSCAPE_TYPE_THIRD,
            -> "ttf/zeroone_digital.ttf"

        TOMATO_LANDSCAPE_TYPE_FOURTH -> "ttf/library_3_am_g.ttf"
        TOMATO_LANDSCAPE_TYPE_EIGHT -> "ttf/sucaijishi.ttf"
        else -> "ttf/roboto_bold.ttf"
    }

    /**
     * 获取与竖屏皮肤匹配的横屏皮肤
     */
    fun verticalMatchLandscapeSkin() = when {
        // Each branch reads the stored vertical skin type again. The default vertical skin, or any
        // unknown type, yields 0, which matches no landscape constant.
        TomatoVerticalScreenSkinManager.getCurrentSkinType() ==
                TomatoVerticalScreenSkinManager.SKIN_TYPE_QUASI_OBJECT -> TOMATO_LANDSCAPE_TYPE_SIXTH

        TomatoVerticalScreenSkinManager.getCurrentSkinType() ==
                TomatoVerticalScreenSkinManager.SKIN_TYPE_MIMICRY -> TOMATO_LANDSCAPE_TYPE_SEVEN

        TomatoVerticalScreenSkinManager.getCurrentSkinType() ==
                TomatoVerticalScreenSkinManager.SKIN_TYPE_CARTOON -> TOMATO_LANDSCAPE_TYPE_EIGHT

        else -> 0
    }
}
