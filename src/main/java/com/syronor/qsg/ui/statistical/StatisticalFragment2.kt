package com.syronor.qsg.ui.statistical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.components.XAxis
import com.syronor.qsg.R
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.statistical.adapter.FinishCatAdapter
import com.syronor.qsg.ui.statistical.adapter.TomatoPieAdapter
import com.syronor.qsg.ui.statistical.mark.TrendLineCharMarkView
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

class StatisticalFragment2() : BaseFragment() {


    private val finishCatAdapter: FinishCatAdapter by lazy {
        createFinishCatAdapter()
    }

    private val tomatoPieAdapter: TomatoPieAdapter by lazy {
        createTomatoPieAdapter()
    }

    private var mInit = false
    private var tabIndex: Int = 0

    /**
     * Seeded with the mode stored through MmkvUtils.
     */
    private val radioStateLiveData = MutableLiveData(MmkvUtils.getTomatoStatisticalModel())

    private var defaultRange: Int = 1


    var dataBinding: FragmentStatisticalHomeBinding? = null

    var viewModel: StatisticalViewModel? = null

    /**
     * Read from ThemeManager on every access, so a theme change is picked up the next time it is
     * read.
     */
    val themeColor: Int
        get() = ThemeManager.getCurrentThemeColor().toInt()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        dataBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_statistical_home,
                container,
                false
            )
        // With no arguments, tabIndex stays 0 and defaultRange stays 1.
        if (arguments != null) {
            tabIndex = requireArguments().getInt("tabIndex")
            // When arguments exist but lack "selectRange", getInt returns 0, which differs from 1
            // and so still triggers the delayed range override in initModel1.
            defaultRange = requireArguments().getInt("selectRange")
        }
        // Scoped to this fragment and created before initView, because the observers and initial
        // refresh all read viewModel.
        viewModel = ViewModelProvider(this).get(StatisticalViewModel::class.java)
        initView()
        refreshDataByShow(false)
        return dataBinding?.root
    }

    private fun initView() {
        initThemeColor()
        initObserve()
        initObserve1()
        initObserve2()
        initClick()
        updateMultyLanguage()
        // Tab 0 selects model 1 (true); any other index selects model 2. This runs after the
        // observers are registered above.
        viewModel?.model?.value = tabIndex == 0
    }

    private fun updateMultyLanguage() {
        // Chinese titles share one size; other languages get smaller, per-title sizes.
        if (LanguageUtils.isZh()) {
            dataBinding?.statisticalModel1TrendTvTitle?.textSize = 15f
            dataBinding?.statisticalModel1FinishEventTvTitle?.textSize = 15f
            dataBinding?.statisticalModel1FinishCatTvTitle?.textSize = 15f
            dataBinding?.statisticalModel2FinishCatTvTitle?.textSize = 15f
            dataBinding?.statisticalModel2FinishEventTvTitle?.textSize = 15f
        } else {
            dataBinding?.statisticalModel1TrendTvTitle?.textSize = 12f
            dataBinding?.statisticalModel1FinishEventTvTitle?.textSize = 11f
            dataBinding?.statisticalModel1FinishCatTvTitle?.textSize = 12f
            dataBinding?.statisticalModel2FinishCatTvTitle?.textSize = 9f
            dataBinding?.statisticalModel2FinishEventTvTitle?.textSize = 11f
        }
    }

    private fun initModel1() {
        initLineCharOfTrend()
        initPieCharOfFinishCat()
        initBarChartOfFinishEvent()
        // mInit makes the delayed range override a one-shot, so calling initModel1 again rebuilds
        // the charts without resetting ranges the user has changed since.
        if (!mInit) {
            mInit = true
            // A defaultRange of 1 leaves the charts on their own initial range; any other value is
            // pushed into all three ranges 500 ms later, and only on the first initModel1 call.
            if (defaultRange != 1) {
                // Apply the requested initial range to all three charts after a short delay
                dataBinding?.statisticalModel1?.postDelayed({
                    viewModel?.trendRange?.value = defaultRange
                    viewModel?.finishCatRange?.value = defaultRange
                    viewModel?.finishEventRange?.value = defaultRange
                }, 500)
            }
        }
    }

    private fun initModel2() {
        initLineCharOfTomato()
        initPieCharOfTomato()
        initBarChartOfTomato()
    }

    private fun initThemeColor() {
        val dataBinding = dataBinding ?: return
        val themeColor = themeColor
        dataBinding.statisticalBg.background = ThemeManager.getCurrentPageBg()
        dataBinding.statisticalModel1TodayFinishTvCount.setTextColor(themeColor)
        dataBinding.statisticalModel2TodayFinishTvCount.setTextColor(themeColor)
        dataBinding.statisticalModel2AllFinishTvCount.setTextColor(themeColor)

        // One drawable instance is shared by all six ImageViews, so tinting it once colours every
        // left arrow.
        val leftDrawable = R.drawable.icon_left.toDrawable().apply {
            setTint(themeColor)
        }

        dataBinding.statisticalModel1FinishCatIvRangeLeft.setImageDrawable(leftDrawable)
        dataBinding.statisticalModel1TrendIvRangeLeft.setImageDrawable(leftDrawable)
        dataBinding.statisticalModel1FinishEventIvRangeLeft.setImageDrawable(leftDrawable)
        dataBinding.statisticalModel2FinishCatIvRangeLeft.setImageDrawable(leftDrawable)
        dataBinding.statisticalModel2TrendIvRangeLeft.setImageDrawable(leftDrawable)
        dataBinding.statisticalModel2FinishEventIvRangeLeft.setImageDrawable(leftDrawable)

        val rightDrawable = R.drawable.icon_right.toDrawable().apply {
            setTint(themeColor)
        }
        dataBinding.statisticalModel1FinishCatIvRangeRight.setImageDrawable(rightDrawable)
        dataBinding.statisticalModel1TrendIvRangeRight.setImageDrawable(rightDrawable)
        dataBinding.statisticalModel1FinishEventIvRangeRight.setImageDrawable(rightDrawable)
        dataBinding.statisticalModel2FinishCatIvRangeRight.setImageDrawable(rightDrawable)
        dataBinding.statisticalModel2TrendIvRangeRight.setImageDrawable(rightDrawable)
        dataBinding.statisticalModel2FinishEventIvRangeRight.setImageDrawable(rightDrawable)


        dataBinding.statisticalModel1TrendIvDay.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1TrendIvWeek.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1TrendIvMonth.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1TrendIvYear.setBackgroundColor(themeColor)



        dataBinding.statisticalModel2TrendIvDay.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2TrendIvWeek.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2TrendIvMonth.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2TrendIvYear.setBackgroundColor(themeColor)

        dataBinding.statisticalModel1FinishCatIvDay.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1FinishCatIvWeek.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1FinishCatIvMonth.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1FinishCatIvYear.setBackgroundColor(themeColor)

        dataBinding.statisticalModel2FinishCatIvDay.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2FinishCatIvWeek.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2FinishCatIvMonth.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2FinishCatIvYear.setBackgroundColor(themeColor)

        dataBinding.statisticalModel1FinishEventIvDay.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1FinishEventIvWeek.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1FinishEventIvMonth.setBackgroundColor(themeColor)
        dataBinding.statisticalModel1FinishEventIvYear.setBackgroundColor(themeColor)

        dataBinding.statisticalModel2FinishEventIvDay.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2FinishEventIvWeek.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2FinishEventIvMonth.setBackgroundColor(themeColor)
        dataBinding.statisticalModel2FinishEventIvYear.setBackgroundColor(themeColor)

        dataBinding.statisticalModel1TrendIvMarkFinish.setBackgroundColor(themeColor)

        // Drawable alpha runs from 0 to 255; views without a background are skipped by the safe
        // calls.
        val alpha = ThemeManager.getCurrentAlpha()
        dataBinding.statisticalTvModel1?.background?.alpha = alpha
        dataBinding.statisticalTvModel2?.background?.alpha = alpha
        dataBinding.statisticalModel1TodayFinish?.background?.alpha = alpha
        dataBinding.statisticalModel1AllFinish?.background?.alpha = alpha
        dataBinding.statisticalModel1Trend?.background?.alpha = alpha
        dataBinding.statisticalModel1FinishCat?.background?.alpha = alpha
        dataBinding.statisticalModel1FinishEvent?.background?.alpha = alpha

        dataBinding.statisticalModel2TodayFinish?.background?.alpha = alpha
        dataBinding.statisticalModel2AllFinish?.background?.alpha = alpha
        dataBinding.statisticalModel2Trend?.background?.alpha = alpha
        dataBinding.statisticalModel2FinishCat?.background?.alpha = alpha
        dataBinding.statisticalModel2FinishEvent?.background?.alpha = alpha
    }

    /**
     * Dragging, scaling and pinch zoom are off, so the chart shows the whole range at once.
     */
    private fun initLineCharOfTrend() {
        dataBinding?.statisticalModel1TrendLineChar?.apply lineChar@{
            description.isEnabled = false
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawBorders(false)


            // The marker needs the chart reference to position itself inside the chart bounds.
            val mv = TrendLineCharMarkView(context, R.layout.item_trend_mark)
            mv.setChartView(this)
            marker = mv

            xAxis.apply {
                setDrawLabels(true)
                position = XAxis.XAxisPosition.BOTTOM
                isEnabled = true
                this@lineChar.setBorderColor(toColor(R.color.color_e1e3e6))
                this@lineChar.setDrawBorders(false)
                setDrawGridLines(false)
            }


            axisLeft.apply {
                setDrawAxisLine(true)
                this@lineChar.setDrawBorders(false)
                setDrawGridLines(false)
                setDrawZeroLine(true)
                // Pins the baseline at zero so the Y axis never starts above or below it.
                axisMinimum = 0f
            }
            this.setBorderColor(toColor(R.color.color_e1e3e6))
            axisRight.isEnabled = false
        }

        // Data is set only after the axes and marker are configured.
        setDataOfTrend()

    }


}
