/*
 * Returns the saved TOMATORESTTIME int as a Long, or 300 when none is stored.
 */
package com.syronor.qsg.ui.tomato

import com.syronor.qsg.util.SharedUtil

/**
 * 休息时长的默认值，取自 SharedUtil 中保存的设置。
 */
internal object TomatoRestTimeDefault : () -> Long {
    override fun invoke(): Long {
        return SharedUtil.getInstance().getInt("TOMATORESTTIME", 300).toLong()
    }
}
