/*
 * Centered notice popup, 316 dp wide, inflated from dialog_first_finish_by_app. Its only behavior
 * is closing when its single button is tapped, and it registers that tap through clickNopeShake
 * rather than a plain click listener.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.R
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px

class FirstFinishByApp(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val bt = findViewById<View>(R.id.dialogFirstFinishByApp_bt)
        bt.clickNopeShake {
            dismiss()
        }
    }

    override fun getPopupWidth(): Int {
        return 316f.dp2px
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_first_finish_by_app
    }
}
