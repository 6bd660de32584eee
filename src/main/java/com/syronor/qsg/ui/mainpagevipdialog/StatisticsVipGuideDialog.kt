/*
 * Shows a dialog that summarizes how many events were finished in the previous week or month, as a
 * pie chart grouped by classification. onViewCreated binds the views, wires the close and confirm
 * buttons, then initPieCharOfFinishCat configures the chart and calls setDataOfFinishCat. That
 * method counts finished events per classification in runIoThread's first block, filling a shared
 * IntRef and lists. Its second block turns those into the center text, slices and labels. The
 * listener hears of confirm and of every dismissal, and an instance built without arguments
 * dismisses itself as soon as its dialog is created.
 */
package com.syronor.qsg.ui.mainpagevipdialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieDataSet.ValuePosition.OUTSIDE_SLICE
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.dialog.BaseDialogFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.sp2px
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.chart.PieChartCustomRenderer

import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * The data type is set at construction and read once when the chart is filled; a value other than
 * 0 or 1 matches no branch, so the chart gets no slices and shows the no-data center text.
 */
class StatisticsVipGuideDialog : BaseDialogFragment {
    /**
     * 回调
     */
    private var mListener: OnDialogClickListener? = null
    private lateinit var ivClose: ImageView
    internal lateinit var tvTitle: TextView
    private lateinit var tvConfirm: TextView

    private var mDataType = 0//0-周数据 1-月数据

    private var mFromConfigChange = false//是否因配置而重新生成
    private lateinit var pieChart: PieChart

    /**
     * The no-argument form is the one the framework uses to re-instantiate a fragment; it keeps no
     * listener, and mFromConfigChange makes onCreateDialog dismiss it.
     */
    constructor() {
        mFromConfigChange = true
        mDataType = 1
    }


    /**
     * 点击事件回调接口
     */
    interface OnDialogClickListener {
        fun onConfirm()
        fun onDismiss()
    }

    /**
     * 构造器
     *
     * @param listener
     * @param dataType
     */
    constructor(listener: OnDialogClickListener?, dataType: Int) {
        mFromConfigChange = false
        mDataType = dataType
        mListener = listener
    }

    /**
     * For a re-instantiated dialog, dismiss is requested here, so an instance without a listener
     * closes rather than staying open.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (mFromConfigChange) {
            dismiss()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_statistics_vip_guide, container, false)
    }

    /**
     * Sizes the window on each start: centered, screen width less 60dp, height wrapping content.
     * For example, a 1080px screen at density 3 gives 1080 − 180 = 900px. Returns early if there
     * is no dialog or window yet.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog == null || dialog.window == null) {
            return

        }

        //让窗体允许触摸消失
        dialog.setCanceledOnTouchOutside(true)
        //设置透明背景
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        val windowLayoutParams = dialog.window!!.attributes
        windowLayoutParams.gravity = Gravity.CENTER
        windowLayoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(60f)
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = windowLayoutParams
    }

    /**
     * Values are shown as percentages around a white hole that holds the count text, and rotation
     * and tap highlighting are off. This must run after pieChart is bound in onViewCreated.
     */
    private fun initPieCharOfFinishCat() {
        pieChart.setUsePercentValues(true)
        pieChart.description.isEnabled = false
        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setDrawCenterText(true)
        pieChart.setCenterTextSize(12f)
        pieChart.setCenterTextColor(R.color.color_23262b.toColor())
        pieChart.isRotationEnabled = false
        pieChart.isHighlightPerTapEnabled = false
        setDataOfFinishCat()
    }

    /**
     * Runs for close, confirm and outside taps alike, since each ends in a dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化点击事件
        ivClose = view.findViewById(R.id.iv_close)
        tvTitle = view.findViewById(R.id.tv_title)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        pieChart = view.findViewById(R.id.view_piechart)
        ivClose.setOnClickListener { v: View? -> dismiss() }
        // The listener's onConfirm runs first, then dismiss, which also triggers onDismiss.
        tvConfirm.setOnClickListener { v: View? ->
            mListener?.onConfirm()
            dismiss()
        }
        tvConfirm.background = createBtnBg()
        initPieCharOfFinishCat()
    }

    /**
     * Builds a 10dp rounded fill in the theme color read at the moment the view is created.
     */
    private fun createBtnBg(): Drawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = DensityUtil.dip2px(10f).toFloat()
        val colorPrimary = ThemeManager.currentThemeColor.toInt()
        drawable.setColor(colorPrimary)
        return drawable
    }

    /**
     * Only events whose finishWork is 1 count toward the shared total and the per-classification
     * tally. For example, finished events in classes A, A and B give count 3 and map {A=2, B=1}.
     */
    private fun addFinishCatDate(
        count: Ref.IntRef,
        map: MutableMap<String, Int?>,
        list: MutableList<Event>
    ) {
        list.forEach {
            if (it.finishWork == 1) {
                count.element++
                map[it.classifyID] = (map[it.classifyID] ?: 0) + 1
            }
        }
    }

    /**
     * date默认当前时间
     */
    private fun setDataOfFinishCat(date: Date = Date()) {
        // These collections are filled by the query block and read by the completion block, so the
        // chart depends on the second block running after the first.
        val count = Ref.IntRef()
        val values = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        val dataList = ArrayList<FinishCatData>()
        run {
            runIoThread({
                val map = linkedMapOf<String, Int?>()
                val cal = Calendar.getInstance()
                cal.time = date as Date?
                cal[Calendar.HOUR_OF_DAY] = 0
                cal[Calendar.SECOND] = 0
                cal[Calendar.MINUTE] = 0
                cal[Calendar.MILLISECOND] = 0
                when (mDataType) {
                    0 -> {
                        // Moving back one week targets the week before the given date's week, not
                        // the current one.
                        cal.add(Calendar.WEEK_OF_YEAR, -1)
                        val dbHelper = DBOpenHelper.getInstance(context)
                        val event = dbHelper.getEventPeriod(
                            TimeUtil.getWeekStartDate(cal.time),
                            TimeUtil.getWeekEndDate(cal.time),
                            false
                        )
                        addFinishCatDate(count, map, event)
                        // The title update is posted to the view's queue and formats the total
                        // finished count into the week string.
                        tvTitle.post {
                            tvTitle.text = String.format(
                                MyApp.myApplication.getString(R.string.msg_dialog_statistics_title_week),
                                count.element
                            )
                        }
                    }
                    1 -> {
                        // Likewise for months: 15 March becomes 15 February, and February's bounds
                        // are then queried.
                        cal.add(Calendar.MONTH, -1)
                        val dbHelper = DBOpenHelper.getInstance(context)
                        val event = dbHelper.getEventPeriod(
                            TimeUtil.getMonthStartDate(cal.time),
                            TimeUtil.getMonthEndDate(cal.time),
                            false
                        )
                        addFinishCatDate(count, map, event)
                        tvTitle.post {
                            tvTitle.text = String.format(
                                MyApp.myApplication.getString(R.string.msg_dialog_statistics_title_month),
                                count.element
                            )
                        }
                    }
                }
                // The linked map keeps classifications in first-seen order, which becomes the
                // slice order. Each entry carries its Classification so the label formatter can
                // read its name. The map only holds counted events, so count is positive here and
                // the share never divides by zero.
                map.forEach { (classifyID, num) ->
                    val classify = DBOpenHelper.getInstance(context)
                        .getClassficationByID(classifyID, 1)
                    values.add(PieEntry(num!!.toFloat(), classify))
                    // Classification id "0" takes the current theme color instead of its stored
                    // color.
                    if (classify.id == "0") {
                        colors.add(ThemeManager.currentThemeColor.toInt())
                        dataList.add(FinishCatData(
                            ThemeManager.currentThemeColor.toInt(),
                            classify.name,
                            num,
                            (num.toFloat() / count.element)
                        ))
                    } else {
                        colors.add(classify.color.toColor())
                        dataList.add(FinishCatData(
                            classify.color.toColor(),
                            classify.name,
                            num,
                            (num.toFloat() / count.element)
                        ))
                    }
                }
            }, {
                // With no finished events, the center shows the no-data text. Otherwise it shows
                // the count over a label, with an 18sp span from the start up to where the
                // completed-word text begins. If that text is absent, indexOf gives -1, setSpan
                // throws, and the catch leaves the text unstyled.
                pieChart.centerText = if (count.element <= 0) {
                    getAppString(R.string.pie_no_data)
                } else {
                    var t = "${count.element}\n${getAppString(R.string.complete_number)}"
                    val s = SpannableString(t)
                    try {
                        val size = 18f.sp2px
                        s.setSpan(
                            AbsoluteSizeSpan(size),
                            0,
                            s.indexOf(getAppString(R.string.msg_completed_wan)),
                            0
                        )
                    } catch (e: Exception) {
                    }
                    s
                }
                //饼状图数据集
                val set = PieDataSet(values, null)
                set.sliceSpace = 3f
                // 使饼图上显示引导线
                set.yValuePosition = OUTSIDE_SLICE
                // Values and labels sit outside the slices on two-part lines, 0.4 each, tinted
                // with the slice color.
                set.xValuePosition = OUTSIDE_SLICE
                set.isUsingSliceColorAsValueLineColor = true
                set.valueTextSize = 10f
                set.valueLinePart1Length = 0.4f
                set.valueLinePart2Length = 0.4f
                pieChart.renderer = PieChartCustomRenderer(
                    pieChart, pieChart.animator,
                    pieChart.viewPortHandler
                )
                pieChart.extraTopOffset = 12f
                pieChart.extraBottomOffset = 12f
                // A label shows the percentage, a newline, and the classification name cut to 6
                // characters, with "..." added when the name is longer. For example, "Housework"
                // becomes "Housew...". Entries without a Classification show only the percentage.
                set.valueFormatter = object : PercentFormatter(pieChart) {
                    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                        return if (pieEntry?.data is Classification) {
                            val classify = pieEntry.data as Classification
                            "${super.getFormattedValue(value)}\n${
                                classify.name.substring(
                                    0,
                                    min(6, classify.name.length)
                                )
                            }${if (classify.name.length > 6) "..." else ""}"
                        } else super.getFormattedValue(value)
                    }
                }
                // Colors run parallel to values, one per entry in the same order, so each slice
                // gets its classification's color.
                set.colors = colors
                val data = PieData(set)
                pieChart.data = data
                pieChart.legend?.isEnabled = false
                pieChart.invalidate()
            })
        }

    }

}
