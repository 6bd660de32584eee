/*
 * Lays out a week of calendar events as seven vertical columns inflated from a layout, one column
 * per method from addEvent1 to addEvent7. Each method walks its event list, skips events with an
 * empty title, and appends one white, centered TextView per event, with a background color taken
 * from Store.getCalendarBgColor. Nothing removes earlier labels, so calling a method twice stacks
 * both sets in the same column. Only addEvent1 chooses margins by event kind; the other six give
 * every label the same margins.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.sp2pxf
import com.syronor.qsg.util.toDrawable

class CalendarWeekEventView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * Day columns, bound once in init. A column stays null if the inflated layout has no matching
     * id, and then its addEvent method builds labels but attaches none.
     */
    private var eventColumn1: LinearLayout? = null
    private var eventColumn2: LinearLayout? = null
    private var eventColumn3: LinearLayout? = null
    private var eventColumn4: LinearLayout? = null
    private var eventColumn5: LinearLayout? = null
    private var eventColumn6: LinearLayout? = null
    private var eventColumn7: LinearLayout? = null

    init {
        // Inflating with this view as the root makes the columns children of this
        // ConstraintLayout, so findViewById on the result can reach them.
        val v = LayoutInflater.from(context).inflate(R.layout.view_calendar_event_week, this)
        eventColumn1 = v.findViewById(R.id.viewCalendarEventWeek_1)
        eventColumn2 = v.findViewById(R.id.viewCalendarEventWeek_2)
        eventColumn3 = v.findViewById(R.id.viewCalendarEventWeek_3)
        eventColumn4 = v.findViewById(R.id.viewCalendarEventWeek_4)
        eventColumn5 = v.findViewById(R.id.viewCalendarEventWeek_5)
        eventColumn6 = v.findViewById(R.id.viewCalendarEventWeek_6)
        eventColumn7 = v.findViewById(R.id.viewCalendarEventWeek_7)
    }

    /**
     * Fills the first column and is the only method whose margins depend on the kind of event.
     */
    fun addEvent1(events: List<Event>) {
        for (event in events) {
            // An untitled event gets no label at all, so it takes no space in the column.
            if (event.title.isEmpty()) continue
            val tv = TextView(context)
            tv.setTextColor(Color.WHITE)
            tv.text = event.title
            tv.gravity = Gravity.CENTER
            // The color from Store is wrapped into a drawable by the toDrawable extension and used
            // as the label background.
            tv.background = Store.getCalendarBgColor(tv.context, event).toDrawable()
            tv.textSize = 11f.sp2pxf
            // All-day or isKuatian events get 2 dp on top and 1 dp on each side. Other events get
            // only a 1 dp left margin, so timed labels that follow each other have no vertical
            // gap.
            if (event.allDay || event.isKuatian) {
                // -1 is MATCH_PARENT for width and height, so each label fills the column width
                // and asks for the parent's height.
                val lp = LinearLayout.LayoutParams(-1, -1)
                lp.topMargin = 2f.dp2px
                lp.rightMargin = 1f.dp2px
                lp.leftMargin = 1f.dp2px
                tv.layoutParams = lp
            } else {
                val lp = LinearLayout.LayoutParams(-1, -1)
                lp.leftMargin = 1f.dp2px
                tv.layoutParams = lp
            }
            eventColumn1?.addView(tv)
        }
    }

    /**
     * Fills the second column. Every label gets a 2 dp top margin and 1 dp side margins, whatever
     * the event's allDay or isKuatian values.
     */
    fun addEvent2(events: List<Event>) {
        for (event in events) {
            if (event.title.isEmpty()) continue
            val tv = TextView(context)
            tv.setTextColor(Color.WHITE)
            tv.text = event.title
            tv.gravity = Gravity.CENTER
            tv.textSize = 11f.sp2pxf
            val lp = LinearLayout.LayoutParams(-1, -1)
            lp.topMargin = 2f.dp2px
            lp.rightMargin = 1f.dp2px
            lp.leftMargin = 1f.dp2px
            tv.layoutParams = lp
            // The background is set after the layout params. The two setters are independent, so
            // their order does not change the result.
            tv.background = Store.getCalendarBgColor(tv.context, event).toDrawable()
            eventColumn2?.addView(tv)
        }
    }

    /**
     * Same steps as addEvent2, but the labels go into the third column.
     */
    fun addEvent3(events: List<Event>) {
        for (event in events) {
            if (event.title.isEmpty()) continue
            val tv = TextView(context)
            tv.setTextColor(Color.WHITE)
            tv.text = event.title
            tv.gravity = Gravity.CENTER
            tv.textSize = 11f.sp2pxf
            val lp = LinearLayout.LayoutParams(-1, -1)
            lp.topMargin = 2f.dp2px
            lp.rightMargin = 1f.dp2px
            lp.leftMargin = 1f.dp2px
            tv.layoutParams = lp
            tv.background = Store.getCalendarBgColor(tv.context, event).toDrawable()
            eventColumn3?.addView(tv)
        }
    }

    /**
     * Same steps as addEvent2, appending to the fourth column.
     */
    fun addEvent4(events: List<Event>) {
        for (event in events) {
            if (event.title.isEmpty()) continue
            val tv = TextView(context)
            tv.setTextColor(Color.WHITE)
            tv.text = event.title
            tv.gravity = Gravity.CENTER
            tv.textSize = 11f.sp2pxf
            val lp = LinearLayout.LayoutParams(-1, -1)
            lp.topMargin = 2f.dp2px
            lp.rightMargin = 1f.dp2px
            lp.leftMargin = 1f.dp2px
            tv.layoutParams = lp
            tv.background = Store.getCalendarBgColor(tv.context, event).toDrawable()
            eventColumn4?.addView(tv)
        }
    }

    /**
     * Same steps as addEvent2, appending to the fifth column.
     */
    fun addEvent5(events: List<Event>) {
        for (event in events) {
            if (event.title.isEmpty()) continue
            val tv = TextView(context)
            tv.setTextColor(Color.WHITE)
            tv.text = event.title
            tv.gravity = Gravity.CENTER
            tv.textSize = 11f.sp2pxf
            val lp = LinearLayout.LayoutParams(-1, -1)
            lp.topMargin = 2f.dp2px
            lp.rightMargin = 1f.dp2px
            lp.leftMargin = 1f.dp2px
            tv.layoutParams = lp
            tv.background = Store.getCalendarBgColor(tv.context, event).toDrawable()
            eventColumn5?.addView(tv)
        }
    }

    /**
     * Same steps as addEvent2, appending to the sixth column.
     */
    fun addEvent6(events: List<Event>) {
        for (event in events) {
            if (event.title.isEmpty()) continue
            val tv = TextView(context)
            tv.setTextColor(Color.WHITE)
            tv.text = event.title
            tv.gravity = Gravity.CENTER
            tv.textSize = 11f.sp2pxf
            val lp = LinearLayout.LayoutParams(-1, -1)
            lp.topMargin = 2f.dp2px
            lp.rightMargin = 1f.dp2px
            lp.leftMargin = 1f.dp2px
            tv.layoutParams = lp
            tv.background = Store.getCalendarBgColor(tv.context, event).toDrawable()
            eventColumn6?.addView(tv)
        }
    }

    /**
     * Same steps as addEvent2, appending to the seventh and last column.
     */
    fun addEvent7(events: List<Event>) {
        for (event in events) {
            if (event.title.isEmpty()) continue
            val tv = TextView(context)
            tv.setTextColor(Color.WHITE)
            tv.text = event.title
            tv.gravity = Gravity.CENTER
            tv.textSize = 11f.sp2pxf
            val lp = LinearLayout.LayoutParams(-1, -1)
            lp.topMargin = 2f.dp2px
            lp.rightMargin = 1f.dp2px
            lp.leftMargin = 1f.dp2px
            tv.layoutParams = lp
            tv.background = Store.getCalendarBgColor(tv.context, event).toDrawable()
            // Because of the safe call, a missing seventh column means each label built here is
            // dropped without being added.
            eventColumn7?.addView(tv)
        }
    }

}
