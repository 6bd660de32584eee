/*
 * First step of account cancellation: shows a clickable agreement link, a tick box and a next
 * button. The isSelect flag is shared by the tick-box and next-button handlers. Each tap on the
 * box flips the flag and swaps both the tick image and the button background. Next opens the
 * confirmation screen and finishes this one, so going back from there skips this step.
 */
package com.syronor.qsg.ui.setting.personInfo

import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.databinding.ActivityUserDestroyBinding

class UserDestroyActivity : AppCompatActivity() {
    private var dataBinding: ActivityUserDestroyBinding? = null
    /**
     * Starts false, so next does nothing until the box is ticked.
     */
    private var isSelect: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .statusBarColor(R.color.color_d2e7fa)
            .fitsSystemWindows(true)
            .init()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_destroy)
        initEvent()
    }

    private fun initEvent() {
        // Colours the agreement text and makes it clickable; a tap opens the agreement screen.
        SpanUtils.with(dataBinding?.userDestroyTvConnect)
            .append(getString(R.string.msg_agree_to_cancel_agreement))
            .setForegroundColor(ColorUtils.getColor(R.color.enable_tx))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(Intent(this@UserDestroyActivity, UserDestroyAgreementActivity::class.java))
                }
            })
            .create()
        dataBinding?.userDestroyIvBack?.setOnClickListener { finish() }
        dataBinding?.userDestroyIvSel?.setOnClickListener {
            isSelect = !isSelect
            val id = if (isSelect) {
                R.drawable.cor_10_sel
            } else {
                R.drawable.cor_10_stroke_1
            }
            // The tick image and the button background are only updated while the binding still
            // holds the tick view.
            dataBinding?.userDestroyIvSel?.let {
                Glide.with(this).load(id).into(it)
                dataBinding?.userDestroyBtNext?.background = ResourceUtils.getDrawable(
                    if (isSelect) {
                        R.drawable.cor_110_sel
                    } else {
                        R.drawable.cor_10_gray
                    }
                )
            }
        }
        dataBinding?.userDestroyBtNext?.setOnClickListener {
            // Ignored while unticked; after two taps on the box, for example, isSelect is false
            // again.
            if (!isSelect) return@setOnClickListener
            startActivity(Intent(this, UserDestroy2Activity::class.java))
            finish()
        }
    }
}
