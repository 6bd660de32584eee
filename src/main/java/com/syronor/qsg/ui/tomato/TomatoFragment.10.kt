package com.syronor.qsg.ui.tomato

import android.os.Vibrator
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.umeng.UMEvents

class TomatoFragment : BaseFragment() {

    private var event: Event? = null

    //    实际运行时长（毫秒）
    @Volatile
    private var runningRealTime: Long = 0

    private var vibrator: Vibrator? = null
    internal var viewModel: TomatoViewModel? = null

    //   停止番茄钟
    private fun stopTomato() {
        // Captured before switching to STOP so that choosing "continue timing" in either dialog
        // restores exactly this state.
        val oldTomatoStat = viewModel?.state?.value
        viewModel?.state?.value = TomatoStateEnum.STATE_STOP

        // A pause time is only written when the stored value is negative, so an earlier pause time
        // is kept.
        if (MmkvUtils.getTomatoTimingPauseTime() < 0) {
            MmkvUtils.setTomatoTimingPauseTime(TimeUtils.getNowMills())
        }
        try {
            // A failing vibrator cancel is only logged, so stopping still goes on.
            vibrator?.cancel()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        val ctx = context
        // 60000 ms is one minute; shorter runs can only be continued or abandoned, never saved.
        if (runningRealTime < 60000) {
            //计时时间小于60秒就弹出提示放弃的dialog
            ctx?.let {
                // If the fragment has no context, no dialog appears and the state stays STOP.
                DialogHelper.longTitleBottomDialog(it,
                    getAppString(R.string.msg_tomato_abondon_remind),
                    getAppString(R.string.continue_timing),
                    mutableListOf(getAppString(R.string.sure_abandon)),
                    //继续计时 恢复之前的状态
                    { viewModel?.state?.value = oldTomatoStat },
                    { which ->
                        run {
                            // Index 0 is the only choice, the single "sure abandon" entry.
                            if (which == 0) {
                                //确定放弃
                                restoreView()
                                event?.let { event ->
                                    //计时放弃事件 放弃类型在name位置表示 :1下课/2中断
                                    val timeType =
                                        if (viewModel?.model?.value == 0) 2 else 1
                                    UMEvents.addTomatoUseInfo(2, timeType,
                                        getCurrentTimeByModel() / 1000,
                                        event.title)
                                }
                                // A run under a minute always reports 0 here instead of its
                                // elapsed time.
                                UMEvents.pomodoro(3, 0, event?.title ?: "")
                                //计时依旧没完成 点击【放弃计时】 2,中断
                                UMEvents.pomodoro(4, 2, event?.title ?: "")
                            }
                        }
                    })
            }

        } else {
            if (viewModel?.model?.value == 0) {
                //倒数模式
                ctx?.let {
                    DialogHelper.longTitleBottomDialog(it,
                        getAppString(R.string.msg_confirm_abandon_not_over_yet_pomodoro),
                        getAppString(R.string.continue_timing),
                        mutableListOf(getAppString(R.string.msg_tomato_finish_early),
                            getAppString(R.string.sure_abandon)),
                        //继续计时 恢复之前的状态
                        { viewModel?.state?.value = oldTomatoStat },
                        {
                            run {
                                // The indexes follow the list order: 0 finishes early, 1 abandons.
                                when (it) {
//                                    立即完成
                                    0 -> {
                                        // saveTomato comes before restoreView, and only this
                                        // branch saves the session.
                                        saveTomato()
                                        restoreView()
                                        event?.let { event ->
                                            //计时放弃事件 放弃类型在name位置表示 :1下课/2中断
                                            val timeType =
                                                if (viewModel?.model?.value == 0) 2 else 1
                                            UMEvents.addTomatoUseInfo(2, timeType,
                                                getCurrentTimeByModel() / 1000,
                                                event.title)
                                        }

                                        // Same value as in addTomatoUseInfo, but divided by 60000
                                        // instead of 1000.
                                        UMEvents.pomodoro(3,
                                            getCurrentTimeByModel() / 60000,
                                            event?.title ?: "")
//                               番茄完成
                                        UMEvents.pomodoro(4, 1, event?.title ?: "")
                                    }
//                                    直接放弃
                                    1 -> {
                                        restoreView()
                                        event?.let { event ->
                                            //计时放弃事件 放弃类型在name位置表示 :1下课/2中断
                                            val timeType =
                                                if (viewModel?.model?.value == 0) 2 else 1
                                            UMEvents.addTomatoUseInfo(2, timeType,
                                                getCurrentTimeByModel() / 1000,
                                                event.title)
                                        }
                                        UMEvents.pomodoro(3,
                                            getCurrentTimeByModel() / 60000,
                                            event?.title ?: "")
                                        UMEvents.pomodoro(4, 2, event?.title ?: "")
                                    }
                                }
                            }
                        })
                }
//                正计时 默认弹出完成dialog
            } else {
                // Count-up runs over a minute are always reported as completed (4, 1) before the
                // finish dialog is shown.
                UMEvents.pomodoro(3, getCurrentTimeByModel() / 60000, event?.title ?: "")
                UMEvents.pomodoro(4, 1, event?.title ?: "")
                finishTomatoDialog()
            }
        }
    }

}
