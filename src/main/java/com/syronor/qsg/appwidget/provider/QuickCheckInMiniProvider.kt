/*
 * Renders a fixed 155dp square home-screen widget for the current check-in event and lets a tap on
 * it complete that event. onUpdate registers each widget id, reads the current event and, if a
 * stored tap request matches it, finishes it once and asks the mid and week providers to refresh.
 * It then builds an ordinary inflated view from the stored widget style and event state, draws it
 * into a rounded bitmap, and pushes that bitmap through RemoteViews with a click intent. onReceive
 * handles the broadcast that click sends, saving the request in MMKV before calling onUpdate,
 * which only reads the saved values.
 */
package com.syronor.qsg.appwidget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils

import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.R
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.checkIn.CheckInConstant
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper
import com.syronor.qsg.ui.view.MyCircleProgress
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.toColor

class QuickCheckInMiniProvider : AppWidgetProvider() {
    private val KEY_CHECKIN_ID = "checkId"
    private val KEY_TYPE = "type"
    /**
     * mType and mCheckInId hold intent extras only while onReceive runs and are reset once copied
     * to MMKV.
     */
    private var mType = 0
    private var mCheckInId: String? = null

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Only this custom action is handled here, and only when at least one mini widget id is
        // registered; otherwise the broadcast is ignored.
        if ("appwidget.quickcheckin.mini" == intent.action) {
            val forAppWidgetIds =
                DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGET_QUICK_CHECKIN_MINI")
            if (forAppWidgetIds.size > 0) {
                mCheckInId = intent.getStringExtra(KEY_CHECKIN_ID)
                mType = intent.getIntExtra(KEY_TYPE, 0)
                // A request is saved only with a non-empty id and a positive type, which the
                // widget's own tap intent supplies (type 1). Any other broadcast with this action
                // just redraws the widgets.
                if (!StringUtils.isEmpty(mCheckInId) && mType > 0) {
                    MmkvUtils.appWidgetQuickCheckInMiniType = mType
                    MmkvUtils.appWidgetQuickCheckInMiniCheckId = mCheckInId!!
                    mCheckInId = null
                    mType = 0
                }
                // Every registered mini widget is redrawn, not just the one that was tapped.
                onUpdate(context, AppWidgetManager.getInstance(context), forAppWidgetIds)
            }
        }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
            // Removing the ids keeps later custom broadcasts from passing deleted widgets to
            // onUpdate.
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGET_QUICK_CHECKIN_MINI", appWidgetId)
        }
    }

    override fun onEnabled(context: Context?) {
        // Runs when the first instance of this widget is placed and only records an analytics
        // event.
        UMEvents.addAppWidgetMounted("打卡小组件")
    }

    /**
     * Builds an oval filled with one color; used for the white outer mark and the event-colored
     * inner mark.
     */
    private fun createCompleteMark(color: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        return drawable
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
            // Each id seen here is recorded, so onReceive can find widgets that were added through
            // normal system updates.
            DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGET_QUICK_CHECKIN_MINI", appWidgetId)
            var checkInListBeans = CheckInStatisticsHelper.getCurrentCheckInEvents()
            var currentCheckInSingle: CheckInListMultiBean? =
                CheckInStatisticsHelper.getCurrentCheckInSingle(checkInListBeans)
            val appWidgetCheckId = MmkvUtils.appWidgetQuickCheckInMiniCheckId
            val appWidgetCheckType = MmkvUtils.appWidgetQuickCheckInMiniType
            // The saved request is consumed only when it names the event currently shown; a
            // request for a different event stays stored until a matching update.
            if (!StringUtils.isEmpty(appWidgetCheckId)) {
                if (currentCheckInSingle?.bean != null && currentCheckInSingle.bean!!.checkInID == appWidgetCheckId) {
                    if (appWidgetCheckType == 1) {
                        // The request is cleared before finishing, so later updates, or later ids
                        // in this loop, do not finish the event a second time.
                        MmkvUtils.appWidgetQuickCheckInMiniType = 0
                        MmkvUtils.appWidgetQuickCheckInMiniCheckId = ""
                        CheckInStatisticsHelper.finishCheckInOnce(currentCheckInSingle)
                        // Reloaded so the view below shows the state after this completion.
                        checkInListBeans = CheckInStatisticsHelper.getCurrentCheckInEvents()
                        currentCheckInSingle = CheckInStatisticsHelper.getCurrentCheckInSingle(checkInListBeans)
                        // The other two check-in widgets show the same data, so they are told to
                        // redraw as well.
                        val midIntent = Intent(context, QuickCheckInMidProvider::class.java)
                        midIntent.action = "appwidget.quickcheckin.mid"
                        context.sendBroadcast(midIntent)
                        val weekIntent = Intent(context, CheckInWeekProvider::class.java)
                        weekIntent.action = "appwidget.checkin.week"
                        context.sendBroadcast(weekIntent)
                    }
                }
            }
            val rootView =
                LayoutInflater.from(context).inflate(R.layout.appwidget_event_quick_checkin_mini, null)
            val appWidgetStyle = DBOpenHelper.getInstance(context)
                .getAppWidgetStyle("APPWIDGET_QUICK_CHECKIN_MINI")
            val ivBg = rootView.findViewById<ImageView>(R.id.iv_background)
            // Opaque dark text color used when no style is stored.
            var txtColor = 0xFF23262B.toInt()
            if (appWidgetStyle != null) {
                txtColor = appWidgetStyle.textColor.toColor()
                appWidgetStyle.background.apply {
                    if (isNotEmpty()) {
                        // The background string is a color when it starts with '#', a mipmap
                        // resource name when it contains widgetsmallbackimage, and otherwise a
                        // base64 image; an empty string gives white.
                        if (first() == '#') {
                            ivBg.setBackgroundColor(toColor())
                        } else {
                            if (contains("widgetsmallbackimage")) {
                                val drawable = ResourcesCompat.getDrawable(
                                    context.resources,
                                    context.resources
                                        .getIdentifier(appWidgetStyle.background, "mipmap", context.packageName), null
                                )
                                ivBg.background = drawable
                            } else {
                                val bitmap = appWidgetStyle.background.base64ToBitmap
                                bitmap?.apply {
                                    ivBg.setImageBitmap(bitmap)
                                }
                            }
                        }
                    } else {
                        ivBg.setBackgroundColor(Color.WHITE)
                    }
                }
                // bgAlpha is a percentage, so 60 becomes alpha 0.6.
                ivBg.alpha = appWidgetStyle.bgAlpha / 100.0f
            } else {
                ivBg.setBackgroundColor(Color.WHITE)
            }
            val rlContainer = rootView.findViewById<RelativeLayout>(R.id.rl_content_container)
            val txtNoData = rootView.findViewById<TextView>(R.id.tv_empty_content)
            txtNoData.setTextColor(txtColor)
            // With no events or no current event bean, only the empty-state text is shown.
            if (checkInListBeans.isNullOrEmpty() || currentCheckInSingle?.bean == null) {
                rlContainer.visibility = View.GONE
                txtNoData.visibility = View.VISIBLE
            } else {
                val color = CheckInConstant.getBackColor(currentCheckInSingle.bean!!.icon)
                // The drawable is looked up in iconResourceMap by the event's icon key.
                val iconRes = CheckInConstant.iconResourceMap[currentCheckInSingle.bean!!.icon]!!
                txtNoData.visibility = View.GONE
                rlContainer.visibility = View.VISIBLE
                val flComplete = rootView.findViewById<FrameLayout>(R.id.fl_complete_mark)
                val flOutContainer = rootView.findViewById<FrameLayout>(R.id.fl_out_container)
                flOutContainer.background = createCompleteMark(Color.WHITE)
                flComplete.background = createCompleteMark(color)
                val progress = rootView.findViewById<MyCircleProgress>(R.id.pb_ring)
                // The ring is 8dp wide and drawn in the event's color.
                progress.setArcWidthAndColor(DensityUtil.dip2px(8f), color, 100)
                val icon = rootView.findViewById<ImageView>(R.id.iv_checkin_icon)
                icon.setImageResource(iconRes)
                val title = rootView.findViewById<TextView>(R.id.tv_checkin_name)
                title.text = currentCheckInSingle.bean!!.title
                title.setTextColor(txtColor)
                val contentTxt = rootView.findViewById<TextView>(R.id.tv_checkin_remind)
                // A finished event shows the completion mark, a full ring and the finish count
                // formatted with msg_checked_in_days.
                if (currentCheckInSingle.isFinish) {
                    flOutContainer.visibility = View.VISIBLE
                    if (currentCheckInSingle.bean!!.repeatType == 1 &&
                        currentCheckInSingle.bean!!.random > 0
                    ) {
                        contentTxt.text =
                            String.format(context.getString(R.string.msg_checked_in_days), currentCheckInSingle.alreadyFinishNumber)
                    } else if (currentCheckInSingle.bean!!.repeatType == 3 &&
                        currentCheckInSingle.bean!!.random > 0
                    ) {
                        contentTxt.text =
                            String.format(context.getString(R.string.msg_checked_in_days), currentCheckInSingle.alreadyFinishNumber)
                    } else {
                        contentTxt.text =
                            String.format(context.getString(R.string.msg_checked_in_days), currentCheckInSingle.alreadyFinishNumber)
                    }
                    progress.setCurrentProgress(100)
                } else {
                    // unitFre above 1 means the event takes several check-ins per period, so
                    // progress is shown as a count of a total.
                    if (currentCheckInSingle.bean!!.unitFre > 1) {
                        flOutContainer.visibility = View.GONE
                        if (null != currentCheckInSingle.repeatBean && currentCheckInSingle.repeatBean!!.checkInTotal > 1) {
                            contentTxt.text =
                                String.format(context.getString(R.string.msg_appwidget_checkin_multycount_remind), "" + currentCheckInSingle.repeatBean!!.checkInCount, "" + currentCheckInSingle.repeatBean!!.checkInTotal)
                            // Integer percentage of completed check-ins, e.g. 2 of 3 gives 200 / 3
                            // = 66.
                            progress.setCurrentProgress((currentCheckInSingle.repeatBean!!.checkInCount) * 100 / currentCheckInSingle.repeatBean!!.checkInTotal)
                        } else {
                            // Without repeat data showing a total above 1, the text reads 0 of
                            // unitFre and the ring is empty.
                            contentTxt.text =
                                String.format(context.getString(R.string.msg_appwidget_checkin_multycount_remind), "0", "" + currentCheckInSingle.bean!!.unitFre)
                            progress.setCurrentProgress(0)
                        }
                    } else {
                        flOutContainer.visibility = View.GONE
                        progress.setCurrentProgress(0)
                        // A single-check-in event that is not finished shows an empty ring and the
                        // uncompleted reminder.
                        contentTxt.text = context.getString(R.string.msg_checkin_uncompleted_remind)
                    }
                }
                // Secondary text uses the style's text color at alpha 127, about half opacity.
                contentTxt.setTextColor(ColorUtils.setAlphaComponent(txtColor, 127))
            }
            // The view is never attached to a window, so it is given a fixed 155dp square size by
            // hand before being drawn.
            val rootWidth = 155f.dp2px
            val rootHeight = 155f.dp2px
            val left = 0
            val top = 0
            rootView.layout(left, top, left + rootWidth, top + rootHeight)
            rootView.measure(rootWidth, rootHeight)
            val cornerRadius = 14f.dp2px
            // The view is turned into a bitmap with 14dp corners, since RemoteViews cannot host
            // the custom ring view directly.
            val remoteBitmap = loadBitmapFromViewNoColor(rootHeight, cornerRadius, rootView)
            val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_normal)
            remoteViews.setImageViewBitmap(R.id.image, remoteBitmap)
            var pendingIntent: PendingIntent
            // Tapping an unfinished event sends this action back to this provider with the event
            // id and type 1, which leads to completion on the next onUpdate. Otherwise the tap
            // opens MainActivity.
            if (currentCheckInSingle?.isFinish == false && currentCheckInSingle.bean != null) {
                val intent = Intent(context, QuickCheckInMiniProvider::class.java)
                intent.action = "appwidget.quickcheckin.mini"
                intent.putExtra(KEY_CHECKIN_ID, currentCheckInSingle.bean!!.checkInID)
                intent.putExtra(KEY_TYPE, 1)
                // Request code 0 with FLAG_UPDATE_CURRENT means the existing PendingIntent is
                // reused and its extras are replaced by the event shown now.
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, getFlags())
            } else {
                val intent = Intent(context, MainActivity::class.java)
                // Marks the launch as coming from a widget for MainActivity.
                intent.putExtra("IS_FROM_WIDGET", true)
                intent.action = "appwidget.quickcheckin.mini"
                // FLAG_IMMUTABLE only exists from API 23, so older versions get
                // FLAG_UPDATE_CURRENT alone.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(context, 0, intent, getFlags())
                } else {
                    PendingIntent
                        .getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
            }
            remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }

    }

    /**
     * Flags for the PendingIntents built here: extras are refreshed on reuse, and the intent
     * cannot be changed by the app that fires it.
     */
    fun getFlags(): Int {
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
