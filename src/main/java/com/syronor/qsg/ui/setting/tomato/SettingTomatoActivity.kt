/*
 * Shows the tomato timer options and keeps them in sync with storage. On create, the stored values
 * fill the switches and the rest-time label. Clicking a row flips its switch, writes the new value
 * to MmkvUtils and sends two UMEvents calls. The rest time is chosen in a dialog and stored in
 * seconds through SharedUtil. onDestroy writes every switch state back once more.
 */
package com.syronor.qsg.ui.setting.tomato

import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.syronor.qsg.R
import com.syronor.qsg.databinding.ActivityTomatoSettingBinding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.umeng.UMEvents

class SettingTomatoActivity : BaseActivity() {

    /**
     * Null until onCreate inflates the layout; every access goes through ?. so a missing binding
     * skips the UI work instead of throwing.
     */
    var dataBinding: ActivityTomatoSettingBinding? = null

    // 以分为单位
    private fun getRestTime(): Int {
        // The value is stored in seconds and shown in minutes: the default 300 gives 5, and
        // integer division drops remainders, so 330 also gives 5.
        return SharedUtil.getInstance(this).getInt("TOMATORESTTIME", 300) / 60
    }

    private fun setRestTime(value: Int) {
        // Inverse of getRestTime: 5 minutes is stored as 300.
        SharedUtil.getInstance(this).put("TOMATORESTTIME", value * 60)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_tomato_setting)
        initView()
        initEvent()
        // Runs after setContentView because it reads the binding's root background view.
        initTheme()
    }

    private fun initTheme() {
        dataBinding?.activityTomatoSettingBg?.background = ThemeManager.getCurrentPageBg()
    }

    private fun initView() {
        dataBinding?.tomatoSettingSwDefaultOpen?.isChecked = MmkvUtils.settingTomatoDefaultOpen
        // Builds the label from the minute count plus a localized unit, such as "5" followed by
        // the minute string.
        dataBinding?.tomatoSettingTvRestTime?.text = getRestTime().toString() + getString(R.string.minute)
        dataBinding?.tomatoSettingSwRestAuto?.isChecked = MmkvUtils.settingTomatoRestAuto
        dataBinding?.tomatoSettingSwVoiced?.isChecked = MmkvUtils.settingTomatoVoiced
        dataBinding?.tomatoSettingSwVibrator?.isChecked = MmkvUtils.settingTomatoVibrator
        dataBinding?.tomatoSettingSwEveryTip?.isChecked = MmkvUtils.settingTomatoEveryTip
    }

    private fun initEvent() {
        // 返回键
        dataBinding?.tomatoSettingIvBack?.setOnClickListener { finish() }

        // 默认打开设置
        dataBinding?.tomatoSettingDefaultOpen?.setOnClickListener {
            // The listener sits on the row view, not the switch, so the row flips the switch by
            // hand; the new value comes from the switch's current state, not from storage.
            var openSetting = dataBinding?.tomatoSettingSwDefaultOpen?.isChecked ?: false
            openSetting = !openSetting
            dataBinding?.tomatoSettingSwDefaultOpen?.isChecked = openSetting
            MmkvUtils.settingTomatoDefaultOpen = openSetting
            UMEvents.addSettingOptionModify(51)
            UMEvents.settings(1, 17)
        }

        // 休息时长
        dataBinding?.tomatoSettingRestTime?.setOnClickListener {
            // Dialog positions are zero-based minutes minus one: a 5-minute rest preselects
            // position 4, and picking position 4 stores 5 minutes (300 s). The label takes the
            // dialog's text rather than being rebuilt from storage.
            DialogHelper.timeSelect(this, getRestTime() - 1) { position, text ->
                setRestTime(position + 1)
                dataBinding?.tomatoSettingTvRestTime?.text = text
                UMEvents.settings(1, 18)
            }
            // Sent whenever the dialog opens, even if nothing is picked; the callback sends its
            // own event only on selection.
            UMEvents.addSettingOptionModify(52)
        }

        // 番茄钟自动休息
        dataBinding?.tomatoSettingRestAuto?.setOnClickListener {
            var restAuto = dataBinding?.tomatoSettingSwRestAuto?.isChecked ?: false
            restAuto = !restAuto
            dataBinding?.tomatoSettingSwRestAuto?.isChecked = restAuto
            MmkvUtils.settingTomatoRestAuto = restAuto
            UMEvents.addSettingOptionModify(53)
            UMEvents.settings(1, 19)
        }

        // 声音播报
        dataBinding?.tomatoSettingVoiced?.setOnClickListener {
            var voiced = dataBinding?.tomatoSettingSwVoiced?.isChecked ?: false
            voiced = !voiced
            dataBinding?.tomatoSettingSwVoiced?.isChecked = voiced
            MmkvUtils.settingTomatoVoiced = voiced
            UMEvents.addSettingOptionModify(54)
            UMEvents.settings(1, 20)
        }

        // 震动
        dataBinding?.tomatoSettingVibrator?.setOnClickListener {
            var vibrator = dataBinding?.tomatoSettingSwVibrator?.isChecked ?: false
            vibrator = !vibrator
            dataBinding?.tomatoSettingSwVibrator?.isChecked = vibrator
            MmkvUtils.settingTomatoVibrator = vibrator
            UMEvents.addSettingOptionModify(56)
            UMEvents.settings(1, 21)
        }

        // 每次提醒
        dataBinding?.tomatoSettingEveryTip?.setOnClickListener {
            var everyTip = dataBinding?.tomatoSettingSwEveryTip?.isChecked ?: false
            everyTip = !everyTip
            dataBinding?.tomatoSettingSwEveryTip?.isChecked = everyTip
            MmkvUtils.settingTomatoEveryTip = everyTip
            UMEvents.addSettingOptionModify(55)
            UMEvents.settings(1, 22)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Writes every switch back even though the click handlers already saved them. If the
        // binding is null, the fallbacks differ: false for auto rest and default open, true for
        // voice, vibration and every-time tip.
        MmkvUtils.settingTomatoRestAuto = dataBinding?.tomatoSettingSwRestAuto?.isChecked ?: false
        MmkvUtils.settingTomatoVoiced = dataBinding?.tomatoSettingSwVoiced?.isChecked ?: true
        MmkvUtils.settingTomatoVibrator = dataBinding?.tomatoSettingSwVibrator?.isChecked ?: true
        MmkvUtils.settingTomatoEveryTip = dataBinding?.tomatoSettingSwEveryTip?.isChecked ?: true
        MmkvUtils.settingTomatoDefaultOpen = dataBinding?.tomatoSettingSwDefaultOpen?.isChecked ?: false
    }
}
