/*
 * Bottom popup that lists BaseBottomData rows under a title and reports the tapped row to a
 * callback. The four-argument constructor stores the title, items and listener, and onCreate,
 * which runs when the popup is built, reads them into the title view and a BaseBottomAdapter.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.syronor.qsg.R
import com.syronor.qsg.bean.BaseBottomData
import com.syronor.qsg.util.init

class BaseBottomDialog : BottomPopupView {
    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        title: String,
        dataList: List<BaseBottomData>,
        selectListener: (Int, String) -> Unit
    ) : this(context) {
        this.title = title
        this.dataList = dataList
        this.selectListener = selectListener
    }

    /**
     * Defaults to a no-op, so a dialog made with the one-argument constructor only dismisses
     * itself on a tap.
     */
    private var selectListener: (Int, String) -> Unit = { _, _ -> }
    private var title: String = ""
    private var dataList: List<BaseBottomData>? = null

    override fun onCreate() {
        super.onCreate()
        this.findViewById<TextView>(R.id.dialogBaseBottom_tvTitle).text = title
        val itemAdapter = BaseBottomAdapter()
        findViewById<RecyclerView>(R.id.dialogBaseBottom_rv)
            .init(context, itemAdapter)
        itemAdapter.submitList(dataList)
        // A tap closes the popup and passes the row position with that row's title; for example,
        // tapping the third row gives (2, its title).
        itemAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            selectListener.invoke(position, itemAdapter.items[position].title)

        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_base_bottom
    }

}
