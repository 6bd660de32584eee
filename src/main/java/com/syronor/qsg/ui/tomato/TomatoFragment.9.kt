package com.syronor.qsg.ui.tomato

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Vibrator
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

class TomatoFragment : BaseFragment() {
    private var dataBinding: ActivityTomatoFragmentBinding? = null
    private var media: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    internal var viewModel: TomatoViewModel? = null


    /**
     * 更新暂停按钮的背景和文字颜色
     */
    private fun updatePauseBtnBgAndTextColor(pause: Boolean) {
        // Skin types 0, 1 and 2 are styled here. Any other type leaves the button's background and
        // text color as they were.
        dataBinding?.let { binding ->
            when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
                0 -> {
                    // Paused uses the current theme color. Otherwise the default skin's pause
                    // color is used. The text stays white either way.
                    if (pause) {
                        binding.tomatoTvPause.background = toDrawable(
                            R.drawable.cor_10,
                            ThemeManager.getCurrentThemeColor().toInt()
                        )
                        binding.tomatoTvPause.setTextColor(toColor(R.color.white))
                    } else {
                        binding.tomatoTvPause.background =
                            toDrawable(
                                R.drawable.cor_10,
                                TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor()
                            )
                        binding.tomatoTvPause.setTextColor(toColor(R.color.white))
                    }
                }

                1 -> {
                    binding.tomatoTvPause.background =
                        TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable()
                    // In skin 1 the background is always the mimicry drawable, so only the text
                    // color shows the paused state.
                    if (pause) {
                        binding.tomatoTvPause.setTextColor(ThemeManager.getCurrentThemeColor().toInt())
                    } else {
                        binding.tomatoTvPause.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                    }

                }

                2 -> {
                    binding.tomatoTvPause.background =
                        TomatoVerticalScreenSkinManager.getQuasiObjectBtnDrawable()
                    binding.tomatoTvPause.setTextColor(Color.WHITE)
                }

            }

        }

    }

    /**
     * 设置沉浸栏颜色
     */
    private fun refreshStatusBar(color: Int) {
        // requireActivity() throws when the fragment is detached, so the null check on activity
        // must come first.
        activity?.let {
            // The status bar gets the color at 40% opacity.
            val argbColor: Int = setAlpha(color, 0.4f)
            ImmersionBar.with(requireActivity())
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(argbColor))
                .fitsSystemWindows(true)
                .init()
        }
    }

    /**
     * 设置沉浸栏颜色
     */
    private fun refreshStatusBarNoAlpha(color: Int) {
        activity?.let {
            ImmersionBar.with(requireActivity())
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(color))
                .fitsSystemWindows(true)
                .init()
        }
    }

    /**
     * 暂停番茄钟
     */
    private fun pauseTomato(fromInitRunnableState: Boolean = false) {
        // The state is set before any view work, so observers see the paused state even when the
        // binding is null.
        viewModel?.state?.value = TomatoStateEnum.STATE_PAUSE
        // A negative stored value means no pause is in progress. Only the first pause sets the
        // time, so calling this again keeps the original start.
        if (MmkvUtils.getTomatoTimingPauseTime() < 0) {
            MmkvUtils.setTomatoTimingPauseTime(TimeUtils.getNowMills())
        }

        // Stopping the vibrator or player can throw. The error is only logged, so the pause screen
        // is still shown.
        try {
            vibrator?.cancel()
            media?.pause()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        dataBinding?.apply {
            hideTab()
            tomatoIvTitle.setVisible(false)
            tomatoIvClose.setVisible(false)
            llHeaderRightContainer.setVisible(false)
            tomatoTvStart.setVisible(false)
            tomatoStartGroup.setVisible(false)
            tomatoIvSmallTomatoDefaultRest.setVisible(false)
            // The remaining time is frozen into the pause label before the skin-specific views are
            // switched.
            tomatoTvPauseTime.text = tvTomatoTime.text
            tomatoTvPause.text = getAppString(R.string.msg_tomato_continue)
            tomatoClassicTvPause.text = getAppString(R.string.msg_tomato_continue)
            // Skin 2 dims the time and the object view to half opacity. Skin 3 swaps to the
            // cartoon layout. Every other type uses the button-pair layout.
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                tomatoTvStop.setVisible(true)
                tomatoTvPause.setVisible(true)
                tomatoPauseGroup.setVisible(false)
                rlQuasiObject.alpha = 0.5f
                tvTomatoTime.alpha = 0.5f
                tvTomatoTime.setVisible(true)
                tomatoTvRecord.setVisible(true)
                tvCartoonPauseRemind.visibility = View.GONE
                tvQuasiObjectPauseRemind.visibility = View.VISIBLE
                // The ruler is shown only when the model value is 0.
                if (viewModel?.model?.value == 0) {
                    showQuasiObjectRuler()
                } else {
                    hideQuasiObjectRuler()
                }
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
                tomatoTvStop.setVisible(false)
                tomatoTvPause.setVisible(false)
                tomatoPauseGroup.setVisible(false)
                tvTomatoTime.setVisible(false)
                tvCartoonTomatoTime.visibility = View.VISIBLE
                llCartoonNostart.visibility = View.GONE
                llCartoonStart.visibility = View.VISIBLE
                llCartoonMature.visibility = View.GONE
                ivCartoonExitRelax.visibility = View.GONE
                ivCartoonPause.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_play)
                tvCartoonTomatoTime.visibility = View.VISIBLE
                tomatoTvRecord.setVisible(false)
                tvCartoonPauseRemind.visibility = View.VISIBLE
                // The same color goes to the time text and the progress ring so they match.
                // invalidate() then redraws the ring.
                tvCartoonTomatoTime.setTextColor(-40351)
                circularScale.updateProgressColor(-40351)
                circularScale.invalidate()
            } else {
                if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                    tomatoTvStop.setVisible(false)
                    tomatoTvPause.setVisible(false)
                    tomatoClassicTvStop.setVisible(true)
                    tomatoClassicTvPause.setVisible(true)
                    tomatoClassicTvPause.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                } else {
                    //显示暂停后按钮
                    tomatoTvStop.setVisible(true)
                    tomatoTvPause.setVisible(true)
                    tomatoClassicTvStop.setVisible(false)
                    tomatoClassicTvPause.setVisible(false)
                }
                tomatoPauseGroup.setVisible(true)
                // Resets the half opacity that skin 2 applies, in case the skin was switched after
                // an earlier pause.
                rlQuasiObject.alpha = 1f
                tvTomatoTime.alpha = 1f
                tvTomatoTime.setVisible(false)
                tomatoTvRecord.setVisible(true)
                tvCartoonPauseRemind.visibility = View.GONE
            }
            tomatoTvStart.visibility = View.GONE
            tomatoClassicTvStart.visibility = View.GONE
            dataBinding?.tvCartoonMatureRemind?.visibility = View.GONE
            flQuasiObjectVoice.visibility = View.GONE
            // On restore from the initial state there is no live time to copy, so the label copied
            // above is cleared.
            if (fromInitRunnableState) {
                tomatoTvPauseTime.text = ""
            }
            // Passing false gives skin 0 the default pause background and skin 1 the default pause
            // text color.
            updatePauseBtnBgAndTextColor(false)
            if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinPauseBg()
                refreshStatusBar(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                tomatoCircleProgress.setState(1)
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                classicMimicryView.setColor(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                classicMimicryView.updateBitmap(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
            }
        }
    }

}
