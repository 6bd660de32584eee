/*
 * Remaps the saved tomato sound index once, guarded by a stored flag, and stores it clamped to the
 * sound array's range.
 */
package com.syronor.qsg.ui

import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.R
import com.syronor.qsg.util.SharedUtil

/**
 * 文件更改，更新本地偏好设置缓存
 */
object FileDeleteUtils {


    /**
     * 删除番茄铃声两个铃声，重新排序更新index，
     *
     *
     * 若原先选中的是被删除的铃声，则默认选中第一个，否则更新index
     */
    @JvmStatic
    fun checkVoiceDelete() {
        val sharedUtil = SharedUtil.getInstance()
        if (sharedUtil.getBoolean("TOMATOVOICEINDEXCHECK", false)) {
            return
        }
        var index = sharedUtil.getInt("TOMATOVOICEINDEX", 0)
        if (index >= 4) {
            // 4 and 10 become 0, 5 to 9 drop by one (7 becomes 6), 11 and 12 drop by two, and 13
            // and above stay.
            index = if (index == 4) {
                0
            } else if (index < 10) {
                index - 1
            } else if (index == 10) {
                0
            } else if (index < 13) {
                index - 2
            } else {
                index
            }
        }
        // Any index outside the array, including a negative one, is stored as 0.
        sharedUtil.put(
            "TOMATOVOICEINDEX",
            if (index >= 0 && index < StringUtils.getStringArray(R.array.tomato_voice_raw).size)
                index
            else 0
        )
        // The flag is set after the write, so later calls return at the first check.
        sharedUtil.put("TOMATOVOICEINDEXCHECK", true)
    }
}
