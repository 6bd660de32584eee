package com.syronor.qsg.ui.tomato

import android.os.Build
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.appwidget.tomato.TimerForegroundService
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.NotificationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 番茄钟Fragment
 */
class TomatoFragment : BaseFragment() {

    private var dataBinding: ActivityTomatoFragmentBinding? = null

    //番茄钟时长-弹窗选择时长
    private var eventTomatoSecond = 1800000L

    //总休息时间
    private var initTotalRest = 60000L

    /**
     *初始值,用来计算运行时间
     */
    @Volatile
    private var initRealTime = 0L

    /**
     *番茄钟运行的时间
     */
    @Volatile
    private var runningRealTime = 0L

    /**
     *休息剩余的时间
     */
    private var restRemainTime: Long = 60000L

    /**
     *哪个番茄钟
     */
    private var viewModel: TomatoViewModel? = null

    private val mainScope: CoroutineScope = MainScope()

    private var realStartTimeByClickTomatoButton: Long = 0L

    /**
     * Texts longer than 5 characters (hours shown as well as minutes and seconds) get the smaller
     * size, on the default skin and skin type 1 only.
     */
    private fun updateTvTimeSizeIfNeed() {
        dataBinding?.apply {
            if (TomatoVerticalScreenSkinManager.isDefaultSkin || TomatoVerticalScreenSkinManager.currentSkinType == 1) {

                val tempText = tvTomatoTime.text.toString()
                if (tempText.length > 5) {
                    tvTomatoTime.textSize = 45f
                } else {
                    tvTomatoTime.textSize = 55f
                }
            } else {
                tvTomatoTime.textSize = 55f
            }
        }
    }

    // 初始化运行状态
    private fun initRunningState() {
        if (MmkvUtils.getTomatoTimingCountdown()) {
            dataBinding?.classicMimicryView?.setTimeStatus(1)
            dataBinding?.rulerView?.setTimeStatus(1)
            var tempTimingCountdownTime =
                TimeUtils.getNowMills() - MmkvUtils.getTomatoTimingCountdownTime()
            // Running time is the time since start minus all pauses. An ongoing pause (pause time
            // > 0) also counts up to now. Example: started 10 min ago, paused 3 min ago, earlier
            // pauses 2 min: 10 - 3 - 2 = 5 min.
            if (MmkvUtils.getTomatoTimingPauseTimeTotal() > 0 || MmkvUtils.getTomatoTimingPauseTime() > 0) {
                val tempTime1 = TimeUtils.getNowMills() - MmkvUtils.getTomatoTimingPauseTime()
                tempTimingCountdownTime -= if (MmkvUtils.getTomatoTimingPauseTime() > 0) {
                    tempTime1 + MmkvUtils.getTomatoTimingPauseTimeTotal()
                } else {
                    MmkvUtils.getTomatoTimingPauseTimeTotal()
                }
            }
            runningRealTime = tempTimingCountdownTime
            // Model 1 counts up from runningRealTime; other models count down from
            // eventTomatoSecond.
            if (viewModel?.model?.value == 1) {
                if (MmkvUtils.getTomatoTimingPauseTime() > 0) {
                    viewModel?.state?.value = TomatoStateEnum.STATE_PAUSE
                    pauseTomato(true)
                } else {
                    startTomato()
                    realStartTimeByClickTomatoButton = System.currentTimeMillis()
                    if (MmkvUtils.tomatoLandscape) { //横屏
                        gotoTomatoLandscapeActivity()
                    }
                }

            } else {
                // If the stored countdown already reached its full length while away, it moves
                // straight on to rest when a rest time is stored, and finishes otherwise.
                if (tempTimingCountdownTime >= eventTomatoSecond) {
                    //倒计时完成
                    if (MmkvUtils.getTomatoTimingRestTime() > 0) {
                        restTomato()
                        if (MmkvUtils.tomatoLandscape) { //横屏
                            gotoTomatoLandscapeActivity()
                        }
                    } else {
                        finishTomato(false)
                    }
                } else {
                    if (MmkvUtils.getTomatoTimingPauseTime() > 0) {
                        viewModel?.state?.value = TomatoStateEnum.STATE_PAUSE
                        pauseTomato(true)
                    } else {
                        startTomato()
                        if (MmkvUtils.tomatoLandscape) { //横屏
                            gotoTomatoLandscapeActivity()
                        }
                    }
                }
            }
        } else {
            dataBinding?.classicMimicryView?.setTimeStatus(0)
            dataBinding?.rulerView?.setTimeStatus(0)
            updateSettingProgress()
            restoreView()
        }
    }

    fun initViewData() {
        viewModel?.showTime?.postValue(getCurrentTimeByModel())
    }

    private fun updateTime() {
        // Each tick adds only the slice since the previous tick. In states other than start and
        // rest that slice is dropped, so paused time never accumulates.
        val intervalTime = TimeUtils.getNowMills() - initRealTime
        when (viewModel?.state?.value) {
            TomatoStateEnum.STATE_START -> {
                updateStateStart(intervalTime)

            }
            TomatoStateEnum.STATE_REST -> {
                updateStateRest(intervalTime)

            }
            else -> {

            }
        }
        // This must be reset after the update, or the next interval would be measured from the
        // wrong point.
        initRealTime = TimeUtils.getNowMills()
    }

    private fun updateStateStart(intervalTime: Long) {
        runningRealTime += intervalTime
        // View and notification work runs on the main dispatcher, since this tick may come from
        // another thread.
        mainScope.launch {
            context?.let {
                // No notification is posted here while the foreground service shows its own.
                if (!TimerForegroundService.mShowNotification) {
                    NotificationUtils().tomatoRunningNotification(
                        it,
                        getCurrentTimeByModel() / 1000L
                    )
                }
            }
            if (viewModel?.model?.value == 1) {
                if (TomatoVerticalScreenSkinManager.isDefaultSkin) {
                    dataBinding?.apply {
                        // Counting up, the ring shows progress within the current minute. Example:
                        // 90000 ms gives 90 s % 60 = 30, so 50%.
                        tomatoCircleProgress?.setProgress((runningRealTime / 1000 % 60) / 60f * 100)
                    }
                } else {
                    if (TomatoVerticalScreenSkinManager.currentSkinType == 1) {
                        dataBinding?.apply {
                            classicMimicryView?.setProgress((runningRealTime / 1000).toInt())
                        }
                    } else if (TomatoVerticalScreenSkinManager.currentSkinType == 2) {
                        dataBinding?.apply {
                            rulerView?.setProgress((runningRealTime / 1000 / 60).toInt())
                        }
                    } else {
                        dataBinding?.apply {
                            circularScale?.setProgress(((runningRealTime / 1000) % 60).toInt())
                        }
                    }
                }
                viewModel?.showTime?.postValue(runningRealTime)
            } else {
                val showTime = eventTomatoSecond - runningRealTime
                if (showTime > 0) {
                    if (TomatoVerticalScreenSkinManager.isDefaultSkin) {
                        dataBinding?.apply {
                            // The integer division happens before toFloat. Example: 900000 * 100 /
                            // 1800000 = 50.
                            tomatoCircleProgress?.setProgress(((runningRealTime * 100) / eventTomatoSecond).toFloat())
                        }
                    } else {
                        if (TomatoVerticalScreenSkinManager.currentSkinType == 1) {
                            dataBinding?.apply {
                                classicMimicryView?.setProgress((showTime / 1000).toInt())
                            }
                        } else if (TomatoVerticalScreenSkinManager.currentSkinType == 2) {
                            dataBinding?.apply {
                                rulerView?.setProgress((showTime / 1000 / 60).toInt())
                            }
                        } else {
                            dataBinding?.apply {
                                circularScale?.setProgress(
                                    (60 - (showTime / 1000 % 60)).toInt()
                                )
                            }
                        }
                    }

                    viewModel?.showTime?.postValue(showTime)
                } else {
                    finishTomato()
                    refreshTomatoAppWidget()
                }
            }
        }
    }

    private fun updateStateRest(intervalTime: Long) {
        // Rest ends only once this drops below zero, so a remaining time of exactly 0 still shows
        // for one tick.
        restRemainTime -= intervalTime
        mainScope.launch {
            if (restRemainTime < 0) {
                playMediaAndVibrator()
                saveTomato()
                restoreView(false)
                // Notification failures are only logged, so the widget refresh below still runs.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context?.let {
                            NotificationUtils().tomatoRunningCancel(it)
                        }
                    }
                    var bg = false
                    if (activity is BaseActivity) {
                        // bg holds the isAppOnForeground result. The finish notification is posted
                        // only when that is false, or when the activity is not a BaseActivity.
                        bg = (activity as BaseActivity).isAppOnForeground()
                    }
                    if (!bg) {
                        context?.let {
                            NotificationUtils().tomatoNotification(it, true)
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
                refreshTomatoAppWidget()
            } else {
                viewModel?.showTime?.postValue(restRemainTime)

                if (TomatoVerticalScreenSkinManager.isDefaultSkin) {
                    dataBinding?.apply {
                        // Rest progress is the elapsed share of the total rest. Example: 60000
                        // total with 15000 left gives 75%.
                        tomatoCircleProgress?.setProgress(
                            ((initTotalRest - restRemainTime).toFloat() / initTotalRest) * 100
                        )
                    }
                } else {
                    if (TomatoVerticalScreenSkinManager.currentSkinType == 1) {
                        dataBinding?.apply {
                            classicMimicryView?.setProgress(
                                (restRemainTime / 1000).toInt()
                            )
                        }
                    } else if (TomatoVerticalScreenSkinManager.currentSkinType == 2) {
                        dataBinding?.apply {
                            rulerView?.setProgress(
                                (restRemainTime / 1000 / 60).toInt()
                            )
                        }
                    } else {
                        dataBinding?.apply {
                            circularScale?.setProgress(
                                (60 - (restRemainTime / 1000 % 60)).toInt()
                            )
                        }
                    }
                }
                context?.let {
                    if (!TimerForegroundService.mShowNotification) {
                        NotificationUtils().tomatoRunningNotification(
                            it,
                            restRemainTime / 1000,
                            true
                        )
                    }
                }
            }
        }
    }
}
