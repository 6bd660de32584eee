package com.syronor.qsg.ui.setting.appwidget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppWidgetEventFinishListAdapter
import com.syronor.qsg.adapter.AppWidgetEventListAdapter
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.checkIn.CheckInConstant
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.MyCircleProgress
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getBase64ToBitmap
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.sortEventsByAppwidgetCat
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AppWidgetActivity2 :  BaseActivity(){

    private var dataBinding: ActivityAppWidget2Binding? = null

    /**
     * 快速签到-迷你
     */
    private fun initQuickCheckInMini() {
        // Any exception leaves activityAppWidget2Iv16 without a preview image.
        try {
            val view = LayoutInflater.from(this@AppWidgetActivity2).inflate(R.layout.appwidget_event_quick_checkin_mini,null,false)
            val w = 155f.dp2px
            val h = 155f.dp2px
            //默认颜色
            var mainColor = 0xFF23262B.toInt()

            val appWidgetType = "APPWIDGET_QUICK_CHECKIN_MINI"
            //写死
            var checkInEventType = "HTDrinkWater"
            // Falls back to 0, a fully transparent color, when the type has no entry.
            var backColor:Int = CheckInConstant.backColorMap[checkInEventType]?.toInt() ?: 0
            var iconRes:Int = CheckInConstant.iconResourceMap[checkInEventType] ?: 0
            //获取预览控件的样式
            val appWidgetStyle = DBOpenHelper.getInstance(this@AppWidgetActivity2).getAppWidgetStyle(appWidgetType)

            val iv_background:ImageView = view.findViewById(R.id.iv_background)

            if(appWidgetStyle != null){
                //获取主色
                val mainTextColor = appWidgetStyle.textColor
                mainColor = mainTextColor.toColor()

                val bg = appWidgetStyle.background
                if(bg.isNotEmpty()){
                    // The background string has three forms: a '#' color, a bundled mipmap name
                    // containing "widgetsmallbackimage", or a Base64 image.
                    if (bg[0] == '#'){
                        iv_background.setBackgroundColor(appWidgetStyle.background.toColor())
                    }else{
                        if (bg.contains("widgetsmallbackimage")){
                            //预设背景图
                            iv_background.background = ResourcesCompat.getDrawable(view.resources,view.resources.getIdentifier(appWidgetStyle.background,"mipmap",this@AppWidgetActivity2.packageName),null)
                        }else{
                            //自定义背景图
                            val bgBitmap = bg.getBase64ToBitmap()
                            // If the Base64 data doesn't decode, the background keeps the layout's
                            // default.
                            if (bgBitmap != null){
                                iv_background.background = BitmapDrawable(view.resources,bgBitmap)
                            }
                        }
                    }
                }else{
                    //默认白色背景
                    iv_background.setBackgroundColor(Color.WHITE)
                }
                // bgAlpha is a percentage, so 60 becomes 0.6f.
                iv_background.alpha = appWidgetStyle.bgAlpha * 1.0f /100
            }else{
                //默认白色背景
                iv_background.setBackgroundColor(Color.WHITE)
            }

            val rl_content_container:RelativeLayout = view.findViewById(R.id.rl_content_container)
            rl_content_container.visibility = View.VISIBLE
            val fl_complete_mark:FrameLayout = view.findViewById(R.id.fl_complete_mark)
            // The completion mark is hidden in this preview but still gets the check-in color.
            fl_complete_mark.visibility = View.GONE
            fl_complete_mark.background = createCompleteMark(backColor)

            val pbRing:MyCircleProgress = view.findViewById(R.id.pb_ring)
            pbRing.setArcWidthAndColor(DensityUtil.dip2px(8f),backColor,(100))
            // The preview uses fixed sample values: progress 50 here and "2 of 4"-style counts in
            // the reminder below.
            pbRing.setCurrent((50))


            //签到事项icon
            val ivCheckinIcon:ImageView = view.findViewById(R.id.iv_checkin_icon)
            ivCheckinIcon.setImageDrawable(iconRes.toDrawable())

            //事项名
            val tvCheckinName: TextView = view.findViewById(R.id.tv_checkin_name)
            tvCheckinName.text = MyApp.myApplication.getString(R.string.msg_drink_water)
            tvCheckinName.setTextColor(mainColor)
            //提示语
            val tvCheckinRemind:TextView = view.findViewById(R.id.tv_checkin_remind)
            val remind = getString(R.string.msg_appwidget_checkin_multycount_remind)
            // The reminder format takes two integers, filled here with the sample values 2 and 4.
            val remindStr = String.format(remind,2,4)
            tvCheckinRemind.text = remindStr
            // 127 out of 255 is about half opacity, the same as the empty text below.
            tvCheckinRemind.setTextColor(ColorUtils.setAlphaComponent(mainColor, 127))

            //空文案
            val tvEmptyContent:TextView = view.findViewById(R.id.tv_empty_content)
            tvEmptyContent.setTextColor(ColorUtils.setAlphaComponent(mainColor, 127))

            // The inflated view is never attached to a window, so it is given a fixed 155dp square
            // before being drawn into a bitmap.
            view.layout(0,0,w,h)
            view.measure(w,h)
            val left = 14f.dp2px

            val bitmap =  loadBitmapFromViewNoColor(h,left, view)

            dataBinding?.activityAppWidget2Iv16?.setImageBitmap(bitmap)


        }catch (e:Exception){

        }

    }

    /**
     * Round filled badge in the check-in color.
     */
    private fun createCompleteMark(color: Int): Drawable {
        val back = GradientDrawable()
        back.shape = GradientDrawable.OVAL
        back.setColor(color)
        return back
    }

    /**
     * 已完成的永远放在列表的底部
     */
    private fun sortEventList(listData: MutableList<Event>){
        val listSize = listData.size
        var index = 0
        // Each pass either moves the item at index to the end or steps past it, so every item is
        // checked exactly once and both groups keep their order. For example, [doneA, openB,
        // doneC] becomes [openB, doneA, doneC].
        for (i in 0 until listSize){
            // Any nonzero finishWork counts as finished here, while the filter in initListImage
            // only drops finishWork == 1.
            if (listData[index].finishWork != 0){
                val event = listData[index]
                listData.removeAt(index)
                listData.add(event)
            }else{
                index++
            }
        }
    }

    /**
     * init list image
     */
    private fun initListImage() {
        val appWidgetEventListShowAll: Boolean = MmkvUtils.getAppWidgetEventListShowAll()
        val event: List<Event> = DBOpenHelper.getInstance().getEventWholeDay(Date(System.currentTimeMillis()), true, appWidgetEventListShowAll)

        var uncompletedEventSize = 0
        // The count comes from the whole day's list before the completed filter, and type 1 events
        // are never counted.
        for (i in event.indices) {
            //计算未完成的数量
            if (event[i].finishWork == 0) {
                if(event[i].type != 1){
                    uncompletedEventSize += 1
                }
            }
        }

        //保存到临时变量
        val showCompletedEventList = mutableListOf<Event>()
        //判断是否展示已完成的事项
        val showCompleted = MmkvUtils.getAppWidgetEventListShowCompleted()
        if (showCompleted){
            showCompletedEventList.addAll(event)
        }else{
            for (i in event.indices){
                // Only finishWork == 1 is dropped, so other nonzero values stay and are moved to
                // the bottom by sortEventList.
                if (event[i].finishWork != 1){
                    showCompletedEventList.add(event[i])
                }
            }
        }
        //已完成的永远放在列表的底部
        sortEventList(showCompletedEventList)

        val listData = showCompletedEventList

        val context = this@AppWidgetActivity2

        //加载视图
        val view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_list,null,false)
        val w = 155f.dp2px
        val h = 155f.dp2px
        //默认颜色
        var mainColor = 0xFF000000.toInt()

        val appWidgetType = "APPWIDGETLIST"
        //获取预览控件的样式
        val appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle(appWidgetType)

        val iv_background:ImageView = view.findViewById(R.id.iv_background)

        val numberTxView: TextView = view.findViewById(R.id.number_tx)
        // This theme-based color only stays when no saved style exists. With a style, number_tx is
        // recolored from the main color.
        numberTxView.setTextColor(ThemeManager.currentThemeColor.toInt().setAlpha(0.2f))

        if(appWidgetStyle != null){
            //获取主色
            val mainTextColor = appWidgetStyle.textColor
            mainColor = mainTextColor.toColor()
            val date_tx: TextView = view.findViewById(R.id.date_tx)
            date_tx.setTextColor(mainColor)
            val week_tx: TextView = view.findViewById(R.id.week_tx)
            week_tx.setTextColor(mainColor)
            val number_tx: TextView = view.findViewById(R.id.number_tx)
            // Same view as numberTxView, so this overrides the theme color set above.
            number_tx.setTextColor(mainColor.setAlpha(0.48f))
            val bg = appWidgetStyle.background
            if(bg.isNotEmpty()){
                if (bg[0] == '#'){
                    iv_background.setBackgroundColor(appWidgetStyle.background.toColor())
                }else{
                    if (bg.contains("widgetsmallbackimage")){
                        //预设背景图
                        iv_background.background = ResourcesCompat.getDrawable(view.resources,view.resources.getIdentifier(appWidgetStyle.background,"mipmap",this@AppWidgetActivity2.packageName),null)
                    }else{
                        //自定义背景图
                        val bgBitmap = bg.getBase64ToBitmap()
                        if (bgBitmap != null){
                            iv_background.background = BitmapDrawable(view.resources,bgBitmap)
                        }
                    }
                }
            }else{
                //默认白色背景
                iv_background.setBackgroundColor(Color.WHITE)
            }
            // bgAlpha is a percentage scaled to 0..1.
            iv_background.alpha = appWidgetStyle.bgAlpha * 1.0f /100
        }else{
            //默认白色背景
            iv_background.setBackgroundColor(Color.WHITE)
        }
        val tvEmpty = view.findViewById<TextView>(R.id.tv_empty)
        // An empty list shows the empty-text view instead of the list.
        if (listData.size == 0){
            view.findViewById<ListView>(R.id.eventList).visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
        }else{
            view.findViewById<ListView>(R.id.eventList).visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
        }
        val mListData: List<Event?> = listData
        val adapter = AppWidgetEventListAdapter(context,mListData,mainColor)

        //set data
        val format = SimpleDateFormat("yyyyMM.dd").format(Date(System.currentTimeMillis()))
        val date_tx: TextView = view.findViewById(R.id.date_tx)
        // The pattern starts with a four-digit year, so characters 4 to 9 leave just "MM.dd".
        date_tx.text = format.substring(4, 9)
        val cal = Calendar.getInstance()
        val date = Date(System.currentTimeMillis())
        cal.time = date
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        val dateStr = MultyLanguageUtil.getWeekWhich(cal[Calendar.DAY_OF_WEEK],false)
        val week_tx: TextView = view.findViewById(R.id.week_tx)
        week_tx.text = dateStr
        val number_tx: TextView = view.findViewById(R.id.number_tx)
        number_tx.text = uncompletedEventSize.toString()
        view.findViewById<ListView>(R.id.eventList).adapter = adapter

        //透明度1
        view.findViewById<ListView>(R.id.eventList).alpha = 1f

        view.layout(0,0,w,h)
        view.measure(w,h)
        val left = 14f.dp2px
        val bitmap =  loadBitmapFromViewNoColor(h,left, view)
        dataBinding?.activityAppWidget2Iv1?.setImageBitmap(bitmap)
    }


    /**
     *  whether an event is left out of the finish list
     */
    private fun getEventRemove(event: Event): Boolean {

        //根据设置判断已完成的是否显示
        if (!MmkvUtils.getAppWidgetFinishListShowFinishSetting()){
            // Returning true drops the event. Finished events are dropped unless the show-finished
            // setting is on.
            if (event.finishWork == 1){
                return true//移除
            }
        }
        //判断逾期的，是否显示
        if (!MmkvUtils.getAppWidgetFinishListShowAllSetting()){
            // Overdue events are dropped unless the show-all setting is on.
            if (event.isTimeOver){
                return true//移除
            }
        }

        //保留
        return false
    }

    private fun getEvent(context: Context, catId: String, appWidgetId: Int): List<Event> {
        val list = mutableListOf<Event>()
        // Empty and "today" query without a category. Any other id is passed on as the category
        // filter.
        if(catId.isEmpty() || catId == "today"){
            val event = DBOpenHelper.getInstance(context).getEvent(null, Date(), "", 0, 0, -1, false,true)
            list.addAll(event)
        }else{
            val event = DBOpenHelper.getInstance(context).getEvent(null, Date(), catId, 0,5, -1, false,true)
            list.addAll(event)
        }

        // removeIf needs API 24. Below N no filtering happens and every fetched event is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.removeIf { getEventRemove(it) }
        }

        list.sortEventsByAppwidgetCat()
        return list
    }

    /**
     *  init finish list image
     */
    private fun initFinishListImage() {
        val catId = MmkvUtils.getAppWidgetFinishListCatSetting()
        var isHidden = false
        //获取数据
        val listData = if(catId.isEmpty()){
            isHidden = true
            getDataFinishListImage()
        }else{
            getEvent(this@AppWidgetActivity2,catId,-1)
        }

        //获取分类标题
        val title = if (catId.isEmpty() || catId == "today"){
            getString(R.string.todayEvent)
        }else{
            DBOpenHelper.getInstance().getClassficationByID(catId,1).name
        }

        val context = this@AppWidgetActivity2

        //加载视图
        val view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_cat_list,null,false)
        val w = 155f.dp2px
        val h = 155f.dp2px
        //默认颜色
        var mainColor = 0xFF000000.toInt()

        val appWidgetType = "APPWIDGETFINISHLIST2"
        //获取预览控件的样式
        val appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle(appWidgetType)

        //获取控件
        val eventList:ListView = view.findViewById(R.id.appwidgetEventCatList_list)
        val tvDate:TextView = view.findViewById(R.id.appwidgetEventCatList_tvDate)
        val tvNum:TextView = view.findViewById(R.id.appwidgetEventCatList_tvNumber)
        val tvTitle: TextView = view.findViewById(R.id.appwidgetEventCatList_tvTitle)
        val parent:ImageView = view.findViewById(R.id.appwidgetEventCatList_parent)

        if(appWidgetStyle != null){
            //获取主色
            val mainTextColor = appWidgetStyle.textColor
            // An empty text color keeps black, and the date and number colors stay at the layout
            // defaults.
            if (mainTextColor.isNotEmpty()){
                mainColor = mainTextColor.toColor()
                tvDate.setTextColor(mainColor.setAlpha(0.48f))
                tvNum.setTextColor(mainColor)
            }else{
                mainColor = 0xFF000000.toInt()
            }



            val bg = appWidgetStyle.background
            if(bg.isNotEmpty()){
                if (bg[0] == '#'){
                    parent.setBackgroundColor(bg.toColor())
                }else{
                    if (bg.contains("widgetsmallbackimage")){
                        //预设背景图
                        parent.setImageDrawable(ResourcesCompat.getDrawable(resources,resources.getIdentifier(appWidgetStyle.background,"mipmap",this@AppWidgetActivity2.packageName),null))
                    }else{
                        //自定义背景图
                        val bgBitmap = bg.getBase64ToBitmap()
                        if (bgBitmap != null){
                            parent.setImageBitmap(bgBitmap)
                        }
                    }
                }
            }else{
                //默认白色背景
                parent.setBackgroundColor(Color.WHITE)
            }
            // Percentage to 0..1, as in the other previews.
            parent.alpha = appWidgetStyle.bgAlpha * 1.0f /100
        }else{
            //默认白色背景
            parent.setBackgroundColor(Color.WHITE)
        }

        val tvEmpty = view.findViewById<TextView>(R.id.tv_empty)
        // Null and empty both show the empty text.
        if (listData == null || listData.isEmpty()){
            eventList.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
        }else{
            eventList.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
        }
        //透明度1
        eventList.alpha = 1f
        //绑定数据
        val adapter = AppWidgetEventFinishListAdapter(context, listData, 4, -1,isHidden)
        tvTitle.text = title
        tvTitle.setTextColor(mainColor)
        // The number shown is the size of the filtered list.
        tvNum.text = listData.size.toString()
        tvDate.text = (TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM.dd")))
        eventList.adapter = adapter

        view.layout(0,0,w,h)
        view.measure(w,h)
        val left = 14f.dp2px
        val bitmap =  loadBitmapFromViewNoColor(h,left, view)

        dataBinding?.activityAppWidget2Iv2?.setImageBitmap(bitmap)
    }
}
