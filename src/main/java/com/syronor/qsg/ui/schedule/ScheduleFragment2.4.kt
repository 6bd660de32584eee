package com.syronor.qsg.ui.schedule

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.viewModelScope
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.bottomdialog.EventDateSettingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.HashMap

class ScheduleFragment2 : BaseFragment() {
    private var model: Boolean = false
    var viewModel: ScheduleViewModel2? = null

    fun batchEditMoveTo() {
        val dbOpenHelper = DBOpenHelper.getInstance(context)
        val classifications = dbOpenHelper.allClassificationsNormal
        DialogHelper.batchMoveToDialog(
            requireContext(),
            MyApp.myApplication.getString(R.string.move_to), classifications
        ) {
            // If viewModel is null, the chosen classification is silently dropped.
            viewModel?.viewModelScope?.launch(Dispatchers.Main) {
                moveEventsTo(this, classifications, it)
            }
        }
    }

    fun batchEditDate() {
        // Both the quick-pick path and the custom-date path share this one set.
        val allStringIds = mutableSetOf<String>()
        val selectListener = { timeInMillis: Long ->
            val map = HashMap<String, String>()
            val date = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.MILLISECOND, 0)
            }.apply {
                this.timeInMillis = timeInMillis
            }.time
            viewModel?.viewModelScope?.launch(Dispatchers.Main) {
                saveDateForRepeat(
                    event = this,
                    select = date,
                    allStringIds = allStringIds,
                    setupEventMap = map
                )
            }
        }
        val onSelectOtherCancelListener = { dialog: DialogInterface, tempEvent: Event ->
            if (tempEvent.startDate != null) {
                // Saving happens only when the dialog was confirmed, so dismissing it any other
                // way leaves events unchanged.
                if (dialog is EventDateSettingDialog && dialog.clickSure) {
                    viewModel?.viewModelScope?.launch(Dispatchers.Main) {
                        saveOtherDate(
                            tempEvent = tempEvent,
                            allStringIds = allStringIds
                        )
                    }
                }
            }
        }
        val selectOtherListener = {
            val nowDayDate = TimeUtil.getNowDayDate()
            val tempEvent = Event().also {
                it.startDate = nowDayDate
                it.endDate = nowDayDate
                it.period = false
                it.allDay = true
                it.repeatEvent = ""
                it.remindEvent = ""
            }
            val eventDateSettingDialog = EventDateSettingDialog(
                requireContext(), R.style.BottomSheetDialog, tempEvent,
                1
            )
            eventDateSettingDialog.setOnDismissListener {
                onSelectOtherCancelListener.invoke(
                    it, tempEvent
                )
            }
            eventDateSettingDialog.show()
        }
        DialogHelper.selectDateDialog(
            requireContext(),
            false,
            selectListener,
            selectOtherListener
        )
    }

    fun batchEditMore(view: View) {
        val mutableListOf = mutableListOf<Event>()
        var needClassificationDisplay = false
        adapter.items.forEach {
            if (it is Event && it.isSelect) {
                mutableListOf.add(it)
                // If any selected event has finishWork other than 2, the dialog is told to show
                // the classification option.
                if (it.finishWork != 2) {
                    needClassificationDisplay = true
                }
            }
        }
        context?.let {
            DialogHelper.batchMoreDialog(it, view, needClassificationDisplay) { which ->
                if (which == 0) {
                    viewModel?.viewModelScope?.launch(Dispatchers.IO) {
                        deleteEventsFromMore(mutableListOf)
                    }
                } else if (which in 1..4) {
                    viewModel?.viewModelScope?.launch(Dispatchers.Main) {
                        handleMoreAction(which)
                    }
                }

            }
        }
    }

    fun batchEditFinish() {

        viewModel?.viewModelScope?.launch(Dispatchers.IO) {
            // Events are marked finished unless the button currently reads "to do"
            val finishWork =
                if (MainActivity.mainActivity.finishTx.text != getAppString(R.string.toDo)) 1 else 0
            // 0 maps to "noFinish"/"delFinish", and 1 maps to "finish"/"addFinish".
            val finishString = if (finishWork == 0) "noFinish" else "finish"
            val finishLogString = if (finishWork == 0) "delFinish" else "addFinish"
            val eventList = mutableListOf<Event>()
            // Snapshots must be copied before the next loop sets finishWork, so tempList keeps
            // each selected event's state from before the change.
            val tempList = mutableListOf<Event>()
            adapter.items.forEach {
                if (it is Event && it.isSelect) {
                    val tempEvent = Event.copy(it)
                    tempList.add(tempEvent)
                }
            }
            // This changes the adapter's own Event objects, so the list already reflects the new
            // state before the database write.
            adapter.items.forEach {
                if (it is Event && it.isSelect) {
                    it.finishWork = finishWork
                    eventList.add(it)
                }
            }
            // The status write for every selected event runs in one transaction.
            Utils.getDatabase().runInTransaction {
                DBOpenHelper.getInstance(context).finishEvent(eventList, false)
            }
            withContext(Dispatchers.IO) {
                finishEventsInBackground(finishWork, finishString, finishLogString)
            }
            UMEvents.finishEvent(2)
            // Only marking events finished records this extra event; un-finishing records only
            // finishEvent.
            if (finishWork == 1) {
                UMEvents.dealWithEvent(1, 2)
            }
            // The list update runs on the main thread and receives the snapshots taken before the
            // change.
            withContext(Dispatchers.Main) {
                updateListAfterFinish(tempList)
            }
        }

    }

    fun batchEditDelete() {
        // The selection is captured when the dialog opens, so the count in the message matches
        // what gets deleted.
        val mutableListOf = mutableListOf<Event>()
        adapter.items.forEach {
            if (it is Event && it.isSelect) {
                mutableListOf.add(it)
            }
        }

        val confirmListener = {
            viewModel?.viewModelScope?.launch(Dispatchers.IO) {
                deleteEventsConfirmed(mutableListOf)
            }
            UMEvents.deleteEvent(1, 3)
        }

        DialogHelper.deleteDialog(
            requireContext(),
            getAppString(R.string.batch_delete_event),
            String.format(
                getAppString(R.string.batch_delete_event_tx),
                mutableListOf.size
            ),
            confirmListener
        )
    }
}
