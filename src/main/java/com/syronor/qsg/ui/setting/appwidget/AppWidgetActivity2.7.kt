package com.syronor.qsg.ui.setting.appwidget

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppWidgetCalendarDayAdapter
import com.syronor.qsg.adapter.AppWidgetCalendarWeekAdapter
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarDayAdapter2
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarDayTitleAdapter
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarWeekAdapter2
import com.syronor.qsg.bean.AppWidgetStyle
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.setWidthAndHeight
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toColorRgb
import com.syronor.qsg.util.getBase64ToBitmap
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.vip.vipWidget
import com.syronor.qsg.widget.CalendarMouthOmitView
import com.syronor.qsg.widget.CalendarWeekAppWidgetView
import kotlin.math.max

class AppWidgetActivity2 : BaseActivity() {

    /**
     * The binding is nullable, so each preview skips setting its image when the binding is absent.
     */
    private var dataBinding: ActivityAppWidget2Binding? = null
    private var type: Int = 0
    private lateinit var resultListen: ActivityResultLauncher<Intent>

    private fun initCalendarDayImage() {
        val ed1 = getDataCalendarDayImage(2, isShowFinish = MmkvUtils.getAppwidgetCalenderDayShowFinish())
        val ed2 = getDataCalendarDayImage(1, isShowFinish = MmkvUtils.getAppwidgetCalenderDayShowFinish())
        val layout = LayoutInflater.from(this)
            .inflate(R.layout.appwidget_event_calendar_day, null, false)
        val listView1: ListView = layout.findViewById(R.id.appwidgetEventCalendarDay_list1)
        val listView2: ListView = layout.findViewById(R.id.appwidgetEventCalendarDay_list2)
        val tvTitle: TextView = layout.findViewById(R.id.appwidgetEventCalendarDay_tvTitle)

        // This is the text color when no style is saved. It is also passed to both list adapters.
        var color = R.color.color_23262b.toColor()
        val style: AppWidgetStyle? = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_CALENDAR_DAY")

        //自定义样式
        val ivParent = layout.findViewById<ImageView>(R.id.appwidgetEventCalendarDay_ivParent)
        if (style != null) {
            color = style.textColor.toColor()
            tvTitle.setTextColor(color)

            if (style.background.isNotEmpty()) {
                // A background that starts with '#' is a color string, one that contains
                // "widgetsmallbackimage" is a mipmap resource name, and anything else is decoded
                // as base64. If decoding returns null, no background is set.
                if (style.background[0] == '#') {
                    ivParent.setBackgroundColor(style.background.toColor())
                } else if (style.background.contains("widgetsmallbackimage")) {
                    // In the day preview the mipmap becomes the view background; the week and
                    // month previews set it as the image instead.
                    ivParent.background =
                        ResourcesCompat.getDrawable(resources, resources.getIdentifier(style.background,
                            "mipmap", packageName),
                            null)
                } else {
                    style.background.getBase64ToBitmap()?.let {
                        ivParent.setImageBitmap(it)
                    }
                }
            } else ivParent.setBackgroundColor(Color.WHITE)

            // bgAlpha is a percentage, so 75 becomes 0.75f. The alpha applies to the whole
            // ImageView, including any bitmap set on it.
            ivParent.alpha = style.bgAlpha * 1.0f / 100
        } else {
            ivParent.setBackgroundColor(Color.WHITE)
        }

        val adapter2 = AppWidgetCalendarDayAdapter2(
            this, ed1, color,
            true, 4
        )

        // Fewer event rows leave more room for title rows: 0 events gives 11, 4 give 2, and 5 or
        // more give none. n1 also sets the title list's minimum height below, so 2 events give 7 ×
        // 40dp = 280dp.
        val n1 = when (adapter2.getCount()) {
            0 -> 11
            1 -> 9
            2 -> 7
            3 -> 5
            4 -> 2
            else -> 0
        }

        // n1 is passed to this adapter as well as setting listView1's height, so the two stay
        // consistent.
        val adapter1 = AppWidgetCalendarDayTitleAdapter(this, ed2, n1, color)
        val width = 329f.dp2px
        val height = 345f.dp2px

        listView1.minimumHeight = 40f.dp2px * n1
        // Each event row is 50dp tall, so 4 events make this list 200dp high.
        listView2.setWidthAndHeight(width, adapter2.getCount() * 50f.dp2px)

        // The title uses a fixed sample date because the preview renders sample data, not today's
        // events.
        tvTitle.text =
            "11" + MyApp.myApplication!!.getString(R.string.mouth) + "10" + MyApp.myApplication!!.getString(R.string.day)
        listView1.adapter = adapter1
        listView2.adapter = adapter2
        // The inflated layout is never attached to a window, so it is laid out by hand at 329 ×
        // 345dp before being drawn into the preview bitmap.
        layout.layout(0, 0, width, height)
        layout.measure(width, height)
        val bitmap = loadBitmapFromViewNoColor(height, 14f.dp2px, layout)
        dataBinding?.activityAppWidget2Iv12?.setImageBitmap(bitmap)
    }

    private fun initCalendarWeekImage2() {
        val week = TimeUtil.weekName
        // weekIndex is the position of the "六" or "6" entry in weekName, or -1 if that entry is
        // absent.
        val weekIndex = if (LanguageUtils.isZh()) {
            week.indexOf("六")
        } else {
            week.indexOf("6")
        }

        val events = dataCalendarWeekImage
        // There are seven sample day labels, one for each column of the 7-span grid they fill.
        val daysList = mutableListOf("11", "12", "13", "14", "15", "16", "17")
        val eventList = dataCalendarWeekImage2
        // maxEvent is the longest day's event count. It becomes the span count of the horizontal
        // grid below.
        var maxEvent = 0
        eventList.forEach {
            maxEvent = max(it.size, maxEvent)
        }

        val eventListThree = arrayListOf<Event?>()
        eventList.forEach {
            eventListThree.addAll(it)
            while (eventListThree.size < maxEvent) {
                eventListThree.add(null)
            }
        }

        val layout =
            LayoutInflater.from(this).inflate(R.layout.appwidget_event_calendar_week_2, null, false)
        val width = 329f.dp2px
        val height = 345f.dp2px

        val recyclerView1: RecyclerView = layout.findViewById(R.id.appwidgetEventCalendarWeek2_rv1)
        val tvTitle: TextView = layout.findViewById(R.id.appwidgetEventCalendarWeek2_tvTitle)
        val calendarWeekView: CalendarWeekAppWidgetView =
            layout.findViewById(R.id.appwidgetEventCalendarWeek2_rv3)
        val recyclerView2: RecyclerView = layout.findViewById(R.id.appwidgetEventCalendarWeek2_rv2)
        val recyclerView3: RecyclerView = layout.findViewById(R.id.appwidgetEventCalendarWeek2_rv4)

        val style: AppWidgetStyle? = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_CALENDAR_WEEK2")
        // Starting as white means the no-style case also reaches the dark-text fallback after the
        // style block.
        var color = Color.WHITE
        val ivParent = layout.findViewById<ImageView>(R.id.appwidgetEventCalendarWeek2_ivParent)
        //自定义样式
        if (style != null) {
            color = style.textColor.toColor()
            tvTitle.setTextColor(color)
            val ivAdd = layout.findViewById<ImageView>(R.id.appwidgetEventCalendarWeek2_ivAdd)
            // Drawables are tinted in place and re-set on the view. Views without a drawable are
            // skipped.
            ivAdd.drawable?.also { draw ->
                draw.setTint(color)
                ivAdd.setImageDrawable(draw)
            }
            ivParent.drawable?.also { draw ->
                draw.setTint(color)
                ivParent.setImageDrawable(draw)
            }

            if (style.background.isNotEmpty()) {
                if (style.background[0] == '#') {
                    ivParent.setBackgroundColor(style.background.toColor())
                } else if (style.background.contains("widgetsmallbackimage")) {
                    ivParent.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, resources.getIdentifier(style.background
                            , "mipmap", packageName),
                            null))
                } else {
                    style.background.getBase64ToBitmap()?.let {
                        ivParent.setImageBitmap(it)
                    }
                }
            } else ivParent.setBackgroundColor(Color.WHITE)

            ivParent.alpha = style.bgAlpha * 1.0f / 100
        } else {
            ivParent.setBackgroundColor(Color.WHITE)
        }

        // White text (or no style) falls back to the default dark text color
        if (color == Color.WHITE) {
            color = R.color.color_23262b.toColor()
        }
        val adapter = AppWidgetCalendarWeekAdapter(
            this,
            week,
            weekIndex,
            color
        )

        recyclerView1.adapter = adapter
        recyclerView1.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)

        tvTitle.text = "2022/04"
        calendarWeekView.setEvents(events, 4, true, false)
        recyclerView2.adapter = AppWidgetCalendarDayAdapter(
            this,
            daysList.toTypedArray(), color
        )

        recyclerView2.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)

        val adapter3 = AppWidgetCalendarWeekAdapter2(true)
        recyclerView3.adapter = adapter3
        recyclerView3.layoutManager =
            GridLayoutManager(this, maxEvent, GridLayoutManager.HORIZONTAL, false)
        adapter3.submitList(eventListThree)

        layout.layout(0, 0, width, height)
        layout.measure(width, height)

        val bitmap = loadBitmapFromViewNoColor(height, 14f.dp2px, layout)
        dataBinding?.activityAppWidget2Iv13?.setImageBitmap(bitmap)
    }

    private fun initCalendarMouthImage() {
        val data = dataCalendarMouthImage
        val week = TimeUtil.weekName

        val weekIndex = if (LanguageUtils.isZh()) {
            week.indexOf("六")
        } else {
            week.indexOf("6")
        }
        val isSunday = SharedUtil.getInstance(this).getBoolean("SUNDAYFIRST")
        // Only two weekStart values exist here: 0 when SUNDAYFIRST is set, 5 otherwise.
        val weekStart = if (isSunday) 0 else 5
        val layout =
            LayoutInflater.from(this).inflate(R.layout.appwidget_event_calendar_mouth, null, false)

        val recyclerView1: RecyclerView = layout.findViewById(R.id.week_recycler)
        val tvTitle: TextView = layout.findViewById(R.id.date_tx)
        //日历控件
        val calendarMouthEventView: CalendarMouthOmitView = layout.findViewById(R.id.calendarView)

        val style: AppWidgetStyle? = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETCALENDARMOUTH")
        // The month preview starts black and has no white-to-dark fallback, unlike the week
        // preview.
        var color = Color.BLACK
        //图片背景
        val ivParent = layout.findViewById<ImageView>(R.id.bgPicture)
        //自定义样式
        if (style != null) {
            color = style.textColor.toColor()
            tvTitle.setTextColor(color)
            val imageView28 = layout.findViewById<ImageView>(R.id.imageView28)
            val drawable = imageView28.drawable
            drawable.setTint(color)
            imageView28.setImageDrawable(drawable)

            if (style.background.isNotEmpty()) {
                if (style.background[0] == '#') {
                    ivParent.setBackgroundColor(style.background.toColor())
                } else if (style.background.contains("widgetsmallbackimage")) {
                    ivParent.setImageDrawable(
                        ResourcesCompat.getDrawable(resources
                            ,resources.getIdentifier(style.background
                        ,"mipmap", packageName),
                            null))
                } else {
                    style.background.getBase64ToBitmap()?.let {
                        ivParent.setImageBitmap(it)
                    }
                }
            } else ivParent.setBackgroundColor(Color.WHITE)

            ivParent.alpha = style.bgAlpha * 1.0f / 100
        } else {
            ivParent.setBackgroundColor(Color.WHITE)
        }

        val width = 329f.dp2px
        val height = 345f.dp2px

        //顶部日历
        val adapter = AppWidgetCalendarWeekAdapter(this, week, -1, color)

        recyclerView1.adapter = adapter
        recyclerView1.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)

        tvTitle.text = "2022/04"

        //日历控件
        calendarMouthEventView.setData(
            data,
            weekIndex,
            weekStart,
            6,
            16,
            color.toColorRgb(),
            true
        )

        layout.layout(0, 0, width, height)
        layout.measure(width, height)

        val bitmap = loadBitmapFromViewNoColor(height, 14f.dp2px, layout)
        dataBinding?.activityAppWidget2Iv14?.setImageBitmap(bitmap)
    }

    private fun setting() {
        // Each type code maps to the action string that AppWidgetSettingActivity receives. An
        // unknown type yields "", and nothing is launched.
        val action = when (type) {
            11 -> {
                "appwidget.quadrant.setting"
            }
            4 -> {
                "appwidget.two.days.setting"
            }
            8 -> {
                "appwidget.checkin.week"
            }
            5 -> {
                "appwidget.finish.grid.setting"
            }
            3 -> {
                "appwidget.quick.add.setting"
            }

            1 -> {
                "appwidget.list.setting"
            }

            13 -> {
                "appwidget.calendar.week.2.setting"
            }
            6 -> {
                "appwidget.calendar.week.setting"
            }
            14 -> {
                "appwidget.calendar.mouth.setting"
            }
            12 -> {
                "appwidget.calendar.day.image.setting"
            }
            2 -> {
                "appwidget.finish.list.setting2"
            }

            7 -> {
                "appwidget.quick.four"
            }

            15 -> {
                "appwidget.tomatofocus.mini"
            }
            16 -> {
                "appwidget.quickcheckin.mini"
            }
            17 -> {
                "appwidget.quickcheckin.mid"
            }
            else -> ""
        }

        if (action.isNotEmpty()) {
            // Only types 13, 12, 11, 8 and 17 go through vipWidget; every other type opens the
            // settings screen directly. The keys here must match the vipFunction table below. A
            // type present here but missing there would open nothing.
            val vipType = when (type) {
                13 -> {
                    3
                }
                12 -> {
                    4
                }
                11 -> {
                    2
                }
                8 -> {
                    6
                }

                17 -> {
                    19
                }
                else -> null
            }

            vipType?.apply {

                val vipFunction = when (type) {
                    13 -> {
                        3
                    }
                    8 -> {
                        19
                    }
                    12 -> {
                        9
                    }
                    11 -> {
                        8
                    }

                    17 -> {
                        28
                    }
                    else -> null
                }

                vipFunction?.also {
                    // The settings screen is launched only from vipWidget's callback, so it opens
                    // only if that callback runs.
                    vipWidget(this@AppWidgetActivity2, vipType, it) {
                        val intent = Intent(this@AppWidgetActivity2, AppWidgetSettingActivity::class.java)
                        intent.putExtra("fromAppWidgetList", true)
                        intent.putExtra("action", action)
                        // resultListen is lateinit and must be registered before setting() is
                        // first called, or this access throws.
                        resultListen.launch(intent)
                    }
                }
            } ?: run {
                // This path matches the launch inside the vipWidget callback. Keep both extras
                // identical in the two places.
                val intent = Intent(this@AppWidgetActivity2, AppWidgetSettingActivity::class.java)
                intent.putExtra("fromAppWidgetList", true)
                intent.putExtra("action", action)
                resultListen.launch(intent)
            }
        }
    }
}
