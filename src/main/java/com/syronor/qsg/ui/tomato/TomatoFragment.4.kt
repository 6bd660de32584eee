package com.syronor.qsg.ui.tomato

import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.NotificationUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.toDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// This file holds one section of the TomatoFragment class: its setup and teardown code.
// The members below belong to other sections of the class, and this section calls them:
//   private fun checkResetTheme()
//   internal fun isRunInMainActivity(): Boolean
//   private fun isRunInMoreFunctionActivity(): Boolean
//   private fun initClick()
//   private fun initObserve()
//   private fun initRunningState()
//   internal fun initViewData()
//   private fun refreshStatusBar(color: Int)
//   private fun startTimer()
//   private fun getTomatoRestTime(): Long
//   private fun guide()
class TomatoFragment:BaseFragment() {
    companion object {
        const val TOMATOVOICEINDEX = "TOMATOVOICEINDEX"
    }

    internal var viewModel: TomatoViewModel? = null
    @Volatile
    private var initRealTime:Long = 0
    @Volatile
    private var runningRealTime:Long = 0
    private var media: MediaPlayer? = null
    private var voices: MutableList<String> = mutableListOf()
    private var vibrator: Vibrator? = null
    private var event: Event? = null
    private var eventTomatoSecond: Long= 0
    private var initTotalRest: Long= 300 // second
    private var restRemainTime: Long = 0 // milliseconds
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val mHandler = Handler(Looper.getMainLooper())
    private var dataBinding: ActivityTomatoFragmentBinding? = null

    private fun destroyTomato() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            context?.let {
                NotificationUtils().tomatoRunningCancel(it)
            }
        }
        // A cancelled scope starts no new coroutines, so the setup launched in initTomato cannot
        // run again on this instance.
        mainScope.cancel()
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null)
        // MediaPlayer.stop throws IllegalStateException when the player is in a state that cannot
        // stop. If it throws here, vibrator.cancel is skipped.
        try {
            media?.stop()
            vibrator?.cancel()
        }catch (e: Exception){
            LogUtils.e(e)
        }
    }

    fun updateEvent(event: Event){
        this.event = event
    }

    private fun initTomato() {
        checkResetTheme()
        showSkinGuideIfNeed()
        MmkvUtils.setTomatoIsMainTab(isRunInMainActivity())
        MmkvUtils.setTomatoIsMoreFunctionTab(isRunInMoreFunctionActivity())
        viewModel?.model?.value = MmkvUtils.getTomatoTimingModel()
        viewModel?.state?.value = TomatoStateEnum.STATE_NULL
        initRealTime = TimeUtils.getNowMills()
        runningRealTime = 0
        eventTomatoSecond = 0
        // These are the default 300 seconds of rest, used until initParameter replaces them with
        // getTomatoRestTime().
        initTotalRest = 300
        restRemainTime = 0
        // load the task in the background, then set up the screen on the main thread
        mainScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                viewModel?.initTomatoTask(this@TomatoFragment)
            }
            // This runs only after the background task load finishes, back on the main thread.
            // initParameter must come before initView, because initView reads initTotalRest.
            initParameter()
            initView()
            initClick()
            initObserve()
            initRunningState()
            initViewData()
            startTimer()
            guide()
        }
    }

    private fun showSkinGuideIfNeed() {
        // The flag is saved before the guide is shown, so the guide appears at most once. It hides
        // itself after 5000 ms.
        if (!MmkvUtils.getTomatoVerticalScreenSkinGuide()){
            MmkvUtils.setTomatoVerticalScreenSkinGuide(true)
            dataBinding?.apply {
                flTomatoVerticalSkinGuide.isVisible = true
                flTomatoVerticalSkinGuide.postDelayed({
                    flTomatoVerticalSkinGuide.isVisible = false
                }, 5000)
            }
        }
    }

    internal fun initParameter() {
        // The event value is multiplied by 60 000, so eventTomatoSecond holds milliseconds; with
        // no event, 25 gives 1 500 000 ms.
        eventTomatoSecond =  (event?.tomatoSecond?:25) * 60 * 1000L
        initTotalRest = getTomatoRestTime()
    }

    private fun initView() {
        dataBinding?.apply {
            if (TomatoVerticalScreenSkinManager.isDefaultSkin) {
                tomatoBg.background = TomatoVerticalScreenSkinManager.defaultSkinNormalBg
                refreshStatusBar(ThemeManager.getCurrentThemeColor().toInt())
            }
            tomatoTvTitle.text = event?.title
            tomatoIvTitle.setVisible(isRunInMainActivity() || isRunInMoreFunctionActivity())
            val voiceSettingStrings: Array<String> = StringUtils.getStringArray(R.array.tomato_voice)
            voices.addAll(StringUtils.getStringArray(R.array.tomato_voice_raw))
            val voiceSettingIndex = SharedUtil.getInstance().getInt(TOMATOVOICEINDEX, 0)
            // Index 0 means muted. Only a non-zero choice is passed to the view model.
            if (voiceSettingIndex != 0) {
                tomatoIvVoice.setImageDrawable(R.drawable.tomato_voice_play_ic.toDrawable())
                ivQuasiObjectVoice.setImageResource(R.drawable.iv_tomato_vertical_skin_quasiobject_voice_play)
                ivCartoonVoice.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_voice_play)
                viewModel?.media?.value = voiceSettingIndex
            } else {
                tomatoIvVoice.setImageDrawable(R.drawable.mute_ic.toDrawable())
                ivCartoonVoice.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_voice_abondon)
                ivQuasiObjectVoice.setImageResource(R.drawable.iv_tomato_vertical_skin_quasiobject_voice_abandon)
            }
            // An index past the end of the array falls back to the "none" label.
            tomatoTvVoice.text = voiceSettingStrings.getOrNull(voiceSettingIndex)
                    ?: getAppString(R.string.msg_tomato_voice_none)
            vibrator = context?.let { ContextCompat.getSystemService(it, Vibrator::class.java) }
            // initTotalRest is in seconds and restRemainTime is in milliseconds, so 300 s becomes
            // 300 000 ms.
            restRemainTime = initTotalRest * 1000
            tomatoIvClose.setVisible(!isRunInMainActivity())
        }
    }
}
