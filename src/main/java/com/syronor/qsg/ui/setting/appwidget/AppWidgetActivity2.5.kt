package com.syronor.qsg.ui.setting.appwidget

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppWidgetCalendarWeekAdapterNew
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticWeekAdapter
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsBean
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper
import com.syronor.qsg.ui.view.AppWidgetCheckInMidItemView
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getBase64ToBitmap
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.toColor
import com.syronor.qsg.widget.CalendarWeekAppWidgetView

/**
 * Renders fixed sample previews of three app widgets into bitmaps. Each layout is inflated without
 * a parent, styled from the saved widget style, laid out by hand, then drawn into the matching
 * image view.
 */
class AppWidgetActivity2 : BaseActivity() {
    /**
     * If this is still null when a preview is built, the bitmap is made but silently dropped by
     * the safe calls.
     */
    private var dataBinding: ActivityAppWidget2Binding? = null

    private fun initQuickCheckInMid() {
        val list1Views = LayoutInflater.from(this).inflate(R.layout.appwidget_quick_checkin_mid_list, null)
        val list1Style = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_QUICK_CHECKIN_MID")
        val ivBackground = list1Views.findViewById<ImageView>(R.id.iv_background)
        var toColor = 0
        if (list1Style != null) {
            toColor = list1Style.textColor.toColor()
            if (list1Style.background.isNotEmpty()) {
                when {
                    // The stored background has three forms: a "#" color string, a mipmap resource
                    // name containing "widgetsmallbackimage", or otherwise Base64 image data. The
                    // first character is read only after the emptiness check.
                    list1Style.background[0] == '#' ->
                        ivBackground.setBackgroundColor(list1Style.background.toColor())
                    // The name must exist under mipmap. getIdentifier returns 0 for an unknown
                    // name, and getDrawable then throws Resources.NotFoundException.
                    list1Style.background.contains("widgetsmallbackimage") ->
                        ivBackground.background = ResourcesCompat.getDrawable(
                            resources,
                            resources.getIdentifier(list1Style.background, "mipmap", packageName),
                            null
                        )
                    else -> list1Style.background.getBase64ToBitmap()?.let { ivBackground.setImageBitmap(it) }
                }
            } else {
                ivBackground.setBackgroundColor(Color.WHITE)
            }
            // bgAlpha is a percentage, so 60 gives an alpha of 0.6f. It is applied for every
            // background form, including the white fallback.
            ivBackground.alpha = 1f * list1Style.bgAlpha / 100
        } else {
            ivBackground.setBackgroundColor(Color.WHITE)
            // With no saved style this preview uses dark text, while the week previews keep white.
            toColor = 0xFF23262B.toInt()
        }
        // Each key goes to one of exactly four item views by index 0 to 3, so this list and
        // subDesList must each hold at least four entries.
        val list = arrayListOf<String>()
        list.add("HTEarlyToBed")
        list.add("HTEarlyToRise")
        list.add("HTDrinkWater")
        list.add("HTEatFruits")
        // 添加假数据
        val subDesList = arrayListOf<String>()
        subDesList.add(String.format(getString(R.string.msg_checked_in_days), 0))
        subDesList.add(String.format(getString(R.string.msg_checked_in_days), 100))
        subDesList.add(String.format(getString(R.string.msg_appwidget_had_checkin_multy_count), 6, 8))
        subDesList.add(String.format(getString(R.string.msg_checked_in_days), 1))
        list1Views.findViewById<AppWidgetCheckInMidItemView>(R.id.view_item1).updateView(list[0], 0, toColor, subDesList[0])
        list1Views.findViewById<AppWidgetCheckInMidItemView>(R.id.view_item2).updateView(list[1], 1, toColor, subDesList[1])
        list1Views.findViewById<AppWidgetCheckInMidItemView>(R.id.view_item3).updateView(list[2], 2, toColor, subDesList[2])
        list1Views.findViewById<AppWidgetCheckInMidItemView>(R.id.view_item4).updateView(list[3], 3, toColor, subDesList[3])
        // All three previews share this 329 x 155 dp size and the same 14 dp value for
        // loadBitmapFromViewNoColor.
        val width = 329f.dp2px
        val height = 155f.dp2px
        // The inflated view is never attached to a window, so it must be sized here before it can
        // be drawn to a bitmap.
        list1Views.layout(0, 0, width, height)
        list1Views.measure(width, height)
        val statusBarHeight2 = 14f.dp2px
        val bitmap: Bitmap = loadBitmapFromViewNoColor(height, statusBarHeight2, list1Views)
        dataBinding?.activityAppWidget2Iv17?.setImageBitmap(bitmap)
    }

    private fun initCheckInWeekImage() {
        val list6Views = LayoutInflater.from(this).inflate(R.layout.appwidget_event_checkin_week, null)
        val list6Style = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_CHECKIN_WEEK")
        val ivBackground = list6Views.findViewById<ImageView>(R.id.iv_background)
        var toColor = Color.WHITE
        if (list6Style != null) {
            toColor = list6Style.textColor.toColor()
            if (list6Style.background.isNotEmpty()) {
                when {
                    list6Style.background[0] == '#' ->
                        ivBackground.setBackgroundColor(list6Style.background.toColor())
                    list6Style.background.contains("widgetsmallbackimage") ->
                        ivBackground.background = ResourcesCompat.getDrawable(
                            resources,
                            resources.getIdentifier(list6Style.background, "mipmap", packageName),
                            null
                        )
                    else -> list6Style.background.getBase64ToBitmap()?.let { ivBackground.setImageBitmap(it) }
                }
            } else {
                ivBackground.setBackgroundColor(Color.WHITE)
            }
            ivBackground.alpha = 1f * list6Style.bgAlpha / 100
        } else {
            ivBackground.setBackgroundColor(Color.WHITE)
        }
        val rvWeekData = list6Views.findViewById<RecyclerView>(R.id.rv_week_data)
        val weekDataAdapter = CheckInStatisticWeekAdapter()
        weekDataAdapter.setTextColor(toColor)
        weekDataAdapter.setShowViewType(2)
        rvWeekData.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val width1 = 329f.dp2px
        val height1 = 155f.dp2px
        val weekSimulatedDataByWidget = CheckInStatisticsHelper.getWeekSimulatedDataByWidget()
        val data = arrayListOf<CheckInStatisticsBean>().apply {
            // This placeholder entry sits at index 0, so the simulated week rows start at position
            // 1.
            add(CheckInStatisticsBean(CheckInBean(""), ArrayList(), 0, 0, 0))
            addAll(weekSimulatedDataByWidget)
        }
        weekDataAdapter.setData(data)
        rvWeekData.adapter = weekDataAdapter
        list6Views.layout(0, 0, width1, height1)
        list6Views.measure(width1, height1)
        val statusBarHeight6 = 14f.dp2px
        val bitmap: Bitmap = loadBitmapFromViewNoColor(height1, statusBarHeight6, list6Views)
        dataBinding?.activityAppWidget2Iv8?.setImageBitmap(bitmap)
    }

    private fun initCalendarWeekImage() {
        // The SUNDAYFIRST flag picks the weekday header array and weekCount together. Both go to
        // the adapter and must change as a pair.
        val isFirstWeek = SharedUtil.getInstance(this).getBoolean("SUNDAYFIRST")
        val weekCount: Int
        val mArray = if (isFirstWeek) {
            weekCount = 6
            resources.getStringArray(R.array.week_new)
        } else {
            weekCount = 5
            resources.getStringArray(R.array.week_2_new)
        }
        val date = dataCalendarWeekImage
        // Seven fixed sample day numbers, one per column of the seven-column grid below.
        val mDays = mutableListOf("11", "12", "13", "14", "15", "16", "17")
        val view = LayoutInflater.from(this).inflate(R.layout.appwidget_event_calendar_week, null, false)
        val width = 329f.dp2px
        val height = 155f.dp2px
        //1.周
        val weekRecycler: RecyclerView = view.findViewById(R.id.week_recycler)
        //2.日历
        val calendarView: CalendarWeekAppWidgetView = view.findViewById(R.id.calendarView)
        //年月
        val dateTx: TextView = view.findViewById(R.id.date_tx)
        val cWeekStyle = DBOpenHelper.getInstance(this)
            .getAppWidgetStyle("APPWIDGETCALENDARWEEK")
        val bgPicture = view.findViewById<ImageView>(R.id.bgPicture)
        var toColor = Color.WHITE
        if (cWeekStyle != null) {
            //            textColor
            toColor = cWeekStyle.textColor.toColor()
            dateTx.setTextColor(toColor)
            view.findViewById<ImageView>(R.id.imageView28).apply {
                // mutate() keeps the tint from reaching other drawables loaded from the same
                // resource, which share state until mutated.
                val drawable = drawable.mutate()
                drawable.setTint(toColor)
                setImageDrawable(drawable)
            }
            view.findViewById<ImageView>(R.id.iv_setting).apply {
                val drawable = drawable.mutate()
                drawable.setTint(toColor)
                setImageDrawable(drawable)
            }
            //            background
            if (cWeekStyle.background.isNotEmpty()) {
                when {
                    cWeekStyle.background[0] == '#' ->
                        bgPicture.setBackgroundColor(cWeekStyle.background.toColor())
                    cWeekStyle.background.contains("widgetsmallbackimage") ->
                        bgPicture.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                resources.getIdentifier(cWeekStyle.background, "mipmap", packageName),
                                null
                            )
                        )
                    else -> cWeekStyle.background.getBase64ToBitmap()?.let { bgPicture.setImageBitmap(it) }
                }
            } else {
                bgPicture.setBackgroundColor(Color.WHITE)
            }
            bgPicture.alpha = 1f * cWeekStyle.bgAlpha / 100
        } else {
            bgPicture.setBackgroundColor(Color.WHITE)
        }
        weekRecycler.apply {
            adapter = AppWidgetCalendarWeekAdapterNew(this@AppWidgetActivity2, mArray, mDays.toTypedArray(), weekCount,toColor)
            // Seven columns, one per weekday, matching the seven entries of mArray's week and
            // mDays.
            layoutManager = GridLayoutManager(this@AppWidgetActivity2, 7, GridLayoutManager.VERTICAL, false)
        }
        // A fixed sample label that goes with the sample day numbers above.
        dateTx.text = "2022/04"
        calendarView.setEvents(date, 5, true,false)
        view.layout(0, 0, width, height)
        view.measure(width, height)
        val statusBarHeight = 14f.dp2px
        val bitmap: Bitmap = loadBitmapFromViewNoColor(height, statusBarHeight, view)
        dataBinding?.activityAppWidget2Iv6?.setImageBitmap(bitmap)
    }
}
