package com.syronor.qsg.ui.tomato

import android.app.Activity
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.NotificationUtils
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.dialog.NotificationTipTomatoDialog

class TomatoFragment : BaseFragment() {

    companion object {
        // 全局共享的番茄钟事件
        var globalEvent: Event? = null

        // 是否从横屏界面升级会员
        var upgradeVipFromLandscape: Boolean = false
    }

    private var dataBinding: ActivityTomatoFragmentBinding? = null
    private var media: MediaPlayer? = null
    private var viewModel: TomatoViewModel? = null
    private var event: Event? = null

    /**
     * 完成番茄钟
     */
    private fun finishTomato(isRemindMature: Boolean) {
        // The finish state is set before the dialog, sound and notifications, so observers of the
        // state see the finish first.
        viewModel?.state?.value = TomatoStateEnum.STATE_FINISH
        context?.let {
            NotificationTipTomatoDialog.showNotificationTipTomatoDialog(
                it as Activity, parentFragmentManager
            )
        }
        // A failure in sound or vibration is only logged, so the notifications and the finished
        // screen still follow.
        try {
            playMediaAndVibrator(isRemindMature)
            media?.stop()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        // Notification errors are caught separately, so the screen below is always updated even if
        // notifying throws.
        try {
            // The running notification is cancelled only on Android 8.0 (API 26) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.let { NotificationUtils().tomatoRunningCancel(it) }
            }

            // 应用不在前台时发送完成通知
            if (activity !is BaseActivity || (activity as BaseActivity).isAppOnForeground.not()) {
                context?.let { NotificationUtils().tomatoNotification(it, false) }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        // Event 3 carries the focus seconds and is skipped when tomatoSecond is null. Event 4
        // always reports one finished tomato. A null title is sent as an empty string.
        event?.tomatoSecond?.let { tomatoSecond ->
            UMEvents.pomodoro(
                3, tomatoSecond, event?.title.orEmpty()
            )
        }
        UMEvents.pomodoro(
            4, 1, event?.title.orEmpty()
        )

        dataBinding?.run {
            tomatoIvTitle.setVisible(false)
            tomatoStartGroup.setVisible(false)
            tomatoIvSmallTomatoDefaultRest.setVisible(false)
            hideTab()
            tomatoIvClose.setVisible(false)
            llHeaderRightContainer.setVisible(false)
            tomatoTvRecord.setVisible(false)
            tomatoTvStart.setVisible(false)


            tvCartoonTomatoTime.visibility = View.GONE
            tvTomatoTime.setVisible(false)
            // The cartoon finish reminder is shown only for skin type 3.
            if (TomatoVerticalScreenSkinManager.currentSkinType == 3) {
                tvCartoonMatureRemind.visibility = View.VISIBLE
            } else {
                tvCartoonMatureRemind.visibility = View.GONE
            }

            //定义默认皮肤结束界面显示
            if (TomatoVerticalScreenSkinManager.isDefaultSkin) {
                tomatoCircleProgress.setProgress(100f)
                tomatoCircleProgress.setState(2)
                tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinMatureBg()

                refreshStatusBar(TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor())
                tomatoFinishGroup.setVisible(true)
                llDefaultMatureRemind.visibility = View.VISIBLE
                tomatoTvFinish.visibility = View.GONE

                tomatoClassicTvFinish1.setVisible(false)
                tomatoClassicTvFinish2.setVisible(false)
                tomatoTvFinish1.setVisible(true)
                tomatoTvFinish2.setVisible(true)
            } else if (TomatoVerticalScreenSkinManager.currentSkinType == 1) {
                classicMimicryView.setColor(
                    TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor()
                )
                // Setting progress to its maximum of 100 draws a full dial on the classic skin.
                classicMimicryView.maxProgress = 100
                classicMimicryView.progress = classicMimicryView.maxProgress
                //模拟时钟结束，滚轮结束，更新bitmap颜色
                classicMimicryView.updateBitmap(TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor())

                tomatoFinishGroup.setVisible(true)
                llDefaultMatureRemind.visibility = View.GONE
                tomatoTvFinish.visibility = View.VISIBLE
                tomatoClassicTvFinish1.setVisible(true)
                tomatoClassicTvFinish2.setVisible(true)
                tomatoTvFinish1.setVisible(false)
                tomatoTvFinish2.setVisible(false)
                tomatoClassicTvFinish1.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor())
            } else if (TomatoVerticalScreenSkinManager.currentSkinType == 2) {
                tomatoFinishGroup.setVisible(true)
                llDefaultMatureRemind.visibility = View.GONE
                tomatoTvFinish.visibility = View.VISIBLE
                tvQuasiObjectPauseRemind.visibility = View.GONE
                hideQuasiObjectRuler()
            } else {
                llCartoonNostart.visibility = View.GONE
                llCartoonStart.visibility = View.GONE
                llCartoonMature.visibility = View.VISIBLE //卡通类型

                ivCartoonExitRelax.visibility = View.GONE
                tomatoFinishGroup.setVisible(false)
                llDefaultMatureRemind.visibility = View.GONE
                tomatoTvFinish.visibility = View.GONE
                circularScale.apply {
                    updateProgressColor(ThemeManager.getCurrentThemeColor().toInt()) // 设置进度颜色
                    setProgress(60) // 设置当前进度
                    tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt()) // 设置底下时间文字颜色

                }
            }

            // This runs after the branches so the start-rest button matches the skin shown at
            // finish.
            updateStartRelaxBtnBgAndTextColor()
            tomatoTvPause.setVisible(false)
            tomatoTvStop.setVisible(false)
            tomatoClassicTvPause.setVisible(false)
            tomatoClassicTvStop.setVisible(false)

        }

        // This is hidden for every skin, not only the cartoon one.
        dataBinding?.tvCartoonPauseRemind?.visibility = View.GONE

        // When auto rest is on, rest starts 1000 ms after finishing, once the finished screen has
        // been laid out.
        if (MmkvUtils.getSettingTomatoRestAuto()) {
            postDelay({
                restTomato()
            }, 1000L)
        }

    }

    // 根据主题色更新开始休息按钮的背景和文字颜色
    private fun updateStartRelaxBtnBgAndTextColor() {
        dataBinding?.run {
            // Only types 0, 1 and 2 are handled. Any other type leaves the button's current
            // background and text colour unchanged.
            when (TomatoVerticalScreenSkinManager.currentSkinType) {
                0 -> {
                    tomatoTvFinish1.background = R.drawable.cor_10.toDrawable(
                        TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor()
                    )
                    tomatoTvFinish1.setTextColor(Color.WHITE)
                }

                1 -> {
                    tomatoTvFinish1.background =
                        TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable()
                    tomatoTvFinish1.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor())
                }

                2 -> {
                    tomatoTvFinish1.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectBtnDrawable())
                    tomatoTvFinish1.setTextColor(Color.WHITE)
                }
            }
        }
    }

    // 根据主题色更新跳过休息按钮的背景和文字颜色
    private fun updateSkipRelaxBtnAndTextColor() {
        dataBinding?.run {
            // Only types 0, 1 and 2 are handled. Any other type leaves the skip button and
            // tomatoTvRest as they are.
            when (TomatoVerticalScreenSkinManager.currentSkinType) {
                0 -> {
                    tomatoTvRestSkip?.background = R.drawable.cor_10.toDrawable(
                        TomatoVerticalScreenSkinManager.getDefaultSkinRestColor()
                    )
                    tomatoTvRestSkip.setTextColor(Color.WHITE)
                    tomatoTvRest.visibility = View.VISIBLE;
                }

                1 -> {
                    tomatoTvRestSkip?.background =
                        TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable()
                    tomatoTvRestSkip.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinRestColor())
                    tomatoTvRest.visibility = View.VISIBLE;

                }

                2 -> {
                    tomatoTvRestSkip?.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectBtnDrawable())
                    tomatoTvRestSkip.setTextColor(Color.WHITE)
                    // Skin type 2 hides the rest label and keeps only the skip button.
                    tomatoTvRest.visibility = View.GONE;

                }
            }
        }
    }
}
