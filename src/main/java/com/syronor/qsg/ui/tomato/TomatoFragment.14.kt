package com.syronor.qsg.ui.tomato

import android.media.MediaPlayer
import android.os.Build
import android.os.Vibrator
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.NotificationUtils
import com.syronor.qsg.util.setVisible

class TomatoFragment : BaseFragment() {
    private var dataBinding: ActivityTomatoFragmentBinding? = null
    private var eventTomatoSecond: Long = 0
    private var media: MediaPlayer? = null
    private var restRemainTime: Long = 0

    @Volatile
    private var runningRealTime: Long = 0
    private var vibrator: Vibrator? = null
    internal var viewModel: TomatoViewModel? = null
    private var initTotalRest: Long = 0

    /**
     * Resets the timer screen to its idle layout for the current skin and clears the running state.
     */
    private fun restoreView(isCancelVibrator: Boolean) {
        viewModel?.state?.value = TomatoStateEnum.STATE_NULL
        // Stopping is guarded so that a vibrator or MediaPlayer failure is only logged.
        // MediaPlayer.stop throws IllegalStateException in some player states, and this keeps the
        // rest of the reset running.
        try {
            if (isCancelVibrator) {
                vibrator?.cancel()
            }
            media?.stop()
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        try {
            // The running-timer notification is cancelled only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.let { NotificationUtils().tomatoRunningCancel(it) }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        // Everything below runs only while the view binding exists. Without a view, the stopped
        // state is set but the progress, shown time, rest countdown and persisted timing values
        // are not reset.
        val binding = dataBinding ?: return
        binding.tomatoIvSmallTomatoDefaultRest.setVisible(false)
        binding.tomatoIvTitle.setVisible(isRunInMainActivity() || isRunInMoreFunctionActivity())
        if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
            binding.tomatoBg.background = TomatoVerticalScreenSkinManager.defaultSkinNormalBg
            refreshStatusBar(ThemeManager.currentThemeColor.toInt())
            binding.tomatoCircleProgress.setState(0)
            // Model 0 previews the configured duration on the dial. Every other model resets the
            // dial to zero.
            if (viewModel?.model?.value == 0) {
                // Integer division truncates toward zero: 1,500,000 gives 25 minutes, which sets
                // 25 * 100 / 180 ≈ 13.9 percent of a 180-minute dial, and 89,999 gives 1 minute.
                val minutes = eventTomatoSecond / 1000 / 60
                binding.tomatoCircleProgress.setProgress(minutes * 100.0f / 180)
            } else {
                binding.tomatoCircleProgress.setProgress(0.0f)
            }
        } else if (TomatoVerticalScreenSkinManager.currentSkinType == 1) {
            dataBinding?.classicMimicryView?.setTimeStatus(0)
            binding.classicMimicryView.setColor(ThemeManager.currentThemeColor.toInt())
            if (viewModel?.model?.value == 0) {
                binding.classicMimicryView.setMaxProgress(180)
                binding.classicMimicryView.setProgress((eventTomatoSecond / 1000 / 60).toInt())
            } else {
                binding.classicMimicryView.setProgress(0)
                // Outside model 0 the classic view's range becomes 3600 instead of 180.
                binding.classicMimicryView.setMaxProgress(3600)
            }
            binding.classicMimicryView.updateBitmap(ThemeManager.currentThemeColor.toInt())
        } else if (TomatoVerticalScreenSkinManager.currentSkinType == 2) {
            dataBinding?.rulerView?.setTimeStatus(0)
            if (viewModel?.model?.value == 0) {
                showQuasiObjectRuler()
                dataBinding?.rulerView?.setProgress((eventTomatoSecond / 1000 / 60).toInt())
            } else {
                hideQuasiObjectRuler()
                dataBinding?.rulerView?.setProgress(0)
            }
        } else {
            binding.circularScale.updateProgressColor(ThemeManager.currentThemeColor.toInt())
            binding.circularScale.setProgress(0)
        }
        dataBinding?.tvCartoonMatureRemind?.visibility = View.GONE
        dataBinding?.rlQuasiObject?.alpha = 1.0f
        dataBinding?.tvTomatoTime?.alpha = 1.0f
        // This is the baseline visibility. The skin-type branches below may hide it again, and
        // types 2 and 3 do.
        dataBinding?.tomatoStartGroup?.setVisible(true)
        dataBinding?.tomatoClassicTvRestSkip?.setVisible(false)
        // Skin types 2 and 3 use their own controls, so the shared small tomato and voice widgets
        // are hidden. Every other skin, including type 1, uses the last branch.
        if (TomatoVerticalScreenSkinManager.currentSkinType == 2) {
            binding.tvTomatoTime.setVisible(true)
            binding.tomatoTvRecord.setVisible(true)
            binding.tomatoTvStart.setVisible(true)
            dataBinding?.tomatoIvSmallTomato?.visibility = View.GONE
            dataBinding?.tomatoTvVoice?.visibility = View.GONE
            dataBinding?.tomatoIvVoice?.visibility = View.GONE
            dataBinding?.flQuasiObjectVoice?.visibility = View.VISIBLE
            dataBinding?.tomatoStartGroup?.setVisible(false)
            binding.tvQuasiObjectPauseRemind.visibility = View.GONE
        } else if (TomatoVerticalScreenSkinManager.currentSkinType == 3) {
            dataBinding?.tomatoIvSmallTomato?.visibility = View.GONE
            dataBinding?.tomatoTvVoice?.visibility = View.GONE
            dataBinding?.tomatoIvVoice?.visibility = View.GONE
            dataBinding?.flQuasiObjectVoice?.visibility = View.GONE
            dataBinding?.tomatoStartGroup?.setVisible(false)
            binding.llCartoonNostart.visibility = View.VISIBLE
            binding.llCartoonStart.visibility = View.GONE
            binding.llCartoonMature.visibility = View.GONE
            binding.ivCartoonExitRelax.visibility = View.GONE
            binding.tvCartoonTomatoTime.visibility = View.VISIBLE
            binding.tvTomatoTime.setVisible(false)
            binding.tomatoTvRecord.setVisible(false)
            binding.tomatoTvStart.setVisible(false)
            // Type 3 shows the time in a fixed opaque colour instead of the theme colour.
            binding.tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt())
        } else {
            binding.tvTomatoTime.setVisible(true)
            binding.tomatoTvRecord.setVisible(true)
            if (TomatoVerticalScreenSkinManager.currentSkinType == 1) {
                binding.tomatoTvStart.setVisible(false)
                binding.tomatoClassicTvStart.setVisible(true)
            } else {
                binding.tomatoTvStart.setVisible(true)
                binding.tomatoClassicTvStart.setVisible(false)
            }
            dataBinding?.tomatoStartGroup?.setVisible(true)
            dataBinding?.tomatoIvSmallTomato?.visibility = View.VISIBLE
            dataBinding?.tomatoTvVoice?.visibility = View.VISIBLE
            dataBinding?.tomatoIvVoice?.visibility = View.VISIBLE
            dataBinding?.flQuasiObjectVoice?.visibility = View.GONE
        }
        dataBinding?.tvCartoonPauseRemind?.visibility = View.GONE
        dataBinding?.tomatoPauseGroup?.setVisible(false)
        dataBinding?.tomatoFinishGroup?.setVisible(false)
        dataBinding?.llDefaultMatureRemind?.visibility = View.GONE
        dataBinding?.tomatoTvFinish?.visibility = View.GONE
        binding.tomatoClassicTvFinish1.setVisible(false)
        binding.tomatoClassicTvFinish2.setVisible(false)
        dataBinding?.tomatoRestGroup?.setVisible(false)
        dataBinding?.tomatoTvRestSkip?.setVisible(false)
        binding.llDefaultMatureRemind.visibility = View.GONE
        binding.tomatoTvFinish.visibility = View.GONE
        showTab()
        binding.tomatoIvClose.setVisible(!isRunInMainActivity())
        binding.llHeaderRightContainer.setVisible(true)
        binding.tomatoTvStop.setVisible(false)
        binding.tomatoTvPause.setVisible(false)
        binding.tomatoClassicTvPause.setVisible(false)
        binding.tomatoClassicTvStop.setVisible(false)
        runningRealTime = 0L
        // postValue delivers on the main thread later, so observers see the new time after this
        // method returns.
        viewModel?.showTime?.postValue(getCurrentTimeByModel())
        // initTotalRest is in seconds and restRemainTime in milliseconds, so 300 becomes 300,000.
        restRemainTime = initTotalRest * 1000
        MmkvUtils.setTomatoTimingCountdown(false)
        MmkvUtils.setTomatoTimingRestTime(0L)
        MmkvUtils.setTomatoTimingPauseTime(-1L)
        MmkvUtils.setTomatoTimingPauseTimeTotal(0L)
    }
}
