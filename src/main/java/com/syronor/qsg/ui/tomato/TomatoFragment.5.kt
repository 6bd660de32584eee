package com.syronor.qsg.ui.tomato

import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import android.view.View
import android.widget.MediaController
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.TomatoRingDialog
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.ui.tomato.view.TomatoClassicMimicrySkinView
import com.syronor.qsg.ui.tomato.view.TomatoSkinRulerView
import com.syronor.qsg.util.AppUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.umeng.UMEvents
import kotlin.math.abs

class TomatoFragment:BaseFragment() {

    var viewModel: TomatoViewModel? = null
    private var dataBinding: ActivityTomatoFragmentBinding? = null
    private var realStartTimeByClickTomatoButton: Long = 0
    private var vibrator: Vibrator? = null
    var event: Event? = null

    /**
     * Every listener is attached inside the binding scope, so if dataBinding is still null when
     * this runs, no view gets a handler.
     */
    private fun initClick() {
        dataBinding?.run {
            tomatoIvClose.clickNopeShake { view ->
                MmkvUtils.setTomatoTimingCountdown(false)
                finishActivity()
            }

            tomatoModelBg.setOnClickListener {
                // abs(model - 1) flips the model between 0 and 1, and null counts as 0, so it
                // becomes 1. Any value other than 0 or 1 does not flip back (2 gives 1, 3 gives
                // 2).
                viewModel?.model?.value = abs((viewModel?.model?.value ?: 0) - 1)
                UMEvents.operationalBehavior(4, 2)
            }
            clClassicTab.setOnClickListener {
                // This is the same 0/1 toggle as the background tap, so both tabs flip the model
                // rather than each selecting a fixed one.
                viewModel?.model?.value = abs((viewModel?.model?.value ?: 0) - 1)
                UMEvents.operationalBehavior(4, 2)
            }
            llQuasiObjectTab.setOnClickListener {
                viewModel?.model?.value = abs((viewModel?.model?.value ?: 0) - 1)
                UMEvents.operationalBehavior(4, 2)
            }

            tomatoIvMore.clickNopeShake { view ->
                XPopup.Builder(context).atView(view).asAttachList(
                    arrayOf(
                        getAppString(R.string.msg_tomato_tutorial),
                        getAppString(R.string.msg_tomato_pomo_views),
                        getAppString(R.string.msg_tomato_setting)
                    ), intArrayOf(
                        R.drawable.ic_tomato_course,
                        R.drawable.ic_tomato,
                        R.drawable.ic_tomato_setting
                    )
                ) { i, s ->
                    when (i) {
                        0 -> {
                            tomatoVideoGroup.setVisible(true)
                            // The URI needs the host package name, so the video is only loaded and
                            // started while the fragment has an activity. Otherwise only the empty
                            // video group is shown.
                            activity?.packageName?.let {
                                val uri =
                                    Uri.parse("android.resource://$it/" + R.raw.tomato_introduction)
                                tomatoVideo.setVideoURI(uri)
                                val mediaController = MediaController(context)
                                tomatoVideo.setMediaController(mediaController)
                                tomatoVideo.start()
                            }
                        }
                        1 -> {
                            try {
                                if (MainActivity.mainActivity != null && !AppUtils.isDestroy(MainActivity.mainActivity)) {
                                    // This only runs while MainActivity still exists and is not
                                    // destroyed. The page is finished first, then MainActivity
                                    // switches to the calendar tomato view. Any exception is
                                    // logged and swallowed.
                                    finishActivity()
                                    MainActivity.mainActivity?.gotoCalendarTomatoFromTomatoPage()
                                    UMEvents.pomodoro(
                                        6,
                                        2,
                                        event?.title ?: ""
                                    )
                                }
                            } catch (e: Exception) {
                                LogUtils.e(e)
                            }
                        }
                        2 -> {
                            gotoTomatoSettingBottomDialog()
                            UMEvents.operationalBehavior(4, 4)
                        }
                    }
                }.show()
                UMEvents.operationalBehavior(4, 1)
            }
            tomatoIvVideoClose.clickNopeShake { view ->
                tomatoVideo.stopPlayback()
                tomatoVideoGroup.setVisible(false)
            }
            // The empty handler still registers a click listener on the video backdrop, so a tap
            // there runs no action.
            tomatoVideoBg.clickNopeShake { }
            arrayOf(
                tomatoTvVoice,
                tomatoIvVoice,
                flQuasiObjectVoice,
                flCartoonVoice
            ).clickNopeShake { view ->
                TomatoRingDialog.showDialog(
                    context,
                    SharedUtil.getInstance().getInt("TOMATOVOICEINDEX", 0),
                    { _, voiceName -> tomatoTvVoice.text = voiceName }
                )
                UMEvents.operationalBehavior(4, 5)
            }
            // The real start time is stamped only by the three start buttons. Resuming from the
            // pause buttons calls startTomato without refreshing it.
            tomatoTvStart.clickNopeShake { view ->
                realStartTimeByClickTomatoButton = System.currentTimeMillis()
                startTomato()
                UMEvents.operationalBehavior(4, 7)
            }
            tomatoClassicTvStart.clickNopeShake { view ->
                realStartTimeByClickTomatoButton = System.currentTimeMillis()
                startTomato()
                UMEvents.operationalBehavior(4, 7)
            }
            ivCartoonStart.clickNopeShake { view ->
                realStartTimeByClickTomatoButton = System.currentTimeMillis()
                startTomato()
                UMEvents.operationalBehavior(4, 7)
            }
            ivCartoonPause.clickNopeShake { view ->
                if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                    startTomato()
                } else {
                    pauseTomato()
                }
            }
            tomatoTvPause.clickNopeShake { view ->
                if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                    startTomato()
                } else {
                    pauseTomato()
                }
            }
            tomatoClassicTvPause.clickNopeShake { view ->
                if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                    startTomato()
                } else {
                    pauseTomato()
                }
            }
            ivCartoonStop.clickNopeShake { view -> stopTomato() }
            tomatoTvStop.clickNopeShake { view -> stopTomato() }
            tomatoClassicTvStop.clickNopeShake { view -> stopTomato() }
            ivCartoonStartRelax.clickNopeShake { view -> restTomato() }
            tomatoTvFinish1.clickNopeShake { view -> restTomato() }
            tomatoClassicTvFinish1.clickNopeShake { view -> restTomato() }
            // Skipping the rest saves the tomato before the view is reset, so the record is
            // written from the pre-reset state.
            tomatoTvRestSkip.clickNopeShake { view ->
                saveTomato()
                restoreView()
            }
            tomatoClassicTvRestSkip.clickNopeShake { view ->
                saveTomato()
                restoreView()
            }
            ivCartoonExitRelax.clickNopeShake { view ->
                saveTomato()
                restoreView()
            }
            ivCartoonExit.clickNopeShake { view -> finishTomatoDialog() }
            tomatoTvFinish2.clickNopeShake { view -> finishTomatoDialog() }
            tomatoClassicTvFinish2.clickNopeShake { view -> finishTomatoDialog() }
            flCartoonTomatoRecord.clickNopeShake { view ->
                context?.run {
                    // The last argument is true only when hosted by MainActivity or
                    // MoreFunctionActivity.
                    TomatoRecordBottomDialog(
                        this,
                        R.style.BottomSheetDialog,
                        event,
                        isRunInMainActivity() || isRunInMoreFunctionActivity()
                    ).show()
                }
                UMEvents.operationalBehavior(4, 6)
                UMEvents.pomodoro(5, 3, event?.title ?: "")
                UMEvents.pomodoro(
                    14,
                    2,
                    "",
                    ""
                )
            }
            flCartoonTomatoRecord2.clickNopeShake { view ->
                context?.run {
                    TomatoRecordBottomDialog(
                        this,
                        R.style.BottomSheetDialog,
                        event,
                        isRunInMainActivity() || isRunInMoreFunctionActivity()
                    ).show()
                }
                UMEvents.operationalBehavior(4, 6)
                UMEvents.pomodoro(5, 3, event?.title ?: "")
                UMEvents.pomodoro(
                    14,
                    2,
                    "",
                    ""
                )
            }
            tomatoTvRecord.clickNopeShake { view ->
                context?.run {
                    TomatoRecordBottomDialog(
                        this,
                        R.style.BottomSheetDialog,
                        event,
                        isRunInMainActivity() || isRunInMoreFunctionActivity()
                    ).show()
                }
                UMEvents.operationalBehavior(4, 6)
                UMEvents.pomodoro(5, 3, event?.title ?: "")
                UMEvents.pomodoro(
                    14,
                    2,
                    "",
                    ""
                )
            }
            tomatoBg.clickNopeShake { view ->
                gotoTomatoLandscapeActivity()
                try {
                    // Cancelling the vibration can throw, so the failure is logged and the
                    // landscape page still opens.
                    vibrator?.cancel()
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
            tvCartoonTomatoTime.clickNopeShake { view ->
                if (viewModel?.state?.value == null || viewModel?.state?.value == TomatoStateEnum.STATE_NULL || viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                    gotoTomatoSettingBottomDialog()
                    return@clickNopeShake
                }
                gotoTomatoLandscapeActivity()
            }
            tvTomatoTime.clickNopeShake { view ->
                if (viewModel?.state?.value == null || viewModel?.state?.value == TomatoStateEnum.STATE_NULL || viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                    gotoTomatoSettingBottomDialog()
                    return@clickNopeShake
                }
                gotoTomatoLandscapeActivity()
            }
            // takeIf yields null outside MainActivity and MoreFunctionActivity, so there the title
            // gets no click handler at all.
            tomatoTvTitle.takeIf { isRunInMainActivity() || isRunInMoreFunctionActivity() }
                ?.clickNopeShake { view ->
                    if (viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                        return@clickNopeShake
                    }
                    if (viewModel?.state?.value != TomatoStateEnum.STATE_NULL) {
                        gotoTomatoLandscapeActivity()
                    } else {
                        TomatoEventListDialog.showDialog(
                            view.context, event?.eventID ?: "", { selectedEvent ->
                                event = selectedEvent
                                tomatoTvTitle.text = event?.title
                            }
                        )
                    }
                }
            ivStatisticsEntrance.setOnClickListener {
                val intent = Intent()
                intent.setClass(requireContext(), MoreFunctionActivity::class.java)
                intent.putExtra("TabBottomComposable", 6)
                intent.putExtra("tabIndex", 1)//1是第二个页签
                startActivity(intent)
                UMEvents.pomodoro(
                    14,
                    1,
                    "",
                    ""
                )
            }
            ivTomatoSkinEntrance.setOnClickListener {
                // The skin guide is hidden as soon as the entrance is tapped, before the preview
                // opens.
                flTomatoVerticalSkinGuide.visibility = View.GONE
                val intent = Intent(context, TomatoSkinPreviewActivity::class.java)
                startActivity(intent)
            }
            classicMimicryView.setOnValueChangeListener(object : TomatoClassicMimicrySkinView.OnValueChangeListener {
                // onChange updates the event's seconds live while dragging. Only onCompleted
                // persists the value through saveEventTime. With no event, only
                // updateEventTomatoSecond runs.
                override fun onChange(value: Int) {
                    event?.tomatoSecond = value
                    updateEventTomatoSecond()
                }

                override fun onCompleted(value: Int) {
                    saveEventTime(value)
                }
            })
            rulerView.setOnValueChangedListener(object : TomatoSkinRulerView.OnValueChangedListener {
                // This mirrors the classic skin listener: it gives a live update on change and
                // saves on completion.
                override fun onValueChanged(value: Int) {
                    event?.tomatoSecond = value
                    updateEventTomatoSecond()
                }

                override fun onCompleted(value: Int) {
                    saveEventTime(value)
                }
            })
        }
    }

    /**
     * These fields are shared by every instance and outlive any single fragment.
     */
    companion object {
        var globalEvent: Event? = null
        var upgradeVipFromLandscape = false
    }
}
