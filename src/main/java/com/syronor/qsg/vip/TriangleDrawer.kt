/*
 * Fills a triangle pointing downward, with its top edge spanning the full width and its apex at
 * the bottom centre, in one fixed colour.
 */
package com.syronor.qsg.vip

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object TriangleDrawer : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(scope.size.width, 0f)
            lineTo(scope.size.width / 2, scope.size.height)
            lineTo(0f, 0f)
            close()
        }
        scope.drawPath(path, Color(0xFFFF7871))
    }
}
