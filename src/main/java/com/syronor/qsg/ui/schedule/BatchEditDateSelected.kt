/*
 * Changes the start date of the selected events in one batch. A check runs on the IO dispatcher
 * first, and if it rejects the new date a short toast is shown and nothing is saved. Otherwise the
 * save runs on IO, and then the fragment leaves batch mode and refreshes.
 */
package com.syronor.qsg.ui.schedule

import android.widget.Toast

import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.getAppString

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 批量修改事项时间
suspend fun ScheduleFragment2.batchEditDateSelected(
    checkDateEffectiveForRepeat: (List<Any>, Date) -> Boolean,
    newStartDate: Date,
    setupEventMap: (HashMap<String, String>, Event) -> Unit,
    paramsMap: HashMap<String, String>,
    eventIds: MutableSet<String>
) {

    // The check is given the fragment itself along with the new start date.
    var isDateEffective = withContext(Dispatchers.IO) {
        batchEditSelectCheckResult(checkDateEffectiveForRepeat, this@batchEditDateSelected, newStartDate)
    }
    // true为不能修改，false为能修改
    if (isDateEffective) {
        Toast.makeText(
            context,
            getAppString(R.string.msg_nosupported_modify_before_the_start_day),
            Toast.LENGTH_SHORT
        ).show()
        // Returning here leaves batch mode and the current selection as they were, so the user can
        // pick another date.
        return
    }

    withContext(Dispatchers.IO) {
        batchEditSelectListenerSave(
            this@batchEditDateSelected,
            setupEventMap,
            paramsMap,
            newStartDate,
            eventIds
        )
    }

    // withContext suspends until the IO save returns, so batch mode is only left after the save is
    // finished.
    adapter.changeModel(false)
    changeModel(false)
    MainActivity.mainActivity.cancelBathBtn()
    refresh()
}
