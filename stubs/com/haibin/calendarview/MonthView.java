// Stand-in for com.haibin:calendarview (not on Maven Central): a month grid whose drawing the subclass does.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {
    protected int mYear;
    /** 1-based. */
    protected int mMonth;

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the selection of a day; the result tells whether the scheme is to be drawn as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
            boolean isSelected);

    /** Rows top to bottom, days left to right; no day carries a scheme, so onDrawScheme is not reached. */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i % 7 * mItemWidth + getPaddingLeft();
            int y = i / 7 * mItemHeight;
            boolean selected = isSelected(calendar);
            if (selected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, false, selected);
        }
    }
}
