/*
 * Draws the quick-add home-screen widget by building an off-screen Android view, drawing it into a
 * bitmap and pushing that bitmap, with a click action, into RemoteViews. Updates come either from
 * the system through onUpdate or from a broadcast with action "appwidget.quick.add". onReceive
 * turns that broadcast into onUpdate calls for one widget, or for every id stored under
 * "APPWIDGET_QUICK_ADD" in DBOpenHelper. Each update records its widget id in that store and
 * onDeleted removes it, so the store decides which widgets a later broadcast reaches. A widget's
 * category comes from MmkvUtils and its look from the shared widget style row.
 */
package com.syronor.qsg.appwidget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.syronor.qsg.R
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.setting.appwidget.AppWidgetSettingActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.toColor

/**
 * Holds no state of its own; each update reads the category, style and labels again from MmkvUtils
 * and DBOpenHelper.
 */
class QuickAddProvider : AppWidgetProvider() {

    /**
     * super runs first so the standard widget broadcasts still reach onUpdate and onDeleted; the
     * custom action lets app code redraw widgets outside the system's update cycle.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
//        插件更新
        if ("appwidget.quick.add" == intent.action) {
            val idsInt =
                intent.getIntExtra("ids", -1)
            // "ids" carries a single widget id. Any value of zero or below, including the -1
            // default when the extra is missing, redraws every stored quick-add widget instead.
            if (idsInt > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(idsInt))
            } else {
                val appWidgetIds =
                    DBOpenHelper.getInstance(context)
                        .getAppWidgetId("APPWIDGET_QUICK_ADD")
                // A null or empty stored list means no quick-add widget is recorded, so nothing is
                // redrawn.
                appWidgetIds?.let {
                    if (it.isNotEmpty()) {
                        onUpdate(context, AppWidgetManager.getInstance(context), it)
                    }
                }
            }
        }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Without a context no layout can be inflated, so the whole batch is skipped.
        context ?: return
        appWidgetIds?.forEach { id ->
            DBOpenHelper.getInstance()
                .addAppWidgetId("APPWIDGET_QUICK_ADD", id)
            val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_normal_155)
            // This widget's own category, else the app-wide one
            val selectedCat = MmkvUtils.getAppwidgetCatQuickAdd(id).orEmpty().ifEmpty { MmkvUtils.appwidgetQuickAddSelectCat }
            // Both sides are 155dp in pixels, matching the appwidget_normal_155 host layout. The
            // same values size the child view and the bitmap.
            val resWidth = 155f.dp2px
            val resHeight = 155f.dp2px
            val childView: View
            val pendingIntent: PendingIntent
            // An empty category means the widget is not set up yet: it shows the empty layout, and
            // a tap opens the widget settings screen instead of the input page.
            if (selectedCat.isEmpty()) {
                childView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.appwidget_quick_add_empty, null, false)
                //                无数据状态
                val viewChildTitle: TextView =
                    childView.findViewById(R.id.appwidgetQuickAdd_tvTitle)
                val viewChildName: TextView =
                    childView.findViewById(R.id.appwidgetQuickAdd_tvName)
                var tvName: String
                var tvNameColor: Int

//                        配置添加
                if (selectedCat.length > 1 && selectedCat != "today" && selectedCat != "four") {

                    if (selectedCat[0] == '0') {
                        DBOpenHelper.getInstance()
                            .getClassficationByID(selectedCat.substring(1), 1).apply {
                                tvName = this.name
                                tvNameColor = this.color.toColor()
                            }
                    } else {
                        DBOpenHelper.getInstance()
                            .getTagByID(selectedCat.substring(1)).let {
                                tvName = it?.name ?: context.getString(R.string.box)
                                tvNameColor =
                                    it?.color?.toColor() ?: R.color.color_46a6fa.toColor()

                            }
                    }
                } else {
                    DBOpenHelper.getInstance()
                        .getClassficationByID("0", 1).apply {
                            tvName = this.name
                            tvNameColor = this.color.toColor()
                        }
                }

                // Follows the same style rules as the configured branch below, except that
                // background alpha is not applied here.
                val appWidgetStyle = DBOpenHelper.getInstance(context)
                    .getAppWidgetStyle("APPWIDGET_QUICK_ADD")

                val image: ImageView = childView.findViewById(R.id.appwidgetQuickAdd_ivParent)
                if (appWidgetStyle != null) {
                    val textColor = appWidgetStyle.textColor
                    if (textColor.isNotEmpty()) {
                        val textToColor = textColor.toColor()
                        viewChildTitle.setTextColor(textToColor)
                        viewChildName.setTextColor(textToColor)
                    }
                    val background = appWidgetStyle.background
                    if (background.isNotEmpty()) {

                        if (background[0] == '#') {
                            image.setBackgroundColor(background.toColor())
                        } else {
//                            字符串对比

                            if (background.contains("widgetsmallbackimage")) {
                                image.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        context.resources,
                                        context.resources.getIdentifier(
                                            appWidgetStyle.background,
                                            "mipmap",
                                            context.packageName
                                        ),
                                        null
                                    )
                                )
                            } else {
                                val base64ToBitmap = background.base64ToBitmap
                                base64ToBitmap?.let {
                                    image.setImageBitmap(it)
                                }
                            }
                        }
                    } else {
                        image.setBackgroundColor(Color.WHITE)
                    }
                } else {
                    when (selectedCat) {
                        "today" -> {
                            tvNameColor = R.color.color_f0b858.toColor()
                        }
                        "four" -> {
                            tvNameColor = R.color.color_62cc85.toColor()
                        }
                    }
                    viewChildName.setTextColor(tvNameColor)
                    image.setBackgroundColor(Color.WHITE)
                }
                if (selectedCat == "today") {
                    tvName = context.getString(R.string.todayEvent)
                } else if (selectedCat == "four") {
                    tvName = context.getString(R.string.four_quadrant)
                }
                viewChildName.text = tvName

//                打开插件页面
                val intent = Intent().apply {
                    setClass(context, AppWidgetSettingActivity::class.java)
                        .putExtra("action", "appwidget.quick.add.setting")
                    // Copying the intent's URI form into its data makes the data carry the
                    // component and extras. Intent.filterEquals compares the data, and the request
                    // code passed to getActivity is always 0.
                    data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                }
                // FLAG_IMMUTABLE exists from API 23, and apps targeting API 31 or later must state
                // mutability. FLAG_UPDATE_CURRENT replaces the extras of an existing matching
                // PendingIntent.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                }

            } else {
                childView =
                    LayoutInflater.from(context).inflate(R.layout.appwidget_quick_add, null, false)
                var tvName: String
                var tvNameColor: Int
                val viewChildTitle: TextView =
                    childView.findViewById(R.id.appwidgetQuickAdd_tvTitle)
                val viewChildName: TextView =
                    childView.findViewById(R.id.appwidgetQuickAdd_tvName)
                //                        配置添加
                if (selectedCat.length > 1 && selectedCat != "today" && selectedCat != "four") {

                    if (selectedCat[0] == '0') {
                        DBOpenHelper.getInstance()
                            .getClassficationByID(selectedCat.substring(1), 1).apply {
                                tvName = this.name
                                tvNameColor = this.color.toColor()
                            }
                    } else {
                        // A missing tag still gives a label: the box string as the name and
                        // color_46a6fa as the color.
                        DBOpenHelper.getInstance()
                            .getTagByID(selectedCat.substring(1)).let {
                                tvName = it?.name ?: context.getString(R.string.box)
                                tvNameColor =
                                    it?.color?.toColor() ?: R.color.color_46a6fa.toColor()

                            }
                    }
                } else {
                    DBOpenHelper.getInstance()
                        .getClassficationByID("0", 1).apply {
                            tvName = this.name
                            tvNameColor = this.color.toColor()
                        }
                }

                val appWidgetStyle = DBOpenHelper.getInstance(context)
                    .getAppWidgetStyle("APPWIDGET_QUICK_ADD")
                val image: ImageView =
                    childView.findViewById(R.id.appwidgetQuickAdd_ivParent)
                // When a style row exists, its text color is used for both labels, and the
                // category color held in tvNameColor is never applied.
                if (appWidgetStyle != null) {
                    // Multiplying by 1f forces float division: a stored bgAlpha of 80 gives 0.8f,
                    // while Int division would give 0 and make the background invisible.
                    val viewAlpha = appWidgetStyle.bgAlpha * 1f / 100
                    val textColor = appWidgetStyle.textColor
                    if (textColor.isNotEmpty()) {
                        val textToColor = textColor.toColor()
                        viewChildTitle.setTextColor(textToColor)
                        viewChildName.setTextColor(textToColor)
                    }
                    val background = appWidgetStyle.background
                    if (background.isNotEmpty()) {

                        // A background starting with '#' is a color. A name containing
                        // "widgetsmallbackimage" is looked up as a mipmap in this package.
                        // Anything else is decoded as base64, and a null result leaves the image
                        // view as inflated.
                        if (background[0] == '#') {
                            image.setBackgroundColor(background.toColor())
                        } else {
//                            字符串对比

                            if (background.contains("widgetsmallbackimage")) {
                                image.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        context.resources,
                                        context.resources.getIdentifier(
                                            appWidgetStyle.background,
                                            "mipmap",
                                            context.packageName
                                        ),
                                        null
                                    )
                                )
                            } else {
                                val base64ToBitmap = background.base64ToBitmap
                                base64ToBitmap?.let {
                                    image.setImageBitmap(it)
                                }
                            }
                        }
                    } else {
                        // An empty background falls back to white, which is still faded by bgAlpha
                        // below.
                        image.setBackgroundColor(Color.WHITE)
                    }
                    // Alpha applies to the whole ImageView, so a color, a mipmap drawable or a
                    // decoded bitmap is faded the same way.
                    image.alpha = viewAlpha
                } else {
                    // Without a style row, the name color comes from the category, except that
                    // "today" uses color_f0b858 and "four" uses color_62cc85; the background is
                    // white.
                    when (selectedCat) {
                        "today" -> {
                            tvNameColor = R.color.color_f0b858.toColor()
                        }
                        "four" -> {
                            tvNameColor = R.color.color_62cc85.toColor()
                        }
                    }
                    viewChildName.setTextColor(tvNameColor)
                    image.setBackgroundColor(Color.WHITE)
                }
                // The fixed views always show their string-resource names, replacing the
                // classification "0" name loaded above.
                if (selectedCat == "today") {
                    tvName = context.getString(R.string.todayEvent)
                } else if (selectedCat == "four") {
                    tvName = context.getString(R.string.four_quadrant)
                }
                viewChildName.text = tvName
//                打开Inputpage
                val intent: Intent = Intent(context, MainActivity::class.java)
                // The action and the widget id tell MainActivity to open quick input for this
                // widget. Because the id is also copied into the data, each widget gets its own
                // PendingIntent even though the request code is always 0.
                intent.action = "appwidget.quick.add"
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                }

            }
            // The inflated view has no parent to lay it out, so it is laid out and measured here
            // at the widget size before it is drawn.
            childView.layout(0, 0, resWidth, resHeight)
            childView.measure(resWidth, resHeight)
            // The click action and the bitmap target the same R.id.image, so the whole rendered
            // picture is the tap area.
            remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent)
            // loadBitmapFromViewNoColor receives the height in pixels, 14dp in pixels and the
            // child view, and its result becomes the widget's only image.
            remoteViews.setImageViewBitmap(
                R.id.image,
                loadBitmapFromViewNoColor(
                    resHeight,
                    14f.dp2px,
                    childView
                )
            )
            // With a null manager the widget is not redrawn, although its id was already recorded
            // above.
            appWidgetManager?.updateAppWidget(id, remoteViews)

        }
    }

    /**
     * Removing deleted ids stops the broadcast path in onReceive from rebuilding views for widgets
     * that no longer exist.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds?.forEach { id ->
            DBOpenHelper.getInstance(context)
                .deleteAppWidgetId("APPWIDGET_QUICK_ADD", id)
        }
    }
}
