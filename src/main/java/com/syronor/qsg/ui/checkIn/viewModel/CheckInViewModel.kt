/*
 * Drives the check-in main page: it loads the list for a chosen day into LiveData, marks or resets
 * a repeat cycle, and stops a check-in. Every load also stops check-ins whose end date has passed.
 * Each action writes through the database helper on the IO dispatcher. It then reloads using the
 * date remembered from the last load and asks the main activity to broadcast an event change after
 * a short delay.
 */
package com.syronor.qsg.ui.checkIn.viewModel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class CheckInViewModel : ViewModel() {

    /**
     * Date of the last load; reLoadData repeats it only when all three are non-null.
     */
    var lastQueryYear: Int? = null
    var lastQueryMonth: Int? = null
    var lastQueryDay: Int? = null

    val mCheckInMainPageListLiveData = MutableLiveData<List<CheckInListMultiBean>>()

    fun reLoadData() {
        lastQueryYear?.let { year ->
            lastQueryMonth?.let { month ->
                lastQueryDay?.let { day ->
                    loadData(year, month, day)
                }
            }
        }
    }

    /**
     * The date is stored even when a part is null, so reloads do nothing until a full date is
     * given again.
     */
    fun loadData(year: Int?, month: Int?, day: Int?) {
        lastQueryYear = year
        lastQueryMonth = month
        lastQueryDay = day
        if (year == null || month == null || day == null)
            // A missing date part clears the list by posting null, yet the expiry check below
            // still runs.
            mCheckInMainPageListLiveData.postValue(null)
        else
            viewModelScope.launch(Dispatchers.IO) {
                mCheckInMainPageListLiveData.postValue(
                    CheckInDBHelper.queryAllCheckInWithRepeat(
                        year, month, day
                    )
                )
            }
        // stop check-ins whose end date has already passed
        viewModelScope.launch(Dispatchers.IO) {
            val list = Utils.getRepository()?.queryAllCheckIn() ?: ArrayList()
            val overList = ArrayList<CheckInBean>()
            list.forEach {
                // Matches only check-ins ending before TimeUtil.getStartDate() that are not yet
                // stopped; a null end date never matches.
                if ((it.endDate?.before(TimeUtil.getStartDate()) == true) && it.stopDate == null) {
                    overList.add(it)
                }
            }
            if (overList.isNotEmpty()) {
                for (item in overList) {
                    item.stopDate = Date()
                    CheckInDBHelper.addOneCheckIn(item, false, false)
                }
                // The reload runs this check again, and items saved with a stop date no longer
                // match it.
                reLoadData()
            }
        }
    }

    fun finishOnceCheckIn(bean: CheckInListMultiBean) {
        viewModelScope.launch(Dispatchers.IO) {
            bean.bean?.let { itemBean ->
                bean.repeatBean?.let { repeatItem ->
                    var isUpdate = false
                    // Acts as a toggle: a finished entry is reset to 0 and saved as an update,
                    // otherwise the count grows by one and is saved with isUpdate false.
                    if (bean.isFinish) {
                        repeatItem.checkInCount = 0
                        isUpdate = true
                    } else {
                        repeatItem.checkInCount++
                        isUpdate = false
                    }
                    // The target is refreshed from unitFre each time, so unitFre 3 with count 3
                    // meets the finished rule used by the history screen.
                    repeatItem.checkInTotal = itemBean.unitFre
                    repeatItem.updateDate = Date()
                    CheckInDBHelper.addOrUpdateOneCheckInRepeat(repeatItem, isUpdate)
                }
            }
            // Reloads even when bean or repeatBean is null.
            reLoadData()
        }
        // Runs without waiting for the coroutine; only the 500 ms delay inside notifyEventChange
        // separates the broadcast from the launch.
        notifyEventChange()
    }

    /**
     * Does nothing without a main activity or its handler; otherwise it sends the broadcast to
     * EventChangeBroadcastReceiver after 500 ms.
     */
    private fun notifyEventChange() {
        MainActivity.mainActivity?.let { activity ->
            activity.handler?.postDelayed({
                activity.sendBroadcast(Intent(activity, EventChangeBroadcastReceiver::class.java).apply {
                    putExtra("state", -2)
                })
            }, 500L)
        }
    }

    /**
     * Stamps a stop date, saves the check-in, and removes it from the statistics selections.
     */
    fun stopOnceCheckIn(bean: CheckInListMultiBean) {
        viewModelScope.launch(Dispatchers.IO) {
            bean.bean?.let {
                it.stopDate = Date()
                CheckInDBHelper.addOneCheckIn(it, false, false)
                CheckInStatisticsHelper.removeSelectSingleHabit(it.checkInID)
                // Clears the current single selection only if it pointed at this check-in.
                if (CheckInStatisticsHelper.getCurrentCheckInSingleStr() == it.checkInID) {
                    CheckInStatisticsHelper.putCurrentCheckInSingle("")
                }
                CheckInStatisticsHelper.removeTodaySelectSingleHabit(it.checkInID)
            }
            reLoadData()
        }
        notifyEventChange()
    }
}
