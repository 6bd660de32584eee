package com.syronor.qsg.ui.setting.appwidget

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.appwidget.provider.CalenderBigWeekProvider
import com.syronor.qsg.appwidget.provider.CalenderDayProvider
import com.syronor.qsg.appwidget.provider.CheckInWeekProvider
import com.syronor.qsg.appwidget.provider.EventCalendarMouthProvider
import com.syronor.qsg.appwidget.provider.EventCalendarWeekProvider
import com.syronor.qsg.appwidget.provider.EventFinishGridProvider
import com.syronor.qsg.appwidget.provider.EventFinishListProvider2
import com.syronor.qsg.appwidget.provider.EventListProvider
import com.syronor.qsg.appwidget.provider.EventQuadrantProvider
import com.syronor.qsg.appwidget.provider.EventTwoDaysListProvider
import com.syronor.qsg.appwidget.provider.QuickAddProvider
import com.syronor.qsg.appwidget.provider.QuickCheckInMidProvider
import com.syronor.qsg.appwidget.provider.QuickCheckInMiniProvider
import com.syronor.qsg.appwidget.provider.QuickFourProvider
import com.syronor.qsg.appwidget.provider.TomatoFocusMiniProvider
import com.syronor.qsg.appwidget.util.WidgetUtil
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.tomato.TomatoAppWidgetSkinManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getBase64ToBitmap
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.toColor
import com.syronor.qsg.vip.vipWidget
import java.util.Date

class AppWidgetActivity2 : BaseActivity() {
    private var dataBinding: ActivityAppWidget2Binding? = null

    private var type = 0

    /**
     * Types 9 and 10 and any unknown value draw no preview, but the VIP banner is still updated.
     */
    private fun refresh() {
        when (type) {
            1 -> initListImage()
            2 -> initFinishListImage()
            3 -> initQuickImage()
            4 -> initTwoDaysImage()
            5 -> initFinishGridImage()
            6 -> initCalendarWeekImage()
            7 -> initQuickFour()
            8 -> initCheckInWeekImage()
            11 -> initQuadrantImage()
            12 -> initCalendarDayImage()
            13 -> initCalendarWeekImage2()
            14 -> initCalendarMouthImage()
            15 -> initTomatoFocusMiniImage()
            16 -> initQuickCheckInMini()
            17 -> initQuickCheckInMid()
        }
        dataBinding?.let {
            it.rlVipUpgrade.visibility = if (UserManager.isVipNew()) View.GONE else View.VISIBLE
        }
    }

    private fun initTomatoFocusMiniImage() {
        try {
            val v = LayoutInflater.from(this).inflate(R.layout.appwidget_tomato_focus_mini_noanim, null, false)

            val width = 155f.dp2px
            val height = 155f.dp2px

            val style = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_TOMATO_FOCUS_MINI")
            val mBackgroundIv: ImageView = v.findViewById(R.id.iv_background)
            var remindTextColor = 0xFFFF9880.toInt()       // 主色
            var otherTextColor = 0xFFFF9880.toInt()        // 次色

            // 背景 & 配色支持
            if (style != null) {
                // Skin styles carry separate top and bottom colors; any other value is parsed as a
                // single color used for both.
                if (style.textColor.startsWith("skin")) {
                    remindTextColor = TomatoAppWidgetSkinManager.getTopTextColor(style.textColor)
                    otherTextColor = TomatoAppWidgetSkinManager.getBottomTextColor(style.textColor)
                } else {
                    remindTextColor = style.textColor.toColor()
                    otherTextColor = remindTextColor
                }
                if (style.background.isNotEmpty()) {
                    // Safe index: the branch is entered only for a non-empty background.
                    if (style.background[0] == '#') {
                        mBackgroundIv.setBackgroundColor(style.background.toColor())
                    } else if (style.background.contains("widgetsmallbackimage")) {
                        // The background string is looked up by name as a mipmap resource in this
                        // package.
                        mBackgroundIv.background = ResourcesCompat.getDrawable(v.resources, v.resources.getIdentifier(style.background, "mipmap", packageName), null)
                    } else if (style.background.startsWith("skin")) {
                        // skin5 and skin6 are image skins set as the view's drawable; other skins
                        // are solid colors.
                        if (style.background == "skin5" || style.background == "skin6") {
                            mBackgroundIv.setImageDrawable(TomatoAppWidgetSkinManager.getBgDrawable(style.background))
                        } else {
                            mBackgroundIv.setBackgroundColor(TomatoAppWidgetSkinManager.getBgColor(style.background))
                        }
                    } else {
                        // Any other background is treated as Base64 image data; if decoding yields
                        // null, the background is left unset.
                        val bgBitmap = style.background.getBase64ToBitmap()
                        if (bgBitmap != null) {
                            mBackgroundIv.background = BitmapDrawable(v.resources, bgBitmap)
                        }
                    }
                } else {
                    // Empty stored background falls back to the same default as having no style at
                    // all.
                    mBackgroundIv.setBackgroundColor(0xFFFFF5F5.toInt())
                }
                // bgAlpha is a percentage, e.g. 100 gives 1.0 and 50 gives 0.5. It is applied only
                // when a stored style exists.
                mBackgroundIv.alpha = style.bgAlpha * 1.0f / 100
            } else {
                mBackgroundIv.setBackgroundColor(0xFFFFF5F5.toInt())
            }

            val btnPlayIv: ImageView = v.findViewById(R.id.iv_operator_btn_first)
            val btnPauseIv: ImageView = v.findViewById(R.id.iv_operator_btn_second)
            val remindTv: TextView = v.findViewById(R.id.tv_tomato_remind)
            val eventTitleTv: TextView = v.findViewById(R.id.tv_event_name)
            val focusTimeTv: TextView = v.findViewById(R.id.tv_focus_time)
            val bottomIv: ImageView = v.findViewById(R.id.iv_tomato_bottom_img)
            val bottomBgIv: ImageView = v.findViewById(R.id.iv_tomato_bottom_mask)
            val indicatorIv: ImageView = v.findViewById(R.id.iv_tomato_indicator)
            remindTv.setTextColor(remindTextColor)
            eventTitleTv.setTextColor(otherTextColor)
            focusTimeTv.setTextColor(otherTextColor)
            // 皮肤
            val skinType = TomatoAppWidgetSkinManager.getCurrentSkinType()
            // 第四皮肤显示底部遮罩, 其余皮肤给按钮着色
            if (skinType == 4) {
                bottomBgIv.visibility = View.VISIBLE
                bottomBgIv.setImageResource(R.drawable.img_tomato_focus_mini_skin_fourth_frame1)
            } else {
                btnPlayIv.setColorFilter(remindTextColor)
                btnPauseIv.setColorFilter(remindTextColor)
                bottomBgIv.visibility = View.GONE
            }

            btnPlayIv.setImageResource(TomatoAppWidgetSkinManager.getPlayIconBySkinType(skinType))
            btnPauseIv.setImageResource(TomatoAppWidgetSkinManager.getPauseIconBySkinType(skinType))
            bottomIv.setImageResource(TomatoAppWidgetSkinManager.getBottomImgBySkinType(skinType))
            indicatorIv.setImageResource(TomatoAppWidgetSkinManager.getIndicatorBySkinType(skinType))

            // Layout and measure use the 155dp size converted to pixels so the off-screen view has
            // a size before it is drawn to a bitmap.
            v.layout(0, 0, width, height)
            v.measure(width, height)

            //转换view为bitmap
            val bitmap = loadBitmapFromViewNoColor(height, 14f.dp2px, v)
            dataBinding?.activityAppWidget2Iv15?.setImageBitmap(bitmap)
        } catch (e: Exception) {
        }
    }

    private fun add() {
        // Type numbers must match the cases in refresh(); an unknown type yields null and is never
        // pinned.
        val cls: Class<*>? = when (type) {
            1 -> EventListProvider::class.java
            2 -> EventFinishListProvider2::class.java
            3 -> QuickAddProvider::class.java
            4 -> EventTwoDaysListProvider::class.java
            5 -> EventFinishGridProvider::class.java
            6 -> EventCalendarWeekProvider::class.java
            7 -> QuickFourProvider::class.java
            8 -> CheckInWeekProvider::class.java
            11 -> EventQuadrantProvider::class.java
            12 -> CalenderDayProvider::class.java
            13 -> CalenderBigWeekProvider::class.java
            14 -> EventCalendarMouthProvider::class.java
            15 -> TomatoFocusMiniProvider::class.java
            16 -> QuickCheckInMiniProvider::class.java
            17 -> QuickCheckInMidProvider::class.java
            else -> null
        }
        // Pinning is requested only on API 26 and above; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (when (type) {
                11 -> 2
                12 -> 4
                13 -> 3
                8 -> 6
                17 -> 19
                else -> null
            })?.also { w ->
                (when (type) {
                    11 -> 8
                    12 -> 9
                    13 -> 3
                    17 -> 28
                    8 -> 19
                    else -> null
                })?.also { h ->
                    vipWidget(w, h) {
                        cls?.let { WidgetUtil.addWidgetToHome(this, it) }
                    }
                }
            } ?: cls?.also {
                WidgetUtil.addWidgetToHome(this, it)
            }
        }
    }

    companion object {
        /**
         * Sample events for the list preview; eventID carries a hex color string here.
         * requireNoNulls throws on a null item, which cannot occur since every added item is
         * non-null.
         */
        fun getDataListImage(): MutableList<Event> {
            val list = mutableListOf<Event?>()

            list.add(Event().apply {
                eventID = "#68BFCC"
                title = MyApp.myApplication.getString(R.string.msg_data_yoga)
                allDay = false
                startDate = Date(1650063600000)
                endDate = Date(1650063600000)
            })
            list.add(Event().apply {
                eventID = "#46A6FA"
                title = MyApp.myApplication.getString(R.string.msg_data_package_delivery)
                allDay = false
                startDate = Date(1650070800000)
                endDate = Date(1650070800000)
            })
            list.add(Event().apply {
                eventID = "#46A6FA"
                title = MyApp.myApplication.getString(R.string.msg_complete_the_language_homework)
                allDay = false
                startDate = Date(1650074400000)
                endDate = Date(1650074400000)
            })
            list.add(Event().apply {
                eventID = "#F0B858"
                title = MyApp.myApplication.getString(R.string.msg_go_out_for_food)
                allDay = false
                startDate = Date(1650101400000)
                endDate = Date(1650101400000)
            })
            return list.requireNoNulls().toMutableList()
        }

        /**
         * Sample finished events have only an id and a title, with no times or all-day flag set.
         */
        fun getDataFinishListImage(): MutableList<Event> {
            val list = mutableListOf<Event?>()

            list.add(Event().apply {
                eventID = "#F0B858"
                title = MyApp.myApplication.getString(R.string.msg_take_medicine)
            })
            list.add(Event().apply {
                eventID = "#62CC85"
                title = MyApp.myApplication.getString(R.string.msg_package_delivery)
            })
            list.add(Event().apply {
                eventID = "#46A6FA"
                title = MyApp.myApplication.getString(R.string.msg_complete_the_language_homework)
            })
            list.add(Event().apply {
                eventID = "#F573C4"
                title = MyApp.myApplication.getString(R.string.msg_statistics_homework)
            })
            return list.requireNoNulls().toMutableList()
        }

        /**
         * Day 0 reuses the list preview data, day 1 returns its own four events, and any other day
         * returns an empty list.
         */
        fun getDataTwoDaysImage(day: Int): MutableList<Event> {
            val list = mutableListOf<Event?>()
            when (day) {
                0 -> {
                    return getDataListImage()
                }
                1 -> {
                    list.add(Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_pick_up_laundry)
                        allDay = false
                        startDate = Date(1650157200000)
                        endDate = Date(1650157200000)
                    })
                    list.add(Event().apply {
                        eventID = "#F0B858"
                        title = MyApp.myApplication.getString(R.string.msg_make_a_launch)
                        allDay = false
                        startDate = Date(1650166200000)
                        endDate = Date(1650166200000)
                    })
                    list.add(Event().apply {
                        eventID = "#8F99B0"
                        title = MyApp.myApplication.getString(R.string.msg_watch_movie)
                        allDay = false
                        startDate = Date(1650178800000)
                        endDate = Date(1650178800000)
                    })
                    list.add(Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_yoga)
                        allDay = false
                        startDate = Date(1650193200000)
                        endDate = Date(1650193200000)
                    })

                }
            }

            return list.requireNoNulls().toMutableList()
        }
    }

}
