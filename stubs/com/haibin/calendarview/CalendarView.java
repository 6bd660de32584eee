// Stand-in for com.haibin:calendarview (not on Maven Central): week bar plus a month grid or a single week row.
// Layout attributes, read by name: month_view, week_view, week_bar_view (class names of the app's subclasses,
// each with a (Context) constructor), calendar_height and week_bar_height (dimensions).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * Always starts on Sunday here: no week_start_with attribute is read, so only
     * setWeekStarWithSun and setWeekStarWithMon change it.
     */
    int mWeekStart = java.util.Calendar.SUNDAY;
    Calendar mSelected;
    private Calendar mToday;
    private int mYear, mMonth, mItemHeight;
    private int mMin = 19000101, mMax = 20991231;
    private boolean mWeekMode, mMonthScrollable = true;
    private final WeekBar mWeekBar;
    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mItemHeight = dimension(attrs, "calendar_height", 56);
        WeekBar weekBar = create(attrs, "week_bar_view", WeekBar.class);
        if (weekBar == null) {
            weekBar = new WeekBar(context);
            for (int i = 0; i < 7; i++) {
                TextView label = new TextView(context);
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                weekBar.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        mWeekBar = weekBar;
        MonthView monthView = create(attrs, "month_view", MonthView.class);
        mMonthView = monthView != null ? monthView : new DefaultMonthView(context);
        // With no week_view attribute there is no week view and week mode is never entered; the
        // library falls back to its DefaultWeekView.
        mWeekView = create(attrs, "week_view", WeekView.class);
        addView(mWeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension(attrs, "week_bar_height", 40)));
        mMonthView.mParent = this;
        addView(mMonthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        if (mWeekView != null) {
            mWeekView.mParent = this;
            addView(mWeekView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        mToday = day(java.util.Calendar.getInstance());
        mSelected = mToday;
        mYear = mToday.year;
        mMonth = mToday.month;
        mWeekBar.onWeekStartChange(mWeekStart);
        update();
    }

    /**
     * Attributes are matched by local name in any namespace; the library reads them through its
     * styleable resources with obtainStyledAttributes.
     */
    private static String attribute(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    /** A dimension given as "@resId" or as a number with a dp/dip/sp/px unit; dp without one. */
    private int dimension(AttributeSet attrs, String name, float defaultDp) {
        String value = attribute(attrs, name);
        if (value != null && value.startsWith("@")) {
            return getResources().getDimensionPixelSize(Integer.parseInt(value.substring(1)));
        }
        // Theme references such as ?attr fall back to defaultDp here, where a TypedArray in the
        // library resolves them.
        Matcher m = value == null ? null : Pattern.compile("([-0-9.]+)\\s*([a-z]*)").matcher(value.trim());
        boolean parsed = m != null && m.matches();
        String unit = parsed ? m.group(2) : "dp";
        return (int) TypedValue.applyDimension(unit.equals("px") ? TypedValue.COMPLEX_UNIT_PX
                        : unit.equals("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,
                parsed ? Float.parseFloat(m.group(1)) : defaultDp, getResources().getDisplayMetrics());
    }

    private <T> T create(AttributeSet attrs, String name, Class<T> type) {
        String className = attribute(attrs, name);
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return type.cast(Class.forName(className).getConstructor(Context.class).newInstance(getContext()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + name + " " + className, e);
        }
    }

    private Calendar day(java.util.Calendar c) {
        Calendar calendar = new Calendar();
        calendar.year = c.get(java.util.Calendar.YEAR);
        calendar.month = c.get(java.util.Calendar.MONTH) + 1;
        calendar.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        calendar.week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        calendar.currentDay = mToday == null || calendar.equals(mToday);
        LunarUtil.setupLunar(calendar);
        return calendar;
    }

    private java.util.Calendar javaCalendar(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** count days from the start of the week holding (year, month, day), each marked by the month given. */
    private List<Calendar> days(int year, int month, int day, int count, int currentMonth) {
        java.util.Calendar c = javaCalendar(year, month, day);
        c.add(java.util.Calendar.DATE, -((c.get(java.util.Calendar.DAY_OF_WEEK) - mWeekStart + 7) % 7));
        List<Calendar> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Calendar calendar = day(c);
            calendar.currentMonth = calendar.month == currentMonth;
            list.add(calendar);
            c.add(java.util.Calendar.DATE, 1);
        }
        return list;
    }

    /** Rebuilds the shown days and redraws the visible view. */
    private void update() {
        int offset = (javaCalendar(mYear, mMonth, 1).get(java.util.Calendar.DAY_OF_WEEK) - mWeekStart + 7) % 7;
        int lines = (offset + javaCalendar(mYear, mMonth, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
        mMonthView.mYear = mYear;
        mMonthView.mMonth = mMonth;
        mMonthView.mItems = days(mYear, mMonth, 1, lines * 7, mMonth);
        mMonthView.setItemHeight(mItemHeight);
        mMonthView.getLayoutParams().height = lines * mItemHeight;
        boolean week = mWeekMode && mWeekView != null;
        mMonthView.setVisibility(week ? GONE : VISIBLE);
        if (mWeekView != null) {
            mWeekView.mItems = days(mSelected.year, mSelected.month, mSelected.day, 7, mSelected.month);
            mWeekView.setItemHeight(mItemHeight);
            mWeekView.getLayoutParams().height = mItemHeight;
            mWeekView.setVisibility(week ? VISIBLE : GONE);
        }
        requestLayout();
        (week ? mWeekView : mMonthView).invalidate();
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private boolean inRange(Calendar calendar) {
        int key = key(calendar.year, calendar.month, calendar.day);
        return key >= mMin && key <= mMax;
    }

    private void select(Calendar calendar, boolean isClick) {
        boolean monthChanged = calendar.year != mYear || calendar.month != mMonth;
        mSelected = calendar;
        mYear = calendar.year;
        mMonth = calendar.month;
        update();
        if (monthChanged && mMonthListener != null) {
            mMonthListener.onMonthChange(mYear, mMonth);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    void onItemClick(Calendar calendar) {
        if (!inRange(calendar)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        select(calendar, true);
    }

    /** Next (1) or previous (-1) week in week mode, month in month mode; stays inside the range. */
    void page(int direction) {
        java.util.Calendar c = javaCalendar(mSelected.year, mSelected.month, mSelected.day);
        if (mWeekMode && mWeekView != null) {
            c.add(java.util.Calendar.DATE, 7 * direction);
        } else {
            if (!mMonthScrollable) {
                return;
            }
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.add(java.util.Calendar.MONTH, direction);
            int month = key(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, 0);
            if (month + 31 < mMin || month > mMax) {
                return;
            }
            if (month / 100 == mToday.year * 100 + mToday.month) {
                c.set(java.util.Calendar.DAY_OF_MONTH, mToday.day);
            }
            int day = month + c.get(java.util.Calendar.DAY_OF_MONTH);
            if (day < mMin || day > mMax) {
                c = javaCalendar(day < mMin ? mMin / 10000 : mMax / 10000, (day < mMin ? mMin : mMax) / 100 % 100,
                        (day < mMin ? mMin : mMax) % 100);
            }
        }
        Calendar target = day(c);
        if (inRange(target)) {
            select(target, false);
        }
    }

    void onVerticalFling(boolean down) {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof CalendarLayout) {
                ((CalendarLayout) parent).onFling(down);
                return;
            }
        }
    }

    /** Week mode shows the selected day's week only; without a week view the month stays. */
    boolean setWeekMode(boolean weekMode) {
        if (mWeekView == null || mWeekMode == weekMode) {
            return false;
        }
        mWeekMode = weekMode;
        update();
        return true;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = day(javaCalendar(year, month, day));
        if (inRange(target)) {
            select(target, false);
        }
    }

    public void scrollToCurrent() {
        select(day(java.util.Calendar.getInstance()), false);
    }

    /** Takes today's date again, after midnight has passed. */
    public void updateCurrentDate() {
        mToday = null;
        mToday = day(java.util.Calendar.getInstance());
        mSelected = day(javaCalendar(mSelected.year, mSelected.month, mSelected.day));
        update();
    }

    public int getCurYear() {
        return mToday.year;
    }

    public int getCurMonth() {
        return mToday.month;
    }

    public int getCurDay() {
        return mToday.day;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setWeekStarWithSun() {
        setWeekStart(java.util.Calendar.SUNDAY);
    }

    public void setWeekStarWithMon() {
        setWeekStart(java.util.Calendar.MONDAY);
    }

    private void setWeekStart(int weekStart) {
        if (weekStart != mWeekStart) {
            mWeekStart = weekStart;
            mWeekBar.onWeekStartChange(weekStart);
            update();
        }
    }

    public void setCalendarItemHeight(int itemHeight) {
        if (itemHeight != mItemHeight) {
            mItemHeight = itemHeight;
            update();
        }
    }

    /** Whether a horizontal swipe on the month grid turns the month. */
    public void setMonthViewScrollable(boolean scrollable) {
        mMonthScrollable = scrollable;
    }

    /** Days outside [min, max] cannot be selected: a tap on one reports onCalendarOutOfRange. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMin = key(minYear, minMonth, minDay);
        mMax = key(maxYear, maxMonth, maxDay);
    }
}
