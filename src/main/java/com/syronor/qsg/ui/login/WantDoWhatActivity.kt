/*
 * Shows a two-column grid of selectable tags and closes through finish after either skipping or
 * submitting the chosen ids. The confirm button is tinted blue and made clickable only while the
 * view model's selectCount is above zero. onCreate must build the binding and view model before
 * initObserve, initAdapter and initClick, since each of them reads both. initAdapter also hands
 * the view model to the adapter, which updates selectCount whenever an item is toggled.
 */
package com.syronor.qsg.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.syronor.qsg.R
import com.syronor.qsg.databinding.ActivityWantDoWhatBinding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

class WantDoWhatActivity : BaseActivity() {

    private lateinit var viewModel: WantDoWhatViewModel
    private var isFromLaunch: Boolean = false
    private lateinit var dataBinding: ActivityWantDoWhatBinding
    private val adapter by lazy { WantDoWhatAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_want_do_what)
        viewModel = ViewModelProvider(this)[WantDoWhatViewModel::class.java]
        // A missing extra counts as false, so only callers that pass true get MainActivity opened
        // on finish.
        isFromLaunch = intent.getBooleanExtra("isFromLaunch", false)
        initObserve()
        initAdapter()
        initClick()
    }


    /*
    * 初始化观察
    * */
    private fun initObserve() {
        viewModel.selectCount.observe(this) {
            val drawable = R.drawable.cor_10.toDrawable()
            // A count of 1 gives a blue, clickable button, and a count of 0 gives a grey one that
            // ignores taps.
            val clickable = if (it > 0) {
                drawable.setTint(R.color.color_46a6fa.toColor())
                true
            } else {
                drawable.setTint(R.color.color_b4b5b8.toColor())
                false
            }
            dataBinding.activityWantDoWhatBtConfirm.background = drawable
            dataBinding.activityWantDoWhatBtConfirm.isClickable = clickable
        }
        viewModel.tags.observe(this) {
            adapter.submitList(it)
        }
    }


    /*
    * 初始化适配器
    * */
    private fun initAdapter() {
        dataBinding.activityWantDoWhatRv.layoutManager = GridLayoutManager(this, 2)
        dataBinding.activityWantDoWhatRv.adapter = adapter
        // This must be set before any item is tapped; otherwise the adapter's safe calls leave the
        // count untouched and the button stays disabled.
        adapter.viewModel = viewModel
        viewModel.getTags(this)
    }


    /*
    * 点击事件绑定
    * */
    private fun initClick() {
        dataBinding.activityWantDoWhatTvSkip.clickNopeShake {
            finish()
        }
        dataBinding.activityWantDoWhatBtConfirm.clickNopeShake {
            // getSelect passes the joined ids, such as "3,7" for two chosen tags, before the
            // screen closes.
            viewModel.putTags(this, adapter.getSelect())
            finish()
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.select(position)
        }
    }

    /**
     * Skip and confirm both end here, so MainActivity is started before the activity is removed
     * whenever isFromLaunch is true.
     */
    override fun finish() {
        if (isFromLaunch) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }

}
