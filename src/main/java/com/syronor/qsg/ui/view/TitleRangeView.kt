/*
 * Renders a row of four tab labels with underline indicators, one of which is highlighted at a
 * time. init inflates view_select_range and caches the four TextViews and four line Views.
 * changeRange(n) colours label n white and the rest with color_e0f2ff, and shows only line n.
 * setText fills the labels and then resets the selection to the second tab. Each setClickN
 * attaches a clickNopeShake handler that first highlights tab N and then runs the caller's lambda,
 * so the visual state is already updated when the caller reacts.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syronor.qsg.R
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toColor

class TitleRangeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Nullable fields, and every use goes through ?., so a view missing from the layout is skipped
     * silently.
     */
    private var tv1: TextView? = null
    private var tv2: TextView? = null
    private var tv3: TextView? = null
    private var tv4: TextView? = null
    private var line1: View? = null
    private var line2: View? = null
    private var line3: View? = null
    private var line4: View? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_select_range, this)
        tv1 = view.findViewById(R.id.selectRange_tv1)
        tv2 = view.findViewById(R.id.selectRange_tv2)
        tv3 = view.findViewById(R.id.selectRange_tv3)
        tv4 = view.findViewById(R.id.selectRange_tv4)
        line1 = view.findViewById(R.id.selectRange_line1)
        line2 = view.findViewById(R.id.selectRange_line2)
        line3 = view.findViewById(R.id.selectRange_line3)
        line4 = view.findViewById(R.id.selectRange_line4)
    }

    /**
     * A range outside 1..4 leaves every label grey and every line hidden.
     */
    private fun changeRange(range: Int) {
        val white = R.color.white.toColor()
        val grey = R.color.color_e0f2ff.toColor()
        tv1?.setTextColor(
            if (range == 1) {
                white
            } else {
                grey
            }
        )
        tv2?.setTextColor(
            if (range == 2) {
                white
            } else {
                grey
            }
        )
        tv3?.setTextColor(
            if (range == 3) {
                white
            } else {
                grey
            }
        )
        tv4?.setTextColor(
            if (range == 4) {
                white
            } else {
                grey
            }
        )
        line1?.isVisible = range == 1
        line2?.isVisible = range == 2
        line3?.isVisible = range == 3
        line4?.isVisible = range == 4
    }


    fun setText(t1: String, t2: String, t3: String, t4: String) {
        tv1?.text = t1
        tv2?.text = t2
        tv3?.text = t3
        tv4?.text = t4
        // Calling setText after a user click resets the highlight to tab 2 without firing any
        // listener.
        changeRange(2)
    }


    fun setClick1(listener: () -> Unit) {
        tv1?.clickNopeShake {
            // The highlight changes before the listener runs, so the listener already sees tab 1
            // selected.
            changeRange(1)
            listener()
        }
    }

    fun setClick2(listener: () -> Unit) {
        tv2?.clickNopeShake {
            changeRange(2)
            listener()
        }
    }

    fun setClick3(listener: () -> Unit) {
        tv3?.clickNopeShake {
            changeRange(3)
            listener()
        }
    }

    fun setClick4(listener: () -> Unit) {
        tv4?.clickNopeShake {
            changeRange(4)
            listener()
        }
    }
}
