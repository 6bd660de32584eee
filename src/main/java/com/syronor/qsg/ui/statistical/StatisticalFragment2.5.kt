package com.syronor.qsg.ui.statistical

import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.db.CalendarsDao
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.toColor
import java.util.Calendar
import java.util.Date

/**
 * Statistics screen with three panels: trend line, finished-by-category pie and finished-event
 * bar. Each panel pairs a range LiveData (0 day, 1 week, 2 month, 3 year) with a date LiveData,
 * and each date observer rewrites the range label and reloads that panel's data.
 */
class StatisticalFragment2 : BaseFragment(){
    private var dataBinding: FragmentStatisticalHomeBinding? = null
    private var viewModel: StatisticalViewModel? = null

    /**
     * 初始化状态监听
     */
    private fun initObserve1() {


        // The observed value is not used. This LiveData only triggers a recount, and the number
        // shown is the size of the list the query returns.
        viewModel?.todayFinish?.observe(this) {
            var eventNum = 0
            // eventNum is assigned in the first block and read in the second. If the first block
            // never assigns it, the label shows 0.
            runIoThread({
                //统计事派今日完成的事件
                eventNum = CalendarsDao.queryTodayFinishEvent().size
            }, {
                dataBinding?.statisticalModel1TvTodayCompleteNum?.text = eventNum.toString()
            })
        }

        // Same pattern as todayFinish: the emitted value is ignored, and the label takes the size
        // of the all-finished query.
        viewModel?.allFinish?.observe(this) {
            var eventNum = 0
            runIoThread({
                //统计事派全部完成的事件
                eventNum = CalendarsDao.queryAllFinishEvent().size
            }, {
                dataBinding?.statisticalModel1TvAllCompletionNum?.text = eventNum.toString()
            })

        }


        // Range: 0 = day, 1 = week, 2 = month, 3 = year
        viewModel?.trendRange?.observe(this) {
            dataBinding?.statisticalModel1TrendTvDay?.setTextColor(if (it == 0) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1TrendTvWeek?.setTextColor(if (it == 1) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1TrendTvMonth?.setTextColor(if (it == 2) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1TrendTvYear?.setTextColor(if (it == 3) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1TrendIvDay?.setVisible(it == 0)
            dataBinding?.statisticalModel1TrendIvWeek?.setVisible(it == 1)
            dataBinding?.statisticalModel1TrendIvMonth?.setVisible(it == 2)
            dataBinding?.statisticalModel1TrendIvYear?.setVisible(it == 3)

            // Any range change resets the panel to the current date. Setting the value here runs
            // the trendLineDate observer, which reads trendRange.value, and that already holds the
            // new range.
            viewModel?.trendLineDate?.setValue( Date())
            // The upgrade overlay appears only for non-VIP users and only on the month and year
            // ranges. Day and week stay open to everyone.
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE
            }else{
                if(it != 0 && it != 1) dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.VISIBLE
                else dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE

            }

        }
        viewModel?.trendLineDate?.observe(this) {
            val today = Calendar.getInstance()
            val todayYear = today[Calendar.YEAR]
            val todayMonth = today[Calendar.MONTH]
            val todayDay = today[Calendar.DAY_OF_MONTH]
            val beginDay = Calendar.getInstance()
            // A null value falls back to now, the same fallback passed to setDataOfTrend below.
            beginDay.time = it ?: Date()
            // This must be set before the DAY_OF_WEEK writes below. It makes MONDAY and SUNDAY
            // land on the start and end of one Monday-first week: Wednesday 13 March gives 11
            // March to 17 March. With a Sunday-first locale default, SUNDAY would land before
            // Monday.
            beginDay.firstDayOfWeek = Calendar.MONDAY
            // When the range is null or outside 0..3, the label is left as it was, but the data
            // still reloads.
            when(viewModel?.trendRange?.value){
                0 ->{
                    // Fields are compared instead of Date values because the stored Date carries a
                    // time of day. Only a date on today gets the "recent seven days" label.
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]&& todayDay== beginDay[Calendar.DAY_OF_MONTH]){
                        dataBinding?.statisticalModel1TrendTvRange?.text = getAppString(R.string.msg_seven_day_recently)
                    }else{
                        val beginDayTime = beginDay.time
                        // The window is seven days ending on the chosen date, inclusive. For
                        // example, 10 March gives 4 March to 10 March. The Calendar is lenient by
                        // default, so a day of year below 1 rolls into the previous year: 3
                        // January gives -3, which becomes 28 December.
                        val endDayTime = beginDay[Calendar.DAY_OF_YEAR] - 6
                        beginDay[Calendar.DAY_OF_YEAR]=endDayTime
                        val endDay = beginDay.time
                        // The earlier day comes first, so the label reads as start-end even though
                        // the variable names are swapped.
                        dataBinding?.statisticalModel1TrendTvRange?.text = "${TimeUtils.date2String(endDay,getAppString(R.string.msg_mouth_and_day_format))}-${TimeUtils.date2String(beginDayTime,getAppString(R.string.msg_mouth_and_day_format))}"
                    }
                }
                1 ->{
                    // Only a date that is exactly today gets the "this week" label. Any other
                    // date, even one inside the current week, shows its Monday-Sunday span.
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]&& todayDay== beginDay[Calendar.DAY_OF_MONTH]){
                        dataBinding?.statisticalModel1TrendTvRange?.text = getAppString(R.string.this_week)
                    }else{
                        beginDay[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                        val startDayTime = beginDay.time
                        beginDay[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
                        val endDayTime = beginDay.time
                        dataBinding?.statisticalModel1TrendTvRange?.text = "${TimeUtils.date2String(startDayTime,getAppString(R.string.msg_mouth_and_day_format))}-${TimeUtils.date2String(endDayTime,getAppString(R.string.msg_mouth_and_day_format))}"
                    }

                }
                2 ->{
                    // This compares year and month, so any day in the current month counts as the
                    // current month.
                    if(todayYear==beginDay[Calendar.YEAR]&& todayMonth== beginDay[Calendar.MONTH]){
                        dataBinding?.statisticalModel1TrendTvRange?.text = getAppString(R.string.this_mouth)
                    }else{
                        // Calendar.MONTH is zero-based, so January shows as 1.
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

        viewModel?.finishCatRange?.observe(this) {
            dataBinding?.statisticalModel1FinishCatTvDay?.setTextColor(if (it == 0) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishCatTvWeek?.setTextColor(if (it == 1) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishCatTvMonth?.setTextColor(if (it == 2) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishCatTvYear?.setTextColor(if (it == 3) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishCatIvDay?.setVisible(it == 0)
            dataBinding?.statisticalModel1FinishCatIvWeek?.setVisible(it == 1)
            dataBinding?.statisticalModel1FinishCatIvMonth?.setVisible(it == 2)
            dataBinding?.statisticalModel1FinishCatIvYear?.setVisible(it == 3)

            // This resets the pie to the current date, which runs the finishCatPieDate observer
            // with the new range already stored.
            viewModel?.finishCatPieDate?.setValue( Date())
            // As with the trend panel, non-VIP users see the upgrade overlay on the month and year
            // ranges only.
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.GONE
            }else{
                if(it != 0 && it != 1) dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.VISIBLE
                else dataBinding?.statisticalModel1FinishCatPieChartUpgradevip?.visibility = View.GONE

            }
        }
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
                        // Unlike the trend and bar panels, the pie's day range is a single day, so
                        // a past date shows just that day.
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

        viewModel?.finishEventRange?.observe(this) {
            dataBinding?.statisticalModel1FinishEventTvDay?.setTextColor(if (it == 0) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishEventTvWeek?.setTextColor(if (it == 1) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishEventTvMonth?.setTextColor(if (it == 2) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishEventTvYear?.setTextColor(if (it == 3) themeColor else R.color.color_7f838a.toColor())
            dataBinding?.statisticalModel1FinishEventIvDay?.setVisible(it == 0)
            dataBinding?.statisticalModel1FinishEventIvWeek?.setVisible(it == 1)
            dataBinding?.statisticalModel1FinishEventIvMonth?.setVisible(it == 2)
            dataBinding?.statisticalModel1FinishEventIvYear?.setVisible(it == 3)

            // This resets the bar chart to the current date, which runs the finishEventBarDate
            // observer with the new range already stored.
            viewModel?.finishEventBarDate?.setValue( Date())
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.GONE
            }else{
                if(it != 0 && it != 1) dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.VISIBLE
                else dataBinding?.statisticalModel1FinishEventBarChartUpgradevip?.visibility = View.GONE

            }
        }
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
                        // This uses the same inclusive seven-day window as the trend panel.
                        // Lenient rollover carries early-January dates into the previous December.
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


}
