/*
 * Custom FrameLayout that inflates the daily review tip and handles its two buttons. The action
 * button opens ActivityDailyReview and hides the tip. The close button stores the current time in
 * MmkvUtils.dateDailyReviewShowTime, which DailyReviewUtil checks before the tip is shown again
 * through initTip.
 */
package com.syronor.qsg.ui.dailyReview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.databinding.ViewDailyReviewTipBinding
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.umeng.UMEvents

class DailyReviewTipView: FrameLayout {

    private val viewBinding: ViewDailyReviewTipBinding
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        viewBinding = ViewDailyReviewTipBinding.inflate(LayoutInflater.from(context), this, true)
        // Both branches use 16 for the title; only the content text size differs, 14 for Chinese
        // versus 12 otherwise.
        if (LanguageUtils.isZh()) {
            viewBinding.dailyReviewTitle.setTextSize(16f)
            viewBinding.dailyReviewContent.setTextSize(14f)
        } else {
            viewBinding.dailyReviewTitle.setTextSize(16f)
            viewBinding.dailyReviewContent.setTextSize(12f)
        }

        // Assumes the view's context is an Activity, otherwise the cast throws; this path records
        // no show time, so the tip can come back within the same window.
        viewBinding.dailyReviewBtn.setOnClickListener { v ->
            v.isClickable = false
            (this.context as Activity).startActivity(Intent(this.context, ActivityDailyReview::class.java))
            viewBinding.rootLayout.isVisible = false
            v.isClickable = true
        }

        viewBinding.dailyReviewClose.setOnClickListener {
            MmkvUtils.dateDailyReviewShowTime = TimeUtils.getNowMills()
            viewBinding.rootLayout.isVisible = false
            UMEvents.review(3, 1)
        }
    }

    fun initTip() {
        viewBinding.rootLayout.isVisible = true
    }
}
