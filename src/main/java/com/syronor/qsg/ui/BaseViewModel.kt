/*
 * Holds LiveData channels that pages set and observe to pass UI signals such as page switches,
 * refreshes and add-event requests. Callers reach it through getViewModel, which builds a
 * ViewModelFactory whose key string carries a process-wide counter.
 */
package com.syronor.qsg.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.ViewModelFactory

class BaseViewModel : ViewModel() {

    //切换页面
    val changePage = MutableLiveData<Int>()
    
    //主界面每个页面添加事件使用
    val addEvent = MutableLiveData<Event>()

    //刷新任务详情页面
    val refresh = MutableLiveData<Boolean>()
    
    //统计页面 onResume
    val statisticalOnResume = MutableLiveData<Boolean>()
    
    //小组件日历添加每日事件
    val appwidgetCalendarDayAddEvent = MutableLiveData<Boolean>()
    
    // 小组件日历每日事件
    val appwidgetCalendarDayEvent = MutableLiveData<Boolean>()
    
    // 小组件日历周视图添加事件
    val appwidgetCalendarWeekAddEvent = MutableLiveData<Long>()

    // 小组件日历中周视图添加事件
    val appwidgetCalendarMidWeekAddEvent = MutableLiveData<Boolean>()

    // 日程中打开添加事件
    val openAddEventInSchedule = MutableLiveData<Int>()
    
    // 日程中打开每日小结
    val openDailyReviewInSchedule = MutableLiveData<Long>()

    // 刷新日历
    val refreshCalendar = MutableLiveData<Boolean>()

    // 刷新主题
    val refreshTheme = MutableLiveData<Boolean>()

    // 刷新小组件设置
    val refreshAppWidgetSetting = MutableLiveData<Int>()

    // 切换番茄皮肤
    val switchTomatoVerticalSkin = MutableLiveData<Int>()

    companion object {

        private const val MODEL_CHANNEL_KEY = "-BaseViewModel"

        // Shared by every caller of the companion, not kept per owner.
        private var mTime = 0
        fun resetTime() {
            mTime++
        }

        // The key is "-BaseViewModel" plus mTime, e.g. "-BaseViewModel0", then "-BaseViewModel1"
        // after one resetTime(). The class-based lookup returns the owner's stored instance when
        // one exists.
        fun getViewModel(owner: ViewModelStoreOwner): BaseViewModel {
            return ViewModelProvider(
                owner,
                ViewModelFactory("$MODEL_CHANNEL_KEY$mTime")
            )[BaseViewModel::class.java]
        }
    }
}
