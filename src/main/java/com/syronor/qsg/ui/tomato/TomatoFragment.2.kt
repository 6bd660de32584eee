package com.syronor.qsg.ui.tomato

import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import com.syronor.qsg.R
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.loadImage
import com.syronor.qsg.util.toDrawable

class TomatoFragment() : BaseFragment() {
    private var dataBinding: ActivityTomatoFragmentBinding? = null

    // Applies the theme and skin to the tomato screen's views, toggling their visibility and colours per skin type.
    private fun initTheme() {
        // Without a binding (view not created yet, or already destroyed) nothing is applied and
        // the helpers at the end are not called either.
        val binding = dataBinding ?: return

        // 主题色
        val themeColor = ThemeManager.currentThemeColor.toInt()

        updateTvStartBtnBg()
        // The icon is tinted with the theme colour for every skin, including types 2 and 3, which
        // hide it further down.
        loadImage(binding.tomatoIvSmallTomato, R.drawable.tomato_2_ic.toDrawable(themeColor))

        // 番茄钟背景
        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
            binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getQuasiObjectBgDrawable()
            // 拟态
            refreshStatusBarNoAlpha(TomatoVerticalScreenSkinManager.getCurrentSkinColor())
        } else if (!TomatoVerticalScreenSkinManager.isDefaultSkin()) {
            binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getDrawableBySkinType(TomatoVerticalScreenSkinManager.getCurrentSkinType())
            refreshStatusBar(TomatoVerticalScreenSkinManager.getCurrentSkinColor())
        } else {
            // Only the default skin resets the progress ring's state to 0 before its background is
            // set.
            binding.tomatoCircleProgress.setState(0)
            binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinNormalBg()
            refreshStatusBar(ThemeManager.currentThemeColor.toInt())
        }
        // 文字颜色
        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
            // Skin type 2 uses white text and swaps the small tomato and voice views for
            // flQuasiObjectVoice.
            dataBinding?.tvTomatoTime?.setTextColor(Color.WHITE)
            dataBinding?.tomatoIvSmallTomato?.isVisible = false
            dataBinding?.tomatoTvVoice?.isVisible = false
            dataBinding?.tomatoIvVoice?.isVisible = false
            dataBinding?.flQuasiObjectVoice?.isVisible = true
            dataBinding?.tomatoTvFinish?.setTextColor(Color.WHITE)
            dataBinding?.tvTomatoTime?.isVisible = true
            binding.tvQuasiObjectPauseRemind.isVisible = false
            dataBinding?.tomatoStartGroup?.isVisible = false
            dataBinding?.tomatoClassicTvStart?.isVisible = false
            dataBinding?.tomatoTvStart?.isVisible = true

        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
            dataBinding?.tomatoTvVoice?.isVisible = false
            dataBinding?.tomatoIvVoice?.isVisible = false
            dataBinding?.flQuasiObjectVoice?.isVisible = false
            dataBinding?.tomatoIvSmallTomato?.isVisible = false
            dataBinding?.tvTomatoTime?.isVisible = false
            dataBinding?.tvCartoonTomatoTime?.isVisible = true
            binding.tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt())
            binding.circularScale.updateProgressColor(ThemeManager.currentThemeColor.toInt())
            setCustomFont()
            dataBinding?.tomatoStartGroup?.isVisible = false
            dataBinding?.tomatoClassicTvStart?.isVisible = false
            dataBinding?.tomatoTvStart?.isVisible = false
        } else {
            // Skin type 1 uses the classic start button and redraws classicMimicryView in the
            // theme colour. Other skins use tomatoTvStart.
            dataBinding?.tomatoStartGroup?.visibility = View.VISIBLE
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) { /*仿真*/
                dataBinding?.classicMimicryView?.updateBitmap(ThemeManager.currentThemeColor.toInt())
                dataBinding?.tomatoTvStart?.isVisible = false
                dataBinding?.tomatoClassicTvStart?.isVisible = true
            } else {
                dataBinding?.tomatoTvStart?.isVisible = true
                dataBinding?.tomatoClassicTvStart?.isVisible = false
            }
            dataBinding?.tomatoIvSmallTomato?.isVisible = true
            dataBinding?.tvTomatoTime?.setTextColor(0xFF23262B.toInt())
            dataBinding?.tomatoTvVoice?.isVisible = true
            dataBinding?.tomatoIvVoice?.isVisible = true
            dataBinding?.flQuasiObjectVoice?.isVisible = false
            dataBinding?.tvTomatoTime?.isVisible = true
            dataBinding?.tomatoTvFinish?.setTextColor(0xFFF56868.toInt())
        }
        // Both cartoon reminder labels start hidden whatever the skin type.
        dataBinding?.tvCartoonPauseRemind?.isVisible = false
        dataBinding?.tvCartoonMatureRemind?.isVisible = false

        // These run only after every branch above has set visibility and colours.
        showViewBySkinType()
        updateEventTomatoSecond()
        updateTabStyle()
    }

}
