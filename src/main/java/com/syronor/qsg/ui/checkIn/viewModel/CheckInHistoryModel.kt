/*
 * Loads check-ins from the database helper on the IO dispatcher and counts each one's finished
 * repeat records. It then posts the paired list to LiveData for observers.
 */
package com.syronor.qsg.ui.checkIn.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syronor.qsg.bean.CheckInRepeatBean
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper
import com.syronor.qsg.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckInHistoryModel : ViewModel() {

    val mCheckInHistoryListLiveData = MutableLiveData<List<CheckInHistoryListBean>>()

    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null query result becomes an empty list, so an empty list is still posted.
            val list = CheckInDBHelper.queryCheckInByStopDate() ?: ArrayList()
            val repeatData = Utils.getRepository()?.queryAllCheckInRepeat()
            // completed repeat cycles grouped by check-in id
            val repeatMap = LinkedHashMap<String, MutableList<CheckInRepeatBean>>()
            repeatData?.forEach {
                // A record counts as finished only when its target is positive and reached. For
                // example, total 3 with count 3 counts, while total 0 never does.
                if (it.checkInTotal > 0 && it.checkInTotal <= it.checkInCount) {
                    val finishedCycles = repeatMap.getOrPut(it.checkInID, { ArrayList() })
                    finishedCycles.add(it)
                }
            }
            // Check-ins with no finished records get 0, and postValue is needed because this runs
            // off the main thread.
            mCheckInHistoryListLiveData.postValue(list.map { CheckInHistoryListBean(it, repeatMap[it.checkInID]?.size ?: 0) })
        }
    }
}
