package com.syronor.qsg.ui.checkIn

import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.constant.RemindVoicesConstant
import com.syronor.qsg.ui.setting.theme.ThemeManager
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet for creating or editing a check-in. Form values live in Compose snapshot state so
 * the composed content recomposes when they change.
 */
class CheckInEditDialog : BottomSheetDialogFragment {

    /**
     * The framework uses this constructor when it recreates the fragment. The edit id and listener
     * are not restored then, and mFromConfigChange stays true, so onCreateDialog dismisses the
     * sheet.
     */
    constructor() : super()

    companion object {
        private var preDialog: CheckInEditDialog? = null
    }

    constructor(
        defaultKey: String?,
        editCheckID: String?,
        defaultStartDate: Date = Date(),
        saveListener: ((Boolean) -> Unit)?
    ) : this() {
        // Only a dialog built with its arguments clears the flag and is allowed to stay open.
        this.mFromConfigChange = false
        this.editCheckID = editCheckID
        this.defaultStartDate = defaultStartDate
        this.saveListener = saveListener
        // The property initializer already ran with the class default Date(), so the passed start
        // date has to be written again here.
        this.startDateLD.value = defaultStartDate
        // These module defaults are applied first. When editing, onCreate later overwrites them
        // with the stored bean.
        initDefaultDataForModule(defaultKey)
    }

    private var mFromConfigChange = true
    private var oldCheckInBean: CheckInBean? = null
    private var defaultStartDate: Date = Date()
    private var editCheckID: String? = null
    var saveListener: ((Boolean) -> Unit)? = null

    private val editTitleState = mutableStateOf("")
    val iconCheckLD = mutableStateOf("HTDrinkWater")
    private val repeatRadioLD = MutableLiveData<Int>(0)
    val repeatWeekFixedState = (1..7).toMutableStateList()
    private val repeatWeekRandomLD = mutableStateOf(1)
    val repeatMonthFixedState = (1..31).toMutableStateList()
    private val repeatMonthFixedSwitch = mutableStateOf(false)
    private val repeatMonthRandomLD = mutableStateOf(1)
    val startDateLD = mutableStateOf<Date?>(defaultStartDate)
    val endDateLD = mutableStateOf<Date?>(null)
    val onceFinishNumberLD = mutableStateOf(1)
    val mediaNotifySelectedVoiceName = mutableStateOf(RemindVoicesConstant.REMIND_VOICES_NAME_1)
    val mediaNotifyListState: SnapshotStateList<String> = mutableStateListOf("12:00")
    var mediaPlayer: MediaPlayer? = null
    private val editEncourageState = mutableStateOf("")

    private val isSavingState = mutableStateOf(false)
    private val saveBtnRefreshState = mutableStateOf(1)

    val themeColor: Int
        get() {
            return ThemeManager.currentThemeColor.toInt()
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 响应配置更改
        if (mFromConfigChange)
            // A recreated instance has no edit id or listener, so it closes instead of showing an
            // empty form.
            dismiss()

        val dialog = when (val context = context) {
            null -> {
                super.onCreateDialog(savedInstanceState)
            }

            else -> {
                BottomSheetDialog(context, R.style.BottomSheetDialog).apply {
                    // 设置默认BottomSheet是展开状态
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // With collapsing skipped, a drag down hides the sheet instead of stopping at
                    // the peek height.
                    behavior.skipCollapsed = true

                }
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed together with the fragment's view lifecycle, not with
            // the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }
            isNestedScrollingEnabled = true

        }
        return composeView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only when editing. The load runs on IO, and the result is applied on Main. It
        // is cancelled if the fragment is destroyed first.
        editCheckID?.also { checkID ->
            lifecycleScope.launch(Dispatchers.Main) {
                val checkInBean = withContext(Dispatchers.IO) {
                    checkInBean(checkID)
                }
                initDefaultData(checkInBean)
            }
        }
    }

    /**
     * 检查是否可以保存
     */
    fun canSaveVerify(): Boolean {
        var canSave = false

        // This always returns false while a save is in progress.
        if (!isSavingState.value) {
            //重复天数定义为月且没有规范限制保存按钮为无法点击
            if (repeatRadioLD.value != null && repeatRadioLD.value == 2
                && repeatMonthFixedState.isNotEmpty() || repeatRadioLD.value == null
                || repeatRadioLD.value != 2
            ) {
                // Whitespace-only text passes this check, because it is not trimmed.
                if (editTitleState.value.isNotEmpty() && editEncourageState.value.isNotEmpty()) {
                    canSave = true
                }
            }
        }
        return canSave
    }

    /**
     * 根据传过来的打卡模块初始化模块默认数据
     */
    private fun initDefaultDataForModule(checkInModule: String?) {
        if (null == checkInModule) {
            return
        }
        // An unknown key leaves every default in place. The title stays empty, so saving stays
        // disabled.
        val checkModuleDescribe = CheckInConstant.iconNameAndDescribeMap[checkInModule]
        checkModuleDescribe?.also { moduleDescribe ->
            editTitleState.value = moduleDescribe.first
            editEncourageState.value = moduleDescribe.second
            iconCheckLD.value = checkInModule
            // Keys not listed here keep the single "12:00" reminder and a count of 1.
            when (checkInModule) {
                "HTDrinkWater" -> {
                    onceFinishNumberLD.value = 8
                    with(mediaNotifyListState) {
                        clear()
                        addAll(listOf("08:00", "12:00", "18:00"))
                    }
                }

                "HTEatFoods" -> {
                    onceFinishNumberLD.value = 3
                    with(mediaNotifyListState) {
                        clear()
                        addAll(listOf("08:00", "12:00", "18:00"))
                    }
                }

                "HTQuitPhone" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("21:00")
                    }
                }

                "HTLearnNewWorks" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("09:00")
                    }
                }

                "HTEarlyToBed" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("22:00")
                    }
                }

                "HTEarlyToRise" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("07:00")
                    }
                }

                "HTKeepFit" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("08:00")
                    }
                }

                "HTMeditate" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("21:30")
                    }
                }

                "HTEatBreakfast" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("07:30")
                    }
                }

                "HTDailyCheckIn" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("21:00")
                    }
                }

                "HTEatFruits" -> {
                    with(mediaNotifyListState) {
                        clear()
                        add("19:00")
                    }
                }
            }
        }
    }

    /**
     * 使用传过来的已经创建的打卡bean初始化默认数据
     */
    private fun initDefaultData(checkInBean: CheckInBean?) {
        // This is stored even when null or skipped below.
        this.oldCheckInBean = checkInBean
        checkInBean?.also { checkInBe ->
            if (checkInBe.startDate == null) {
                return@also
            }
            editTitleState.value = checkInBe.title.trim()
            iconCheckLD.value = checkInBe.icon.trim()
            repeatRadioLD.value = checkInBe.repeatType
            // 0 and 2 replace the weekly or monthly fixed day lists, 1 and 3 set a random count.
            // Any other value leaves both day lists full.
            when (checkInBe.repeatType) {
                0 -> {
                    repeatWeekFixedState.apply {
                        clear()
                        // A null fixedArr leaves the list empty.
                        addAll(checkInBe.fixedArr?.toMutableList() ?: mutableListOf())
                    }
                }

                1 -> {
                    repeatWeekRandomLD.value = checkInBe.random
                }

                2 -> {
                    repeatMonthFixedState.apply {
                        clear()
                        // An empty month list here disables saving in canSaveVerify.
                        addAll(checkInBe.fixedArr?.toMutableList() ?: mutableListOf())
                    }
                }

                3 -> {
                    repeatMonthRandomLD.value = checkInBe.random
                }
            }
            startDateLD.value = checkInBe.startDate ?: defaultStartDate
            endDateLD.value = checkInBe.endDate
            onceFinishNumberLD.value = checkInBe.unitFre
            mediaNotifySelectedVoiceName.value = checkInBe.ring.trim()
            mediaNotifyListState.apply {
                clear()
                // Empty, blank and literal "null" entries are dropped. If every entry is dropped,
                // the reminder list ends up empty.
                addAll(checkInBe.remindEvent.filter { it.isNotEmpty() && !it.isBlank() && !StringUtils.equals(it, "null") })
            }
            editEncourageState.value = checkInBe.encourage.trim()
        }

    }

}
