package com.syronor.qsg.ui.statistical

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.share.ShareActivity2
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.bottomdialog.BtnSwitchSettingDialog
import java.util.Calendar
import java.util.Date

class StatisticalFragment2 : BaseFragment() {

    var dataBinding: FragmentStatisticalHomeBinding? = null
    var viewModel: StatisticalViewModel? = null
    /**
     * The initial value comes from MmkvUtils when the fragment is created. The switch dialog below
     * writes the user's choice into this LiveData, and its callback reads it back.
     */
    private val radioStateLiveData = MutableLiveData(MmkvUtils.getTomatoStatisticalModel())

    private fun initClick() {

        dataBinding?.statisticalModelBg?.clickNopeShake {
            // A null model is treated as true, so the first toggle from an unset state yields
            // false.
            viewModel?.model?.value = !(viewModel?.model?.value ?: true)
        }

        dataBinding?.statisticalIvShare?.clickNopeShake {
            val intent = Intent(context, ShareActivity2::class.java)
            // The extra is 1 only when the model is exactly false. true and null both send 0.
            intent.putExtra("STATISTICAL_SHARE_STATE", if (viewModel?.model?.value == false) 1 else 0)
            startActivity(intent)
            // The event code follows the same test as the extra above: 1 for false, 2 for true or
            // null.
            UMEvents.addUseShareEnter(if (viewModel?.model?.value == false) 1 else 2)
        }
        /**
         * 专注趋势
         */
        dataBinding?.statisticalModel1TrendTvDay?.clickNopeShake {
            // Changing the range does not reset the stored date. The next arrow press steps from
            // whatever date is currently selected.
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

            val calendar = Calendar.getInstance()
            // The clone is taken before calendar.time is overwritten, so calendar2 keeps the
            // current moment. The comparison further down therefore asks whether the newly chosen
            // date is today.
            val calendar2 = calendar.clone() as Calendar
            // If the stored date is null, navigation starts from the current moment.
            calendar.time = viewModel?.trendLineDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            // Range codes are 0 day, 1 week, 2 month and 3 year. There is no else branch, so any
            // other value or null leaves the date unchanged. It is still written back below, which
            // sets the LiveData value again.
            when (viewModel?.trendRange?.value) {
                0 -> {
                    // The calendar from getInstance() is lenient, so out-of-range fields roll over
                    // instead of throwing. For example, DAY_OF_YEAR 3 minus 7 gives -4, which
                    // normalises to late December of the previous year.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7)
                }
                1 -> {
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1)
                }
                2 -> {
                    // set on MONTH keeps the day of month and then normalises it, unlike add,
                    // which clamps it. For example, 31 March minus one month becomes "31
                    // February", which rolls forward to 3 March in a non-leap year. Month -1 from
                    // January becomes December of the prior year.
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1)
                }
                3 -> {
                    // A 29 February date moved by one year becomes "29 February" of a non-leap
                    // year, which normalises to 1 March.
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            // The shifted date is written before the overlay check. The check then reads the range
            // again from the view model rather than reusing the value matched above.
            viewModel?.trendLineDate?.value = calendar.time

            // VIP users never see the overlay, whatever range or date is selected.
            if (UserManager.isVipNew()) {
                dataBinding?.statisticalModel1TrendLineCharUpgradevip?.visibility = View.GONE
            } else {
                // For non-VIP users, the upgrade overlay stays hidden only when the range is day
                // (0) or week (1) and the new date falls on today. Month, year and any other range
                // value always show it. A null range also lands in the else branch and shows it.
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
                    // Only year, month and day of month are compared, so a stored date with a
                    // different time of day still counts as today. Both months are zero-based, so
                    // comparing them directly is consistent.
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
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7)
                }
                1 -> {
                    // When WEEK_OF_YEAR is set, the weekday is kept. Week 1 minus one becomes week
                    // 0, which rolls back into the last week of the previous year.
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) + 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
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
            // The finished-category range uses the same 0–3 codes as the trend range, but it is
            // stored separately, so each card keeps its own selection.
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
        dataBinding?.statisticalModel1FinishCatIvRangeLeft?.clickNopeShake {
            val calendar = Calendar.getInstance()
            val calendar2 = calendar.clone() as Calendar
            calendar.time = viewModel?.finishCatPieDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.finishCatRange?.value) {
                0 -> {
                    // The finished-category pie steps one day for the day range, while the trend
                    // line and the recent-events bar step seven days.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
                }
                1 -> {
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1)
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
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) + 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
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
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1)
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
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) + 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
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

        // These are the second-model counterparts of the trend range buttons above, backed by
        // tomatoLineRange instead of trendRange.
        dataBinding?.statisticalModel2TrendTvDay?.clickNopeShake {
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
        dataBinding?.statisticalModel2TrendIvRangeLeft?.clickNopeShake {

            // The tomato charts have no upgrade overlay, so these handlers only move the date and
            // do not need a copy of the current time.
            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoLineDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoLineRange?.value) {
                0 -> {
                    // This follows the same lenient roll-over rules as the trend handlers: seven
                    // days for the day range, one unit for the others.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7)
                }
                1 -> {
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            viewModel?.tomatoLineDate?.value = calendar.time
        }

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
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) + 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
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
        dataBinding?.statisticalModel2FinishCatIvRangeLeft?.clickNopeShake {
            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoPieDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoPieRange?.value) {
                0 -> {
                    // Like the finished-category pie in the first model, the tomato pie steps one
                    // day for the day range, not seven.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
                }
                1 -> {
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            viewModel?.tomatoPieDate?.value = calendar.time
        }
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
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) + 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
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
        dataBinding?.statisticalModel2FinishEventIvRangeLeft?.clickNopeShake {
            val calendar = Calendar.getInstance()
            calendar.time = viewModel?.tomatoBarDate?.value ?: Date()
            //设置以星期一为第一天
            calendar.firstDayOfWeek = Calendar.MONDAY
            when (viewModel?.tomatoBarRange?.value) {
                0 -> {
                    // The tomato bar chart steps seven days for the day range, matching the
                    // recent-events bar in the first model.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7)
                }
                1 -> {
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                }
            }
            viewModel?.tomatoBarDate?.value = calendar.time
        }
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
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) + 1)
                }
                2 -> {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
                }
                3 -> {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
                }
            }
            viewModel?.tomatoBarDate?.value = calendar.time
        }
        dataBinding?.statisticalModel2FinishCatTvTitle?.clickNopeShake {
            // The order of this list matters: index 0 and index 1 are the values the dialog stores
            // in radioStateLiveData.
            val list = arrayOf(
                getAppString(R.string.msg_focus_by_list),
                getAppString(R.string.msg_focus_time_by_task)
            )
            BtnSwitchSettingDialog.showDialog(
                it.context,
                getAppString(R.string.msg_focus_time_switch),
                list,
                radioStateLiveData
            ) {
                // A null value falls back to option 0, which is the first entry in the list passed
                // to the dialog.
                setDataOfTomatoPie(radioStateLiveData.value ?: 0)
            }
        }
        // View.setOnScrollChangeListener exists only from API 23 (M). Below that, neither scroll
        // view reports scroll changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dataBinding?.statisticalModel1?.setOnScrollChangeListener(::onScrollChangeListener)
            dataBinding?.statisticalModel2?.setOnScrollChangeListener(::onScrollChangeListener)
        }
        // The back button is shown only when isRunInMoreFunctionActivity() is true.
        dataBinding?.statisticalIvBack?.setVisible(isRunInMoreFunctionActivity())
        dataBinding?.statisticalIvBack?.clickNopeShake {
            // The check is repeated on click, so a tap can only finish the host when running
            // inside that activity.
            if (isRunInMoreFunctionActivity()) activity?.finish()
        }
    }

}
