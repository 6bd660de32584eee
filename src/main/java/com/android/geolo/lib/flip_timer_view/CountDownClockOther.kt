/*
 * A LinearLayout that takes a remaining time in milliseconds and shows it as two-digit day, hour,
 * minute and second cells. It hides the day and hour cells when their value is zero, and picks
 * text or image colon separators from two flags. The public setters apply a shared style to the
 * four cells and the two text colons. Every view is looked up by id each time it is used, so the
 * inflate in init must finish before any setter or setCountDownTime runs.
 */
package com.android.geolo.lib.flip_timer_view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import java.util.concurrent.TimeUnit

class CountDownClockOther @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating into this view attaches the layout's children here. The id getters below
        // depend on it, because findViewById would otherwise return null and the non-null property
        // types would throw.
        inflate(context, R.layout.view_simple_clock_other, this)
    }

    /**
     * These getters have no backing field, so each read calls findViewById again. A missing id or
     * a mismatched view type fails at the moment the property is read.
     */
    private val layoutDays: RelativeLayout get() = findViewById(R.id.layoutDays)
    private val layoutHours: RelativeLayout get() = findViewById(R.id.layoutHours)
    private val layoutMinute: RelativeLayout get() = findViewById(R.id.layoutMinute)
    private val layoutSecond: RelativeLayout get() = findViewById(R.id.layoutSecond)
    private val firstDigitDays: TextView get() = findViewById(R.id.firstDigitDays)
    private val firstDigitHours: TextView get() = findViewById(R.id.firstDigitHours)
    private val firstDigitMinute: TextView get() = findViewById(R.id.firstDigitMinute)
    private val firstDigitSecond: TextView get() = findViewById(R.id.firstDigitSecond)
    private val tv_first_colon: TextView get() = findViewById(R.id.tv_first_colon)
    private val tv_second_colon: TextView get() = findViewById(R.id.tv_second_colon)
    private val iv_first_tomato_colon: ImageView get() = findViewById(R.id.iv_first_tomato_colon)
    private val iv_second_tomato_colon: ImageView get() = findViewById(R.id.iv_second_tomato_colon)

    /**
     * The same Drawable object is assigned to all four cells. Passing null removes each cell's
     * background.
     */
    fun setItemBackground(background: Drawable?) {
        if (background != null) {
            layoutDays.background = background
            layoutHours.background = background
            layoutMinute.background = background
            layoutSecond.background = background
        } else {
            layoutDays.background = null
            layoutHours.background = null
            layoutMinute.background = null
            layoutSecond.background = null
        }
    }

    /**
     * Width and height get the same value, so each cell becomes a square of size pixels. Null
     * restores WRAP_CONTENT on both axes. The existing LayoutParams objects are changed in place
     * rather than replaced.
     */
    fun setItemSize(size: Int?) {
        if (size == null) {
            layoutDays.layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutDays.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutHours.layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutHours.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutMinute.layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutMinute.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutSecond.layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutSecond.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        } else {
            layoutDays.layoutParams.width = size
            layoutDays.layoutParams.height = size
            layoutHours.layoutParams.width = size
            layoutHours.layoutParams.height = size
            layoutMinute.layoutParams.width = size
            layoutMinute.layoutParams.height = size
            layoutSecond.layoutParams.width = size
            layoutSecond.layoutParams.height = size
        }
    }

    /**
     * A null size becomes 0F, which is then applied in pixels by setDigitTextSize.
     */
    fun setTextSize(textSize: Float?) {
        setDigitTextSize(textSize ?: 0F)
    }

    /**
     * toInt keeps the low 32 bits, so an ARGB value such as 0xFFFF0000 passed as a Long becomes
     * the matching Int color. Only the digit and text-colon views are colored; the colon images
     * are not.
     */
    fun setTextColor(color: Long) {
        firstDigitDays.setTextColor(color.toInt())
        firstDigitHours.setTextColor(color.toInt())
        firstDigitMinute.setTextColor(color.toInt())
        firstDigitSecond.setTextColor(color.toInt())
        tv_first_colon.setTextColor(color.toInt())
        tv_second_colon.setTextColor(color.toInt())
    }


    /**
     * Each unit is the whole count left after removing the larger units. For example, 90,061,000
     * ms is 1 day (86,400,000), which leaves 3,661,000. That gives 1 hour (3,600,000), leaving
     * 61,000, which gives 1 minute and then 1 second. The display reads 01, 01, 01, 01.
     */
    fun setCountDownTime(timeToStart: Long, isShowHourRemind: Boolean, showTomatoShow:Boolean) {
        val timerDays = TimeUnit.MILLISECONDS.toDays(timeToStart)
        val timerHours =
            TimeUnit.MILLISECONDS.toHours(timeToStart - TimeUnit.DAYS.toMillis(timerDays))
        val timerMin = TimeUnit.MILLISECONDS.toMinutes(
                timeToStart - (TimeUnit.DAYS.toMillis(timerDays) + TimeUnit.HOURS.toMillis(
                        timerHours))
        )
        val timerSeconds = TimeUnit.MILLISECONDS.toSeconds(
                timeToStart - (TimeUnit.DAYS.toMillis(timerDays) + TimeUnit.HOURS.toMillis(
                        timerHours) + TimeUnit.MINUTES.toMillis(timerMin))
        )

        val daysTextNotFormat = timerDays.toString()
        val hoursTextNotFormat = timerHours.toString()
        val minuteTextNotFormat = timerMin.toString()
        val secondTextNotFormat = timerSeconds.toString()

        // One-digit values get a leading zero and two-digit values are shown as they are. Any
        // other length, such as 100 or more days, matches neither branch, so the cell keeps
        // whatever text it had before.
        when (daysTextNotFormat.length) {
            1 -> firstDigitDays.text = ("0$daysTextNotFormat")
            2 -> firstDigitDays.text = (daysTextNotFormat)
        }

        when (hoursTextNotFormat.length) {
            1 -> firstDigitHours.text = ("0$hoursTextNotFormat")
            2 -> firstDigitHours.text = (hoursTextNotFormat)
        }

        when (minuteTextNotFormat.length) {
            1 -> firstDigitMinute.text = ("0$minuteTextNotFormat")
            2 -> firstDigitMinute.text = (minuteTextNotFormat)
        }

        when (secondTextNotFormat.length) {
            1 -> firstDigitSecond.text = ("0$secondTextNotFormat")
            2 -> firstDigitSecond.text = (secondTextNotFormat)
        }


        // The day cell takes up no space unless at least one whole day remains.
        if (timerDays > 0) {
            layoutDays.visibility = View.VISIBLE
            firstDigitDays.visibility = View.VISIBLE
        } else {
            layoutDays.visibility = View.GONE
            firstDigitDays.visibility = View.GONE
        }

        // This choice ignores the hour value. With isShowHourRemind false, the text colon becomes
        // INVISIBLE, so it still keeps its width in the row. With the flag true, showTomatoShow
        // decides whether the image or the text colon is shown.
        if (isShowHourRemind) {
            if (showTomatoShow) {
                iv_second_tomato_colon.visibility = View.VISIBLE
                tv_second_colon.visibility = View.GONE
            }else{
                iv_second_tomato_colon.visibility = View.GONE
                tv_second_colon.visibility = View.VISIBLE
            }
        } else {
            iv_second_tomato_colon.visibility = View.GONE
            tv_second_colon.visibility = View.INVISIBLE
        }

        // When fewer than one hour remains, the hour cell and both forms of the first colon are
        // GONE, whatever the flags say. Otherwise the same flag rules as the second colon apply.
        if (timerHours > 0) {
            layoutHours.visibility = View.VISIBLE
            firstDigitHours.visibility = View.VISIBLE
            if(isShowHourRemind){
                if(showTomatoShow){
                    iv_first_tomato_colon.visibility = View.VISIBLE
                    tv_first_colon.visibility = View.GONE
                }else{
                    tv_first_colon.visibility = View.VISIBLE
                    iv_first_tomato_colon.visibility = View.GONE
                }
            }else{
                tv_first_colon.visibility = View.INVISIBLE
                iv_first_tomato_colon.visibility = View.GONE
            }
        } else {
            layoutHours.visibility = View.GONE
            firstDigitHours.visibility = View.GONE
            tv_first_colon.visibility = View.GONE
            iv_first_tomato_colon.visibility = View.GONE
        }
    }

    /**
     * A color of 0 is replaced by the R.color.transparent resource, and any other value is used
     * directly as an ARGB color.
     */
    private fun setDigitTextColor(digitsTextColor: Int) {

        val color = if (digitsTextColor == 0) {
            context.resources.getColor(R.color.transparent)
        } else {
            digitsTextColor
        }

        firstDigitDays.setTextColor(color)

        firstDigitMinute.setTextColor(color)
        firstDigitDays.setTextColor(color)
        firstDigitHours.setTextColor(color)
        tv_first_colon.setTextColor(color)
        tv_second_colon.setTextColor(color)
    }

    /**
     * COMPLEX_UNIT_PX means the size is taken as raw pixels, not sp, so it is not scaled by the
     * user's font-size setting.
     */
    private fun setDigitTextSize(digitsTextSize: Float) {
        firstDigitDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitsTextSize)
        firstDigitHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitsTextSize)
        firstDigitMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitsTextSize)
        firstDigitSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitsTextSize)
        tv_first_colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitsTextSize)
        tv_second_colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitsTextSize)
    }

    /**
     * The typeface reaches the four digit views and the two text colons; the image colons have no
     * typeface.
     */
    fun setCustomTypeface(typeface: Typeface) {
        firstDigitDays.typeface = typeface
        firstDigitHours.typeface = typeface
        firstDigitMinute.typeface = typeface
        firstDigitSecond.typeface = typeface
        tv_first_colon.typeface = typeface
        tv_second_colon.typeface = typeface
    }

}
