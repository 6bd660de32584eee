package com.syronor.qsg.vip

// Maps a VIP type id to its original price, returning 0 for unknown ids.
object VipPriceHelper {
    private fun obtainOriginPrice(vipTypeId: Int): Int {
        return when (vipTypeId) {
            // Prices are plain integers; no currency conversion or scaling happens here.
            3001 -> 40
            3002 -> 68
            3003 -> 158
            3004 -> 268
            else -> 0
        }
    }
}
