/*
 * Supplies the swipe threshold that decides, when the user releases a check-in item, whether it
 * settles in the target state or springs back.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

/**
 * @Description : 滑动 item 到达一定的阈值时 item 会打开或关闭
 */
@ExperimentalMaterialApi
internal object SwipeAbleItemViewContentThresholds :
    (CheckInComposeView.Status, CheckInComposeView.Status) -> ThresholdConfig {
    /**
     *
     * 从关闭状态出发时阈值为 0.3，从其他状态出发时阈值为 0.5
     *
     * @param from 原状态
     * @param to 目标状态
     */
    override fun invoke(from: CheckInComposeView.Status, to: CheckInComposeView.Status): ThresholdConfig {
        // A FractionalThreshold is a fraction of the distance between the two anchors. With 200px
        // between them, a drag from CLOSE commits after 60px, while leaving any other state needs
        // 100px.
        return if (from == CheckInComposeView.Status.CLOSE) {
            FractionalThreshold(0.3f)
        } else {
            FractionalThreshold(0.5f)
        }
    }

}
