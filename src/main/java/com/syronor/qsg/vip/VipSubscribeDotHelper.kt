package com.syronor.qsg.vip

import com.syronor.qsg.MyApp
import com.umeng.analytics.MobclickAgent

/** Event names of the subscription analytics ("dots"). */
object GaDotParam {
    const val EVENT_VIP_TYPE_COMPETENCE_CLICK = "vip_type_competence_click"
}

/** Subscription analytics: the subscribe button was tapped with no product to buy. */
object VipSubscribeDotHelper {
    fun failProductEmptyDot() {
        MobclickAgent.onEventObject(MyApp.myApplication, "vip_subscribe_fail", hashMapOf<String, Any>("reason" to "product_empty"))
    }
}

/** Subscription analytics by membership type: the event with the page the purchase came from. */
object VipTypeSubscribeDotHelper {
    fun vipTypeSubscribe(event: String, from: Int) {
        MobclickAgent.onEventObject(MyApp.myApplication, event, hashMapOf<String, Any>("from" to from))
    }
}
