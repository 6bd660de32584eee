package com.syronor.qsg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Layout that follows a downward drag; released past a quarter of its height it reports
 * onFinish, otherwise it slides back. A tap that no child takes reports onClick.
 */
class TopToBottomFinishLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** A lambda gives onFinish only; taps then do nothing. */
    fun interface OnFinishListener {
        fun onFinish()

        fun onClick() {
        }
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: OnFinishListener? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setOnFinishListener(listener: OnFinishListener?) {
        this.listener = listener
    }

    /** Takes the gesture from the children once it is a downward drag past the touch slop. */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                dragging = dy > touchSlop && dy > abs(ev.rawX - downX)
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dy = event.rawY - downY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && dy > touchSlop) {
                    dragging = true
                }
                if (dragging) {
                    translationY = dy.coerceAtLeast(0f)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging && dy > height / 4f) {
                    listener?.onFinish()
                } else if (dragging) {
                    animate().translationY(0f).start()
                } else if (event.action == MotionEvent.ACTION_UP) {
                    listener?.onClick()
                    performClick()
                }
                dragging = false
            }
        }
        return true
    }
}
