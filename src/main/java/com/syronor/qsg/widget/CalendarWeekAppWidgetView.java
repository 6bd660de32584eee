/*
 * Draws one week of events as rounded bars in a seven-column grid, one column per day and rows
 * stacked downward. Callers pass the events and a row limit through setEvents, and onDraw then
 * runs drawEvents. drawEvents filters and sorts the events, places multi-day events first in the
 * first row free across their whole span, and then places single-day events in the first free row
 * of their day, showing a "+N" bar on the last row when a day has too many events. drawRect
 * chooses the colors and the bar bounds, and drawEventText shrinks and wraps the title to fit the
 * bar. The column width comes from onMeasure, and the hadDraw occupancy grid is rebuilt on every
 * draw.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarWeekAppWidgetView extends View {

    /**
     * Read by drawEvents on every draw, so setEvents must supply a list before the view first
     * draws.
     */
    private List<Event> events;

    /**
     * Vertical gap in pixels, above the first row and between rows.
     */
    private float y_interval = 0.0f;

    /**
     * Horizontal inset in pixels, applied to both sides of every bar and its text box.
     */
    private float x_interval = 0.0f;

    private float mRadius = 0.0f;

    /**
     * Width of one day column, set to the measured width divided by seven in onMeasure.
     */
    private float width = 0.0f;

    /**
     * Height of one row in pixels; drawEventText also uses it as the height that the text must
     * fit.
     */
    private float height = 0.0f;

    /**
     * This paint is shared by all bars, so drawRect and drawEventText reset its color, flags and
     * size for each bar.
     */
    private Paint textPaint;

    private Paint eventPaint;

    /**
     * Number of rows that placement tries for each day before an event is dropped.
     */
    private int maxRow = 0;

    /**
     * When true, the category filter and sorting are skipped, colors come from each event's ID,
     * and the Sunday-first preference is ignored.
     */
    private boolean customColor = false;

    // Occupied cells: [day of week][row]
    private int[][] hadDraw = new int[7][6];

    /**
     * Only takes effect when customColor is false.
     */
    private boolean needSort = true;

    public CalendarWeekAppWidgetView(Context context) {
        this(context, null);
    }

    public CalendarWeekAppWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeekAppWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CalendarWeekAppWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eventPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_13));
        x_interval = context.getResources().getDimension(R.dimen.dp_2);
        // Rows use the same spacing as columns.
        y_interval = x_interval;
        mRadius = context.getResources().getDimension(R.dimen.dp_3);
        height = context.getResources().getDimension(R.dimen.dp_14);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a measured width of 700 px gives columns 100 px wide.
        this.width = width / 7f;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the current customColor and needSort values; neither setter asks for a redraw.
     */
    public void setEvents(List<Event> events, int maxRow) {
        this.events = events;
        this.maxRow = maxRow;
    }

    public void setEvents(List<Event> events, int maxRow, boolean customColor, boolean needSort) {
        this.events = events;
        this.maxRow = maxRow;
        this.customColor = customColor;
        this.needSort = needSort;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawEvents(canvas);
    }

    /**
     * The result indexes the first dimension of hadDraw directly, so it has to fall in 0 to 6.
     */
    private int getDayOfWeekIndex(Date date) {
        if (customColor) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return TimeUtil.INSTANCE.getDayOfWeek(calendar);
        } else {
            Calendar calendar = TimeUtil.INSTANCE.getCalendar(date);
            if (SharedUtil.getInstance().getBoolean("SUNDAYFIRST")) {
                return TimeUtil.INSTANCE.getDayOfWeekBySundayFirst(calendar);
            } else {
                return TimeUtil.INSTANCE.getDayOfWeek(calendar);
            }
        }
    }

    // Clamps the end date to the last millisecond of the current week
    private Date getValidEndDate(Date endDate) {
        // TimeUtil's calendar supplies the first day of the week used below.
        Calendar todayFirstOfWeek = TimeUtil.INSTANCE.getCalendar(new Date());
        todayFirstOfWeek.set(Calendar.HOUR_OF_DAY, 0);
        todayFirstOfWeek.set(Calendar.SECOND, 0);
        todayFirstOfWeek.set(Calendar.MINUTE, 0);
        todayFirstOfWeek.set(Calendar.MILLISECOND, 0);
        todayFirstOfWeek.set(Calendar.DAY_OF_WEEK, todayFirstOfWeek.getFirstDayOfWeek());
        // Moving one week ahead and subtracting 1 ms gives the last millisecond of this week, for
        // example a Monday 00:00 start gives Sunday 23:59:59.999.
        todayFirstOfWeek.add(Calendar.WEEK_OF_YEAR, 1);
        todayFirstOfWeek.setTimeInMillis(todayFirstOfWeek.getTimeInMillis() - 1L);
        if (endDate.getTime() >= todayFirstOfWeek.getTimeInMillis()) {
            return todayFirstOfWeek.getTime();
        }
        return endDate;
    }

    // Clamps the start date to the beginning of the current week
    private Date getValidStartDate(Date startDate) {
        Calendar todayFirstOfWeek = TimeUtil.INSTANCE.getCalendar(new Date());
        todayFirstOfWeek.set(Calendar.HOUR_OF_DAY, 0);
        todayFirstOfWeek.set(Calendar.SECOND, 0);
        todayFirstOfWeek.set(Calendar.MINUTE, 0);
        todayFirstOfWeek.set(Calendar.MILLISECOND, 0);
        todayFirstOfWeek.set(Calendar.DAY_OF_WEEK, todayFirstOfWeek.getFirstDayOfWeek());
        // Only earlier starts are moved; a later start is returned unchanged.
        if (startDate.getTime() < todayFirstOfWeek.getTimeInMillis()) {
            return todayFirstOfWeek.getTime();
        }
        return startDate;
    }

    private void drawEvents(Canvas canvas) {
        // A new grid on each draw stops cells taken in a previous frame from blocking this one.
        hadDraw = new int[7][6];
        List<Event> toBeDrawList = new ArrayList<>();
        if (customColor) {
            toBeDrawList.addAll(events);
        } else {
            if (events.size() != 0) {
                // A non-empty current category keeps only events whose classify ID equals it,
                // while an empty category keeps everything.
                String currentCat = Store.INSTANCE.getCurrentCalendarCat();
                if (!currentCat.isEmpty()) {
                    for (Event event : events) {
                        if (currentCat.equals(event.getClassifyID())) {
                            toBeDrawList.add(event);
                        }
                    }
                } else {
                    toBeDrawList.addAll(events);
                }
            }
            if (needSort) {
                SortUtilsKt.sortEventsByCalendar(toBeDrawList);
            }
        }

        // Multi-day events sorted by start date, so earlier events claim rows before later ones.
        List<Event> kuatianService = new ArrayList<>();
        for (Event event : toBeDrawList) {
            if (event.isKuatian()) {
                kuatianService.add(event);
            }
        }
        SortUtilsKt.sortEventsByStartDate(kuatianService);
        // Multi-day events first: each takes the first row that is free across its whole span
        for (int i = 0; i < kuatianService.size(); i++) {
            Event event = kuatianService.get(i);
            if (event.isKuatian()) {
                Date startDate = getValidStartDate(event.getStartDate());
                Date endDate = getValidEndDate(event.getEndDate());
                int startDayOfWeek = getDayOfWeekIndex(startDate);
                int endDayOfWeek = getDayOfWeekIndex(endDate);
                int length = endDayOfWeek - startDayOfWeek;
                // A negative length, where the end column comes before the start column, means the
                // event is not drawn.
                if (length < 0) {
                    continue;
                }
                for (int rowIndex = 0; rowIndex < maxRow; rowIndex++) {
                    if (hadDraw[startDayOfWeek][rowIndex] != 0) {
                        continue;
                    }
                    int index = startDayOfWeek;
                    // Counts the columns covered, capped at the last day; for example a start of 2
                    // with length 3 covers four columns (2 to 5), and a start of 4 with length 5
                    // covers three (4 to 6).
                    int spanLength = Math.min(6 - startDayOfWeek, length) + 1;
                    if (spanLength < 0) {
                        continue;
                    }
                    int tempEndDay = startDayOfWeek + spanLength;
                    boolean hasDraw = false;
                    // Any occupied cell in the span makes the search move on to the next row.
                    while (index < tempEndDay) {
                        if (hadDraw[index][rowIndex] != 0) {
                            hasDraw = true;
                            break;
                        }
                        index++;
                    }
                    if (!hasDraw) {
                        // Cells are marked before drawing, and the break keeps the event in its
                        // first fitting row; an event that fits no row is skipped.
                        for (int spaceIndex = startDayOfWeek; spaceIndex < tempEndDay; spaceIndex++) {
                            hadDraw[spaceIndex][rowIndex] = 1;
                        }
                        drawRect(event, startDayOfWeek, rowIndex, spanLength, canvas);
                        break;
                    }
                }
            }
        }

        // Single-day events are placed in list order, which is sorted unless customColor is set or
        // needSort is false.
        for (int i = 0; i < toBeDrawList.size(); i++) {
            Event event = toBeDrawList.get(i);
            if (!event.isKuatian()) {
                Date startDate = event.getStartDate();
                int startDayOfWeek = getDayOfWeekIndex(startDate);
                for (int rowIndex = 0; rowIndex < maxRow; rowIndex++) {
                    if (hadDraw[startDayOfWeek][rowIndex] == 0) {
                        hadDraw[startDayOfWeek][rowIndex] = 1;
                        // The count includes multi-day events that cover this day.
                        int dayCount = getEventCountByDay(toBeDrawList, event);
                        // Last row shows a "+N" overflow marker when the day has too many events
                        if (rowIndex == maxRow - 1 && dayCount > maxRow) {
                            Event overflowMarker = new Event();
                            // The color is stored in the event ID because the customColor branch
                            // of drawRect reads its color from getEventID; otherwise the leading
                            // '+' in the title selects the gray style.
                            overflowMarker.setEventID("#7F838A");
                            overflowMarker.setTitle("+" + (dayCount - maxRow + 1));
                            drawRect(overflowMarker, startDayOfWeek, rowIndex, 1, canvas);
                            break;
                        }
                        drawRect(event, startDayOfWeek, rowIndex, 1, canvas);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Counts the events that fall on originEvent's start column; single-day events must start in
     * the same column, and multi-day events must cover it.
     */
    private int getEventCountByDay(List<Event> toBeDrawList, Event originEvent) {
        int dayCount = 0;
        for (Event event : toBeDrawList) {
            int originDayIndex = getDayOfWeekIndex(originEvent.getStartDate());
            int eventDayIndex = getDayOfWeekIndex(event.getStartDate());
            if (!event.isKuatian()) {
                if (originDayIndex == eventDayIndex) {
                    dayCount += 1;
                }
                continue;
            }
            int startDayIndex = getDayOfWeekIndex(getValidStartDate(event.getStartDate()));
            int endDayIndex = getDayOfWeekIndex(getValidEndDate(event.getEndDate()));
            // A multi-day event counts for every day from its clamped start column to its
            // clamped end column.
            if (originDayIndex >= startDayIndex && originDayIndex <= endDayIndex) {
                dayCount += 1;
            }
        }
        return dayCount;
    }

    private void drawRect(Event event, int startIndex, int rowIndex, float len, Canvas canvas) {
        // Example with width 100, x_interval and y_interval 2, and height 14: row 1, start 2, len
        // 3 gives left 202, top 18, right 498, bottom 32, so the bar is one row tall.
        RectF rectF = new RectF(startIndex * width + x_interval,
                rowIndex * (height + y_interval) + y_interval,
                (startIndex + len) * width - x_interval,
                (rowIndex + 1) * (height + y_interval));
        if (customColor) {
            // A titled event gets a solid fill with white text, and an untitled one gets a 10%
            // alpha fill with text in the event color.
            int userColor = ViewUtilsKt.toColor(event.getEventID());
            if (event.getTitle() != null) {
                eventPaint.setColor(userColor);
                textPaint.setColor(Color.WHITE);
            } else {
                eventPaint.setColor(ViewUtilsKt.setAlpha(userColor, 0.1f));
                textPaint.setColor(userColor);
            }
        } else {
            // A title starting with '+' marks the overflow bar, drawn in gray at 48% alpha.
            if (event.getTitle() != null && event.getTitle().length() > 0 && event.getTitle().charAt(0) == '+') {
                textPaint.setColor(Color.WHITE);
                eventPaint.setColor(ViewUtilsKt.setAlpha(ViewUtilsKt.toColor(R.color.color_7f838a), 0.48f));
            } else {
                Store.INSTANCE.setPaintColor(getContext(), event, eventPaint);
                textPaint.setColor(Color.WHITE);
                // Finished events are faded to 33% alpha.
                if (event.getFinishWork() != 0) {
                    eventPaint.setColor(ViewUtilsKt.setAlpha(eventPaint.getColor(), 0.33f));
                } else {
                    eventPaint.setColor(eventPaint.getColor());
                }
            }
        }

        canvas.drawRoundRect(rectF, mRadius, mRadius, eventPaint);
        String title = event.getTitle();
        // The cast applies to len - 1 before the multiply: len 1 allows 6 characters and len 3
        // allows 14.
        int maxTitleLength = (int) (len - 1.0f) * 4 + 6;
        if (title != null && title.length() > maxTitleLength) {
            title = title.substring(0, maxTitleLength);
        }
        drawEventText(canvas, len * width - 2 * x_interval, title,
                startIndex * width + x_interval,
                rowIndex * (height + y_interval) + y_interval,
                textPaint, event.getFinishWork()
        );
    }

    private void drawEventText(Canvas canvas, float width, String text, float x, float y, Paint textPaint, int finishWork) {
        int oneLineTextCount = 0;
        int lineCount = 0;
        float textHeight = 0;
        // setFlags replaces all flags, so anti-aliasing is set again along with strike-through for
        // finished events.
        if (finishWork != 0) {
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // Returning here leaves the text size unchanged, so there is nothing to restore.
        if (text == null || text.length() == 0) {
            return;
        }
        oneLineTextCount = textPaint.breakText(text, true, width, null);
        // Shrink the text until all lines fit in the row height
        while (lineCount == 0 || height < lineCount * textHeight) {
            textPaint.setTextSize(textPaint.getTextSize() - 3);
            oneLineTextCount = textPaint.breakText(text, true, width, null);
            // If no character fits, one per line is used so the division below never divides by
            // zero.
            if (oneLineTextCount == 0) {
                oneLineTextCount = 1;
            }
            // Rounds up, so a last partial line is drawn too.
            lineCount = (text.length() + oneLineTextCount - 1) / oneLineTextCount;
            textHeight = textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top;
        }
        // Each line's baseline is its bottom edge minus the font's bottom metric, with the block
        // offset by (height - textHeight) / 2 from the bar's top.
        int baseline = textPaint.getFontMetricsInt().bottom;
        for (int i = 0; i < lineCount; i++) {
            // Centers each line horizontally inside the bar using its summed character width.
            int textLength = getTextWidth(textPaint, text.substring(i * oneLineTextCount, Math.min(text.length(), (i + 1) * oneLineTextCount)));
            canvas.drawText(text.substring(i * oneLineTextCount, Math.min(text.length(), (i + 1) * oneLineTextCount)),
                    (width - textLength) / 2 + x,
                    (height - textHeight) / 2 + y + (i + 1) * textHeight - baseline,
                    textPaint
            );
        }
        // Restores the base size because the shrink loop changed the shared paint.
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_13));
    }

    /**
     * Adds up the per-character widths, each rounded up, so the result can slightly exceed the
     * measured width; null or empty text gives 0.
     */
    public int getTextWidth(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
