/*
 * Builds the calendar drawer panel, which offers two modes: a classification list with event
 * counts (all, box, completed and each classification) and a schedule task list driven by filters
 * stored in MmkvUtils. The constructor inflates drawer_calendar and then runs the init steps in a
 * fixed order, and refresh repeats the counting, task reload and theming. Selecting an entry
 * writes Store.currentCalendarCat and Store.currentCalendarCompleted, closes drawerLayout and sets
 * BaseViewModel.refreshCalendar, while adapters and dialogs report back through mHandler messages.
 * Long presses in the task list start a drag, and the touches that follow are forwarded to the
 * month or week drag view of the calendar fragment. The panel also hosts the dialog that creates a
 * classification with a chosen color.
 */
package com.syronor.qsg.ui.drawerLayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.adapter.ClassificationAdapter
import com.syronor.qsg.adapter.TagColorPickAdapter
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.ScheduleMoreData
import com.syronor.qsg.ui.BaseViewModel
import com.syronor.qsg.ui.GlobalEventViewModel
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.calendar.CalendarFragment2
import com.syronor.qsg.ui.dialog.ColorPickerDialog
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.dialog.ScheduleTaskMoreListBean
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.AssertUtils
import com.syronor.qsg.util.BitmapFillet
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.ScheduleTaskDataManager
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.vipCat
import com.syronor.qsg.widget.CalendarScheduleTaskDragMonthView
import com.syronor.qsg.widget.CalendarScheduleTaskDragWeekView
import com.syronor.qsg.widget.bottomdialog.TagManageDialog
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CalendarDrawerLayout : LinearLayout {

    private lateinit var all: View
    private lateinit var box: View
    private lateinit var recycle: RecyclerView
    private lateinit var empty: Group
    private lateinit var addCat: TextView
    private lateinit var manager: View
    private lateinit var allNumber: TextView
    private lateinit var boxNumber: TextView
    private lateinit var tvManger: TextView
    private lateinit var ivManger: ImageView
    private lateinit var ivAll: ImageView
    private lateinit var ivMainBg: ImageView
    private lateinit var rlCompletedEvent: RelativeLayout
    private lateinit var rlViewListHeader: RelativeLayout
    private lateinit var llSwitchScheduleTask: LinearLayout
    private lateinit var ivSwitchScheduleTask: ImageView
    private lateinit var tvSwitchScheduleTask: TextView
    private lateinit var rlScheduleTaskHeader: RelativeLayout
    private lateinit var ivScheduleTaskFilter: ImageView
    private lateinit var llSwitchViewList: LinearLayout
    private lateinit var ivSwitchViewList: ImageView
    private lateinit var tvSwitchViewList: TextView
    private lateinit var rlScheduleTaskContent: RelativeLayout
    private lateinit var viewListContentContainer: ConstraintLayout
    private lateinit var rlScheduleTaskSelectList: RelativeLayout
    lateinit var tvScheduleTaskSelectList: TextView
    lateinit var rvScheduleTaskList: RecyclerView
    private lateinit var llScheduleTaskEmpty: LinearLayout
    private lateinit var llScheduleTaskFilterList: LinearLayout
    private lateinit var tvScheduleTaskFilterList: TextView
    private lateinit var ivScheduleTaskFilterList: ImageView
    private lateinit var llAddCat: LinearLayout
    private lateinit var ivAddCat: ImageView
    private lateinit var viewItemAllSelect: View
    private lateinit var viewItemBoxSelect: View
    lateinit var mScheduleTaskAdapter: CalendarScheduleTaskAdapter
    private lateinit var viewItemCompletedSelect: View
    private lateinit var rlScheduleTaskBottomContainer: RelativeLayout

    /**
     * Closed by every selection click and by messages 0 and 66, so it must be set before any of
     * them runs. Only the four-argument constructor assigns it.
     */
    internal lateinit var drawerLayout: DrawerLayout
    /**
     * Passed together with time to getCalendarEvents when the counts are computed, and replaced by
     * refresh.
     */
    internal var type = 0
    internal var time: Date? = null

    /**
     * Read again on every access, so each initTheme call picks up the theme that is current at
     * that moment.
     */
    private val themeColor: Int
        get() = ThemeManager.currentThemeColor.toInt()

    /**
     * Lazy, so the result of the first access is kept even when it is null. If
     * MainActivity.mainActivity is null at that first access, refreshData stays a no-op for the
     * life of this view.
     */
    private val viewModel: BaseViewModel? by lazy {
        MainActivity.mainActivity?.let { ViewModelProvider(it)[BaseViewModel::class.java] }
    }

    /**
     * Must stay lazy because callback is declared below it and property initializers run in
     * declaration order. An eager Handler would be built before callback is assigned and would
     * receive null.
     */
    internal val mHandler: Handler by lazy {
        android.os.Handler(Looper.getMainLooper(), callback)
    }

    /**
     * Both swatch views are taken from the add-classification dialog each time addCat opens it,
     * and stay null until then.
     */
    private var customColorWheel: ImageView? = null
    private var customColorView: ImageView? = null
    /**
     * Holds a "#RRGGBB" string that is always fed to Color.parseColor. addCat resets it to white
     * each time the dialog opens.
     */
    internal var customColor = "#FFFFFF"
    /**
     * The color stored with a new classification, and appended to the used-color record on save.
     * It is set by message 86, by a tap on the custom swatch and by the color picker.
     */
    internal var selectColor: String = ""

    /**
     * Handles messages from the adapters and dialogs that receive mHandler, always on the main
     * looper.
     */
    private val callback = android.os.Handler.Callback{ msg: Message ->
        when (msg.what) {
            // Closes the drawer and asks the calendar to reload, without changing the current
            // selection.
            66 -> {
                drawerLayout.closeDrawer(GravityCompat.START)
                refreshData()
            }

            // Restores the white stroke on the custom wheel while keeping its fill. It then takes
            // the bundle's "Color" value as the selection, or an empty string when that key is
            // absent.
            86 -> {
                customColor(Color.WHITE, Color.parseColor(customColor), customColorWheel, customColorView)
                selectColor = msg.data.getString("Color")?: ""
            }

            // Selects the classification whose ID is in the bundle, falling back to "0" (the box)
            // when the key is missing, and always leaves completed mode.
            0 -> {
                drawerLayout.closeDrawer(GravityCompat.START)

                val string = msg.data.getString("ID")?: "0"
                Store.currentCalendarCat = string
                Store.currentCalendarCompleted = false
                refreshData()

                // Fetches the classification with second argument 1 only so its name can be
                // reported.
                val classficationByID = DBOpenHelper.getInstance().getClassficationByID(string, 1)
                UMEvents.operationalBehavior(10, classficationByID.name)
            }
        }
        // Returning true marks every message as handled, including what values that no branch
        // matches.
        true
    }

    /**
     * The init steps run inside the delegated constructor, before this body stores drawerLayout,
     * type and time. The first count therefore uses type 0 and time null, and refresh supplies the
     * real values later.
     */
    constructor(context: Context, drawerLayout: DrawerLayout, type: Int, time: Date?) : this(context, null) {
        this.drawerLayout = drawerLayout
        this.type = type
        this.time = time
    }

    constructor(context: Context) : this(context, null)

    /**
     * initView must run first because every later step reads the lateinit views it assigns.
     * initTheme runs last so its mode choice overrides nothing set afterwards.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View = inflate(context, R.layout.drawer_calendar, this)
        initView(view)
        initNumber()
        initClick()
        initObserver()
        initAdapter()
        initTheme()
    }

    /**
     * Loads the tasks with isInit true so the list starts at the top, then attaches the touch
     * listener that drives dragging.
     */
    private fun initAdapter() {
        mScheduleTaskAdapter = CalendarScheduleTaskAdapter()
        rvScheduleTaskList.adapter = mScheduleTaskAdapter
        rvScheduleTaskList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        updateScheduleTaskEvents(true)

        rvScheduleTaskList.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Only long presses are handled. Each one builds a new ScheduleTaskGestureListener
            // around this layout.
            var gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    ScheduleTaskGestureListener(this@CalendarDrawerLayout).onLongPress(e)
                }
            })

            // The super call always returns false, so the list never steals the gesture. Each
            // event still reaches the gesture detector, whose long press picks the task to drag, and reaches the
            // calendar's drag view while a drag event is pending.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                this.gestureDetector.onTouchEvent(e)
                val onInterceptTouchEvent = super.onInterceptTouchEvent(rv, e)
                // Without a main activity or calendar fragment there is no drag view, so the touch
                // is left to the list.
                if (MainActivity.mainActivity == null || MainActivity.mainActivity?.getCalendarFragment() == null || calendarFragment == null) {
                    return onInterceptTouchEvent
                }

                // Forward the touch to the drag view of the current month or week calendar
                if(calendarFragment?.viewModel?.type?.value == 0
                    && CalendarScheduleTaskDragMonthView.globalEvent != null) {
                    // The drag view is made visible before it receives the event, so the dragged
                    // item can be drawn over the calendar.
                    calendarFragment?.getScheduleTaskDragMonthView()?.let { it.isVisible = true }
                    calendarFragment?.getScheduleTaskDragMonthView()?.onTouchEvent(e)
                    return onInterceptTouchEvent
                }

                // Type 1 uses the week drag view in the same way that type 0 uses the month one.
                // Any other type receives no forwarding.
                if(calendarFragment?.viewModel?.type?.value == 1
                    && CalendarScheduleTaskDragWeekView.globalEvent != null) {
                    calendarFragment?.getScheduleTaskDragWeekView()?.let { it.isVisible = true }
                    calendarFragment?.getScheduleTaskDragWeekView()?.onTouchEvent(e)
                    return onInterceptTouchEvent
                }

                return onInterceptTouchEvent
            }
        })
    }

    /**
     * Vibrates for 100 ms. Any exception, including a failed cast when the service is unavailable,
     * is swallowed, so the call never interrupts a drag.
     */
    internal fun playVibrator() {
        try {
            val systemService = context.getSystemService(Context.VIBRATOR_SERVICE)
            val vibrator = systemService as Vibrator
            vibrator.vibrate(100L)
        } catch (ignored: Exception) {
        }
    }

    /**
     * The completed row appears only while the finished-event list is non-empty. Falls back to
     * MainActivity.mainActivity when the context is not an AppCompatActivity, and the cast throws
     * if that is unavailable too.
     */
    private fun initObserver() {
        val activity = context as? AppCompatActivity ?: MainActivity.mainActivity as AppCompatActivity
        GlobalEventViewModel.getInstance().eventAllFinishListData.observe(activity) {
            rlCompletedEvent.isVisible = !it.isNullOrEmpty()
        }
    }


    /**
     * Returns false only when the hide-completed setting is on and finishWork is 1. For example,
     * with the setting on, an event with finishWork 0 is counted and one with finishWork 1 is
     * dropped. With the setting off, every event is counted.
     */
    internal fun checkShowCompleted(event: Event): Boolean {
        val isHideCompleted = SharedUtil.getInstance().getBoolean("HIDECOMPLETEDEVENTATVIEW")
        if (!isHideCompleted) return true
        return (event.finishWork != 1)
    }

    /**
     * Reapplies theme colors to the icons, labels and highlights, chooses between list and task
     * mode, and marks the selected top-level row.
     */
    private fun initTheme() {
        addCat.setTextColor(themeColor)
        ivAddCat.setColorFilter(themeColor)
        tvManger.setTextColor(themeColor)
        ivManger.setImageDrawable(R.drawable.icon_calendar_viewlist_manage_cat.toDrawable(themeColor))
        ivAll.setImageDrawable(R.drawable.drawer_calendar_all.toDrawable(themeColor))

        // Pure color themes use a rounded drawable background. Image themes load the asset bitmap
        // with 12dp rounding, and if that bitmap is null the previous background and image stay in
        // place.
        if (ThemeManager.isPureColorTheme()) {
            ivMainBg.background = R.drawable.cor_12_rt_rb.toDrawable()
            ivMainBg.setImageDrawable(null)
        } else {
            val bitmap = AssertUtils.getAssetsBitmap(
                MyApp.myApplication,
                ThemeManager.getMainBgPathByTheme(MmkvUtils.featureImgTheme)
            )
            bitmap?.let {
                ivMainBg.background = null
                ivMainBg.setImageDrawable(
                    BitmapDrawable(BitmapFillet.fillet(it, DensityUtil.dip2px(12f), 10))
                )
            }
        }
        tvSwitchScheduleTask.setTextColor(themeColor)
        tvSwitchViewList.setTextColor(themeColor)
        ivSwitchScheduleTask.setColorFilter(themeColor)
        ivSwitchViewList.setColorFilter(themeColor)
        tvScheduleTaskFilterList.setTextColor(themeColor)
        ivScheduleTaskFilterList.setColorFilter(themeColor)
        llSwitchViewList.background = createSwitchContainerBg()
        llSwitchScheduleTask.background = createSwitchContainerBg()
        // Each highlight uses the theme color at 0.1 alpha, the same tint as the switch
        // backgrounds.
        viewItemAllSelect.setBackgroundColor(ColorUtils.setAlphaComponent(ThemeManager.currentThemeColor.toInt(), 0.1f))
        viewItemBoxSelect.setBackgroundColor(ColorUtils.setAlphaComponent(ThemeManager.currentThemeColor.toInt(), 0.1f))
        viewItemCompletedSelect.setBackgroundColor(ColorUtils.setAlphaComponent(ThemeManager.currentThemeColor.toInt(), 0.1f))
        checkCalendarSelectType()

        // Completed mode wins over the category. Otherwise "" highlights All and "0" highlights
        // Box, and any other ID leaves all three rows unhighlighted.
        if (Store.currentCalendarCompleted) {
            viewItemAllSelect.isVisible = false
            viewItemBoxSelect.isVisible = false
            viewItemCompletedSelect.isVisible = true
        } else {
            viewItemAllSelect.isVisible = Store.currentCalendarCat == ""
            viewItemBoxSelect.isVisible = Store.currentCalendarCat == "0"
            viewItemCompletedSelect.isVisible = false
        }
        rlScheduleTaskBottomContainer.background = createScheduleTaskBottomContainerBg()
    }

    /**
     * Paints the task area white on pure color themes and translucent white otherwise.
     */
    private fun createScheduleTaskBottomContainerBg(): Drawable {
        val drawable = GradientDrawable()
        if (ThemeManager.isPureColorTheme()) {
            drawable.setColor(Color.WHITE)
        } else {
            drawable.setColor(ColorUtils.setAlphaComponent(Color.WHITE, 0.1f))
        }
        val cornerSize = DensityUtil.dip2px(12f).toFloat()

        // GradientDrawable reads these as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. With 12dp this gives three rounded corners and a square bottom-left.
        drawable.cornerRadii = floatArrayOf(
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize,
            0f,
            0f
        )
        return drawable
    }

    /**
     * Picks the initial mode. With no calendar fragment the list mode is shown and the switch to
     * tasks is hidden. If the fragment has no viewModel, the visibility is left unchanged.
     * Calendar type 0 or 1 shows task mode, and any other type shows list mode.
     */
    private fun checkCalendarSelectType(){
        if (MainActivity.mainActivity == null || MainActivity.mainActivity?.getCalendarFragment() == null){
            rlScheduleTaskHeader.visibility = GONE
            rlScheduleTaskContent.visibility = GONE
            rlViewListHeader.visibility = VISIBLE
            viewListContentContainer.visibility = VISIBLE
            llSwitchScheduleTask.visibility = GONE
            return
        }
        val viewModel = MainActivity.mainActivity?.getCalendarFragment()?.viewModel?: return
        if (viewModel.type.value == 0 || viewModel.type.value == 1) {
            rlScheduleTaskHeader.visibility = VISIBLE
            rlScheduleTaskContent.visibility = VISIBLE
            rlViewListHeader.visibility = GONE
            viewListContentContainer.visibility = GONE
            llSwitchScheduleTask.visibility = VISIBLE
        } else {
            rlScheduleTaskHeader.visibility = GONE
            rlScheduleTaskContent.visibility = GONE
            rlViewListHeader.visibility = VISIBLE
            viewListContentContainer.visibility = VISIBLE
            llSwitchScheduleTask.visibility = GONE
        }
    }

    /**
     * Builds a new drawable on each call, so the two switch buttons never share one instance. It
     * uses the theme color at 0.1 alpha with 10dp corners.
     */
    private fun createSwitchContainerBg(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(ColorUtils.setAlphaComponent(ThemeManager.currentThemeColor.toInt(), 0.1f))
        drawable.cornerRadius = DensityUtil.dip2px(10f).toFloat()
        return drawable
    }

    /**
     * Stores the new range first, because initNumber reads type and time. The task list then
     * reloads scrolled to the top, and initTheme re-runs checkCalendarSelectType, so the mode may
     * change with the calendar type.
     */
    fun refresh(type: Int, time: Date?) {
        this.type = type
        this.time = time
        initNumber()
        updateScheduleTaskEvents(true)
        initTheme()
    }

    private fun initView(view: View) {
        all = view.findViewById(R.id.drawerCalendar_all)
        allNumber = view.findViewById(R.id.drawerCalendar_tvAllNumber)
        box = view.findViewById(R.id.drawerCalendar_box)
        boxNumber = view.findViewById(R.id.drawerCalendar_tvBoxNumber)
        recycle = view.findViewById(R.id.drawerCalendar_rv)
        empty = view.findViewById(R.id.drawerCalendar_empty)
        addCat = view.findViewById(R.id.drawerCalendar_add)
        manager = view.findViewById(R.id.drawerCalendar_manger)
        tvManger = view.findViewById(R.id.drawerCalendar_tvManger)
        ivManger = view.findViewById(R.id.drawerCalendar_ivManger)
        ivAll = view.findViewById(R.id.drawerCalendar_ivAll)
        ivMainBg = view.findViewById(R.id.iv_main_bg)
        rlCompletedEvent = view.findViewById(R.id.rl_completed_event)
        rlViewListHeader = view.findViewById(R.id.rl_view_list_header)
        llSwitchScheduleTask = view.findViewById(R.id.ll_switch_schedule_tasks)
        ivSwitchScheduleTask = view.findViewById(R.id.iv_switch_schedule_tasks)
        tvSwitchScheduleTask = view.findViewById(R.id.tv_switch_schedule_tasks)
        rlScheduleTaskHeader = view.findViewById(R.id.rl_schedule_task_header)
        ivScheduleTaskFilter = view.findViewById(R.id.iv_schedule_task_filter_condition)
        llSwitchViewList = view.findViewById(R.id.ll_switch_view_list)
        ivSwitchViewList = view.findViewById(R.id.iv_switch_view_list)
        tvSwitchViewList = view.findViewById(R.id.tv_switch_view_list)
        rlScheduleTaskContent = view.findViewById(R.id.rl_schedule_task_content)
        rlScheduleTaskSelectList = view.findViewById(R.id.rl_schedule_task_select_list)
        tvScheduleTaskSelectList = view.findViewById(R.id.tv_schedule_task_select_list)
        rvScheduleTaskList = view.findViewById(R.id.rv_schedule_task)
        viewListContentContainer = view.findViewById(R.id.view_list_content_container)
        llScheduleTaskEmpty = view.findViewById(R.id.ll_schedule_task_empty)
        llScheduleTaskFilterList = view.findViewById(R.id.ll_schedule_task_filter_list)
        ivScheduleTaskFilterList = view.findViewById(R.id.iv_schedule_task_filter_list)
        tvScheduleTaskFilterList = view.findViewById(R.id.tv_schedule_task_filter_list)
        llAddCat = view.findViewById(R.id.ll_add_cat)
        ivAddCat = view.findViewById(R.id.iv_viewlist_add_cat)
        viewItemAllSelect = view.findViewById(R.id.view_item_all_select)
        viewItemBoxSelect = view.findViewById(R.id.view_item_box_select)
        viewItemCompletedSelect = view.findViewById(R.id.view_item_completed_select)
        rlScheduleTaskBottomContainer = view.findViewById(R.id.rl_schedule_task_bottom_container)
        // The classification list gets only its layout manager here. Its adapter is assigned later
        // by initNumber or initCat.
        recycle.layoutManager = LinearLayoutManager(context)
    }

    @SuppressLint("SetTextI18n")
    private fun initNumber(){
        MainScope().launch {
            val all = withContext(Dispatchers.IO){
                DBOpenHelper.getInstance().getCalendarEvents(type, time).filter { checkShowCompleted(it) }
            }
            // For example, events with classifyID "0", "0" and another ID give a total of 3, a box
            // count of 2 and a map of {"0": 2, other: 1}.
            this@CalendarDrawerLayout.allNumber.text = all.size.toString()
            val map = mutableMapOf<String, Int>()
            boxNumber.text = withContext(Dispatchers.IO){
                // Count the events of each classification
                all.forEach { map[it.classifyID] = (map[it.classifyID] ?: 0) + 1 }
                (map["0"] ?: 0).toString()
            }

            // The classification list comes from getClassifications with false, the same call that
            // initCat makes.
            val cats = withContext(Dispatchers.IO){
                DBOpenHelper.getInstance().getClassifications(false)
            }
            empty.isVisible = cats.isEmpty()
            recycle.isVisible = cats.isNotEmpty()
            // The adapter receives the mutable map filled above, so it sees every count, together
            // with mHandler for selection messages and the current category to mark.
            recycle.adapter = withContext(Dispatchers.IO){
                ClassificationAdapter(cats, map, mHandler, Store.currentCalendarCat)
            }
        }

        MainScope().launch {
            withContext(Dispatchers.IO){
                GlobalEventViewModel.getInstance().updateAllData()
            }
        }
    }

    /**
     * Called from a background task, so the label update is posted to the UI thread, and the
     * setting is read there. "" shows all tasks and "0" shows the box. An ID shows the name of the
     * matching classification, all tasks when the list is null or empty, and leaves the text
     * unchanged when nothing matches.
     */
    private fun backFillSelectList(classifications: List<Classification>?) {
        llScheduleTaskEmpty.post {
            val select = MmkvUtils.scheduleTaskShowSelectList
            when {
                select == "" -> tvScheduleTaskSelectList.text = getString(R.string.msg_schedule_task_item_all_task)
                select == "0" ->tvScheduleTaskSelectList.text = getString(R.string.box)
                else -> {
                    if (classifications == null || classifications.isEmpty()) {
                        tvScheduleTaskSelectList.text = getString(R.string.msg_schedule_task_item_all_task)
                        return@post
                    }
                    classifications.firstOrNull { it.id == select }
                        ?.let { tvScheduleTaskSelectList.text = it.name }
                }
            }
        }
    }

    /**
     * Looked up on every access, so it follows the fragment currently held by MainActivity and is
     * null when there is no main activity.
     */
    internal val calendarFragment : CalendarFragment2?
        get() {
            if (MainActivity.mainActivity == null) return null
            return MainActivity.mainActivity?.getCalendarFragment()
        }

    /**
     * On IO this keeps the type-0 classifications whose ID is "0" or longer than eight characters,
     * clears a stale selection, posts the label and loads the tasks for the stored date type and
     * list. The result then replaces the adapter data.
     */
    internal fun updateScheduleTaskEvents(isInit:Boolean = false) {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<Event>>(){
            override fun doInBackground(): List<Event> {
                val classifications = DBOpenHelper.getInstance().getClassifications(true).filter {
                     // IDs made by addCat are seconds since 1970, which have ten digits, so
                     // user-created classifications pass this test.
                     it.type == 0 && (it.id == "0" || it.id.length > 8)
                }
                updateSelectListIfNeed(classifications)
                backFillSelectList(classifications)

                return ScheduleTaskDataManager.getScheduleTaskEvents(
                    MmkvUtils.scheduleTaskShowDateType,
                    MmkvUtils.scheduleTaskShowSelectList
                )
            }

            override fun onSuccess(result: List<Event>?) {
                // A null or empty result clears the adapter and shows the empty view in place of
                // the list.
                if (result.isNullOrEmpty()) {
                    mScheduleTaskAdapter.clearData()
                    mScheduleTaskAdapter.notifyDataSetChanged()
                    llScheduleTaskEmpty.isVisible = true
                    rvScheduleTaskList.isVisible = false
                    return
                }

                mScheduleTaskAdapter.setData(result)
                mScheduleTaskAdapter.notifyDataSetChanged()
                llScheduleTaskEmpty.isVisible = false
                rvScheduleTaskList.isVisible = true
                // Only the initial load and refresh scroll to the top, so a filter change keeps
                // the current scroll position.
                if (isInit) rvScheduleTaskList.scrollToPosition(0)
            }
        })
    }

    /**
     * Does nothing while viewModel is null. Otherwise the calendar observes this flag to reload
     * with the new Store selection.
     */
    private fun refreshData() {
        viewModel?.refreshCalendar?.value = true
    }


    /**
     * The All, Box and Completed rows follow one pattern: close the drawer, set the Store
     * selection and request a refresh. Only All and Box are reported through UMEvents.
     */
    private fun initClick(){

        all.clickNopeShake{
            drawerLayout.closeDrawer(GravityCompat.START)

            Store.currentCalendarCat = ""
            Store.currentCalendarCompleted = false
            refreshData()

            UMEvents.operationalBehavior(10, 1)
        }

        box.clickNopeShake {
            drawerLayout.closeDrawer(GravityCompat.START)

            Store.currentCalendarCat = "0"
            Store.currentCalendarCompleted = false
            refreshData()

            UMEvents.operationalBehavior(10, 2)
        }

        llAddCat.clickNopeShake {
            // addCat runs only through vipCat's callback.
            vipCat(context) { addCat() }
        }

        // Cancelling the manage dialog reloads the classifications through initCat, which passes
        // an empty count map in place of the counts initNumber computes.
        manager.clickNopeShake {
            val dialog = TagManageDialog(context, R.style.BottomSheetDialog, mHandler, false)
            dialog.setOnCancelListener {
                initCat()
            }
            dialog.show()
        }

        // Completed mode resets the category to "", so leaving it through All needs no other
        // cleanup.
        rlCompletedEvent.clickNopeShake {
            drawerLayout.closeDrawer(GravityCompat.START)

            Store.currentCalendarCat = ""
            Store.currentCalendarCompleted = true
            refreshData()
        }

        llSwitchScheduleTask.setOnClickListener {
            // 显示待办事项视图
            rlScheduleTaskHeader.visibility = VISIBLE
            rlScheduleTaskContent.visibility = VISIBLE
            rlViewListHeader.visibility = GONE
            viewListContentContainer.visibility = GONE
        }

        llSwitchViewList.setOnClickListener {
            // 显示清单视图
            rlScheduleTaskHeader.visibility = GONE
            rlScheduleTaskContent.visibility = GONE
            rlViewListHeader.visibility = VISIBLE
            viewListContentContainer.visibility = VISIBLE
        }

        // 待办事项筛选
        ivScheduleTaskFilter.setOnClickListener {v ->
            val data = ArrayList<ScheduleMoreData>()
            // The row order matters to the callback below: 0 toggles no-date tasks, 1 toggles
            // expired tasks, and rows 2 to 5 are date types 0 to 3.
            data.add(
                ScheduleMoreData(
                    getString(R.string.msg_schedule_task_item_nodate_task),
                    R.drawable.finish_event_ic,
                    MmkvUtils.scheduleTaskShowNoDateTask
                )
            )
            data.add(
                ScheduleMoreData(
                    getString(R.string.msg_schedule_task_item_expired_task),
                    R.drawable.date_ic,
                    MmkvUtils.scheduleTaskShowExpiredTask
                )
            )
            data.add(ScheduleMoreData(getString(R.string.msg_schedule_task_fiter_container_all_date), R.drawable.date_ic, MmkvUtils.scheduleTaskShowDateType == 0))
            data.add(ScheduleMoreData(getString(R.string.msg_schedule_task_item_nearly_a_week), R.drawable.date_ic, MmkvUtils.scheduleTaskShowDateType == 1))
            data.add(ScheduleMoreData(getString(R.string.msg_schedule_task_item_nearly_three_weeks), R.drawable.date_ic, MmkvUtils.scheduleTaskShowDateType == 2))
            data.add(ScheduleMoreData(getString(R.string.msg_schedule_task_item_nearly_a_month), R.drawable.date_ic, MmkvUtils.scheduleTaskShowDateType == 3))

            // For example, position 4 stores date type 2 (the three-week row), and position 1
            // flips the expired-task flag. Each choice reloads the tasks without scrolling.
            DialogHelper.calendarScheduleTaskFilterConditionDialog(context, v, data) { position: Int ->
                when (position) {
                    0 -> MmkvUtils.scheduleTaskShowNoDateTask = !MmkvUtils.scheduleTaskShowNoDateTask
                    1 -> MmkvUtils.scheduleTaskShowExpiredTask = !MmkvUtils.scheduleTaskShowExpiredTask
                    else -> MmkvUtils.scheduleTaskShowDateType = position - 2
                }
                updateScheduleTaskEvents()
            }
        }

        // Builds All and Box rows whose check marks come from the stored selection, then adds the
        // user classifications on IO. The ID length test excludes the box because its ID "0" has
        // one character.
        llScheduleTaskFilterList.setOnClickListener {v ->
            val data = ArrayList<ScheduleTaskMoreListBean>()
            data.add(ScheduleTaskMoreListBean(getString(R.string.msg_schedule_task_item_all_task),
                R.drawable.drawer_calendar_all.toDrawable(), MmkvUtils.scheduleTaskShowSelectList.isEmpty()))
            data.add(ScheduleTaskMoreListBean(getString(R.string.box),
                R.drawable.collectbox_ic.toDrawable(), MmkvUtils.scheduleTaskShowSelectList == "0"))

            ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<Classification>>() {
                override fun doInBackground(): List<Classification> {
                    return DBOpenHelper.getInstance().getClassifications(true).filter {
                        it.type == 0 && it.id.length > 8
                    }
                }

                override fun onSuccess(result: List<Classification>?) {
                    result?.forEach {
                        data.add(ScheduleTaskMoreListBean(it.name,
                            R.drawable.collectbox_ic.toDrawable(), MmkvUtils.scheduleTaskShowSelectList == it.id))
                    }
                    // The action receives the same classification list that supplied the rows
                    // after All and Box.
                    DialogHelper.calendarScheduleTaskSelectListDialog(context, v, data, ScheduleTaskSelectListAction(this@CalendarDrawerLayout, result))
                }
            })
        }
    }

    /**
     * "" and "0" are always valid. Any other ID is cleared to "" (all tasks) when it no longer
     * appears among the filtered classifications, for example after that classification has been
     * deleted.
     */
    private fun updateSelectListIfNeed(classifications: List<Classification>) {
        val select = MmkvUtils.scheduleTaskShowSelectList
        if (select.isEmpty() || select == "0") return
        if (classifications.firstOrNull { it.id == select } != null) return
        MmkvUtils.scheduleTaskShowSelectList = ""
    }

    /**
     * Opens the add-classification sheet. The default swatch is the first color from index 1
     * onward that does not occur in the stored used-color string. For example, with colors [c0,
     * c1, c2] and a record of "c1,", index 2 is chosen. If every color occurs, the default stays
     * 0.
     */
    internal fun addCat(){
        customColor = "#FFFFFF"
        val tagColorsStringArray = StringUtils.getStringArray(R.array.tag_colors)
        val alreadySelectCatColor = MmkvUtils.alreadySelectCatColor
        var defaultSelectIndex = 0
        for (i in 1 until tagColorsStringArray.size) {
            val color = tagColorsStringArray[i]
            if (!alreadySelectCatColor.contains(color)) {
                defaultSelectIndex = i
                break
            }
        }
        // The adapter receives mHandler, the same handler whose message 86 updates selectColor.
        val adapter = TagColorPickAdapter(tagColorsStringArray, context, mHandler, defaultSelectIndex)

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_addtag, null, false)
        val editText = dialogView.findViewById<EditText>(R.id.editText)
        editText.hint = context.getString(R.string.edit_classification)
        customColorWheel = dialogView.findViewById(R.id.custom_color_wheel)
        customColorView = dialogView.findViewById(R.id.custom_color)
        // Both the wheel and the swatch start white, so no custom color looks selected.
        customColor(Color.WHITE, Color.WHITE, customColorWheel, customColorView)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        // Tapping the custom swatch selects customColor and passes -1 to the preset adapter, so no
        // preset stays selected.
        customColorView?.setOnClickListener {
            customColor(Color.parseColor(customColor), Color.parseColor(customColor), customColorWheel, customColorView)
            selectColor = customColor
            (recyclerView.adapter as TagColorPickAdapter).setSelect(-1)
        }
        val pickColor = dialogView.findViewById<ImageView>(R.id.pick_color)
        pickColor.setOnClickListener {
            // The picker starts from the current selection, or from 0 when nothing is selected
            // yet.
            ColorPickerDialog.showDialog(
                context,
                if (selectColor.isNotEmpty()) selectColor.toColor().toLong() else 0L
            ) { color: Long ->
                customColor = String.format("#%06X", color.toInt() and 0xFFFFFF)
                customColor(Color.parseColor(customColor), Color.parseColor(customColor), customColorWheel, customColorView)
                selectColor = customColor
                (recyclerView.adapter as TagColorPickAdapter).setSelect(-1)
            }
        }

        recyclerView.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)

        selectColor = tagColorsStringArray[0]
        recyclerView.adapter = adapter

        val tagAddDialog = BottomSheetDialog(context, R.style.BottomSheetEdit)

        dialogView.findViewById<View>(R.id.cance_tag_tx).setOnClickListener {
            tagAddDialog.dismiss()
        }

        dialogView.findViewById<TextView>(R.id.save_tag_tx).apply {
            setTextColor(themeColor)
            setOnClickListener {
                saveCat(editText, tagAddDialog, it)
            }
        }

        tagAddDialog.setContentView(dialogView)
        // Opening expanded and skipping the collapsed state shows the whole form at once.
        tagAddDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        tagAddDialog.behavior.skipCollapsed = true
        tagAddDialog.window?.attributes?.windowAnimations = R.style.BottomSheetDialogAnimation

        tagAddDialog.show()
        // Focus is requested after show so that the name field is the active input.
        editText.requestFocus()
    }

    /**
     * The color is appended with a trailing comma to the used-color record only when addCat
     * accepts the name. An empty name leaves the sheet open.
     */
    private fun saveCat(editText: EditText, tagAddDialog: BottomSheetDialog, view:View){
        if(addCat(editText.text.toString())) {
            MmkvUtils.alreadySelectCatColor = "${MmkvUtils.alreadySelectCatColor}${selectColor},"
            tagAddDialog.dismiss()
        }
    }

    /**
     * A non-empty name is stored as a type-0 classification whose ID is the current time in
     * seconds. It is inserted at the top of the existing adapter's list and the list is made
     * visible. An empty name shows a toast and returns false.
     */
    private fun addCat(catName: String): Boolean {
        return if (catName.isNotEmpty()) {
            val ID = (System.currentTimeMillis() / 1000).toString() + ""
            val mCurrentAddCat = Classification(catName, selectColor, ID, 0)
            DBOpenHelper.getInstance(context).addClassifications(mCurrentAddCat)
            recycle.isVisible = true
            empty.isVisible = false
            (recycle.adapter as? ClassificationAdapter)?.classifications?.add(0, mCurrentAddCat)

            UMEvents.addClassifyOperation(1)
            UMEvents.listsAndLabels(1, mCurrentAddCat.name)

            recycle.adapter?.notifyDataSetChanged()
            true
        } else {
            Toast.makeText(context, R.string.hint_input_tag_name, Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Reloads the classification list after the manage dialog closes, with the same empty and
     * visible handling as initNumber.
     */
    private fun initCat(){
        MainScope().launch {
            val cats = withContext(Dispatchers.IO){
                DBOpenHelper.getInstance().getClassifications(false)
            }
            empty.isVisible = cats.isEmpty()
            recycle.isVisible = cats.isNotEmpty()

            SharedUtil.getInstance().getBoolean("HIDECOMPLETEDEVENTATVIEW")
            recycle.adapter = withContext(Dispatchers.IO){
                ClassificationAdapter(cats, mutableMapOf<String, Int>(), mHandler, Store.currentCalendarCat)
            }
        }
    }

    /**
     * When the wheel's drawable is a GradientDrawable, it gets a 2dp stroke in colorWheel, and the
     * swatch drawable is tinted with color. A matching stroke and fill, as after a custom pick,
     * mark the custom color as selected. A white stroke marks it as unselected.
     */
    private fun customColor(colorWheel: Int, color: Int, wheelView: ImageView?, colorView: ImageView?){
        var mDrawable = wheelView?.drawable
        mDrawable = mDrawable as? GradientDrawable
        mDrawable?.setStroke(2f.dp2px, colorWheel)
        wheelView?.setImageDrawable(mDrawable)

        mDrawable = colorView?.drawable
        mDrawable?.setTint(color)
        colorView?.setImageDrawable(mDrawable)
    }


}
