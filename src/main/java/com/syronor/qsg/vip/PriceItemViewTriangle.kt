/*
 * Draw callback that fills a red triangle whose corners are the top-left, top-right and
 * bottom-left of the draw area.
 */
package com.syronor.qsg.vip

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

object PriceItemViewTriangle : (DrawScope) -> Unit{
    override fun invoke(scope: DrawScope){
        val path = Path().apply {
            moveTo(-1f, 0f)
            lineTo(scope.size.width, 0f)
            lineTo(0f, scope.size.height)
            close()
        }
        scope.drawPath(path, Color(0xFFE35049))
    }
}
