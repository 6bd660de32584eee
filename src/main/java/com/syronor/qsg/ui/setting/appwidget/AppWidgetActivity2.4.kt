package com.syronor.qsg.ui.setting.appwidget

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppWidgetEventFinishGridAdapter
import com.syronor.qsg.adapter.AppWidgetEventListAdapter
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.getBase64ToBitmap
import com.syronor.qsg.util.getDp2px
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.toColor
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AppWidgetActivity2 : BaseActivity() {

    private var dataBinding: ActivityAppWidget2Binding? = null


    /**
     * Builds the quick-add widget preview off-screen from the saved "APPWIDGET_QUICK_ADD" style
     * and the selected category, then shows it in activityAppWidget2Iv3.
     */
    private fun initQuickImage(){
        //appwidget_quick_add.xml
        val inflater = LayoutInflater.from(this)
        val  view = inflater.inflate(R.layout.appwidget_quick_add,null,false)
        val width = getDp2px(155f)
        val height = getDp2px(155f)
        val appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_QUICK_ADD")
        val parent = view.findViewById<ImageView>(R.id.appwidgetQuickAdd_ivParent)
        val tvName = view.findViewById<TextView>(R.id.appwidgetQuickAdd_tvName)
        val category = MmkvUtils.appwidgetQuickAddSelectCat
        var name = ""
        var color = 0
        // Category is a one-character prefix followed by an ID. With length 1 or less there is no
        // ID to cut out, so this case and the "today" and "four" keys all fall back to
        // classification "0".
        if(category.length <= 1 || category == "today" || category == "four"){
            val classification = DBOpenHelper.getInstance().getClassficationByID("0",1)
            name = classification.name
            color = classification.color.toColor()
        }else{
            // first char '0' marks a classification, anything else a tag
            if(category[0]=='0'){
                val classification = DBOpenHelper.getInstance().getClassficationByID(category.substring(1),1)
                name = classification.name
                color = classification.color.toColor()

            }else{
                val tag = DBOpenHelper.getInstance().getTagByID(category.substring(1))
                // A missing tag falls back to the "box" string and a fixed blue colour, so name
                // and color are always set.
                name = tag?.name ?: getString(R.string.box)
                color = tag?.color?.toColor() ?: R.color.color_46a6fa.toColor()
            }
        }

        if(appWidgetStyle!=null){
            val textColor = appWidgetStyle.textColor
            if(textColor.isNotEmpty()){
                view.findViewById<TextView>(R.id.appwidgetQuickAdd_tvTitle).let {
                    val textColorInt = appWidgetStyle.textColor.toColor()
                    it.setTextColor(textColorInt)
                    tvName.setTextColor(textColorInt)
                }
            }
            val background = appWidgetStyle.background
            if(background.isNotEmpty()){
                // Style background is read by its content. A leading '#' means a colour string, a
                // name containing "widgetsmallbackimage" means a mipmap resource name, and
                // anything else is treated as Base64 image data. If the Base64 data does not
                // decode, the view keeps whatever the layout gave it.
                if (background[0] == '#') {
                    parent.setBackgroundColor(background.toColor())
                }else if (background.contains("widgetsmallbackimage")){
                    val id = resources.getIdentifier(appWidgetStyle.background, "mipmap", packageName)
                    val drawable = ResourcesCompat.getDrawable(resources, id, null)
                    parent.setImageDrawable(drawable)
                }else {
                    val bitmap =background.getBase64ToBitmap()
                    if (bitmap != null) {
                        parent.setImageBitmap(bitmap)
                    }
                }
            }else{
                parent.setBackgroundColor(Color.WHITE)
            }
            // bgAlpha is a percentage. The 1.0f factor forces float division, so 60 becomes 0.6f;
            // plain Int division would give 0 for every value below 100.
            parent.alpha = 1.0f*appWidgetStyle.bgAlpha/100
        }else{
            parent.setBackgroundColor(Color.WHITE)
            // Without a saved style, "today" and "four" get fixed colours. Any other non-empty
            // category keeps the classification or tag colour picked above.
            if(category.isEmpty()){
                tvName.setTextColor(R.color.color_f0b858.toColor())
            }else{
                if(category == "today"){
                    color = R.color.color_f0b858.toColor()
                }else if(category == "four"){
                    color = R.color.color_62cc85.toColor()
                }
                tvName.setTextColor(color)

            }
        }


        // An empty category leaves tvName with the text from the layout.
        if(category.isNotEmpty()){
            tvName.text = if(category == "today"){
                getString(R.string.todayEvent)
            }else if(category == "four"){
                getString(R.string.four_quadrant)
            }else{
                name
            }
        }

        // The inflated view is never attached to a window, so it is sized here before
        // loadBitmapFromViewNoColor draws it into a bitmap.
        view.layout(0, 0, width, height)
        view.measure(width, height)
        val newHeight: Int = height
        val bmp: Bitmap? = loadBitmapFromViewNoColor(newHeight, getDp2px(14f), view)
        dataBinding?.activityAppWidget2Iv3?.setImageBitmap(bmp)
    }




    /**
     * Builds the two-days widget preview from today's and tomorrow's data and the
     * "APPWIDGETTWODAYS" style, then shows it in activityAppWidget2Iv4.
     */
    private fun initTwoDaysImage(){
        val todayData = getDataTwoDaysImage(0)
        val tomorrowData = getDataTwoDaysImage(1)
        val inflater = LayoutInflater.from(this)
        val  view = inflater.inflate(R.layout.appwidget_days_list,null,false)
        val width = getDp2px(329f)
        val height = getDp2px(155f)
        val week_tx = view.findViewById<TextView>(R.id.week_tx)
        val number_tx = view.findViewById<TextView>(R.id.number_tx)
        val week_tomorrow_tx = view.findViewById<TextView>(R.id.week_tomorrow_tx)
        val number_tomorrow_tx = view.findViewById<TextView>(R.id.number_tomorrow_tx)
        val listview = view.findViewById<ListView>(R.id.eventList)
        val listview_tomorrow = view.findViewById<ListView>(R.id.tomorrow_eventList)
        listview.alpha = 1.0f
        listview_tomorrow.alpha = 1.0f
        var color = 0
        val appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETTWODAYS")

        val parent = view.findViewById<ImageView>(R.id.picture)
        val date = view.findViewById<TextView>(R.id.date_tx)
        val dateTomorrow = view.findViewById<TextView>(R.id.date_tomorrow_tx)
        // Default day-number colour is the theme colour at 20% alpha. A saved style replaces it
        // with its text colour at 48%.
        number_tx.setTextColor(setAlpha(ThemeManager.getCurrentThemeColor().toInt(),0.2f))
        number_tomorrow_tx.setTextColor(setAlpha(ThemeManager.getCurrentThemeColor().toInt(),0.2f))
        if (appWidgetStyle!=null) {
            color = appWidgetStyle.textColor.toColor()
            date.setTextColor(color)
            dateTomorrow.setTextColor(color)
            week_tx.setTextColor(color)
            week_tomorrow_tx.setTextColor(color)
            number_tx.setTextColor(setAlpha(color,0.48f))
            number_tomorrow_tx.setTextColor(setAlpha(color,0.48f))
            val background = appWidgetStyle.background
            if (background.isNotEmpty()) {
                if (background[0] == '#') {
                    parent.setBackgroundColor(background.toColor())
                }else if(background.contains("widgetsmallbackimage")){
                    val id = resources.getIdentifier(appWidgetStyle.background, "mipmap", packageName)
                    val drawable = ResourcesCompat.getDrawable(resources, id, null)
                    parent.setImageDrawable(drawable)
                } else {
                    val bitmap = background.getBase64ToBitmap()
                    if(bitmap!=null){
                        parent.setImageBitmap(bitmap)
                    }
                }
            }else{
                parent.setBackgroundColor(Color.WHITE)
            }
            parent.alpha = 1.0f*appWidgetStyle.bgAlpha/100
        }else{
            parent.setBackgroundColor(Color.WHITE)
            // With no saved style, the list adapters get black text.
            color = Color.BLACK
        }
        val adapter=AppWidgetEventListAdapter(this, todayData, color,true)
        adapter.setSimulationOverdueIndex(1)
        val adapterTomorrow=AppWidgetEventListAdapter(this, tomorrowData, color,true)
        adapterTomorrow.setSimulationOverdueIndex(-1)
        // The two-days preview shows fixed sample weekdays and numbers, not today's date.
        week_tx.text = getString(R.string.msg_saturday)
        number_tx.text = "6"
        week_tomorrow_tx.text = getString(R.string.msg_sunday)
        number_tomorrow_tx.text = "4"
        listview.adapter=adapter
        listview_tomorrow.adapter=adapterTomorrow
        view.layout(0, 0, width, height)
        view.measure(width, height)
        val newHeight: Int = height
        val bmp: Bitmap? = loadBitmapFromViewNoColor(newHeight, getDp2px(14f), view)
        dataBinding?.activityAppWidget2Iv4?.setImageBitmap(bmp)
    }
    /**
     * Builds the finish-grid preview from today's events and the "APPWIDGETFINISHGRID" style, then
     * shows it in activityAppWidget2Iv5.
     */
    private fun initFinishGridImage(){
        val showcompleted = MmkvUtils.appWidgetFinishGridShowCompleted
        val showAll = MmkvUtils.appWidgetFinishGridShowAll
        val allEvents = DBOpenHelper
            .getInstance()
            .getEventWholeDay(Date(System.currentTimeMillis()), true,showAll)
        var undoCount = 0
        // undoCount is taken from allEvents before the showcompleted filter, so the badge does not
        // change with that setting. Events of type 1 are never counted.
        allEvents.forEach {
            if (it.finishWork == 0 && it.type!=1)
                undoCount++
        }
        val finishList= ArrayList<Event>()
        if(showcompleted){
            finishList.addAll(allEvents)
        }else{
            allEvents.forEach {
                // Only events whose finishWork is exactly 1 are dropped.
                if (it.finishWork!=1)
                    finishList.add(it)
            }
        }
        sortEventList(finishList)
        val inflater = LayoutInflater.from(this)
        val  view = inflater.inflate(R.layout.appwidget_event_finish_grid,null,false)
        val width = getDp2px(329f)
        val height = getDp2px(155f)

        val mouth_tx = view.findViewById<TextView>(R.id.mouth_tx)
        val day_tx = view.findViewById<TextView>(R.id.day_tx)
        val week_tx = view.findViewById<TextView>(R.id.week_tx)
        val undo_tx = view.findViewById<TextView>(R.id.number_tx)
        val grid = view.findViewById<GridView>(R.id.gridview)
        val line = view.findViewById<TextView>(R.id.appwidgetEventFinishGrid_line)
        grid.alpha = 1.0f
        var color = 0
        val appWidgetStyle =
            DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETFINISHGRID")
        val parent = view.findViewById<ImageView>(R.id.picture)
        val flLeftBg = view.findViewById<FrameLayout>(R.id.fl_left_bg)
        val tvLeftBottomBg = view.findViewById<TextView>(R.id.tv_left_bottom_bg)
        val tvTip = view.findViewById<TextView>(R.id.textView67)
        if (appWidgetStyle!=null) {
            color = appWidgetStyle.textColor.toColor()
            mouth_tx.setTextColor(color)
            day_tx.setTextColor(color)
            week_tx.setTextColor(color)
            line.setBackgroundColor(color)
            undo_tx.setTextColor(setAlpha(color,0.48f))
            val background = appWidgetStyle.background
            if (background.isNotEmpty()) {
                if (background[0] == '#') {
                    flLeftBg.visibility = View.VISIBLE
                    // mutate() gives this view its own drawable state, so the tint does not spread
                    // to other views sharing the same background resource. The left panel is
                    // tinted to the same colour as the main background.
                    flLeftBg.background.mutate().setTint(Color.parseColor(appWidgetStyle.background))
                    tvLeftBottomBg.visibility = View.GONE
                    parent.setBackgroundColor(background.toColor())
                }else if (background.contains("widgetsmallbackimage")){
                    val id = resources.getIdentifier(background, "mipmap", packageName)
                    val drawable = ResourcesCompat.getDrawable(resources, id, null)
                    parent.setImageDrawable(drawable)
                    flLeftBg.visibility = View.GONE
                    tvLeftBottomBg.visibility = View.GONE
                } else {
                    val bitmap = background.getBase64ToBitmap()
                    if(bitmap!=null){
                        parent.setImageBitmap(bitmap)
                    }
                    flLeftBg.visibility = View.GONE
                    tvLeftBottomBg.visibility = View.GONE
                }
            }else{
                flLeftBg.visibility = View.VISIBLE
                tvLeftBottomBg.visibility = View.VISIBLE
                parent.setBackgroundColor(Color.WHITE)

            }
            // The same alpha goes to all three background layers so they fade together.
            parent.alpha = 1.0f*appWidgetStyle.bgAlpha/100
            tvLeftBottomBg.alpha = 1.0f*appWidgetStyle.bgAlpha/100
            flLeftBg.alpha = 1.0f*appWidgetStyle.bgAlpha/100
        }else{
            flLeftBg.visibility = View.VISIBLE
            tvLeftBottomBg.visibility = View.VISIBLE
            parent.setBackgroundColor(Color.WHITE)
            color = Color.BLACK
        }
        // An empty list hides the grid and shows the tip text in its place.
        if(finishList.size==0){
            grid.visibility = View.GONE
            tvTip.visibility = View.VISIBLE
        }else{
            grid.visibility = View.VISIBLE
            tvTip.visibility = View.GONE
        }
        val adapter=AppWidgetEventFinishGridAdapter(this, finishList, color)
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        // Calendar.MONTH is zero-based. For example, March gives 2, then 3 after +1, and is padded
        // to "03". Day 5 is padded the same way to "05".
        val mouth_number = calendar.get(Calendar.MONTH)+1
        var mouth_s = ""+mouth_number
        mouth_s = if(mouth_number<10) "0$mouth_s" else mouth_s
        val day_number = calendar.get(Calendar.DAY_OF_MONTH)
        var day_s = ""+day_number
        day_s = if(day_number<10) "0$day_s" else day_s

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        val week = MultyLanguageUtil.getWeekWhich(calendar.get(Calendar.DAY_OF_WEEK),false)

        mouth_tx.text = mouth_s
        day_tx.text = day_s
        week_tx.text = week
        undo_tx.text = undoCount.toString()
        grid.adapter=adapter
        view.layout(0, 0, width, height)
        view.measure(width, height)
        val newHeight: Int = height
        val bmp: Bitmap? = loadBitmapFromViewNoColor(newHeight, getDp2px(14f), view)
        dataBinding?.activityAppWidget2Iv5?.setImageBitmap(bmp)
    }
}
