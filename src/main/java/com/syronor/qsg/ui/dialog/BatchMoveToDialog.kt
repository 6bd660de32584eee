/*
 * Shows a bottom popup that lists Classification entries under an optional title, with a cancel
 * button. Tapping a row closes the popup and reports that row's index to the caller. Title, list
 * and listener come from the secondary constructor and are only read in onCreate, so they must be
 * supplied through that constructor.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.isVisible

class BatchMoveToDialog(context: Context) : BottomPopupView(context) {
    private var cat: List<Classification>? = null
    private var title: String? = null
    private var selectListener: (Int) -> Unit = {}
    constructor(
        context: Context,
        title: String,
        cat: List<Classification>,
        selectListener: (Int) -> Unit
    ) : this(context) {
        this.title = title
        this.cat=cat
        this.selectListener = selectListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_batch_move
    }

    override fun onCreate() {
        super.onCreate()
        val tv_title = findViewById<TextView>(R.id.tv_title)
        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // A null title hides the header completely instead of showing an empty label.
        if (title == null) {
            tv_title.isVisible = false
        } else {
            tv_title.isVisible = true
            tv_title.text=title
        }

        tv_cancel.text=MyApp.myApplication.getString(R.string.cancel)

        tv_cancel.clickNopeShake {
            dismiss()
        }
        val adapter=BatchMoveToAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.submitList(cat)
        // Position indexes the submitted cat list, so position 2 means cat[2]. Dismiss is
        // requested before the caller's listener runs.
        adapter.setOnItemClickListener{ _, _, position ->
            dismiss()
            selectListener(position)
        }

    }


}
