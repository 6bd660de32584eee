package com.syronor.qsg.ui.schedule

import android.view.View
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.isVisible2
import com.syronor.qsg.util.setVisible2

class ScheduleFragment2 : BaseFragment() {

    internal var dataBinding: FragmentSchedule2Binding? = null
    private var mInitAnim1 = false
    private var mInitAnim2 = false
    /**
     * 根据当前主题显示或隐藏添加日程按钮.
     * isGlobal 是否显示添加按钮
     */
    private fun addEventBtLocal(isGlobal: Boolean) {
        dataBinding?.apply {
            if (ThemeManager.isPureColorTheme()) {
                // 纯色主题
                scheduleAddEvent.setVisible2(isGlobal && MmkvUtils.addEventAtRight)
                scheduleAddEvent2.setVisible2( isGlobal && !MmkvUtils.addEventAtRight)
                // Pause before hiding so the Lottie buttons left over from another theme do not
                // keep animating while hidden.
                if (scheduleAddEvent3.isAnimating) {
                    scheduleAddEvent3.pauseAnimation()
                }
                scheduleAddEvent3.setVisible2(false)
                if (scheduleAddEvent4.isAnimating) {
                    scheduleAddEvent4.pauseAnimation()
                }
                scheduleAddEvent4.setVisible2(false)
            } else {
                // 其他主题
                scheduleAddEvent.setVisible2(false)
                scheduleAddEvent2.setVisible2(false)
                scheduleAddEvent3.setVisible2(isGlobal && MmkvUtils.addEventAtRight)
                if (scheduleAddEvent3.isVisible2) {
                    // Each Lottie view is set up only once. Later calls just replay it.
                    if (!mInitAnim1) {
                        initLottieAnim(scheduleAddEvent3)
                        mInitAnim1 = true
                    }
                    scheduleAddEvent3.playAnimation()
                }
                scheduleAddEvent4.setVisible2(isGlobal && !MmkvUtils.addEventAtRight)
                if (scheduleAddEvent4.isVisible2) {
                    if (!mInitAnim2) {
                        initLottieAnim(scheduleAddEvent4)
                        mInitAnim2 = true
                    }
                    scheduleAddEvent4.playAnimation()
                }
            }
        }
    }

    private fun addEventBtVisible(): Boolean {
        dataBinding?.apply {
            // All four are checked because the current theme decides which pair can be showing.
            return scheduleAddEvent.visibility == View.VISIBLE
                    || scheduleAddEvent2.visibility == View.VISIBLE
                    || scheduleAddEvent3.isVisible2
                    || scheduleAddEvent4.isVisible2
        }
        // With no binding (view not created yet or already released) this reports true, so callers
        // treat the add buttons as shown.
        return true
    }
}
