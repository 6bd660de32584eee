package com.syronor.qsg.ui.setting.appwidget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppWidgetEventFinishListAdapter
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getBase64ToBitmap
import com.syronor.qsg.util.isVisible2
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.setVisible2
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

/**
 * Builds the bitmaps for the quick-four and four-quadrant app widget previews
 * and draws them into the binding's image views.
 */
class AppWidgetActivity2 : BaseActivity() {

    /**
     * If the binding is null, the bitmaps are still built but never shown.
     */
    private var dataBinding: ActivityAppWidget2Binding? = null

    private fun initQuickFour() {
        val context: Context = this
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.app_widget_quick_four, null, false)

        val width = 329f.dp2px
        val height = 155f.dp2px
        val studyStyleDao =
            DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_QUICK_FOUR")
        val parent = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_ivParent)
        if (studyStyleDao != null) {
            if (studyStyleDao.background.isNotEmpty()) {
                // A background starting with '#' is a colour string. A name containing
                // "widgetsmallbackimage" is a mipmap looked up by name. Anything else is treated
                // as a Base64 image, and if that decode returns null the view is left with no
                // image.
                if (studyStyleDao.background[0] == '#') {
                    parent.setBackgroundColor(studyStyleDao.background.toColor())
                } else {
                    if (studyStyleDao.background.contains("widgetsmallbackimage")) {
                        parent.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                resources.getIdentifier(
                                    studyStyleDao.background,
                                    "mipmap",
                                    packageName
                                ),
                                null
                            )
                        )
                    } else {
                        studyStyleDao.background.getBase64ToBitmap()?.let { bitmap ->
                            parent.setImageBitmap(bitmap)
                        }
                    }
                }
            } else {
                // An empty stored background falls back to the default colour, the same as when no
                // style row exists.
                parent.setBackgroundColor(R.color.color_e8f1f6.toColor())
            }
            // bgAlpha is a percentage. The 1.0f factor keeps the division from being integer
            // division, so 50 gives 0.5f instead of 0, and only 100 gives full opacity.
            parent.alpha = studyStyleDao.bgAlpha * 1.0f / 100
        } else {
            parent.setBackgroundColor(R.color.color_e8f1f6.toColor())
        }
        val cat1 = MmkvUtils.getAppWidgetQuickCatId1()
        val cat2 = MmkvUtils.getAppWidgetQuickCatId2()
        val cat3 = MmkvUtils.getAppWidgetQuickCatId3()
        val cat4 = MmkvUtils.getAppWidgetQuickCatId4()
        val group1 = rootView.findViewById<Group>(R.id.appWidgetQuickFour_group1)
        val group2 = rootView.findViewById<Group>(R.id.appWidgetQuickFour_group2)
        val group3 = rootView.findViewById<Group>(R.id.appWidgetQuickFour_group3)
        val group4 = rootView.findViewById<Group>(R.id.appWidgetQuickFour_group4)
        // Each slot is shown only when its stored id is non-empty. The fill blocks below then
        // check visibility, so hidden slots are never looked up.
        setVisible2(group1, cat1.isNotEmpty())
        setVisible2(group2,cat2.isNotEmpty())
        setVisible2(group3,cat3.isNotEmpty())
        setVisible2(group4,cat4.isNotEmpty())

        if (isVisible2(group1)) {
            val title1 = rootView.findViewById<TextView>(R.id.appWidgetQuickFour_tv1)
            val ic1 = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_iv1)

            val drawable1 = initQuickFourGetDrawableById(cat1)
            val color1 = initQuickFourGetColorById(cat1)

            drawable1?.setTint(color1)
            title1.text = initQuickFourGetStringById(this, cat1)
            title1.setTextColor(color1)
            ic1.setImageDrawable(drawable1)
        }
        if (isVisible2(group2)) {
            val title1 = rootView.findViewById<TextView>(R.id.appWidgetQuickFour_tv2)
            val ic1 = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_iv2)
            val drawable1 = initQuickFourGetDrawableById(cat2)
            val color1 = initQuickFourGetColorById(cat2)
            drawable1?.setTint(color1)
            title1.text = initQuickFourGetStringById(this, cat2)
            title1.setTextColor(color1)
            ic1.setImageDrawable(drawable1)
        }
        if (isVisible2(group3)) {
            val title1 = rootView.findViewById<TextView>(R.id.appWidgetQuickFour_tv3)
            val ic1 = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_iv3)
            val drawable1 = initQuickFourGetDrawableById(cat3)
            val color1 = initQuickFourGetColorById(cat3)
            drawable1?.setTint(color1)
            title1.text = initQuickFourGetStringById(this, cat3)
            title1.setTextColor(color1)
            ic1.setImageDrawable(drawable1)
        }
        if (isVisible2(group4)) {
            val title1 = rootView.findViewById<TextView>(R.id.appWidgetQuickFour_tv4)
            val ic1 = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_iv4)
            val drawable1 = initQuickFourGetDrawableById(cat4)
            val color1 = initQuickFourGetColorById(cat4)
            drawable1?.setTint(color1)
            title1.text = initQuickFourGetStringById(this, cat4)
            title1.setTextColor(color1)
            ic1.setImageDrawable(drawable1)
        }
        // The inflated view is never attached to a window, so it gets a size only from these
        // explicit layout and measure calls before being drawn into a bitmap.
        rootView.layout(0, 0, width, height)
        rootView.measure(width, height)
        val dpSize = 14f.dp2px
        val bitmap = height.loadBitmapFromViewNoColor(dpSize, rootView)
        dataBinding?.activityAppWidget2Iv7?.setImageBitmap(bitmap)
    }

    private fun initQuickFourGetDrawableById(s: String): Drawable? {
        val imgId: Int? =
            when (s) {
                "" -> null
                "0" -> R.drawable.collectbox_ic
                "four" -> R.drawable.four_ic
                "today" -> R.drawable.date_ic
                else -> {
                    // Any other id is a tag or a classification, depending on the stored state
                    val isTag = MmkvUtils.getAppwidgetQuickFourState(s)
                    val tag = DBOpenHelper.getInstance().getTagByID(s)
                    // The classification icon is used when the stored state is 0 or the tag id is
                    // unknown. The tag icon is used only when both a nonzero state and a tag
                    // exist. The colour and title helpers repeat this rule and must stay in step
                    // with it.
                    if (isTag == 0 || tag == null) R.drawable.classification_ic
                    else R.drawable.tag_ic
                }
            }
        return imgId?.toDrawable()
    }

    private fun initQuickFourGetColorById(s: String): Int {
        // An empty id gives -1, which is the colour int for opaque white. "0" has no case here or
        // in the title helper, so its colour and name come from the classification lookup with id
        // "0".
        val colorNum = when (s) {
            "" -> -1
            "four" -> R.color.color_62cc85.toColor()
            "today" -> R.color.color_f0b858.toColor()
            else -> {
                val isTag = MmkvUtils.getAppwidgetQuickFourState(s)
                val tag = DBOpenHelper.getInstance().getTagByID(s)
                if (isTag == 0 || tag == null) DBOpenHelper.getInstance().getClassficationByID(
                    s,
                ).color.toColor()
                else tag.color.toColor()
            }
        }
        return colorNum
    }

    private fun initQuickFourGetStringById(activity: AppWidgetActivity2, s: String): String {
        val strNum = when (s) {
            "" -> ""
            "four" -> activity.getString(R.string.four_quadrant)
            "today" -> activity.getString(R.string.todayEvent)
            else -> {
                val isTag = MmkvUtils.getAppwidgetQuickFourState(s)
                val tag = DBOpenHelper.getInstance().getTagByID(s)
                if (isTag == 0 || tag == null) DBOpenHelper.getInstance()
                    .getClassficationByID(s, 1).name
                else tag.name
            }
        }
        return strNum
    }

    private fun initQuadrantImage(){
        // Only quadrants 0, 1 and 3 are loaded. The layout's second list is hidden below and its
        // empty message is shown instead.
        val importantUrgent = getDataQuadrantImage(0)
        val importantNonUrgent = getDataQuadrantImage(1)
        val nonImportantUrgent = getDataQuadrantImage(3)

        val context: Context = this
        val rootView = LayoutInflater.from(context).inflate(R.layout.appwidget_quadrant, null, false)
        val vipType = rootView.findViewById<Group>(R.id.appwidgetQuadrant_vip)
        // The vip group is always hidden in this preview.
        setVisible(vipType,false)

        val width = 329f.dp2px
        val height = 345f.dp2px
        val import_4_sum = rootView.findViewById<TextView>(R.id.import_4_sum)
        val import_3_sum = rootView.findViewById<TextView>(R.id.import_3_sum)
        val import_2_sum = rootView.findViewById<TextView>(R.id.import_2_sum)
        val import_1_sum = rootView.findViewById<TextView>(R.id.import_1_sum)
        val import_4_list = rootView.findViewById<ListView>(R.id.import_4_list)
        val import_3_list = rootView.findViewById<ListView>(R.id.import_3_list)
        val import_2_list = rootView.findViewById<ListView>(R.id.import_2_list)
        val import_1_list = rootView.findViewById<ListView>(R.id.import_1_list)
        val title = rootView.findViewById<TextView>(R.id.textView64)
        val importanceItem1 = rootView.findViewById<TextView>(R.id.tv_importance_item1)
        val importanceItem2 = rootView.findViewById<TextView>(R.id.tv_importance_item2)
        val importanceItem3 = rootView.findViewById<TextView>(R.id.tv_importance_item3)
        val importanceItem4 = rootView.findViewById<TextView>(R.id.tv_importance_item4)

        // TextView.textSize is in sp. Chinese gets 12sp on all four labels. Other languages get
        // 8sp, and the fourth label gets 7sp.
        if (LanguageUtils.isZh()) {
            importanceItem3.textSize = 12f
            importanceItem2.textSize = 12f
            importanceItem4.textSize = 12f
            importanceItem1.textSize = 12f
        } else {
            importanceItem3.textSize = 8f
            importanceItem2.textSize = 8f
            importanceItem1.textSize = 8f
            importanceItem4.textSize = 7f
        }
        // The text colour stays black unless a style row exists. It is passed to every list
        // adapter so list text matches the title and icon tint.
        var textColorValue = Color.BLACK
        val study = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETQUADRANT")
        val parent1 = rootView.findViewById<ImageView>(R.id.iv_background)

        if (study != null) {
            textColorValue = study.textColor.toColor()
            val image = rootView.findViewById<ImageView>(R.id.imageView28)
            val drawable = image.drawable
            drawable.setTint(textColorValue)
            image.setImageDrawable(drawable)
            title.setTextColor(textColorValue)

            if (study.background.isNotEmpty()) {
                if (study.background[0] == '#') {
                    parent1.setBackgroundColor(study.background.toColor())
                } else {
                    if (study.background.contains("widgetsmallbackimage")) {
                        // Here the image goes into the view background, while the quick-four
                        // preview uses setImageDrawable. Either way, the alpha below applies to
                        // the whole ImageView.
                        parent1.background =
                            ResourcesCompat.getDrawable(
                                resources,
                                resources.getIdentifier(
                                    study.background,
                                    "mipmap",
                                    packageName
                                ),
                                null
                            )
                    } else {
                        study.background.getBase64ToBitmap()?.let { bitmap ->
                            parent1.background = BitmapDrawable(resources, bitmap)
                        }
                    }
                }
            } else {
                // The quadrant preview defaults to white, whereas the quick-four preview defaults
                // to color_e8f1f6.
                parent1.setBackgroundColor(Color.WHITE)
            }
            parent1.alpha = study.bgAlpha * 1.0f / 100
        } else {
            parent1.setBackgroundColor(Color.WHITE)
        }

        val adapter = AppWidgetEventFinishListAdapter(context,importantUrgent,5,textColorValue)
        val adapter1 = AppWidgetEventFinishListAdapter(context,importantNonUrgent,5,textColorValue)
        val adapter3 = AppWidgetEventFinishListAdapter(context,nonImportantUrgent,5,textColorValue)

        // Range 1, 2 and 3 pick three days, this week and this month. Any other value, including
        // 0, shows today.
        val range = when(MmkvUtils.getAppwidgetFourRange()){
            1 -> getString(R.string.msg_within_three_day)
            2 -> getString(R.string.this_week)
            3 -> getString(R.string.this_mouth)
            else -> {
                getString(R.string.today)
            }
        }


        title.text = getString(R.string.four_quadrant) + "-" +  range
        // These counts are fixed text. They are not computed from the loaded lists.
        import_4_sum.text = "6"
        import_3_sum.text = "3"
        import_2_sum.text = "0"
        import_1_sum.text = "5"
        // List slots map in reverse: import_4 shows quadrant 0, import_3 shows quadrant 1, and
        // import_1 shows quadrant 3.
        import_4_list.adapter = adapter
        import_3_list.adapter = adapter1
        setVisible(import_2_list,false)
        val nothing2 = rootView.findViewById<TextView>(R.id.nothing2)
        setVisible(nothing2,true)
        import_1_list.adapter = adapter3

        rootView.layout(0, 0, width, height)
        rootView.measure(width, height)
        val dpSize = 14f.dp2px
        val bitmap = height.loadBitmapFromViewNoColor(dpSize, rootView)
        dataBinding?.activityAppWidget2Iv11?.setImageBitmap(bitmap)
    }
}
