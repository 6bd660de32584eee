/*
 * Shows a popup anchored to another view that lists string options through
 * ScheduleLongClickAdapter and reports the index of the option tapped. The list and the listener
 * come from the three-argument constructor, and onCreate binds them once.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.syronor.qsg.R
import com.syronor.qsg.util.init
import com.syronor.qsg.util.toDrawable

class ScheduleLongClickDialog : AttachPopupView {

    /**
     * With the one-argument constructor this stays empty and the listener stays a no-op, so the
     * popup shows no rows.
     */
    private var dataList: List<String> = mutableListOf()

    private var selectListener:(Int)->Unit = {}

    constructor(context: Context) : super(context)

    constructor(context: Context, dataList: List<String>, selectListener:(Int)->Unit)
            : this(context){
        this.dataList = dataList
        this.selectListener = selectListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_only_recycler
    }

    override fun onCreate() {
        super.onCreate()
        val adapter = ScheduleLongClickAdapter()
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.background = R.drawable.cor_12_white.toDrawable()
        rv.init(context,adapter)
        adapter.submitList(dataList)
        // The popup is dismissed before selectListener runs. The position indexes dataList in the
        // order it was submitted.
        adapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            selectListener(position)
        }
    }
}
