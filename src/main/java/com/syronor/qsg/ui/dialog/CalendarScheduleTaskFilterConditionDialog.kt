/*
 * Attached popup that lists ScheduleMoreData filter conditions through
 * CalendarScheduleTaskFilterConditionAdapter and reports the tapped row. It uses the same
 * single-RecyclerView layout as the drawer task popup. The list and the listener come from the
 * secondary constructor and are read in onCreate.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.syronor.qsg.R
import com.syronor.qsg.bean.ScheduleMoreData
import com.syronor.qsg.util.init

class CalendarScheduleTaskFilterConditionDialog(context: Context) : AttachPopupView(context) {

    private var dataList: List<ScheduleMoreData>? = null
    private var selectListener: (Int) -> Unit = {}
    constructor(
        context: Context,
        dataList: List<ScheduleMoreData>,
        selectListener: (Int) -> Unit
    ) : this(context) {
        this.dataList = dataList
        this.selectListener = selectListener
    }

    override fun onCreate() {
        super.onCreate()
        val adapter= CalendarScheduleTaskFilterConditionAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).init(context,adapter)
        adapter.submitList(dataList)
        // Position indexes dataList directly. Dismiss is requested first, and then the caller is
        // told the chosen index.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            selectListener(position)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_only_recycler
    }
}
