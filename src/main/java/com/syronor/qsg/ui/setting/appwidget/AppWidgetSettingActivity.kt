/*
 * Builds the settings screen for one home-screen widget kind in code, appending rows to a single
 * content layout. onCreate reads the kind's action string. initContent then adds that kind's
 * switches and choice rows, and initStyle or initSkin adds the look controls below them. Each
 * control writes its value straight to MmkvUtils or the database and calls updateWidget, which
 * broadcasts the kind's update action to its provider and sets RESULT_OK. The kind getter is
 * worked out from action on each read, so action must be set before any row is built.
 */
package com.syronor.qsg.ui.setting.appwidget

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppWidgetBgAdapter
import com.syronor.qsg.appwidget.provider.CalenderBigWeekProvider
import com.syronor.qsg.appwidget.provider.CalenderDayProvider
import com.syronor.qsg.appwidget.provider.CheckInWeekProvider
import com.syronor.qsg.appwidget.provider.EventCalendarMouthProvider
import com.syronor.qsg.appwidget.provider.EventCalendarWeekProvider
import com.syronor.qsg.appwidget.provider.EventFinishGridProvider
import com.syronor.qsg.appwidget.provider.EventFinishListProvider2
import com.syronor.qsg.appwidget.provider.EventListProvider
import com.syronor.qsg.appwidget.provider.EventQuadrantProvider
import com.syronor.qsg.appwidget.provider.EventTwoDaysListProvider
import com.syronor.qsg.appwidget.provider.QuickAddProvider
import com.syronor.qsg.appwidget.provider.QuickCheckInMidProvider
import com.syronor.qsg.appwidget.provider.QuickCheckInMiniProvider
import com.syronor.qsg.appwidget.provider.QuickFourProvider
import com.syronor.qsg.appwidget.provider.TomatoFocusMiniProvider
import com.syronor.qsg.bean.AppWidgetStyle
import com.syronor.qsg.bean.BaseBottomData
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.tomato.TomatoAppWidgetSkinManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.toColor
import com.syronor.qsg.vip.vipTomatoAppWidget

/**
 * Settings of one widget kind. The kind comes as the extra "action" (gallery and widgets) or as the
 * intent action (AppWidgetActivity). Every change is stored at once and the kind's provider is told
 * to redraw; the caller's result listener then redraws its preview.
 */
class AppWidgetSettingActivity : BaseActivity() {
    /**
     * This stays "" if neither the extra nor the intent action is present. In that case kind is
     * null and the screen shows only its back button.
     */
    private var action = ""
    /**
     * This is assigned in onCreate before initContent, initStyle or initSkin run; every add helper
     * appends to it.
     */
    private lateinit var content: LinearLayout

    /** provider class, its update action and its AppWidgetStyle type, per setting action */
    private class Kind(val provider: Class<*>, val update: String, val styleType: String)

    /**
     * A new Kind is built on each read from the current action. For example,
     * "appwidget.quadrant.setting" gives EventQuadrantProvider, which is sent
     * "appwidget.quadrant.update" and uses style type "APPWIDGETQUADRANT". Any other string gives
     * null.
     */
    private val kind: Kind?
        get() = when (action) {
            "appwidget.list.setting" -> Kind(EventListProvider::class.java, "appwidget.list.update", "APPWIDGETLIST")
            "appwidget.finish.list.setting2" -> Kind(EventFinishListProvider2::class.java, "appwidget.finish.list.update2", "APPWIDGETFINISHLIST2")
            "appwidget.quick.add.setting" -> Kind(QuickAddProvider::class.java, "appwidget.quick.add", "APPWIDGET_QUICK_ADD")
            "appwidget.two.days.setting" -> Kind(EventTwoDaysListProvider::class.java, "appwidget.two.days.update", "APPWIDGETTWODAYS")
            "appwidget.finish.grid.setting" -> Kind(EventFinishGridProvider::class.java, "appwidget.finish.grid.update", "APPWIDGETFINISHGRID")
            "appwidget.calendar.week.setting" -> Kind(EventCalendarWeekProvider::class.java, "appwidget.calendar.week.update", "APPWIDGETCALENDARWEEK")
            "appwidget.calendar.week.2.setting" -> Kind(CalenderBigWeekProvider::class.java, "appwidget.calender.big.week", "APPWIDGET_CALENDAR_WEEK2")
            "appwidget.calendar.mouth.setting" -> Kind(EventCalendarMouthProvider::class.java, "appwidget.calendar.mouth.update", "APPWIDGETCALENDARMOUTH")
            "appwidget.calendar.day.image.setting" -> Kind(CalenderDayProvider::class.java, "appwidget.calender.day", "APPWIDGET_CALENDAR_DAY")
            "appwidget.quadrant.setting" -> Kind(EventQuadrantProvider::class.java, "appwidget.quadrant.update", "APPWIDGETQUADRANT")
            "appwidget.checkin.week" -> Kind(CheckInWeekProvider::class.java, "appwidget.checkin.week", "APPWIDGET_CHECKIN_WEEK")
            "appwidget.quick.four" -> Kind(QuickFourProvider::class.java, "appwidget.quick.four", "APPWIDGET_QUICK_FOUR")
            "appwidget.tomatofocus.mini" -> Kind(TomatoFocusMiniProvider::class.java, "appwidget.tomatofocus.mini", "APPWIDGET_TOMATO_FOCUS_MINI")
            "appwidget.quickcheckin.mini" -> Kind(QuickCheckInMiniProvider::class.java, "appwidget.quickcheckin.mini", "APPWIDGET_QUICK_CHECKIN_MINI")
            "appwidget.quickcheckin.mid" -> Kind(QuickCheckInMidProvider::class.java, "appwidget.quickcheckin.mid", "APPWIDGET_QUICK_CHECKIN_MID")
            else -> null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_widget_setting)
        // The "action" extra wins over the intent action, so a caller that sets both gets the
        // extra.
        action = intent.getStringExtra("action") ?: intent.action ?: ""
        content = findViewById(R.id.activityAppWidgetSetting_content)
        // The back button is wired before the kind check, so even an unknown kind can be left.
        findViewById<View>(R.id.activityAppWidgetSetting_ivBack).setOnClickListener { finish() }
        // For an unknown action the method returns here, leaving the content layout empty.
        val kind = kind ?: return
        initContent()
        // The tomato mini widget gets the skin list instead of the colour, picture and opacity
        // controls.
        if (kind.styleType == "APPWIDGET_TOMATO_FOCUS_MINI") {
            initSkin()
        } else {
            initStyle(kind.styleType)
        }
    }

    /**
     * Tells the provider of this kind to redraw all its widgets.
     */
    private fun updateWidget() {
        val kind = kind ?: return
        // An explicit intent to the provider class, so only this kind's provider receives the
        // update action.
        val intent = Intent(this, kind.provider)
        intent.action = kind.update
        sendBroadcast(intent)
        // The result becomes RESULT_OK only after a change. If the user leaves without changing
        // anything, the activity keeps its default RESULT_CANCELED.
        setResult(RESULT_OK)
    }

    /**
     * Kinds without a branch here (big week calendar, month calendar, tomato mini) get no content
     * rows, only the style or skin section.
     */
    private fun initContent() {
        when (action) {
            "appwidget.list.setting" -> {
                // Each switch starts from the stored flag and writes the new value back on toggle.
                addSwitch(getString(R.string.show_finished_event), MmkvUtils.appWidgetEventListShowCompleted) { MmkvUtils.appWidgetEventListShowCompleted = it }
                addSwitch(getString(R.string.appwidget_setting_show_overdue), MmkvUtils.appWidgetEventListShowAll) { MmkvUtils.appWidgetEventListShowAll = it }
            }
            "appwidget.finish.list.setting2" -> {
                // The finish list chooses only among today and the categories, with no quadrant
                // entry and no tags.
                addCatChoice(MmkvUtils.appWidgetFinishListCatSetting, false) { MmkvUtils.appWidgetFinishListCatSetting = it }
                addSwitch(getString(R.string.show_finished_event), MmkvUtils.appWidgetFinishListShowFinishSetting) { MmkvUtils.appWidgetFinishListShowFinishSetting = it }
                addSwitch(getString(R.string.appwidget_setting_show_overdue), MmkvUtils.appWidgetFinishListShowAllSetting) { MmkvUtils.appWidgetFinishListShowAllSetting = it }
            }
            "appwidget.quick.add.setting" -> {
                // With quickAdd true, the stored ids carry the "0" or "1" prefix.
                addCatChoice(MmkvUtils.appwidgetQuickAddSelectCat, true) { MmkvUtils.appwidgetQuickAddSelectCat = it }
            }
            "appwidget.two.days.setting" -> {
                addSwitch(getString(R.string.show_finished_event), MmkvUtils.appWidgetTwoDaysListShowCompleted) { MmkvUtils.appWidgetTwoDaysListShowCompleted = it }
                addSwitch(getString(R.string.appwidget_setting_show_overdue), MmkvUtils.appWidgetTwoDaysListShowAll) { MmkvUtils.appWidgetTwoDaysListShowAll = it }
            }
            "appwidget.finish.grid.setting" -> {
                addSwitch(getString(R.string.show_finished_event), MmkvUtils.appWidgetFinishGridShowCompleted) { MmkvUtils.appWidgetFinishGridShowCompleted = it }
                addSwitch(getString(R.string.appwidget_setting_show_overdue), MmkvUtils.appWidgetFinishGridShowAll) { MmkvUtils.appWidgetFinishGridShowAll = it }
            }
            "appwidget.calendar.week.setting" -> {
                addSwitch(getString(R.string.show_finished_event), MmkvUtils.appWidgetCalendarWeekShowCompleted) { MmkvUtils.appWidgetCalendarWeekShowCompleted = it }
            }
            "appwidget.calendar.day.image.setting" -> {
                addSwitch(getString(R.string.show_finished_event), MmkvUtils.appwidgetCalenderDayShowFinish) { MmkvUtils.appwidgetCalenderDayShowFinish = it }
            }
            "appwidget.quadrant.setting" -> {
                // 0 today, 1 three days, 2 this week, 3 this month, as EventQuadrantProvider reads it
                val ranges = listOf(R.string.today, R.string.msg_within_three_day, R.string.this_week, R.string.this_mouth).map { getString(it) }
                // A stored value outside 0..3 falls back to the "today" label. The stored number
                // itself stays unchanged until the user picks a range.
                val row = addChoice(getString(R.string.appwidget_setting_range), ranges.getOrElse(MmkvUtils.appwidgetFourRange) { ranges[0] })
                row.setOnClickListener {
                    // The dialog marks the stored range. The picked position is stored as is,
                    // because list index and range code are the same number.
                    DialogHelper.baseBottomDialog(this, getString(R.string.appwidget_setting_range),
                        ranges.mapIndexed { i, s -> BaseBottomData(s, null, null, i == MmkvUtils.appwidgetFourRange) }) { pos, _ ->
                        MmkvUtils.appwidgetFourRange = pos
                        // The row is not rebuilt, so its label is updated by hand.
                        row.text = ranges[pos]
                        updateWidget()
                    }
                }
            }
            "appwidget.quick.four" -> {
                // Four separate slots, each with its own key. With quickFour set, each slot also
                // offers the quadrant entry, tags and "none".
                addCatChoice(MmkvUtils.appWidgetQuickCatId1, false, true) { MmkvUtils.appWidgetQuickCatId1 = it }
                addCatChoice(MmkvUtils.appWidgetQuickCatId2, false, true) { MmkvUtils.appWidgetQuickCatId2 = it }
                addCatChoice(MmkvUtils.appWidgetQuickCatId3, false, true) { MmkvUtils.appWidgetQuickCatId3 = it }
                addCatChoice(MmkvUtils.appWidgetQuickCatId4, false, true) { MmkvUtils.appWidgetQuickCatId4 = it }
            }
            "appwidget.checkin.week", "appwidget.quickcheckin.mini", "appwidget.quickcheckin.mid" -> {
                // Loaded once when the screen opens. The dialogs receive this same list, and
                // text() reads it again after each dialog closes.
                val data = CheckInStatisticsHelper.getAllCheckInEvents()
                // This picks the helper that turns the list into this kind's summary label.
                val text = {
                    when (action) {
                        "appwidget.checkin.week" -> CheckInStatisticsHelper.getSelectWeekCheckInStrByWidget(data)
                        "appwidget.quickcheckin.mini" -> CheckInStatisticsHelper.getQuickCheckInMiniByWidget(data)
                        else -> CheckInStatisticsHelper.getQuickCheckInMidByWidget(data)
                    }
                }
                val row = addChoice(getString(R.string.appwidget_setting_habit), text())
                row.setOnClickListener {
                    // After a dialog closes, the label is recomputed and the widget is told to
                    // redraw.
                    val onDismiss = {
                        row.text = text()
                        updateWidget()
                    }
                    // The week kind uses the habit list dialog. The mini and mid kinds share the
                    // today dialog, with its flag true only for mini.
                    if (action == "appwidget.checkin.week") {
                        AppWidgetSettingHabitListDialog(data) { onDismiss() }
                            .show(supportFragmentManager, "AppWidgetSettingHabitListDialog")
                    } else {
                        // The last argument tells the shared dialog whether it is serving the mini
                        // widget.
                        AppWidgetSettingCheckInTodayDialog(data, action == "appwidget.quickcheckin.mini") { onDismiss() }
                            .show(supportFragmentManager, "AppWidgetSettingCheckInTodayDialog")
                    }
                }
            }
        }
    }

    /**
     * A category choice, stored as the providers read it: "today", "four", "0" (box), a category id,
     * or for quick add "0"+category id / "1"+tag id. On the quick-four slots a tag id is marked
     * through setAppwidgetQuickFourState, and "" leaves the slot empty.
     */
    private fun addCatChoice(current: String, quickAdd: Boolean, quickFour: Boolean = false, save: (String) -> Unit) {
        // These four lists run in parallel, indexed by dialog position. add appends to all of
        // them, so they always have the same length.
        val names = mutableListOf<String>()
        val ids = mutableListOf<String>()
        val colors = mutableListOf<Int?>()
        val isTag = mutableListOf<Boolean>()
        val add = { name: String, id: String, color: Int?, tag: Boolean ->
            names.add(name); ids.add(id); colors.add(color); isTag.add(tag)
        }
        // "today" is always the first entry.
        add(getString(R.string.todayEvent), "today", R.color.color_f0b858.toColor(), false)
        if (quickAdd || quickFour) {
            add(getString(R.string.four_quadrant), "four", R.color.color_62cc85.toColor(), false)
        }
        // Only categories of type 0 are offered. For quick add, every id except "0" gets a "0"
        // prefix: category "12" is stored as "012", while "0" stays "0".
        DBOpenHelper.getInstance(this).getAllClassifications(true).filter { it.type == 0 }.forEach {
            add(it.name, if (quickAdd && it.id != "0") "0" + it.id else it.id, it.color.toColor(), false)
        }
        if (quickAdd || quickFour) {
            // For quick add, tag "5" is stored as "15". For the quick-four slots the raw id is
            // stored, and isTag records that it is a tag.
            DBOpenHelper.getInstance(this).getTags().forEach {
                add(it.name, if (quickAdd) "1" + it.id else it.id, it.color.toColor(), true)
            }
        }
        if (quickFour) {
            // "None" is last, and its empty id leaves the slot empty.
            add(getString(R.string.msg_widget_setting_none), "", null, false)
        }
        // A stored value not in the list, such as a deleted category, gives -1. That means an
        // empty label and no entry marked in the dialog.
        val index = ids.indexOf(current)
        val row = addChoice(getString(R.string.appwidget_setting_content), names.getOrElse(index) { "" })
        // Kept here so that reopening the dialog marks the last pick without reading storage
        // again.
        var selected = index
        row.setOnClickListener {
            DialogHelper.baseBottomDialog(this, getString(R.string.msg_list_selection),
                names.mapIndexed { i, s -> BaseBottomData(s, null, colors[i], i == selected) }) { pos, _ ->
                selected = pos
                // The empty "none" id skips the quick-four state write. Any other pick records
                // whether the id is a tag (1) or a category (0).
                if (quickFour && ids[pos].isNotEmpty()) {
                    MmkvUtils.setAppwidgetQuickFourState(ids[pos], if (isTag[pos]) 1 else 0)
                }
                save(ids[pos])
                row.text = names[pos]
                updateWidget()
            }
        }
    }

    /**
     * Background colour or picture, text colour and background opacity, kept as the AppWidgetStyle
     * of this kind.
     */
    private fun initStyle(styleType: String) {
        // When there is no stored style, a fresh AppWidgetStyle is used. Its type is set so that
        // the saved row belongs to this kind.
        val style = DBOpenHelper.getInstance(this).getAppWidgetStyle(styleType) ?: AppWidgetStyle()
        style.type = styleType
        // This writes the whole style object and redraws. The background, text colour and opacity
        // controls all call it.
        val save = {
            DBOpenHelper.getInstance(this).setAppWidgetStyle(style)
            updateWidget()
        }
        // The same colour array feeds both the background swatches and the text-colour swatches.
        val colors = resources.getStringArray(R.array.appwidget_colors)
        addTitle(getString(R.string.appwidget_setting_background))
        addSwatches(colors) {
            style.background = it
            save()
        }
        val pictures = resources.getStringArray(R.array.appwidget_picture)
        // Declared first because the handler below refers to it; it is null until the assignment
        // after the handler.
        var adapter: AppWidgetBgAdapter? = null
        val handler = Handler(Looper.getMainLooper()) { message ->
            // message 4 from AppWidgetBgAdapter: a picture was tapped
            if (message.what == 4) {
                // Moves the picture highlight to the tapped entry.
                adapter?.setSel(message.data.getInt("index"))
                // If the message has no picture string, "" is stored as the background.
                style.background = message.data.getString("picture") ?: ""
                save()
            }
            // Every message counts as handled, whatever its what value.
            true
        }
        adapter = AppWidgetBgAdapter(this, pictures, handler)
        // The index is -1 when the background is a colour or empty, so no picture starts
        // highlighted.
        adapter.setSel(pictures.indexOf(style.background))
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        content.addView(recyclerView)
        addTitle(getString(R.string.appwidget_setting_text_color))
        addSwatches(colors) {
            style.textColor = it
            save()
        }
        addTitle(getString(R.string.appwidget_setting_alpha))
        // The bar runs from 0 to 100 and starts at the stored bgAlpha.
        val seekBar = SeekBar(this)
        seekBar.max = 100
        seekBar.progress = style.bgAlpha
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The value is saved only when the drag ends, so a drag writes and redraws once rather
            // than at every step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                style.bgAlpha = seekBar.progress
                save()
            }
        })
        content.addView(seekBar)
    }

    /**
     * The tomato widget is styled by skins; skins that are not free need VIP.
     */
    private fun initSkin() {
        addTitle(getString(R.string.appwidget_setting_skin))
        // A tap hands the skin's isFree flag and the saving block to vipTomatoAppWidget. The block
        // sets the current skin type, stores the skin's string with full opacity, and redraws.
        val adapter = AppWidgetTomatoSkinAdapter { _, bean ->
            vipTomatoAppWidget(this, bean.isFree) {
                TomatoAppWidgetSkinManager.setCurrentSkinType(bean.skinType)
                val style = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_TOMATO_FOCUS_MINI") ?: AppWidgetStyle()
                style.type = "APPWIDGET_TOMATO_FOCUS_MINI"
                style.bgAlpha = 100
                style.background = TomatoAppWidgetSkinManager.getSkinTypeStr(bean.skinType)
                // The text colour takes the same skin string as the background.
                style.textColor = style.background
                DBOpenHelper.getInstance(this).setAppWidgetStyle(style)
                updateWidget()
            }
        }
        adapter.setData(TomatoAppWidgetSkinManager.buildTomatoSkinBean())
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        content.addView(recyclerView)
    }

    private fun addTitle(text: String) {
        val title = TextView(this)
        title.text = text
        title.textSize = 13f
        // toColor turns the colour resource id into a colour value.
        title.setTextColor(R.color.color_7f838a.toColor())
        title.setPadding(0, 16f.dp2px, 0, 8f.dp2px)
        content.addView(title)
    }

    private fun addSwitch(text: String, checked: Boolean, save: (Boolean) -> Unit) {
        val switch = Switch(this)
        switch.text = text
        switch.textSize = 15f
        switch.isChecked = checked
        switch.setPadding(0, 12f.dp2px, 0, 12f.dp2px)
        // The listener is attached after isChecked is set, so the initial value does not trigger a
        // save or a redraw.
        switch.setOnCheckedChangeListener { _, isChecked ->
            save(isChecked)
            updateWidget()
        }
        content.addView(switch)
    }

    /**
     * A row "label: value"; returns the value view, which takes the row's clicks.
     */
    private fun addChoice(label: String, value: String): TextView {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.setPadding(0, 12f.dp2px, 0, 12f.dp2px)
        val name = TextView(this)
        name.text = label
        name.textSize = 15f
        name.setTextColor(R.color.color_23262b.toColor())
        // The weights 1 and 2 give the label one third of the row and the value two thirds.
        row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val valueView = TextView(this)
        valueView.text = value
        valueView.textSize = 15f
        valueView.gravity = Gravity.END
        valueView.setTextColor(R.color.color_7f838a.toColor())
        row.addView(valueView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f))
        content.addView(row)
        // The value view is returned so callers can attach the click handler and change its text
        // later.
        return valueView
    }

    private fun addSwatches(colors: Array<String>, pick: (String) -> Unit) {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        colors.forEach { color ->
            val swatch = View(this)
            // Each array entry must be a string Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            swatch.setBackgroundColor(Color.parseColor(color))
            // Square swatches 32dp wide, with a 12dp gap after each.
            val params = LinearLayout.LayoutParams(32f.dp2px, 32f.dp2px)
            params.marginEnd = 12f.dp2px
            // The colour string is passed on exactly as written in the array, and that is the
            // value stored in the style.
            swatch.setOnClickListener { pick(color) }
            row.addView(swatch, params)
        }
        content.addView(row)
    }
}
