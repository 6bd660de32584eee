/*
 * Centered tip popup with a message, a confirm button colored by the current theme and an optional
 * close button. The primary constructor's parameters are plain arguments, so init copies them into
 * fields that onCreate later reads when the views are built.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.clickNopeShake

class BaseCenterTipDialog(
    context: Context, content: String,
    confirm: String,
    closeBtn: String?,
    closeListener: (() -> Unit)? = null,
    confirmListener: () -> Unit,
) : CenterPopupView(context) {
    private var content: String = ""
    private var confirm: String = ""
    private var closeBtn: String? = ""
    private var closeListener: (() -> Unit)? = null
    private var confirmListener: () -> Unit = {}

    constructor(context: Context) : this(context, "", "", "", {}, {})

    init {
        this.content = content
        this.confirm = confirm
        this.closeBtn = closeBtn
        this.closeListener = closeListener
        this.confirmListener = confirmListener
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.dialogBaseCenterDialog_tvContent).text = content
        (findViewById<TextView>(R.id.dialogBaseCenterDialog_tvClose)).apply {
            // The close button is only made visible and labeled when closeBtn is non-empty. A null
            // or empty value leaves it as the layout defines it, yet its click handler is attached
            // either way.
            if (!closeBtn.isNullOrEmpty()) {
                visibility = VISIBLE
                text = closeBtn
            }
            clickNopeShake {
                dismiss()
            }
        }
        (findViewById<TextView>(R.id.dialogBaseCenterDialog_tvConfirm)).apply {
            // The confirm text color is read from ThemeManager each time the popup is created, so
            // it follows the theme active at that moment.
            setTextColor(ThemeManager.currentThemeColor.toInt())
            text = confirm
            clickNopeShake {
                dismiss()
                confirmListener.invoke()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_base_center_dialog
    }

    /**
     * closeListener runs from this dismissal hook, so it fires on every dismissal, including after
     * a confirm tap, and not just from the close button.
     */
    override fun onDismiss() {
        super.onDismiss()
        closeListener?.invoke()

    }
}
