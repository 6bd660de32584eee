package com.syronor.qsg.ui.dialog.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.syronor.qsg.R
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * Hue ring colour picker. The ring shows every hue clockwise from red at three o'clock; dragging
 * along it moves the pointer and reports the pure hue (full saturation and value) as an HSV
 * array. The centre disc shows the current colour. Sizes come from the ColorPicker attributes.
 * Like a Java view it takes a nullable context, as a fragment's getContext() gives.
 */
class ColorPicker @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val wheelRadius: Float
    private val centerRadius: Float
    private val centerHaloRadius: Float
    private val pointerRadius: Float
    private val pointerHaloRadius: Float
    private val wheelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        shader = SweepGradient(0f, 0f, IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }, null)
    }
    private val haloPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x50000000 }
    private val colorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hsv = floatArrayOf(0f, 1f, 1f)
    private var radius = 0f
    private var dragging = false
    private var listener: ((FloatArray) -> Unit)? = null

    init {
        val density = resources.displayMetrics.density
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.ColorPicker, defStyleAttr, 0)
        wheelPaint.strokeWidth = ta.getDimension(R.styleable.ColorPicker_color_wheel_thickness, 8 * density)
        wheelRadius = ta.getDimension(R.styleable.ColorPicker_color_wheel_radius, 124 * density)
        centerRadius = ta.getDimension(R.styleable.ColorPicker_color_center_radius, 54 * density)
        centerHaloRadius = ta.getDimension(R.styleable.ColorPicker_color_center_halo_radius, 60 * density)
        pointerRadius = ta.getDimension(R.styleable.ColorPicker_color_pointer_radius, 14 * density)
        pointerHaloRadius = ta.getDimension(R.styleable.ColorPicker_color_pointer_halo_radius, 18 * density)
        ta.recycle()
    }

    /** Called with a fresh HSV array on each move of the pointer by touch; setColor does not call it. */
    fun setOnColorChangedListener(listener: (FloatArray) -> Unit) {
        this.listener = listener
    }

    /** Moves the pointer to the colour's hue and shows the colour in the centre. */
    fun setColor(color: Int) {
        Color.colorToHSV(color, hsv)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val intrinsic = (2 * (wheelRadius + pointerHaloRadius)).toInt()
        val width = resolveSize(intrinsic, widthMeasureSpec)
        val height = resolveSize(minOf(width, intrinsic), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The pointer halo must fit inside the view at every angle.
        radius = minOf(w, h) / 2f - pointerHaloRadius
    }

    override fun onDraw(canvas: Canvas) {
        canvas.translate(width / 2f, height / 2f)
        canvas.drawCircle(0f, 0f, radius, wheelPaint)
        colorPaint.color = Color.HSVToColor(hsv)
        canvas.drawCircle(0f, 0f, centerHaloRadius, haloPaint)
        canvas.drawCircle(0f, 0f, centerRadius, colorPaint)
        val angle = Math.toRadians(hsv[0].toDouble())
        val x = (radius * cos(angle)).toFloat()
        val y = (radius * sin(angle)).toFloat()
        colorPaint.color = Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f))
        canvas.drawCircle(x, y, pointerHaloRadius, haloPaint)
        canvas.drawCircle(x, y, pointerRadius, colorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.x - width / 2f
        val dy = event.y - height / 2f
        when (event.action) {
            // Only a touch on the ring (within the pointer halo of it) starts a drag.
            MotionEvent.ACTION_DOWN -> dragging = abs(hypot(dx, dy) - radius) <= pointerHaloRadius
            MotionEvent.ACTION_MOVE -> Unit
            else -> {
                dragging = false
                return true
            }
        }
        if (!dragging) {
            return false
        }
        parent?.requestDisallowInterceptTouchEvent(true)
        // Screen y points down, so atan2 grows clockwise like the ring's hues.
        val degrees = Math.toDegrees(atan2(dy, dx).toDouble()).toFloat()
        hsv[0] = (degrees + 360f) % 360f
        hsv[1] = 1f
        hsv[2] = 1f
        invalidate()
        listener?.invoke(hsv.copyOf())
        return true
    }
}
