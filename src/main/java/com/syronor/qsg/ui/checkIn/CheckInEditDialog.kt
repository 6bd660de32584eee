/*
 * Runs a bottom-sheet editor for one check-in habit, used both to create a new one and to edit a
 * stored one. The companion's showDialog walks the given Context up to the host AppCompatActivity
 * and shows one instance at a time. The fragment's fields are Compose and LiveData states that the
 * composables read and write directly. Defaults come first from a module key in the constructor,
 * then, when an ID is given, from the stored CheckInBean loaded in onCreate. Saving checks
 * canSaveVerify, builds a fresh CheckInBean from the states, sends analytics events, then writes
 * to the database and registers a reminder on the IO dispatcher.
 */
package com.syronor.qsg.ui.checkIn

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.constant.RemindVoicesConstant
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper
import com.syronor.qsg.ui.checkIn.service.CheckInServiceUtils
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.util.AppUtils
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.widget.bottomdialog.BtnSwitchSettingDialog
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * A BottomSheetDialogFragment whose whole UI is one ComposeView. All edit state lives in plain
 * fields rather than in saved state, so a recreated instance starts from field defaults;
 * onCreateDialog handles that case by dismissing.
 */
class CheckInEditDialog : BottomSheetDialogFragment {

    /**
     * No-argument constructor, the one the fragment framework calls when it recreates the
     * fragment. It leaves mFromConfigChange true, so such an instance dismisses itself in
     * onCreateDialog.
     */
    constructor() : super()

    /**
     * Holds the static entry point and the static reference used to refuse a second dialog while
     * one is showing.
     */
    companion object {
        // The last dialog shown through showDialog; it is used only for the is-showing check and
        // is cleared by release.
        private var preDialog: CheckInEditDialog? = null
        private const val TAG = "CheckInEditDialog"
        // 弹出
        fun showDialog(
            context: Context,
            defaultKey: String? = null,
            editCheckID: String? = null,
            defaultStartDate:Date = Date(),
            saveListener: ((isEdit: Boolean) -> Unit)? = null
        ) {
            // Serializes callers on the class object while they check and then set preDialog.
            synchronized(CheckInEditDialog::class.java){
                // While the previous dialog is still on screen the call is ignored, including its
                // saveListener. A previous instance that is dismissed or was never shown does not
                // block.
                if (preDialog?.dialog?.isShowing == true) {
                    return
                }

                // 逐层解包Context查找宿主Activity
                var tempContext: Context? =  context
                // At most six passes: each pass stops on an AppCompatActivity or moves to the
                // wrapper's baseContext. A context that is neither leaves tempContext unchanged,
                // so the remaining passes do nothing. Example: a ContextThemeWrapper around the
                // activity resolves on the second pass.
                for (index in 0..5 ){
                    if (tempContext is AppCompatActivity) {
                        break
                    }
                    if (tempContext is ContextWrapper){
                        tempContext = tempContext.baseContext
                    }
                }

                // If no activity was found within those passes, nothing is shown and preDialog
                // keeps its previous value.
                if (tempContext is AppCompatActivity) {
                    val dialog =
                        CheckInEditDialog(
                            defaultKey,
                            editCheckID,
                            defaultStartDate,
                            saveListener
                        )
                    // Shown through the activity's supportFragmentManager under a fixed tag;
                    // preDialog is set only after show has been called.
                    dialog.show((tempContext as AppCompatActivity?)!!.supportFragmentManager, "CheckInEditDialog")
                    preDialog = dialog
                }
            }
        }
        // 释放
        fun release() {
            // Clears this class's static reference, then calls release on each picker dialog class
            // that this editor opens.
            preDialog = null
            CheckInIconChangeDialog.release()
            CheckInNotifyDateDialog.release()
            BtnSwitchSettingDialog.release()
            CheckInOnceFinishNumberDialog.release()
            CheckInStartDateDialog.release()
            CheckInEndDateDialog.release()
        }
    }

    /**
     * Constructor used by showDialog. It marks the instance as freshly created, stores the edit ID
     * and listener, seeds the start date and fills defaults from the module key. These values live
     * only in fields, so they do not survive recreation.
     */
    constructor(
        defaultKey: String?,
        editCheckID: String?,
        defaultStartDate: Date = Date(),
        saveListener: ((Boolean) -> Unit)?
    ) : this() {
        // False here so onCreateDialog keeps this instance open; only instances made through the
        // no-argument constructor dismiss themselves.
        this.mFromConfigChange = false
        this.editCheckID = editCheckID
        this.defaultStartDate = defaultStartDate
        this.saveListener = saveListener
        // startDateLD was initialised from the field's own Date() before this body ran, so it is
        // overwritten here with the caller's date.
        this.startDateLD.value = defaultStartDate
        // Runs before onCreate. For an edit, the bean loaded later in onCreate overwrites these
        // module defaults when it has a start date.
        initDefaultDataForModule(defaultKey)
    }

    /**
     * Stays true unless the argument constructor ran, which marks an instance the framework built
     * during recreation.
     */
    private var mFromConfigChange = true
    // the old bean
    private var oldCheckInBean: CheckInBean? = null
    /**
     * Fallback start date, also used by the elvis in initDefaultData when a loaded bean's
     * startDate is null.
     */
    private var defaultStartDate: Date = Date()
    // 编辑ID
    private var editCheckID: String? = null
    // 保存回调
    var saveListener: ((Boolean) -> Unit)? = null

    /**
     * Title text, shared by EditTitleContent, canSaveVerify and onSave; an empty title disables
     * saving.
     */
    private val editTitleState = mutableStateOf("")
    /**
     * Selected icon key, meant to be a key of CheckInConstant.iconResourceMap. IconContent reads
     * it to highlight and scroll, and onSave stores it as the bean's icon.
     */
    val iconCheckLD = mutableStateOf("HTDrinkWater")
    // 任务直接重复
    //例如：0.每周固定；1.每周随机； 2.每月固定； 3.每月随机；根据需求填充参数
    private val repeatRadioLD = MutableLiveData<Int>(0)
    /**
     * Weekday numbers 1 to 7, all seven at first, then kept in the order they were tapped rather
     * than sorted. The toggle only adds a day that is absent, so no day appears twice. Because
     * this is a state list, each change recomposes the row.
     */
    val repeatWeekFixedState = (1..7).toList().toMutableStateList()
    /**
     * Starts at 1. RepeatWeekRandomContent passes it with the values 1 and 7.
     */
    private val repeatWeekRandomLD = mutableStateOf(1)
    /**
     * Month days, all 31 at first. A state list, so Compose observes each edit; the edits are
     * still followed by a write to saveBtnRefreshState.
     */
    val repeatMonthFixedState = (1..31).toList().toMutableStateList()
    /**
     * Drives the month select-all label. While false, the label shows the cancel-all text and a
     * tap empties the list; while true, it shows the select-all text and a tap refills 1 to 31.
     */
    private val repeatMonthFixedSwitch = mutableStateOf(false)
    /**
     * Random days per month, given the bounds 1 and 31 by RepeatMonthRandomContent; onSave stores
     * it only when the repeat type is 3.
     */
    private val repeatMonthRandomLD = mutableStateOf(1)
    /**
     * Start date shown by DateContent and stored unchanged by onSave.
     */
    val startDateLD = mutableStateOf<Date?>(defaultStartDate)
    /**
     * End date; null means no end and is shown as the forever string.
     */
    val endDateLD = mutableStateOf<Date?>(null)
    /**
     * Completions required per day, shown with the count unit in DateContent. The drink-water and
     * eat-foods modules preset it to 8 and 3.
     */
    val onceFinishNumberLD = mutableStateOf(1)
    /**
     * Selected ringtone name, looked up among the keys of RemindVoicesConstant.remindvoicesMap
     * when the ringtone list opens.
     */
    val mediaNotifySelectedVoiceName = mutableStateOf(RemindVoicesConstant.REMIND_VOICES_NAME_1)
    /**
     * Reminder times as HH:mm strings in insertion order. MediaNotifyContent displays them sorted
     * and shows the add button only while there are fewer than 8.
     */
    val mediaNotifyListState: SnapshotStateList<String> = mutableStateListOf("12:00")
    var mediaPlayer: MediaPlayer? = null
    /**
     * Encouragement text; like the title, an empty value disables saving.
     */
    private val editEncourageState = mutableStateOf("")

    // 是否正在保存
    private val isSavingState = mutableStateOf(false)
    // 保存刷新
    private val saveBtnRefreshState = mutableStateOf(1)

    // 初始化
    init {
        // 添加外部套餐升级权限监听
        VipConfig.invoke = {
            saveBtnRefreshState.value++
        }
    }

    /**
     * Read from ThemeManager on each access, so each composable that uses it gets the theme colour
     * current at its composition.
     */
    val themeColor: Int
        get() {
            return ThemeManager.currentThemeColor.toInt()
        }

    /**
     * Builds only the bottom-sheet container; the content comes from onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 响应配置更改
        if (mFromConfigChange)
            // An instance recreated by the framework, whose fields are back at their defaults,
            // dismisses while its dialog is being created instead of staying open.
            dismiss()

        // Without a context the base class builds its default dialog; otherwise a
        // BottomSheetDialog with the app's style is built.
        val dialog = when (val context = context) {
            null -> {
                super.onCreateDialog(savedInstanceState)
            }

            else -> {
                BottomSheetDialog(context, R.style.BottomSheetDialog).apply {
                    // 设置默认BottomSheet是展开状态
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // Opened expanded with skipCollapsed set, so dragging down hides the sheet
                    // instead of stopping at the collapsed height.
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
        // One ComposeView holds the whole form.
        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which ties
            // it to the fragment view's lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }
            // Enables nested scrolling on the host view, which the bottom-sheet behaviour uses to
            // coordinate its drag with the inner vertical scroll.
            isNestedScrollingEnabled = true

        }
        return composeView
    }


    /**
     * For an edit, the stored bean is loaded off the main thread and then applied to the states on
     * the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is loaded for a new check-in, so the module defaults set in the constructor
        // stay.
        editCheckID?.also { checkID ->
            lifecycleScope.launch(Dispatchers.Main) {
                // queryCheckInBean runs on the IO dispatcher, and its result, which may be null,
                // goes straight to initDefaultData.
                val checkInBean = withContext(Dispatchers.IO) {
                    queryCheckInBean(checkID)
                }
                // This can run after the view is first composed, so the form can show defaults
                // first and then switch to the stored values.
                initDefaultData(checkInBean)
            }
        }
    }

    /**
     * 检查是否可以保存
     */
    fun canSaveVerify(): Boolean {
        var canSave = false

        // While a save runs, isSavingState is true and this returns false, which also greys the
        // save button and makes onSave refuse a second tap.
        if (!isSavingState.value) {
            //重复天数定义为月且没有规范限制保存按钮为无法点击
            if (repeatRadioLD.value != null && repeatRadioLD.value == 2
                && repeatMonthFixedState.isNotEmpty() || repeatRadioLD.value == null
                || repeatRadioLD.value != 2
            ) {
                // By operator precedence the check above reads (type 2 and month list non-empty)
                // or type null or type not 2, so the only type it blocks is monthly fixed with no
                // days. Example: type 2 with an empty list fails all three terms, while type 0
                // passes through the third. After that, both the title and the encouragement must
                // be non-empty.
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
        // A null key leaves every default untouched.
        if (null == checkInModule) {
            return
        }
        // A key missing from iconNameAndDescribeMap also leaves everything untouched, including
        // the icon.
        val checkModuleDescribe = CheckInConstant.iconNameAndDescribeMap[checkInModule]
        // The map's pair supplies the default title as first and the encouragement as second.
        checkModuleDescribe?.also { moduleDescribe ->
            editTitleState.value = moduleDescribe.first
            editEncourageState.value = moduleDescribe.second
            iconCheckLD.value = checkInModule
            // Per-module reminder times replace the single default of 12:00. Keys not listed here
            // keep 12:00 and a daily count of 1.
            when (checkInModule) {
                "HTDrinkWater" -> {
                    // Drink-water and eat-foods also preset the daily completion count.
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
        // Set even when the bean is null or is skipped below. onSave uses it to tell an edit from
        // a new check-in for analytics, for ut and for the changed-count flag.
        this.oldCheckInBean = checkInBean
        checkInBean?.also { checkInBe ->
            if (checkInBe.startDate == null) {
                // A bean without a start date is not applied; the form keeps its constructor
                // defaults, but oldCheckInBean is still set.
                return@also
            }
            // Title, icon, ring and encouragement are trimmed on load.
            editTitleState.value = checkInBe.title.trim()
            iconCheckLD.value = checkInBe.icon.trim()
            repeatRadioLD.value = checkInBe.repeatType
            // Only the field that matches the repeat type is restored, and the other three keep
            // their defaults. A type outside 0 to 3 restores none of them.
            when (checkInBe.repeatType) {
                0 -> {
                    repeatWeekFixedState.apply {
                        clear()
                        // A missing fixedArr becomes an empty list. For type 2 an empty list
                        // disables saving until a day is picked; an empty weekly list does not
                        // block.
                        addAll(checkInBe.fixedArr?.toMutableList() ?: mutableListOf())
                    }
                }

                1 -> {
                    repeatWeekRandomLD.value = checkInBe.random
                }

                2 -> {
                    repeatMonthFixedState.apply {
                        clear()
                        addAll(checkInBe.fixedArr?.toMutableList() ?: mutableListOf())
                    }
                }

                3 -> {
                    repeatMonthRandomLD.value = checkInBe.random
                }
            }
            startDateLD.value = checkInBe.startDate ?: defaultStartDate
            endDateLD.value = checkInBe.endDate
            // unitFre is the stored daily completion count.
            onceFinishNumberLD.value = checkInBe.unitFre
            mediaNotifySelectedVoiceName.value = checkInBe.ring.trim()
            mediaNotifyListState.apply {
                clear()
                // Drops empty or blank entries and the literal string null before they reach the
                // reminder grid.
                addAll(checkInBe.remindEvent.filter { it.isNotEmpty() && !it.isBlank() && !StringUtils.equals(it, "null") })
            }
            editEncourageState.value = checkInBe.encourage.trim()
        }

    }

    /**
     * Returns true only when the bean was written and its reminder registered. It returns false
     * when validation fails or when either call throws. It suspends for the IO work, so callers
     * must run it in a coroutine.
     */
    suspend fun onSave(): Boolean {
        // The same check that colours the save button.
        if (!canSaveVerify()) {

            return false
        }

        // Set before the bean is built, so a second tap during the IO work fails canSaveVerify.
        isSavingState.value = true

        // create checkInBean; a new check-in gets the current time in seconds as its id
        val checkInID = editCheckID.takeIf { !it.isNullOrEmpty() }
            ?: (Calendar.getInstance().timeInMillis / 1000).toString()
        // Worked case of the ID rule above: a new check-in saved at 1234567 ms gets the ID "1234";
        // an edit keeps editCheckID.
        val checkInBean = CheckInBean(checkInID)
        checkInBean.apply {
            title = editTitleState.value
            icon = iconCheckLD.value
            // A null repeat type is stored as 0.
            repeatType = repeatRadioLD.value ?: 0
            // Only the fixed types carry a day array, and the random types store null. The weekly
            // array keeps tap order; the monthly one is sorted.
            fixedArr = when (repeatRadioLD.value) {
                0 -> repeatWeekFixedState.toIntArray()
                2 -> repeatMonthFixedState.toIntArray()
                else -> null
            }
            // Only the random types carry a count; the fixed types store 0.
            random = when (repeatRadioLD.value) {
                1 -> repeatWeekRandomLD.value
                3 -> repeatMonthRandomLD.value
                else -> 0
            }
            startDate = startDateLD.value
            endDate = endDateLD.value
            unitFre = onceFinishNumberLD.value

            ring = mediaNotifySelectedVoiceName.value
            // Reminder times go in their insertion order, not the sorted order shown in the grid.
            remindEvent = mediaNotifyListState
            encourage = editEncourageState.value
            // stopDate is reset to null on each save, edits included.
            stopDate = null


            // ut carries over from the stored bean, or is 0 for a new check-in.
            ut = oldCheckInBean?.ut ?: 0
        }

        // UMeng
        if (null == oldCheckInBean) {
            // For a new check-in, event 1 gets the title, event 2 the repeat type shifted into 1
            // to 4, and event 3 the number of reminder times.
            UMEvents.habit(1, checkInBean.title)
            UMEvents.habit(2, checkInBean.repeatType + 1)
            UMEvents.habit(3, checkInBean.remindEvent.size)
        } else {
            // For an edit, a single event 6 gets one code per changed field: 1 title, 2 icon, 3
            // repeat type, 4 start, 5 end, 6 daily count, 7 ring, 8 reminder list, 9
            // encouragement. Example: changing only the title and the ring sends [1, 7]. The day
            // array and the random count are not compared.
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
                // With the empty then-branch, code 6 is added only when the counts differ.
                if (oldCheckInBean?.unitFre == checkInBean.unitFre) {
                } else {
                    list.add(6)
                }
                if (oldCheckInBean?.ring != checkInBean.ring) {
                    list.add(7)
                }
                // Reminder lists are compared by their string forms, so the same times in a
                // different order count as a change.
                if (oldCheckInBean?.remindEvent?.toString() != (checkInBean.remindEvent.toList().toString())) {
                    list.add(8)
                }
                if (oldCheckInBean?.encourage != checkInBean.encourage) {
                    list.add(9)
                }
            }
            // An edit with no differences still sends event 6, with an empty list.
            UMEvents.habit(6, stateChange)
        }

        // The database write and the reminder registration run on IO, and the Boolean from this
        // block becomes onSave's result.
        return withContext(Dispatchers.IO) {
            // The second argument of addOneCheckIn is true for a new check-in. The third is true
            // only for an edit whose stored daily count was positive and has changed. Example:
            // stored 3 and new 8 gives true; stored 0 gives false; a new check-in gives false.
            try {

                // insert one db
                CheckInDBHelper.addOneCheckIn(

                    checkInBean, editCheckID.isNullOrEmpty()
                    , (oldCheckInBean?.let { it.unitFre > 0 && it.unitFre != checkInBean.unitFre }
                        ?: false)
                )

                // register the reminder for this check-in
                CheckInServiceUtils.addOneCheckInRemind(checkInBean.checkInID)
                // Reached only when both calls returned without throwing.
                true
            } catch (ex: Exception) {
                // Any exception is logged and reported as false. If the database write finished
                // before the reminder call threw, nothing in this block reverts it.
                LogUtils.e(ex)
                return@withContext false
            } finally {
                // Cleared on both the success and failure paths so the button can be used again;
                // this write runs on an IO dispatcher thread.
                isSavingState.value = false
            }
        }
    }

    /**
     * Root layout: the header, then a scrolling column of cards, with the save button laid over
     * the bottom.
     */
    @Composable
    private fun DialogContent() {
        // The scroll position is kept across recompositions of this composable.
        val scroll = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(color = Color(0xFFF0F2F5))
        ) {
            //头部
            DialogHead()

            //内容
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp) // 确保Box占据整个可用宽度
            ) {
                // 让Column填满可用空间，并允许滚动
                Column(
                    modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 0.dp)
                        .fillMaxSize()
                        .verticalScroll(scroll),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Cards are separated by 10dp transparent dividers that act as spacers.
                    EditTitleContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    IconContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    RepeatContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    DateContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    MediaNotifyContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    EncourageContent()
                    // The last spacer is 60dp, so the encouragement card can scroll clear of the
                    // 44dp save button that sits over the bottom of this Box.
                    Divider(
                        color = Color.Transparent,
                        thickness = 60.dp,
                        startIndent = 0.dp
                    )
                }
                //保存
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    // Aligned to the bottom centre of the same Box as the scrolling column, so it
                    // floats over the content instead of taking its own space.
                    SaveBtnContent()
                }

            }
        }
    }

    // Shows the dialog's header row with its cancel and title texts, and the
    // editable title row with its text field and close icon.
    @Composable
    private fun DialogHead() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cancel dismisses without saving and without calling saveListener.
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(15.dp)
                    .clickable(
                        onClick = {
                            dismiss()
                        }
                    ),
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            // weight(1f) gives the title all the space between the two side texts.
            Text(
                text = stringResource(id = R.string.msg_add_habit),
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                color = Color(0xFF23262B),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Invisible filler: white spaces with the same padding as the cancel text, balancing
            // it on the right so the title sits near the centre.
            Text(
                text = "  ",
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(15.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Single-line title editor with a clear button.
     */
    @Composable
    fun EditTitleContent() {
        // remember returns the fragment's own state object, so this delegate reads and writes
        // editTitleState directly, and canSaveVerify sees each keystroke.
        var title by remember { editTitleState }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(start = 15.dp, end = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The text field takes all the width to the left of the clear icon.
            ComposeViewUtil.MyTextField(
                value = title,
                onValueChange = {
                    title = it
                },
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .padding(0.dp)
                    .background(Color.White)
                    .border(width = 1.dp, color = Color.White),
                textStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Start,
                    fontSize = 14.sp
                ),
                placeholder = {
                    Text(text = "")
                },
                colors = TextFieldDefaults.textFieldColors(
                    cursorColor = Color(themeColor),
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
                singleLine = true,
                maxLines = 1
            )
            // Clearing the title makes canSaveVerify fail until new text is typed.
            Image(
                painterResource(id = R.drawable.close_3_ic),
                null,
                modifier = Modifier
                    .size(40.dp)
                    .padding(10.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            title = ""
                        }
                    )
            )
        }
    }

    /**
     * Icon section: a header row that opens the full icon picker, and a horizontal strip where a
     * tap selects an icon directly.
     */
    @Composable
    fun IconContent() {
        val context = LocalContext.current
        // Position of the current key in the map's key order; it is -1 when the key is absent.
        val selectedIndex = CheckInConstant.iconResourceMap.keys.indexOf(iconCheckLD.value)
        // Only the first composition uses this index, so the strip starts scrolled to the selected
        // icon, or to the first icon if the key is absent.
        val listState = rememberLazyListState(initialFirstVisibleItemIndex = if (selectedIndex >= 0) selectedIndex else 0)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A tap on the header row is ignored while the strip is scrolling; otherwise the strip
            // scrolls to the current icon before the picker opens.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            if (listState.isScrollInProgress) return@clickable
                            // 独立计算当前选中位置（每次点击时重新计算）
                            val currentIndex = CheckInConstant.iconResourceMap.keys
                                .indexOf(iconCheckLD.value).coerceAtLeast(0)
                            // 增加变量打印
                            Log.d(
                                TAG,
                                "图标选择位置计算 - iconCheckLD: ${iconCheckLD.value}, 当前索引: $currentIndex"
                            )
                            CoroutineScope(Dispatchers.Main).launch {
                                // Scroll first, then yield one frame so that layoutInfo describes
                                // the layout after the scroll. The item is then looked up by
                                // index, and the icon picker opens only if that item is among the
                                // visible items. If it is not visible, the tap does nothing.
                                listState.animateScrollToItem(currentIndex)
                                yield()
                                val iconItem = listState.layoutInfo.visibleItemsInfo
                                    .find { it.index == currentIndex }
                                Log.d(TAG, "scroll find item by index, item: $iconItem")
                                Log.d(TAG, "set cur item clickable re")
                                iconItem?.let {
                                    // Built as a function object with this dialog and the strip's
                                    // scroll state, then invoked.
                                    CheckInEditDialogIconPicker(
                                        context = context,
                                        dialog = this@CheckInEditDialog,
                                        scrollState = listState
                                    ).invoke()
                                }
                            }
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.msg_icon),
                    modifier = Modifier.weight(1f).wrapContentHeight(),
                    color = Color(0xFF23262B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )
                // Icon for the current key; a key missing from the map yields resource ID 0.
                val selectedIconResId = CheckInConstant.iconResourceMap[iconCheckLD.value] ?: 0
                Image(
                    painter = painterResource(id = selectedIconResId),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp, 32.dp)
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp, 16.dp)
                )
            } // end Row
            // The strip's state is shared with the header row, which scrolls it from code.
            LazyRow(state = listState) {
                // Icons follow the map's key order, the same order used for selectedIndex.
                val icons = CheckInConstant.iconResourceMap.keys.toMutableList()
                itemsIndexed(icons) { _, iconName ->
                    val isSelected = iconName == iconCheckLD.value
                    // The selected icon is tinted green, and the others keep their own colours.
                    val colorFilter = if (isSelected) ColorFilter.tint(
                        Color(
                            0xFF009401
                        )
                    ) else null
                    // A tap only sets iconCheckLD; each item recomposes its highlight from that
                    // state.
                    Box(
                        modifier = Modifier
                            .padding(vertical = 12.dp, horizontal = 7.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .size(48.dp)
                            .background(Color.White)
                            .clickable(
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() },
                                onClick = {
                                    iconCheckLD.value = iconName
                                }
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Image(
                            painter = painterResource(id = CheckInConstant.iconResourceMap[iconName] ?: 0),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                            colorFilter = colorFilter
                        )
                    }//end box
                } // end items
            } // end lazy row
        } // end column
    } // end comp

    /**
     * Repeat section: a four-way segmented control and, under it, the panel for the chosen repeat
     * type.
     */
    @Composable
    fun RepeatContent() {
        // The LiveData starts at 0, so the weekly fixed panel shows first. Each posted code
        // recomposes this and swaps the panel.
        val repeatRadioState = repeatRadioLD.observeAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //标题
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.msg_repeat_cycle),
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    color = Color(0xFF23262B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )

                //重复类型选择
                Row(
                    modifier = Modifier
                        .size(204.dp, 32.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0x197F838A)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //每周固定
                    RepeatTypeItem(0, stringResource(id = R.string.msg_week_fixed))

                    //每周随机
                    RepeatTypeItem(1, stringResource(id = R.string.msg_week_random))

                    //每月固定
                    RepeatTypeItem(2, stringResource(id = R.string.msg_month_fixed))

                    //每月随机
                    RepeatTypeItem(3, stringResource(id = R.string.msg_month_random))

                }
            }

            //重复
            when (repeatRadioState.value) {
                // A null value matches no branch, and no panel is shown.
                0 -> RepeatWeekFixedContent()

                1 -> RepeatWeekRandomContent()

                2 -> RepeatMonthFixedContent()

                3 -> RepeatMonthRandomContent()
            }

        }
    }

    /**
     * One segment of the repeat-type control; type is the code that a tap posts to repeatRadioLD.
     */
    @Composable
    fun RepeatTypeItem(type: Int, text: String) {
        // The value starts at 0, so the first item is highlighted before any tap.
        val state = repeatRadioLD.observeAsState()
        // Highlighted when its code equals the observed repeat type.
        val click = state.value == type
        // A tap sets the type with postValue, which updates the LiveData asynchronously. On the
        // counter line after it, the postfix increment writes the value plus one, and the
        // assignment then writes the old value back.
        Row(
            modifier = Modifier
                .size(50.dp, 28.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (click) Color.White else Color.Transparent)
                .clickable(interactionSource = remember {
                    MutableInteractionSource()
                }, indication = null, onClick = {
                    repeatRadioLD.postValue(type)
                    saveBtnRefreshState.value = saveBtnRefreshState.value++
                }),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Chinese locales get 13sp labels and others 11sp, inside segments 50dp wide.
            Text(
                text = text,
                color = Color(0xFF23262B),
                fontSize = if (LanguageUtils.isZh()) 13.sp else 11.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * 重复类型 - 每周打卡 View - 每周固定打卡
     */
    @Composable
    fun RepeatWeekFixedContent() {
        val context = LocalContext.current
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Seven cells in the fixed order 1 to 7; only their checked state comes from the list.
            for (i in 1..7) {
                // Removing the last day leaves an empty weekly list, which canSaveVerify still
                // accepts.
                RepeatWeekFixedTextItem(i, repeatWeekFixedState.contains(i)) { day ->
                    // Toggles the chosen weekday
                    if (repeatWeekFixedState.contains(day)) {
                        repeatWeekFixedState.remove(day)
                    } else {
                        // New days go to the end, so this list is not kept sorted.
                        repeatWeekFixedState.add(day)
                    }
                }
            }
        }
    }

    @Composable
    fun RepeatWeekRandomContent() {
        val content = stringResource(id = R.string.msg_weekly)
        // Weekly random count with the bounds 1 to 7 days.
        RepeatRandomContent(content, repeatWeekRandomLD, 1, 7)
    }

    /**
     * Month grid of 31 day circles plus a select-all toggle.
     */
    @Composable
    fun RepeatMonthFixedContent() {
        val context = LocalContext.current

        // Rebuilt on every composition.
        val daysMonthList = (1..31).toMutableList()
        // 31 % 7 is 3, and the range 0..3 runs four times, adding four placeholders to make 35
        // cells: five full rows of seven.
        for (i in 0..daysMonthList.size % 7) {
            daysMonthList.add(-100) // -100只是作为占位符
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // 每月
            Row(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.msg_monthly),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    color = Color(0xFF23262B),
                    textAlign = TextAlign.Start
                )

                val interactionSource = remember { MutableInteractionSource() }
                Text(
                    text = if (repeatMonthFixedSwitch.value)
                        stringResource(R.string.selectAll)
                    else stringResource(R.string.msg_cancel_select_all),
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        // Both branches start from an empty list.
                        repeatMonthFixedState.clear()

                        // Example: from the initial false switch, a tap leaves the list empty and
                        // flips the switch to true, so the label shows select-all; the next tap
                        // refills 1 to 31 and flips it back.
                        if (repeatMonthFixedSwitch.value) repeatMonthFixedState.addAll(1..31)
                        repeatMonthFixedSwitch.value = !repeatMonthFixedSwitch.value
                        // 写入两次以通知保存按钮刷新，最终值不变
                        saveBtnRefreshState.value = saveBtnRefreshState.value++
                    },
                    color = Color(themeColor),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.End
                )
            }

            // Seven columns, and each list entry becomes one cell lambda.
            ComposeViewUtil.VerticalGrid(
                columns = 7
            ) {
                daysMonthList.map { day -> @Composable {
                    // Placeholders also read the list, but they get no click handler and no text.
                    val inRepeatMonthState = repeatMonthFixedState.contains(day)

                    // Real days are clickable coloured circles; placeholders only reserve 31dp.
                    val finalModifier = if (day != -100)
                        Modifier
                            .size(31.dp)
                            .clip(CircleShape)
                            .background(
                                color = if (inRepeatMonthState) Color(themeColor)
                                else Color(0xFFEFF2F2)
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                repeatMonthFixedState.apply {
                                    if (contains(day))
                                        remove(day) else add(day)

                                    // Sorted after each toggle, so the monthly list stays
                                    // ascending, unlike the weekly one.
                                    sort()
                                    saveBtnRefreshState.value = saveBtnRefreshState.value++
                                }
                            }
                    else
                        Modifier.size(31.dp) // 占位符, "-100"只是为了填补不足一行的位置, 不显示而已

                    Box(modifier = finalModifier, contentAlignment = Alignment.Center) {
                        // Placeholder cells show an empty string.
                        Text(
                            text = if (day == -100) ""
                            else day.toString(),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            color = if (inRepeatMonthState) Color(0xFFFFFFFF)
                            else Color(0xFF23262B),
                            lineHeight = 21.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                } }
            }
        }
    }

    @Composable
    fun RepeatMonthRandomContent() {
        // Monthly random count with the bounds 1 to 31 days.
        RepeatRandomContent(
            stringResource(R.string.msg_monthly),
            repeatMonthRandomLD,
            1,
            31
        )
    }

    /**
     * Shared row for both random types: a label plus CheckInViewUtil.NumberChangeContent, which
     * receives valueState, the bounds and the days unit string.
     */
    @Composable
    fun RepeatRandomContent(title: String, valueState: MutableState<Int>, minValue: Int, maxValue: Int) {
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color(0xFF23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start
            )

            CheckInViewUtil.NumberChangeContent(valueState, minValue, maxValue, stringResource(R.string.msg_simple_days))
        }

    }

    /**
     * Card for the dates and the daily count; each row opens its own picker.
     */
    @Composable
    fun DateContent() {
        val context = LocalContext.current
        val modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(horizontal = 15.dp, vertical = 10.dp)

        Column(modifier = modifier) {
            // The start date is formatted as yyyy-MM-dd. The picker object is built on each
            // recomposition and passed as the row's click action.
            ContentStringItem(stringResource(R.string.start_date), TimeUtils.date2String(startDateLD.value, "yyyy-MM-dd"),
                CheckInEditDialogStartDatePicker(context, this@CheckInEditDialog)
            )
            // A null end date shows the forever string instead of a date.
            ContentStringItem(stringResource(R.string.msg_end_date), if (endDateLD.value == null) stringResource(R.string.msg_forever) else TimeUtils.date2String(endDateLD.value, "yyyy-MM-dd"),
                CheckInEditDialogEndDatePicker(context, this@CheckInEditDialog)
            )

            // The daily count is followed directly by the count unit string.
            ContentStringItem(stringResource(R.string.msg_daily_completion_times), "${onceFinishNumberLD.value}${stringResource(R.string.msg_simple_count)}",
                CheckInEditDialogOnceFinishPicker(context, this@CheckInEditDialog)
            )
        }
    }

    // A tappable row: the title on the left, the value and a right arrow on the right.
    @Composable
    fun ContentStringItem(
        title: String = "",
        value: String,
        onClick: () -> Unit
    ) {
        // The whole row is clickable with the default indication, unlike most controls here, which
        // pass indication = null.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 15.dp, horizontal = 0.dp)
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f, false) lets the title shrink without forcing it to fill, so the value
            // keeps its own width.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f, false)
                    .wrapContentHeight(),
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Left
            )
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = value,
                    modifier = Modifier.wrapContentWidth(),
                    color = colorResource(id = R.color.color_7f838a),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }

        }
    }

    /**
     * Ringtone row plus the grid of reminder times.
     */
    @Composable
    fun MediaNotifyContent() {
        val tempContext = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The ringtone row opens a single-choice list of all voice names.
            ContentStringItem(stringResource(R.string.msg_ring),mediaNotifySelectedVoiceName.value,{
                val voiceMap = RemindVoicesConstant.remindvoicesMap
                // The array follows the map's key order, which is the order of the choice list's
                // indices.
                val keys = voiceMap.keys.toTypedArray()
                // Is -1 when the current name is not a key, such as an empty name.
                val valueIndex = keys.indexOf(mediaNotifySelectedVoiceName.value)
                // Passed to the dialog as the holder of the selected index, starting at
                // valueIndex.
                val radioStateLiveData = MutableLiveData(valueIndex)
                // The title is read through the application object rather than the composition.
                val title = MyApp.myApplication.getString(R.string.msg_choose_ringtone)
                // CheckInEditDialogMediaNotifyVoiceSelected receives the keys, this dialog and the
                // context; the last lambda passed is empty.
                BtnSwitchSettingDialog.showDialog(tempContext,title, keys, radioStateLiveData,CheckInEditDialogMediaNotifyVoiceSelected(keys,this@CheckInEditDialog,tempContext), { dialogInterface ->
                })
            })
            Text(
                text = stringResource(R.string.msg_reminder_time),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 15.dp),
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start
            )
            // 一、先排序
            val newList:ArrayList<String> = ArrayList()
            // Zero-padded HH:mm strings sort as text in time order, for example 08:00 before 12:00
            // before 18:00. The sort affects only the display, and the state keeps its own order.
            newList.addAll(mediaNotifyListState.sorted())

            // 二、添加“加号+”
            if (mediaNotifyListState.size < 8) {
                // The add button appears only while there are fewer than 8 entries, so 8 is the
                // cap. "addBtn" and "empty" must match the markers given to
                // MediaNotifyItems.
                newList.add("addBtn")
            }
            // 三、填充空的位置
            val size = newList.size
            // Example: 3 times plus addBtn make 4 entries, remainder 4, so one empty cell is
            // added. 8 times with no add button give remainder 3 and two empty cells, filling two
            // rows.
            val remainder = size % 5  // 计算当前项目数量与每行列数的余数

            val itemsToAdd = if (remainder == 0) 0 else 5 - remainder  // 如果余数为0，则不需要添加；否则根据余数填充空位
            repeat(itemsToAdd) {
                newList.add("empty")
            }
            // 显示列表
            ComposeViewUtil.VerticalGrid(
                columns = 5, horizontalSpace = 5.dp,
                callback = MediaNotifyItems(newList,"addBtn","empty",this@CheckInEditDialog,tempContext))
        }
    }

    /**
     * Card with the encouragement title, a refresh icon, the editable
     * encouragement text and a button that clears it.
     */
    @Composable
    fun EncourageContent() {

        // remember returns the fragment's state object, so edits here go straight to
        // editEncourageState.
        val encourageState = remember {
            editEncourageState
        }

        // number of lines the text field may show
        val shownCount = remember {
            // The line count starts at 1 each time this card enters composition, even for longer
            // loaded text, until the text is edited or the refresh icon is tapped.
            mutableStateOf(1)
        }
        // Horizontal space not available to the text: 60, 20 and 40 dp converted to pixels, 120dp
        // in all.
        val showDeleteDialogOne = DensityUtil.dip2px(60f) + DensityUtil.dip2px(20f) + DensityUtil.dip2px(40f)

        // Estimated text width in pixels. Example: a 1080px-wide screen at density 3 gives 1080 -
        // 360 = 720.
        val width: Int = DensityUtil.getScreenWidth()-showDeleteDialogOne
        val paint = Paint()
        // Pixel size of 13dp for the Paint, used only to measure text against that width; the
        // field's font is 13sp.
        paint.textSize = DensityUtil.dip2px(13f).toFloat()
        val focusManager = LocalFocusManager.current;
        Column(
            modifier =
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White).padding(15.dp)
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(id = R.string.msg_words_of_encouragement),
                    Modifier
                        .weight(1f),
                    color = Color(0xFF23262B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )
                // The refresh icon closes the keyboard and recalculates the line count for the
                // current text.
                Image(
                    painter = painterResource(R.drawable.ic_daily_review_finish_repeat),
                    null,
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = null
                        ) {
                            focusManager.clearFocus()
                            // Example: 1500px of text over a 720px width gives 2 + 1 = 3 lines.
                            shownCount.value = (paint.measureText(encourageState.value) / width).toInt() + 1
                    },
                    colorFilter = ColorFilter.tint(Color(themeColor))
                )
            }
            Row(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(R.color.color_eeeeee))
                    .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // maxLines follows shownCount, and singleLine is on only when the count is 1.
                ComposeViewUtil.MyTextField(
                    value = encourageState.value,
                    onValueChange = {
                        // lines the new text needs at the available width
                        shownCount.value = (paint.measureText(it) / width).toInt() + 1
                        encourageState.value = it
                                  },
                    modifier = Modifier
                        .weight(1f)
                        .background(Color.Transparent)
                        .height(40.dp)
                        .border(1.dp, colorResource(R.color.color_eeeeee)),
                    placeholder = {
                    },
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 13.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 20.sp

                    ),
                    maxLines = shownCount.value,
                    colors = TextFieldDefaults.textFieldColors(

                        backgroundColor = Color.Transparent, // 背景颜色
                        focusedIndicatorColor = Color.Transparent, // 获得焦点时的边框颜色
                        cursorColor =  Color(themeColor)
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default
                    ),
                    singleLine = shownCount.value == 1
                )
                // Clear resets the field to one line and empties the text, which disables saving.
                Image(
                    painter = painterResource(R.drawable.close_3_ic),
                    null,
                    modifier = Modifier
                        .size(40.dp)
                        .padding(10.dp)
                        .clickable(
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = null,
                            onClick = {
                                shownCount.value = 1
                                encourageState.value = ""
                            }
                        )
                )
            }
        }

    }

    // Composables that draw the fixed week and month cells of the repeat picker. Each cell
    // shows a number, is highlighted when checked, and reports clicks.
    @Composable
    fun RepeatWeekFixedTextItem(
        textValue:Int,
        isCheck:Boolean,
        onClick:(Int) -> Unit
    ) {
        // Week cell: a rounded 40 by 36dp box filled with the theme colour when checked.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .size(width = 40.dp, height = 36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(if (isCheck) Color(themeColor) else Color(0xffF4F5F5))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Reports the cell's own number; the caller decides whether that adds or
                    // removes the day.
                    onClick(textValue)
                }
        ) {
            // The number is shown through AppUtils.formatNumber.
            Text(
                text = AppUtils.formatNumber(textValue),
                modifier = Modifier,
                color = if (isCheck) Color.White else Color(0xff23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Circular 28dp month cell with the same checked colours as the week cell, reporting its
     * number on tap.
     */
    @Composable
    fun RepeatMonthFixedTextItem(
        textValue:Int,
        isCheck:Boolean,
        onClick:(Int) -> Unit
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .padding(vertical = 5.dp)
                .size(width = 28.dp, height = 28.dp)
                .clip(RoundedCornerShape(50.dp))
                .background(if (isCheck) Color(themeColor) else Color(0xffF4F5F5))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    onClick(textValue)
                }
        ) {
            Text(
                text = textValue.toString(),
                modifier = Modifier,
                color = if (isCheck) Color.White else Color(0xff23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
        }
    }

    // 保存布局
    @Composable
    fun SaveBtnContent() {
        // Save button row, 80% of the width and centred.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ){
            // Reading saveBtnRefreshState here registers this composable with that counter; the >=
            // 1 test holds from its start value of 1 while it only grows. Otherwise the colour
            // follows canSaveVerify, whose repeat-type check is a plain LiveData .value read that
            // composition does not track.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.8F)
                    .height(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (saveBtnRefreshState.value >= 1 && canSaveVerify())  Color(themeColor) else  Color(themeColor).copy(alpha = 0.2F))
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null)
                    {
                        // The tap is handled whatever the colour. A new MainScope, not tied to the
                        // fragment's lifecycle, runs saveIfVerified.
                        MainScope().launch(Dispatchers.Main) {
                            this@CheckInEditDialog.saveIfVerified()
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){
                Text(
                    text = stringResource(id = R.string.save),
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    // 销毁视图
    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the caller's callback once the view is gone.
        saveListener = null
        // Clears the static hook set in init so that it no longer refers to this fragment's state.
        // Because VipConfig holds a single hook, a hook set by another editor since then is
        // cleared too.
        VipConfig.invoke = null
    }

}
