/*
 * Stores id and image URL, joined without a separator, into MmkvUtils.bannerData in the
 * background; id 12 with "a.png" gives "12a.png".
 */
package com.syronor.qsg.ui.schedule

import com.blankj.utilcode.util.ThreadUtils
import com.syronor.qsg.util.MmkvUtils

class ShowBannerSaveTask(private val id: Int, private val imgUrl: String) :
    ThreadUtils.SimpleTask<Void>() {

    override fun doInBackground(): Void? {
        MmkvUtils.bannerData = id.toString() + imgUrl
        return null
    }

    override fun onSuccess(result: Void?) {
        // 保存成功
    }
}
