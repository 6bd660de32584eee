package com.syronor.qsg.ui.tomato

import android.media.MediaPlayer
import android.os.Vibrator
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.setVisible

class TomatoFragment : BaseFragment() {
    private var dataBinding: ActivityTomatoFragmentBinding? = null
    private var eventTomatoSecond: Long = 0
    internal var viewModel: TomatoViewModel? = null
    private var event: Event? = null
    private var vibrator: Vibrator? = null
    private var media: MediaPlayer? = null

    @Volatile
    private var initRealTime: Long = 0
    /**
     * 开始番茄钟
     */
    internal fun startTomato() {
        // Set again on every call, including a resume, unlike the persisted start time below.
        initRealTime = TimeUtils.getNowMills()
        viewModel?.state?.value = TomatoStateEnum.STATE_START
        // MediaPlayer.stop() can throw IllegalStateException in some player states. A failure here
        // is only logged, so starting the timer is never blocked by sound cleanup.
        try {
            vibrator?.cancel()
            media?.stop()
            viewModel?.media?.postValue(SharedUtil.getInstance().getInt("TOMATOVOICEINDEX", 0))
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        // Only the first start of a session stamps the start time and event and clears the pause
        // data; a resume finds the flag already set and keeps the saved start.
        if (!MmkvUtils.tomatoTimingCountdown) {
            //第一次打开，那么将时间清零
            MmkvUtils.tomatoTimingCountdown = true
            MmkvUtils.tomatoTimingCountdownTime = TimeUtils.getNowMills()
            // With no event, an empty id is stored rather than null.
            MmkvUtils.tomatoTimingCountdownEvent = event?.eventID ?: ""
            // -1 means "not paused", which the check below treats as no pause because it tests for
            // a value above zero.
            MmkvUtils.tomatoTimingPauseTime = -1
            MmkvUtils.tomatoTimingPauseTimeTotal = 0
        }
        // A pause time above zero means the timer is paused. Its length is added to the total,
        // e.g. paused at 10,000 ms and resumed at 25,000 ms adds 15,000 ms.
        if (MmkvUtils.tomatoTimingPauseTime > 0) {
            //如果暂停了，那么总时长+暂停区间的时长
            MmkvUtils.tomatoTimingPauseTimeTotal += (TimeUtils.getNowMills() - MmkvUtils.tomatoTimingPauseTime)
            // Reset to -1 so the same pause span is never added twice on a later start.
            MmkvUtils.tomatoTimingPauseTime = -1
        }
        dataBinding?.apply {
            setVisible(tomatoIvTitle, false)
            tomatoIvSmallTomatoDefaultRest?.let {
                setVisible(it, false)
            }
            if (TomatoVerticalScreenSkinManager.currentSkinType == 2) {
                tomatoStartGroup?.let {
                    setVisible(it, true)
                }
                tomatoIvSmallTomato.visibility = View.GONE
                tomatoTvVoice.visibility = View.GONE
                tomatoIvVoice.visibility = View.GONE
                flQuasiObjectVoice.visibility = View.VISIBLE
                rlQuasiObject.alpha = 1f
                tvTomatoTime.alpha = 1f
                setVisible(tvTomatoTime, true)
                setVisible(tomatoTvStop, true)
                setVisible(tomatoTvPause, true)
                tvQuasiObjectPauseRemind.visibility = View.GONE
                // The ruler shows only when the model value is exactly 0. A missing viewModel or
                // null model hides it.
                val show = viewModel != null && viewModel?.model?.value != null &&
                        viewModel?.model?.value == 0
                if (show) {
                    showQuasiObjectRuler()
                } else {
                    hideQuasiObjectRuler()
                }
            } else if (TomatoVerticalScreenSkinManager.currentSkinType == 3) {
                tomatoStartGroup?.let {
                    setVisible(it, false)
                }
                tomatoIvSmallTomato.visibility = View.GONE
                tomatoTvVoice.visibility = View.GONE
                tomatoIvVoice.visibility = View.GONE
                flQuasiObjectVoice.visibility = View.GONE
                setVisible(tvTomatoTime, false)
                llCartoonStart.visibility = View.VISIBLE
                llCartoonNostart.visibility = View.GONE
                tvCartoonTomatoTime.visibility = View.VISIBLE
                llCartoonNostart.visibility = View.GONE
                tvCartoonTomatoTime.visibility = View.VISIBLE
                llCartoonMature.visibility = View.GONE
                ivCartoonExitRelax.visibility = View.GONE
                ivCartoonPause.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_pause)
                setVisible(tomatoTvStop, false)
                setVisible(tomatoTvPause, false)
                tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt())
                circularScale.updateProgressColor(ThemeManager.getCurrentThemeColor().toInt())
            } else {
                // Skin 1 uses its own classic stop and pause buttons, so the shared ones are
                // hidden. Other skins do the reverse.
                if (TomatoVerticalScreenSkinManager.currentSkinType == 1) {
                    setVisible(tomatoTvStop, false)
                    setVisible(tomatoTvPause, false)
                    setVisible(tomatoClassicTvPause, true)
                    setVisible(tomatoClassicTvStop, true)
                    tomatoClassicTvPause.setTextColor(ThemeManager.getCurrentThemeColor().toInt())
                } else {
                    setVisible(tomatoTvStop, true)
                    setVisible(tomatoTvPause, true)
                    setVisible(tomatoClassicTvPause, false)
                    setVisible(tomatoClassicTvStop, false)
                }
                tomatoStartGroup?.let {
                    setVisible(it, true)
                }
                setVisible(tvTomatoTime, true)
                tomatoIvSmallTomato.visibility = View.VISIBLE
                tomatoTvVoice.visibility = View.VISIBLE
                tomatoIvVoice.visibility = View.VISIBLE
                flQuasiObjectVoice.visibility = View.GONE
                rlQuasiObject.alpha = 1f
                tvTomatoTime.alpha = 1f
            }
        }
        // These run for every skin, after the skin-specific branch, so pause and mature reminders
        // never stay visible once the timer starts.
        dataBinding?.tvCartoonPauseRemind?.visibility = View.GONE
        dataBinding?.tvCartoonMatureRemind?.visibility = View.GONE
        dataBinding?.tomatoPauseGroup?.let {
            setVisible(it, false)
        }
        dataBinding?.let {
            hideTab()
            setVisible(it.tomatoIvClose, false)
            setVisible(it.llHeaderRightContainer, false)
            setVisible(it.tomatoTvRecord, false)
            it.tomatoTvStart.visibility = View.GONE
            it.tomatoClassicTvStart.visibility = View.GONE
            it.tomatoTvPause.text = getAppString(R.string.stop)
            it.tomatoClassicTvPause.text = getAppString(R.string.stop)
            updatePauseBtnBgAndTextColor(true)
            if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                it.tomatoBg.background = TomatoVerticalScreenSkinManager.defaultSkinNormalBg
                refreshStatusBar(ThemeManager.getCurrentThemeColor().toInt())
                it.tomatoCircleProgress.state = 0
            } else if (TomatoVerticalScreenSkinManager.currentSkinType == 1) {
                dataBinding?.classicMimicryView?.setTimeStatus(1)
                val tomatoTime = viewModel != null && viewModel?.model?.value != null &&
                        viewModel?.model?.value == 0
                if (tomatoTime) {
                    it.classicMimicryView.timeType = 0
                    // eventTomatoSecond is in milliseconds and the view takes seconds, e.g.
                    // 1,500,000 ms gives a maximum of 1500.
                    it.classicMimicryView.setMaxProgress((eventTomatoSecond / 1000).toInt())
                } else {
                    it.classicMimicryView.timeType = 1
                    // In any mode other than 0 the maximum is fixed at one hour, 3600 seconds.
                    it.classicMimicryView.setMaxProgress((60 * 60))
                }
                it.classicMimicryView.setColorNoInvalidate(ThemeManager.getCurrentThemeColor().toInt())
                it.classicMimicryView.updateBitmapNoInvalidate(ThemeManager.getCurrentThemeColor().toInt())
            } else if (TomatoVerticalScreenSkinManager.currentSkinType == 2) {
                dataBinding?.rulerView?.setTimeStatus(1)
                val tomatoTime = viewModel != null && viewModel?.model?.value != null &&
                        viewModel?.model?.value == 0
                if (tomatoTime) {
                    // Same mode rule as the classic skin: 0 when the model is 0, otherwise 1.
                    dataBinding?.rulerView?.setTimeType((0))
                } else {
                    dataBinding?.rulerView?.setTimeType((1))
                }
            }
        }
    }
}
