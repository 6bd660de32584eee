/*
 * Draws one calendar month as stacked week rows of seven columns: a divider, day numbers with
 * greyed spill-over from neighbouring months, each cell's secondary text, and up to five rows of
 * event bars, plus a sixth bar or a "+N" box when a day has more. setEventItems must run first: it
 * copies the lists, counts leading blank cells, reorders each day's events so a multi-day event
 * keeps one row, and fills canDraw with bar spans. onMeasure and onDraw walk the weeks with the
 * same height formula, onDraw recording a hit rectangle per in-month day. onTouchEvent maps a
 * short tap back to a position in the day list.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SimpleCalendarUtil;
import com.syronor.qsg.util.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarMouthItemView extends View {
    /**
     * Day events and day cells are read in parallel by index, seven per week; both are replaced
     * only by setEventItems.
     */
    private List<CalendarEventItem> calendarEventItems = new ArrayList<>();
    private List<CalendarDateItem> calendarDateItems = new ArrayList<>();
    /**
     * Width of one day column, set in onMeasure and used for every x coordinate while drawing.
     */
    private float width = 0;
    /**
     * Height of one event bar; each bar row takes height + y_interval vertically.
     */
    private float height = 0;
    /**
     * Height of the band holding the day number and its secondary text, above the event bars.
     */
    private float dayHeight = 0;
    /**
     * Running y cursor while onDraw lays out weeks; reset to 0 on each draw and advanced by
     * drawLine, the day band and the bar rows.
     */
    private float heightLine = 0;
    private float y_interval = 0;
    private float x_interval = 0;
    private float mRadius = 0;
    /**
     * Hit areas of in-month days only, in drawing order, so index 0 is the first day with a
     * positive number; onDraw stretches each to the bottom of its week.
     */
    private List<Rect> dayRects = new ArrayList<>();
    /**
     * Number of bar rows tracked per day in canDraw; a sixth row is drawn only for the overflow
     * bar or the "+N" box.
     */
    private int rowSum = 5;
    /**
     * Count of leading day items with a negative day, added to a dayRects index to turn it into a
     * position in the full day list.
     */
    private int blankSum = 0;
    /**
     * Both flags start true and choose between a vertically centred day number and a day number
     * stacked above the secondary text.
     */
    private boolean showHoliday = true;
    private boolean showChineseCalendar = true;
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    /**
     * Indexed [week][column][bar row]: how many columns the bar starting in that cell spans, or 0
     * when no bar starts there.
     */
    private int[][][] canDraw;
    /**
     * Line heights (font metrics bottom minus top) of the day-number and secondary-text paints,
     * used to centre the two lines inside dayHeight.
     */
    private float dayTxHeight;
    private float otherHeight;
    /**
     * Touch-down position, compared against later events with the 30 px tap threshold.
     */
    private int startX;
    private int startY;

    private CalendarItemClickListener itemClickListener;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint finishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint nowOtherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint morePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint moreTxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint nowDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarMouthItemView(Context context) {
        this(context, null);
    }

    public CalendarMouthItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarMouthItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CalendarMouthItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        moreTxPaint.setColor(getContext().getResources().getColor(R.color.hint_tx));
        morePaint.setColor(Color.parseColor("#F1F1F1"));
        linePaint.setColor(getContext().getResources().getColor(R.color.hint_tx));
        dayPaint.setColor(Color.BLACK);
        nowDayPaint.setColor(getContext().getResources().getColor(R.color.white));
        otherPaint.setColor(getContext().getResources().getColor(R.color.hint_tx));
        nowOtherPaint.setColor(getContext().getResources().getColor(R.color.white));
        dayPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_14));
        nowDayPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_14));
        otherPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_8));
        nowOtherPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_8));
        moreTxPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_12));

        textPaint.setColor(Color.WHITE);
        finishPaint.setColor(Color.WHITE);

        finishPaint.setStyle(Paint.Style.FILL);
        finishPaint.setStrokeWidth(2);

        eventPaint.setStyle(Paint.Style.FILL);
        morePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_12));
        nowDayPaint.setTextAlign(Paint.Align.CENTER);

        // Font heights are read only after the text sizes above are set; moving these lines
        // earlier would measure the paints' default size.
        dayTxHeight = dayPaint.getFontMetricsInt().bottom - dayPaint.getFontMetricsInt().top;
        otherHeight = otherPaint.getFontMetricsInt().bottom - otherPaint.getFontMetricsInt().top;
        // dp_2 serves both as the horizontal inset of bars and as the vertical gap between bar
        // rows.
        y_interval = x_interval = context.getResources().getDimension(R.dimen.dp_2);
        mRadius = context.getResources().getDimension(R.dimen.dp_3);
        height = context.getResources().getDimension(R.dimen.dp_14);
        dayHeight = context.getResources().getDimension(R.dimen.dp_37);
    }

    /**
     * Only the outer lists are copied; sortEventListM still calls setEvents on the same
     * CalendarEventItem objects the caller holds. Both lists need equal lengths, and only whole
     * groups of 7 are laid out.
     */
    public void setEventItems(List<CalendarEventItem> calendarEventItems, List<CalendarDateItem> calendarDateItems) {
        this.calendarEventItems = new ArrayList<>(calendarEventItems);
        this.calendarDateItems = new ArrayList<>(calendarDateItems);
        this.blankSum = 0;
        // Stops at the first day that is not negative, so days [-1, -1, 1, ...] give blankSum 2;
        // negative days later in the list are not counted.
        for (CalendarDateItem calendarDateItem : calendarDateItems) {
            if (calendarDateItem.getDay() < 0) {
                this.blankSum++;
            } else {
                break;
            }
        }
        // Row order must be settled before the span table is built, because initList reads events
        // by row index.
        sortEventListM(this.calendarEventItems, this.calendarDateItems);
        // One 7 x rowSum table per week; each week's events are passed as a subList view of its
        // seven days.
        canDraw = new int[this.calendarEventItems.size() / 7][7][rowSum];
        for (int i = 0; i < this.calendarEventItems.size() / 7; i++) {
            initList(this.calendarEventItems.subList(i * 7, (i + 1) * 7), canDraw[i]);
        }
    }

    /**
     * Reorders each day's events into a new list, then, for each day after the first column of a
     * week, moves events it shares with the day before into the same row index.
     */
    private void sortEventListM(List<CalendarEventItem> calendarEventItems, List<CalendarDateItem> calendarDateItems) {
        for (int i = 0; i < calendarEventItems.size(); i++) {
            CalendarEventItem calendarEventItem = calendarEventItems.get(i);
            List<Event> eventlsit = new ArrayList<>();
            int takeUpNum = 0;
            int takeUpMoreNum = 0;
            int finishWork = 0;
            int haveDay = 0;
            int haveNum = 0;
            // Insertion points give the order: unfinished multi-day events, finished multi-day
            // events, unfinished single-day events, finished single-day events, then empty-ID
            // placeholders. For input [single A, multi B, finished single C] the result is [B, A,
            // C].
            for (int i1 = 0; i1 < calendarEventItem.getEvents().size(); i1++) {
                Event event = calendarEventItem.getEvents().get(i1);
                if (event.getEventID().length() > 0) {
                    // An event counts as single-day when its start and end fall on the same
                    // yyyyMMdd day, whatever the times.
                    if (format.format(event.getStartDate()).equals(format.format(event.getEndDate()))) {
                        if (event.getFinishWork() != 0) {
                            eventlsit.add(haveNum, event);
                        } else {
                            eventlsit.add(takeUpNum, event);
                            takeUpNum++;
                        }
                    } else {
                        if (event.getFinishWork() != 0) {
                            eventlsit.add(finishWork, event);
                        } else {
                            eventlsit.add(takeUpMoreNum, event);
                            takeUpMoreNum++;
                        }
                        finishWork++;
                        takeUpNum++;
                    }
                    haveNum++;
                } else {
                    // Inserted at the current end, so later real events land before it;
                    // placeholders keep their row slots at the bottom.
                    eventlsit.add(haveDay, new Event());
                }
                haveDay++;
            }
            calendarEventItems.get(i).setEvents(eventlsit);
            //上一行一样的放到一起
            if (i % 7 != 0) {
                // Only days with a non-zero year are aligned, and only against the day directly to
                // the left in the same week; column 0 starts fresh.
                if (calendarDateItems.get(i).getYear() != 0) {
                    CalendarEventItem currentEventItem = calendarEventItems.get(i);
                    CalendarEventItem beforEventItem = calendarEventItems.get(i - 1);

                    if (currentEventItem.getEvents().size() <= 0 || beforEventItem.getEvents().size() <= 0) continue;

                    LOOK:
                    for (int j = 0; j < beforEventItem.getEvents().size(); j++) {

                        for (int i1 = 0; i1 < currentEventItem.getEvents().size(); i1++) {
                            if (beforEventItem.getEvents().get(j).equals(currentEventItem.getEvents().get(i1))) {
                                // Puts the previous day's event into row j and moves the displaced
                                // event to i1, when this day has a row j; continue LOOK matches
                                // each previous-day event at most once. Matching relies on
                                // Event.equals.
                                if (j < currentEventItem.getEvents().size())
                                    currentEventItem.getEvents().set(i1,currentEventItem.getEvents().get(j));
                                if (j < currentEventItem.getEvents().size())
                                    currentEventItem.getEvents().set(j,beforEventItem.getEvents().get(j));
                                continue LOOK;
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * Builds one week's span table row by row, scanning the days right to left and counting
     * consecutive days whose event in that row has the same ID and start time. When a run ends,
     * its length goes into the run's leftmost day (column i + 1), so every other covered cell
     * stays 0.
     */
    private void initList(List<CalendarEventItem> calendarEventItems, int[][] canDraw) {
        for (int j = 0; j < rowSum; j++) {
            long invite_id = 0;
            String sque = "";
            int haveNum = 0;
            // Example: one event in row 0 on columns 2 to 4 makes haveNum 1, 2, 3 at columns 4, 3,
            // 2; the empty column 1 then writes 3 into canDraw[2][0].
            for (int i = 6; i >= 0; i--) {
                CalendarEventItem item = calendarEventItems.get(i);
                if (item.getEvents().size() > j) {
                    if (item.getEvents().get(j).getEventID().length() > 0) {
                        // The start time must match as well as the ID, so two occurrences sharing
                        // an ID but starting differently become separate bars.
                        if (item.getEvents().get(j).getEventID().equals(sque)
                                && item.getEvents().get(j).getStartDate().getTime() == invite_id) {
                            haveNum += 1;
                        } else {
                            if (i < 6) {
                                canDraw[i + 1][j] = haveNum;
                            }
                            sque = item.getEvents().get(j).getEventID();
                            invite_id = item.getEvents().get(j).getStartDate().getTime();
                            haveNum = 1;
                        }
                    } else {
                        if (i < 6) {
                            canDraw[i + 1][j] = haveNum;
                        }
                        invite_id = 0;
                        sque = "";
                        haveNum = 0;
                    }
                } else {
                    if (i < 6) {
                        canDraw[i + 1][j] = haveNum;
                    }
                    invite_id = 0;
                    sque = "";
                    haveNum = 0;
                }
            }
            // A run still open after column 0 starts at column 0.
            if (haveNum != 0) {
                canDraw[0][j] = haveNum;
            }
        }

    }


    /**
     * Height sums, per week, the 8 px divider gap, dayHeight, five bar rows plus a final gap, and
     * one extra bar row when any day has six or more events; onDraw advances heightLine by the
     * same amounts.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer division, so up to 6 px of the measured width stay unused at the right.
        width = MeasureSpec.getSize(widthMeasureSpec) / 7;
        int allHeight = 0;
        for (int i = 0; i < calendarEventItems.size() / 7; i++) {
            allHeight += (dayHeight + 8 + (height + y_interval) * 5 + y_interval);
            for (int j = i * 7; j < (i + 1) * 7; j++) {
                if (calendarEventItems.get(j).getEvents().size() >= 6) {
                    allHeight += (height + y_interval);
                    break;
                }
            }
        }
        // With AT_MOST the default View measurement takes the spec size, so allHeight becomes the
        // measured height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(allHeight, MeasureSpec.AT_MOST));
    }

    /**
     * heightLine works as a cursor that each helper reads as the top of what it draws, so the call
     * order below fixes the layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        heightLine = 0;
        // An exception stops drawing the remaining weeks, keeping what was already drawn, and is
        // only printed.
        try {
            dayRects.clear();
            for (int week = 0; week < calendarEventItems.size() / 7; week++) {
                List<CalendarEventItem> data = calendarEventItems.subList(week * 7, 7 * (week + 1));
                List<CalendarDateItem> dateItems = calendarDateItems.subList(week * 7, 7 * (week + 1));
                // Remembers which dayRects this week adds so only those are stretched below.
                int weekRectsStart = dayRects.size();
                drawLine(canvas);
                drawDay(canvas, dateItems);
                int weekRectsEnd = dayRects.size();
                if (showChineseCalendar || showHoliday) {
                    drawOther(canvas, dateItems);
                }
                heightLine += dayHeight;
                // heightLine now sits under the day band, the top of this week's first bar row.
                drawEvents(canvas, data, canDraw[week]);
                int flag = 0;
                for (CalendarEventItem calendarEventItem : data) {
                    flag = Math.max(calendarEventItem.getEvents().size(), flag);
                }
                // More than rowSum events on any day means drawEvents used a sixth row, so the
                // week grows by one bar row, matching onMeasure.
                if (flag > rowSum) {
                    heightLine += (height + y_interval) * 6 + y_interval;
                } else
                    heightLine += (height + y_interval) * 5 + y_interval;
                // Stretches this week's day hit areas down to the week bottom, so taps on event
                // bars also select the day.
                for (int i = weekRectsStart; i < weekRectsEnd; i++) {
                    dayRects.get(i).bottom = (int) heightLine;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the divider across all seven columns at the cursor and leaves an 8 px gap below it.
     */
    private void drawLine(Canvas canvas) {
        canvas.drawLine(0, heightLine, width * 7, heightLine, linePaint);
        heightLine += 8;
    }


    /**
     * Draws each non-empty secondary text centred in its column as a second line below the day
     * number, in white on today's highlight.
     */
    private void drawOther(Canvas canvas, List<CalendarDateItem> dateItems) {
        for (int j = 0; j < 7; j++) {
            if (dateItems.get(j).getText().length() > 0) {
                int allWidth = getTextWidth(otherPaint, dateItems.get(j).getText());
                int totalHeight = otherPaint.getFontMetricsInt().bottom;
                // The top padding centres the two-line block in dayHeight; adding both line
                // heights and subtracting the paint's bottom gives this line's baseline.
                float y = heightLine + (dayHeight - dayTxHeight - otherHeight) / 2 + dayTxHeight + otherHeight - totalHeight;
                if (isToday(dateItems.get(j))) {
                    canvas.drawText(dateItems.get(j).getText(), width * j + (width - allWidth) / 2, y,
                            nowOtherPaint);
                } else {
                    canvas.drawText(dateItems.get(j).getText(), width * j + (width - allWidth) / 2, y,
                            otherPaint);
                }
            }
        }
    }

    /**
     * In-month days (day > 0) get a hit rectangle, today gets a filled rounded box, and cells
     * before the first or after the last in-month day get greyed numbers from the neighbouring
     * months.
     */
    private void drawDay(Canvas canvas, List<CalendarDateItem> dateItems) {
        Paint otherMonthPaint = new Paint();
        otherMonthPaint.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 0.3f));
        otherMonthPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_14));
        boolean haveSystem = false;
        boolean isFirst = true;
        for (int i = 0; i < 7; i++) {
            // Day count of the month before this item's month; lastMonthDayCount only returns 28
            // to 31, so the lastDay > 0 check below always passes.
            int lastDay = lastMonthDayCount(dateItems.get(i).getYear(),dateItems.get(i).getMouth());

            if (dateItems.get(i).getDay() > 0) {
                // Runs only at the week's first in-month day; columns to its left count down from
                // the previous month's last day. Example: day 1 of March in column 3 of a non-leap
                // year gives 28, 27, 26 in columns 2, 1, 0.
                if (isFirst && lastDay>0){
                    int j=0;
                    for (int k=i-1;k>=0;k--){
                        int allWidth = getTextWidth(dayPaint, String.valueOf(dateItems.get(k).getDay()));
                        int totalHeight = dayPaint.getFontMetricsInt().bottom;
                        float y;
                        if (!showChineseCalendar && !showHoliday) {
                            y = heightLine + dayHeight / 2 + dayTxHeight / 2 - totalHeight;
                        } else {
                            y = heightLine + (dayHeight - dayTxHeight - otherHeight) / 2 + dayTxHeight - totalHeight;
                        }
                        canvas.drawText(String.valueOf(lastDay-j), k * width + (width - allWidth) / 2, y, otherMonthPaint);
                        j++;
                    }
                    isFirst=false;
                }
                // Added only for in-month days, in column order, which keeps dayRects aligned with
                // the blankSum offset used in onTouchEvent.
                Rect dayRect = new Rect((int) (i * width), (int) (heightLine), (int) ((1 + i) * width), (int) (heightLine + dayHeight));
                dayRects.add(dayRect);
                int allWidth = getTextWidth(dayPaint, String.valueOf(dateItems.get(i).getDay()));
                int totalHeight = dayPaint.getFontMetricsInt().bottom;
                float y;
                // Without secondary text the number is centred vertically; otherwise it is the
                // upper line of the block whose lower line drawOther places.
                if (!showChineseCalendar && !showHoliday) {
                    y = heightLine + dayHeight / 2 + dayTxHeight / 2 - totalHeight;
                } else {
                    y = heightLine + (dayHeight - dayTxHeight - otherHeight) / 2 + dayTxHeight - totalHeight;
                }

                // The rounded box is inset by x_interval and drawn before the label so the label
                // sits on top of it.
                if (isToday(dateItems.get(i))) {
                    Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    todayPaint.setColor(ColorUtils.getColor(R.color.sel_color));
                    float left = i * width + x_interval, top = heightLine, right = (i + 1) * width - x_interval, bottom = heightLine + dayHeight;
                    canvas.drawRoundRect(left, top, right, bottom, 10, 10, todayPaint);

                    // The 44 x 44 px bitmap is centred horizontally with its top 36 px above the
                    // baseline computed for the day number.
                    if (LanguageUtils.isZh()) {
                        Bitmap bitmap = ImageUtils.getBitmap(R.drawable.calendar_view_today);
                        int newBitWidth = 44;
                        int newBitHeight = 44;
                        Bitmap newBit = ImageUtils.scale(bitmap, newBitWidth, newBitHeight);
                        canvas.drawBitmap(newBit, (left + right) / 2 - (newBitWidth / 2), y - 36, nowDayPaint);
                    } else {
                        // nowDayPaint is centre-aligned, so the column midpoint is passed as x
                        // instead of subtracting the text width.
                        canvas.drawText(getContext().getString(R.string.msg_simple_today), i * width + width / 2, y,
                                nowDayPaint);
                    }

                } else {
                    // dayPaint is shared, so its colour is set for every cell; weekend days are
                    // red.
                    if (dateItems.get(i).isWeekend()) {
                        dayPaint.setColor(Color.RED);
                    } else {
                        dayPaint.setColor(Color.BLACK);
                    }
                    canvas.drawText(String.valueOf(dateItems.get(i).getDay()), i * width + (width - allWidth) / 2, y,
                            dayPaint);
                }
                haveSystem = true;
            } else if (haveSystem) {
                // The first non-positive day after in-month days numbers it and all later columns
                // 1, 2, 3 as the next month; clearing haveSystem keeps the following columns from
                // being drawn again.
                otherMonthPaint.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 0.3f));
                int flag = 1;
                for (int j = i; j < 7; j++) {
                    int allWidth = getTextWidth(dayPaint, String.valueOf(dateItems.get(j).getDay()));
                    int totalHeight = dayPaint.getFontMetricsInt().bottom;
                    float y;
                    if (!showChineseCalendar && !showHoliday) {
                        y = heightLine + dayHeight / 2 + dayTxHeight / 2 - totalHeight;
                    } else {
                        y = heightLine + (dayHeight - dayTxHeight - otherHeight) / 2 + dayTxHeight - totalHeight;
                    }
                    canvas.drawText(String.valueOf(flag), j * width + (width - allWidth) / 2, y, otherMonthPaint);
                    flag++;
                }
                haveSystem = false;
            }
        }
    }

    /**
     * For each day, bars are drawn only where canDraw marks a span start, in up to rowSum rows;
     * the sixth row holds the sixth event as a one-column bar, or, with more events, that event at
     * half width plus a grey "+N" box.
     */
    private void drawEvents(Canvas canvas, List<CalendarEventItem> calendarEventItems, int[][] canDraw) {
        for (int i = 0; i < calendarEventItems.size(); i++) {

            for (int j = 0; j < calendarEventItems.get(i).getEvents().size(); j++) {
                // 0 marks a cell covered by a bar from the left, or with no event, so nothing is
                // drawn there.
                if (canDraw[i][j] != 0) {
                    drawRect(calendarEventItems.get(i).getEvents().get(j), i, j, canDraw[i][j], canvas);
                }
                if (j == rowSum - 1)
                    break;
            }
            // The sixth row is drawn per day without spans, since canDraw covers only the first
            // rowSum rows.
            if (calendarEventItems.get(i).getEvents().size() == rowSum + 1) {
                drawRect(calendarEventItems.get(i).getEvents().get(rowSum), i, rowSum, 1, canvas);
            } else if (calendarEventItems.get(i).getEvents().size() > rowSum + 1) {
                drawRect(calendarEventItems.get(i).getEvents().get(rowSum), i, rowSum, 0.5f, canvas);
                // Text width of the "+N" box: half the column minus two insets, the same as the
                // box drawn below.
                float allWidth = (width - x_interval * 4) / 2;
                RectF rect = new RectF(width * (i + 0.5f) + x_interval, heightLine + rowSum * (height + y_interval)
                        + y_interval, width * (i + 1) - x_interval,
                        heightLine + (rowSum + 1) * (height + y_interval));
                canvas.drawRoundRect(rect, mRadius, mRadius, morePaint);

                // N counts the events not shown: 9 events give "+3", since rows 0 to 4 and the
                // half-width sixth bar show six.
                String moreTx = "+" + (calendarEventItems.get(i).getEvents().size() - rowSum - 1);

                drawEventText(canvas, allWidth, moreTx, width * (i + 0.5f) + x_interval,
                        heightLine + rowSum * (height + y_interval)
                                + y_interval, moreTxPaint);
            }
        }
    }

    /**
     * Draws one bar starting in column i, row j, spanning count columns (0.5 for the half-width
     * overflow bar), then its title.
     */
    private void drawRect(Event event, int i, int j, float count, Canvas canvas) {
        // Each row takes height + y_interval: the bar fills the lower height pixels with the gap
        // above it. Example: row 2 runs from heightLine + 2*(height + y_interval) + y_interval to
        // heightLine + 3*(height + y_interval).
        float left = width * i + x_interval, top = heightLine + j * (height + y_interval) + y_interval, right =
                width * (i + count) - x_interval,
                bottom = heightLine + (j + 1) * (height + y_interval);
        RectF rectF = new RectF(left, top, right,
                bottom);
        // eventPaint is shared across bars, so its colour is set from Store for each event before
        // the finished-state alpha is applied.
        Store.INSTANCE.setPaintColor(getContext(), event, eventPaint);
        // Any non-zero finish state fades the bar to 30% alpha; state 2 also crosses it out with
        // two white diagonals, while state 1 strikes through the title below.
        if (event.getFinishWork() != 0) {
            eventPaint.setColor(ColorUtils.setAlphaComponent(eventPaint.getColor(), 0.3f));
            canvas.drawRoundRect(rectF, mRadius, mRadius, eventPaint);
            if (event.getFinishWork() == 2) {
                canvas.drawLine(left, bottom, right, top, finishPaint);
                canvas.drawLine(left, top, right, bottom, finishPaint);
            }
        } else {
            canvas.drawRoundRect(rectF, mRadius, mRadius, eventPaint);
        }

        // setFlags replaces all flags, so anti-aliasing is set again in both branches and a
        // strike-through left by the previous bar is cleared.
        if (event.getFinishWork() == 1) {
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        drawEventText(canvas, count * width - x_interval * 2, event.getTitle(), left,
                top, textPaint);
    }

    /**
     * The width parameter hides the column-width field, while height here is still the bar-height
     * field used to centre text vertically.
     */
    private void drawEventText(Canvas canvas, float width, String text, float x, float y, Paint paint) {
        // Rough character capacity from the text size, never below 3; a 100 px box with 30 px text
        // gives round(3.33) = 3 characters.
        int wordNumPerLine = Math.max(Math.round(width / paint.getTextSize()), 3);
        int totalNum = Math.min(text.length(), wordNumPerLine);

        String totalText = text.substring(0, totalNum);

        // Text is drawn 3 px smaller; the size is reset to sp_12 at the end, the starting size of
        // both paints passed here, so the shrink does not build up across calls.
        paint.setTextSize(paint.getTextSize() - 3);
        int wordNum = paint.breakText(totalText, true, width, null);
        if (wordNum == 0) {
            wordNum = 1;
        }

        // Line count rounds down: 5 characters at 2 per line give two lines of 2; empty text gives
        // 0 lines and draws nothing.
        int line = totalText.length() / wordNum;
        float textHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        for (int j = 0; j < line; j++) {
            String szLine = totalText.substring(j * wordNum, (j + 1) * wordNum);
            // Each line is centred horizontally; the vertical term centres one line in the bar
            // height, and each further line moves down by textHeight.
            canvas.drawText(szLine, x + (width - getTextWidth(paint, szLine)) / 2,
                    y + (height - textHeight) / 2 - paint.getFontMetrics().descent + (j + 1) * textHeight, paint);
        }

        paint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12));
    }

    /**
     * Sums each character's advance rounded up to whole pixels, so the result can exceed the
     * paint's measured width by under 1 px per character; null or empty text gives 0.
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

    /**
     * A tap is a down and up within 30 px on both axes; until the finger passes that range the
     * grandparent view is kept from intercepting.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                // Needs the view to sit at least two levels deep in the hierarchy.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //在x轴或y轴滑动超过30像素时交还给父容器处理
                if (Math.abs(event.getX() - startX) > 30 || Math.abs(event.getY() - startY) > 30) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - startX) < 30 && Math.abs(event.getY() - startY) < 30) {
                    // Takes the first rectangle containing the touch; with two leading blanks, a
                    // tap on the first in-month day reports 0 + 2 = 2.
                    for (int i = 0; i < dayRects.size(); i++) {
                        if (dayRects.get(i).contains((int) event.getX(),
                                (int) event.getY())) {
                            Log.d("TAGG", "onTouchEvent: " + i + " " + blankSum);
                            // itemClickListener must be set before a tap lands on a day.
                            itemClickListener.clickItemIndex(i + blankSum);
                            break;
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    public interface CalendarItemClickListener {
        void clickItemIndex(int i);
    }

    public void setItemClickListener(CalendarItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Zero-pads month and day into a yyyyMMdd string, so month 3 and day 5 become "03" and "05",
     * and asks TimeUtils whether that date is the current day.
     */
    private boolean isToday(CalendarDateItem calendarDateItem) {
        String strYear = String.valueOf(calendarDateItem.getYear());

        String strMonth = String.valueOf(calendarDateItem.getMouth());
        if (strMonth.length() == 1) strMonth = "0" + strMonth;

        String strDay = String.valueOf(calendarDateItem.getDay());
        if (strDay.length() == 1) strDay = "0" + strDay;
        String date = strYear + strMonth + strDay;
        return TimeUtils.isToday(TimeUtils.string2Date(date, "yyyyMMdd"));
    }

    // 上个月的天数；nMouthParam - 1 为上个月（1-12，0 表示十二月）
    private int lastMonthDayCount(int mThisParam, int nMouthParam) {
        // Example: month 3 gives case 2, 28 or 29 by the same year's leap status; month 1 gives 0
        // and falls to the default of 31.
        switch (nMouthParam - 1) {
            case 2:
                if (TimeUtils.isLeapYear(mThisParam)) {
                    return 29;
                } else {
                    return 28;
                }
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Pads a single character to two, so 7 gives "07" and 12 stays "12".
     */
    private String int2String2(int num) {
        String string = num + "";
        if (string.length() == 1) string = "0" + string;
        return string;
    }

    /**
     * Picks a date's secondary text: a solar festival, lunar festival or solar term when holidays
     * are shown, else cDay when the Chinese calendar is shown, else a single space when only
     * holidays are shown, else an empty string; a parse failure also gives an empty string.
     */
    private String getOtherText(int mThisParam, int nMouthParam, int nDayParam) {
        String otherText = "";
        Date date = TimeUtils.string2Date(mThisParam + int2String2(nMouthParam) + int2String2(nDayParam), "yyyyMMdd");

        try {
            SimpleCalendarUtil.Element element = SimpleCalendarUtil.getCalendarDetail(date);

            boolean hideholiday = MultyLanguageUtil.isHiddenHoliday();

            boolean hideChnnel = MultyLanguageUtil.isHiddenChineseCalendar();

            if (element.solarFestival.length() > 0 && !hideholiday) {
                otherText = element.solarFestival;
            } else if (element.lunarFestival.length() > 0 && !hideholiday) {
                otherText = element.lunarFestival;
            } else if (element.solarTerms.length() > 0 && !hideholiday) {
                otherText = element.solarTerms;
            } else if (!hideChnnel) {
                otherText = element.cDay;
            } else if (!hideholiday) {
                otherText = " ";
            }
        } catch (ParseException e) {
            otherText = "";
            e.printStackTrace();
        }

        return otherText;

    }
}
