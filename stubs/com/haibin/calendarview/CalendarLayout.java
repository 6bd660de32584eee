// Stand-in for com.haibin:calendarview (not on Maven Central): vertical container that shrinks its CalendarView
// to the selected week or expands it to the month (also on a vertical fling over the days). Layout attribute,
// read by name: calendar_show_mode = only_week_view keeps it shrunk.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private final boolean mOnlyWeek;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String mode = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("calendar_show_mode".equals(attrs.getAttributeName(i))) {
                mode = attrs.getAttributeValue(i);
            }
        }
        mOnlyWeek = "only_week_view".equals(mode) || "1".equals(mode);
    }

    private static CalendarView find(View view) {
        if (view instanceof CalendarView) {
            return (CalendarView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CalendarView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Shows only the selected week; the duration is not animated. Returns whether the view changed. */
    public boolean shrink(int duration) {
        CalendarView calendarView = find(this);
        return calendarView != null && calendarView.setWeekMode(true);
    }

    void onFling(boolean down) {
        CalendarView calendarView = find(this);
        if (calendarView != null && !mOnlyWeek) {
            calendarView.setWeekMode(!down);
        }
    }
}
