package com.syronor.qsg.ui.tomato

import android.media.MediaPlayer
import android.os.Vibrator
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.setVisible

class TomatoFragment : BaseFragment() {

    private var dataBinding: ActivityTomatoFragmentBinding? = null

    var viewModel: TomatoViewModel? = null

    /** 剩余休息时间, 单位毫秒 */
    private var restRemainTime: Long = 0

    /** 手机震动 */
    private var vibrator: Vibrator? = null

    /** 播放声音 */
    private var media: MediaPlayer? = null

    @Volatile
    private var initRealTime: Long = 0

    /** 休息总时长, 单位秒 */
    private var initTotalRest: Long = 0


    /**
     * 进入休息阶段
     */
    private fun restTomato() {
        // Marks when this rest phase began.
        initRealTime = TimeUtils.getNowMills()
        viewModel?.state?.value = TomatoStateEnum.STATE_REST
        // Stops vibration and sound left over from the focus phase. Errors are only logged, so the
        // switch to rest still happens.
        try {
            vibrator?.cancel()
            if (media != null) {
                media?.stop()
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        dataBinding?.tomatoStartGroup?.setVisible(false)
        dataBinding?.tomatoPauseGroup?.setVisible(false)
        dataBinding?.tomatoFinishGroup?.setVisible(false)
        dataBinding?.llDefaultMatureRemind?.visibility = View.GONE
        dataBinding?.tomatoTvFinish?.visibility = View.GONE
        dataBinding?.tomatoIvTitle?.setVisible(false)
        dataBinding?.tomatoClassicTvFinish1?.setVisible(false)
        dataBinding?.tomatoClassicTvFinish2?.setVisible(false)
        //更新跳过休息按钮和文字颜色
        updateSkipRelaxBtnAndTextColor()

        dataBinding?.let { binding ->
            var isDefaultSkin = TomatoVerticalScreenSkinManager.isDefaultSkin()
            var isClassicSkin = TomatoVerticalScreenSkinManager.currentSkinType == 1
            var isQuasiObjectSkin = TomatoVerticalScreenSkinManager.currentSkinType == 2
            // The default skin is checked first, so its branch wins regardless of the skin type
            // value.
            if (isDefaultSkin) {
                binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinRestBg()
                //刷新状态栏颜色
                var color  = TomatoVerticalScreenSkinManager.getDefaultSkinRestColor()
                refreshStatusBar(color)
                binding.tomatoCircleProgress.setState(3)
                dataBinding?.tomatoRestGroup?.setVisible(true)
                binding.tomatoIvSmallTomatoDefaultRest.setVisible(true)
                binding.tomatoTvRestSkip.setVisible(true)
                binding.tomatoClassicTvRestSkip.setVisible(false)
            } else if (isClassicSkin){
                binding.classicMimicryView.setColor(TomatoVerticalScreenSkinManager.getDefaultSkinRestColor())
                // Max progress is in seconds and is set to full, so the bar empties as the rest
                // counts down.
                binding.classicMimicryView.setMaxProgress(initTotalRest.toInt())
                binding.classicMimicryView.setProgress(binding.classicMimicryView.getMaxProgress())
                binding.classicMimicryView.updateBitmap(TomatoVerticalScreenSkinManager.getDefaultSkinRestColor())
                dataBinding?.tomatoRestGroup?.setVisible(true)
                binding.tomatoIvSmallTomatoDefaultRest.setVisible(false)
                binding.tomatoTvRestSkip.setVisible(false)
                binding.tomatoClassicTvRestSkip.setVisible(true)
                binding.tomatoClassicTvRestSkip.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinRestColor())
            }else if(isQuasiObjectSkin){
                dataBinding?.tomatoRestGroup?.setVisible(true)
                binding.tomatoTvRest.visibility = View.GONE
                //设置标尺初始进度
                binding.rulerView.setProgress((initTotalRest / 60).toInt())//标尺单位是分钟
                binding.tvQuasiObjectPauseRemind.visibility = View.GONE
                binding.tomatoIvSmallTomatoDefaultRest.setVisible(false)
                if(viewModel?.model?.value == 0){
                    showQuasiObjectRuler()
                }else{
                    hideQuasiObjectRuler()
                }

            }else {
                binding.circularScale.updateProgressColor(ThemeManager.getCurrentThemeColor().toInt())
                binding.circularScale.setProgress(0)
                dataBinding?.tomatoRestGroup?.setVisible(false)
                binding.llCartoonNostart.visibility =View.GONE
                binding.llCartoonStart.visibility = View.GONE
                binding.llCartoonMature.visibility = View.GONE
                binding.ivCartoonExitRelax.visibility =  View.VISIBLE
                binding.tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt())
                binding.tomatoIvSmallTomatoDefaultRest.setVisible(false)
            }
            hideTab()
            dataBinding?.tvCartoonPauseRemind?.visibility = View.GONE
            binding.tomatoIvClose.setVisible(false)
            binding.llHeaderRightContainer.setVisible(false)
            binding.tomatoTvRecord.setVisible(false)
            binding.tomatoTvStart.setVisible(false)
            binding.tomatoIvVoice.setVisible(false)
            binding.flQuasiObjectVoice.visibility = View.GONE
            binding.tomatoTvVoice.setVisible(false)
            binding.tomatoIvSmallTomato.setVisible(false)
        }
        dataBinding?.tvCartoonMatureRemind?.visibility =View.GONE
        // Total rest is stored in seconds and the countdown runs in milliseconds, so 300 s gives
        // 300000 ms.
        restRemainTime = initTotalRest * 1000

        // A saved rest start time means this rest was already running, so the time elapsed since
        // then is subtracted. For example, 300000 ms minus 120000 ms already elapsed leaves 180000
        // ms.
        if (MmkvUtils.tomatoTimingRestTime > 0) {
            restRemainTime -= (TimeUtils.getNowMills() - MmkvUtils.tomatoTimingRestTime)
        } else {
            //记录休息开始的时间
            MmkvUtils.tomatoTimingRestTime = TimeUtils.getNowMills()
        }

        // If the rest ran out while away, the tomato is saved and the view restored instead of
        // starting a countdown.
        if (restRemainTime <= 0){
            //休息时间已用完，保存番茄记录并恢复界面
            saveTomato()
            restoreView()
        }else{
            // postValue delivers the first remaining time asynchronously on the main thread.
            viewModel?.showTime?.postValue(restRemainTime)
            if(TomatoVerticalScreenSkinManager.currentSkinType == 3){
                dataBinding?.tvTomatoTime?.setVisible(false)
                dataBinding?.tvCartoonTomatoTime?.visibility = View.VISIBLE
            }else{
                dataBinding?.tvTomatoTime?.setVisible(true)
                dataBinding?.tvCartoonTomatoTime?.visibility = View.GONE
            }

        }
    }


}
