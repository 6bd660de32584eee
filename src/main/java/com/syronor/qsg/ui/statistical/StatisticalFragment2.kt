/*
 * Shows two switchable statistics pages. Model one charts finished events: today and total counts,
 * a trend line, a category pie and a finished-event bar. Model two charts tomato sessions in the
 * same layout. onCreateView inflates the binding, reads the arguments and calls initView, which
 * registers all observers and clicks before setting model; that observer shows one page and sets
 * up its charts. For each chart, tabs set a range LiveData, its observer resets the paired date to
 * now, arrows shift that date, and the date observer writes the label and calls a setDataOf method
 * that applies loader-filled holders to the chart.
 */
package com.syronor.qsg.ui.statistical

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.share.ShareActivity2
import com.syronor.qsg.ui.statistical.adapter.FinishCatAdapter
import com.syronor.qsg.ui.statistical.adapter.TomatoPieAdapter
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.ui.statistical.mark.FinishEventBarCharMarkView
import com.syronor.qsg.ui.statistical.mark.TomatoBarCharMarkView
import com.syronor.qsg.ui.statistical.mark.TomatoLineCharMarkView
import com.syronor.qsg.ui.statistical.mark.TrendLineCharMarkView
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.chart.PieChartCustomRenderer
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.sp2px
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.bottomdialog.BtnSwitchSettingDialog
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Has only a no-argument constructor. The starting page and starting range arrive through the
 * fragment arguments "tabIndex" and "selectRange", which onCreateView reads before any observer
 * runs.
 */
class StatisticalFragment2() : BaseFragment() {


    /**
     * Built by FinishCatAdapterProvider on first access. That access happens when
     * initPieCharOfFinishCat attaches it to the model-one category list, and every later
     * setDataOfFinishCat submits a new list to this same instance.
     */
    private val finishCatAdapter: FinishCatAdapter by lazy {
        FinishCatAdapterProvider()
    }

    /**
     * Built by TomatoPieAdapterProvider on first access, when initPieCharOfTomato attaches it to
     * the model-two list. endRunnable then submits each loaded list to this one instance,
     * whichever pie mode produced it.
     */
    private val tomatoPieAdapter: TomatoPieAdapter by lazy {
        TomatoPieAdapterProvider()
    }

    /**
     * The model observer calls initModel1 every time model becomes true. This flag makes the
     * delayed push of defaultRange happen at most once per fragment instance, so switching pages
     * back and forth does not reset the user's chosen ranges.
     */
    private var mInit = false
    /**
     * Compared with 0 in initView: 0 opens model one, and any other value opens model two.
     */
    private var tabIndex: Int = 0

    /**
     * Seeded with the mode stored through MmkvUtils. The switch dialog in initClick writes the
     * user's choice into this LiveData, and its callback reads it back.
     */
    private val radioStateLiveData = MutableLiveData(MmkvUtils.getTomatoStatisticalModel())

    /**
     * A value of 1 means week in the range codes, and 1 is the value the view model ranges are
     * assumed to start from. When arguments exist but lack "selectRange", Bundle.getInt returns 0,
     * so the fragment opens on the day range.
     */
    private var defaultRange: Int = 1


    /**
     * Assigned once in onCreateView. Every other method reaches views through safe calls on it, so
     * a callback that arrives while it is null changes nothing.
     */
    var dataBinding: FragmentStatisticalHomeBinding? = null

    /**
     * Scoped to this fragment by ViewModelProvider(this), so its LiveData values, including ranges
     * and dates, outlive view re-creation for as long as the fragment instance lives.
     */
    var viewModel: StatisticalViewModel? = null

    /**
     * Read fresh from ThemeManager on each access rather than cached. After a theme refresh, the
     * range observers therefore paint tabs in the new colour.
     */
    val themeColor: Int
        get() = ThemeManager.currentThemeColor.toInt()

    /**
     * The order matters. The binding must exist before initView touches views, the arguments must
     * be read before initView sets model from tabIndex, and the view model must exist before the
     * observers attach to it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_statistical_home,
                container,
                false
            )
        // Without arguments, tabIndex stays 0 and defaultRange stays 1, so the fragment opens on
        // model one in week range.
        if (arguments != null) {
            tabIndex = requireArguments().getInt("tabIndex")
            defaultRange = requireArguments().getInt("selectRange")
        }
        viewModel = ViewModelProvider(this).get(StatisticalViewModel::class.java)
        // Observers are registered here, but because the fragment is not yet started they first
        // receive the model value set at the end of initView once the lifecycle becomes active.
        initView()
        // With hidden set to false, this call leaves both scroll-report tags untouched.
        refreshDataByShow(false)
        return dataBinding?.root
    }

    /**
     * The observers and click handlers are wired before model is assigned. The assignment then
     * drives the first page display through the model observer instead of a direct call.
     */
    private fun initView() {
        initThemeColor()
        initObserve()
        initObserve1()
        initObserve2()
        initClick()
        updateMultyLanguage()
        // true selects model one and false selects model two. The model observer both swaps the
        // page visibility and configures that page's charts.
        viewModel?.model?.value = tabIndex == 0
    }

    /**
     * Chinese text gets a uniform 15sp on the five panel titles. Other languages get smaller sizes
     * chosen per title, so that longer translated titles fit.
     */
    private fun updateMultyLanguage() {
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

    /**
     * Each call reconfigures all three model-one charts and starts a fresh data load for each,
     * using the date currently held in the view model, or now if that date is null.
     */
    private fun initModel1() {
        initLineCharOfTrend()
        initPieCharOfFinishCat()
        initBarChartOfFinishEvent()
        if (!mInit) {
            mInit = true
            // The push is skipped when the requested range is already week, because the ranges are
            // expected to start there and a repeated value would only cause another reload.
            if (defaultRange != 1) {
                // Apply the requested initial range to all three charts after a short delay
                dataBinding?.statisticalModel1?.postDelayed({
                    // Setting a range fires its observer, which recolours the tabs, resets that
                    // panel's date to now and reloads the chart. For example, a selectRange of 3
                    // shows the current year on all three model-one panels about half a second
                    // after the page appears.
                    viewModel?.trendRange?.value = defaultRange
                    viewModel?.finishCatRange?.value = defaultRange
                    viewModel?.finishEventRange?.value = defaultRange
                }, 500)
            }
        }
    }

    /**
     * Unlike initModel1, nothing here applies defaultRange, so model two always opens on whatever
     * ranges its LiveData already hold.
     */
    private fun initModel2() {
        initLineCharOfTomato()
        initPieCharOfTomato()
        initBarChartOfTomato()
    }

    /**
     * Called once during initView and again whenever refreshTheme fires. The local copy of
     * dataBinding lets the rest of the method use plain calls after a single null check.
     */
    private fun initThemeColor() {
        val dataBinding = dataBinding ?: return
        val themeColor = themeColor
        dataBinding.statisticalBg.background = ThemeManager.getCurrentPageBg()
        dataBinding.statisticalModel1TodayFinishTvCount.setTextColor(themeColor)
        dataBinding.statisticalModel2TodayFinishTvCount.setTextColor(themeColor)
        dataBinding.statisticalModel2AllFinishTvCount.setTextColor(themeColor)

        // One tinted drawable object is set on all six left arrows, and the same is done for the
        // right arrows below. Tinting it once before handing it out colours every arrow.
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


        // These are the underline bars beneath the day, week, month and year tabs. Only their
        // colour is set here; the range observers decide which single bar is visible.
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

        // Panel backgrounds take the theme's alpha. The safe call on background skips any view
        // that has none.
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
     * Configures the model-one trend line chart as a static display: dragging, scaling and pinch
     * zoom are off, the x axis sits at the bottom, the left axis starts at zero and the right axis
     * is hidden. Tapping a point shows a TrendLineCharMarkView.
     */
    private fun initLineCharOfTrend() {
        // The label lets the xAxis and axisLeft blocks below reach the chart itself, because
        // inside those blocks this refers to the axis.
        dataBinding?.statisticalModel1TrendLineChar?.apply lineChar@{
            description.isEnabled = false
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawBorders(false)


            val markView = TrendLineCharMarkView(context, R.layout.item_trend_mark)
            markView.setChartView(this)
            marker = markView

            xAxis.apply {
                setDrawLabels(true)
                position = XAxis.XAxisPosition.BOTTOM
                isEnabled = true
                this@lineChar.setBorderColor(R.color.color_e1e3e6.toColor())
                this@lineChar.setDrawBorders(false)
                setDrawGridLines(false)
            }


            axisLeft.apply {
                setDrawAxisLine(true)
                this@lineChar.setDrawBorders(false)
                setDrawGridLines(false)
                setDrawZeroLine(true)
                axisMinimum = 0f
            }
            this.setBorderColor(R.color.color_e1e3e6.toColor())
            axisRight.isEnabled = false
        }

        // After a refresh has set trendLineDate to null, this falls back to the current time.
        setDataOfTrend(viewModel?.trendLineDate?.value ?: Date())

    }



    /**
     * The pie shows percentages with a white centre hole for text. Rotation and tap highlighting
     * are off, so the chart is display-only. A two-column grid list beside it shows the category
     * entries.
     */
    private fun initPieCharOfFinishCat() {
        dataBinding?.statisticalModel1FinishCatPieChart?.apply {
            setUsePercentValues(true)
            description.isEnabled = false
            isDrawHoleEnabled = true
            setHoleColor(Color.WHITE)
            setDrawCenterText(true)
            setCenterTextSize(12f)
            setCenterTextColor(R.color.color_23262b.toColor())
            isRotationEnabled = false
            isHighlightPerTapEnabled = false
        }
        dataBinding?.statisticalModel1FinishCatRv?.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = finishCatAdapter
        }
        // Draws immediately from the stored date, so switching back to model one reloads the
        // category pie even when nothing else changed.
        setDataOfFinishCat(viewModel?.finishCatPieDate?.value ?: Date())
    }

    /**
     *
     * 完成事件柱状图
     */

    private fun initBarChartOfFinishEvent() {
        // Bar shadows are on and the grid background is off. The chart cannot be zoomed or
        // dragged; tapping a bar shows a FinishEventBarCharMarkView.
        dataBinding?.statisticalModel1FinishEventBarChart?.apply {
            description.isEnabled = false

            //禁止缩放
            setScaleEnabled(false)
            setPinchZoom(false)


            setDrawBarShadow(true)
            setDrawGridBackground(false)
            //设置是否支持拖拽
            isDragEnabled = false
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
            }
            axisLeft.apply {
                setDrawGridLines(false)
            }
            axisRight.isEnabled = false
            //设置 mark
            val markView = FinishEventBarCharMarkView(context, R.layout.item_trend_mark2)
            markView.chartView = this@apply
            marker = markView


        }
        // Falls back to now when the stored bar date is null, as it is after a refresh.
        setDataOfFinishEvent(viewModel?.finishEventBarDate?.value ?: Date())
    }

    /**
     *
     * 番茄钟线性图
     */

    private fun initLineCharOfTomato() {
        // Model-two counterpart of the trend chart, with the same static axis setup. Tapping a
        // point shows a TomatoLineCharMarkView.
        dataBinding?.statisticalModel2TrendLineChar?.apply {
            description.isEnabled = false
            //设置是否支持拖拽
            isDragEnabled = false
            //禁止缩放
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawBorders(false)

            val tomatoLineMark = TomatoLineCharMarkView(context, R.layout.item_trend_mark3)
            tomatoLineMark.chartView = this@apply
            marker = tomatoLineMark

            xAxis.apply {
                setDrawLabels(true)
                position = XAxis.XAxisPosition.BOTTOM
                isEnabled = true
            }
            //设置图表边框的颜色。仅在setDrawBorders（）已启用并具有必须调用invalidate（）的效果时才有效。
            setBorderColor(R.color.color_e1e3e6.toColor())
            setDrawBorders(false)
            xAxis.setDrawGridLines(false)
            axisLeft.apply {
                //设置是否在y轴长画一根线
                setDrawAxisLine(true)
                setDrawBorders(false)
                setDrawGridLines(false)
                setDrawZeroLine(true)
                axisMinimum = 0f


            }
            //设置图表边框的颜色。仅在setDrawBorders（）已启用并具有必须调用invalidate（）的效果时才有效。
            setBorderColor(R.color.color_e1e3e6.toColor())
            axisRight.isEnabled = false

        }
        // Loads from tomatoLineDate, or from now when it is null.
        setDataOfTomatoLine(viewModel?.tomatoLineDate?.value ?: Date())
    }


    /**
     * 番茄钟饼状图
     */
    private fun initPieCharOfTomato() {
        // Configured the same way as the model-one pie, so both pies look alike even though they
        // get their data from different loaders.
        dataBinding?.statisticalModel2FinishCatPieChart?.apply {
            setUsePercentValues(true)
            description.isEnabled = false
            isDrawHoleEnabled = true
            setHoleColor(Color.WHITE)
            setDrawCenterText(true)
            setCenterTextSize(12f)
            setCenterTextColor(R.color.color_23262b.toColor())
            isRotationEnabled = false
            isHighlightPerTapEnabled = false
        }

        dataBinding?.statisticalModel2FinishCatRv?.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = tomatoPieAdapter
        }

        // Loads in the mode held by radioStateLiveData. A null mode counts as 0, which selects the
        // TomatoPieAdapterLoader path in setDataOfTomatoPie.
        setDataOfTomatoPie(radioStateLiveData.value ?: 0, viewModel?.tomatoPieDate?.value ?: Date())
    }


    /**
     *
     * 番茄钟柱状图
     */

    private fun initBarChartOfTomato() {
        // Same static bar setup as the finished-event bar chart. Tapping a bar shows a
        // TomatoBarCharMarkView.
        dataBinding?.statisticalModel2FinishEventBarChart?.apply {
            description.isEnabled = false

            //禁止缩放
            setScaleEnabled(false)
            setPinchZoom(false)

            setDrawBarShadow(true)
            setDrawGridBackground(false)
            //设置是否支持拖拽
            isDragEnabled = false
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
            }
            axisLeft.apply {
                setDrawGridLines(false)
            }
            axisRight.isEnabled = false
            //设置 mark
            val markView = TomatoBarCharMarkView(context, R.layout.item_trend_mark2)
            markView.chartView = this@apply
            marker = markView

        }
        // Loads from tomatoBarDate, or from now when it is null.
        setDataOfTomatoBar(viewModel?.tomatoBarDate?.value ?: Date())
    }


    /**
     * 获取完成事件数据
     */
    private fun setDataOfTrend(nowDate: Date = Date()) {
        // The Ref holders are filled by TrendDataBuilder and read back in the completion block.
        // sDate starts at now, so the axis formatter still gets a start date if the builder never
        // sets one, and lineCharCountMax starts at 0.
        val trendData = Ref.ObjectRef<LineData>()
        val sDate = Ref.ObjectRef<Date>()
        sDate.element = Date()
        val lineCharCountMax = Ref.IntRef()
        // runIoThread receives the builder as the work and the trailing block as the step that
        // applies its results. All results travel through the Ref holders, not through return
        // values.
        runIoThread(
            TrendDataBuilder(
                nowDate,
                this@StatisticalFragment2,
                sDate,
                trendData,
                lineCharCountMax
            )
        ) {
            dataBinding?.statisticalModel1TrendLineChar?.apply {
                // The axis formatter and the y maximum are set before the data is assigned, so the
                // first redraw already uses them. The range falls back to defaultRange when
                // trendRange is null.
                setXYofLine(
                    sDate.element,
                    lineCharCountMax.element,
                    this,
                    viewModel?.trendRange?.value ?: defaultRange
                )
                // Old data is cleared first, so a null trendData result leaves an empty chart
                // rather than the previous period's line.
                clear()
                data = trendData.element
                legend?.isEnabled = false
                invalidate()
            }
        }


    }

    /**
     * Shared by the trend and tomato line charts. It installs a LineDateFormatter bound to the
     * start date and range for the x labels, and sizes the y axis from the largest count.
     */
    private fun setXYofLine(
        lineCharSDate : Date ,
        lineCharCountMax : Int ,
        lineChart : LineChart ,
        range : Int
    ) {
        lineChart.xAxis?.valueFormatter = LineDateFormatter(
            lineCharSDate = lineCharSDate ,
            range = range ,
            axis = lineChart.xAxis ,
            fragment = this
        )
        lineChart.axisLeft?.apply {
            axisMinimum = 0f

            // Rounds the top up to the next multiple of six strictly above the count. For example,
            // 14 % 6 = 2, so 4 is added and the axis ends at 18, while 12 % 6 = 0 adds a full 6
            // and also ends at 18. A count of 0 gives an axis of 0 to 6.
            val max = when (lineCharCountMax % 6) {
                0 -> 6
                else -> 6 - (lineCharCountMax % 6)

            }
            axisMaximum = (lineCharCountMax + max).toFloat()
            //Y轴
            valueFormatter = LineIntFormatter()
        }
        lineChart.invalidate()

    }


    /**
     * FinishCatDataLoader fills the slice entries, their colours, the list rows and a total count.
     * The completion block turns these into the pie, its centre text and the adapter list.
     */
    private fun setDataOfFinishCat(nowDat : Date = Date()) {
        val centerTextPosition = Ref.IntRef()
        val values = arrayListOf<PieEntry>()
        val colors = arrayListOf<Int>()
        //事件分类数据列表
        val finishCatData = arrayListOf<FinishCatData>()
        runIoThread(
            FinishCatDataLoader(
                date = nowDat ,
                fragment = this@StatisticalFragment2 ,
                entries = values ,
                colors = colors ,
                adapterList = finishCatData ,
                count = centerTextPosition
            )
        ) {
            dataBinding?.statisticalModel1FinishCatPieChart?.apply {
                val centerText: CharSequence?
                if (centerTextPosition.element <= 0) {
                    centerText = getAppString(R.string.pie_no_data)
                } else {
                    val centerLabel =
                        "${centerTextPosition.element}\n${getAppString(R.string.complete_number)}"
                    val spannableLabel = SpannableString(centerLabel)
                    // Enlarges the text from the start up to where msg_completed_wan first
                    // appears. If that string is not in the label, indexOf returns -1, setSpan
                    // throws, the catch swallows it and the label stays at the chart's normal
                    // size.
                    try {
                        val absoluteSizeSpan =
                            AbsoluteSizeSpan(18f.sp2px)
                        spannableLabel.setSpan(
                            absoluteSizeSpan ,
                            0 ,
                            spannableLabel.indexOf(
                                getAppString(R.string.msg_completed_wan)
                            ) ,
                            0
                        )
                    } catch (e : Exception) {

                    }

                    centerText = spannableLabel
                }

                setCenterText(centerText)
                val pieDataSet: PieDataSet
                // A null label is passed because the legend is disabled below. The slices are
                // spaced 3 pixels apart, and both the names and the values sit outside the slices
                // on two-part leader lines coloured like their slices.
                pieDataSet = PieDataSet(values, null)
                pieDataSet.sliceSpace = 3f
                pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                pieDataSet.isUsingSliceColorAsValueLineColor = true
                pieDataSet.valueTextSize = 10f
                pieDataSet.valueLinePart1Length = 0.4f
                pieDataSet.valueLinePart2Length = 0.4f
                // A new PieChartCustomRenderer is installed on every load. The non-null assertions
                // refer to the same chart that this apply block already received.
                renderer = PieChartCustomRenderer(
                    dataBinding!!.statisticalModel1FinishCatPieChart ,
                    dataBinding!!.statisticalModel1FinishCatPieChart.animator ,
                    dataBinding!!.statisticalModel1FinishCatPieChart.viewPortHandler
                )
                extraTopOffset = 12f
                extraBottomOffset = 12f

                // PieLabelFormatter gets the chart, so it can read chart state when it formats
                // each value.
                pieDataSet.valueFormatter =
                    PieLabelFormatter(this)
                pieDataSet.colors = colors

                val pieData = PieData(pieDataSet)
                data = pieData
                legend?.isEnabled = false
                invalidate()
                // The list is submitted after the chart is drawn. Both come from the same load, so
                // the rows and the slices describe the same period.
                finishCatAdapter.submitList(finishCatData)
            }


        }

    }

    /**
     * FinishEventChartLoader fills the bar data and the chart's start date. The start date begins
     * at now so that the x formatter always has one.
     */
    private fun setDataOfFinishEvent(date: Date) {
        val barData = Ref.ObjectRef<BarData>() // 柱状数据，为null才能清除数据
        val barCharSDate = Ref.ObjectRef<Date>() // 表格起始日期
        barCharSDate.element = Date()
        runIoThread(FinishEventChartLoader(date, this, barCharSDate, barData)) {
            dataBinding?.statisticalModel1FinishEventBarChart?.apply {
                // The axes are set before the data. No clear() is called here; assigning the data
                // replaces it, and a null result from the loader empties the chart.
                setXYofFinishEvent(barCharSDate.element)
                data = barData.element
                legend?.isEnabled = false
                // setFitBars pads the x range by half a bar width on each side, so the first and
                // last bars are drawn in full.
                setFitBars(true)
                invalidate()
            }
        }
    }

    /**
     * The x labels come from FinishEventDateFormatter, bound to the loaded start date. The y axis
     * uses a fixed range from zero to just above one with a percent formatter, so it is not
     * derived from the data as in setXYofLine.
     */
    private fun setXYofFinishEvent(lineCharSDate: Date) {
       // 横坐标
        dataBinding?.statisticalModel1FinishEventBarChart?.xAxis?.apply {
            valueFormatter = FinishEventDateFormatter(lineCharSDate, this@StatisticalFragment2, this)
        }

        // 纵坐标
        dataBinding?.statisticalModel1FinishEventBarChart?.axisLeft?.apply {
            setDrawZeroLine(true)
            axisMinimum = 0f
            axisMaximum = 1.0000001f // 一个极小值，将最高点值往外推一点
            valueFormatter = FinishEventPercentFormatter()
        }
        dataBinding?.statisticalModel1FinishEventBarChart?.invalidate()
    }

    /**
     * Like setDataOfTrend, except that the start date may stay null. In that case the requested
     * date is used for the axis, and the range falls back to 1 when tomatoLineRange is null.
     */
    private fun setDataOfTomatoLine(date: Date = Date()) {
        val lineData = Ref.ObjectRef<LineData>() // 折线数据，为null才能清除数据
        val lineCharSDate = Ref.ObjectRef<Date?>() // 表格起始日期
        val maxCount = Ref.IntRef() // 决定表格右边界
        runIoThread(TomatoLineDataBuilder(date, this, lineCharSDate, lineData, maxCount)) {
            // The view is looked up again in the completion block, so a binding that became null
            // during loading simply skips the drawing.
            dataBinding?.statisticalModel2TrendLineChar?.let { lineChar ->
                setXYofLine(lineCharSDate.element ?: date, maxCount.element, lineChar, viewModel?.tomatoLineRange?.value ?: 1)
                lineChar.clear()
                lineChar.data = lineData.element
                lineChar.legend?.isEnabled = false
                lineChar.invalidate()
            }
        }
    }

    /**
     * Applies one tomato pie load on the caller's thread, and both pie modes in setDataOfTomatoPie
     * end here. second is the total shown in the centre: below 60 it is printed as whole min,
     * otherwise it is divided by 60 and printed in h with one decimal.
     */
    private fun endRunnable(
        second: Float,
        entries: MutableList<PieEntry>,
        adapterList: MutableList<FinishCatData>,
        colorList: MutableList<Int>
    ) {
        dataBinding?.statisticalModel2FinishCatPieChart?.let { pieChart ->
            pieChart.centerText = if (second.toInt() > 0) {
                val result = if (second < 60) {
                    "${second.toInt()}min"
                } else {
                    val format = DecimalFormat("0.0")
                    format.format(second / 60) + "h"
                }
                // The enlarged span ends at the first unit letter, so only the number grows. In
                // 45min the m is at index 2, so 45 is enlarged; in 1.5h the h is at index 3, so
                // 1.5 is enlarged. A throw from setSpan is swallowed and leaves the text unstyled.
                val pattern = if (second < 60) "m" else "h"
                val spannableString = SpannableString(result + "\n" + getAppString(com.syronor.qsg.R.string.total_len))
                try {
                    spannableString.setSpan(
                        AbsoluteSizeSpan(18f.sp2px),
                        0,
                        spannableString.indexOf(pattern),
                        0
                    )
                } catch (e: Exception) {
                }
                spannableString
            } else {
                getAppString(com.syronor.qsg.R.string.pie_no_data)
            }
            // A selection shift of 5 is set here, unlike the model-one pie. The remaining styling
            // matches that pie.
            val pieDataSet = PieDataSet(entries, null).apply {
                sliceSpace = 3f
                selectionShift = 5f
                yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                valueTextSize = 10f
                valueLinePart1Length = 0.4f
                valueLinePart2Length = 0.4f
            }
            // As in the model-one pie, the custom renderer is re-created on each load, for the
            // chart being filled.
            pieChart.renderer = PieChartCustomRenderer(
                pieChart,
                pieChart.animator,
                pieChart.viewPortHandler
            )
            pieChart.extraTopOffset = 12f
            pieChart.extraBottomOffset = 12f
            pieDataSet.valueFormatter = PieLabelFormatter(pieChart)
            pieDataSet.setColors(colorList)
            pieChart.data = PieData(pieDataSet)
            pieChart.legend?.isEnabled = false
            pieChart.invalidate()
            // The adapter gets the rows built in the same load as the slices, so the list matches
            // the pie.
            tomatoPieAdapter.submitList(adapterList)
        }
    }

    /**
     * Shows tomato time in one of two modes. With showType 0, TomatoPieAdapterLoader fills the
     * holders; with showType 1, TomatoPieEntryLoader does. Any other value loads nothing and
     * leaves the chart as it was.
     */
    private fun setDataOfTomatoPie(showType: Int, date: Date = Date()) {
        val second = Ref.FloatRef()
        val entries = mutableListOf<PieEntry>()
        val adapterList = mutableListOf<FinishCatData>()
        val colors = mutableListOf<Int>()
        when (showType) {
            0 -> {
                // 统计事件
                val colorDrawableRes = SharedUtil.getInstance().getInt("EVENT_BG_FROM") == 0
                // Each call launches a new coroutine in its own MainScope, so overlapping calls
                // are not cancelled. Each call fills its own lists, and whichever call finishes
                // last decides what the chart shows.
                MainScope().launch(Dispatchers.Main) {
                    // withContext suspends the main-thread coroutine until the loader returns on
                    // the IO dispatcher. endRunnable therefore runs on the main thread with filled
                    // holders.
                    withContext(Dispatchers.IO) {
                        TomatoPieAdapterLoader(date, this@StatisticalFragment2, colors, entries, adapterList, second, colorDrawableRes).load(this)
                    }
                    endRunnable(second.element, entries, adapterList, colors)
                }
            }

            1 -> {
                // 分类
                MainScope().launch(Dispatchers.Main) {
                    withContext(Dispatchers.IO) {
                        TomatoPieEntryLoader(date, this@StatisticalFragment2, entries, colors, adapterList, second).load()
                    }
                    endRunnable(second.element, entries, adapterList, colors)
                }
            }
        }

    }

    /**
     * TomatoBarDataBuilder fills the bar data and the largest count. The completion block sizes
     * the axes from that count and then assigns the data.
     */
    private fun setDataOfTomatoBar(date: Date = Date()) {
        val barData = Ref.ObjectRef<BarData>()
        val maxCount = Ref.IntRef()
        runIoThread(TomatoBarDataBuilder(date, this, maxCount, barData)) {
            dataBinding?.statisticalModel2FinishEventBarChart?.apply {
                setXYofTomatoBar(maxCount.element)
                data = barData.element
                legend?.isEnabled = false
                setFitBars(true)
                invalidate()
            }
        }
    }

    /**
     * 设置番茄柱形图 X、Y 轴
     * @param maxCount int 最大的坐标点
     */
    private fun setXYofTomatoBar(maxCount: Int) {
        // X 轴设置
        this.dataBinding?.statisticalModel2FinishEventBarChart?.xAxis?.valueFormatter =
            object : ValueFormatter() {
                // Labels only values whose first decimal digit is zero. For example, 3.0 gives
                // (int)30 % 10 = 0 and is labelled 3 plus the hour unit; 3.5 gives 35 % 10 = 5 and
                // gets no label; 3.05 truncates to 30 and is labelled 3.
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
            // Leaves 10 units of headroom above the tallest bar. For example, a maxCount of 25
            // gives an axis from 0 to 35.
            axisMaximum = (maxCount + 10).toFloat()
        }
        this.dataBinding?.statisticalModel2FinishEventBarChart?.invalidate()
    }

    private fun initObserve() {
        // Swaps the white selected background between the two page tabs and shows one page. Each
        // switch re-runs that page's chart setup, which also reloads all three of its charts.
        viewModel?.model?.observe(this){
            if (it) {
                this.dataBinding?.statisticalTvModel1?.background =
                    R.drawable.cor_8_white.toDrawable()
                this.dataBinding?.statisticalTvModel2?.background =
                    null
                this.dataBinding?.statisticalModel1?.isVisible = true
                this.dataBinding?.statisticalModel2?.isVisible = false
                // 初始化模块
                // 模块一
                initModel1()
            } else {
                this.dataBinding?.statisticalTvModel1?.background =
                    null
                this.dataBinding?.statisticalTvModel2?.background =
                    R.drawable.cor_8_white.toDrawable()
                this.dataBinding?.statisticalModel1?.isVisible = false
                this.dataBinding?.statisticalModel2?.isVisible = true
                // 初始化模块
                // 模块二
                initModel2()
            }
        }

        // A refresh pings the two count triggers of each page and nulls all six dates. LiveData
        // notifies on every setValue even when the value is unchanged, so each observer runs
        // again. The null dates resolve to now, so every chart reloads the current period and
        // keeps its range.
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
                // The lock counts are gathered only when the resume signal is true and the MMKV
                // flag isStatisticalLock is set.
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

            // state indexes a two-entry array, so only 0 and 1 are valid. The title matches the
            // option chosen in the switch dialog, in the same order.
            this@StatisticalFragment2.dataBinding?.statisticalModel2FinishCatTvTitle?.text =
                radioTexts[state]

            // Persisting the choice means radioStateLiveData is seeded with it the next time the
            // fragment is created. The pie itself is reloaded by the dialog callback, not by this
            // observer.
            MmkvUtils.setTomatoStatisticalModel(state)

        }

        baseViewModel
            ?.refreshTheme?.observe(this@StatisticalFragment2) {
                // Recolours the static views first. Setting every range to 1 then makes each range
                // observer repaint its tabs with the new themeColor, reset its date to now and
                // reload its chart, so a theme change also returns all six charts to week.
                this@StatisticalFragment2.initThemeColor()
                viewModel?.apply {
                    trendRange.value = 1
                    finishCatRange.value = 1
                    finishEventRange.value = 1
                    tomatoLineRange.value = 1
                    tomatoPieRange.value = 1
                    tomatoBarRange.value = 1
                }
            }
    }

    /**
     * 初始化状态监听
     *
     * Model one shows three panels: trend line, finished-by-category pie and finished-event
     * bar. Each panel pairs a range LiveData (0 day, 1 week, 2 month, 3 year) with a date LiveData,
     * and each date observer rewrites the range label and reloads that panel's data.
     */
    private fun initObserve1() {


        // The emitted value is ignored, so any assignment triggers a recount. The same IntRef is
        // handed to PeriodFinishCounter, which fills it, and to TodayCountPoster, which shows it.
        viewModel?.todayFinish?.observe(this) {
            //统计事派今日完成的事件
            val eventNum = Ref.IntRef()
            // runIoThread takes the counter as the work and the poster as the follow-up step.
            runIoThread(PeriodFinishCounter(this, eventNum), TodayCountPoster(this, eventNum))
        }

        // Same pattern as todayFinish: the emitted value is ignored, and the label takes the count
        // of all finished events.
        viewModel?.allFinish?.observe(this) {
            //统计事派全部完成的事件
            val eventNum = Ref.IntRef()
            runIoThread(AllCountCounter(this, eventNum), AllCountPoster(this, eventNum))
        }


        // Range: 0 = day, 1 = week, 2 = month, 3 = year
        viewModel?.trendRange?.observe(this) {
            // Only the tab matching the range takes the theme colour, and the others use the grey
            // colour resource. A range outside 0 to 3 greys all four tabs and hides all four bars.
            dataBinding?.statisticalModel1TrendTvDay?.setTextColor(if (it == 0) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1TrendTvWeek?.setTextColor(if (it == 1) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1TrendTvMonth?.setTextColor(if (it == 2) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1TrendTvYear?.setTextColor(if (it == 3) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1TrendIvDay?.isVisible = it == 0
            dataBinding?.statisticalModel1TrendIvWeek?.isVisible = it == 1
            dataBinding?.statisticalModel1TrendIvMonth?.isVisible = it == 2
            dataBinding?.statisticalModel1TrendIvYear?.isVisible = it == 3

            // Resetting the date to now fires the date observer, which writes the label and
            // reloads the chart. A new range therefore always starts at the current period.
            viewModel?.trendLineDate?.setValue( Date())
            // For users without VIP, the upgrade overlay covers the chart for month and year
            // ranges and is hidden for day and week. VIP users never see it.
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE
            }else{
                if(it != 0 && it != 1) dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.VISIBLE
                else dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE

            }

        }
        // Writes the range label for the date, compared with today, and then reloads the chart.
        // Day range: today gives the recent-seven-days text, and any other date gives a span from
        // six days earlier to that date. Week range: today gives this week, and any other date
        // gives its Monday to Sunday. Month and year show this month or this year when current,
        // otherwise the month number or the year.
        viewModel?.trendLineDate?.observe(this) {
            val today = Calendar.getInstance()
            val todayYear = today[Calendar.YEAR]
            val todayMonth = today[Calendar.MONTH]
            val todayDay = today[Calendar.DAY_OF_MONTH]
            val beginDay = Calendar.getInstance()
            beginDay.time = it ?: Date()
            beginDay.firstDayOfWeek = Calendar.MONDAY
            when(viewModel?.trendRange?.value){
                0 ->{
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]&& todayDay== beginDay[Calendar.DAY_OF_MONTH]){
                        dataBinding?.statisticalModel1TrendTvRange?.text = getAppString(R.string.msg_seven_day_recently)
                    }else{
                        val beginDayTime = beginDay.time
                        // Setting DAY_OF_YEAR below 1 rolls into the previous year on a lenient
                        // Calendar. For example, 3 January gives 3 - 6 = -3, which normalises to
                        // 28 December of the previous year, so the label reads 28 Dec to 3 Jan.
                        val endDayTime = beginDay[Calendar.DAY_OF_YEAR] - 6
                        beginDay[Calendar.DAY_OF_YEAR]=endDayTime
                        val endDay = beginDay.time
                        dataBinding?.statisticalModel1TrendTvRange?.text = "${TimeUtils.date2String(endDay,getAppString(R.string.msg_mouth_and_day_format))}-${TimeUtils.date2String(beginDayTime,getAppString(R.string.msg_mouth_and_day_format))}"
                    }
                }
                1 ->{
                    // The today check compares the exact day, not the week, so another day in the
                    // current week still gets an explicit Monday to Sunday label.
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]&& todayDay== beginDay[Calendar.DAY_OF_MONTH]){
                        dataBinding?.statisticalModel1TrendTvRange?.text = getAppString(R.string.this_week)
                    }else{
                        // firstDayOfWeek was set to Monday above, so setting Monday and then
                        // Sunday stays within the same week. For example, Wednesday 12 March gives
                        // 10 March to 16 March.
                        beginDay[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                        val startDayTime = beginDay.time
                        beginDay[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
                        val endDayTime = beginDay.time
                        dataBinding?.statisticalModel1TrendTvRange?.text = "${TimeUtils.date2String(startDayTime,getAppString(R.string.msg_mouth_and_day_format))}-${TimeUtils.date2String(endDayTime,getAppString(R.string.msg_mouth_and_day_format))}"
                    }

                }
                2 ->{
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]){
                        dataBinding?.statisticalModel1TrendTvRange?.text = getAppString(R.string.this_mouth)
                    }else{
                        // Calendar.MONTH is zero-based, hence the + 1. A date in March prints 3
                        // followed by the month unit string.
                        dataBinding?.statisticalModel1TrendTvRange?.text = "${beginDay[Calendar.MONTH] + 1}${getAppString(R.string.mouth)}"
                    }

                }
                3 ->{
                    //切换为当前年
                    if(todayYear==beginDay[Calendar.YEAR]){
                        dataBinding?.statisticalModel1TrendTvRange?.text = getAppString(R.string.this_year)
                    }else{
                        dataBinding?.statisticalModel1TrendTvRange?.text = beginDay[Calendar.YEAR].toString()
                    }

                }
                else ->{
                }
            }


            //更新数据
            setDataOfTrend(it?: Date())
        }

        // Same tab handling as the trend panel. The reset date and the overlay rule apply to the
        // category pie.
        viewModel?.finishCatRange?.observe(this) {
            dataBinding?.statisticalModel1FinishCatTvDay?.setTextColor(if (it == 0) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishCatTvWeek?.setTextColor(if (it == 1) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishCatTvMonth?.setTextColor(if (it == 2) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishCatTvYear?.setTextColor(if (it == 3) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishCatIvDay?.isVisible = it == 0
            dataBinding?.statisticalModel1FinishCatIvWeek?.isVisible = it == 1
            dataBinding?.statisticalModel1FinishCatIvMonth?.isVisible = it == 2
            dataBinding?.statisticalModel1FinishCatIvYear?.isVisible = it == 3

            viewModel?.finishCatPieDate?.setValue( Date())
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.GONE
            }else{
                if(it != 0 && it != 1) dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.VISIBLE
                else dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.GONE

            }
        }
        // Same labelling as the trend panel, except for the day range. The pie covers a single
        // day, so a past day is labelled with that one date rather than a seven-day span.
        viewModel?.finishCatPieDate?.observe(this) {
            val today = Calendar.getInstance()
            val todayYear = today[Calendar.YEAR]
            val todayMonth = today[Calendar.MONTH]
            val todayDay = today[Calendar.DAY_OF_MONTH]
            val beginDay = Calendar.getInstance()
            beginDay.time = it ?: Date()
            beginDay.firstDayOfWeek = Calendar.MONDAY
            when(viewModel?.finishCatRange?.value){
                0 ->{
                    //切为为当前天
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]&& todayDay== beginDay[Calendar.DAY_OF_MONTH]){
                        dataBinding?.statisticalModel1FinishCatTvRange?.text = getAppString(R.string.today)
                    }else{
                        dataBinding?.statisticalModel1FinishCatTvRange?.text = TimeUtils.date2String(beginDay.time,getAppString(R.string.msg_mouth_and_day_format))
                    }
                }
                1 ->{
                    //切为为当前周
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]&& todayDay== beginDay[Calendar.DAY_OF_MONTH]){
                        dataBinding?.statisticalModel1FinishCatTvRange?.text = getAppString(R.string.this_week)
                    }else{
                        beginDay[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                        val startDayTime = beginDay.time
                        beginDay[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
                        val endDayTime = beginDay.time
                        dataBinding?.statisticalModel1FinishCatTvRange?.text = "${TimeUtils.date2String(startDayTime,getAppString(R.string.msg_mouth_and_day_format))}-${TimeUtils.date2String(endDayTime,getAppString(R.string.msg_mouth_and_day_format))}"
                    }

                }
                2 ->{

                    //切为为当前月
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]){
                        dataBinding?.statisticalModel1FinishCatTvRange?.text = getAppString(R.string.this_mouth)
                    }else{
                        dataBinding?.statisticalModel1FinishCatTvRange?.text = "${beginDay[Calendar.MONTH] + 1}${getAppString(R.string.mouth)}"
                    }

                }
                3 ->{
                    //切换为当前年
                    if(todayYear==beginDay[Calendar.YEAR]){
                        dataBinding?.statisticalModel1FinishCatTvRange?.text = getAppString(R.string.this_year)
                    }else{
                        dataBinding?.statisticalModel1FinishCatTvRange?.text = beginDay[Calendar.YEAR].toString()
                    }

                }
                else ->{
                }
            }
            //更新数据
            setDataOfFinishCat(it?: Date())
        }

        // Same tab handling as the trend panel, for the finished-event bar chart.
        viewModel?.finishEventRange?.observe(this) {
            dataBinding?.statisticalModel1FinishEventTvDay?.setTextColor(if (it == 0) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishEventTvWeek?.setTextColor(if (it == 1) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishEventTvMonth?.setTextColor(if (it == 2) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishEventTvYear?.setTextColor(if (it == 3) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishEventIvDay?.isVisible = it == 0
            dataBinding?.statisticalModel1FinishEventIvWeek?.isVisible = it == 1
            dataBinding?.statisticalModel1FinishEventIvMonth?.isVisible = it == 2
            dataBinding?.statisticalModel1FinishEventIvYear?.isVisible = it == 3

            viewModel?.finishEventBarDate?.setValue( Date())
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.GONE
            }else{
                if(it != 0 && it != 1) dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.VISIBLE
                else dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.GONE

            }
        }
        // Labels exactly as the trend panel does, including the seven-day span for a past day, and
        // then reloads the bar chart.
        viewModel?.finishEventBarDate?.observe(this) {

            val today = Calendar.getInstance()
            val todayYear = today[Calendar.YEAR]
            val todayMonth = today[Calendar.MONTH]
            val todayDay = today[Calendar.DAY_OF_MONTH]
            val beginDay = Calendar.getInstance()
            beginDay.time = it ?: Date()
            beginDay.firstDayOfWeek = Calendar.MONDAY
            when(viewModel?.finishEventRange?.value){
                0 ->{
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]&& todayDay== beginDay[Calendar.DAY_OF_MONTH]){
                        dataBinding?.statisticalModel1FinishEventTvRange?.text = getAppString(R.string.msg_seven_day_recently)
                    }else{
                        val beginDayTime = beginDay.time
                        val endDayTime = beginDay[Calendar.DAY_OF_YEAR] - 6
                        beginDay[Calendar.DAY_OF_YEAR]=endDayTime
                        val endDay = beginDay.time
                        dataBinding?.statisticalModel1FinishEventTvRange?.text = "${TimeUtils.date2String(endDay,getAppString(R.string.msg_mouth_and_day_format))}-${TimeUtils.date2String(beginDayTime,getAppString(R.string.msg_mouth_and_day_format))}"
                    }
                }
                1 ->{
                    //切为为当前周
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]&& todayDay== beginDay[Calendar.DAY_OF_MONTH]){
                        dataBinding?.statisticalModel1FinishEventTvRange?.text = getAppString(R.string.this_week)
                    }else{
                        beginDay[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                        val startDayTime = beginDay.time
                        beginDay[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
                        val endDayTime = beginDay.time
                        dataBinding?.statisticalModel1FinishEventTvRange?.text = "${TimeUtils.date2String(startDayTime,getAppString(R.string.msg_mouth_and_day_format))}-${TimeUtils.date2String(endDayTime,getAppString(R.string.msg_mouth_and_day_format))}"
                    }

                }
                2 ->{
                    //切为为当前月
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]){
                        dataBinding?.statisticalModel1FinishEventTvRange?.text = getAppString(R.string.this_mouth)
                    }else{
                        dataBinding?.statisticalModel1FinishEventTvRange?.text = "${beginDay[Calendar.MONTH] + 1}${getAppString(R.string.mouth)}"
                    }

                }
                3 ->{
                    //切换为当前年
                    if(todayYear==beginDay[Calendar.YEAR]){
                        dataBinding?.statisticalModel1FinishEventTvRange?.text = getAppString(R.string.this_year)
                    }else{
                        dataBinding?.statisticalModel1FinishEventTvRange?.text = beginDay[Calendar.YEAR].toString()
                    }
                }
                else ->{
                }
            }
            //更新数据
            setDataOfFinishEvent(it?: Date())
        }


    }

    /**
     * Model two shows tomato sessions in three charts (line, pie and bar), and each chart
     * has its own range and date pair in the view model.
     * Range observers colour the tabs and reset the date, and date observers write the range label
     * and then load the chart. Range codes are 0 = day, 1 = week, 2 = month, 3 = year.
     */
    private fun initObserve2() {
        // Only the fragment is passed, with no follow-up step. Any view update is therefore left
        // to TodayTomatoStatsLoader.
        viewModel?.todayTomato?.observe(this) {
            runIoThread(TodayTomatoStatsLoader(this))
        }
        // As with the today counter, TotalTomatoStatsLoader gets the fragment and no follow-up
        // step.
        viewModel?.allTomato?.observe(this) {
            runIoThread(TotalTomatoStatsLoader(this))
        }
        // Unlike the model-one range observers, the model-two ones never touch an upgrade overlay.
        viewModel?.tomatoLineRange?.observe(this) { type ->
            // 折线图 范围改变
            val color = R.color.color_7f838a.toColor()
            dataBinding?.statisticalModel2TrendTvDay?.setTextColor(if (type != 0) color else themeColor)
            dataBinding?.statisticalModel2TrendTvWeek?.setTextColor(if (type != 1) color else themeColor)
            dataBinding?.statisticalModel2TrendTvMonth?.setTextColor(if (type != 2) color else themeColor)
            dataBinding?.statisticalModel2TrendTvYear?.setTextColor(if (type != 3) color else themeColor)
            dataBinding?.statisticalModel2TrendIvDay?.isVisible = type == 0
            dataBinding?.statisticalModel2TrendIvWeek?.isVisible = type == 1
            dataBinding?.statisticalModel2TrendIvMonth?.isVisible = type == 2
            dataBinding?.statisticalModel2TrendIvYear?.isVisible = type == 3
            viewModel?.tomatoLineDate?.value = Date()
        }
        // Mirrors the trend label logic for the tomato line chart, then reloads it with the date,
        // using now when the date is null.
        viewModel?.tomatoLineDate?.observe(this) { date ->
            // 折线图 日期改变
            val calendar_now = Calendar.getInstance()
            val nowYear = calendar_now.get(Calendar.YEAR)
            val nowMonth = calendar_now.get(Calendar.MONTH)
            val nowDay = calendar_now.get(Calendar.DAY_OF_MONTH)
            val calendar = Calendar.getInstance()
            calendar.setTime(date ?: Date())
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoLineRange?.value) {
                0 -> {  // 日
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH) &&
                        nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                    ) {
                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            getAppString(R.string.msg_seven_day_recently)
                    } else {
                        // The end date is read before the calendar is moved back six days, so the
                        // label runs from six days earlier to the chosen day.
                        val endDate = calendar.time
                        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 6)
                        val startDate = calendar.time
                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            TimeUtils.date2String(
                                startDate,
                                getAppString(R.string.msg_mouth_and_day_format)
                            ) +
                                    "-" +
                                    TimeUtils.date2String(
                                        endDate,
                                        getAppString(R.string.msg_mouth_and_day_format)
                                    )
                    }
                }

                1 -> {  // 周
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH) &&
                        nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                    ) {
                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            getAppString(R.string.this_week)
                    } else {
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                        val startDate = calendar.time
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                        val endDate = calendar.time

                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            TimeUtils.date2String(
                                startDate,
                                getAppString(R.string.msg_mouth_and_day_format)
                            ) +
                                    "-" +
                                    TimeUtils.date2String(
                                        endDate,
                                        getAppString(R.string.msg_mouth_and_day_format)
                                    )
                    }
                }

                2 -> {  // 月
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH)
                    ) {
                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            getAppString(R.string.this_mouth)
                    } else {
                        val month = calendar.get(Calendar.MONTH) + 1
                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            "$month${getAppString(R.string.mouth)}"
                    }
                }

                3 -> {  // 年
                    if (nowYear == calendar.get(Calendar.YEAR)) {
                        dataBinding?.statisticalModel2TrendTvRange?.text = getAppString(R.string.this_year)
                    } else {
                        dataBinding?.statisticalModel2TrendTvRange?.text = calendar.get(Calendar.YEAR).toString()
                    }
                }
            }
            setDataOfTomatoLine(date ?: Date())
        }
        // Resets the pie date to now, which relabels and reloads the pie in the current radio
        // mode.
        viewModel?.tomatoPieRange?.observe(this) { type ->
            //饼状图 番茄钟  范围改变
            val color = R.color.color_7f838a.toColor()
            dataBinding?.statisticalModel2FinishCatTvDay?.setTextColor(if (type != 0) color else themeColor)
            dataBinding?.statisticalModel2FinishCatTvWeek?.setTextColor(if (type != 1) color else themeColor)
            dataBinding?.statisticalModel2FinishCatTvMonth?.setTextColor(if (type != 2) color else themeColor)
            dataBinding?.statisticalModel2FinishCatTvYear?.setTextColor(if (type != 3) color else themeColor)
            dataBinding?.statisticalModel2FinishCatIvDay?.isVisible = type == 0
            dataBinding?.statisticalModel2FinishCatIvWeek?.isVisible = type == 1
            dataBinding?.statisticalModel2FinishCatIvMonth?.isVisible = type == 2
            dataBinding?.statisticalModel2FinishCatIvYear?.isVisible = type == 3
            viewModel?.tomatoPieDate?.value = Date()
        }
        // Labels a single day for the day range, as the model-one pie does. The reload passes the
        // current radio mode, so a mode chosen earlier is kept when the date changes.
        viewModel?.tomatoPieDate?.observe(this) { date ->
            //饼状图 番茄钟 日期变化
            val calendar_now = Calendar.getInstance()
            val nowYear = calendar_now.get(Calendar.YEAR)
            val nowMonth = calendar_now.get(Calendar.MONTH)
            val nowDay = calendar_now.get(Calendar.DAY_OF_MONTH)
            val calendar = Calendar.getInstance()
            calendar.setTime(date ?: Date())
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoPieRange?.value) {
                0 -> {  //日
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH) &&
                        nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                    ) {
                        dataBinding?.statisticalModel2FinishCatTvRange?.text =
                            getAppString(R.string.today)
                    } else {
                        dataBinding?.statisticalModel2FinishCatTvRange?.text =
                            TimeUtils.date2String(
                                calendar.time,
                                getAppString(R.string.msg_mouth_and_day_format)
                            )

                    }
                }

                1 -> {  // 周
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH) &&
                        nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                    ) {
                        dataBinding?.statisticalModel2FinishCatTvRange?.text =
                            getAppString(R.string.this_week)
                    } else {
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                        val startDate = calendar.time
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                        val endDate = calendar.time

                        dataBinding?.statisticalModel2FinishCatTvRange?.text =
                            TimeUtils.date2String(
                                startDate,
                                getAppString(R.string.msg_mouth_and_day_format)
                            ) +
                                    "-" +
                                    TimeUtils.date2String(
                                        endDate,
                                        getAppString(R.string.msg_mouth_and_day_format)
                                    )
                    }
                }

                2 -> {  // 月
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH)
                    ) {
                        dataBinding?.statisticalModel2FinishCatTvRange?.text =
                            getAppString(R.string.this_mouth)
                    } else {
                        val month = calendar.get(Calendar.MONTH) + 1
                        dataBinding?.statisticalModel2FinishCatTvRange?.text =
                            "$month${getAppString(R.string.mouth)}"
                    }
                }

                3 -> {  // 年
                    if (nowYear == calendar.get(Calendar.YEAR)) {
                        dataBinding?.statisticalModel2FinishCatTvRange?.text =
                            getAppString(R.string.this_year)
                    } else {
                        dataBinding?.statisticalModel2FinishCatTvRange?.text =
                            calendar.get(Calendar.YEAR).toString()
                    }
                }
            }
            setDataOfTomatoPie(radioStateLiveData.value ?: 0, date ?: Date())
        }
        // The bar chart counterpart of the tomato line range handling.
        viewModel?.tomatoBarRange?.observe(this) { type ->
            //柱状图 范围改变
            val color = R.color.color_7f838a.toColor()
            dataBinding?.statisticalModel2FinishEventTvDay?.setTextColor(if (type != 0) color else themeColor)
            dataBinding?.statisticalModel2FinishEventTvWeek?.setTextColor(if (type != 1) color else themeColor)
            dataBinding?.statisticalModel2FinishEventTvMonth?.setTextColor(if (type != 2) color else themeColor)
            dataBinding?.statisticalModel2FinishEventTvYear?.setTextColor(if (type != 3) color else themeColor)
            dataBinding?.statisticalModel2FinishEventIvDay?.isVisible = type == 0
            dataBinding?.statisticalModel2FinishEventIvWeek?.isVisible = type == 1
            dataBinding?.statisticalModel2FinishEventIvMonth?.isVisible = type == 2
            dataBinding?.statisticalModel2FinishEventIvYear?.isVisible = type == 3
            viewModel?.tomatoBarDate?.value = Date()
        }
        // Uses the seven-day label for the day range, like the line chart, then reloads the bar
        // chart.
        viewModel?.tomatoBarDate?.observe(this) { date ->
            // 柱状图 日期改变
            val calendar_now = Calendar.getInstance()
            val nowYear = calendar_now.get(Calendar.YEAR)
            val nowMonth = calendar_now.get(Calendar.MONTH)
            val nowDay = calendar_now.get(Calendar.DAY_OF_MONTH)
            val calendar = Calendar.getInstance()
            calendar.setTime(date ?: Date())
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoBarRange?.value) {
                0 -> {  // 日
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH) &&
                        nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                    ) {
                        dataBinding?.statisticalModel2FinishEventTvRange?.text =
                            getAppString(R.string.msg_seven_day_recently)
                    } else {
                        val endDate = calendar.time
                        // Moving back six days on DAY_OF_YEAR crosses into the previous year
                        // through the lenient Calendar, just as in the trend label.
                        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 6)
                        val startDate = calendar.time
                        dataBinding?.statisticalModel2FinishEventTvRange?.text =
                            TimeUtils.date2String(
                                startDate,
                                getAppString(R.string.msg_mouth_and_day_format)
                            ) +
                                    "-" +
                                    TimeUtils.date2String(
                                        endDate,
                                        getAppString(R.string.msg_mouth_and_day_format)
                                    )
                    }
                }

                1 -> {  // 周
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH) &&
                        nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                    ) {
                        dataBinding?.statisticalModel2FinishEventTvRange?.text =
                            getAppString(R.string.this_week)
                    } else {
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                        val startDate = calendar.time
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                        val endDate = calendar.time

                        dataBinding?.statisticalModel2FinishEventTvRange?.text =
                            TimeUtils.date2String(
                                startDate,
                                getAppString(R.string.msg_mouth_and_day_format)
                            ) +
                                    "-" +
                                    TimeUtils.date2String(
                                        endDate,
                                        getAppString(R.string.msg_mouth_and_day_format)
                                    )
                    }
                }

                2 -> {  // 月
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH)
                    ) {
                        dataBinding?.statisticalModel2FinishEventTvRange?.text =
                            getAppString(R.string.this_mouth)
                    } else {
                        val month = calendar.get(Calendar.MONTH) + 1
                        dataBinding?.statisticalModel2FinishEventTvRange?.text =
                            "$month${getAppString(R.string.mouth)}"
                    }
                }

                3 -> {  // 年
                    if (nowYear == calendar.get(Calendar.YEAR)) {
                        dataBinding?.statisticalModel2FinishEventTvRange?.text =
                            getAppString(R.string.this_year)
                    } else {
                        dataBinding?.statisticalModel2FinishEventTvRange?.text =
                            calendar.get(Calendar.YEAR).toString()
                    }
                }
            }
            setDataOfTomatoBar(date ?: Date())
        }
    }

    /**
     * Wires every tap in the fragment. Page toggle, share, range tabs, left and right arrows for
     * all six charts, the pie mode switch, scroll reporting and the back button are all registered
     * here.
     */
    private fun initClick() {

        dataBinding?.statisticalModelBg?.clickNopeShake {
            // A null model counts as true, so the first toggle from an unset state opens model
            // two.
            viewModel?.model?.value = !(viewModel?.model?.value ?: true)
        }

        dataBinding?.statisticalIvShare?.clickNopeShake {
            val intent = Intent(context, ShareActivity2::class.java)
            // The extra is 1 for model two and 0 for model one, while the event passed to UMEvents
            // uses 1 for model two and 2 for model one.
            intent.putExtra("STATISTICAL_SHARE_STATE", if (viewModel?.model?.value == false) 1 else 0)
            startActivity(intent)
            UMEvents.addUseShareEnter(if (viewModel?.model?.value == false) 1 else 2)
        }
        /**
         * 专注趋势
         */
        dataBinding?.statisticalModel1TrendTvDay?.clickNopeShake {
            // The range observer reacts even when the same tab is tapped again, because LiveData
            // notifies on every setValue.
            viewModel?.trendRange?.value = 0
        }
        dataBinding?.statisticalModel1TrendTvWeek?.clickNopeShake {
            viewModel?.trendRange?.value = 1
        }
        dataBinding?.statisticalModel1TrendTvMonth?.clickNopeShake {
            viewModel?.trendRange?.value = 2
        }
        dataBinding?.statisticalModel1TrendTvYear?.clickNopeShake {
            viewModel?.trendRange?.value = 3
        }
        dataBinding?.statisticalModel1TrendIvRangeLeft?.clickNopeShake {

            // calendar2 is cloned while calendar still holds now, before its time is overwritten.
            // The overlay check below can then compare the new date with today.
            val calendar = Calendar.getInstance()
            val calendar2 = calendar.clone() as Calendar
            calendar.time = viewModel?.trendLineDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.trendRange?.value) {
                0 -> {
                    // The day range moves seven days, one full chart window. For example, a window
                    // ending on 10 March moves to one ending on 3 March.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                }
                2 -> {
                    // add on MONTH clamps the day of month to the length of the target month. For
                    // example, 31 March minus one month becomes 28 February in a non-leap year.
                    // Month -1 from January becomes December of the prior year.
                    calendar.add(Calendar.MONTH, -1)
                }
                3 -> {
                    // Setting YEAR directly on a lenient Calendar rolls an invalid day forward.
                    // For example, 29 February 2024 moved back a year becomes 1 March 2023.
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            // Setting the date fires the date observer, which relabels and reloads before the
            // overlay is decided below.
            viewModel?.trendLineDate?.value = calendar.time

            // For users without VIP, day and week ranges show the overlay unless the new date is
            // today, and month and year always show it. For example, stepping back one day-range
            // window from today shows it, and stepping forward again hides it.
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE
            } else {
                if (viewModel?.trendRange?.value == 0
                    || viewModel?.trendRange?.value == 1
                ) {
                    //判断时间
                    val yearNew: Int = calendar.get(Calendar.YEAR)
                    val monthNew: Int = calendar.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonthNew = calendar.get(Calendar.DAY_OF_MONTH)

                    val year2 = calendar2.get(Calendar.YEAR)
                    val month2 = calendar2.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonth2 = calendar2.get(Calendar.DAY_OF_MONTH)
                    if (year2 == yearNew && month2 == monthNew && dayOfMonth2 == dayOfMonthNew) {
                        dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE
                    } else {
                        dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.VISIBLE
                    }
                } else {
                    dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.VISIBLE
                }
            }
        }

        dataBinding?.statisticalModel1TrendIvRangeRight?.clickNopeShake {

            val calendar = Calendar.getInstance()
            val calendar2 = calendar.clone() as Calendar
            calendar.time = viewModel?.trendLineDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.trendRange?.value) {
                0 -> {
                    // The mirror of the left arrow. Nothing caps the date at today, so a user can
                    // step into future periods.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7)
                }
                1 -> {
                    // Adding whole weeks keeps the weekday and crosses either end of the year.
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
                }
            }
            viewModel?.trendLineDate?.value = calendar.time

            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE
            } else {
                if (viewModel?.trendRange?.value == 0
                    || viewModel?.trendRange?.value == 1
                ) {
                    //判断时间
                    val yearNew: Int = calendar.get(Calendar.YEAR)
                    val monthNew: Int = calendar.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonthNew = calendar.get(Calendar.DAY_OF_MONTH)

                    val year2 = calendar2.get(Calendar.YEAR)
                    val month2 = calendar2.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonth2 = calendar2.get(Calendar.DAY_OF_MONTH)
                    if (year2 == yearNew && month2 == monthNew && dayOfMonth2 == dayOfMonthNew) {
                        dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE
                    } else {
                        dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.VISIBLE
                    }
                } else {
                    dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.VISIBLE
                }
            }
        }

        /**
         * 完成事项分类
         */
        dataBinding?.statisticalModel1FinishCatTvDay?.clickNopeShake {
            viewModel?.finishCatRange?.value = 0
        }
        dataBinding?.statisticalModel1FinishCatTvWeek?.clickNopeShake {
            viewModel?.finishCatRange?.value = 1
        }
        dataBinding?.statisticalModel1FinishCatTvMonth?.clickNopeShake {
            viewModel?.finishCatRange?.value = 2
        }
        dataBinding?.statisticalModel1FinishCatTvYear?.clickNopeShake {
            viewModel?.finishCatRange?.value = 3
        }
        // The pie's day range steps a single day, matching its single-day label. The trend and bar
        // arrows step seven days.
        dataBinding?.statisticalModel1FinishCatIvRangeLeft?.clickNopeShake {
            val calendar = Calendar.getInstance()
            val calendar2 = calendar.clone() as Calendar
            calendar.time = viewModel?.finishCatPieDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.finishCatRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, -1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            viewModel?.finishCatPieDate?.value = calendar.time
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.GONE
            } else {
                if (viewModel?.finishCatRange?.value == 0
                    || viewModel?.finishCatRange?.value == 1
                ) {
                    val yearNew: Int = calendar.get(Calendar.YEAR)
                    val monthNew: Int = calendar.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonthNew = calendar.get(Calendar.DAY_OF_MONTH)

                    val year2 = calendar2.get(Calendar.YEAR)
                    val month2 = calendar2.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonth2 = calendar2.get(Calendar.DAY_OF_MONTH)
                    if (year2 == yearNew && month2 == monthNew && dayOfMonth2 == dayOfMonthNew) {
                        dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.GONE
                    } else {
                        dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.VISIBLE
                    }
                } else {
                    dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.VISIBLE
                }
            }
        }
        // The mirror of the category-pie left arrow, with the same overlay rule.
        dataBinding?.statisticalModel1FinishCatIvRangeRight?.clickNopeShake {
            val calendar = Calendar.getInstance()
            val calendar2 = calendar.clone() as Calendar
            calendar.time = viewModel?.finishCatPieDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.finishCatRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
                }
            }
            viewModel?.finishCatPieDate?.value = calendar.time

            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.GONE
            } else {
                if (viewModel?.finishCatRange?.value == 0
                    || viewModel?.finishCatRange?.value == 1
                ) {
                    val yearNew: Int = calendar.get(Calendar.YEAR)
                    val monthNew: Int = calendar.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonthNew = calendar.get(Calendar.DAY_OF_MONTH)

                    val year2 = calendar2.get(Calendar.YEAR)
                    val month2 = calendar2.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonth2 = calendar2.get(Calendar.DAY_OF_MONTH)
                    if (year2 == yearNew && month2 == monthNew && dayOfMonth2 == dayOfMonthNew) {
                        dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.GONE
                    } else {
                        dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.VISIBLE
                    }
                } else {
                    dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.VISIBLE
                }
            }
        }

        /**
         * 近期完成事项
         */
        dataBinding?.statisticalModel1FinishEventTvDay?.clickNopeShake {
            viewModel?.finishEventRange?.value = 0
        }
        dataBinding?.statisticalModel1FinishEventTvWeek?.clickNopeShake {
            viewModel?.finishEventRange?.value = 1
        }
        dataBinding?.statisticalModel1FinishEventTvMonth?.clickNopeShake {
            viewModel?.finishEventRange?.value = 2
        }
        dataBinding?.statisticalModel1FinishEventTvYear?.clickNopeShake {
            viewModel?.finishEventRange?.value = 3
        }
        // Steps the finished-event date by the same amounts as the trend arrows, then applies the
        // same overlay rule.
        dataBinding?.statisticalModel1FinishEventIvRangeLeft?.clickNopeShake {

            val calendar = Calendar.getInstance()
            val calendar2 = calendar.clone() as Calendar
            calendar.time = viewModel?.finishEventBarDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.finishEventRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, -1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            viewModel?.finishEventBarDate?.value = calendar.time
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.GONE
            } else {
                if (viewModel?.finishEventRange?.value == 0
                    || viewModel?.finishEventRange?.value == 1
                ) {
                    val yearNew: Int = calendar.get(Calendar.YEAR)
                    val monthNew: Int = calendar.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonthNew = calendar.get(Calendar.DAY_OF_MONTH)

                    val year2 = calendar2.get(Calendar.YEAR)
                    val month2 = calendar2.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonth2 = calendar2.get(Calendar.DAY_OF_MONTH)
                    if (year2 == yearNew && month2 == monthNew && dayOfMonth2 == dayOfMonthNew) {
                        dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.GONE
                    } else {
                        dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.VISIBLE
                    }
                } else {
                    dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.VISIBLE
                }
            }


        }
        // The mirror of the finished-event left arrow.
        dataBinding?.statisticalModel1FinishEventIvRangeRight?.clickNopeShake {
            val calendar = Calendar.getInstance()
            val calendar2 = calendar.clone() as Calendar
            calendar.time = viewModel?.finishEventBarDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.finishEventRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
                }
            }
            viewModel?.finishEventBarDate?.value = calendar.time
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.GONE
            } else {
                if (viewModel?.finishEventRange?.value == 0
                    || viewModel?.finishEventRange?.value == 1
                ) {
                    val yearNew: Int = calendar.get(Calendar.YEAR)
                    val monthNew: Int = calendar.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonthNew = calendar.get(Calendar.DAY_OF_MONTH)

                    val year2 = calendar2.get(Calendar.YEAR)
                    val month2 = calendar2.get(Calendar.MONTH) // Note: zero based!
                    val dayOfMonth2 = calendar2.get(Calendar.DAY_OF_MONTH)
                    if (year2 == yearNew && month2 == monthNew && dayOfMonth2 == dayOfMonthNew) {
                        dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.GONE
                    } else {
                        dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.VISIBLE
                    }
                } else {
                    dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.VISIBLE
                }
            }
        }

        dataBinding?.statisticalModel2TrendTvDay?.clickNopeShake {
            // Model-two tabs only set the range. The range observer does the recolouring and the
            // reload.
            viewModel?.tomatoLineRange?.value = 0
        }
        dataBinding?.statisticalModel2TrendTvWeek?.clickNopeShake {
            viewModel?.tomatoLineRange?.value = 1
        }
        dataBinding?.statisticalModel2TrendTvMonth?.clickNopeShake {
            viewModel?.tomatoLineRange?.value = 2
        }
        dataBinding?.statisticalModel2TrendTvYear?.clickNopeShake {
            viewModel?.tomatoLineRange?.value = 3
        }
        // Steps the tomato line date like the trend arrow but skips the VIP overlay check.
        dataBinding?.statisticalModel2TrendIvRangeLeft?.clickNopeShake {

            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoLineDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoLineRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, -1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            viewModel?.tomatoLineDate?.value = calendar.time
        }

        // Forward step for the tomato line chart, with no upper limit.
        dataBinding?.statisticalModel2TrendIvRangeRight?.clickNopeShake {
            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoLineDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoLineRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
                }
            }
            viewModel?.tomatoLineDate?.value = calendar.time
        }

        /**完成事项分类*/
        dataBinding?.statisticalModel2FinishCatTvDay?.clickNopeShake {
            viewModel?.tomatoPieRange?.value = 0
        }
        dataBinding?.statisticalModel2FinishCatTvWeek?.clickNopeShake {
            viewModel?.tomatoPieRange?.value = 1
        }
        dataBinding?.statisticalModel2FinishCatTvMonth?.clickNopeShake {
            viewModel?.tomatoPieRange?.value = 2
        }
        dataBinding?.statisticalModel2FinishCatTvYear?.clickNopeShake {
            viewModel?.tomatoPieRange?.value = 3
        }
        // Steps one day in day range, as the model-one pie does, and leaves the pie mode
        // unchanged.
        dataBinding?.statisticalModel2FinishCatIvRangeLeft?.clickNopeShake {
            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoPieDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoPieRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, -1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            viewModel?.tomatoPieDate?.value = calendar.time
        }
        // The mirror of the tomato pie left arrow.
        dataBinding?.statisticalModel2FinishCatIvRangeRight?.clickNopeShake {
            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoPieDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoPieRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
                }
            }
            viewModel?.tomatoPieDate?.value = calendar.time
        }

        /**近期完成事项*/
        dataBinding?.statisticalModel2FinishEventTvDay?.clickNopeShake {
            viewModel?.tomatoBarRange?.value = 0
        }
        dataBinding?.statisticalModel2FinishEventTvWeek?.clickNopeShake {
            viewModel?.tomatoBarRange?.value = 1
        }
        dataBinding?.statisticalModel2FinishEventTvMonth?.clickNopeShake {
            viewModel?.tomatoBarRange?.value = 2
        }
        dataBinding?.statisticalModel2FinishEventTvYear?.clickNopeShake {
            viewModel?.tomatoBarRange?.value = 3
        }
        // Steps seven days in day range, matching the bar chart's seven-day window.
        dataBinding?.statisticalModel2FinishEventIvRangeLeft?.clickNopeShake {
            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoBarDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoBarRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, -1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            viewModel?.tomatoBarDate?.value = calendar.time
        }
        // The mirror of the tomato bar left arrow.
        dataBinding?.statisticalModel2FinishEventIvRangeRight?.clickNopeShake {
            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoBarDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoBarRange?.value) {
                0 -> {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7)
                }
                1 -> {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
                2 -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
                }
            }
            viewModel?.tomatoBarDate?.value = calendar.time
        }
        dataBinding?.statisticalModel2FinishCatTvTitle?.clickNopeShake {
            val list = arrayOf(
                getAppString(R.string.msg_focus_by_list),
                getAppString(R.string.msg_focus_time_by_task)
            )
            // The dialog is given radioStateLiveData itself to write the choice into. The observer
            // then updates the title and storage, and the trailing callback reloads the pie in
            // that mode for the current pie date.
            BtnSwitchSettingDialog.showDialog(
                it.context,
                getAppString(R.string.msg_focus_time_switch),
                list,
                radioStateLiveData
            ) {
                setDataOfTomatoPie(radioStateLiveData.value ?: 0, viewModel?.tomatoPieDate?.value ?: Date())
            }
        }
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the two
        // pages never report a scroll entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dataBinding?.statisticalModel1?.setOnScrollChangeListener(::onScrollChangeListener)
            dataBinding?.statisticalModel2?.setOnScrollChangeListener(::onScrollChangeListener)
        }
        // The back arrow is shown, and acts, only when the fragment is hosted by
        // MoreFunctionActivity. The click repeats the host check before finishing.
        dataBinding?.statisticalIvBack?.isVisible = isRunInMoreFunctionActivity()
        dataBinding?.statisticalIvBack?.clickNopeShake {
            if (isRunInMoreFunctionActivity()) activity?.finish()
        }
    }

    /**
     * 统计类型为0或1的事件总数，以及早于version215time创建的事件数
     */
    private fun initLock() {
        // oldArchive counts the events whose eventID, read as a long, is below
        // MmkvUtils.version215time. num counts every event of type 0 or 1.
        val num = Ref.IntRef()
        val oldArchive = Ref.IntRef()
        // The lambda runs as the runIoThread work over all events. LockStateUpdater then receives
        // both counters together with the fragment.
        runIoThread({
            DBOpenHelper.getInstance(context).allEvents
                .filter { it.type == 1 || it.type == 0 }
                .forEach {
                    if (it.eventID.toLong() < MmkvUtils.version215time) oldArchive.element += 1
                    num.element += 1
                }
        }, LockStateUpdater(oldArchive, num, this))
    }

    /**
     * fragment切换显示/隐藏时触发
     */
    private fun refreshDataByShow(hidden: Boolean) {
        // Hiding the fragment clears the reported marks on both pages. The next upward scroll
        // after the fragment is shown again reports entry once more.
        if (hidden) {
            if (dataBinding?.statisticalModel1?.tag == true) dataBinding?.statisticalModel1?.tag = false
            if (dataBinding?.statisticalModel2?.tag == true) dataBinding?.statisticalModel2?.tag = false
        }
    }
    /**
     * fragment切换显示/隐藏时触发
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // The superclass is notified first, and then the scroll-report marks are reset for the new
        // visibility.
        super.onHiddenChanged(hidden)
        refreshDataByShow(hidden)
    }

    private fun onScrollChangeListener(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The view tag records whether this page has already reported entry. Only a null or false
        // tag allows a report, and only when scrollY grows; the first such scroll sets the tag and
        // sends 1 for model one or 2 for model two.
        if (v.tag == null || v.tag == false) {
            //上滑进入页面统计事件
            if (scrollY > oldScrollY) {
                // 标记为已上报，避免重复统计
                v.tag = true
                //页面进入统计事件
                UMEvents.addPageStatisticsEnter(if (v.id == dataBinding?.statisticalModel1?.id) 1 else 2)
            }
        }
    }

    /**
     * 是否为更多功能界面
     */
    private fun isRunInMoreFunctionActivity() = activity is MoreFunctionActivity
}
