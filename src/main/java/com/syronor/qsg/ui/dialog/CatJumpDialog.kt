/*
 * Bottom popup with a single text row. Tapping the row runs the caller's action and then closes
 * the popup. Text and action come from the secondary constructor and are read in onCreate.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.syronor.qsg.R
import com.syronor.qsg.util.clickNopeShake

class CatJumpDialog(context: Context) : BottomPopupView(context) {
    private var text: String? = null
    private var clickListener: () -> Unit = {}
    constructor(
        context: Context,
        text: String,
        clickListener: () -> Unit
    ) : this(context) {
        this.text = text
        this.clickListener = clickListener
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_jump_cat
    }

    override fun onCreate() {
        super.onCreate()
        val tv = findViewById<TextView>(R.id.dialogJumpCat_tv)

        tv.text=text
        // The action runs before dismiss, so it executes while the popup is still showing.
        tv.clickNopeShake {
            clickListener()
            dismiss()
        }
    }
}
