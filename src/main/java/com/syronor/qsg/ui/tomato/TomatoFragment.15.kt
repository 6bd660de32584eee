package com.syronor.qsg.ui.tomato

import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Parcelable
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.constant.RemindVoicesConstant
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.TomatoRingDialog
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.tomato.TomatoStateEnum.STATE_NORMAL
import com.syronor.qsg.ui.tomato.TomatoStateEnum.STATE_REST
import com.syronor.qsg.ui.tomato.TomatoStateEnum.STATE_START
import com.syronor.qsg.ui.tomato.tomatolandscape.TomatoLandscapeActivity
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.umeng.UMEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ceil

/**
 * description: 番茄钟Fragment
 */
class TomatoFragment : BaseFragment() {

    private var dataBinding: ActivityTomatoFragmentBinding? = null

    internal var viewModel: TomatoViewModel? = null

    private var mPlayingMedia = false

    /**
     * 番茄钟实际累计运行的时间（毫秒）
     */
    @Volatile
    private var runningRealTime = 0L

    /**
     * 番茄钟事件番茄钟设置的时间（毫秒）
     */
    private var eventTomatoSecond = 0L

    /**
     * 初始番茄钟休息时间
     */
    private var initTotalRest = 0L

    private var vibrator: Vibrator? = null

    /**
     * 番茄钟关联的事件
     */
    private var event: Event? = null

    /**
     * 显示不同的tab
     */
    private fun showTab() {
        // Skin 2 shows the quasi-object tab, skin 1 the classic tab, and every other type shows
        // tomatoModel.
        when (TomatoVerticalScreenSkinManager.currentSkinType) {
            2 -> {
                dataBinding?.tomatoModel?.visibility = View.GONE
                dataBinding?.llQuasiObjectTab?.visibility = View.VISIBLE
                dataBinding?.clClassicTab?.visibility = View.GONE
            }
            1 -> {
                dataBinding?.tomatoModel?.visibility = View.GONE
                dataBinding?.llQuasiObjectTab?.visibility = View.GONE
                dataBinding?.clClassicTab?.visibility = View.VISIBLE
            }
            else -> {
                dataBinding?.tomatoModel?.visibility = View.VISIBLE
                dataBinding?.llQuasiObjectTab?.visibility = View.GONE
                dataBinding?.clClassicTab?.visibility = View.GONE
            }
        }

    }

    private fun hideTab() {
        dataBinding?.tomatoModel?.visibility = View.GONE
        dataBinding?.llQuasiObjectTab?.visibility = View.GONE
        dataBinding?.clClassicTab?.visibility = View.GONE
    }


    /**
     * 根据计时类型获取当前计时
     * 正向计时 runningRealTime，逆向计时eventTomatoSecond - runningRealTime
     */
    private fun getCurrentTimeByModel() =
        if (viewModel?.model?.value == 0) (eventTomatoSecond - runningRealTime) else runningRealTime

    private fun startTimer() {
        // The first tick fires one second after start, not immediately.
        mHandler.postDelayed(runnable, 1000)
    }

    private fun playMediaAndVibrator(isRemind: Boolean = true) {
        try {
            //播放提示音
            if (MmkvUtils.getSettingTomatoVoiced() && isRemind && !mPlayingMedia) {
                // Set before the player exists and cleared only on completion, so repeated
                // reminders don't overlap playback.
                mPlayingMedia = true
                val context = context
                if (context != null) {
                    val twoRemindVoiceList = RemindVoicesConstant.remindvoicesMap.values.toMutableList()
                    // The stored index selects from the map's values in iteration order; 2 is used
                    // when nothing is stored.
                    val index = SharedUtil.getInstance().getInt("REMINDVOICE", 2)
                    val twoResName = twoRemindVoiceList[index] as String
                    val resourceId =
                        activity?.packageName?.let {
                            // Looks the sound up by name among raw resources of this package.
                            context.resources
                                .getIdentifier(twoResName, "raw", it)
                        }
                    resourceId?.let { MediaPlayer.create(context, it) }?.apply {
                        setOnCompletionListener { mPlayingMedia = false }
                        start()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        try {
            vibrator?.apply {
                if (hasVibrator() && isRemind) {
                    // Stops any running vibration before a new one starts.
                    cancel()
                    // StartTomato手机振幅
                    if (MmkvUtils.getSettingTomatoVibrator()) {
                        // Waits 10 ms, vibrates for 5000 ms; -1 means the pattern does not repeat.
                        val pattern = longArrayOf(10, 5000)
                        vibrator?.vibrate(pattern, -1)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * Hours appear only when non-zero, e.g. 3725000 ms gives "01:02:05" and 65000 ms gives
     * "01:05".
     */
    private fun formatMill2String(mill: Long): String {
        val hour = TimeUnit.MILLISECONDS.toHours(mill)
        val minute = TimeUnit.MILLISECONDS.toMinutes(mill - TimeUnit.HOURS.toMillis(hour))
        val second = TimeUnit.MILLISECONDS.toSeconds(
            mill - (TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(
                minute
            ))
        )
        val hourS = if (hour > 0) String.format("%02d:", hour) else ""
        val minuteS = String.format("%02d:", minute)
        val secondS = String.format("%02d", second)
        return "$hourS$minuteS$secondS"
    }

    /**
     * 前往番茄钟横屏
     */
    private fun gotoTomatoLandscapeActivity() {
        // Landscape opens only while a session is running or resting.
        if (viewModel?.state?.value == STATE_START || viewModel?.state?.value == STATE_REST) {
            context?.also {
                val intent = Intent(it, TomatoLandscapeActivity::class.java)
                // The event is passed as a Parcelable extra; a null event passes null.
                intent.putExtra("event", this.event as Parcelable?)
                intent.putExtra("channelKey", getChannelKey())
                it.startActivity(intent)
                UMEvents.operationalBehavior(4, 8)
                UMEvents.pomodoro(11, true, event?.title ?: "")
            }
        }
    }

    /**
     * 番茄钟设置BottomDialog
     */
    private fun gotoTomatoSettingBottomDialog() {
        context?.apply {
            val dialog = TomatoSettingBottomDialog(
                this, R.style.BottomSheetDialog, event
            )
            // Re-reads duration and rest time after the dialog closes so edits made there take
            // effect.
            dialog.setOnDismissListener {
                updateEventTomatoSecond()
            }
            dialog.show()
        }
    }

    /**
     * 事件属性番茄钟时间和番茄码休息时长
     */
    internal fun updateEventTomatoSecond() {
        // The stored value is treated as minutes despite the name; the default 25 gives 25 * 60 *
        // 1000 = 1500000 ms.
        eventTomatoSecond = (event?.tomatoSecond ?: 25) * 60 * 1000L
        initTotalRest = getTomatoRestTime()
        // Only the count-down display depends on eventTomatoSecond, so the count-up display is
        // left as is.
        if (viewModel?.model?.value == 0) {
            viewModel?.showTime?.postValue(getCurrentTimeByModel())
            updateSettingProgress()
        }
    }

    /**
     * 根据当前皮肤更新设置的进度
     */
    private fun updateSettingProgress() {
        when (TomatoVerticalScreenSkinManager.currentSkinType) {
            3 -> {
                dataBinding?.circularScale?.setProgress(0)
            }
            2 -> {
                dataBinding?.apply {
                    if (viewModel?.model?.value == 0) {
                        // Milliseconds to whole minutes, e.g. 1500000 gives 25.
                        val minute = eventTomatoSecond / 1000 / 60
                        rulerView.setTimeType(0)
                        rulerView.setProgress(minute.toInt())
                    } else {
                        rulerView.setTimeType(1)
                        rulerView.setProgress(0)
                    }
                }
            }
            1 -> {
                dataBinding?.apply {
                    if (viewModel?.model?.value == 0) {
                        classicMimicryView.setTimeType(0)
                        classicMimicryView.setColorNoInvalidate(ThemeManager.getCurrentThemeColor().toInt())
                        val minute = eventTomatoSecond / 1000 / 60
                        // Count-down scale runs to 180 minutes; count-up uses 3600 seconds.
                        classicMimicryView.maxProgress = 180
                        classicMimicryView.setProgress(minute.toInt())
                    } else {
                        classicMimicryView.setTimeType(1)
                        classicMimicryView.setColorNoInvalidate(ThemeManager.getCurrentThemeColor().toInt())
                        classicMimicryView.maxProgress = 3600
                        classicMimicryView.setProgress(0)
                    }

                }
            }
            0 -> {
                dataBinding?.apply {
                    if (viewModel?.model?.value == 0) {
                        val minute = eventTomatoSecond / 1000 / 60
                        // Maps minutes onto 0..100 over 180 minutes, e.g. 25 minutes gives about
                        // 13.9.
                        tomatoCircleProgress.setProgress((minute * 100f / 180))
                    } else {
                        tomatoCircleProgress.setProgress(0f)
                    }

                }
            }
        }
    }

    /**
     * 获取番茄钟休息时间
     * 当有EventID的时候从同码绑定关系的valueMap中获取各自的值，没有的话用默认的值
     */
    private fun getTomatoRestTime(): Long {
        fun defaultValue(): Long {
            return getTomatoRestTimeDefaultValue()
        }

        // An event with a null or empty eventID uses the default rest time, as does an ID missing
        // from the stored map.
        val eId = event?.takeIf {
            !it.eventID.isNullOrEmpty()
        }
        return eId?.let {
            MmkvUtils.getTomatoRestTimeByEventID()[it.eventID]?.toLong()
        } ?: defaultValue()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private val mHandler = Handler()
    private val runnable = object : Runnable {
        override fun run() {
            // Remaining count-down time; current uses it in count-down mode (model 0) and the
            // elapsed time otherwise.
            val time = eventTomatoSecond - runningRealTime
            val current = if (viewModel?.model?.value == 0) time else runningRealTime
            var stateView: View? = null
            var tvReplenish: TextView? = null
            when (TomatoVerticalScreenSkinManager.currentSkinType) {
                0 ->{
                    stateView = dataBinding?.tomatoCircleProgress
                    tvReplenish = dataBinding?.tvTomatoCircleReplenish
                }
                1 -> {
                    stateView = dataBinding?.classicMimicryView
                    tvReplenish = dataBinding?.tvClassicReplenish
                }
                2 -> {
                    stateView = dataBinding?.rulerView
                    tvReplenish = dataBinding?.tvIndexReplenish
                }
                else -> {
                    stateView = dataBinding?.tomatoState
                    // Any other skin type uses tomatoState, forces it visible, and has no
                    // replenish text.
                    stateView?.visibility = View.VISIBLE
                }
            }
            when (viewModel?.state?.value) {
                STATE_START -> {
                    // A count-down that reaches zero ends the session; the return skips the tick
                    // increment and the re-post below, so ticking stops here.
                    if (time <= 0 && viewModel?.model?.value == 0) {
                        //逆向计时时间超过会清空计时等于0时且暂停
                        TomatoManager.instance.stopManager()
                        viewModel?.stateSwitch?.postValue(viewModel?.state?.value)
                        viewModel?.standardTime?.postValue(MmkvUtils.gettomatoDefaultTimeNew().toLong() * 60 * 1000)
                        viewModel?.startManager(false)
                        viewModel?.deleteTomatoRunning()
                        viewModel?.getTomatoItemVo()
                        changeTimeAni(0L)
                        closeRingDialog()
                        playMediaAndVibrator()
                        return
                    } else {
                        // The view model call runs on the IO dispatcher, once per tick.
                        CoroutineScope(Dispatchers.IO).launch {
                            viewModel?.runningPause()
                        }
                    }
                }
                STATE_REST -> {
                    // Rest counts as complete only after the configured rest plus one extra
                    // minute, e.g. a 300000 ms rest completes at 360000 ms.
                    if (current >= (initTotalRest + 60 * 1000)) {
                        //达到完全休息（多冗余的完全休息1分钟算完全休息）
                        viewModel?.setFullyRested()
                        mHandler.removeCallbacks(runnable)
                        CoroutineScope(Dispatchers.IO).launch {
                            viewModel?.tapeHalt()
                        }
                    } else {
                        // Rounds up to whole seconds after adding half a second, e.g. current 1000
                        // gives ceil(1.5) = 2, so "2" is shown; zero or negative rest shows "0".
                        val mill = if (current <= 0) {
                            0
                        } else {
                            ceil((current + 500) / 1000f)
                        }.toLong() * 1000
                        val restSecond = TimeUnit.MILLISECONDS.toSeconds(mill).toString()
                        if (TomatoVerticalScreenSkinManager.currentSkinType != TomatoVerticalScreenSkinManager.TOMATO_VERTICAL_SCREEN_STANDING_DESK) {
                            tomatoRestTimeTextView?.text = restSecond
                        }
                        tvReplenish?.text = restSecond
                        CoroutineScope(Dispatchers.IO).launch {
                            viewModel?.tapeStart()
                        }
                        // Passes only while current/1000 divided by tomatoRestTime lies in (0, 1]
                        // in absolute value, since ceil of such a value is 1; at exactly 0 the
                        // ceil is 0 and nothing plays.
                        if (ceil(abs((current / 1000f / tomatoRestTime))) == 1f) {
                            playMediaAndVibrator()
                        }
                    }
                }
                else -> {}
            }
            //重复时间耗时
            runningRealTime += 1000
            // The tick counter advances by a fixed 1000 ms per run rather than by measured wall
            // time, and is mirrored into the view model.
            viewModel?.runningRealTime = runningRealTime
            // Set with value rather than postValue because this runs on the Handler's looper
            // thread.
            viewModel?.showTime?.value = current

            when (TomatoVerticalScreenSkinManager.currentSkinType) {
                3 -> {
                    dataBinding?.apply {
                        //正向计时
                        if (viewModel?.model?.value == 1) {
                            // Count-up on this skin is drawn on a one-hour scale counting down,
                            // e.g. 600 s elapsed gives 3600 - 600 = 3000.
                            val degenerationTime: Float = (3600 - current / 1000).toFloat()
                            circularScale.setProgress(degenerationTime)
                        } else {
                            //逆向计时
                            val time: Float = current / 1000f
                            circularScale.setProgress(time)
                        }

                    }
                }
                0 -> {
                    dataBinding?.apply {
                        if (viewModel?.model?.value == 1) {
                            //准对象正向计时满30分钟后往上顶一位
                            if (current / 1000 <= 1800){
                                tomatoCircleProgress.setProgress(current / 1000f / 18 )
                            }else{
                                tomatoCircleProgress.setProgress(current / 1000f / 36 )
                            }
                        }else{
                            //最大180分钟
                            tomatoCircleProgress.setProgress(current / 1000f / 180)
                        }
                        stateTextView.text = when (viewModel?.state?.value) {
                            STATE_NORMAL, STATE_START, STATE_REST -> if (TomatoState.TOMATO_PAUSE == viewModel?.tomatoState?.value) "已暂停" else "进行中"
                            else -> ""
                        }
                    }
                }
                1 -> {
                    dataBinding?.apply {
                        //时钟正向计时和逆向计时
                        if (viewModel?.model?.value == 1) {
                            // current/1000 is whole seconds (Long division); count-up is drawn in
                            // seconds, count-down in fractional minutes, matching the 3600 and 180
                            // maxima set in updateSettingProgress.
                            classicMimicryView.setProgress(current / 1000 / 1f)
                        } else {
                            classicMimicryView.setProgress(current / 1000 / 60f)
                        }

                    }
                }
                2 -> {
                    dataBinding?.apply {
                        if (viewModel?.model?.value == 0) {
                            // Long division: count-down moves in whole minutes, count-up in whole
                            // seconds.
                            rulerView.setProgress(current / 1000 / 60)
                        } else {
                            rulerView.setProgress(current / 1000 / 1)
                        }
                    }
                }
                TomatoVerticalScreenSkinManager.TOMATO_VERTICAL_SCREEN_STANDING_DESK ->{
                    dataBinding?.apply {
                        if (viewModel?.model?.value == 0) {
                            hourGoalIv.visibility = View.GONE
                        } else {
                            val s: Long = current / 1000
                            hourGoalIv.visibility = View.VISIBLE
                            hourGoalView.setProgressIV(s)
                        }
                    }
                }
            }
            mHandler.postDelayed(this, 1000)
        }
    }

    /**
     * 引导
     */
    private fun guide() {
        // The guide shows once; the flag is cleared before it is displayed.
        if (!MmkvUtils.isShowTomatoGuide) return
        MmkvUtils.isShowTomatoGuide = false
        dataBinding?.activityTomato2Guide?.let {
            setVisible(it, true)
        }
        dataBinding?.activityTomato2IvGuide?.let {
            it.clickNopeShake {
                dataBinding?.activityTomato2Guide?.let {
                    setVisible(it, false)
                }
            }
        }
    }

    /**
     * Releases the shared dialogs and clears globalEvent when the fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        // 释放整个弹出框资源
        releaseTomatoDialog()
        globalEvent = null
    }

    private fun releaseTomatoDialog() {
        //释放提醒震动dialog
        TomatoRingDialog.release()
        //释放切换事件dialog
        TomatoEventListDialog.release()
        //释放补充番茄dialog
        TomatoReplenishDialog.release()
        //释放切换分类dialog
        TomatoClassifyListDialog.release()
        //选择补充番茄弹窗
        TomatoReplenishSwitchDialog.release()
    }

    companion object {
        var globalEvent: Event? = null
        var upgradeVipFromLandscape = false
    }
}
