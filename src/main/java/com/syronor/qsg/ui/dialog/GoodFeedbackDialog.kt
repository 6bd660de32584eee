/*
 * Centered rating prompt with three buttons looked up in onCreate. Close only dismisses, good
 * opens the store through Store.jumpStore, and bad starts FeedbackActivity. The good and bad
 * actions launch their target first and then dismiss the popup.
 */
package com.syronor.qsg.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.R
import com.syronor.qsg.ui.feedback.FeedbackActivity
import com.syronor.qsg.util.Store

@SuppressLint("ViewConstructor")
class GoodFeedbackDialog (context: Context) : CenterPopupView(context) {
    /**
     * The views stay null until onCreate finds them, and the safe calls in initEvent skip any that
     * were not found.
     */
    private var btClose: AppCompatTextView? = null
    private var btGood: AppCompatTextView? = null
    private var btBad: AppCompatTextView? = null


    override fun onCreate () {
        super.onCreate()
        btGood = findViewById(R.id.dialogGoodFeed_btGood)
        btBad = findViewById(R.id.dialogGoodFeed_btBad)
        btClose = findViewById(R.id.dialogGoodFeed_btClose)
        initEvent()
    }

    /**
     * 按钮点击监听
     */
    private fun initEvent () {
        btClose?.setOnClickListener { dismiss() }
        btGood?.setOnClickListener {
            Store.jumpStore(context)
            dismiss()
        }
        btBad?.setOnClickListener {
            val intent = Intent()
            // The only extra sent is the int "type" with the value 4.
            intent.putExtra("type", 4)
            intent.setClass(context, FeedbackActivity::class.java)
            context.startActivity(intent)
            dismiss()
        }
    }

    override fun getImplLayoutId (): Int {
        return R.layout.dialog_good_feedback
    }
}
