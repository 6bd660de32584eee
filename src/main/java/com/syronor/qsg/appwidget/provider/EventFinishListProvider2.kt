/*
 * Runs a home-screen widget that lists events and lets a tap on a row switch an event between
 * finished and unfinished. onUpdate picks each widget's category (its own first, then the app-wide
 * default). With no category it draws a placeholder that opens the settings screen. Otherwise it
 * loads and filters the events, stores them in mData under the widget id, draws a 155dp snapshot
 * bitmap and binds FinishListServer as the remote adapter for the live rows. Row taps return as
 * the "appwidget.finish.list.update2" broadcast. onReceive toggles and saves the event, then
 * reruns onUpdate for every id recorded under "APPWIDGETFINISHLIST2", which onUpdate adds and
 * onDeleted removes.
 */
package com.syronor.qsg.appwidget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppWidgetEventFinishListAdapter
import com.syronor.qsg.appwidget.server.FinishListServer
import com.syronor.qsg.bean.Event
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.setting.appwidget.AppWidgetSettingActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.sortEventsByAppwidgetCat
import com.syronor.qsg.util.toColor

import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class EventFinishListProvider2 : AppWidgetProvider() {

    companion object{
        /**
         * Each widget's events by its id. onUpdate stores them for each id in turn; the list of that
         * widget reads them through FinishListServer, which may be after the whole pass.
         */
        private val mData = ConcurrentHashMap<Int, List<Event>>()
        /**
         * Returns an empty list for an id that has nothing stored yet, so the list shows no rows
         * instead of failing.
         */
        fun getMData(appWidgetId: Int):List<Event>{
            return mData[appWidgetId] ?: emptyList()
        }
        const val INTENT_EXTRA_TYPE = "EVENTFINISHLISTPROVIDER2_INTENT_EXTRA_TYPE"
        /**
         * Finished events (finishWork == 1) are hidden unless the show-finished setting is on.
         * Time-over events are hidden unless the show-all setting is on. Either rule alone is
         * enough to drop an event. A widget saved from its own settings screen (it then has its
         * own category) uses its own two settings, like its category; others the app-wide ones.
         */
        private fun shouldRemove(event: Event, appWidgetId: Int): Boolean {
            // A non-empty per-widget category map is what marks a widget as having its own
            // settings. For example, a finished, overdue event with show-finished on but
            // show-overdue off is still dropped by the second rule.
            val own = !MmkvUtils.getAppwidgetCatMap(appWidgetId).isNullOrEmpty()
            if (!(if (own) MmkvUtils.getAppwidgetCatMapShowFinish(appWidgetId) else MmkvUtils.appWidgetFinishListShowFinishSetting)) {
                if (event.finishWork == 1) return true
            }
            if (!(if (own) MmkvUtils.getAppwidgetCatMapShowOverdue(appWidgetId) else MmkvUtils.appWidgetFinishListShowAllSetting)) {
                if (event.isTimeOver) return true
            }
            return false
        }
    }

    /**
     * super.onReceive still dispatches the standard widget broadcasts to onUpdate and onDeleted.
     * Only the custom update action gets the extra handling here.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
        // This action is the one set on the list's pending-intent template in onUpdate, so tapping
        // a row lands here.
        if ("appwidget.finish.list.update2" == intent.action) {
            doFinishOrUnfinishIfNeed(context, intent)
            // The refresh covers every id recorded for this provider, not just the tapped widget,
            // because all of them may show the changed event.
            val list =
                DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGETFINISHLIST2")
            // With no recorded widgets there is nothing to redraw, but the toggle above has
            // already been saved.
            if (list == null || list.size == 0) {
                return
            }
            onUpdate(
                context,
                AppWidgetManager.getInstance(context),
                list
            )
            return
        }
    }

    /**
     * Switches the tapped event's finish state and saves it. An intent without an "event" extra
     * leaves this a no-op, so onReceive then only refreshes.
     */
    private fun doFinishOrUnfinishIfNeed(
        context: Context?,
        intent: Intent,
    ) {
        val event = intent.getParcelableExtra<Event>("event")
        // A finishWork of 2 is left as it is, with no database write and no broadcast. Only 0 and
        // 1 swap, e.g. 0 becomes 1.
        if (event != null && event.finishWork != 2) {
            if (event.finishWork == 0) {
                event.finishWork = 1
            } else if (event.finishWork == 1) {
                event.finishWork = 0
            }
            DBOpenHelper.getInstance().finishEvent(listOf(event), true)
            // An explicit broadcast to EventChangeBroadcastReceiver with "state" set to -1 tells
            // the rest of the app the event changed.
            val intent_send = Intent(context, EventChangeBroadcastReceiver::class.java)
            intent_send.putExtra("state", -1)
            context?.sendBroadcast(intent_send)
        }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?,
    ) {
        //更新处理
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // After super, a null context or id array ends the update with nothing drawn.
        context ?: return
        appWidgetIds ?: return
        //遍历每一个应用widget id
        for (appWidgetId in appWidgetIds) {
            //添加应用widget id
            DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGETFINISHLIST2", appWidgetId)
            //先判断分类
            var appwidgetCatMap = MmkvUtils.getAppwidgetCatMap(appWidgetId)
            if (appwidgetCatMap.isNullOrEmpty()) {
                //获取新建是设置的默认值
                appwidgetCatMap = MmkvUtils.appWidgetFinishListCatSetting
            }
            // Still empty means neither the widget nor the app-wide setting has a category, so a
            // placeholder is drawn in place of a list.
            if (appwidgetCatMap.isNullOrEmpty()) {
                //还是空，直接显示逻辑
                //分类为空，显示设置页面
                //总布局容器，最外层布局容器
                val views = RemoteViews(
                    context.packageName,
                    R.layout.appwidget_normal_155
                )
                //自身宽度
                val bitmapWidth = 155f.dp2px
                //自身高度
                val bitmapHeight = 155f.dp2px
                // The settings screen receives "appwidget.finish.list.setting2" as its action
                // extra, the same value the list branch sends from its settings icon.
                val intentSetting =
                    Intent(context, AppWidgetSettingActivity::class.java)
                intentSetting.putExtra("action", "appwidget.finish.list.setting2")
                // Storing the intent's own URI form as its data makes the extras part of
                // filterEquals. Intents with different extras therefore do not collapse into one
                // PendingIntent.
                intentSetting.data = Uri.parse(intentSetting.toUri(Intent.URI_INTENT_SCHEME))
                val pendingIntentSetting: PendingIntent
                // FLAG_IMMUTABLE exists from API 23, so older devices get the same PendingIntent
                // without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntentSetting = PendingIntent.getActivity(
                        context,
                        0,
                        intentSetting,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    pendingIntentSetting = PendingIntent.getActivity(
                        context,
                        0,
                        intentSetting,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                val mView = LayoutInflater.from(context)
                    .inflate(R.layout.appwidget_event_cat_list_empty, null, false)
                val mDataList = mView.findViewById<ListView>(R.id.appwidgetEventCatList_list)
                val mDataDate = mView.findViewById<TextView>(R.id.appwidgetEventCatList_tvDate)
                val mDataNumber = mView.findViewById<TextView>(R.id.appwidgetEventCatList_tvNumber)
                val mDataTitle = mView.findViewById<TextView>(R.id.appwidgetEventCatList_tvTitle)
                // The style is read by provider name, not widget id, so every widget of this
                // provider shares one text colour and background.
                val mStyle = DBOpenHelper.getInstance(context)
                    .getAppWidgetStyle("APPWIDGETFINISHLIST2")
                val mBg = mView.findViewById<ImageView>(R.id.appwidgetEventCatList_parent)
                var fontColor: Int? = null
                if (mStyle != null) {
                    // Only a set text colour changes the date and count. The date uses it at 0.48
                    // alpha, for example a colour with full alpha becomes about 48% opaque.
                    if (mStyle.textColor.isNotEmpty()) {
                        fontColor = mStyle.textColor.toColor()
                        mDataDate.setTextColor(
                            fontColor.setAlpha(0.48f)
                        )
                        mDataNumber.setTextColor(fontColor)
                    }
                    if (mStyle.background.isNotEmpty()) {
                        // The background string is read three ways: a leading '#' is a colour, a
                        // name containing "widgetsmallbackimage" is looked up as a mipmap
                        // resource, and anything else is decoded as base64. A failed decode leaves
                        // the layout's own background.
                        if (mStyle.background[0] == '#') {
                            //颜色
                            mBg.setBackgroundColor(mStyle.background.toColor())
                        } else if (mStyle.background.contains("widgetsmallbackimage")) {
                            mBg.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    context.resources,
                                    context.resources.getIdentifier(
                                        mStyle.background,
                                        "mipmap",
                                        context.packageName
                                    ), null
                                )
                            )
                        } else {
                            val bitmap = mStyle.background.base64ToBitmap
                            if (bitmap != null) {
                                mBg.setImageBitmap(bitmap)
                            }
                            //base64
                        }
                    } else {
                        mBg.setBackgroundColor(Color.WHITE)
                    }
                } else {
                    mBg.setBackgroundColor(Color.WHITE)
                }
                // The placeholder always shows the today title and a count of "0", since no events
                // are loaded in this branch.
                mDataTitle.text = context.getString(R.string.todayEvent)
                mDataTitle.setTextColor(fontColor ?: R.color.color_f0b858.toColor())
                mDataNumber.text = "0"
                // Formats the current day as two-digit month and day joined by a dot.
                mDataDate.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM.dd"))
                mView.layout(0, 0, bitmapWidth, bitmapHeight)
                mView.measure(bitmapWidth, bitmapHeight)
                // The whole placeholder image opens the settings screen, so a first tap lets the
                // user choose a category.
                views.setOnClickPendingIntent(R.id.image, pendingIntentSetting)
                val cornerRadius = 14f.dp2px
                // The inflated view is never attached to a window, so it is drawn into a bitmap
                // with 14dp rounded corners and sent as an image.
                views.setImageViewBitmap(
                    R.id.image,
                    loadBitmapFromViewNoColor(bitmapHeight, cornerRadius, mView)
                )
                appWidgetManager?.updateAppWidget(appWidgetId, views)
            } else {
                // The same list feeds the snapshot count and the live rows, so both show the same
                // filtered events.
                val data = this.getEvent(context, appwidgetCatMap, appWidgetId)
                // Kept under this widget's id: the list reload that updateAppWidget and
                // notifyAppWidgetViewDataChanged below trigger runs later, after the other widgets.
                mData[appWidgetId] = data
                //总布局容器，最外层布局容器
                val views = RemoteViews(
                    context.packageName,
                    R.layout.appwidget_event_cat_list
                )
                //设置图片
                views.setImageViewBitmap(
                    R.id.iv_content,
                    this.getBitmap(context, appWidgetId, appwidgetCatMap, data)
                )
                // Tapping anywhere on the container opens MainActivity; the settings icon below
                // gets its own target.
                val intent_go = Intent(context, MainActivity::class.java)
                intent_go.data = Uri.parse(intent_go.toUri(Intent.URI_INTENT_SCHEME))
                val pendingIntentGo: PendingIntent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntentGo = PendingIntent.getActivity(
                        context,
                        0,
                        intent_go,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    pendingIntentGo = PendingIntent.getActivity(
                        context,
                        0,
                        intent_go,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                views.setOnClickPendingIntent(R.id.rl_container, pendingIntentGo)

                //添加设置点击事件
                val intentSetting =
                    Intent(context, AppWidgetSettingActivity::class.java)
                intentSetting.putExtra("action", "appwidget.finish.list.setting2")
                intentSetting.data = Uri.parse(intentSetting.toUri(Intent.URI_INTENT_SCHEME))
                val pendingIntentSetting: PendingIntent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntentSetting = PendingIntent.getActivity(
                        context,
                        0,
                        intentSetting,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    pendingIntentSetting = PendingIntent.getActivity(
                        context,
                        0,
                        intentSetting,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                views.setOnClickPendingIntent(R.id.iv_setting, pendingIntentSetting)

                //假使一个都没显示
                if (data.size == 0) {
                    views.setViewVisibility(R.id.tv_empty, View.VISIBLE)
                    views.setViewVisibility(R.id.appwidgetEventCatList_list, View.GONE)
                } else {
                    views.setViewVisibility(R.id.tv_empty, View.GONE)
                    views.setViewVisibility(R.id.appwidgetEventCatList_list, View.VISIBLE)
                }

                // FinishListServer builds the rows; it reads this widget's events back through
                // getMData using the id extra.
                val intent = Intent(context, FinishListServer::class.java)
                // The id, copied into the data below, gives each widget its own rows.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                intent.data = Uri.parse(
                    intent.toUri(Intent.URI_INTENT_SCHEME)
                )
                views.setRemoteAdapter(R.id.appwidgetEventCatList_list, intent)

                // The template targets this provider with the custom action, so a row's fill-in
                // intent comes back to onReceive.
                val intent_action = Intent(context, EventFinishListProvider2::class.java)
                intent_action.action = "appwidget.finish.list.update2"
                intent_action.data =
                    Uri.parse(intent_action.toUri(Intent.URI_INTENT_SCHEME))
                // Fill-in intents can only be merged into a mutable template. FLAG_MUTABLE exists
                // from API 31; earlier versions are mutable by default.
                val pendingIntentAction: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        intent_action,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        intent_action,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                views.setPendingIntentTemplate(
                    R.id.appwidgetEventCatList_list,
                    pendingIntentAction
                )

                // Pushing the views first and then notifying the data change makes the remote list
                // reload from mData even when the adapter intent is unchanged.
                appWidgetManager?.updateAppWidget(appWidgetId, views)
                // Taken from the context instead of the nullable parameter, so the notify still
                // runs when appWidgetManager is null.
                val widgetManager = AppWidgetManager.getInstance(context)
                widgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.appwidgetEventCatList_list)
            }
        }
    }

    /**
     * Renders the widget face offscreen: it inflates the list layout, applies the shared style,
     * fills the title, count and rows, and returns a 155dp square bitmap with rounded corners.
     */
    private fun getBitmap(
        context: Context,
        appWidgetId: Int,
        appwidgetCat: String,
        data: List<Event>,
    ): Bitmap {
        //自身宽度
        val bitmapWidth = 155f.dp2px
        //自身高度
        val bitmapHeight = 155f.dp2px
        val mView = LayoutInflater.from(context)
            .inflate(R.layout.appwidget_event_cat_list, null, false)
        val mDataList = mView.findViewById<ListView>(R.id.appwidgetEventCatList_list)
        mDataList.alpha = 1f
        val mDataDate = mView.findViewById<TextView>(R.id.appwidgetEventCatList_tvDate)
        val mDataNumber = mView.findViewById<TextView>(R.id.appwidgetEventCatList_tvNumber)
        val mDataTitle = mView.findViewById<TextView>(R.id.appwidgetEventCatList_tvTitle)
        val mStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETFINISHLIST2")
        val mBg = mView.findViewById<ImageView>(R.id.appwidgetEventCatList_parent)
        val mEmpty = mView.findViewById<TextView>(R.id.tv_empty)
        // default text color 0xFF23262B
        var fontColor = -14473685
        if (mStyle != null) {
            if (mStyle.textColor.isNotEmpty()) {
                fontColor = mStyle.textColor.toColor()
                mDataDate.setTextColor(
                    fontColor.setAlpha(0.48f)
                )
                mDataNumber.setTextColor(fontColor)
            }
            // Same three-way background rule as the placeholder: '#' colour, mipmap name, or
            // base64 image.
            if (mStyle.background.isNotEmpty()) {
                if (mStyle.background[0] == '#') {
                    //颜色
                    mBg.setBackgroundColor(mStyle.background.toColor())
                } else if (mStyle.background.contains("widgetsmallbackimage")) {
                    mBg.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            context.resources.getIdentifier(
                                mStyle.background,
                                "mipmap",
                                context.packageName
                            ), null
                        )
                    )
                } else {
                    val bitmap = mStyle.background.base64ToBitmap
                    if (bitmap != null) {
                        mBg.setImageBitmap(bitmap)
                    }
                    //base64
                }
            } else {
                mBg.setBackgroundColor(Color.WHITE)
            }
            // bgAlpha is a percentage, so 60 gives a background alpha of 0.6. This applies only
            // when a style row exists.
            mBg.alpha = mStyle.bgAlpha * 1f / 100
        } else {
            mBg.setBackgroundColor(Color.WHITE)
        }
        // The adapter gets the same filtered, sorted events as the live list, and
        // setNeedShowOverdueRemind turns on the overdue hint for its rows.
        val adapter = AppWidgetEventFinishListAdapter(context, data, 4, -1)
        adapter.setNeedShowOverdueRemind(true)
        // Only the today category sets the date text. A named category shows the category's name
        // as the title and keeps the layout's own date text.
        if (appwidgetCat == "today") {
            mDataTitle.text = context.getString(R.string.todayEvent)
            mDataTitle.setTextColor(fontColor)
            mDataNumber.text = data.size.toString()
            mDataDate.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM.dd"))
            mDataList.adapter = adapter
            mView.layout(0, 0, bitmapWidth, bitmapHeight)
            mView.measure(bitmapWidth, bitmapHeight)
        } else {
            // The category is fetched by the stored id string, and its name becomes the title.
            val cate =
                DBOpenHelper.getInstance(context).getClassficationByID(appwidgetCat, 1)
            mDataTitle.text = cate.name
            mDataTitle.setTextColor(fontColor)
            mDataNumber.text = data.size.toString()
            mDataList.adapter = adapter
            mView.layout(0, 0, bitmapWidth, bitmapHeight)
            mView.measure(bitmapWidth, bitmapHeight)
        }
        // With no events the snapshot shows the empty text instead of the list, matching the
        // visibility set on the RemoteViews.
        if (data.size != 0) {
            mDataList.visibility = View.VISIBLE
            mEmpty.visibility = View.GONE
        } else {
            mDataList.visibility = View.GONE
            mEmpty.visibility = View.VISIBLE
        }
        val cornerRadius = 14f.dp2px
        return loadBitmapFromViewNoColor(bitmapHeight, cornerRadius, mView)
    }

    /**
     * Loads the events for a category, drops the ones shouldRemove rejects for this widget, and
     * sorts what is left.
     */
    private fun getEvent(context: Context, appwidgetCat: String, appWidgetId: Int): List<Event>{
        val data = mutableListOf<Event>()
        // An empty category or "today" queries with an empty category string. Any other value is
        // passed as the category to filter by.
        if (appwidgetCat.isEmpty() || appwidgetCat == "today"){
            data.addAll(DBOpenHelper.getInstance(context).getEvent(null, Date(), "", 0, 0, -1, false, true))
        } else {
            data.addAll(DBOpenHelper.getInstance(context).getEvent(null, Date(), appwidgetCat, 0, 5, -1, false, true))
        }
        // Collection.removeIf exists from API 24, so the filter runs only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data.removeIf { it -> shouldRemove(it, appWidgetId) }
        }
        // Sorts the list in place before it is returned, so both the snapshot and the live rows
        // use the same order.
        sortEventsByAppwidgetCat(data)
        return data
    }

    /**
     * Removing each deleted id from the database record keeps later refreshes in onReceive from
     * calling onUpdate for widgets that are gone.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds ?: return
        for (appWidgetId in appWidgetIds) {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGETFINISHLIST2", appWidgetId)
        }
    }
}
