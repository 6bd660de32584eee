/*
 * Draws a home-screen widget with the current week's check-in statistics. A layout is inflated
 * off-screen, filled through a RecyclerView adapter, drawn to a bitmap and placed as the image of
 * a RemoteViews that opens MainActivity when tapped. Widget ids are kept in DBOpenHelper under
 * "APPWIDGET_CHECKIN_WEEK": onUpdate adds them for logged-in VIP users, onDeleted removes them,
 * and onReceive reads them back so a broadcast with action "appwidget.checkin.week" redraws the
 * stored widgets. Users who are not both logged in and VIP get a reminder image instead.
 */
package com.syronor.qsg.appwidget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticWeekAdapter
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsBean
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.loadBitmapFromView
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.umeng.UMEvents

/**
 * 打卡 - 周
 */
class CheckInWeekProvider : AppWidgetProvider() {
    /**
     * The superclass handles the standard widget broadcasts first; only the custom action triggers
     * a redraw from stored ids, and any exception during that redraw ends it silently.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if ("appwidget.checkin.week" == intent.action) {
            try {
                val ids = DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGET_CHECKIN_WEEK")
                // With no stored ids nothing is redrawn.
                if (ids.isNotEmpty()) {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    onUpdate(context, appWidgetManager, ids)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Removing each id keeps the custom refresh broadcast from redrawing widgets that no longer
     * exist.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds.forEach {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGET_CHECKIN_WEEK", it)
        }
    }

    /**
     * Runs when the first instance of this widget is placed and only records an analytics event.
     */
    override fun onEnabled(context: Context?) {
        UMEvents.addAppWidgetMounted("微件-打卡")
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Called once per update pass, before any widget in appWidgetIds is drawn.
        CheckInStatisticsHelper.resetData()
        for (appWidgetId in appWidgetIds) {
            // Login and VIP status are checked for each widget id, so a change in status shows on
            // the next update.
            if (UserManager.isLogin() && UserManager.isVip()) {
                //保存小部件id
                DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGET_CHECKIN_WEEK", appWidgetId)
                val view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_checkin_week, null)
                val appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGET_CHECKIN_WEEK")
                val iv_background = view.findViewById<ImageView>(R.id.iv_background)
                // Style rules: a background starting with '#' is parsed as a colour, one
                // containing "widgetsmallbackimage" is looked up as a mipmap by name, any other
                // value is decoded as a base64 image and left unset if decoding yields null, and
                // an empty one gives white. bgAlpha is a percentage, so 60 gives an alpha of 0.6f.
                val textColor = if (appWidgetStyle != null) {
                    val color = appWidgetStyle.textColor.toColor()
                    val background = appWidgetStyle.background
                    if (background.isNotEmpty()) {
                        if (background[0] == '#') {
                            iv_background.setBackgroundColor(background.toColor())
                        } else if (background.contains("widgetsmallbackimage")) {
                            iv_background.background = ResourcesCompat.getDrawable(context.resources, context.resources.getIdentifier(appWidgetStyle.background, "mipmap", context.packageName), null)
                        } else {
                            val bitmap = background.base64ToBitmap
                            bitmap?.let {
                                iv_background.setImageBitmap(it)
                            }
                        }
                    } else {
                        iv_background.setBackgroundColor(Color.WHITE)
                    }
                    //设置透明度
                    iv_background.alpha = appWidgetStyle.bgAlpha * 1.0f / 100
                    color
                } else {
                    //使用默认背景白色
                    iv_background.setBackgroundColor(Color.WHITE)
                    // dark text on the white default, as the other check-in widgets
                    0xFF23262B.toInt()
                }
                //周历
                val rvWeekData = view.findViewById<RecyclerView>(R.id.rv_week_data)
                val mWeekAdapter = CheckInStatisticWeekAdapter()
                // The chosen text colour is handed to the adapter so its rows match the
                // background.
                mWeekAdapter.setTextColor(textColor)
                mWeekAdapter.setShowViewType(2)
                rvWeekData.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                // 329 by 155 dp is the same size the reminder branch reads from its dimension
                // resources.
                val appWidth = 329f.dp2px
                val appHeight = 155f.dp2px
                // The week containing today's calendar date is built first, then reduced to the
                // entries the widget shows.
                val weekDate = CheckInStatisticsHelper.getWeekCheckInBean(TimeUtil.getCalendar())
                val selectData = CheckInStatisticsHelper.getSelectWeekCheckInBeanByWidget(weekDate)
                //首位的空占位数据
                val divData: MutableList<CheckInStatisticsBean> = ArrayList()
                // The placeholder carries an empty CheckInBean and zero counts, so it takes index
                // 0 ahead of the real rows.
                divData.add(CheckInStatisticsBean(CheckInBean(""), ArrayList(), 0, 0, 0))
                //把数据装进数据源
                divData.addAll(selectData)
                mWeekAdapter.setData(divData)
                rvWeekData.adapter = mWeekAdapter
                // The inflated view is never attached to a window, so it is laid out by hand at
                // the widget's pixel size before being drawn to a bitmap.
                view.layout(0, 0, appWidth, appHeight)
                view.measure(appWidth, appHeight)
                //图片添加到远程视图
                val margin = 14f.dp2px
                // This branch draws with loadBitmapFromViewNoColor, while the reminder branch uses
                // loadBitmapFromView, with the same 14 dp margin.
                val bitmap = loadBitmapFromViewNoColor(appHeight, margin, view)

                val rv = RemoteViews(context.packageName, R.layout.appwidget_mid_common_layout)
                rv.setImageViewBitmap(R.id.image, bitmap)
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("IS_FROM_WIDGET", true)
                // The action and the IS_FROM_WIDGET extra let MainActivity tell that it was opened
                // from this widget.
                intent.action = "appwidget.checkin.week"
                // FLAG_IMMUTABLE exists from API 23, so it is only added there. Both branches use
                // request code 0 with the same intent, so FLAG_UPDATE_CURRENT makes them share one
                // PendingIntent whose extras are refreshed.
                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                rv.setOnClickPendingIntent(R.id.image, pendingIntent)
                appWidgetManager.updateAppWidget(appWidgetId, rv)
            } else {
                // This branch does not store the widget id, so the custom refresh broadcast does
                // not reach the widget while it shows the reminder.
                val view = LayoutInflater.from(context).inflate(R.layout.appwidget_vip_remind, null, false)
                // Dimension resources come back as float pixels and are truncated to whole pixels
                // for layout.
                val appWidgetWidth = context.resources.getDimension(R.dimen.dp_329).toInt()
                val appWidgetHeight = context.resources.getDimension(R.dimen.dp_155).toInt()
                view.layout(0, 0, appWidgetWidth, appWidgetHeight)
                view.measure(appWidgetWidth, appWidgetHeight)
                val margin = context.resources.getDimension(R.dimen.dp_14).toInt()
                val bitmapResult = loadBitmapFromView(appWidgetHeight, margin, view)
                //图片添加到远程视图
                val rv = RemoteViews(context.packageName, R.layout.appwidget_mid_common_layout)
                rv.setImageViewBitmap(R.id.image, bitmapResult)
                //设置点击事件
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("IS_FROM_WIDGET", true)
                intent.action = "appwidget.checkin.week"
                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                rv.setOnClickPendingIntent(R.id.image, pendingIntent)
                appWidgetManager.updateAppWidget(appWidgetId, rv)
            }
        }
    }
}
