/*
 * Maps the stored theme settings in MmkvUtils to concrete resources: asset paths, bitmaps,
 * drawables and colors, for either a pure-color theme or one of five image-based feature themes.
 * Most getters first read MmkvUtils.themeType or featureImgTheme. They then turn the feature id
 * into a folder name through getNameByTheme and build a path under theme/<name>/, or they look the
 * id up in per-theme color tables. Event colors are handed out round-robin:
 * getCurrentThemeEventColor reads the shared featureThemeSelectColorPos and
 * jumpNextCurrentThemeColorPos advances it, so callers read before advancing. resetThemeIfNeed can
 * rewrite several stored settings back to a default pure color.
 */
package com.syronor.qsg.ui.setting.theme

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.blankj.utilcode.util.ColorUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.util.AssertUtils
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.setAlpha

object ThemeManager {

    /**
     * 纯色主题
     */
    const val THEME_TYPE_PURE_COLOR = 0

    /**
     * 特色主题
     */
    const val THEME_TYPE_FEATURE_IMG = 1


    /**
     * 153 of 255 is the alpha used for upper backgrounds under a feature theme; getCurrentAlpha
     * returns it for feature themes and 255 for pure color.
     */
    const val UPPER_BG_ALPHA = 153//透明度 60%
    /**
     * Alpha byte 0x99 is the same 153 as UPPER_BG_ALPHA, applied over white.
     */
    const val UPPER_BG_FEATURE_THEME_COLOR = 0x99FFFFFF.toInt()//透明度 60%

    /**
     * Feature theme ids 1 to 5 key getNameByTheme and the color tables; any other id falls back to
     * defaults or empty results.
     */
    const val FEATURE_THEME_XIHU = 1

    const val FEATURE_THEME_ASTRONAUT = 2

    const val FEATURE_THEME_HIT_WORKER = 3

    const val FEATURE_THEME_STUDY_WELL = 4

    const val FEATURE_THEME_CAT_AND_RABBIT = 5

    /**
     * Builds theme/<name>/tab/<tab>/icon_view_normal.webp from the stored feature theme; for
     * example, theme 2 with tab 3 gives theme/astronaut/tab/setting/icon_view_normal.webp. Returns
     * null without touching assets if either id is unmapped.
     */
    fun getTabNormalBitmap(tabIndex: Int): Bitmap? {
        val name = getNameByTheme(MmkvUtils.featureImgTheme)
        if (TextUtils.isEmpty(name)) {
            return null
        }

        val tabName = getTabName(tabIndex)
        if (TextUtils.isEmpty(tabName)) {
            return null
        }

        val path = "theme/" + name + "/tab/" + tabName + "/icon_view_normal.webp"
        return AssertUtils.getAssetsBitmap(MyApp.myApplication, path)
    }

    /**
     * Same lookup as getTabNormalBitmap, but for the selected-state icon.
     */
    fun getTabSelectBitmap(tabIndex: Int): Bitmap? {
        val name = getNameByTheme(MmkvUtils.featureImgTheme)
        if (TextUtils.isEmpty(name)) {
            return null
        }

        val tabName = getTabName(tabIndex)
        if (TextUtils.isEmpty(tabName)) {
            return null
        }

        val path = "theme/" + name + "/tab/" + tabName + "/icon_view_select.webp"
        return AssertUtils.getAssetsBitmap(MyApp.myApplication, path)
    }

    fun getMiniImgPathByTheme(theme: Int): String? {
        val name = getNameByTheme(theme)
        if (TextUtils.isEmpty(name)) {
            return ""
        }

        return "file:///android_asset/theme/" + name + "/mini/iv_mini_img.webp"
    }

    fun getMainBgPathByTheme(theme: Int): String? {
        val name = getNameByTheme(theme)
        if (TextUtils.isEmpty(name)) {
            return ""
        }

        // Tablets get the _pad variant of the main background.
        return if (DensityUtil.isTablet(MyApp.myApplication)) {
            "theme/" + name + "/mainbg/iv_main_bg_pad.webp"
        }else {
            "theme/" + name + "/mainbg/iv_main_bg.webp"
        }

    }

    /**
     * Tab indices start at 1, so 0 and anything above 7 map to no folder.
     */
    private fun getTabName(tabIndex: Int): String? {
        return when(tabIndex) {
            1 -> "todo"
            2 -> "view"
            3 -> "setting"
            4 -> "tomatoclock"
            5 -> "checkin"
            6 -> "statics"
            7 -> "list"
            else -> ""
        }
    }

    private fun getNameByTheme(theme: Int): String? {
        return when(theme) {
            FEATURE_THEME_XIHU -> "xihu"
            FEATURE_THEME_ASTRONAUT -> "astronaut"
            FEATURE_THEME_HIT_WORKER -> "hitworker"
            FEATURE_THEME_STUDY_WELL -> "studywell"
            FEATURE_THEME_CAT_AND_RABBIT -> "catrabbit"
            else -> ""
        }
    }

    fun getPreviewImgAssertDir(theme: Int): String? {
        val name = getNameByTheme(theme)
        if (TextUtils.isEmpty(name)) {
            return ""
        }

        return "theme/" + name + "/preview"
    }

    /**
     * Primary ARGB color per feature theme; getThemeColor falls back to the xihu value for unknown
     * ids.
     */
    private val themeColor = mutableMapOf<Int, Long>(
        FEATURE_THEME_XIHU to 0xFF71C3C0,
        FEATURE_THEME_ASTRONAUT to 0xFF15396B,
        FEATURE_THEME_HIT_WORKER to 0xFFE68B8A,
        FEATURE_THEME_STUDY_WELL to 0xFFF39770,
        FEATURE_THEME_CAT_AND_RABBIT  to 0xFFF0B858
    )

    fun getThemeColor(theme: Int): Long {
        return themeColor[theme] ?: 0xFF71C3C0
    }

    /**
     * Display names are resolved once, when the object is first initialized.
     */
    private val themeName = mutableMapOf<Int, String>(
        FEATURE_THEME_XIHU to getString(R.string.msg_theme_name_xihu),
        FEATURE_THEME_ASTRONAUT to getString(R.string.msg_theme_name_astronaut),
        FEATURE_THEME_HIT_WORKER to getString(R.string.msg_theme_name_hit_worker),
        FEATURE_THEME_STUDY_WELL to getString(R.string.msg_theme_name_study_well),
        FEATURE_THEME_CAT_AND_RABBIT to getString(R.string.msg_theme_name_cat_and_rabbit)
    )

    /**
     * 获取某个主题的名字
     */
    fun getThemeName(theme: Int): String? {
        // Returns null for ids outside 1 to 5, unlike getThemeColor, which has a default.
        return themeName[theme]
    }

    /**
     * Pure-color mode uses the stored solid color, and feature mode uses the theme's primary
     * color; for example, feature id 7 would yield the default 0xFF71C3C0.
     */
    val currentThemeColor: Long
        get() {
            return if (MmkvUtils.themeType == THEME_TYPE_PURE_COLOR) {
                MmkvUtils.solidColorTheme
            } else {
                getThemeColor(MmkvUtils.featureImgTheme)
            }
        }

    val currentThemeType: Int
        get() = MmkvUtils.themeType

    /**
     * 1x1 ARGB_8888 bitmap, wrapped for Compose; createEmptyBitmap returns the plain Android form.
     */
    fun createEmptyImageBitmap(): ImageBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).asImageBitmap()

    fun createEmptyBitmap(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /**
     * 页面背景
     */
    @SuppressLint("UseKtx")
    fun getCurrentPageBg(): Drawable {
        if (MmkvUtils.themeType == THEME_TYPE_PURE_COLOR) {
            // 主题色（40% 透明度）自上而下渐变到透明
            val drawable = GradientDrawable()
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            // toInt keeps the low 32 bits, so a stored 0xFF71C3C0 becomes the same ARGB int; the
            // second gradient stop of 0 is fully transparent.
            drawable.colors = intArrayOf(currentThemeColor.toInt().setAlpha(0.4f), 0)
            return drawable
        }
        // Feature themes draw the theme's main background asset; if it cannot be loaded, a 1x1
        // RGB_565 bitmap is returned instead, so callers always get a Drawable.
        val bitmap = AssertUtils.getAssetsBitmap(
            MyApp.myApplication,
            getMainBgPathByTheme(MmkvUtils.featureImgTheme)
        )
        if (bitmap != null) {
            return BitmapDrawable(bitmap)
        }
        return BitmapDrawable(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565))
    }

    /**
     * Resets only when no user uid is stored or the stored VIP flag is not 1, and then only if the
     * current theme is not one of three accepted pure colors. The reset writes pure-color type,
     * solid color 0xFF46A6FA, the match-color flag off and both color positions to 0.
     */
    fun resetThemeIfNeed() {
        val userUidTemp = SharedUtil.getInstance().getString("USERUID")
        val userVip = SharedUtil.getInstance().getInt("USERVIP")
        if (TextUtils.isEmpty(userUidTemp) || userVip == null || userVip != 1) {
            //尝试重置主题
            if (!checkCurrentThemeIsFree()) {
                MmkvUtils.themeType = THEME_TYPE_PURE_COLOR
                MmkvUtils.currentSolidColorFromMatchColor = false
                MmkvUtils.solidColorTheme = 0xFF46A6FA
                MmkvUtils.matchColorThemeCurrentPos = 0
                MmkvUtils.featureThemeSelectColorPos = 0
            }
        }
    }

    /**
     * 检查当前主题是否是免费的
     */
    private fun checkCurrentThemeIsFree(): Boolean {
        // Every feature theme fails this check; only the three listed pure colors pass.
        if (!isPureColorTheme()) {
            return false
        }
        val themeColor = currentThemeColor
        return (themeColor == 0xFF46A6FA || themeColor == 0xFF7580E0 || themeColor == 0xFFAA72E0)
    }

    fun isPureColorTheme(): Boolean {
        return MmkvUtils.themeType == THEME_TYPE_PURE_COLOR
    }

    /**
     * Returns 255 (opaque) for pure color and UPPER_BG_ALPHA otherwise.
     */
    fun getCurrentAlpha(): Int {
        val currentAlpha: Int
        val isPureColorTheme = isPureColorTheme()
        if (isPureColorTheme) {
            currentAlpha = 255
        } else {
            currentAlpha = UPPER_BG_ALPHA
        }
        return currentAlpha
    }

    @SuppressLint("UseKtx")
    fun getMainTabItem(index: Int): Drawable? {
        val isPureColorTheme = isPureColorTheme()

        if (isPureColorTheme) {
            return ColorDrawable(0xfff0f2f5.toInt())
        }
        val drawable: Drawable = when(index) {
            FEATURE_THEME_XIHU -> {
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        0xffeaf8ec.toInt(),
                        0xffb9d8dc.toInt()
                    )
                )
            }

            FEATURE_THEME_ASTRONAUT -> {
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        0xffd0d7e1.toInt(),
                        0xff9dabc1.toInt()
                    )
                )
            }

            FEATURE_THEME_HIT_WORKER -> {
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        0xffece2da.toInt(),
                        0xffe1cdc6.toInt()
                    )
                )
            }

            FEATURE_THEME_STUDY_WELL -> {
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        0xfffff2e6.toInt(),
                        0xffffcebb.toInt()
                    )
                )
            }

            FEATURE_THEME_CAT_AND_RABBIT -> {
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        0xfff5ead3.toInt(),
                        0xffe6c39e.toInt()
                    )
                )
            }

            else -> {
                ColorDrawable(0xfff0f2f5.toInt())
            }
        }
        return drawable
    }

    @SuppressLint("UseKtx")
    private fun getFeatureThemeStatusColor(index: Int): Int {
        val isTablet = DensityUtil.isTablet(MyApp.myApplication)
        var dynamicColor = if (isTablet) {//pad
            featureThemeStatusColorPad[index]
        } else {//mobile
            featureThemeStatusColor[index]
        }

        dynamicColor = dynamicColor ?: isTablet.let { if (it) "#c4e8da" else "#dbf3e6" }

        return ColorUtils.string2Int(dynamicColor)
    }

    /**
     * Pure-color mode returns the theme color itself; feature mode returns the per-theme status
     * color from the string tables.
     */
    fun getStatusThemeColor(): Int {
        if (isPureColorTheme()) {
            return currentThemeColor.toInt()
        }
        return getFeatureThemeStatusColor(MmkvUtils.featureImgTheme)
    }

    /**
     * String form of the same lookup, with the same per-device fallbacks.
     */
    fun getFeatureThemeStatusColorStr(index: Int): String {
        val isTablet = DensityUtil.isTablet(MyApp.myApplication)
        return if (isTablet) {
            featureThemeStatusColorPad[index] ?: "#c4e8da"
        } else {
            featureThemeStatusColor[index] ?: "#dbf3e6"
        }
    }

    /**
     * Status colors for phones; the tablet table below differs only for xihu and studywell.
     */
    val featureThemeStatusColor = mutableMapOf<Int, String>(
        FEATURE_THEME_XIHU to "#dbf3e6",
        FEATURE_THEME_ASTRONAUT to "#fafcfe",
        FEATURE_THEME_HIT_WORKER to "#e4d8d5",
        FEATURE_THEME_STUDY_WELL to "#fef2ed",
        FEATURE_THEME_CAT_AND_RABBIT to "#fff9e3"
    )

    val featureThemeStatusColorPad = mutableMapOf<Int, String>(
        FEATURE_THEME_XIHU to "#c4e8da",
        FEATURE_THEME_ASTRONAUT to "#fafcfe",
        FEATURE_THEME_HIT_WORKER to "#e4d8d5",
        FEATURE_THEME_STUDY_WELL to "#fff5f3",
        FEATURE_THEME_CAT_AND_RABBIT to "#fff9e3"
    )

    /**
     * Builds a new four-color list on each call, with the first entry equal to the theme's primary
     * color; unknown ids get the xihu list, so the result is never empty.
     */
    fun getFeatureThemeEventColors(index: Int): MutableList<String> {
        val colors = mutableListOf<String>()

        when (index) {
            FEATURE_THEME_XIHU -> {
                colors.add("#71C3C0")
                colors.add("#E5B2A5")
                colors.add("#FADBB8")
                colors.add("#BEDEE0")
            }

            FEATURE_THEME_ASTRONAUT -> {
                colors.add("#15396B")
                colors.add("#8396B1")
                colors.add("#FFC3B9")
                colors.add("#FF6B55")
            }

            FEATURE_THEME_HIT_WORKER -> {
                colors.add("#E68B8A")
                colors.add("#D39C7D")
                colors.add("#B5B5B5")
                colors.add("#BCA197")
            }

            FEATURE_THEME_STUDY_WELL -> {
                colors.add("#F39770")
                colors.add("#D5C2F3")
                colors.add("#F9CDD4")
                colors.add("#9CCAC1")
            }

            FEATURE_THEME_CAT_AND_RABBIT -> {
                colors.add("#F0B858")
                colors.add("#FFD790")
                colors.add("#FDCAC2")
                colors.add("#AED274")
            }

            else -> {
                colors.add("#71C3C0")
                colors.add("#E5B2A5")
                colors.add("#FADBB8")
                colors.add("#BEDEE0")
            }
        }


        return colors
    }

    /**
     * 更新事件的背景色
     */
    fun updateEventBgColor(theme: Int) {
        // Recolors every stored event from the theme's palette in order, so five events get colors
        // 0, 1, 2, 3, 0. With no repository or no events, the stored position is left unchanged.
        val repository = Utils.getRepository()
        if (repository != null) {
            val eventList = repository.queryAllEvent()
            if (null != eventList && eventList.size > 0) {
                // Resetting before the loop makes recoloring always start from the first color.
                MmkvUtils.featureThemeSelectColorPos = 0
                for (event in eventList) {
                    if (getFeatureThemeEventColors(theme).isNotEmpty()) {
                        DBOpenHelper.getInstance().updateEventBgColor(
                            event.eventID,
                            ThemeManager.getCurrentThemeEventColor(theme)
                        )
                        ThemeManager.jumpNextCurrentThemeColorPos(theme)
                    }
                }
            }
        }
    }

    fun getCurrentThemeEventColor(theme: Int): String? {
        val colorList = getFeatureThemeEventColors(theme)
        if (colorList.isNotEmpty()) {
            // Reads the shared position without advancing it; callers advance it with
            // jumpNextCurrentThemeColorPos.
            return colorList[MmkvUtils.featureThemeSelectColorPos]
        }
        return null
    }

    fun jumpNextCurrentThemeColorPos(theme: Int) {
        val colorList = getFeatureThemeEventColors(theme)
        if (colorList.isNotEmpty()) {
            // Wraps around: with four colors, position 3 goes back to 0.
            val computePos = MmkvUtils.featureThemeSelectColorPos + 1
            if (computePos >= (colorList.size)) {
                MmkvUtils.featureThemeSelectColorPos = 0
            } else {
                MmkvUtils.featureThemeSelectColorPos = computePos
            }
        }
    }

    /**
     * Asset path of addevent.json under the stored feature theme's anim folder; an unmapped theme
     * gives an empty string.
     */
    fun getAddEventJsonPath(): String? {
        val name = getNameByTheme(MmkvUtils.featureImgTheme)
        if (TextUtils.isEmpty(name)) {
            return ""
        }
        return "theme/"+ name + "/anim/addevent.json"
    }
}
