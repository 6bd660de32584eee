/*
 * Builds a shareable statistics card that shows either completed work items or focus time, chosen
 * once from an int extra read in onCreate. The period index (0 day, 1 week, 2 month, 3 year) lives
 * in the view model's range LiveData: initText sets it to 1 as the default and the four range
 * buttons set 0 to 3. Each change reaches the observer from initObserve, which queries
 * DBOpenHelper inside runIoThread, fills the count views in the completion lambda and then
 * rebuilds the pie chart through setDataOfFinishCat or setDataOfFinishTomato. Those two methods
 * also read range.value themselves, so the chart always follows the latest selection. Save and
 * share render the card layout to a bitmap, after a confirm dialog and a storage permission check.
 */
package com.syronor.qsg.ui.share

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityShare2Binding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.chart.PieChartCustomRenderer
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.dp2pxf
import com.syronor.qsg.util.sp2px
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import java.io.File
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

/**
 * Screen behaviour depends on state, so onGetParam must run before any view setup that branches on
 * it.
 */
class ShareActivity2 : BaseActivity() {
    companion object {
        /**
         * Intent extra key read by onGetParam; a missing extra gives 0, and any value other than 0
         * takes the focus branch, not only 1.
         */
        const val STATISTICAL_SHARE_STATE = "STATISTICAL_SHARE_STATE"
    }

    /**
     * Nullable binding; methods start by copying it to a non-null local or returning, so nothing
     * runs before setContentView has assigned it.
     */
    private var dataBinding: ActivityShare2Binding? = null
    /**
     * Activity-scoped ShareViewModel whose range LiveData is the single source of the selected
     * period for counts and pie data.
     */
    private var viewModel: ShareViewModel? = null


    //0 表示：分享工作统计页面 1表示：分享专注页面统计
    private var state = 0

    /**
     * Returns false to BaseActivity's hook; the bar styling for this screen is set by the
     * ImmersionBar call at the end of onCreate.
     */
    override fun needUpdateStatus(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and stores the binding before any method below touches views.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_share2)
        viewModel = ViewModelProvider(this).get(ShareViewModel::class.java)
        // Must come before initView, because the observer, the title, the visible group and the
        // pie title all branch on state.
        onGetParam()
        initView()
        // Dark status-bar text and navigation icons over a translucent ARGB status bar colour;
        // fitsSystemWindows keeps the content below the system bars.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .statusBarColor(ColorUtils.int2ArgbString(0x70000000))
            .fitsSystemWindows(true)
            .init()
    }

    private fun onGetParam() {
        // Only 0 selects work statistics; every other value falls to the focus branches.
        state = intent.getIntExtra(STATISTICAL_SHARE_STATE, 0)
    }

    private fun initView() {
        // The observer is registered first so the default range written in initText, and every
        // later click, refreshes both the counts and the pie chart.
        initObserve()
        initText()
        initPie()
        initClick()
    }

    /**
     * 设置监听事件
     */
    private fun initObserve() {
        // Runs once per range value; the work branch counts events, the focus branch counts focus
        // sessions and compares this period with the one before.
        viewModel?.range?.observe(this, { range ->
            val dataBinding = dataBinding ?: return@observe
            if (state == 0) {
                // Filled in the IO lambda and read in the completion lambda passed as the second
                // argument to runIoThread, so they must live outside both.
                var allCount = 0
                var finishCount = 0

                runIoThread({
                    // Each index maps to a TimeUtil start and end pair for the current day, week,
                    // month or year.
                    val eventList = when (range) {
                        0 -> {
                            DBOpenHelper.getInstance(this@ShareActivity2)
                                .getEventPeriod(TimeUtil.getStartDate(), TimeUtil.getEndDate())
                        }
                        1 -> {
                            DBOpenHelper.getInstance(this@ShareActivity2)
                                .getEventPeriod(TimeUtil.getWeekStartDate(), TimeUtil.getWeekEndDate())
                        }
                        2 -> {
                            DBOpenHelper.getInstance(this@ShareActivity2)
                                .getEventPeriod(TimeUtil.getMonthStartDate(), TimeUtil.getMonthEndDate())
                        }
                        3 -> {
                            DBOpenHelper.getInstance(this@ShareActivity2)
                                .getEventPeriod(TimeUtil.getYearStartDate(), TimeUtil.getYearEndDate())
                        }
                        else -> {
                            // An unknown range gives a null list, leaving both counts at 0 and the
                            // progress at 0%.
                            null
                        }
                    }
                    eventList?.apply {
                        allCount = eventList.size
                        eventList.forEach { event ->
                            if (event.finishWork == 1) {
                                finishCount++
                            }
                        }
                    }
                }, {
                    dataBinding.shareTvAllCount.text = "$allCount"
                    dataBinding.shareTvFinishCount.text = "$finishCount"
                    // Finished share of all events; a zero total yields 0 instead of dividing by
                    // zero. Example: 3 finished of 4 gives 0.75, formatted as "75%" and sent to
                    // the progress bar as 75.
                    val process = if (allCount != 0) {
                        (finishCount.toFloat() / allCount).toFloat()
                    } else {
                        0f
                    }
                    val formatProcess = DecimalFormat("0%").format(process)
                    dataBinding.shareTvCountProgress.text = formatProcess
                    // The progress view takes a 0–100 scale, so the fraction is multiplied by 100.
                    dataBinding.shareCountProgress.setProgress(process * 100)
                    // Rebuilt only after the counts are shown; it runs its own query for finished
                    // events per category.
                    setDataOfFinishCat()
                })
            } else {
                // Both values stay 0 when range matches no branch; tomatoSecond is assigned
                // getTomatoTotalTime divided by 60 and displayed with a "min" suffix.
                var tomatoCount = 0
                var tomatoSecond = 0L
                //比较时间
                var compareTimeText = "-"
                //是否比前面的高
                var isUp = true
                runIoThread({
                    val date = Date()
                    // Every branch loads the current period, loads the previous one, and fills
                    // compareTimeText and isUp only when both totals are above 0.
                    when (range) {
                        0 -> {
                            // The day branch passes a single Date, while the others pass explicit
                            // start and end dates.
                            tomatoCount = DBOpenHelper.getInstance(this@ShareActivity2).getTomatoCount(date)
                            tomatoSecond = DBOpenHelper.getInstance().getTomatoTotalTime(date) / 60

                            // 和昨天比较
                            val yesterDate = Calendar.getInstance()
                            // Moves the calendar back 86,400,000 ms, which still fits in an Int,
                            // to land on the same time yesterday.
                            yesterDate.timeInMillis = yesterDate.timeInMillis - 24 * 60 * 60 * 1000
                            val yesterTime = DBOpenHelper.getInstance().getTomatoTotalTime(yesterDate.time) / 60
                            // If either day has 0 whole minutes, integer division included, the
                            // text stays "-" and isUp stays true.
                            if (yesterTime > 0 && tomatoSecond > 0) {
                                isUp = tomatoSecond > yesterTime
                                // Equal totals show "-", which also skips colouring in the
                                // completion lambda.
                                compareTimeText = if (yesterTime == tomatoSecond) {
                                    "-"
                                } else {
                                    // The percentage is always the size of the change; direction
                                    // is carried by isUp. Example: 90 vs 60 minutes gives 1.5,
                                    // shown as "50.0%" up; 45 vs 60 gives 0.75, shown as "25.0%"
                                    // down.
                                    val value = tomatoSecond.toFloat() / yesterTime
                                    DecimalFormat("0.0%").format(
                                        if (value > 1) {
                                            (value - 1).toDouble()
                                        } else {
                                            (1 - value).toDouble()
                                        }
                                    )
                                }

                            }
                        }
                        1 -> {
                            tomatoCount = DBOpenHelper.getInstance(this@ShareActivity2)
                                .getTomatoCount(TimeUtil.getWeekStartDate(), TimeUtil.getWeekEndDate())
                            tomatoSecond =
                                DBOpenHelper.getInstance().getTomatoTotalTime(TimeUtil.getWeekStartDate(), TimeUtil.getWeekEndDate()) / 60

                            //和上周比较
                            val lastWeekDate = Calendar.getInstance()
                            // Stepping back a whole week also crosses the start of the year.
                            lastWeekDate.add(Calendar.WEEK_OF_YEAR, -1)
                            // Last week's bounds come from the same TimeUtil week helpers applied
                            // to a date one week earlier.
                            val lastWeekTime = DBOpenHelper.getInstance()
                                .getTomatoTotalTime(
                                    TimeUtil.getWeekStartDate(lastWeekDate.time),
                                    TimeUtil.getWeekEndDate(lastWeekDate.time)
                                ) / 60
                            // Same rule as the day branch: compare only when both weeks have at
                            // least one whole minute.
                            if (lastWeekTime > 0 && tomatoSecond > 0) {
                                isUp = tomatoSecond > lastWeekTime
                                compareTimeText = if (lastWeekTime == tomatoSecond) {
                                    "-"
                                } else {
                                    // Ratio of this week to last week, reduced to the distance
                                    // from 1 before formatting.
                                    val value = tomatoSecond.toFloat() / lastWeekTime
                                    DecimalFormat("0.0%").format(
                                        if (value > 1) {
                                            (value - 1).toDouble()
                                        } else {
                                            (1 - value).toDouble()
                                        }
                                    )
                                }

                            }
                        }
                        2 -> {
                            tomatoCount = DBOpenHelper.getInstance(this@ShareActivity2)
                                .getTomatoCount(TimeUtil.getMonthStartDate(), TimeUtil.getMonthEndDate())
                            tomatoSecond =
                                DBOpenHelper.getInstance().getTomatoTotalTime(TimeUtil.getMonthStartDate(), TimeUtil.getMonthEndDate()) / 60

                            // 和上月的比较
                            val lastMouthDate = Calendar.getInstance()
                            // Day 1 is set before the month is lowered so that a 31st cannot
                            // overflow into the following month; a January date gives month -1,
                            // which the lenient Calendar rolls into December of the year before.
                            lastMouthDate[Calendar.DAY_OF_MONTH] = 1
                            lastMouthDate[Calendar.MONTH] = lastMouthDate[Calendar.MONTH] - 1
                            val lastTomatoTime = DBOpenHelper.getInstance()
                                .getTomatoTotalTime(
                                    TimeUtil.getMonthStartDate(lastMouthDate.time),
                                    TimeUtil.getMonthEndDate(lastMouthDate.time)
                                ) / 60
                            // Same guard as above: without time in both months the comparison text
                            // stays "-".
                            if (lastTomatoTime > 0 && tomatoSecond > 0) {
                                isUp = tomatoSecond > lastTomatoTime
                                compareTimeText = if (lastTomatoTime == tomatoSecond) {
                                    "-"
                                } else {
                                    // Example: 300 vs 400 minutes gives 0.75, shown as "25.0%"
                                    // with isUp false.
                                    val value = tomatoSecond.toFloat() / lastTomatoTime
                                    DecimalFormat("0.0%").format(
                                        if (value > 1) {
                                            (value - 1).toDouble()
                                        } else {
                                            (1 - value).toDouble()
                                        }
                                    )
                                }

                            }
                        }
                        3 -> {
                            tomatoCount = DBOpenHelper.getInstance(this@ShareActivity2)
                                .getTomatoCount(TimeUtil.getYearStartDate(), TimeUtil.getYearEndDate())
                            tomatoSecond =
                                DBOpenHelper.getInstance().getTomatoTotalTime(TimeUtil.getYearStartDate(), TimeUtil.getYearEndDate()) / 60


                            //和去年的对比
                            val lastYearDate = Calendar.getInstance()
                            // Any date in the previous year serves, because only its year bounds
                            // are used.
                            lastYearDate[Calendar.YEAR] = lastYearDate[Calendar.YEAR] - 1
                            val lastTomatoTime = DBOpenHelper.getInstance()
                                .getTomatoTotalTime(
                                    TimeUtil.getYearStartDate(lastYearDate.time),
                                    TimeUtil.getYearEndDate(lastYearDate.time)
                                ) / 60
                            // The yearly comparison follows the same positive-totals rule and the
                            // same magnitude formatting.
                            if (lastTomatoTime > 0 && tomatoSecond > 0) {
                                isUp = tomatoSecond > lastTomatoTime
                                compareTimeText = if (lastTomatoTime == tomatoSecond) {
                                    "-"
                                } else {
                                    val value = tomatoSecond.toFloat() / lastTomatoTime
                                    DecimalFormat("0.0%").format(
                                        if (value > 1) {
                                            (value - 1).toDouble()
                                        } else {
                                            (1 - value).toDouble()
                                        }
                                    )
                                }

                            }
                        }
                    }

                }, {
                    // Focus count and minute total are written to the views shown only in the
                    // focus group.
                    dataBinding.shareTvTomatoCount.text = "$tomatoCount"
                    dataBinding.shareTvTomatoSecond.text = "${tomatoSecond}min"
                    // SpanUtils builds the comparison text and applies it to shareTvCountTwo's
                    // view when create() is called at the end.
                    val builder = SpanUtils.with(dataBinding.shareTvTomatoCount2)
                    builder.append(compareTimeText)
                    // Only a real percentage is coloured: the red colour resource when up, a fixed
                    // ARGB constant when down.
                    if (compareTimeText != "-") {
                        if (isUp) {
                            builder.setForegroundColor(R.color.color_f56868.toColor())
                        } else {
                            builder.setForegroundColor(0xff00ff00.toInt())
                        }
                    }
                    builder.create()
                    // Pie refresh follows the text update and reads range.value again for its own
                    // query.
                    setDataOfFinishTomato()
                })
            }
        })
    }

    /**
     * 设置文本
     */
    private fun initText() {
        // Fills static text, titles and button labels once; these do not change with the range.
        val dataBinding = dataBinding ?: return
        //日期
        dataBinding.shareTvDate.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat(getString(R.string.msg_date_formar_year_month_day)))
        //范围
        dataBinding.shareRange.setText(getString(R.string.day), getString(R.string.week), getString(R.string.mouth), getString(R.string.year))
        //根据扫的类型显示内容
        if (state == 0) {
            // Only one of the two count groups is visible, matching which counters the observer
            // fills.
            dataBinding.shareGCount1.isVisible = true
            dataBinding.shareGCount2.isVisible = false
            //设置标题
            val builder = SpanUtils.with(dataBinding.shareTvCountTitle)
            // Title icon is scaled to 16dp square, followed by an 8dp gap and the localized title.
            builder.appendImage(
                R.drawable.work_statistics_ic.toBitmap(16f.dp2px, 16f.dp2px), 0
            )
                .appendSpace(8f.dp2px)
                .append(getString(R.string.work_statistical)).create()


        } else {
            dataBinding.shareGCount1.isVisible = false
            dataBinding.shareGCount2.isVisible = true

            //设置标题
            val builder = SpanUtils.with(dataBinding.shareTvCountTitle)
            // The focus icon drawable is tinted black before conversion, so the bitmap takes the
            // tint.
            builder.appendImage(
                R.drawable.tomato_nor_ic.toDrawable().let { drawable ->
                    drawable.setTint(R.color.black.toColor())
                    drawable.toBitmap(16f.dp2px, 16f.dp2px)
                }, 0
            )
                .appendSpace(8f.dp2px)
                .append(getString(R.string.msg_focus_statistics)).create()
        }
        //设置默认
        viewModel?.range?.value = 1
        //感言
        dataBinding.shareTvSay.text = if (LanguageUtils.isZh()) {
            // Chinese locales get a saying from MultyLanguageUtil; every other locale gets one
            // fixed string. Users can replace it through the edit button.
            MultyLanguageUtil.sayListItem()
        } else {
            getString(R.string.msg_persistence_more_important_than_hard_work)
        }
        //来自光阴
        val fromBuild = SpanUtils.with(dataBinding.shareTvFrom)
        // setFontSize applies to the text appended just before it, so the first line is 15sp and
        // the second 12sp.
        fromBuild.append(getString(R.string.msg_from_lighttime))
            .setFontSize(15f.sp2px)
            .appendLine()
            .append(getString(R.string.msg_keep_you_time_light))
            .setFontSize(12f.sp2px)
            .create()
        //保存
        val saveBuild = SpanUtils.with(dataBinding.shareTvSave)
        // Save and share labels each get a 20dp icon and an 8dp gap before their text.
        saveBuild.appendImage(
            R.drawable.download_ic.toBitmap(20f.dp2px, 20f.dp2px)
        )
            .appendSpace(8f.dp2px)
            .append(getString(R.string.save))
            .create()
        //分享
        val shareBuild = SpanUtils.with(dataBinding.shareTvShare)
        shareBuild.appendImage(
            R.drawable.share_ic.toBitmap(20f.dp2px, 20f.dp2px)
        )
            .appendSpace(8f.dp2px)
            .append(getString(R.string.share))
            .create()
        //已完成：专注度分布：
        val pieTitle = getString(
            if (state == 0) {
                // The pie heading follows state in the same way as the count groups.
                R.string.msg_completed_item_distribution
            } else {
                R.string.concentrate_distribute
            }
        )
        dataBinding.shareTvFinishTitle.text = pieTitle
    }

    /**
     * 设置饼图的通用设置
     */
    private fun initPie() {
        // Sets chart options once; data, centre text and renderer are replaced on every range
        // change.
        dataBinding?.sharePieChart?.apply {
            // With percent values on, the PercentFormatter receives each slice's share of the
            // total, not its raw count or time.
            this.setUsePercentValues(true)
            this.description.isEnabled = false
            //开启画孔
            this.setDrawHoleEnabled(true)
            // Centre hole shows the total drawn by the data methods.
            this.setHoleColor(R.color.color_b3ffffff.toColor())

            //开启画孔里面的文字
            this.setDrawCenterText(true)
            this.setCenterTextSize(12f)
            this.setCenterTextColor(R.color.color_23262b.toColor())
            // Rotation and tap highlight are off, so the chart only displays data.
            this.isRotationEnabled = false
            this.setHighlightPerTapEnabled(false)
            // A minimum offset of 15dp leaves room for labels drawn outside the slices.
            this.setMinOffset(15f.dp2pxf)
        }
    }

    /**
     * Groups the period's finished events by category and draws one slice per category; date
     * defaults to now and is passed to each TimeUtil bound.
     */
    private fun setDataOfFinishCat(date: Date = Date()) {
        var totalCount = 0
        val entryList = ArrayList<PieEntry>()
        val colorList = ArrayList<Int>()
        val adapterList = ArrayList<FinishCatData>()

        //局部方法，获取一个周期内的数据
        fun addFinishCatDate(eventMap: MutableMap<String, Int>, eventList: List<Event>?) {
            eventList?.apply {
                eventList.forEach { event ->
                    if (event.finishWork.toInt() == 1) {
                        // totalCount counts finished events only, so it equals the sum of all
                        // bucket values.
                        totalCount++
                        eventMap[event.classifyID] = (eventMap[event.classifyID] ?: 0) + 1
                    }
                }

            }
        }
        // The lists and totalCount are filled on the IO thread and only read in the completion
        // lambda.
        runIoThread({
            //key 是分类ID
            val eventMap = mutableMapOf<String, Int>()
            // range.value is read at call time; null or an unknown index leaves the map empty and
            // the chart shows the no-data text.
            when (viewModel?.range?.value) {
                0 -> {
                    addFinishCatDate(
                        eventMap,
                        DBOpenHelper.getInstance(this@ShareActivity2).getEventPeriod(TimeUtil.getStartDate(date), TimeUtil.getEndDate(date))
                    )
                }
                1 -> {
                    addFinishCatDate(
                        eventMap,
                        DBOpenHelper.getInstance(this@ShareActivity2).getEventPeriod(TimeUtil.getWeekStartDate(date), TimeUtil.getWeekEndDate(date))
                    )
                }
                2 -> {
                    addFinishCatDate(
                        eventMap,
                        DBOpenHelper.getInstance(this@ShareActivity2).getEventPeriod(TimeUtil.getMonthStartDate(date), TimeUtil.getMonthEndDate(date))
                    )
                }
                3 -> {
                    addFinishCatDate(
                        eventMap,
                        DBOpenHelper.getInstance(this@ShareActivity2).getEventPeriod(TimeUtil.getYearStartDate(date), TimeUtil.getYearEndDate(date))
                    )
                }
            }

            // One pie entry per category; the Classification object is stored as the entry's data
            // so the label formatter can read its name.
            eventMap.forEach { (classifyId, count) ->
                //获取分类
                val classification = DBOpenHelper.getInstance(this@ShareActivity2).getClassficationByID(classifyId, 1)
                entryList.add(PieEntry(count.toFloat(), classification))
                colorList.add(classification.color.toColor())
                //设置列表
                adapterList.add(
                    FinishCatData(
                        classification.color.toColor(),
                        classification.name,
                        count,
                        count / totalCount.toFloat()
                    )
                )
            }
        }, {
            dataBinding?.apply {
                this.sharePieChart?.apply {
                    // With no finished events the centre shows a no-data string; otherwise it
                    // shows the total on the first line and a label below it.
                    this.centerText =
                        if (totalCount <= 0) {
                            getString(R.string.pie_no_data)
                        } else {
                            val centerLabel = "${totalCount}\n${getString(R.string.complete_number)}"
                            // The 18sp span runs from the start to the first occurrence of the
                            // msg_completed_wan string inside the label, which enlarges the count
                            // at the front.
                            val spanStr = SpannableString(centerLabel)
                            //设置字体大小
                            spanStr.setSpan(
                                AbsoluteSizeSpan(18f.sp2px),
                                0,
                                centerLabel.indexOf(MyApp.myApplication.getString(R.string.msg_completed_wan)),
                                0
                            )
                            spanStr
                        }
                    // The dataset has no label because the legend is disabled below.
                    val dataSet = PieDataSet(entryList, null)
                    dataSet.sliceSpace = 3f
                    // Values and category names are drawn outside the slices on connector lines,
                    // and these lines take the slice colour.
                    dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    dataSet.isUsingSliceColorAsValueLineColor = true
                    dataSet.valueTextSize = 10f
                    dataSet.valueLinePart1Length = 0.4f
                    dataSet.valueLinePart2Length = 0.4f
                    // A new PieChartCustomRenderer is installed on every refresh, before the new
                    // data is assigned.
                    setRenderer(PieChartCustomRenderer(sharePieChart!!, sharePieChart!!.animator, sharePieChart!!.viewPortHandler))
                    // Each label is the percentage, a line break, and at most the first 3
                    // characters of the category name, with "..." when the name is longer.
                    // Example: "Reading" becomes "Rea...", while "Gym" is shown whole.
                    dataSet.valueFormatter = object : PercentFormatter(dataBinding?.sharePieChart) {
                        override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                            (pieEntry?.data as? Classification)?.let { legend ->
                                //最多显示3个字，超出部分用省略号表示
                                val location =
                                    if (legend.name.substring(0, Math.min(3, legend.name.length)).length < legend.name.length) {
                                        "..."
                                    } else {
                                        ""
                                    }
                                // The substring bound min(3, length) keeps names shorter than 3
                                // characters from failing.
                                return super.getFormattedValue(value) + "\n" + legend.name.substring(0, Math.min(3, legend.name.length)) + location
                            }
                            // Entries without a Classification show only the percentage.
                            return super.getFormattedValue(value)
                        }
                    }
                    dataSet.setColors(colorList)
                    // Assigning new PieData and invalidating replaces the previous range's slices.
                    this.data = PieData(dataSet)
                    this.legend?.isEnabled = false
                    this.invalidate()
                }
            }
        })

    }

    /**
     * Same slice building as setDataOfFinishCat, but slices are summed focus time per category,
     * and the period bounds are computed here with Calendar.
     */
    private fun setDataOfFinishTomato(date: Date = Date()) {
        var totalTime = 0f
        val entryList = ArrayList<PieEntry>()
        val colorList = ArrayList<Int>()
        val adapterList = ArrayList<FinishCatData>()

        //获取一个周期内的数据
        fun addFinishCatDate(tomatoMap: MutableMap<String, Float>, startDate: Date, endDate: Date) {
            val eventMap = DBOpenHelper.getInstance(this@ShareActivity2).getTomatoMap(startDate, endDate)
            eventMap.forEach { (eventId, eventTime) ->
                val event = DBOpenHelper.getInstance(this@ShareActivity2).getEvent(eventId)
                if (eventTime > 0) {
                    // totalTime sums only the positive times, so it equals the sum of all category
                    // buckets.
                    totalTime += eventTime
                    val tomatoTime = tomatoMap[event.classifyID]
                    tomatoMap[event.classifyID] = (tomatoTime ?: 0f) + eventTime
                }
            }
        }
        runIoThread({
            //key 是分类ID
            val tomatoMap = mutableMapOf<String, Float>()
            // The Calendar starts at midnight of date; every branch derives an end bound that is
            // the next period's start.
            val startDate = Calendar.getInstance()
            //设置第一天是周一
            startDate.firstDayOfWeek = Calendar.MONDAY
            startDate.time = date
            startDate[Calendar.HOUR_OF_DAY] = 0
            startDate[Calendar.SECOND] = 0
            startDate[Calendar.MINUTE] = 0
            startDate[Calendar.MILLISECOND] = 0
            when (viewModel?.range?.value) {
                0 -> {
                    // Day range covers midnight to midnight plus 24 hours.
                    addFinishCatDate(tomatoMap, startDate.time, Date(startDate.timeInMillis + 24 * 60 * 60 * 1000))
                }
                1 -> {
                    // Example: from a Wednesday, the start becomes the Monday two days earlier;
                    // Sunday of that week plus one day gives the following Monday as the end.
                    startDate[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                    val weekStartTime = startDate.time
                    startDate[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
                    startDate.add(Calendar.DAY_OF_MONTH, 1)
                    val weekEndTime = startDate.time
                    addFinishCatDate(tomatoMap, weekStartTime, weekEndTime)
                }
                2 -> {
                    //设置为当前月的第一天
                    startDate[Calendar.DAY_OF_MONTH] = 1
                    val mouthStarTime = startDate.time
                    //下个月的第一天作为结束时间
                    startDate[Calendar.MONTH] = startDate[Calendar.MONTH] + 1
                    val mouthEndTime = startDate.time
                    addFinishCatDate(tomatoMap, mouthStarTime, mouthEndTime)
                }
                3 -> {
                    //设置一年最开始的时间
                    startDate[Calendar.DAY_OF_YEAR] = 1
                    val yearStartTime = startDate.time
                    startDate[Calendar.YEAR] = startDate[Calendar.YEAR] + 1
                    val yearEndTime = startDate.time
                    addFinishCatDate(tomatoMap, yearStartTime, yearEndTime)
                }
            }

            // One slice and one list row per category, coloured from its Classification.
            tomatoMap.forEach { (classifyId, time) ->
                //获取分类
                val classification = DBOpenHelper.getInstance(this@ShareActivity2).getClassficationByID(classifyId, 1)
                // Slice value is the raw summed time; setUsePercentValues turns it into a share
                // for the labels.
                entryList.add(PieEntry(time, classification))
                colorList.add(classification.color.toColor())
                //设置列表
                adapterList.add(
                    FinishCatData(
                        classification.color.toColor(),
                        classification.name,
                        time.toInt(),
                        time / totalTime.toFloat()
                    )
                )
            }
        }, {
            dataBinding?.apply {
                this.sharePieChart?.apply {
                    // Totals under 1 after truncation show the no-data text.
                    this.centerText =
                        if (totalTime.toInt() <= 0) {
                            getString(R.string.pie_no_data)
                        } else {
                            // Example: totalTime 125.7 gives "125min" on the first line; the span
                            // up to the first "m" enlarges just "125".
                            val centerLabel = "${totalTime.toInt()}min\n${getString(R.string.total_len)}"
                            val spanStr = SpannableString(centerLabel)
                            //设置字体大小
                            spanStr.setSpan(
                                AbsoluteSizeSpan(18f.sp2px),
                                0,
                                centerLabel.indexOf("m"),
                                0
                            )
                            spanStr
                        }
                    val dataSet = PieDataSet(entryList, null)
                    dataSet.sliceSpace = 3f
                    // Slices grow by 5 when selected, although tap highlighting is turned off in
                    // initPie.
                    dataSet.selectionShift = 5f
                    dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    dataSet.valueTextSize = 10f
                    dataSet.valueLinePart1Length = 0.4f
                    dataSet.valueLinePart2Length = 0.4f
                    // Same custom renderer and label formatter as the work chart.
                    setRenderer(PieChartCustomRenderer(sharePieChart!!, sharePieChart!!.animator, sharePieChart!!.viewPortHandler))
                    // Labels read the percentage plus a category name cut to 3 characters, as in
                    // setDataOfFinishCat.
                    dataSet.valueFormatter = object : PercentFormatter(dataBinding?.sharePieChart) {
                        override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                            (pieEntry?.data as? Classification)?.let { legend ->
                                //最多显示3个字，超出部分用省略号表示
                                val location =
                                    if (legend.name.substring(0, Math.min(3, legend.name.length)).length < legend.name.length) {
                                        "..."
                                    } else {
                                        ""
                                    }
                                return super.getFormattedValue(value) + "\n" + legend.name.substring(0, Math.min(3, legend.name.length)) + location
                            }
                            return super.getFormattedValue(value)
                        }
                    }
                    dataSet.setColors(colorList)
                    // New data replaces the previous period's slices, and invalidate redraws the
                    // chart.
                    this.data = PieData(dataSet)
                    this.legend?.isEnabled = false
                    this.invalidate()
                }
            }
        })



    }

    /**
     * Wires the range buttons, close, saying editor, save and share actions.
     */
    private fun initClick() {
        val dataBinding = dataBinding ?: return
        //时间范围
        dataBinding.shareRange.setClick1 {
            // Indices 0–3 match the label order set in initText; each assignment triggers the
            // observer.
            viewModel?.range?.value = 0
        }
        dataBinding.shareRange.setClick2 {
            viewModel?.range?.value = 1
        }
        dataBinding.shareRange.setClick3 {
            viewModel?.range?.value = 2
        }
        dataBinding.shareRange.setClick4 {
            viewModel?.range?.value = 3
        }

        //关闭按钮
        dataBinding.shareIvClose.clickNopeShake {
            // Closes only this screen.
            finish()

        }
        //改变感言按钮
        dataBinding.shareIvSay.clickNopeShake {
            // Opens an input popup with empty title and content; the confirmed text replaces the
            // saying on the card and is not stored anywhere else in this code.
            XPopup.Builder(this@ShareActivity2).asInputConfirm(
                "",
                "", { text ->
                    dataBinding.shareTvSay.text = text
                }).show()
        }
        //保存按钮
        dataBinding.shareTvSave.clickNopeShake {

            // Local action run only after the confirm dialog and a granted storage permission.
            fun function() {
                // First argument is 2 for work and 1 for focus; second is 1 here for save and 2 in
                // the share action.
                UMEvents.addUseShareStatistics(if (state == 0) 2 else 1, 1)
                // The loading dialog stays up until the completion lambda dismisses it.
                DialogHelper.showLoading(this)
                // Stays null if saving fails, which selects the failure toast.
                var file: File? = null
                // The whole card layout is captured as a bitmap and saved to the album as a PNG
                // under the app name.
                runIoThread(runnable = {
                    val bitmap = ConvertUtils.view2Bitmap(dataBinding.shareCl)
                    file = ImageUtils.save2Album(
                        bitmap, getString(R.string.app_name),
                        Bitmap.CompressFormat.PNG
                    )
                }, endRunnable = {
                    DialogHelper.disLoading()
                    file?.let {
                        ToastUtils.showShort(getString(R.string.save_success))
                    } ?: let {
                        ToastUtils.showShort(getString(R.string.save_fail))
                    }
                })

            }

            // The confirm dialog comes first; the permission request and the save run only from
            // its callback.
            AdapterTargetSdkVersion.showConfirmDialog(this) {
                // Without the storage permission it is requested; a denial shows a toast and skips
                // the save.
                if (!PermissionUtils.isGranted(AdapterTargetSdkVersion.getStoragePermission())) {
                    PermissionUtils.permissionGroup(AdapterTargetSdkVersion.getStoragePermission())
                        .callback { isAllGranted, _, _, _ ->
                            if (isAllGranted) {
                                function()
                            } else {
                                ToastUtils.showShort(getString(R.string.msg_save_fail_require_permission))
                            }
                        }.request()
                } else {
                    function()
                }
            }

        }
        //分享按钮
        dataBinding.shareTvShare.clickNopeShake {
            // Inserts the card bitmap into MediaStore and shares the returned URI through the
            // system chooser.
            fun function() {
                // Second argument 2 marks a share, versus 1 for save.
                UMEvents.addUseShareStatistics(if (state == 0) 2 else 1, 2)
                val bitmap = ConvertUtils.view2Bitmap(dataBinding.shareCl)
                // If insertImage returns null the action returns without a message or chooser.
                val imgUri = Uri.parse(
                    MediaStore.Images.Media.insertImage(
                        contentResolver,
                        bitmap, "qsg" + System.currentTimeMillis(), null
                    ) ?: return
                )
                // 调用系统方法进行分享
                Intent().apply {
                    // ACTION_SEND with an image MIME type and the inserted image as EXTRA_STREAM.
                    action = Intent.ACTION_SEND
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, imgUri)
                    // FLAG_ACTIVITY_NEW_TASK is set on the inner intent before it is wrapped in
                    // the chooser.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.also {
                    // The chooser title reuses the share string.
                    startActivity(Intent.createChooser(it, getString(R.string.share)))
                }

            }
            // Same confirm-then-permission sequence as the save button, with its own denial
            // message.
            AdapterTargetSdkVersion.showConfirmDialog(this) {
                //如果没有存储权限
                if (!PermissionUtils.isGranted(AdapterTargetSdkVersion.getStoragePermission())) {
                    PermissionUtils.permissionGroup(AdapterTargetSdkVersion.getStoragePermission())
                        .callback { isAllGranted, _, _, _ ->
                            if (isAllGranted) {
                                function()
                            } else {
                                ToastUtils.showShort(getString(R.string.msg_share_fail_require_permission))
                            }
                        }.request()
                } else {
                    function()
                }

            }

        }

    }
}
