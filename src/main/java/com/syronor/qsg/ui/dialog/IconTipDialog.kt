/*
 * Centered popup, 316 by 203 dp, that explains the icon tip setting. Its title text and picture
 * both depend on MmkvUtils.isShowIconTip, which is read once in onCreate, and its button only
 * closes it.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.R
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px

class IconTipDialog(context: Context) : CenterPopupView(context){

    override fun onCreate() {
        super.onCreate()

        // True selects the message and image about closing the tip, false selects the ones about
        // opening it; the popup never changes the flag itself.
        val isShow = MmkvUtils.isShowIconTip
        val tv = findViewById<TextView>(R.id.dialogIconTip_tvTitle)

        tv.text = if (isShow) context.getString(R.string.msg_after_close_not_show_uncompleted_tasks)
                    else context.getString(R.string.msg_after_open_can_show_unfinish_tasks)

        val iv = findViewById<ImageView>(R.id.dialogIconTip_iv)
        iv.setImageResource(if (isShow) R.drawable.image_icon_tip_close else R.drawable.image_icon_tip_open)

        val bt = findViewById<View>(R.id.dialogIconTio_bt)
        bt.clickNopeShake {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_icon_tip
    }

    override fun getPopupHeight(): Int {
        return 203f.dp2px
    }

    override fun getPopupWidth(): Int {
        return 316f.dp2px
    }
}
