/*
 * An anchored popup that shows a list of strings through ScheduleRangeAdapter and reports the
 * tapped index. It also reports every close through a separate dismiss callback. The constructor
 * stores the data and both callbacks, and onCreate reads them once to build and fill the adapter.
 */
package com.syronor.qsg.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.syronor.qsg.R
import com.syronor.qsg.util.init

@SuppressLint("ViewConstructor")
class ScheduleRangeDialog : AttachPopupView {
    constructor(context: Context) : super(context)

    private var dataList: List<String>? = null
    private var selectListener: (Int) -> Unit = {}
    /**
     * No-op defaults apply when only the single-argument constructor is used.
     */
    private var dismissListener:() -> Unit = {}

    constructor(
        context: Context,
        dataList: List<String>,
        selectListener: (Int) -> Unit,
        dismissListener: () -> Unit,
    ) : this(context) {
        this.dataList = dataList
        this.selectListener = selectListener
        this.dismissListener = dismissListener
    }

    override fun getImplLayoutId() = R.layout.dialog_only_recycler

    override fun onCreate() {
        super.onCreate()
        val adapter = ScheduleRangeAdapter()
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.init(context, adapter)
        adapter.submitList(dataList)
        // A tap calls dismiss and then passes the position to selectListener. The dismissal itself
        // later leads to onDismiss as well.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            selectListener(position)
        }
    }

    /**
     * Runs whenever the popup closes, not only after a selection, so callers that need to tell
     * cancel apart from selection must track it in selectListener.
     */
    override fun onDismiss() {
        super.onDismiss()
        dismissListener()
    }

}
