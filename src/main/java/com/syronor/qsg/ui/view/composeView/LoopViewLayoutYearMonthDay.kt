/*
 * Builds a three-wheel year, month and day picker whose choices never fall before a lower bound.
 * The bound is originDate when it is positive, and otherwise the time of construction. The
 * constructor works out the first selection and the first lists, then the composable places one
 * LoopView per field in a Row. Picking a year rebuilds the month list LiveData. The month wheel's
 * observer then posts a new day list, which the day wheel's observer applies, so a change flows
 * from year to month to day. Selected values are kept as numbers in LiveData, which callers read
 * through the getters.
 */
package com.syronor.qsg.ui.view.composeView

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.view.loopView.LoopView
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MultyLanguageUtil

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class LoopViewLayoutYearMonthDay constructor(originDate: Date?, checkedDate: Date?) {

    /** 仅包含当前日期后的时间 */
    private val currentCalendar = Calendar.getInstance() //当前日期
    /**
     * Lower-bound year, used to start the year list and for the same-year tests in getMonthList
     * and getDayList; init replaces it with originDate's year when originDate is positive.
     */
    internal var currentYear: Int = currentCalendar[Calendar.YEAR] //当前年
    /**
     * Month as 1..12, for example May is 5, so it compares directly with the 1-based selected
     * months.
     */
    internal var currentMonth: Int = currentCalendar[Calendar.MONTH] + 1 //当前月
    /**
     * Days per month in a non-leap year, indexed by month minus one; getDayList replaces
     * February's 28 in leap years.
     */
    private val monthConst: List<Int> = listOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    /** 显示项的容器 开始 */
    private var dateYearList: List<String> = ArrayList()

    /**
     * Labels shown by the month wheel; each new value makes that wheel's observer reset its items
     * and selection and post a new day list.
     */
    private val dateMonthList = MutableLiveData<List<String>>()
    /**
     * Labels shown by the day wheel; its observer resets the items and the selected day on each
     * new value.
     */
    internal val dateDayList = MutableLiveData<List<String>>()
    /** 显示项的容器 结束 */

    /** 已选中项 开始 */
    internal val dateYearSelected = MutableLiveData<Int>()
    /**
     * Selected month as a number 1..12, not a label; the selected day is likewise a plain day of
     * month.
     */
    internal val dateMonthSelected = MutableLiveData<Int>()
    internal val dateDaySelected = MutableLiveData<Int>()
    /** 已选中项 结束 */

    private var yearInitPosition = 0
    /**
     * Index into the first month and day lists for the initial selection; the wheel observers fall
     * back to these when the item shown before is missing from a new list and the index is still
     * in range.
     */
    internal var monthInitPosition = 0
    internal var dayInitPosition = 0

    init {
        var selectCalendar = Calendar.getInstance()
        // With no checkedDate, the initial selection is one month after originDate, or after now
        // if originDate is null or not positive.
        selectCalendar.time = checkedDate?:run {
            var runCalendar = Calendar.getInstance()
            runCalendar.time = originDate?.takeIf { it.time > 0L }?:currentCalendar.time
            runCalendar.add(Calendar.MONTH, 1)
            runCalendar.time
        }
        // Moving the bound here, before getYearList, getMonthList and getDayList run, makes all
        // three lists start at originDate instead of at now.
        if (originDate != null && originDate.time > 0L) {
            currentCalendar.time = originDate
            currentYear = currentCalendar[Calendar.YEAR] //当前年
            currentMonth = currentCalendar[Calendar.MONTH] + 1 //当前月
        }

        /** 初始化数据 开始 */
        val selectYear = selectCalendar[Calendar.YEAR]
        val selectMonth = selectCalendar[Calendar.MONTH] + 1
        val selectDay = selectCalendar[Calendar.DAY_OF_MONTH]

        // For example, with no dates given on 10 May 2025, the selection is 10 June 2025. Years
        // run 2025..2054, months 5..12 with June at index 1, and days 1..30 with 10 at index 9,
        // since June is not the bound month.
        dateYearList = getYearList()
        val monthList = getMonthList(selectYear)
        dateMonthList.value = monthList
        val dayList = getDayList(selectYear, selectMonth)
        dateDayList.value = dayList

        dateYearSelected.value = selectYear
        dateMonthSelected.value = selectMonth
        dateDaySelected.value = selectDay
        /** 初始化数据 结束 */


        /** 初始化选中位置 开始 */
        if (LanguageUtils.isZh) {
            val indexOfSelectYear =
                dateYearList.indexOf("${selectYear}${MyApp.myApplication.getString(R.string.msg_simple_year)}")
            // indexOf gives -1 when the label is absent, for example a checkedDate year before
            // currentYear, so both -1 and 0 lead to position 0.
            yearInitPosition = if (indexOfSelectYear > 0) indexOfSelectYear else 0
            val indexOfSelectMonth =
                monthList.indexOf("${selectMonth}${MyApp.myApplication.getString(R.string.msg_simple_unit_month)}")
            monthInitPosition = if (indexOfSelectMonth > 0) indexOfSelectMonth else 0
            val indexOfSelectDay = dayList.indexOf("${selectDay}${getSimpleDay()}")
            dayInitPosition = if (indexOfSelectDay > 0) indexOfSelectDay else 0
        } else {
            val indexOfSelectYear =
                dateYearList.indexOf("${selectYear}")
            yearInitPosition = if (indexOfSelectYear > 0) indexOfSelectYear else 0
            // Non-Chinese month labels come from MultyLanguageUtil.getSimpleMonth, the same call
            // getMonthList uses, so the searched text matches the list.
            val indexOfSelectMonth = monthList.indexOf(MultyLanguageUtil.getSimpleMonth(selectMonth.toString()).toString())
            monthInitPosition = if (indexOfSelectMonth > 0) indexOfSelectMonth else 0
            val indexOfSelectDay = dayList.indexOf("${selectDay}")
            dayInitPosition = if (indexOfSelectDay > 0) indexOfSelectDay else 0
        }
        /** 初始化选中位置 结束 */
    }

    /**
     * Chinese day labels end with this suffix and it is stripped before parsing; labels in other
     * languages are plain numbers, so stripping it there changes nothing.
     */
    fun getSimpleDay(): String {
        return if (LanguageUtils.isZh) "日" else "d"
    }

    fun getCurrentYear(): Int {
        return currentYear
    }

    fun getCurrentMonth(): Int {
        return currentMonth
    }

    /**
     * The three selected values are set in init and afterwards only replaced with parsed numbers,
     * so they stay non-null; updates made with postValue show here only after the main thread runs
     * them.
     */
    fun getDateYearSelected():Int? {
        return dateYearSelected.value
    }

    fun getDateMonthSelected():Int? {
        return dateMonthSelected.value
    }

    fun getDateDaySelected():Int? {
        return dateDaySelected.value
    }

    /**
     * A stateBtnLiveData value of 1 enables all three wheels, while null or any other value
     * disables them; newTextSize -1 selects the default size of 20.
     */
    @Composable
    fun LoopViewLayoutYearMonthDayContent(stateBtnLiveData:MutableLiveData<Int>, newTextSize: Float = -1F){

        val lifecycleOwner = LocalLifecycleOwner.current
        Row(
            modifier = Modifier
                .padding(start = 60.dp, top = 10.dp, end = 60.dp, bottom = 10.dp)
                .height(210.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Each factory runs once per wheel and the update blocks are empty, so after creation
            // the wheels change only through their LiveData observers and listeners.
            AndroidView(
                factory = { ctx: Context ->
                    val loopViewYear = LoopView(ctx)
                    loopViewYear.apply {
                        // The year list never changes after init, so this wheel is filled once
                        // here and not from a LiveData.
                        setItems(dateYearList)
                        setTextSize(getTextSize(newTextSize))
                        setItemsVisibleCount(6)
                        setInitPosition(yearInitPosition)
                        setNotLoop()

                        bindEnabled(this, stateBtnLiveData, lifecycleOwner)

                        setListener { index ->
                            try {
                                // The index is checked against the list, and a label that fails
                                // toInt is caught below, leaving every selection as it was.
                                if (index < 0 || index >= dateYearList.size)
                                    return@setListener
                                val value: String = dateYearList[index]
                                val selectYearItem = value.replace(
                                    MyApp.myApplication.getString(
                                        R.string.msg_simple_year
                                    ), ""
                                )
                                // dateYearSelected is set with value, and before dateMonthList, so
                                // the month observer this triggers reads the new year when it
                                // builds the day list.
                                dateYearSelected.value = selectYearItem.toInt()
                                dateMonthList.value = getMonthList(selectYearItem.toInt())
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                    }
                    loopViewYear
                },
                modifier = Modifier
                    .fillMaxHeight()
                    .width(100.dp),
                update = {
                }
            )
            AndroidView(
                factory = { ctx: Context ->
                    val loopViewYear = LoopView(ctx)
                    loopViewYear.apply {

                        observeWhileAttached(this, dateMonthList, lifecycleOwner) { value ->
                            val months:MutableList<String> = ArrayList()
                            // In non-Chinese mode months holds month numbers as strings, while
                            // value keeps the displayed labels that are searched and set on the
                            // wheel.
                            if(LanguageUtils.isZh){
                                months.addAll(value)
                            }else{
                                value.forEach {
                                    months.add(MultyLanguageUtil.getNumberMonthByStr(it).toString())
                                }
                            }

                            if(months.size>0) {
                                var selectMonth = getSelectedValue()
                                if (selectMonth == null) selectMonth = ""
                                // Example with the bound at May 2025: moving from 2026 with "8月"
                                // to 2025 finds "8月" at index 3 of 5..12 and keeps it, while "3月"
                                // is missing there, so the month at monthInitPosition is taken.
                                val selectedMonthIndex = value.indexOf(selectMonth)

                                val monthSelectValue:Int

                                setItems(value)
                                //有选择值
                                if (selectedMonthIndex > -1) {
                                    monthSelectValue = if(LanguageUtils.isZh){
                                        selectMonth.replace(
                                            MyApp.myApplication.getString(
                                                R.string.msg_simple_unit_month
                                            ), ""
                                        ).toInt()
                                    }else{
                                        MultyLanguageUtil.getNumberMonthByStr(selectMonth)
                                    }
                                    setCurrentPosition(selectedMonthIndex)
                                }
                                //无选择值 选择今年
                                else if (monthInitPosition < months.size) {
                                    monthSelectValue = if(LanguageUtils.isZh){
                                        months[monthInitPosition].replace(
                                            MyApp.myApplication.getString(
                                                R.string.msg_simple_unit_month
                                            ), ""
                                        ).toInt()
                                    }else{
                                        months[monthInitPosition].toInt()
                                    }
                                    dateMonthSelected.postValue(monthSelectValue)
                                    setCurrentPosition(monthInitPosition)
                                }
                                //无选择值 选择不是今年
                                else {
                                    monthSelectValue = if(LanguageUtils.isZh){
                                        months[0].replace(
                                            MyApp.myApplication.getString(
                                                R.string.msg_simple_unit_month
                                            ), ""
                                        ).toInt()
                                    }else{
                                        months[0].toInt()
                                    }
                                    dateMonthSelected.postValue(monthSelectValue)
                                    setCurrentPosition(0)
                                }
                                // The day list uses the chosen month and dateYearSelected, or
                                // currentYear if that is null; posting it triggers the day wheel's
                                // observer.
                                dateDayList.postValue(
                                    getDayList(
                                        dateYearSelected.value ?: currentYear,
                                        monthSelectValue
                                    )
                                )
                            }
                        }

                        setTextSize(getTextSize(newTextSize))
                        setItemsVisibleCount(6)
                        setInitPosition(monthInitPosition)
                        setNotLoop()

                        bindEnabled(this, stateBtnLiveData, lifecycleOwner)

                        setListener { index ->
                            try {
                                // Labels are read from dateMonthList and not from the wheel, which
                                // is why the index is checked against that list's size.
                                val value: List<String>? = dateMonthList.value
                                if (value != null) {
                                    if (index < 0 || index >= value.size)
                                        return@setListener
                                    val selectValue: String = value[index]
                                    val selectMonthItem =
                                        if (LanguageUtils.isZh) {
                                            selectValue.replace(
                                                MyApp.myApplication.getString(R.string.msg_simple_unit_month), ""
                                            )
                                        } else {
                                            // Non-Chinese labels are turned into month numbers
                                            // with getNumberMonthByStr, as the month observer
                                            // does.
                                            MultyLanguageUtil.getNumberMonthByStr(selectValue).toString()
                                        }
                                    // The month and day are posted together, so the day observer
                                    // runs after the month update is queued.
                                    dateMonthSelected.postValue(selectMonthItem.toInt())
                                    dateDayList.postValue(
                                        getDayList(
                                            dateYearSelected.value ?: currentYear,
                                            selectMonthItem.toInt()
                                        )
                                    )
                                }
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                    }
                    loopViewYear
                },
                modifier = Modifier
                    .fillMaxHeight()
                    .width(60.dp),
                update = {
                }
            )
            AndroidView(
                factory = { ctx: Context ->
                    val loopViewYear = LoopView(ctx)
                    loopViewYear.apply {
                        // Same keep-or-fall-back rule as the month wheel: day 15 stays when moving
                        // from June to July, but day 31 is missing after a switch to June, so
                        // dayInitPosition is used if in range, else the first day.
                        observeWhileAttached(this, dateDayList, lifecycleOwner) { value ->
                            if(value !=null && value.isNotEmpty()){
                                var selectValue = getSelectedValue()
                                if (selectValue == null) selectValue = ""

                                setItems(value)
                                val selectedIndex = value.indexOf(selectValue)

                                //有选择值
                                if (selectedIndex > -1) {
                                    val selectDay = selectValue.replace(getSimpleDay(), "")
                                    dateDaySelected.postValue(selectDay.toInt())
                                    setCurrentPosition(selectedIndex)
                                }
                                //无选择值 选择今天
                                else if (dayInitPosition < value.size) {
                                    val selectDay = value[dayInitPosition].replace(getSimpleDay(), "")
                                    dateDaySelected.postValue(selectDay.toInt())
                                    setCurrentPosition(dayInitPosition)
                                }
                                //无选择值 选择不是今天
                                else {
                                    val selectDay = value[0].replace(getSimpleDay(), "")
                                    dateDaySelected.postValue(selectDay.toInt())
                                    setCurrentPosition(0)
                                }
                            }
                        }

                        setTextSize(getTextSize(newTextSize))
                        setItemsVisibleCount(6)
                        setInitPosition(dayInitPosition)
                        setNotLoop()

                        bindEnabled(this, stateBtnLiveData, lifecycleOwner)

                        setListener { index ->
                            try {
                                val value: List<String>? = dateDayList.value
                                if (value != null) {
                                    if (index < 0 || index >= value.size)
                                        return@setListener
                                    val selectValue: String = value[index].replace(
                                        getSimpleDay(), ""
                                    )
                                    // Only the selected day changes here, because no other list
                                    // depends on the day.
                                    dateDaySelected.postValue(selectValue.toInt())
                                }
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                    }
                    loopViewYear
                },
                modifier = Modifier
                    .fillMaxHeight()
                    .width(60.dp),
                update = {
                }
            )
        }
    }

    /**
     * 获取当前年右边30年的List<String>
     */
    private fun getYearList(): List<String> {
        // Thirty consecutive years from currentYear, for example 2025..2054; Chinese labels add
        // the year unit.
        var strList: MutableList<String> = ArrayList()
        for (i in 0..29) {
            if(LanguageUtils.isZh) {
                strList.add("${currentYear + i}${MyApp.myApplication.getString(R.string.msg_simple_year)}")
            }else{
                strList.add("${currentYear + i}")
            }
        }
        return strList
    }

    /**
     * 依据年份，获取当前月份约束内的12个月的List<String>
     * @param selectYear 选择的年份
     */
    private fun getMonthList(selectYear: Int): List<String> {
        //判断选中年是否是当前年，设置被约束的下标
        val currentIndex = if ((selectYear == currentYear && currentMonth - 1 in 0..11)) {
            currentMonth - 1
        } else 0

        // In the bound year the list starts at the bound month, otherwise at January; with the
        // bound at May 2025 this gives 5..12 for 2025 and 1..12 for 2026.
        val strList: MutableList<String> = ArrayList()
        for (i in currentIndex..11) {
            if(LanguageUtils.isZh) {
                strList.add("${(i + 1)}${MyApp.myApplication.getString(R.string.msg_simple_unit_month)}")
            }else{
                strList.add(MultyLanguageUtil.getSimpleMonth((i + 1).toString()).toString())
            }
        }
        return strList
    }

    /**
     * 依据年份和月份，获取当前月份约束内的31天中的List<String>
     * 约束条件：1、年份和月份是否是当前年和当前月；2、当前月有多少天（考虑闰年）
     * @param selectYear 选中年份
     * @param selectMonth 选中月份
     */
    fun getDayList(selectYear:Int,selectMonth: Int):List<String> {
        //判断选中年份和月份是否是由选中时间，设置被约束的时间
        val currentIndex =
            if (selectYear == currentYear && selectMonth == currentMonth) {
                // In the bound year and month the list starts at the bound day, for example the
                // 10th; every other month starts at 1.
                val currentDay = currentCalendar[Calendar.DAY_OF_MONTH]
                if (currentDay in 1..31) {
                    currentDay
                } else 1
            } else 1

        val selectCalendar = Calendar.getInstance()
        selectCalendar.set(selectYear, selectMonth, 1)

        //当前月的天数：1、数组中拿；2、若当前月是2月，若是闰年
        var maxDay:Int = monthConst[if ((selectMonth) in 1..12) {
            selectMonth-1
        } else if (selectMonth > 12) currentMonth else 1]
        // February's length comes from TimeUtils.isLeapYear: 29 in 2024 and 28 in 2025.
        if(selectMonth == 2){
            maxDay = if (TimeUtils.isLeapYear(selectYear)) 29
            else 28
        }
        val strList: MutableList<String> = ArrayList()
        // For example, getDayList(2024, 2) with the bound at 10 February 2024 gives 10..29, which
        // is 20 entries.
        for (i in currentIndex..maxDay) {
            if(LanguageUtils.isZh) {
                strList.add("${i}${getSimpleDay()}")
            }else{
                strList.add("${i}")
            }
        }
        return strList
    }
    private fun getTextSize(newTextSize:Float):Float{
        // -1 means no size was given, so 20 is used.
        return if (newTextSize != -1F) newTextSize
        else 20F
    }
    private fun bindEnabled(view: View, stateBtnLiveData: MutableLiveData<Int>, lifecycleOwner: LifecycleOwner) {
        // Only the value 1 enables the wheel; null and every other value disable it.
        observeWhileAttached(view, stateBtnLiveData, lifecycleOwner) { value -> view.isEnabled = value != null && value == 1 }
    }
    // Observes from the start and stops when the wheel is detached, so a wheel the composition
    // has dropped is not kept by the host's lifecycle.
    private fun <T> observeWhileAttached(view: View, liveData: MutableLiveData<T>, lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        // LiveData ignores a second observe call with the same observer and the same owner, so
        // this call and the one on attach do not cause duplicate deliveries.
        liveData.observe(lifecycleOwner, observer)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                liveData.observe(lifecycleOwner, observer)
            }
            override fun onViewDetachedFromWindow(v: View) {
                // Removing the observer on detach stops updates from reaching a wheel that is off
                // screen, until the next attach adds the observer back.
                liveData.removeObserver(observer)
            }
        })
    }
}
