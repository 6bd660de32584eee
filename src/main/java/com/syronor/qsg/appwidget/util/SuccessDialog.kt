/*
 * Shows the widget-added layout and closes after 1000 ms, or sooner when its parent frame is
 * tapped; WidgetAddCallback starts it.
 */
package com.syronor.qsg.appwidget.util

import android.os.Bundle
import android.widget.FrameLayout
import com.syronor.qsg.R
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.postDelay

class SuccessDialog : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_appwidget_success)
        postDelay({ finish() }, 1000)
        findViewById<FrameLayout>(R.id.dialogAppwidgetSuccess_parent).clickNopeShake {
            finish()
        }
    }
}
