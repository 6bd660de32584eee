/*
 * Shows a newcomer VIP offer banner that loads one product, displays its price and starts a
 * purchase. showVipRemind must be called first: it stores the listener, wires the close and buy
 * buttons and calls requestPayData. On the Google channel, requestPayData fills mGooglePayEntity
 * through the billing client; on other channels, it fills mProductEntity through a blocking HTTP
 * call on an IO thread. In both cases it picks the item whose id is 3003. createOrder reads
 * whichever field matches the channel, so a tap before loading finishes does nothing, and a
 * successful payment hides the view and calls the listener's onPaySuccess.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.syronor.common.IPayForeignHandle
import com.syronor.common.ReflexBuildUtils
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.databinding.ViewScheduleVipNewcomersBinding
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.pay.PayHelper
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.umeng.UMEvents
import java.text.DecimalFormat
import java.util.Date

/**
 * 现在新人专属
 */
class ScheduleVipNewComersView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the layout's children become direct children of this
     * FrameLayout.
     */
    private val viewBinding: ViewScheduleVipNewcomersBinding =
        ViewScheduleVipNewcomersBinding.inflate(
            LayoutInflater.from(context), this, true
        )

    //非google的商品
    private var mProductEntity: HttpPayEntity.ProductEntity? = null

    //google 商品
    private var mGooglePayEntity: ThirdPayEntity.GooglePlayProductEntity? = null

    /**
     * Host callback, invoked after a successful purchase, or after a login for which
     * UserManager.isVipNew() returns true.
     */
    interface OnPaySuccessListener {
        fun onPaySuccess()
    }

    /**
     * 展示
     */
    fun showVipRemind(listener: OnPaySuccessListener) {
        mListener = listener
        visibility = VISIBLE
        viewBinding.apply {
            // The price tag label is hidden on the Google channel and shown on every other
            // channel.
            tvVipPriceTag.visibility = if (LanguageUtils.isGoogleChannel()) GONE else VISIBLE
            // Assigning flags replaces any existing paint flags with strike-through alone, so the
            // original price is drawn crossed out.
            tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            ivClose.setOnClickListener {
                visibility = GONE
                //记录运营位操作次数
                val dayStr = TimeUtil.getDayStr(Date())
                // Per-day close counter keyed by the day string of the current date; for example,
                // a stored count of 2 for that key becomes 3.
                val count = MmkvUtils.getCloseMainPageVipDialogCount(dayStr)
                MmkvUtils.putCloseMainPageVipDialogCount(dayStr, count + 1)
            }
            rlGetIt.setOnClickListener {
                // A tap does nothing without a MainActivity instance, since both login and payment
                // are routed through it.
                if (MainActivity.mainActivity != null) {
                    val helper = PayHelper()
                    if (UserManager.isLogin()) {
                        createOrder(helper)
                    } else {
                        // After login, a user for whom isVipNew() is true gets the banner hidden
                        // and the success callback without paying; any other user continues to
                        // createOrder.
                        MainActivity.mainActivity?.login {
                            if (UserManager.isVipNew()) {
                                visibility = GONE
                                if (mListener != null) {
                                    mListener!!.onPaySuccess()
                                }
                            } else {
                                createOrder(helper)
                            }
                            null
                        }
                    }
                }
            }
        }
        // Loading starts after the click handlers are set; a tap before it completes reaches
        // createOrder with a null product and is ignored.
        requestPayData()
    }

    var mListener: OnPaySuccessListener? = null

    //去支付
    fun createOrder(payHelper: PayHelper) {
        // This uses the same channel check as requestPayData, so each branch reads only the field
        // that branch fills.
        if (LanguageUtils.isGoogleChannel()) {
            if (mGooglePayEntity != null) {
                payHelper.createOrderByGooglePlay(
                    MainActivity.mainActivity, mGooglePayEntity!!.position, mGooglePayEntity, "新人专属特惠待办页弹条", object : PayHelper.OnPayListener {
                    override fun showLoading() {

                    }

                    override fun onFail(msg: String) {
                        // Failure logs event code 4 with the source label, and success logs code 2
                        // with value 36; the non-Google branch logs the same values.
                        UMEvents.vip(4, "新人专属特惠待办页弹条")
                    }

                    override fun onSuccess() {
                        visibility = GONE
                        UMEvents.vip(2, 36)
                        if (mListener != null) {
                            mListener!!.onPaySuccess()
                        }
                    }
                })
            }
        } else {
            if (mProductEntity != null) {
                // Non-Google order path, with success and failure handling identical to the Google
                // branch.
                payHelper.createOrder(MainActivity.mainActivity, mProductEntity, "新人专属特惠待办页弹条", object : PayHelper.OnPayListener {
                    override fun showLoading() {
                    }

                    override fun onSuccess() {
                        visibility = GONE
                        UMEvents.vip(2, 36)
                        if (mListener != null) {
                            mListener!!.onPaySuccess()
                        }
                    }

                    override fun onFail(msg: String) {
                        UMEvents.vip(4, "新人专属特惠待办页弹条")
                    }
                })
            }
        }
    }

    /**
     * 请求商品
     */
    private fun requestPayData() {
        if (LanguageUtils.isGoogleChannel()) {
            if (MainActivity.mainActivity != null) {
                // Products arrive through onGetProducts; a disconnect is ignored and leaves the
                // price text as laid out.
                ReflexBuildUtils.payForeignHandleReflexBuild()
                    .initBillingClient(MainActivity.mainActivity, object : IPayForeignHandle.OnInitListener {
                        override fun onDisconnected() {}
                        override fun onGetProducts(productDetails: List<ThirdPayEntity.GooglePlayProductEntity>) {
                            // Every entry is scanned, so if several have tid 3003, the last one is
                            // kept.
                            for (entity in productDetails) {
                                if (entity.tid == 3003) {
                                    mGooglePayEntity = entity
                                    viewBinding.apply {
                                        // post defers the update to the view's main-thread queue,
                                        // whichever thread delivered the products.
                                        tvCurrentPrice.post { tvCurrentPrice.text = mGooglePayEntity!!.formattedPrice }
                                    }
                                }
                            }
                        }
                    })
            }
        } else {
            ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<String?>() {
                override fun doInBackground(): String? {
                    try {
                        // Blocking execute() call, which is allowed here because doInBackground
                        // runs on an IO thread.
                        val response = HttpRepository.getInstance().productList.execute()
                        if (response.isSuccessful && response.body() != null && response.body()!!
                                .data != null
                        ) {
                            // Returns at the first entry with type_id 3003, unlike the Google
                            // branch, which keeps scanning.
                            for (i in response.body()!!.data!!.indices) {
                                val entity = response.body()!!.data!![i]
                                if (entity.type_id == 3003) {
                                    // The entity is stored before formatting, so ordering still
                                    // works even if formatting the fee throws.
                                    mProductEntity = entity
                                    val futureFee: Float =
                                        mProductEntity!!.fee!!.toFloat()
                                    // Two fixed decimals; for example, a fee of 9.9 gives "9.90",
                                    // and a null fee throws and is swallowed by the catch.
                                    val df = DecimalFormat("0.00")
                                    return df.format(futureFee)
                                }
                            }
                        }
                    } catch (th: Exception) {
                        //ignore
                    }
                    // null means no matching product was found or the request failed; onSuccess
                    // then leaves the price text unchanged.
                    return null
                }

                // ThreadUtils delivers onSuccess on the main thread, so the TextView is set
                // directly.
                override fun onSuccess(result: String?) {
                    if (!StringUtils.isEmpty(result)) {
                        viewBinding.apply {
                            tvCurrentPrice.text = result
                        }
                    }
                }
            })
        }
    }
}
