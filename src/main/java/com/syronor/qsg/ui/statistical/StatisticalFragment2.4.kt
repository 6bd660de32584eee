package com.syronor.qsg.ui.statistical

import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.syronor.qsg.R
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.toDrawable

class StatisticalFragment2 : BaseFragment() {
    private var viewModel: StatisticalViewModel? = null
    private var dataBinding: FragmentStatisticalHomeBinding? = null

    private val radioStateLiveData: MutableLiveData<Int> =
        MutableLiveData(MmkvUtils.tomatoStatisticalModel)


    /**
     * 设置番茄柱形图 X、Y 轴
     * @param maxCount int 最大的坐标点
     */
    private fun setXYofTomatoBar(maxCount: Int) {
        // X 轴设置
        this.dataBinding?.statisticalModel2FinishEventBarChart?.xAxis?.valueFormatter =
            object : ValueFormatter() {
                // Only values whose first decimal digit is zero get a label: 3.0 shows as "3" plus
                // the hour unit, 3.5 shows nothing. The value is truncated, so 3.04 is also
                // labelled "3".
                override fun getFormattedValue(value: Float): String {
                    // 只给整数刻度显示标签
                    return if ((value * 10).toInt() % 10 == 0) {
                        value.toInt().toString() + getAppString(R.string.msg_simple_unit_hour)
                    } else {
                        ""
                    }
                }
            }
        // Y 轴设置
        this.dataBinding?.statisticalModel2FinishEventBarChart?.axisLeft?.apply {
            setDrawLabels(true)
            setDrawZeroLine(true)
            axisMinimum = 0f
            // Leaves 10 units of headroom above the tallest bar. For example, maxCount 25 gives an
            // axis from 0 to 35.
            axisMaximum = (maxCount + 10).toFloat()
        }
        this.dataBinding?.statisticalModel2FinishEventBarChart?.invalidate()
    }

    private fun initObserve() {
        viewModel?.model?.observe(this){
            // true selects module one and false selects module two. The white background follows
            // the visible module.
            if (it) {
                this.dataBinding?.statisticalTvModel1?.background =
                    R.drawable.cor_8_white.toDrawable()
                this.dataBinding?.statisticalTvModel2?.background =
                    null
                this.dataBinding?.statisticalModel1?.setVisible(true)
                this.dataBinding?.statisticalModel2?.setVisible(false)
                // 初始化模块
                // 模块一
                initModel1()
            } else {
                this.dataBinding?.statisticalTvModel1?.background =
                    null
                this.dataBinding?.statisticalTvModel2?.background =
                    R.drawable.cor_8_white.toDrawable()
                this.dataBinding?.statisticalModel1?.setVisible(false)
                this.dataBinding?.statisticalModel2?.setVisible(true)
                // 初始化模块
                // 模块二
                initModel2()
            }
        }

        baseViewModel
            ?.refresh?.observe(this@StatisticalFragment2) {
                viewModel?.apply {
                    // 每个点都进行一次通知
                    todayFinish.value = true
                    allFinish.value = true
                    trendLineDate.value = null
                    finishCatPieDate.value = null
                    finishEventBarDate.value = null
                    todayTomato.value = true
                    allTomato.value = true
                    tomatoLineDate.value = null
                    tomatoPieDate.value = null
                    tomatoBarDate.value = null
                }

            }

        baseViewModel
            ?.statisticalOnResume?.observe(this@StatisticalFragment2) {
                if (it && MmkvUtils.isStatisticalLock) {
                    this@StatisticalFragment2.initLock()
                }
            }

        //切换单选框
        radioStateLiveData.observe(this@StatisticalFragment2) { state ->
            val radioTexts: Array<String> = arrayOf(
                getAppString(R.string.msg_focus_by_list),
                getAppString(R.string.msg_focus_time_by_task)
            )

            // state indexes a two-entry array, so only 0 and 1 are valid. Any other persisted
            // value throws here.
            this@StatisticalFragment2.dataBinding?.statisticalModel2FinishCatTvTitle?.text =
                radioTexts[state]

            // Persisting the choice makes it the starting value of radioStateLiveData next time.
            MmkvUtils.tomatoStatisticalModel = state

        }

        baseViewModel
            ?.refreshTheme?.observe(this@StatisticalFragment2) {
                this@StatisticalFragment2.initThemeColor()
                viewModel?.apply {
                    // Every assignment notifies observers, even when the range is already 1. This
                    // makes each range observer run again after the theme colours are reapplied.
                    trendRange.value = 1
                    finishCatRange.value = 1
                    finishEventRange.value = 1
                    tomatoLineRange.value = 1
                    tomatoPieRange.value = 1
                    tomatoBarRange.value = 1
                }
            }
    }
}
