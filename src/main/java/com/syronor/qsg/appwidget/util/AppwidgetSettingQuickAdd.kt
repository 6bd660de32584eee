/*
 * An activity that lets the user choose which list a quick-add home-screen widget targets: today,
 * four-quadrant, inbox, one classification or one tag. onCreate reads the widget id, answers the
 * launcher, loads that widget's saved choice, builds the rows and wires the back button. The rows
 * run in a fixed order: three fixed rows, then the classifications, then the tags. The click
 * handler relies on that order to turn a position back into a settingCatId string. A tap changes
 * only the in-memory value; the back button stores it under the widget id and broadcasts to
 * QuickAddProvider, while onPause closes the screen without storing.
 */
package com.syronor.qsg.appwidget.util

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.syronor.qsg.R
import com.syronor.qsg.appwidget.provider.QuickAddProvider
import com.syronor.qsg.bean.BaseBottomData
import com.syronor.qsg.databinding.AppwidgetSettingQuickAddBinding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.init
import com.syronor.qsg.util.toColor

class AppwidgetSettingQuickAdd : BaseActivity() {

    private val adapter by lazy { AppwidgetSettingQuickAddAdapter() }
    /**
     * Worked example of the encoding: a classification with id "12" becomes "012", and a tag with
     * id "7" becomes "17".
     */
    private var settingCatId: String = "0" //today 今日, four 四象限, 0 收集箱, 0+分类ID, 1+标签ID
    private var dataBinding: AppwidgetSettingQuickAddBinding? = null
    /**
     * Stays 0 when the launching intent carries no "appWidgetId" extra.
     */
    private var appWidgetId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.appwidget_setting_quick_add)
        appWidgetId = intent.getIntExtra("appWidgetId", 0)
        // As this widget's configuration screen: answer OK, or the launcher drops the new widget
        setResult(RESULT_OK, Intent().putExtra("appWidgetId", appWidgetId))
        // This widget's saved list is the start value; a widget without one starts on the inbox.
        settingCatId = MmkvUtils.getAppwidgetCatQuickAdd(appWidgetId).orEmpty().ifEmpty { settingCatId }
        initAdapter()
        initClick()
    }

    private fun initAdapter() {
        val datas = arrayListOf<BaseBottomData>()
        datas.add(
            BaseBottomData(
                getString(R.string.todayEvent),
                R.drawable.date_ic,
                R.color.color_f0b858.toColor(),
                settingCatId == "today"
            )
        )
        datas.add(
            BaseBottomData(
                getString(R.string.four_quadrant),
                R.drawable.four_ic,
                null,
                settingCatId == "four"
            )
        )
        // The row of the start settingCatId starts selected.
        datas.add(
            BaseBottomData(
                getString(R.string.box),
                R.drawable.collectbox_ic,
                null,
                settingCatId == "0"
            )
        )
        // The first returned classification is removed before rows are built. The remaining order
        // of `cats` must match the rows after position 2, because the click handler indexes `cats`
        // by position.
        val cats = DBOpenHelper.getInstance().getAllClassifications(true)
        cats.removeFirst()
        cats.forEachIndexed { index, classification ->
            datas.add(
                BaseBottomData(
                    classification.name,
                    R.drawable.classification_ic,
                    classification.color.toColor(),
                    settingCatId == "0" + classification.id
                )
            )
        }
        val tags = DBOpenHelper.getInstance().getTags()
        tags.forEachIndexed { index, tag ->
            datas.add(
                BaseBottomData(
                    tag.name,
                    R.drawable.tag_ic,
                    tag.color.toColor(),
                    settingCatId == "1" + tag.id
                )
            )
        }
        dataBinding?.appwidgetSettingQuickAddRv?.apply {
            init(this@AppwidgetSettingQuickAdd, this@AppwidgetSettingQuickAdd.adapter)
        }
        adapter.submitList(datas)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.changeSelect(position)
            // Example with two classifications: position 4 maps to "0" + cats[1].id, and position
            // 5 maps to "1" + tags[0].id.
            settingCatId = when (position) {
                0 -> "today"//today
                1 -> "four"
                2 -> "0"
                else -> {
                    // Positions from 3 up to cats.size + 2 are classifications, and anything
                    // beyond that is a tag. An index with no entry yields just the prefix "0" or
                    // "1".
                    if (position in 3 until cats.size + 3) {
                        "0" + cats.getOrNull(position - 3)?.id.orEmpty()
                    } else {
                        "1" + tags.getOrNull(position - 3 - cats.size)?.id.orEmpty()
                    }
                }
            }
        }
    }

    private fun initClick() {
        dataBinding?.appwidgetSettingQuickAddIvBack?.clickNopeShake {
            // The choice is saved before the broadcast, so the provider reads the new value when
            // it refreshes widget `ids`.
            MmkvUtils.setAppWidgetCatQuickAdd(appWidgetId, settingCatId)
            val intent = Intent(this, QuickAddProvider::class.java)
            intent.action = "appwidget.quick.add"
            intent.putExtra("ids", appWidgetId)
            sendBroadcast(intent)
            finish()
        }
    }

    /**
     * Leaving the screen any other way than the back button ends it without saving settingCatId.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }
}
