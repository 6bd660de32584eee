/*
 * Maps the four vertical timer skin types (0 to 3) to colors, gradient backgrounds, button shapes,
 * names and preview images, and stores the chosen type in MmkvUtils.tomatoVerticalScreenSkinType.
 * Callers read the current type with getCurrentSkinType and pass it to the per-type lookups, and
 * each lookup falls back to the default skin's value for an unknown number. Each call builds a new
 * background, mostly a top-to-bottom GradientDrawable that runs from a color passed through
 * setAlpha(0.4f) down to 0, which is fully transparent. The default skin also has separate pause,
 * mature and rest colors with matching gradients. The cartoon skin switches between two image
 * frames by the parity of the current second.
 */
package com.syronor.qsg.ui.tomato

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.setAlpha

/**
 * Description  番茄法竖屏计时皮肤管理类
 *
 */
object TomatoVerticalScreenSkinManager {

    /**
     * 竖屏计时主题类型
     * 0.默认
     * 1.经典拟物
     * 2.伪对象
     * 3.趣时光
     */
    const val SKIN_TYPE_DEFAULT = 0
    const val SKIN_TYPE_MIMICRY = 1
    const val SKIN_TYPE_QUASI_OBJECT = 2
    const val SKIN_TYPE_CARTOON = 3

    /**
     * 获取对应类型皮肤的颜色值
     */
    fun getColorBySkinType(skinType: Int) = when (skinType) {
        // The default skin follows the app theme color, so its result changes whenever
        // ThemeManager.currentThemeColor does; the other three skins use fixed ARGB values. Every
        // branch yields a Long, so the when has a single type before the final toInt.
        SKIN_TYPE_DEFAULT -> ThemeManager.currentThemeColor
        SKIN_TYPE_MIMICRY -> 0xfff0f2f5L
        SKIN_TYPE_QUASI_OBJECT -> 0xfffae6d4L
        SKIN_TYPE_CARTOON -> 0xffffffffL
        else -> ThemeManager.currentThemeColor
    }.toInt()

    /**
     * 获取对应类型皮肤的背景颜色值
     */
    fun getBgColorBySkinType(skinType: Int) = when (skinType) {
        // Unlike getColorBySkinType, the default skin here uses the fixed 0xff46a6fa rather than
        // the theme color, so the two functions agree only for types 1 to 3.
        SKIN_TYPE_DEFAULT -> 0xff46a6faL
        SKIN_TYPE_MIMICRY -> 0xfff0f2f5L
        SKIN_TYPE_QUASI_OBJECT -> 0xfffae6d4L
        SKIN_TYPE_CARTOON -> 0xffffffffL
        else -> 0xff46a6faL
    }.toInt()

    /**
     * 获取对应类型皮肤的背景
     */
    fun getDrawableBySkinType(skinType: Int) = getBgByColor(getColorBySkinType(skinType))

    /**
     * 获取对应类型皮肤的背景
     */
    fun getBgByColor(bgColor: Int): Drawable = GradientDrawable().apply {
        // getDrawableBySkinType feeds this from getColorBySkinType, not getBgColorBySkinType, so a
        // default-skin background is tinted from the theme color.
        gradientType = GradientDrawable.LINEAR_GRADIENT
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        // The top stop is the color after setAlpha(0.4f) and the bottom stop is 0, so the drawable
        // fades to transparent, not to black.
        colors = intArrayOf(
            bgColor.setAlpha(0.4f),
            0,
        )
    }

    /**
     * 是否是默认主题
     */
    fun isDefaultSkin() = getCurrentSkinType() == SKIN_TYPE_DEFAULT

    /**
     * 当前主题皮肤颜色值
     */
    fun getCurrentSkinColor() = getColorBySkinType(getCurrentSkinType())

    /**
     * 设置当前皮肤类型
     */
    fun setCurrentSkinType(skinType: Int) {
        // The number is stored as given. The lookups treat a value outside 0 to 3 as the default
        // skin, but isDefaultSkin returns false for it.
        MmkvUtils.tomatoVerticalScreenSkinType = skinType
    }

    /**
     * 获取当前皮肤类型
     */
    fun getCurrentSkinType() = MmkvUtils.tomatoVerticalScreenSkinType

    /**
     * 获取皮肤名称
     */
    fun getSkinNameByType(skinType: Int) = when (skinType) {
        // Each type maps to its own string, and any unknown type gets the default name.
        SKIN_TYPE_DEFAULT -> MyApp.myApplication.getString(R.string.msg_tomato_vertical_skin_default)
        SKIN_TYPE_QUASI_OBJECT -> MyApp.myApplication.getString(R.string.msg_tomato_vertical_skin_tomato)
        SKIN_TYPE_MIMICRY -> MyApp.myApplication.getString(R.string.msg_tomato_vertical_skin_classic_mimicry)
        SKIN_TYPE_CARTOON -> MyApp.myApplication.getString(R.string.msg_tomato_vertical_skin_funtime)
        else -> MyApp.myApplication.getString(R.string.msg_tomato_vertical_skin_default)
    }

    /**
     * 重置皮肤样式
     */
    fun resetSkin() {
        // Writes 0, which is SKIN_TYPE_DEFAULT.
        MmkvUtils.tomatoVerticalScreenSkinType = 0
    }

    /**
     * 获取专注中的主背景
     */
    fun getDefaultSkinNormalBg(): Drawable = GradientDrawable().apply {
        // Builds the same gradient as getBgByColor(getColorBySkinType(SKIN_TYPE_DEFAULT)), taken
        // directly from the theme color.
        gradientType = GradientDrawable.LINEAR_GRADIENT
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        colors = intArrayOf(
            ThemeManager.currentThemeColor.toInt().setAlpha(0.4f),
            0,
        )
    }

    /**
     * The pause, mature and rest colors are fixed and do not follow the app theme; each one feeds
     * its matching gradient below.
     */
    fun getDefaultSkinPauseColor() = 0xfff56868.toInt()

    fun getDefaultSkinMatureColor() = 0xffff9880.toInt()

    fun getDefaultSkinRestColor() = 0xfff0b858.toInt()

    /**
     * 获取暂停中的主背景
     */
    fun getDefaultSkinPauseBg(): Drawable = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        colors = intArrayOf(
            getDefaultSkinPauseColor().setAlpha(0.4f),
            0,
        )
    }

    /**
     * 获取成熟的主背景
     */
    fun getDefaultSkinMatureBg(): Drawable = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        colors = intArrayOf(
            getDefaultSkinMatureColor().setAlpha(0.4f),
            0,
        )
    }

    /**
     * 获取休息的主背景
     */
    fun getDefaultSkinRestBg(): Drawable = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        colors = intArrayOf(
            getDefaultSkinRestColor().setAlpha(0.4f),
            0,
        )
    }

    /**
     * 获取预览图id
     */
    fun getPreviewImgByType(skinType: Int) = when (skinType) {
        SKIN_TYPE_DEFAULT -> R.drawable.img_tomato_preview_default
        SKIN_TYPE_QUASI_OBJECT -> R.drawable.img_tomato_preview_vibrant_tomatoes
        SKIN_TYPE_MIMICRY -> R.drawable.img_tomato_preview_classic_mimicry
        SKIN_TYPE_CARTOON -> R.drawable.img_tomato_preview_fun_time
        else -> R.drawable.img_tomato_preview_default
    }

    /**
     * Filled with the mimicry skin color and given a 10 dp radius and a 1 dp 0xffe1e3e6 border,
     * with sizes converted by DensityUtil.dip2px.
     */
    fun getClassicMimicryBtnDrawable(): Drawable = GradientDrawable().apply {
        setColor(0xfff0f2f5.toInt())
        cornerRadius = DensityUtil.dip2px(10f).toFloat()
        setStroke(DensityUtil.dip2px(1f), 0xffe1e3e6.toInt())
    }

    /**
     * Uses the same border and radius as the mimicry button, but sets no fill color.
     */
    fun getDefaultStopBtnDrawable(): Drawable = GradientDrawable().apply {
        cornerRadius = DensityUtil.dip2px(10f).toFloat()
        setStroke(DensityUtil.dip2px(1f), 0xffe1e3e6.toInt())
    }

    fun getQuasiObjectBtnDrawable(): Drawable = GradientDrawable().apply {
        setColor(0xfffdab8b.toInt())
        cornerRadius = DensityUtil.dip2px(10f).toFloat()
    }

    /**
     * 0x1aff9880 is the mature color 0xffff9880 with its alpha byte lowered to 0x1a, about 10
     * percent opacity; getQuasiObjectUnSelectBg uses the same fill.
     */
    fun getQuasiObjectStopBtnDrawable(): Drawable = GradientDrawable().apply {
        setColor(0x1aff9880)
        cornerRadius = DensityUtil.dip2px(10f).toFloat()
    }

    /**
     * Picks a frame by whole seconds since the epoch: 1,000,000 ms gives 1000, which is even, so
     * frame 1; 1,001,500 ms gives 1001, which is odd, so frame 2. Consecutive seconds therefore
     * alternate the frames.
     */
    fun getCartoonStartRes() = if ((System.currentTimeMillis() / 1000).toInt() % 2 == 0) {
        R.drawable.img_tomato_vertical_skin_cartoon_status_start1
    } else {
        R.drawable.img_tomato_vertical_skin_cartoon_status_start2
    }

    fun getCartoonPauseRes() = if ((System.currentTimeMillis() / 1000).toInt() % 2 == 0) {
        R.drawable.img_tomato_vertical_skin_cartoon_status_pause1
    } else {
        R.drawable.img_tomato_vertical_skin_cartoon_status_pause2
    }

    fun getQuasiObjectUnSelectBg(): Drawable = GradientDrawable().apply {
        cornerRadius = DensityUtil.dip2px(10f).toFloat()
        setColor(0x1aff9880)
    }

    /**
     * Unlike the other gradients, the top color 0xfffae6d4 is used at full opacity with no
     * setAlpha before it fades to transparent.
     */
    fun getQuasiObjectBgDrawable(): Drawable = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        colors = intArrayOf(
            getColorBySkinType(SKIN_TYPE_QUASI_OBJECT),
            0,
        )
    }

    fun getCartoonSelectBg(): Drawable = GradientDrawable().apply {
        cornerRadius = DensityUtil.dip2px(8f).toFloat()
        setColor(0xffffffff.toInt())
        setStroke(DensityUtil.dip2px(1.5f), 0xff000000.toInt())
    }

    /**
     * Uses the same second-parity switch as getCartoonStartRes, and getCartoonRestRes below works
     * the same way.
     */
    fun getCartoonMatureRes() = if ((System.currentTimeMillis() / 1000).toInt() % 2 == 0) {
        R.drawable.img_tomato_vertical_skin_cartoon_status_mature1
    } else {
        R.drawable.img_tomato_vertical_skin_cartoon_status_mature2
    }

    fun getCartoonRestRes() = if ((System.currentTimeMillis() / 1000).toInt() % 2 == 0) {
        R.drawable.img_tomato_vertical_skin_cartoon_status_rest1
    } else {
        R.drawable.img_tomato_vertical_skin_cartoon_status_rest2
    }

}
