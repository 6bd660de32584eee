/*
 * An anchored popup that lists ScheduleMoreData entries in a RecyclerView and reports which row
 * was tapped. The secondary constructor stores the data and the callback. onCreate later reads
 * them to build the adapter and fill it, so they must be set before the popup is created.
 */
package com.syronor.qsg.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.syronor.qsg.R
import com.syronor.qsg.bean.ScheduleMoreData
import com.syronor.qsg.util.init

@SuppressLint("ViewConstructor")
class ScheduleMoreDialog : AttachPopupView {
    constructor(context: Context) : super(context)
    private var dataList: List<ScheduleMoreData>? = null
    /**
     * Defaults to a no-op, so a popup built with the single-argument constructor closes on a tap
     * without reporting anything.
     */
    private var selectListener: (Int) -> Unit = {}
    constructor(
        context: Context,
        dataList: List<ScheduleMoreData>,
        selectListener: (Int) -> Unit,
    ) : this(context) {
        this.dataList = dataList
        this.selectListener = selectListener
    }

    override fun getImplLayoutId() = R.layout.dialog_only_recycler

    override fun onCreate() {
        super.onCreate()
        val adapter = ScheduleMoreAdapter()
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.init(context, adapter)
        adapter.submitList(dataList)
        // The popup is dismissed before the callback runs, and the callback receives the adapter
        // position, for example 2 for the third row.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            selectListener(position)
        }
    }

}
