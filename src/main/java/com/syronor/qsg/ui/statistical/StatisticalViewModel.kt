/*
 * Holds the statistics screen's chart settings as LiveData: a range and a date for each chart,
 * plus boolean mode flags that all start true. Every range starts at 1, and every date has no
 * value until set.
 */
package com.syronor.qsg.ui.statistical

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date

class StatisticalViewModel : ViewModel() {
    val model = MutableLiveData(true)

    val todayFinish = MutableLiveData(true)

    val allFinish = MutableLiveData(true)

    // 趋势图的范围
    val trendRange = MutableLiveData(1)

    // 趋势图的日期
    val trendLineDate = MutableLiveData<Date>()

    // 完成事项分类的范围
    val finishCatRange = MutableLiveData(1)

    // 完成事项分类的日期
    val finishCatPieDate = MutableLiveData<Date>()

    // 事项完成情况
    val finishEventRange = MutableLiveData(1)
    /**
     * This is the date paired with finishEventRange. FinishEventDateFormatter reads only the range
     * from this model, once per label.
     */
    val finishEventBarDate = MutableLiveData<Date>()

    // 今日番茄占比模式
    val todayTomato = MutableLiveData(true)

    // 所有番茄占比模式
    val allTomato = MutableLiveData(true)

    // 番茄趋势范围
    val tomatoLineRange = MutableLiveData(1)

    // 番茄趋势日期
    val tomatoLineDate = MutableLiveData<Date>()

    // 番茄分类范围
    val tomatoPieRange = MutableLiveData(1)

    // 番茄分类日期
    val tomatoPieDate = MutableLiveData<Date>()

    // 番茄事项完成情况
    val tomatoBarRange = MutableLiveData(1)
    val tomatoBarDate = MutableLiveData<Date>()
}
