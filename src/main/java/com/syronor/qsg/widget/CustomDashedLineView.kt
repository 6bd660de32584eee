/*
 * Draws a dashed vertical line down the view's left edge, from y 0 to the view's height, with a
 * 2dp round-capped stroke of 4dp dashes and 3dp gaps, coloured by a vertical gradient. The
 * gradient starts solid in the theme colour; updateShader swaps in other colours and redraws,
 * ignoring null.
 */
package com.syronor.qsg.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil

class CustomDashedLineView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint()
    private val path = Path()

    init {
        val density = getResources().getDisplayMetrics().density
        val strokeWidth = 2f
        paint.setStrokeWidth(strokeWidth * density)
        paint.setStyle(Paint.Style.STROKE)
        // The gradient spans only the first 32 pixels and CLAMP repeats the last colour below
        // that, so colours [a, b] blend a into b at the top and stay b for the rest.
        paint.setShader(LinearGradient(0f, 0f, 0f, 32f,
                intArrayOf(ThemeManager.currentThemeColor.toInt(), ThemeManager.currentThemeColor.toInt()), null, Shader.TileMode.CLAMP))
        paint.setStrokeCap(Paint.Cap.ROUND) // 设置圆头
        val dashWidth = DensityUtil.dip2px(4f).toFloat()
        val dashGap = DensityUtil.dip2px(3f).toFloat()
        paint.setPathEffect(DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f))
    }

    fun updateShader(shaderColors: IntArray?) {
        if (shaderColors != null) {
            val shader = LinearGradient(0f, 0f, 0f, 32f, shaderColors, null, Shader.TileMode.CLAMP)
            paint.setShader(shader)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 每次绘制前清空路径，避免线段累积
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(0f, getHeight().toFloat())
        canvas.drawPath(path, paint)
    }
}
