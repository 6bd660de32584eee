/*
 * Image-load error callback that logs the failure's throwable at warning level under tag "phh" and
 * draws nothing itself.
 */
package com.syronor.qsg.ui.setting.compose

import coil.compose.AsyncImagePainter
import com.blankj.utilcode.util.LogUtils

internal object UserComposableViewImageError : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(error: AsyncImagePainter.State.Error) {
        //加载失败后的事件监听
        LogUtils.wTag("phh", error.result.throwable)
    }
}
