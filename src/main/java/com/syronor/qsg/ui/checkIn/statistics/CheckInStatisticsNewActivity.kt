/*
 * Shows the user's check-in statistics in three tabbed panels: one for a week, one for a month and
 * one for a year. Each panel has its own selected calendar, date label, previous and next arrows,
 * list and empty view. An arrow click shifts that tab's calendar, relabels it through the
 * update…SelectDate methods and reloads its list through the update…List methods. Those methods
 * query CheckInStatisticsHelper on an IO thread and post the results back to the UI thread. Users
 * who are not both logged in and VIP get simulated data, dimmed arrows that ignore clicks, and an
 * upgrade banner.
 */
package com.syronor.qsg.ui.checkIn.statistics

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.runUIThread
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.vipCheckInStatistics
import com.syronor.qsg.widget.dialog.ShareBitmapCheckInStatisticsDialog

import java.util.Calendar

class CheckInStatisticsNewActivity : BaseActivity() {

    private lateinit var rlContainer: RelativeLayout

    private lateinit var ivBack: ImageView

    private lateinit var llTitleWeekReport: LinearLayout
    private lateinit var llTitleMonthReport: LinearLayout
    private lateinit var llTitleYearReport: LinearLayout

    private lateinit var tvTitleWeekReport: TextView
    private lateinit var tvTitleMonthReport: TextView
    private lateinit var tvTitleYearReport: TextView

    /**
     * Tab indicator views. Exactly one is VISIBLE at a time, and showWeekView, showMonthView or
     * showYearView decides which.
     */
    private lateinit var ivTitleWeekReport: View
    private lateinit var ivTitleMonthReport: View
    private lateinit var ivTitleYearReport: View

    private lateinit var ivShare: ImageView

    private lateinit var rlWeekView: RelativeLayout
    private lateinit var rlMonthView: RelativeLayout
    private lateinit var rlYearView: RelativeLayout

    lateinit var rvWeekList: RecyclerView
    private lateinit var tvWeekSelectDate: TextView
    private lateinit var ivPreviewWeek: ImageView
    private lateinit var ivNextWeek: ImageView
    lateinit var llEmptyWeekView: LinearLayout
    private lateinit var tvYearSelectDate: TextView
    private lateinit var ivPreviewYear: ImageView
    private lateinit var ivNextYear: ImageView
    lateinit var llEmptyYearView: LinearLayout
    lateinit var rvYearList: RecyclerView

    lateinit var llEmptyMonthView: LinearLayout
    lateinit var rvMonthList: RecyclerView
    private lateinit var ivPreviewMonth: ImageView
    private lateinit var ivNextMonth: ImageView
    private lateinit var tvMonthSelectDate: TextView
    private lateinit var tvWeekVipRemind: TextView
    private lateinit var tvMonthVipRemind: TextView
    private lateinit var tvYearVipRemind: TextView
    /**
     * Upgrade banner that initTheme shows to non-VIP users. Tapping it starts the VIP flow; the
     * close icon only hides it until initTheme runs again.
     */
    private lateinit var rlVipUpgradeContainer: RelativeLayout
    private lateinit var ivCloseVipUpgrade: ImageView

    lateinit var mWeekAdapter: CheckInStatisticWeekAdapter

    lateinit var mYearAdapter: CheckInStatisticYearAdapter

    lateinit var mMonthAdapter: CheckInStatisticMonthAdapter

    /**
     * Selected tab: 0 is week, 1 is month, 2 is year. The tab clicks set it, and the share button
     * reads it to choose the adapter and date label. It starts at 0 to match the week panel that
     * initDatas shows.
     */
    private var mSelectIndex: Int = 0
    /**
     * Stays true until the year tab has loaded once. The year tab click loads data only while this
     * is true, and the upgrade callback clears it after reloading every tab.
     */
    var firstSwitchYear = true
    /**
     * Calendar of the shown week. Only its week matters, because weekStartMillis and
     * updateWeekSelectDate normalize a copy to the week start. Arrow clicks shift it by whole
     * weeks.
     */
    private lateinit var mSelectWeekCal: Calendar
    /**
     * Every updateWeekList call increments this id. A background result is applied only if its
     * captured id still equals this value, so after quick taps only the latest request updates the
     * list.
     */
    private var mWeekRequestId = 0
    private lateinit var mSelectYearCal: Calendar
    /**
     * Same role as mWeekRequestId, for updateYearList.
     */
    private var mYearRequestId = 0

    private lateinit var mSelectMonthCal: Calendar
    /**
     * Same role as mWeekRequestId, for updateMonthList.
     */
    private var mMonthRequestId = 0
    /**
     * Stays true until the month tab has loaded once. It is cleared on the first month tab click
     * or by the upgrade callback.
     */
    var firstSwitchMonth = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkin_statistics_new)

        // initView must run first because every later step reads the lateinit views. initAdapter
        // must run before initDatas, whose updateWeekList fills mWeekAdapter.
        initView()
        initTheme()
        initClick()
        initAdapter()
        initDatas()
    }

    /**
     * Binds each list to its adapter: week and year as vertical lists, month as a two-column grid.
     * These notifyDataSetChanged calls run before any data is set; the content arrives later from
     * the update…List methods.
     */
    private fun initAdapter() {
        mWeekAdapter = CheckInStatisticWeekAdapter()
        rvWeekList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvWeekList.adapter = mWeekAdapter
        mWeekAdapter.notifyDataSetChanged()

        mYearAdapter = CheckInStatisticYearAdapter()
        rvYearList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvYearList.adapter = mYearAdapter
        mYearAdapter.notifyDataSetChanged()

        mMonthAdapter = CheckInStatisticMonthAdapter()
        rvMonthList.layoutManager = GridLayoutManager(this, 2)
        rvMonthList.adapter = mMonthAdapter
        mMonthAdapter.notifyDataSetChanged()
    }

    /**
     * Starts all three tabs at the current time. The next arrows are dimmed because no later
     * period exists yet, and the previous arrows are dimmed for non-VIP users, whose clicks are
     * ignored. Only the week tab is labeled and loaded here.
     */
    private fun initDatas() {
        mSelectWeekCal = TimeUtil.getCalendar()
        mSelectMonthCal = TimeUtil.getCalendar()
        mSelectYearCal = TimeUtil.getCalendar()
        ivNextWeek.alpha = 0.5f
        ivNextMonth.alpha = 0.5f
        ivNextYear.alpha = 0.5f
        if (isVip()) {
            ivPreviewWeek.alpha = 1f
            ivPreviewMonth.alpha = 1f
            ivPreviewYear.alpha = 1f
        } else {
            ivPreviewWeek.alpha = 0.5f
            ivPreviewMonth.alpha = 0.5f
            ivPreviewYear.alpha = 0.5f
        }
        // Called before showWeekView and the first updateWeekList, so the helper is reset before
        // any week query this screen makes.
        CheckInStatisticsHelper.resetData()
        showWeekView()
        updateWeekSelectDate()
        updateWeekList()
    }

    /**
     * Labels the week as "start - end" using the week date pattern, then gives the next arrow full
     * opacity only while a later week is still reachable. It works on a clone, so mSelectWeekCal
     * keeps its time of day.
     */
    fun updateWeekSelectDate() {
        val currentCal = mSelectWeekCal.clone() as Calendar
        currentCal[Calendar.HOUR_OF_DAY] = 0
        currentCal[Calendar.SECOND] = 0
        currentCal[Calendar.MINUTE] = 0
        currentCal[Calendar.MILLISECOND] = 0
        // Setting DAY_OF_WEEK to the locale's first day stays within the same week. With
        // firstDayOfWeek set to Monday, a Thursday becomes that week's Monday at 00:00.
        currentCal[Calendar.DAY_OF_WEEK] = currentCal.firstDayOfWeek

        val nextWeekCal = currentCal.clone() as Calendar

        // One week later minus one millisecond is the last instant of the week. A Monday start
        // therefore puts Sunday as the end date in the label.
        nextWeekCal.add(Calendar.WEEK_OF_YEAR, 1)
        nextWeekCal.setTimeInMillis(nextWeekCal.timeInMillis - 1)
        val startDateStr =
            TimeUtils.date2String(currentCal.time, getString(R.string.msg_checkin_week_date_pattern))
        val endDateStr =
            TimeUtils.date2String(nextWeekCal.time, getString(R.string.msg_checkin_week_date_pattern))
        val totalDate = "$startDateStr - $endDateStr"
        tvWeekSelectDate.text = totalDate
        if (checkNextWeek())
            ivNextWeek.alpha = 1f
        else
            ivNextWeek.alpha = 0.5f
    }

    /**
     * True only when the selected year is before the current year. In year Y, a selected year of
     * Y-1 gives true and Y gives false.
     */
    private fun checkNextYear(): Boolean {
        val currentCal = TimeUtil.getCalendar()
        if (mSelectYearCal.get(Calendar.YEAR) >= currentCal.get(Calendar.YEAR)) {
            return false
        }
        return true
    }

    /**
     * A selected month in an earlier year always allows next. Otherwise the month indices decide:
     * within the same year, selected index 3 with current index 5 gives true, and 5 with 5 gives
     * false.
     */
    private fun checkNextMonth(): Boolean {
        val currentCal = TimeUtil.getCalendar()
        if (currentCal.get(Calendar.YEAR) > mSelectMonthCal.get(Calendar.YEAR))
            return true

        if (mSelectMonthCal.get(Calendar.MONTH) >= currentCal.get(Calendar.MONTH)) {
            return false
        }
        return true
    }

    private fun checkNextWeek(): Boolean {
        val currentCal = TimeUtil.getCalendar()
        // The starts of the selected and current weeks are compared, so the next arrow stops at
        // the current week, also when that week spans two calendar years.
        return weekStartMillis(mSelectWeekCal) < weekStartMillis(currentCal)
    }

    /**
     * Returns the epoch millis of 00:00 on the locale's first day of the week that contains cal.
     * It changes only a clone, never cal itself.
     */
    private fun weekStartMillis(cal: Calendar): Long {
        val start = cal.clone() as Calendar
        start[Calendar.HOUR_OF_DAY] = 0
        start[Calendar.SECOND] = 0
        start[Calendar.MINUTE] = 0
        start[Calendar.MILLISECOND] = 0
        start[Calendar.DAY_OF_WEEK] = start.firstDayOfWeek
        return start.timeInMillis
    }

    /**
     * Labels the month by formatting its first day at 00:00 with the month pattern, then sets the
     * next arrow's opacity from checkNextMonth.
     */
    fun updateMonthSelectDate() {
        val currentCal = mSelectMonthCal.clone() as Calendar
        currentCal[Calendar.HOUR_OF_DAY] = 0
        currentCal[Calendar.SECOND] = 0
        currentCal[Calendar.MINUTE] = 0
        currentCal[Calendar.MILLISECOND] = 0
        currentCal[Calendar.DAY_OF_MONTH] = 1

        val nextMonthCal = currentCal.clone() as Calendar
        nextMonthCal.add(Calendar.MONTH, 1)
        nextMonthCal.timeInMillis = nextMonthCal.timeInMillis - 1L
        val totalDate = "${
            TimeUtils.date2String(
                currentCal.time,
                getString(R.string.msg_checkin_statistics_month_date_pattern)
            )
        }"
        tvMonthSelectDate.text = totalDate
        if (checkNextMonth())
            ivNextMonth.alpha = 1f
        else
            ivNextMonth.alpha = 0.5f
    }

    /**
     * Labels the year by formatting its first day at 00:00 with the year pattern, then sets the
     * next arrow's opacity from checkNextYear.
     */
    fun updateYearSelectDate() {
        val currentCal = mSelectYearCal.clone() as Calendar
        currentCal[Calendar.HOUR_OF_DAY] = 0
        currentCal[Calendar.SECOND] = 0
        currentCal[Calendar.MINUTE] = 0
        currentCal[Calendar.MILLISECOND] = 0
        currentCal[Calendar.DAY_OF_YEAR] = 1

        val nextYearCal = currentCal.clone() as Calendar
        nextYearCal.add(Calendar.YEAR, 1)
        nextYearCal.timeInMillis = nextYearCal.timeInMillis - 1L
        val totalDate = "${
            TimeUtils.date2String(
                currentCal.time,
                getString(R.string.msg_checkin_statistics_year_date_pattern)
            )
        }"
        tvYearSelectDate.text = totalDate
        if (!checkNextYear()) {
            ivNextYear.alpha = 0.5f
        } else {
            ivNextYear.alpha = 1f
        }
    }

    /**
     * Wires every click. The arrow handlers all follow one order: VIP gate, then a bound check for
     * next arrows, then shift the calendar, relabel, and reload the list.
     */
    private fun initClick() {
        ivBack.setOnClickListener {
            finish()
        }
        // Sharing needs a login and a non-empty list in the selected tab. The dialog receives the
        // tab index as its type, the shown date label as its text, and the adapter data.
        ivShare.setOnClickListener {
            if (!UserManager.isLogin()) {
                return@setOnClickListener
            }
            when (mSelectIndex) {
                0 -> {
                    // Week and year data pass through toMutableList, while month data is passed
                    // exactly as getData returns it.
                    if (!mWeekAdapter.getData().isEmpty()) {
                        ShareBitmapCheckInStatisticsDialog.showDialog(
                            this,
                            0,
                            tvWeekSelectDate.text.toString(),
                            mWeekAdapter.getData().toMutableList()
                        )
                    }
                }

                1 -> {
                    if (!mMonthAdapter.getData().isEmpty()) {
                        ShareBitmapCheckInStatisticsDialog.showDialog(
                            this,
                            1,
                            tvMonthSelectDate.text.toString(),
                            mMonthAdapter.getData()
                        )
                    }
                }

                2 -> {
                    if (!mYearAdapter.getData().isEmpty()) {
                        ShareBitmapCheckInStatisticsDialog.showDialog(
                            this,
                            2,
                            tvYearSelectDate.text.toString(),
                            mYearAdapter.getData().toMutableList()
                        )
                    }
                }
            }
        }

        // Switching back to week never reloads. initDatas already loaded the week tab, and it
        // keeps its selection.
        llTitleWeekReport.setOnClickListener {
            mSelectIndex = 0
            showWeekView()
        }
        // The first month tab selection labels and loads the current month. Later selections show
        // the panel as it was left, including any month the user navigated to.
        llTitleMonthReport.setOnClickListener {
            mSelectIndex = 1
            showMonthView()
            if (firstSwitchMonth) {
                firstSwitchMonth = false
                updateMonthSelectDate()
                updateMonthList()
            }
        }
        // The year tab works like the month tab: the first selection labels and loads, and later
        // selections only switch panels.
        llTitleYearReport.setOnClickListener {
            mSelectIndex = 2
            showYearView()
            if (firstSwitchYear) {
                updateYearSelectDate()
                firstSwitchYear = false
                updateYearList()
            }
        }
        // Previous arrows have no lower bound, so VIP users can step back any number of periods.
        ivPreviewWeek.setOnClickListener {
            if (!isVip())
                return@setOnClickListener
            mSelectWeekCal.add(Calendar.WEEK_OF_YEAR, -1)
            updateWeekSelectDate()
            updateWeekList()
        }
        // checkNextWeek is checked again here because a dimmed arrow still receives clicks.
        // Without the check, a click could move past the current week.
        ivNextWeek.setOnClickListener {
            if (!isVip())
                return@setOnClickListener
            if (!checkNextWeek())
                return@setOnClickListener
            mSelectWeekCal.add(Calendar.WEEK_OF_YEAR, 1)
            updateWeekSelectDate()
            updateWeekList()
        }
        // The same double check as the week arrow keeps the year from moving past the current
        // year.
        ivNextYear.setOnClickListener {
            if (!isVip())
                return@setOnClickListener
            if (!checkNextYear())
                return@setOnClickListener
            mSelectYearCal.add(Calendar.YEAR, 1)
            updateYearSelectDate()
            updateYearList()
        }
        // The same double check as the week arrow keeps the month from moving past the current
        // month.
        ivNextMonth.setOnClickListener {
            if (!isVip())
                return@setOnClickListener
            if (!checkNextMonth())
                return@setOnClickListener
            mSelectMonthCal.add(Calendar.MONTH, 1)
            updateMonthSelectDate()
            updateMonthList()
        }
        ivPreviewYear.setOnClickListener {
            if (!isVip())
                return@setOnClickListener
            mSelectYearCal.add(Calendar.YEAR, -1)
            updateYearSelectDate()
            updateYearList()
        }
        ivPreviewMonth.setOnClickListener {
            if (!isVip())
                return@setOnClickListener
            mSelectMonthCal.add(Calendar.MONTH, -1)
            updateMonthSelectDate()
            updateMonthList()
        }
        ivCloseVipUpgrade.setOnClickListener {
            rlVipUpgradeContainer.visibility = View.GONE
        }
        // In the callback passed to vipCheckInStatistics, every tab is relabeled and initTheme
        // runs again, which hides the reminders and the banner once isVip holds. All three lists
        // then reload. Both first-switch flags are cleared, so later tab clicks do not load the
        // month and year a second time.
        rlVipUpgradeContainer.setOnClickListener {
            vipCheckInStatistics(this) {
                updateWeekSelectDate()
                updateMonthSelectDate()
                updateYearSelectDate()
                initTheme()
                updateWeekList()
                firstSwitchMonth = false
                updateMonthList()
                firstSwitchYear = false
                updateYearList()
            }
        }
    }

    /**
     * Both login and VIP status are required. This gate decides between real and simulated data,
     * and whether the arrows respond.
     */
    private fun isVip(): Boolean {
        return UserManager.isLogin() && UserManager.isVip()
    }

    /**
     * Loads the week rows on an IO thread for a snapshot of mSelectWeekCal and applies them on the
     * UI thread. The clone stops later arrow clicks from changing the calendar the helper is
     * reading.
     */
    fun updateWeekList() {
        val requestId = ++mWeekRequestId
        val selectCal = mSelectWeekCal.clone() as Calendar
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
            override fun doInBackground(): Void? {
                // VIP status is read when the task runs, so a status change between the click and
                // the fetch follows the later value.
                val list = if (isVip()) {
                    CheckInStatisticsHelper.getWeekCheckInBean(selectCal)
                } else {
                    CheckInStatisticsHelper.getWeekSimulatedData()
                }
                // The adapter and views are touched only inside runUIThread. doInBackground
                // returns null and onSuccess stays empty because the result is posted from here.
                runUIThread {
                    // Drops this result if a newer updateWeekList started in the meantime. With
                    // ids 3 and 4 both in flight, only id 4's rows are shown, even if id 3
                    // finishes last.
                    if (requestId != mWeekRequestId) return@runUIThread
                    // A null or empty list shows the empty view and clears the adapter, so the
                    // share button then finds no data and does nothing.
                    if (list.isNullOrEmpty()) {
                        mWeekAdapter.clearData()
                        llEmptyWeekView.visibility = View.VISIBLE
                        rvWeekList.visibility = View.GONE
                        return@runUIThread
                    }
                    llEmptyWeekView.visibility = View.GONE
                    rvWeekList.visibility = View.VISIBLE
                    // Placeholder entries wrap the week rows at both ends
                    val result = ArrayList<CheckInStatisticsBean>()
                    // The week list grows by two around the fetched rows: n rows become n + 2
                    // items, a leading entry with last argument 0 and a trailing one with 2.
                    // mWeekAdapter.getData() therefore includes both, and the share dialog receives
                    // them too.
                    result.add(CheckInStatisticsBean(CheckInBean(""), arrayListOf(), 0, 0, 0))
                    result.addAll(list)
                    result.add(CheckInStatisticsBean(CheckInBean(""), arrayListOf(), 0, 0, 2))
                    mWeekAdapter.setData(result)
                    mWeekAdapter.notifyDataSetChanged()
                }
                return null
            }

            override fun onSuccess(result: Void?) {

            }
        })

    }

    /**
     * Same flow as updateWeekList with its own request id, except the rows go into the grid
     * adapter unchanged, without wrapper entries.
     */
    fun updateMonthList() {
        val requestId = ++mMonthRequestId
        val selectCal = mSelectMonthCal.clone() as Calendar
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
            override fun doInBackground(): Void? {
                val list = if (isVip()) {
                    CheckInStatisticsHelper.getMonthCheckInBean(selectCal)
                } else {
                    CheckInStatisticsHelper.getMonthSimulatedData()
                }
                runUIThread {
                    if (requestId != mMonthRequestId) return@runUIThread
                    // On an empty result the adapter is cleared so that the share dialog cannot
                    // open with rows from a previously shown month.
                    if (list.isNullOrEmpty()) {
                        llEmptyMonthView.visibility = View.VISIBLE
                        rvMonthList.visibility = View.GONE
                        mMonthAdapter.clearData()
                        return@runUIThread
                    }
                    llEmptyMonthView.visibility = View.GONE
                    rvMonthList.visibility = View.VISIBLE
                    mMonthAdapter.setData(list)
                    mMonthAdapter.notifyDataSetChanged()
                }
                return null
            }

            override fun onSuccess(result: Void?) {

            }
        })
    }

    /**
     * Same flow as updateMonthList, using mSelectYearCal, mYearRequestId and the vertical year
     * list.
     */
    fun updateYearList() {
        val requestId = ++mYearRequestId
        val selectCal = mSelectYearCal.clone() as Calendar
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
            override fun doInBackground(): Void? {
                val list = if (isVip()) {
                    CheckInStatisticsHelper.getYearCheckInBean(selectCal)
                } else {
                    CheckInStatisticsHelper.getYearSimulatedData()
                }
                runUIThread {
                    // A stale year result is dropped exactly as in updateWeekList.
                    if (requestId != mYearRequestId) return@runUIThread
                    if (list.isNullOrEmpty()) {
                        llEmptyYearView.visibility = View.VISIBLE
                        rvYearList.visibility = View.GONE
                        mYearAdapter.clearData()
                        return@runUIThread
                    }
                    llEmptyYearView.visibility = View.GONE
                    rvYearList.visibility = View.VISIBLE
                    mYearAdapter.setData(list)
                    mYearAdapter.notifyDataSetChanged()
                }
                return null
            }

            override fun onSuccess(result: Void?) {

            }
        })

    }

    /**
     * Highlights the week tab with its indicator and a bold, theme-colored title. The other
     * indicators are INVISIBLE, which keeps their space so the tab row does not shift. The other
     * panels are GONE.
     */
    private fun showWeekView() {
        ivTitleWeekReport.visibility = View.VISIBLE
        ivTitleMonthReport.visibility = View.INVISIBLE
        ivTitleYearReport.visibility = View.INVISIBLE
        tvTitleWeekReport.setTextColor(ThemeManager.currentThemeColor.toInt())
        tvTitleMonthReport.setTextColor(0xFF23262B.toInt())
        tvTitleYearReport.setTextColor(0xFF23262B.toInt())
        tvTitleWeekReport.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvTitleMonthReport.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvTitleYearReport.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        rlWeekView.visibility = View.VISIBLE
        rlMonthView.visibility = View.GONE
        rlYearView.visibility = View.GONE
    }

    /**
     * Mirror of showWeekView with the month tab highlighted and only the month panel shown.
     */
    private fun showMonthView() {
        ivTitleWeekReport.visibility = View.INVISIBLE
        ivTitleMonthReport.visibility = View.VISIBLE
        ivTitleYearReport.visibility = View.INVISIBLE
        tvTitleWeekReport.setTextColor(0xFF23262B.toInt())
        tvTitleMonthReport.setTextColor(ThemeManager.currentThemeColor.toInt())
        tvTitleYearReport.setTextColor(0xFF23262B.toInt())
        tvTitleWeekReport.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvTitleMonthReport.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvTitleYearReport.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        rlWeekView.visibility = View.GONE
        rlMonthView.visibility = View.VISIBLE
        rlYearView.visibility = View.GONE
    }

    /**
     * Mirror of showWeekView with the year tab highlighted and only the year panel shown.
     */
    private fun showYearView() {
        ivTitleWeekReport.visibility = View.INVISIBLE
        ivTitleMonthReport.visibility = View.INVISIBLE
        ivTitleYearReport.visibility = View.VISIBLE
        tvTitleWeekReport.setTextColor(0xFF23262B.toInt())
        tvTitleMonthReport.setTextColor(0xFF23262B.toInt())
        tvTitleYearReport.setTextColor(ThemeManager.currentThemeColor.toInt())
        tvTitleWeekReport.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvTitleMonthReport.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvTitleYearReport.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        rlWeekView.visibility = View.GONE
        rlMonthView.visibility = View.GONE
        rlYearView.visibility = View.VISIBLE
    }

    /**
     * Applies the current theme color to the page background, the tab indicators and all six arrow
     * icons. It shows the VIP reminders and the upgrade banner unless the user is logged in and
     * VIP. It runs in onCreate and again from the upgrade callback; the title text colors come
     * from the show…View methods instead.
     */
    fun initTheme() {
        val themeColor = ThemeManager.currentThemeColor.toInt()
        rlContainer.background = ThemeManager.getCurrentPageBg()
        ivTitleWeekReport.setBackgroundColor(themeColor)
        ivTitleMonthReport.setBackgroundColor(themeColor)
        ivTitleYearReport.setBackgroundColor(themeColor)
        if (UserManager.isLogin() && UserManager.isVip()) {
            tvWeekVipRemind.visibility = View.GONE
            tvMonthVipRemind.visibility = View.GONE
            tvYearVipRemind.visibility = View.GONE
            rlVipUpgradeContainer.visibility = View.GONE
        } else {
            tvWeekVipRemind.visibility = View.VISIBLE
            tvMonthVipRemind.visibility = View.VISIBLE
            tvYearVipRemind.visibility = View.VISIBLE
            rlVipUpgradeContainer.visibility = View.VISIBLE
        }
        ivPreviewYear.setColorFilter(themeColor)
        ivPreviewWeek.setColorFilter(themeColor)
        ivPreviewMonth.setColorFilter(themeColor)
        ivNextWeek.setColorFilter(themeColor)
        ivNextMonth.setColorFilter(themeColor)
        ivNextYear.setColorFilter(themeColor)
    }

    /**
     * Binds every lateinit view. It must run before any other method reads them, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private fun initView() {
        rlContainer = findViewById<RelativeLayout>(R.id.rl_container)
        ivBack = findViewById(R.id.iv_back)
        llTitleWeekReport = findViewById(R.id.ll_title_week_report)
        llTitleMonthReport = findViewById(R.id.ll_title_month_report)
        llTitleYearReport = findViewById(R.id.ll_title_year_report)
        tvTitleWeekReport = findViewById(R.id.tv_title_week_report)
        tvTitleMonthReport = findViewById(R.id.tv_title_month_report)
        tvTitleYearReport = findViewById(R.id.tv_title_year_report)
        ivTitleWeekReport = findViewById(R.id.divider_week_report)
        ivTitleMonthReport = findViewById(R.id.divider_month_report)
        ivTitleYearReport = findViewById(R.id.divider_year_report)
        ivShare = findViewById(R.id.iv_share)

        rlWeekView = findViewById(R.id.rl_week_view)
        rlMonthView = findViewById(R.id.rl_month_view)
        rlYearView = findViewById(R.id.rl_year_view)

        rvWeekList = findViewById(R.id.rv_week_list)
        tvWeekSelectDate = findViewById(R.id.tv_week_select_date)
        ivPreviewWeek = findViewById(R.id.iv_preview_week)
        ivNextWeek = findViewById(R.id.iv_next_week)
        llEmptyWeekView = findViewById(R.id.ll_week_empty_data)

        tvYearSelectDate = findViewById(R.id.tv_year_select_date)
        ivPreviewYear = findViewById(R.id.iv_preview_year)
        ivNextYear = findViewById(R.id.iv_next_year)
        llEmptyYearView = findViewById(R.id.ll_year_empty_data)
        rvYearList = findViewById(R.id.rv_year_list)

        llEmptyMonthView = findViewById(R.id.ll_month_empty_data)
        rvMonthList = findViewById(R.id.rv_month_list)
        ivPreviewMonth = findViewById(R.id.iv_preview_month)
        ivNextMonth = findViewById(R.id.iv_next_month)
        tvMonthSelectDate = findViewById(R.id.tv_month_select_date)
        tvWeekVipRemind = findViewById(R.id.tv_week_vip_remind)
        tvMonthVipRemind = findViewById(R.id.tv_month_vip_remind)
        tvYearVipRemind = findViewById(R.id.tv_year_vip_remind)
        rlVipUpgradeContainer = findViewById(R.id.rl_vip_upgrade)
        ivCloseVipUpgrade = findViewById(R.id.iv_close_vip_upgrade)
    }

    /**
     * Clears VipConfig.invoke each time this screen is destroyed, whether or not the upgrade flow
     * was opened.
     */
    override fun onDestroy() {
        super.onDestroy()
        VipConfig.invoke = null
    }
}
