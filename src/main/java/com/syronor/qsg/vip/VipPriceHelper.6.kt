package com.syronor.qsg.vip

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.util.LanguageUtils
import java.text.DecimalFormat

object VipPriceHelper {

    // 3002 季度
    // 3003 年
    // 3004 永久
    private fun obtainVipRemindByTypeId(typeId: Int, fee: Float): String {

        val sb = StringBuilder()
        var vipRemind: String

        val df = DecimalFormat("0.0")

        val price3Month = df.format(fee / 3)
        val price12Month = df.format(fee / 12)

        // An unlisted typeId leaves the builder empty, so "" is returned.
        when (typeId) {
            3002 -> {
                vipRemind = MyApp.myApplication.getString(R.string.msg_vip_quarter_remind)
                vipRemind = String.format(vipRemind, price3Month)
                sb.append(vipRemind)
            }
            3003 -> {
                vipRemind = MyApp.myApplication.getString(R.string.msg_vip_year_remind)
                vipRemind = String.format(vipRemind, price12Month)
                sb.append(vipRemind)
            }
            3004 -> {
                vipRemind = MyApp.myApplication.getString(R.string.msg_vip_forever_remind)
                sb.append(vipRemind)
            }
        }
        return sb.toString()
    }

    private fun obtainDiscountRemind(fee: String, typeId: Int): String {

        val discount: Float = obtainDiscount(fee, typeId)

        val msg: String = if (LanguageUtils.isZh()) {
            "限时${discount}折"
        } else {
            "${discount * 10}% off"
        }
        return msg
    }

    // Returns the price as a fraction of the original price in tenths (e.g. 8.5), or -1 on failure
    private fun obtainDiscount(fee: String, typeId: Int): Float {
        return try {
            val df = DecimalFormat("0.0")

            val originFee: Int = obtainOriginPrice(typeId)

            // Float division by zero gives Infinity instead of throwing, so a zero original price
            // is mapped to -1 here.
            if (originFee == 0) {
                -1f
            } else {
                // Ratio in tenths, rounded to one decimal: fee "68" against an original of 98
                // gives 6.938… → 6.9. A fee that fails to parse falls into the catch and yields
                // -1.
                df.format(fee.toFloat() / originFee * 10).toFloat()
            }
        } catch (e: Exception) {
            -1f
        }
    }
}
