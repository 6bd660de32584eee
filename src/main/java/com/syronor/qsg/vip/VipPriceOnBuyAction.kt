/*
 * Runs when the buy button is pressed. A logged-in user gets an order for the product at
 * selectIndex: through Google Play on the Google channel when Google products are loaded,
 * otherwise from the server product list. A guest is sent to login on whichever of the two VIP
 * activities hosts it.
 */
package com.syronor.qsg.vip

import android.app.Activity

import androidx.compose.runtime.MutableState

import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.pay.PayHelper
import com.syronor.qsg.util.LanguageUtils

internal class VipPriceOnBuyAction(
    private val listGoogle: MutableState<List<ThirdPayEntity.GooglePlayProductEntity>>,
    private val activity: Activity,
    private val selectIndex: MutableState<Int>,
    private val fromPage: String,
    private val list: MutableState<List<HttpPayEntity.ProductEntity>>,
    private val umentFrom: Int?,
) : () -> Unit {
    override fun invoke() {
        if (UserManager.isLogin()) {
            val payHelp = PayHelper()
            if (LanguageUtils.isGoogleChannel() && listGoogle.value.isNotEmpty()) {
                // The Google product's own position field is passed along with the entity;
                // selectIndex must lie within the loaded list.
                payHelp.createOrderByGooglePlay(activity, listGoogle.value[selectIndex.value].position, listGoogle.value[selectIndex.value], fromPage, VipPayListener(activity, fromPage, umentFrom))
            } else {
                if (list.value.isNotEmpty()) {
                    payHelp.createOrder(activity, list.value[selectIndex.value], fromPage, VipPayListenerAlt(activity, fromPage, umentFrom))
                }
            }
        } else {
            if (activity is VipComposableActivity) {
                activity.login()
            }
            if (activity is VipPrivilegeActivity) {
                activity.login()
            }
        }
    }
}
