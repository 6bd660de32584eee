/*
 * Paints the rounded background of a check-in list item in that item's color. While the item is
 * unfinished and has some progress, it also squares off the item's right end. An instance can be
 * passed anywhere a DrawScope lambda is expected.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.util.DensityUtil

internal class ProgressBgDrawer(
        private val multiBean: CheckInListMultiBean,
        private val radius: Int,
        private val progress: Float
) : (DrawScope) -> Unit {

    override fun invoke(canvas: DrawScope) {
        val width = canvas.size.width
        val height = canvas.size.height
        // A null bean, or an icon key missing from backColorMap, gives color 0, which draws
        // nothing visible. The radius is used unchanged as a pixel value.
        canvas.drawRoundRect(
                color = Color(CheckInConstant.backColorMap[multiBean.bean?.icon]?.toInt() ?: 0),
                topLeft = Offset(0f, 0f),
                size = Size(width, height),
                cornerRadius = CornerRadius(radius.toFloat())
        )
        // The strip is 20dp wide and full height, sits flush with the right edge and uses the same
        // color, so it covers the right-hand rounded corners. For example, if the width is 300px
        // and dip2px gives 60px, the strip starts at x = 240.
        if (!multiBean.isFinish && progress > 0) {
            canvas.drawRect(
                    color = Color(CheckInConstant.backColorMap[multiBean.bean?.icon]?.toInt() ?: 0),
                    topLeft = Offset(width - DensityUtil.dip2px(20f), 0f),
                    size = Size(DensityUtil.dip2px(20f).toFloat(), height)
            )
        }
    }
}
