package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper
import com.syronor.qsg.ui.checkIn.service.CheckInServiceUtils
import com.syronor.qsg.util.umeng.UMEvents
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckInEditDialog : BottomSheetDialogFragment() {

    // the old bean
    private var oldCheckInBean: CheckInBean? = null

    private val editTitleState: MutableState<String> = mutableStateOf("")

    internal val iconCheckLD: MutableState<String> = mutableStateOf("HTDrinkWater")

    private val repeatRadioLD = MutableLiveData<Int>(0)

    internal val repeatWeekFixedState: MutableList<Int> = mutableStateListOf()

    private val repeatWeekRandomLD: MutableState<Int> = mutableStateOf(0)

    internal val repeatMonthFixedState: MutableList<Int> = mutableStateListOf()

    private val repeatMonthRandomLD: MutableState<Int> = mutableStateOf(0)

    internal val startDateLD: MutableState<Date> = mutableStateOf(Date())

    internal val endDateLD: MutableState<Date?> = mutableStateOf(null)

    internal val onceFinishNumberLD: MutableState<Int> = mutableStateOf(0)

    internal val mediaNotifySelectedVoiceName: MutableState<String> = mutableStateOf("")

    internal val mediaNotifyListState: MutableList<String> = mutableStateListOf()

    private val editEncourageState: MutableState<String> = mutableStateOf("")

    // 是否正在保存
    private val isSavingState = mutableStateOf(false)

    private var editCheckID: String? = null

    suspend fun onSave(): Boolean {
        if (!canSaveVerify()) {

            // Returns before the saving flag is set, so a rejected save leaves it untouched.
            return false
        }

        isSavingState.value = true

        // create checkInBean; a new check-in gets the current time in seconds as its id
        val checkInID = editCheckID.takeIf { !it.isNullOrEmpty() }
            ?: (Calendar.getInstance().timeInMillis / 1000).toString()
        // For example, 12,345,678 ms becomes the id "12345".
        val checkInBean = CheckInBean(checkInID)
        checkInBean.apply {
            title = editTitleState.value
            icon = iconCheckLD.value
            repeatType = repeatRadioLD.value ?: 0
            // Fixed days are kept only for repeat types 0 and 2, and the random count only for 1
            // and 3; the unused field is left null or 0.
            fixedArr = when (repeatRadioLD.value) {
                0 -> repeatWeekFixedState.toIntArray()
                2 -> repeatMonthFixedState.toIntArray()
                else -> null
            }
            random = when (repeatRadioLD.value) {
                1 -> repeatWeekRandomLD.value
                3 -> repeatMonthRandomLD.value
                else -> 0
            }
            startDate = startDateLD.value
            endDate = endDateLD.value
            unitFre = onceFinishNumberLD.value

            ring = mediaNotifySelectedVoiceName.value
            remindEvent = mediaNotifyListState
            encourage = editEncourageState.value
            stopDate = null


            // A new check-in starts at 0; an edit keeps the old value.
            ut = oldCheckInBean?.ut ?: 0
        }

        // UMeng
        if (null == oldCheckInBean) {
            UMEvents.habit(1, checkInBean.title)
            // Shifted by one, so repeat types 0 to 3 are reported as 1 to 4.
            UMEvents.habit(2, checkInBean.repeatType + 1)
            UMEvents.habit(3, checkInBean.remindEvent.size)
        } else {
            // Each changed field adds its own code from 1 to 9; an empty list is still sent when
            // nothing changed.
            val stateChange = mutableListOf<Int>().also { list ->
                if (oldCheckInBean?.title != checkInBean.title) {
                    list.add(1)
                }
                if (oldCheckInBean?.icon != checkInBean.icon) {
                    list.add(2)
                }
                if (oldCheckInBean?.repeatType != checkInBean.repeatType) {
                    list.add(3)
                }
                if (oldCheckInBean?.startDate != checkInBean.startDate) {
                    list.add(4)
                }
                if (oldCheckInBean?.endDate != checkInBean.endDate) {
                    list.add(5)
                }
                if (oldCheckInBean?.unitFre == checkInBean.unitFre) {
                } else {
                    list.add(6)
                }
                if (oldCheckInBean?.ring != checkInBean.ring) {
                    list.add(7)
                }
                // Reminder lists are compared by their string form, so the same items in the same
                // order count as unchanged.
                if (oldCheckInBean?.remindEvent?.toString() != (checkInBean.remindEvent.toString())) {
                    list.add(8)
                }
                if (oldCheckInBean?.encourage != checkInBean.encourage) {
                    list.add(9)
                }
            }
            UMEvents.habit(6, stateChange)
        }

        return withContext(Dispatchers.IO) {
            // The last flag is true only when editing a bean whose old unitFre was above zero and
            // has now changed; the middle flag is true only for a new check-in.
            try {

                // insert one db
                CheckInDBHelper.addOneCheckIn(

                    checkInBean, editCheckID.isNullOrEmpty()
                    , (oldCheckInBean?.let { it.unitFre > 0 && it.unitFre != checkInBean.unitFre }
                        ?: false)
                )

                // register the reminder for this check-in
                CheckInServiceUtils.addOneCheckInRemind(checkInBean.checkInID)
                true
            } catch (ex: Exception) {
                LogUtils.e(ex)
                // Failures from the database write or reminder registration are logged and
                // reported as false rather than thrown.
                return@withContext false
            } finally {
                // Runs on success and on failure, so the saving flag never stays set after the IO
                // step.
                isSavingState.value = false
            }
        }
    }

}
