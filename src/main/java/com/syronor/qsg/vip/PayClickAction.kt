/*
 * Click handler that buys the product at selectIndex, or asks the host activity to log in when no
 * user is logged in. On the Google channel with Google products loaded it orders through Google
 * Play. Otherwise it orders from the server list if that is non-empty, and does nothing when both
 * lists are empty. The listener drives the loading dialog, analytics, the VipConfig hook and
 * closing the activity.
 */
package com.syronor.qsg.vip

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.pay.PayHelper
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.umeng.UMEvents

class PayClickAction(
    private val listGoogle: MutableState<List<ThirdPayEntity.GooglePlayProductEntity>>,
    private val activity: Activity,
    private val selectIndex: MutableState<Int>,
    private val fromPage: String?,
    private val list: MutableState<List<HttpPayEntity.ProductEntity>>,
    private val umentFrom: Int?
):kotlin.Function0<kotlin.Unit>{
    override fun invoke() {
        if (UserManager.isLogin()) {
            val payHelper = PayHelper()
            // Google Play is used only when the Google product list has loaded; a Google channel
            // with an empty Google list falls through to the server list.
            if (LanguageUtils.isGoogleChannel() && listGoogle.value.isNotEmpty()){
                //google渠道
                payHelper.createOrderByGooglePlay(activity, listGoogle.value[selectIndex.value].position,listGoogle.value[selectIndex.value],fromPage,
                    object :
                        PayHelper.OnPayListener {
                        override fun showLoading() {
                            DialogHelper.showLoading((if (activity is VipPrivilegeActivity) activity else activity))
                        }

                        // Failure hides the loading dialog and logs event 4 only when fromPage is
                        // set; the activity stays open.
                        override fun onFail(p0: String?) {
                            DialogHelper.disLoading()
                            fromPage?.let { vip ->
                                UMEvents.vip(4 ,vip)
                            }
                        }

                        // The VipConfig hook runs before the activity finishes; event 2 is logged
                        // only when umentFrom is set.
                        override fun onSuccess() {
                            DialogHelper.disLoading()
                            umentFrom?.let { UMEvents.vip(2, it) }
                            VipConfig.invoke?.invoke()
                            activity.finish()
                        }

                    })
            }else if (list.value.isNotEmpty()){
                // Same listener behaviour as the Google path, but the order is built from list at
                // the same selectIndex.
                payHelper.createOrder(activity, list.value[selectIndex.value],fromPage,
                    object :
                        PayHelper.OnPayListener {
                        override fun showLoading() {
                            DialogHelper.showLoading((if (activity is VipPrivilegeActivity) activity else activity))
                        }

                        override fun onFail(p0: String?) {
                            DialogHelper.disLoading()
                            fromPage?.let { vip ->
                                UMEvents.vip(4 ,vip)
                            }
                        }

                        override fun onSuccess() {
                            DialogHelper.disLoading()
                            umentFrom?.let { UMEvents.vip(2, it) }
                            VipConfig.invoke?.invoke()
                            activity.finish()
                        }

                    })
            }

        } else {
            // Only these two activity types are sent to login; any other host ignores the click.
            if (activity is VipComposableActivity){
                activity.login()
            }
            if (activity is VipPrivilegeActivity){
                activity.login()
            }
        }
    }
}
