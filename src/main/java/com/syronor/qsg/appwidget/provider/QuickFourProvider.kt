/*
 * Draws a home-screen widget with up to four quick-entry slots, each slot having an open button
 * and an add button. The widget face is one bitmap, drawn offscreen by getBitmap and pushed
 * through RemoteViews, with click targets laid over it. The four slot ids come from MmkvUtils and
 * are read again in onUpdate and in getBitmap, so both must see the same values for buttons and
 * visible slots to line up. Live widget ids are kept in DBOpenHelper under "APPWIDGET_QUICK_FOUR":
 * onUpdate adds them, onDeleted removes them, and the custom "appwidget.quick.four" broadcast
 * redraws every stored id. getDrawableById, getColorById and getStringById share one rule for
 * choosing between a tag and a classification.
 */
package com.syronor.qsg.appwidget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat

import com.syronor.qsg.R
import com.syronor.qsg.bean.AppWidgetStyle
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.isVisible2
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

/**四个快捷入口小部件*/
class QuickFourProvider : AppWidgetProvider() {
    /**
     * Calls super first so the standard widget broadcasts still reach onUpdate and onDeleted. Only
     * then does it look for the custom action, which lets other parts of the app force a redraw
     * without knowing the widget ids.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
        if ("appwidget.quick.four" == intent.action){
            // The ids come from the database, not from the intent, so only instances already
            // registered by onUpdate are redrawn. A null or empty result means there is nothing to
            // refresh.
            val widgetIds = DBOpenHelper.getInstance().getAppWidgetId("APPWIDGET_QUICK_FOUR")
            if (widgetIds != null && widgetIds.isNotEmpty()){
                onUpdate(context,AppWidgetManager.getInstance(context),widgetIds)
            }
        }
    }

    /**
     * For each widget id, registers the id, renders the bitmap and attaches click intents for
     * every filled slot, then pushes the views. Slots with an empty id get no click handler.
     */
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // With a null context nothing is registered or drawn; super has already run.
        context ?: return
        appWidgetIds?.forEach {
            // The id is recorded on every update, so the custom broadcast in onReceive can find
            // this instance later.
            DBOpenHelper.getInstance().addAppWidgetId("APPWIDGET_QUICK_FOUR",it)
            val views = RemoteViews(context.packageName, R.layout.appwidget_quick_four)
            // getBitmap runs once per widget id, so three placed widgets mean three full offscreen
            // renders with identical output.
            views.setImageViewBitmap(R.id.appwidgetQuickFour_ivParent,getBitmap(context))
            val fourId1 = MmkvUtils.appWidgetQuickCatId1
            // An empty id marks an unused slot: its buttons get no PendingIntent, and getBitmap
            // hides its group.
            if (fourId1.isNotEmpty()){
                val openIntent = Intent(context, MainActivity::class.java)
                openIntent.action = "appwidget.quick.four"
                openIntent.putExtra(ID,fourId1)
                openIntent.putExtra(ADD,false)
                // Every PendingIntent here uses request code 0, and Intent equality ignores
                // extras. Setting the data to the intent's own URI form, which includes the
                // extras, makes each slot's open and add intents differ. Without it all eight
                // would resolve to one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its
                // extras with whichever came last.
                openIntent.data =Uri.parse( openIntent.toUri(Intent.URI_INTENT_SCHEME))
                val openFlags:Int
                // FLAG_IMMUTABLE exists only from API 23 (M), so older devices get
                // FLAG_UPDATE_CURRENT alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    openFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getActivity(context, 0, openIntent,openFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_bt1, pendingIntent)
                }else{
                    openFlags = PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 0, openIntent,openFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_bt1, pendingIntent)
                }

                // Same target and action as the open intent; only ADD=true differs, and the data
                // URI keeps it a separate PendingIntent.
                val addIntent = Intent(context, MainActivity::class.java)
                addIntent.action = "appwidget.quick.four"
                addIntent.putExtra(ID,fourId1)
                addIntent.putExtra(ADD,true)
                addIntent.data =Uri.parse( addIntent.toUri(Intent.URI_INTENT_SCHEME))
                val addFlags:Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    addFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getActivity(context, 0, addIntent,addFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_btAdd1, pendingIntent)
                }else{
                    addFlags = PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 0, addIntent,addFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_btAdd1, pendingIntent)
                }
            }
            // Slot 2 repeats slot 1's wiring, targeting bt2 and btAdd2.
            val fourId2 = MmkvUtils.appWidgetQuickCatId2
            if (fourId2.isNotEmpty()){
                val openIntent = Intent(context, MainActivity::class.java)
                openIntent.action = "appwidget.quick.four"
                openIntent.putExtra(ID,fourId2)
                openIntent.putExtra(ADD,false)
                openIntent.data =Uri.parse( openIntent.toUri(Intent.URI_INTENT_SCHEME))
                val openFlags:Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    openFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getActivity(context, 0, openIntent,openFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_bt2, pendingIntent)
                }else{
                    openFlags = PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 0, openIntent,openFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_bt2, pendingIntent)
                }

                val addIntent = Intent(context, MainActivity::class.java)
                addIntent.action = "appwidget.quick.four"
                addIntent.putExtra(ID,fourId2)
                addIntent.putExtra(ADD,true)
                addIntent.data =Uri.parse( addIntent.toUri(Intent.URI_INTENT_SCHEME))
                val addFlags:Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    addFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getActivity(context, 0, addIntent,addFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_btAdd2, pendingIntent)
                }else{
                    addFlags = PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 0, addIntent,addFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_btAdd2, pendingIntent)
                }
            }
            // Slot 3 repeats the same wiring, targeting bt3 and btAdd3.
            val fourId3 = MmkvUtils.appWidgetQuickCatId3
            if (fourId3.isNotEmpty()){
                val openIntent = Intent(context, MainActivity::class.java)
                openIntent.action = "appwidget.quick.four"
                openIntent.putExtra(ID,fourId3)
                openIntent.putExtra(ADD,false)
                openIntent.data =Uri.parse( openIntent.toUri(Intent.URI_INTENT_SCHEME))
                val openFlags:Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    openFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getActivity(context, 0, openIntent,openFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_bt3, pendingIntent)
                }else{
                    openFlags = PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 0, openIntent,openFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_bt3, pendingIntent)
                }

                val addIntent = Intent(context, MainActivity::class.java)
                addIntent.action = "appwidget.quick.four"
                addIntent.putExtra(ID,fourId3)
                addIntent.putExtra(ADD,true)
                addIntent.data =Uri.parse( addIntent.toUri(Intent.URI_INTENT_SCHEME))
                val addFlags:Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    addFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getActivity(context, 0, addIntent,addFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_btAdd3, pendingIntent)
                }else{
                    addFlags = PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 0, addIntent,addFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_btAdd3, pendingIntent)
                }
            }
            // Slot 4 repeats the same wiring, targeting bt4 and btAdd4.
            val fourId4 = MmkvUtils.appWidgetQuickCatId4
            if (fourId4.isNotEmpty()){
                val openIntent = Intent(context, MainActivity::class.java)
                openIntent.action = "appwidget.quick.four"
                openIntent.putExtra(ID,fourId4)
                openIntent.putExtra(ADD,false)
                openIntent.data =Uri.parse( openIntent.toUri(Intent.URI_INTENT_SCHEME))
                val openFlags:Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    openFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getActivity(context, 0, openIntent,openFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_bt4, pendingIntent)
                }else{
                    openFlags = PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 0, openIntent,openFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_bt4, pendingIntent)
                }

                val addIntent = Intent(context, MainActivity::class.java)
                addIntent.action = "appwidget.quick.four"
                addIntent.putExtra(ID,fourId4)
                addIntent.putExtra(ADD,true)
                addIntent.data =Uri.parse( addIntent.toUri(Intent.URI_INTENT_SCHEME))
                val addFlags:Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    addFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getActivity(context, 0, addIntent,addFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_btAdd4, pendingIntent)
                }else{
                    addFlags = PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 0, addIntent,addFlags)
                    views.setOnClickPendingIntent(R.id.appwidgetQuickFour_btAdd4, pendingIntent)
                }
            }

            // If appWidgetManager is null the views are never applied, although the id was still
            // stored above.
            appWidgetManager?.updateAppWidget(it, views)
        }
    }
    /**获取bitmap*/
    private fun getBitmap(context: Context): Bitmap {
        // Inflated with no parent, so the view has no layout params from a container; its size is
        // set explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.app_widget_quick_four, null, false)
        /**获取宽度高度*/
        val width = 329f.dp2px
        val height = 155f.dp2px

        // The background string is read in this order: a leading '#' means a colour string; a name
        // containing "widgetsmallbackimage" is looked up as a mipmap resource; anything else is
        // decoded as base64. If decoding returns null, the layout's own background stays.
        val style = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGET_QUICK_FOUR")
        val parent = view.findViewById<ImageView>(R.id.appWidgetQuickFour_ivParent)
        if (style!=null){
            if (style.background.isNotEmpty()){
                if (style.background[0]=='#'){
                    parent.setBackgroundColor(style.background.toColor())
                }else if (style.background.contains("widgetsmallbackimage")){
                    // The stored name must match an existing mipmap resource in this package,
                    // because getIdentifier returns 0 for an unknown name.
                    parent.setImageDrawable(ResourcesCompat.getDrawable(context.resources, context.resources.getIdentifier(style.background, "mipmap", context.packageName), null))
                }else{
                    val bitmap = style.background.base64ToBitmap
                    if (bitmap != null) {
                        parent.setImageBitmap(bitmap)
                    }
                }
            }else{
                // A style row with an empty background uses the same default colour as having no
                // style at all.
                parent.setBackgroundColor(R.color.color_e8f1f6.toColor())
            }
            // bgAlpha is a percentage: 60 gives an alpha of 0.6 on the whole background ImageView.
            // It is applied only when a style exists, so the default case stays fully opaque.
            parent.alpha=style.bgAlpha.toFloat()/100
        }else{
            parent.setBackgroundColor(R.color.color_e8f1f6.toColor())
        }
        /**设置可见与不可见*/
        val fourId1 = MmkvUtils.appWidgetQuickCatId1
        // The slot ids are read again here rather than passed in, so a change in MmkvUtils between
        // the two reads could show a slot whose buttons were not wired.
        val fourId2 = MmkvUtils.appWidgetQuickCatId2
        val fourId3 = MmkvUtils.appWidgetQuickCatId3
        val fourId4 = MmkvUtils.appWidgetQuickCatId4
        val appWidgetQuickFour_group1 = view.findViewById<Group>(R.id.appWidgetQuickFour_group1)
        val appWidgetQuickFour_group2 = view.findViewById<Group>(R.id.appWidgetQuickFour_group2)
        val appWidgetQuickFour_group3 = view.findViewById<Group>(R.id.appWidgetQuickFour_group3)
        val appWidgetQuickFour_group4 = view.findViewById<Group>(R.id.appWidgetQuickFour_group4)
        // A group is shown exactly when its slot id is non-empty, matching the check onUpdate uses
        // before attaching click intents.
        appWidgetQuickFour_group1.isVisible2 = fourId1.isNotEmpty()
        appWidgetQuickFour_group2.isVisible2 = fourId2.isNotEmpty()
        appWidgetQuickFour_group3.isVisible2 = fourId3.isNotEmpty()
        appWidgetQuickFour_group4.isVisible2 = fourId4.isNotEmpty()

        // The group's visibility is read back, so only slots shown above get their icon, label and
        // colour filled in.
        if (appWidgetQuickFour_group1.isVisible2){
            val textView = view.findViewById<TextView>(R.id.appWidgetQuickFour_tv1)
            val iv = view.findViewById<ImageView>(R.id.appWidgetQuickFour_iv1)
            val drawableById = getDrawableById(fourId1)
            val colorById = getColorById(fourId1)
            // The icon is tinted with the colour also used for the label, so both match. A null
            // drawable is skipped and clears the ImageView.
            drawableById?.setTint(colorById)

            textView.text = getStringById(context, fourId1)
            textView.setTextColor(colorById)
            iv.setImageDrawable(drawableById)
        }
        if (appWidgetQuickFour_group2.isVisible2){
            val textView = view.findViewById<TextView>(R.id.appWidgetQuickFour_tv2)
            val iv = view.findViewById<ImageView>(R.id.appWidgetQuickFour_iv2)
            val drawableById = getDrawableById(fourId2)
            val colorById = getColorById(fourId2)
            drawableById?.setTint(colorById)

            textView.text = getStringById(context, fourId2)
            textView.setTextColor(colorById)
            iv.setImageDrawable(drawableById)
        }
        if (appWidgetQuickFour_group3.isVisible2){
            val textView = view.findViewById<TextView>(R.id.appWidgetQuickFour_tv3)
            val iv = view.findViewById<ImageView>(R.id.appWidgetQuickFour_iv3)
            val drawableById = getDrawableById(fourId3)
            val colorById = getColorById(fourId3)
            drawableById?.setTint(colorById)

            textView.text = getStringById(context, fourId3)
            textView.setTextColor(colorById)
            iv.setImageDrawable(drawableById)
        }
        if (appWidgetQuickFour_group4.isVisible2){
            val textView = view.findViewById<TextView>(R.id.appWidgetQuickFour_tv4)
            val iv = view.findViewById<ImageView>(R.id.appWidgetQuickFour_iv4)
            val drawableById = getDrawableById(fourId4)
            val colorById = getColorById(fourId4)
            drawableById?.setTint(colorById)

            textView.text = getStringById(context, fourId4)
            textView.setTextColor(colorById)
            iv.setImageDrawable(drawableById)
        }
        // The view is laid out at the origin with the fixed pixel size before being drawn into a
        // bitmap, since an unattached inflated view has no size of its own.
        view.layout(0, 0, width, height)
        view.measure(width, height)
        // The 14 dp corner radius and the height go to loadBitmapFromViewNoColor together with the
        // laid-out view.
        val cornerRadius = 14f.dp2px
        return loadBitmapFromViewNoColor(height,cornerRadius,view)
    }
    /**
     * "0", "today" and "four" map to fixed icons; "" maps to no icon. Any other id is a tag or
     * classification id: a non-zero stored state plus an existing tag gives the tag icon,
     * otherwise the classification icon. For example, id "12" with state 1 and a tag row found
     * gives tag_ic, while state 0 gives classification_ic even when the tag exists.
     */
    private fun getDrawableById(id:String):Drawable?{
        return when(id){
            "0"->R.drawable.collectbox_ic.toDrawable()
            "today"->R.drawable.date_ic.toDrawable()
            "four"->R.drawable.four_ic.toDrawable()
            ""->null
            else ->{
                val state: Int = MmkvUtils.getAppwidgetQuickFourState(id)
                /**根据状态获取数据*/
                val tag = DBOpenHelper.getInstance().getTagByID(id)
                if (state!=0&&tag!=null){
                    R.drawable.tag_ic.toDrawable()
                }else{
                    R.drawable.classification_ic.toDrawable()
                }
            }
        }
    }
    /**
     * Unlike the icon lookup, "0" has no case here, so its colour comes from the tag or
     * classification lookup with id "0". The value -1 for "" is the int 0xFFFFFFFF, opaque white,
     * but getBitmap never reaches it because empty slots are hidden.
     */
    private fun getColorById(id:String):Int{
        return when(id){
            "today"->R.color.color_f0b858.toColor()
            "four"->R.color.color_62cc85.toColor()
            ""-> -1
            else ->{
                val state: Int = MmkvUtils.getAppwidgetQuickFourState(id)
                /**根据状态获取数据*/
                val tag = DBOpenHelper.getInstance().getTagByID(id)
                if (state!=0&&tag!=null){
                    tag.color.toColor()
                }else{
                    // The fallback assumes a classification with this id exists; the second
                    // argument 1 is passed exactly as the other lookup does.
                    DBOpenHelper.getInstance().getClassficationByID(id, 1).color.toColor()
                }
            }
        }
    }
    /**
     * Follows the same tag-or-classification rule as the icon and colour lookups. "0" again falls
     * to the database branch, while "today" and "four" use fixed string resources.
     */
    private fun getStringById(context: Context, id:String):String{
        return when(id){
            "today"->context.getString(R.string.todayEvent)
            "four"->context.getString(R.string.four_quadrant)
            ""->""
            else ->{
                val state: Int = MmkvUtils.getAppwidgetQuickFourState(id)
                /**根据状态获取数据*/
                val tag = DBOpenHelper.getInstance().getTagByID(id)
                if (state!=0&&tag!=null){
                    tag.name
                }else{
                    DBOpenHelper.getInstance().getClassficationByID(id, 1).name
                }
            }
        }
    }
    /**
     * Removing the ids means a later custom broadcast no longer tries to update widgets the user
     * has removed.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds?.forEach {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGET_QUICK_FOUR",it)
        }
    }
    /**
     * Keys of the extras put on every slot intent: ID carries the slot id, and ADD is false for
     * the open button and true for the add button.
     */
    companion object{
        const val ID = "QUICKFOURPROVIDER_ID"
        const val ADD = "QUICKFOURPROVIDER_ADD"
    }
}
