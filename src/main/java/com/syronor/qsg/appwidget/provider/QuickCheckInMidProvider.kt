/*
 * Drives a home-screen widget that shows up to four current check-in items as tappable tiles and
 * completes a check-in when an unfinished tile is tapped. A tap on an unfinished tile sends a
 * broadcast back to this provider. onReceive saves the pending item id and type in MmkvUtils and
 * then calls onUpdate for every widget id recorded in DBOpenHelper. onUpdate handles that saved
 * request once, finishes the matching item, asks the mini and week providers to refresh, and then
 * redraws. Each tile and the background are drawn offscreen into bitmaps and handed over through
 * RemoteViews. Users who are not logged-in VIPs, and users with no current items, get one
 * full-size bitmap that opens MainActivity.
 */
package com.syronor.qsg.appwidget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.AppWidgetStyle
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper
import com.syronor.qsg.ui.view.AppWidgetCheckInMidItemView
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.loadBitmapFromView
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.umeng.UMEvents

/**
 * 快速打卡按钮-中
 *
 */
class QuickCheckInMidProvider : AppWidgetProvider() {

    /**
     * 点击类型, 大于0时记录待打卡的id
     */
    private var mType = 0

    /**
     * 打卡id
     */
    private var mCheckInId: String? = null

    /**
     * 打卡id
     */
    private val KEY_CHECKIN_ID = "checkId"

    /**
     * 点击类型
     * 1 = 完成一次打卡
     */
    private val KEY_TYPE = "type"

    /**
     * Logs an analytics event with this widget's label when the first instance of this provider is
     * placed; the context is not used.
     */
    override fun onEnabled(context: Context?) {
        UMEvents.addAppWidgetMounted("快速打卡-中")
    }

    /**
     * The super call comes first so the standard update and delete broadcasts still reach onUpdate
     * and onDeleted; only the custom action is handled below.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // This action comes from the tile broadcasts built in getPendingIntent; other actions get
        // only the default handling.
        if ("appwidget.quickcheckin.mid" == intent.action) {

            //appWidget id集合
            val appWidgetIds =
                DBOpenHelper.getInstance(context)
                    .getAppWidgetId("APPWIDGET_QUICK_CHECKIN_MID")
            // When no widget id is recorded, the whole broadcast is dropped, including any tap
            // payload it carries.
            if (appWidgetIds.isNotEmpty()) {
                mCheckInId = intent.getStringExtra(KEY_CHECKIN_ID)
                // A missing type extra reads as 0, which marks the broadcast as a plain refresh
                // rather than a tap.
                mType = intent.getIntExtra(KEY_TYPE, 0)

                // A request is saved only when the id is non-empty and the type is positive. A
                // refresh without extras leaves an earlier saved request untouched. The fields are
                // cleared right away, so onUpdate reads the request only from MmkvUtils.
                if (!StringUtils.isEmpty(mCheckInId) && mType > 0) {
                    MmkvUtils.appWidgetQuickCheckInMidCheckId = mCheckInId!!
                    MmkvUtils.appWidgetQuickCheckInMidType = mType
                    mCheckInId = null
                    mType = 0
                }

                // Redraws every recorded instance, which is where the saved request is actually
                // consumed.
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
            }
        }
    }

    /**
     * 删除
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray) {
        // Removes each deleted id from the database, so later custom broadcasts no longer redraw
        // it.
        super.onDeleted(context, appWidgetIds)
        for (i in appWidgetIds) {
            DBOpenHelper.getInstance(context)
                .deleteAppWidgetId("APPWIDGET_QUICK_CHECKIN_MID", i)
        }
    }

    /**
     * 更新
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Every update records the id again, keeping the list that onReceive reads in step with
        // the ids the system passes in.
        appWidgetIds.forEach { appWidgetId ->
            DBOpenHelper.getInstance(context)
                .addAppWidgetId("APPWIDGET_QUICK_CHECKIN_MID", appWidgetId)

            // Only a logged-in VIP user gets the check-in content; anyone else falls through to
            // the reminder image at the end.
            if (UserManager.isLogin() && UserManager.isVip()) {
                // Both lists are var because they are loaded again after a check-in is finished
                // below, so the tiles show the new state.
                var currentCheckIn = CheckInStatisticsHelper.getCurrentCheckInEvents()
                var currentCheckInMulty = CheckInStatisticsHelper.getCurrentCheckInMulty(currentCheckIn)
                val showId = MmkvUtils.appWidgetQuickCheckInMidCheckId
                val showType = MmkvUtils.appWidgetQuickCheckInMidType

                //处理一次点击事件
                if (!StringUtils.isEmpty(showId) && currentCheckInMulty?.isNotEmpty() == true && showType == 1) {
                    // The loop walks the list taken before the reload; reassigning
                    // currentCheckInMulty inside it does not change what is iterated.
                    for (item in currentCheckInMulty!!) {
                        if (item.bean != null && item.bean!!.checkInID == showId) {
                            // The saved request is cleared before the item is finished, so a later
                            // update cannot finish it twice. If no item matches the id, the
                            // request stays saved.
                            MmkvUtils.appWidgetQuickCheckInMidCheckId = ""
                            MmkvUtils.appWidgetQuickCheckInMidType = 0
                            CheckInStatisticsHelper.finishCheckInOnce(item)
                            currentCheckIn = CheckInStatisticsHelper.getCurrentCheckInEvents()
                            currentCheckInMulty = CheckInStatisticsHelper.getCurrentCheckInMulty(currentCheckIn)

                            // Sends the mini and week providers their own refresh actions so they
                            // show the finished check-in too.
                            val minIntent = Intent(context, QuickCheckInMiniProvider::class.java)
                            minIntent.action = "appwidget.quickcheckin.mini"
                            context.sendBroadcast(minIntent)

                            val weekIntent = Intent(context, CheckInWeekProvider::class.java)
                            weekIntent.action = "appwidget.checkin.week"
                            //刷新一下关联的widget
                            context.sendBroadcast(weekIntent)
                        }
                    }
                }

                // Style may be null; every use below checks for this and falls back to defaults.
                val style =
                    DBOpenHelper.getInstance(context)
                        .getAppWidgetStyle("APPWIDGET_QUICK_CHECKIN_MID")

                // Tiles are drawn only when both the events and the derived items are non-empty;
                // otherwise the empty-state image is built.
                if (!currentCheckIn.isNullOrEmpty() && currentCheckInMulty?.isNotEmpty() == true) {

                    // Default text colour, kept when no style is stored.
                    var textColor = -0xdcd9d5
                    val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_checkin_fourth_329_155)

                    style?.run {
                        textColor = this.textColor.toColor()
                    }

                    // The background is drawn into its own bitmap because RemoteViews can only
                    // take prepared images; a null style gives white.
                    remoteViews.setImageViewBitmap(R.id.view_foreground, getBackgroundBitmap(context, style))

                    // Every tile is drawn at 152 by 65 dp, converted to pixels, whatever its slot.
                    val sw = 152f.dp2px
                    val wh = 65f.dp2px

                    // The list size picks how many slots are shown. Unused slots are set
                    // INVISIBLE, not GONE, so they keep their space. Any size of 4 or more uses
                    // the last branch and shows only the first four. Request codes 1 to 4 keep the
                    // tile broadcasts apart, because their intents differ only in extras.
                    when (currentCheckInMulty!!.size) {
                        1 -> {
                            remoteViews.setViewVisibility(R.id.iv_first, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_second, View.INVISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_third, View.INVISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_fourth, View.INVISIBLE)
                            remoteViews.setImageViewBitmap(R.id.iv_first, getBitmapByIndex(currentCheckInMulty!!, 0, context, textColor, sw, wh))
                            remoteViews.setOnClickPendingIntent(R.id.iv_first, getPendingIntent(currentCheckInMulty!![0],context,1))
                        }

                        2 -> {
                            remoteViews.setViewVisibility(R.id.iv_first, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_second, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_third, View.INVISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_fourth, View.INVISIBLE)
                            remoteViews.setImageViewBitmap(R.id.iv_first, getBitmapByIndex(currentCheckInMulty!!, 0, context, textColor, sw, wh))
                            remoteViews.setImageViewBitmap(R.id.iv_second, getBitmapByIndex(currentCheckInMulty!!, 1, context, textColor, sw, wh))

                            remoteViews.setViewVisibility(R.id.iv_first, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_second, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_third, View.INVISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_fourth, View.INVISIBLE)

                            remoteViews.setOnClickPendingIntent(R.id.iv_first, getPendingIntent(currentCheckInMulty!![0],context,1))
                            remoteViews.setOnClickPendingIntent(R.id.iv_second, getPendingIntent(currentCheckInMulty!![1],context,2))
                        }

                        3 -> {
                            remoteViews.setViewVisibility(R.id.iv_first, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_second, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_third, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_fourth, View.INVISIBLE)
                            remoteViews.setImageViewBitmap(R.id.iv_first, getBitmapByIndex(currentCheckInMulty!!, 0, context, textColor, sw, wh))
                            remoteViews.setImageViewBitmap(R.id.iv_second, getBitmapByIndex(currentCheckInMulty!!, 1, context, textColor, sw, wh))
                            remoteViews.setImageViewBitmap(R.id.iv_third, getBitmapByIndex(currentCheckInMulty!!, 2, context, textColor, sw, wh))
                            remoteViews.setOnClickPendingIntent(R.id.iv_first, getPendingIntent(currentCheckInMulty!![0],context,1))
                            remoteViews.setOnClickPendingIntent(R.id.iv_second, getPendingIntent(currentCheckInMulty!![1],context,2))
                            remoteViews.setOnClickPendingIntent(R.id.iv_third, getPendingIntent(currentCheckInMulty!![2],context,3))

                        }

                        else -> {
                            remoteViews.setViewVisibility(R.id.iv_first, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_second, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_third, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.iv_fourth, View.VISIBLE)
                            remoteViews.setImageViewBitmap(R.id.iv_first, getBitmapByIndex(currentCheckInMulty!!, 0, context, textColor, sw, wh))
                            remoteViews.setImageViewBitmap(R.id.iv_second, getBitmapByIndex(currentCheckInMulty!!, 1, context, textColor, sw, wh))
                            remoteViews.setImageViewBitmap(R.id.iv_third, getBitmapByIndex(currentCheckInMulty!!, 2, context, textColor, sw, wh))
                            remoteViews.setImageViewBitmap(R.id.iv_fourth, getBitmapByIndex(currentCheckInMulty!!, 3, context, textColor, sw, wh))
                            remoteViews.setOnClickPendingIntent(R.id.iv_first, getPendingIntent(currentCheckInMulty!![0],context,1))
                            remoteViews.setOnClickPendingIntent(R.id.iv_second, getPendingIntent(currentCheckInMulty!![1],context,2))
                            remoteViews.setOnClickPendingIntent(R.id.iv_third, getPendingIntent(currentCheckInMulty!![2],context,3))
                            remoteViews.setOnClickPendingIntent(R.id.iv_fourth, getPendingIntent(currentCheckInMulty!![3],context,4))
                        }
                    }
                    // Nothing shows until this call hands the finished RemoteViews to the manager.
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                } else {
                    // The empty state reuses the list layout, hides its content container and
                    // shows only the empty text.
                    val emptyView = LayoutInflater.from(context).inflate(R.layout.appwidget_quick_checkin_mid_list, null)
                    var textColor = -0xdcd9d5
                    val ivBackground = emptyView.findViewById<ImageView>(R.id.iv_background)

                    style?.run {
                        textColor = this.textColor.toColor()
                        // The background string is read in order: a leading '#' means a colour,
                        // text containing "widgetsmallbackimage" names a mipmap resource, and
                        // anything else is decoded from base64. An empty string gives white.
                        if (this.background.isNotEmpty()) {
                            if(this.background[0] == '#'){
                                ivBackground.setBackgroundColor(this.background.toColor())
                            }else{
                                if(this.background.contains("widgetsmallbackimage") ) {
                                    ivBackground.background = ResourcesCompat.getDrawable(
                                        context.resources,
                                        context.resources.getIdentifier(this.background, "mipmap", context.packageName),
                                        null
                                    )
                                }else{
                                    // If decoding fails, the bitmap is null and nothing is set, so
                                    // the image view keeps its default look.
                                    val bitmap = this.background.base64ToBitmap
                                    bitmap?.run {
                                        ivBackground.setImageBitmap(this)
                                    }
                                }
                            }

                        } else {
                            ivBackground.setBackgroundColor(Color.WHITE)
                        }
                        // bgAlpha is a percentage: 50 gives 0.5f, 100 gives fully opaque.
                        ivBackground.alpha = this.bgAlpha.toFloat() * 1.0f / 100
                    } ?: kotlin.run {
                        ivBackground.setBackgroundColor(Color.WHITE)
                    }

                    val llContentContainer = emptyView.findViewById<RelativeLayout>(R.id.rl_content_container)
                    val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty_content)

                    llContentContainer.visibility = View.GONE
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.setTextColor(textColor)

                    // The empty-state image covers the full 329 by 155 dp widget area.
                    val sw = 329f.dp2px
                    val wh = 155f.dp2px

                    // The view is never attached to a window, so it is laid out by hand at the
                    // target size before being drawn into a bitmap.
                    emptyView.layout(0, 0, sw, wh)
                    emptyView.measure(sw, wh)

                    val radius = 14f.dp2px
                    // The image is drawn with 14 dp rounded corners and shown in the common
                    // single-image layout.
                    val itemBitmap = loadBitmapFromViewNoColor(wh, radius, emptyView)
                    val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_mid_common_layout)
                    remoteViews.setImageViewBitmap(R.id.image, itemBitmap)

                    // The extra lets MainActivity tell that it was opened from the widget.
                    val clickIntent = Intent(context, MainActivity::class.java)
                    clickIntent.putExtra("IS_FROM_WIDGET", true)
                    clickIntent.action = "appwidget.quickcheckin.mid"

                    // FLAG_IMMUTABLE exists only from API 23, so older versions get
                    // FLAG_UPDATE_CURRENT alone.
                    val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.getActivity(context, 0, clickIntent, getFlags())
                    } else {
                        PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                    remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent)
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                }
            } else {
                // Reminder image for users who are not logged-in VIPs. Its sizes come from
                // dimension resources instead of dp2px, but the area is the same 329 by 155.
                val layout =
                    LayoutInflater.from(context).inflate(R.layout.appwidget_vip_remind, null, false)
                val sw = context.resources.getDimension(R.dimen.dp_329).toInt()
                val sh = context.resources.getDimension(R.dimen.dp_155).toInt()
                layout.layout(0, 0, sw, sh)
                layout.measure(sw, sh)

                val radius = context.resources.getDimension(R.dimen.dp_14).toInt()
                // The reminder uses loadBitmapFromView, while the empty state and background use
                // the NoColor variant.
                val bitmap = loadBitmapFromView(sh, radius, layout)
                val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_mid_common_layout)
                remoteViews.setImageViewBitmap(R.id.image, bitmap)

                // A tap on the reminder opens MainActivity the same way the empty state does.
                val clickIntent = Intent(context, MainActivity::class.java)
                clickIntent.putExtra("IS_FROM_WIDGET", true)
                clickIntent.action = "appwidget.quickcheckin.mid"

                val mainPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(context, 0, clickIntent, getFlags())
                } else {
                    PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                remoteViews.setOnClickPendingIntent(R.id.image, mainPendingIntent)

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)

            }
        }
    }

    /**
     * 纯色圆角背景的Bitmap
     */
    private fun getBitmapByColor(
        context: Context, color: Int,
        sw: Int, sh: Int, radius: Float
    ): Bitmap {


        // Draws a colour-filled rectangle with rounded corners of the given radius into a new
        // bitmap.
        val view = View(context)

        // ARGB_8888 keeps an alpha channel, so the corners outside the clip stay transparent.
        val bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val path = Path()
        path.addRoundRect(
            0f, 0f, sw.toFloat(), sh.toFloat(),
            radius, radius, Path.Direction.CW
        )
        // The clip must be set before drawColor; otherwise the fill would cover the square corners
        // too.
        canvas.clipPath(path)

        canvas.drawColor(color)

        view.layout(0, 0, sw, sh)
        view.draw(canvas)

        return bitmap
    }

    /**
     * 获取到CheckInListMultiBean 中的 Bitmap
     */
    private fun getBitmapByIndex(
        selectData: List<CheckInListMultiBean>,
        index: Int,
        context: Context,
        textColor: Int,
        sw: Int,
        sh: Int
    ): Bitmap {
        // Renders one item as a tile image. The index must be below the list size; the when
        // branches in onUpdate pass only 0 to size-1, capped at 3.
        val view = AppWidgetCheckInMidItemView(context)
        view.updateView(selectData[index], textColor)
        view.layout(0, 0, sw, sh)
        // Layout is set before measure, and this view is never attached, so the bitmap is drawn at
        // the sw by sh bounds set here.
        view.measure(sw, sh)

        val radius = 14f.dp2px
        return loadBitmapFromView(sh, radius, view)

    }

    /**
     * Builds the full-size rounded background bitmap from the stored style, with the same source
     * rules as the empty state.
     */
    private fun getBackgroundBitmap(
        context: Context,
        style: AppWidgetStyle?
    ): Bitmap {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.appwidget_checkin_mid_bg, null, false)
        val ivBackground = layoutView.findViewById<ImageView>(R.id.image)

        val sw = 329f.dp2px
        val sh = 155f.dp2px

        style?.run {
            if (this.background.isNotEmpty()) {
                if(this.background[0] == '#'){
                    // Here the colour is parsed with Color.parseColor, which throws
                    // IllegalArgumentException on a string it does not recognise.
                    ivBackground.setBackgroundColor(Color.parseColor(this.background))
                }else{
                    if(this.background.contains("widgetsmallbackimage")){
                        ivBackground.background = ResourcesCompat.getDrawable(context.resources, context.resources.getIdentifier(this.background, "mipmap", context.packageName), null)
                    }else{

                        val bmp = this.background.base64ToBitmap
                        bmp?.run {
                            // Unlike the empty state, a decoded image becomes the view's
                            // background drawable, not its image content.
                            ivBackground.background = BitmapDrawable(context.resources, this)
                        }
                    }
                }

            } else {
                ivBackground.setBackgroundColor(Color.WHITE)
            }
            // Same percentage alpha rule as the empty state: 25 gives 0.25f.
            ivBackground.alpha = this.bgAlpha.toFloat() * 1.0f / 100

        } ?: kotlin.run {
            ivBackground.setBackgroundColor(Color.WHITE)
        }

        layoutView.layout(0, 0, sw, sh)
        layoutView.measure(sw, sh)

        //图片圆角
        val radius = 14f.dp2px
        // Uses the same 14 dp corner radius as the tiles, so their edges line up.
        return loadBitmapFromViewNoColor(sh, radius, layoutView)
    }

    /**
     * 打卡项的点击事件: 未完成则广播打卡, 否则打开APP
     */
    private fun getPendingIntent(selectData: CheckInListMultiBean?, context: Context,requestCode: Int): PendingIntent {
        // A tap completes the item only when it exists, is not yet finished and has a bean to give
        // the id. A null, finished or bean-less item opens the app instead.
        return if (selectData != null && !selectData.isFinish && selectData.bean != null) {
            val deleteIntent = Intent(context, QuickCheckInMidProvider::class.java)
            deleteIntent.action = "appwidget.quickcheckin.mid"
            deleteIntent.putExtra(KEY_CHECKIN_ID, selectData.bean!!.checkInID)
            deleteIntent.putExtra(KEY_TYPE, 1)
            // The caller's request code keeps each slot's PendingIntent apart. With
            // FLAG_UPDATE_CURRENT, a slot's new extras replace the old ones on each redraw.
            PendingIntent.getBroadcast(context, requestCode, deleteIntent, getFlags())
        } else {
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.putExtra("IS_FROM_WIDGET", true)
            mainIntent.action = "appwidget.quickcheckin.mid"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // All open-app intents share request code 0 and are identical, so they resolve to
                // one shared PendingIntent.
                PendingIntent.getActivity(context, 0, mainIntent, getFlags())
            } else {
                PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            }
        }
    }

    /**
     * pendingIntent的flags
     */
    fun getFlags(): Int {
        // Combines FLAG_UPDATE_CURRENT, so the latest extras are kept, with FLAG_IMMUTABLE, so
        // holders of the intent cannot fill in or change it.
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
