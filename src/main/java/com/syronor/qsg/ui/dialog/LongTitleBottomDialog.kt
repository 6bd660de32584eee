/*
 * Shows a bottom sheet with an optional title, a vertical list of string choices and a cancel
 * button, all tinted with the current theme colour unless a row colour is supplied. The secondary
 * constructors only store values in fields, and onCreate reads them once when the popup is built,
 * binds the list through LongTitleBottomDialogAdapter and attaches the handlers. Picking a row
 * reports its position, while the cancel button or a tap on the sheet container reports a cancel.
 * Each path calls its listener first and then dismisses.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.isVisible

class LongTitleBottomDialog : BottomPopupView {

    private var title: String? = null
    private var content: List<String> = mutableListOf()
    private var cancel: String? = null

    /**
     * Null means the rows fall back to the theme colour in onCreate.
     */
    private var textColor: Int? = null
    /**
     * Both listeners default to no-ops, so the one-argument constructor needs no callbacks.
     */
    private var cancelClickListener:()->Unit = {}
    private var adapterClickListener:(Int)->Unit = {}

    /**
     * The theme colour is held as a Long, and toInt keeps its low 32 bits, which is the ARGB Int
     * form that setTextColor takes.
     */
    private fun getThemeColor() = ThemeManager.currentThemeColor.toInt()

    constructor(context: Context) : super(context)

    constructor(context: Context, title: String, cancel: String, content: List<String>,
                 cancelClickListener:()->Unit, adapterClickListener:(Int)->Unit)
    : this(context){
        this.title = title
        this.cancel = cancel
        this.content = content
        this.cancelClickListener = cancelClickListener
        this.adapterClickListener = adapterClickListener
    }

    constructor(context: Context, title: String, cancel: String, content: List<String>,
                textColor:Int,
                cancelClickListener:()->Unit, adapterClickListener:(Int)->Unit)
            : this(context){
        this.title = title
        this.cancel = cancel
        this.content = content
        this.textColor = textColor
        this.cancelClickListener = cancelClickListener
        this.adapterClickListener = adapterClickListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_long_title
    }

    override fun onCreate() {
        super.onCreate()
        // An empty list stops setup here, so the layout keeps its defaults and no click handlers
        // are attached. The one-argument constructor always ends here because content starts
        // empty.
        if(content.isEmpty()) return
        val titleView = findViewById<TextView>(R.id.dialogBottom_title)
        val titleLine = findViewById<View>(R.id.dialogBottom_titleLine)
        val cancelView = findViewById<TextView>(R.id.dialogBottom_cancel)
        val rv = findViewById<RecyclerView>(R.id.dialogBottom_rv)

        // A null or empty title hides both the title text and the divider line under it.
        if(!title.isNullOrEmpty()){
            titleView.text = title
        }else{
            titleView.isVisible = false
            titleLine.isVisible = false
        }

        cancelView.text = cancel
        cancelView.setTextColor(getThemeColor())
        cancelView.clickNopeShake {
            cancelClickListener()
            dismiss()
        }

        // With the six-argument constructor textColor stays null, so the rows use the theme
        // colour, the same as the cancel button.
        val adapter = LongTitleBottomDialogAdapter(textColor ?: getThemeColor())
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        adapter.submitList(content)
        adapter.setOnItemClickListener { adapter, view, position ->
            adapterClickListener(position)
            dismiss()
        }

        // Taps on the sheet's container go through the same cancel path as the cancel button.
        bottomPopupContainer.setOnClickListener {
            cancelClickListener()
            dismiss()
        }
    }

    /**
     * Returning true reports the back press as handled, and the cancel listener is not called on
     * this path.
     */
    override fun onBackPressed(): Boolean {
        return true
    }
}
