/*
 * A centered popup that shows an update title and description. Its button opens the store through
 * Store.jumpStore and then closes the popup. The constructor stores the text and the mustUpdate
 * flag, and onCreate looks up the views before initView fills them and initEvent wires the clicks.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.R
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.isVisible

class UpdateDialog : CenterPopupView {
    constructor(context: Context) : super(context)

    private var title  = ""
    private var des  = ""
    private var mustUpdate = false
    /**
     * Nullable because the views exist only after onCreate looks them up; the safe calls skip any
     * view the layout lacks.
     */
    private var tvTitle: AppCompatTextView? = null
    private var tvDes: AppCompatTextView? = null
    private var bt: AppCompatTextView? = null
    private var close: AppCompatImageView? = null

    /**
     * Only this constructor supplies content. With the single-argument one, both texts stay empty
     * and the close icon stays visible.
     */
    constructor(context: Context,title:String,des:String,mustUpdate:Boolean) : this(context){
        this.title = title
        this.des = des
        this.mustUpdate = mustUpdate
    }

    override fun onCreate() {
        super.onCreate()
        tvTitle = findViewById(R.id.dialogUpdate_tvTitle)
        tvDes = findViewById(R.id.dialogUpdate_tvDes)
        bt = findViewById(R.id.dialogUpdate_bt)
        close = findViewById(R.id.dialogUpdate_ivClose)
        // initView and initEvent depend on the lookups above, so they must run after them.
        initView()
        initEvent()
    }

    override fun getImplLayoutId() = R.layout.dialog_update

    private fun initView() {
        tvTitle?.text = title
        tvDes?.text = des
        // A forced update hides the close icon. For example, mustUpdate = true gives isVisible =
        // false, leaving the store button as the dialog's own way out.
        close?.isVisible = !mustUpdate
    }

    private fun initEvent() {
        close?.setOnClickListener {
            dismiss()
        }
        bt?.setOnClickListener {
            // The store is opened before dismissing, so the jump happens even though the popup
            // then closes.
            Store.jumpStore(context)
            dismiss()
        }
    }
}
