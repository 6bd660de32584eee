/*
 * Loads classifications on a ThreadUtils background thread. On success, it turns each one into a
 * list row with a tinted icon and opens the task-list selection dialog. The rows are appended to
 * the dataList passed in, after whatever it already holds. The same result list goes to
 * ScheduleTaskSelectListAction, so dialog positions can be mapped back to classifications.
 */
package com.syronor.qsg.ui.drawerLayout

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.ThreadUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.dialog.ScheduleTaskMoreListBean
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils

//加载分类并弹出任务列表选择框
class ScheduleTaskSelectListLoader(private val dataList: ArrayList<ScheduleTaskMoreListBean>, private val layout: CalendarDrawerLayout,
                                   private val view: View):ThreadUtils.SimpleTask<List<Classification>>() {
    override fun doInBackground(): List<Classification> {
        return DBOpenHelper.getInstance()
                .getClassifications(true).filter {
                    it.type == 0 && (it.id == "0" || it.id.length > 8)
                }

    }

    override fun onSuccess(result: List<Classification>?) {
        if (result != null) {
            for (classification in result) {
                var drawable: Drawable? = ResourcesCompat.getDrawable(MyApp.getMyApplication().resources,
                        R.drawable.classification_ic, null)
                if (drawable != null) {
                    // If the color string cannot be parsed, parseColor throws and the row is still
                    // added, with the icon left untinted.
                    try {
                        // mutate gives this icon its own state, so tinting one row does not tint
                        // the drawable shared by the other rows.
                        drawable = drawable.mutate()
                        drawable.setTint(Color.parseColor(classification.color))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A row is marked selected when its id equals the stored selection.
                dataList.add(ScheduleTaskMoreListBean(classification.name,
                        drawable, MmkvUtils.scheduleTaskShowSelectList == classification.id))
            }
        }
        // The dialog opens even when result is null, showing only the rows dataList already had.
        DialogHelper.calendarScheduleTaskSelectListDialog(layout.context, view, dataList, ScheduleTaskSelectListAction(layout, result))
    }
}
