package com.syronor.qsg.ui.statistical

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.toColor
import java.util.Calendar
import java.util.Date

/**
 * Statistics screen for tomato sessions. It has three charts (line, pie and bar), and each chart
 * has its own range and date pair in the view model.
 */
class StatisticalFragment2 : BaseFragment() {
    private var dataBinding: FragmentStatisticalHomeBinding? = null
    private var viewModel: StatisticalViewModel? = null
    /**
     * The starting value comes from the persisted setting, and it is passed as the first argument
     * when pie data is loaded.
     */
    private val radioStateLiveData = MutableLiveData<Int>(MmkvUtils.tomatoStatisticalModel)

    /**
     * Range observers colour the tabs and reset the date, and date observers write the range label
     * and then load the chart. Range codes are 0 = day, 1 = week, 2 = month, 3 = year.
     */
    private fun initObserve2() {
        // The emitted value is ignored. Any change just reruns the task off the main thread.
        viewModel?.todayTomato?.observe(this) {
            runIoThread(TodayTomatoTask(this))
        }
        viewModel?.allTomato?.observe(this) {
            runIoThread(AllTomatoTask(this))
        }
        viewModel?.tomatoLineRange?.observe(this) { type ->
            // 折线图 范围改变
            val color = toColor(R.color.color_7f838a)
            // The selected tab gets the theme colour and every other tab stays grey. Only the
            // selected tab's indicator is visible.
            dataBinding?.statisticalModel2TrendTvDay?.setTextColor(if (type != 0) color else getThemeColor())
            dataBinding?.statisticalModel2TrendTvWeek?.setTextColor(if (type != 1) color else getThemeColor())
            dataBinding?.statisticalModel2TrendTvMonth?.setTextColor(if (type != 2) color else getThemeColor())
            dataBinding?.statisticalModel2TrendTvYear?.setTextColor(if (type != 3) color else getThemeColor())
            dataBinding?.statisticalModel2TrendIvDay?.setVisible(type == 0)
            dataBinding?.statisticalModel2TrendIvWeek?.setVisible(type == 1)
            dataBinding?.statisticalModel2TrendIvMonth?.setVisible(type == 2)
            dataBinding?.statisticalModel2TrendIvYear?.setVisible(type == 3)
            // Whenever the range changes, the date resets to now. This fires the date observer,
            // which rebuilds the label and the chart. That observer reads the range, so the range
            // must already be set before this line.
            viewModel?.tomatoLineDate?.value = Date()
        }
        viewModel?.tomatoLineDate?.observe(this) { date ->
            // 折线图 日期改变
            val calendar_now = Calendar.getInstance()
            val nowYear = calendar_now.get(Calendar.YEAR)
            val nowMonth = calendar_now.get(Calendar.MONTH)
            val nowDay = calendar_now.get(Calendar.DAY_OF_MONTH)
            val calendar = Calendar.getInstance()
            // A null date is treated as now, matching the fallback used when the chart data is
            // loaded.
            calendar.setTime(date ?: Date())
            // This must run before DAY_OF_WEEK is set further down. With Monday as the first day,
            // Monday and then Sunday resolve to the same week, so Sunday comes after Monday. Under
            // a Sunday-first locale, Sunday would fall six days before Monday.
            calendar.firstDayOfWeek = Calendar.MONDAY
            // A null or unknown range leaves the label unchanged, but the chart is still reloaded
            // below.
            when (viewModel?.tomatoLineRange?.value) {
                0 -> {  // 日
                    // The seven-day label is used only when the date is exactly today. Any other
                    // day shows an explicit span that ends on that day.
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH) &&
                        nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                    ) {
                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            getAppString(R.string.msg_seven_day_recently)
                    } else {
                        // Read before the calendar is moved back, because calendar.time returns a
                        // separate Date holding the current moment.
                        val endDate = calendar.time
                        // Calendar is lenient by default, so a negative DAY_OF_YEAR rolls into the
                        // previous year: an end of Jan 3 gives day 3 - 6 = -3, which resolves to
                        // Dec 28. The span is seven days, counting both ends.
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
                    // The this-week label needs an exact match with today's date. Other days in
                    // the current week get the Monday to Sunday span instead.
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH) &&
                        nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                    ) {
                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            getAppString(R.string.this_week)
                    } else {
                        // Example: Wednesday the 10th gives Monday the 8th here and Sunday the
                        // 14th two lines below.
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
                    // Both year and month must match. The same month in another year falls through
                    // to the numeric label.
                    if (nowYear == calendar.get(Calendar.YEAR) &&
                        nowMonth == calendar.get(Calendar.MONTH)
                    ) {
                        dataBinding?.statisticalModel2TrendTvRange?.text =
                            getAppString(R.string.this_mouth)
                    } else {
                        // Calendar.MONTH counts from 0, so March (2) is shown as "3" followed by
                        // the month suffix.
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
            // This is called after the label has been written, with the same now fallback applied
            // to a null date.
            setDataOfTomatoLine(date ?: Date())
        }
        viewModel?.tomatoPieRange?.observe(this) { type ->
            //饼状图 番茄钟  范围改变
            val color = toColor(R.color.color_7f838a)
            dataBinding?.statisticalModel2FinishCatTvDay?.setTextColor(if (type != 0) color else getThemeColor())
            dataBinding?.statisticalModel2FinishCatTvWeek?.setTextColor(if (type != 1) color else getThemeColor())
            dataBinding?.statisticalModel2FinishCatTvMonth?.setTextColor(if (type != 2) color else getThemeColor())
            dataBinding?.statisticalModel2FinishCatTvYear?.setTextColor(if (type != 3) color else getThemeColor())
            dataBinding?.statisticalModel2FinishCatIvDay?.setVisible(type == 0)
            dataBinding?.statisticalModel2FinishCatIvWeek?.setVisible(type == 1)
            dataBinding?.statisticalModel2FinishCatIvMonth?.setVisible(type == 2)
            dataBinding?.statisticalModel2FinishCatIvYear?.setVisible(type == 3)
            viewModel?.tomatoPieDate?.value = Date()
        }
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
                // Unlike the line and bar charts, the pie's day range covers a single day, so a
                // past date shows only that day rather than a seven-day span.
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
                        // This depends on the Monday first-day setting above, the same as in the
                        // line chart's week case.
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
            // Falls back to 0 when the radio state holds no value.
            setDataOfTomatoPie(radioStateLiveData.value ?: 0, date ?: Date())
        }
        viewModel?.tomatoBarRange?.observe(this) { type ->
            //柱状图 范围改变
            val color = toColor(R.color.color_7f838a)
            dataBinding?.statisticalModel2FinishEventTvDay?.setTextColor(if (type != 0) color else getThemeColor())
            dataBinding?.statisticalModel2FinishEventTvWeek?.setTextColor(if (type != 1) color else getThemeColor())
            dataBinding?.statisticalModel2FinishEventTvMonth?.setTextColor(if (type != 2) color else getThemeColor())
            dataBinding?.statisticalModel2FinishEventTvYear?.setTextColor(if (type != 3) color else getThemeColor())
            dataBinding?.statisticalModel2FinishEventIvDay?.setVisible(type == 0)
            dataBinding?.statisticalModel2FinishEventIvWeek?.setVisible(type == 1)
            dataBinding?.statisticalModel2FinishEventIvMonth?.setVisible(type == 2)
            dataBinding?.statisticalModel2FinishEventIvYear?.setVisible(type == 3)
            viewModel?.tomatoBarDate?.value = Date()
        }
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
                        // Captured before the calendar is moved back six days.
                        val endDate = calendar.time
                        // This rolls across year boundaries in the same way as the line chart's
                        // seven-day span.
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
                        // This relies on firstDayOfWeek being set to Monday so that the Sunday set
                        // next comes after this Monday.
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
            // The bar chart loads for the chosen date even when the range is not one of 0 to 3.
            setDataOfTomatoBar(date ?: Date())
        }
    }
}
