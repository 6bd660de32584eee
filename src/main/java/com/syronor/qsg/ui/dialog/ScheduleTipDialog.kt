/*
 * A centered tip popup with a fixed size of 316 by 203 dp, converted to pixels through dp2px. Its
 * single button closes it.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.R
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px

class ScheduleTipDialog(context: Context) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val button = findViewById<View>(R.id.dialogScheduleTio_bt)
        // Dismissing is the only action taken on the button.
        button.clickNopeShake {
            dismiss()
        }
    }
    override fun getPopupWidth()= 316F.dp2px

    override fun getPopupHeight()= 203F.dp2px

    override fun getImplLayoutId()= R.layout.dialog_schedule_tip
}
