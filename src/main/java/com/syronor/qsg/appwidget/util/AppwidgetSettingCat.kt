/*
 * Configures a single event-list widget. It loads the widget's stored list choice, which is either
 * today's events or a classification, along with its show-finished and show-overdue flags. The
 * user can toggle the flags and pick a list from a bottom dialog. These changes stay in fields and
 * are written to MmkvUtils only when back is tapped, which also broadcasts an update to
 * EventFinishListProvider2. Because onPause finishes the activity, leaving the screen in any other
 * way discards the changes.
 */
package com.syronor.qsg.appwidget.util

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.syronor.qsg.R
import com.syronor.qsg.appwidget.provider.EventFinishListProvider2
import com.syronor.qsg.bean.BaseBottomData
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.databinding.AppwidgetSettingCatBinding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.toColor

class AppwidgetSettingCat : BaseActivity() {
    private var appWidgetId = 0
    private var dataBinding: AppwidgetSettingCatBinding? = null
    /**
     * Holds either "today" or a classification ID, and is stored as the widget's list.
     */
    var settingCatId = "today"
    private var settingShowOverdue = true
    private var settingShowFinish = true
    /**
     * The display name also picks the selected dialog entry and the text color, by comparing
     * names.
     */
    var catName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.appwidget_setting_cat)
        initParam()
        initView()
        initClick()
    }

    private fun initParam() {
        // A missing extra gives widget ID 0.
        appWidgetId = intent.getIntExtra("appWidgetId", 0)
        // As this widget's configuration screen: answer OK, or the launcher drops the new widget
        setResult(RESULT_OK, Intent().putExtra("appWidgetId", appWidgetId))
    }

    private fun initView() {
        val classificationID = MmkvUtils.getAppwidgetCatMap(appWidgetId)
        val dbOpenHelper = DBOpenHelper.getInstance(this)
        val classification = dbOpenHelper.getClassficationByID(classificationID, 1)
        val color: Int
        // An empty or "today" stored classification ID means the today-events list.
        if (classificationID.isNullOrEmpty() || classificationID == "today") {
            catName = getString(R.string.todayEvent)
            color = R.color.color_f0b858.toColor()
        } else {
            catName = classification.name
            color = classification.color.toColor()
            // For the today list, settingCatId keeps its "today" default.
            settingCatId = classificationID
        }
        // Both flags are read per widget ID, so each widget keeps its own settings.
        settingShowFinish = MmkvUtils.getAppwidgetCatMapShowFinish(appWidgetId)
        settingShowOverdue = MmkvUtils.getAppwidgetCatMapShowOverdue(appWidgetId)
        dataBinding?.let {
            it.appwidgetSettingCatTvCat.text = catName
            it.appwidgetSettingCatTvCat.setTextColor(color)
            it.appwidgetSettingCatSwFinish.isChecked = settingShowFinish
            it.appwidgetSettingCatSwOverdue.isChecked = settingShowOverdue
        }
    }

    private fun initClick() {
        val context = this
        dataBinding?.let { binding ->
            binding.appwidgetSettingCatIvBack.clickNopeShake {
                // All three settings are saved before the broadcast, so the provider reads the new
                // values; the "ids" extra carries this widget's ID.
                MmkvUtils.setAppWidgetCatMap(appWidgetId, settingCatId)
                MmkvUtils.setAppWidgetCatMapShowFinish(appWidgetId, settingShowFinish)
                MmkvUtils.setAppWidgetCatMapShowOverdue(appWidgetId, settingShowOverdue)

                val intent = Intent(context, EventFinishListProvider2::class.java)
                intent.action = "appwidget.finish.list.update2"
                intent.putExtra("ids", appWidgetId)//设置ID
                sendBroadcast(intent)
                finish()
            }
            binding.appwidgetSettingCatFinish.clickNopeShake {
                // Flips the switch and mirrors it into the field; the value is saved only on back.
                val swFinish = !binding.appwidgetSettingCatSwFinish.isChecked
                binding.appwidgetSettingCatSwFinish.isChecked = swFinish
                settingShowFinish = swFinish
            }
            binding.appwidgetSettingCatOverdue.clickNopeShake {
                val swOverdue = !binding.appwidgetSettingCatSwOverdue.isChecked
                binding.appwidgetSettingCatSwOverdue.isChecked = swOverdue
                settingShowOverdue = swOverdue
            }
            binding.appwidgetSettingCatCat.clickNopeShake {
                val classifications =
                    DBOpenHelper.getInstance(context).getAllClassifications(true)
                // Only classifications of type 0 are offered as lists.
                val classificationsTemp =
                    classifications.filter { classification -> classification.type == 0 }
                val bottomDatas = mutableListOf<BaseBottomData>()
                // The today entry is always at index 0, and the classifications follow in filtered
                // order.
                bottomDatas.add(
                    BaseBottomData(
                        getString(R.string.todayEvent),
                        R.drawable.date_ic,
                        R.color.color_f0b858.toColor(),
                        catName == getString(R.string.todayEvent)
                    )
                )
                for (classification in classificationsTemp) {
                    val catName = classification.name
                    val icon: Int
                    val iconColor: Int?
                    if (classification.id == "0") {
                        //收集箱
                        iconColor = null
                        icon = R.drawable.collectbox_ic
                    } else {
                        iconColor = classification.color.toColor()
                        icon = R.drawable.classification_ic
                    }
                    bottomDatas.add(
                        BaseBottomData(
                            catName,
                            icon,
                            iconColor,
                            this@AppwidgetSettingCat.catName == catName
                        )
                    )
                }
                DialogHelper.baseBottomDialog(
                    context,
                    getString(R.string.msg_list_selection),
                    bottomDatas
                ) { pos, _ ->
                    catName = bottomDatas[pos].title
                    settingCatId =
                        classificationsTemp.getOrNull(pos - 1)?.id ?: "today"
                    binding.appwidgetSettingCatTvCat.text = catName
                    // The today and box names get fixed colors; any other entry uses its icon
                    // color, and black when that color is null.
                    val catNameTextColor: Int = when (catName) {
                        getString(R.string.todayEvent) -> {
                            R.color.color_f0b858.toColor()
                        }
                        getString(R.string.box) -> {
                            R.color.color_46a6fa.toColor()
                        }
                        else -> {
                            bottomDatas[pos].iconColor ?: Color.BLACK
                        }
                    }
                    binding.appwidgetSettingCatTvCat.setTextColor(catNameTextColor)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Finishing on pause closes the screen whenever it loses focus, without saving.
        finish()
    }
}
