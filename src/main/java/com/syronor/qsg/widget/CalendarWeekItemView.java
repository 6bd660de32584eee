/*
 * Draws one week of calendar events as a custom view: seven equal day columns, each holding
 * stacked rows of rounded bars. An event that fills the same row on consecutive days is drawn as
 * one bar spanning those columns. setEventItems is the entry point: it copies the per-day lists,
 * reorders them with sortEventList so that a shared event keeps its row from day to day, then has
 * initList store each bar's span in canDraw. onDraw paints optional striped backgrounds, then
 * drawEvents turns each nonzero canDraw cell into a bar through drawRect and drawEventText, using
 * the column width set in onMeasure. dayRects, rebuilt on every draw, is what onTouchEvent
 * hit-tests to report a tapped day index to the listener.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CalendarWeekItemView extends View {

    /**
     * Per-day entries in column order; initList reads indices 0 to 6, so after setEventItems the
     * list must hold at least seven days.
     */
    private List<CalendarEventItem> calendarEventItems = new ArrayList<>();
    private float y_interval = 0;//日程之间间距
    private float x_interval = 0;
    private float mRadius = 0;
    /**
     * width is one day column, set in onMeasure; height is the height of one bar row.
     */
    private float width = 0f;
    private float height = 0f;
    private List<Rect> dayRects = new ArrayList<>();
    /**
     * Row capacity: starts at 4 and only grows, to the largest event count of any day passed to
     * setEventItems, so it never shrinks across calls.
     */
    private int rowSum = 4;//行数
    /**
     * Cell [day][row] holds how many days the bar starting there covers; the other days of a run
     * stay 0, so each bar is drawn once, from its leftmost day.
     */
    private int[][] canDraw = new int[7][rowSum];//0的话不绘制，其他值绘制,数值为绘制显示的天数
    /**
     * Rows drawn per day; -1 means every event of that day.
     */
    private int maxRow = 0;
    public String transparency = "#FF";
    /**
     * Reduces a date to its calendar day so that start and end can be compared; it formats in the
     * default time zone.
     */
    private SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd");

    private boolean mDrawBg = false;

    public void setDrawBg(boolean isSelected) {
        this.mDrawBg = isSelected;
    }

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint finishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch-down position, used to tell a tap from a drag.
     */
    private int startX, startY;
    private CalendarItemClickListener itemClickListener;

    /**
     * Maps the stored font setting to a text size: 1 gives 11sp, 2 gives 12sp and any other value
     * 10sp. onDraw calls it on each frame, so a changed setting shows on the next redraw.
     */
    public void updateTextPaintSize() {
        int fontSize = MmkvUtils.INSTANCE.getCalendarFontSize();
        float textSize;
        if (fontSize == 1) {
            textSize = ViewUtilsKt.getSp2pxf(11f);
        } else if (fontSize == 2) {
            textSize = ViewUtilsKt.getSp2pxf(12f);
        } else {
            textSize = ViewUtilsKt.getSp2pxf(10f);
        }
        textPaint.setTextSize(textSize);
    }

    public CalendarWeekItemView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarWeekItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeekItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CalendarWeekItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        textPaint.setColor(Color.WHITE);
        finishPaint.setColor(Color.WHITE);
        finishPaint.setStrokeWidth(2);
        finishPaint.setStyle(Paint.Style.FILL);
        eventPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStyle(Paint.Style.FILL);
        updateTextPaintSize();

        // The vertical gap between rows and the horizontal inset inside each column share the same
        // dimension.
        y_interval = x_interval = context.getResources().getDimension(R.dimen.dp_2);
        mRadius = context.getResources().getDimension(R.dimen.dp_3);
        height = context.getResources().getDimension(R.dimen.dp_14);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The division is on ints, so a width of 1080px gives 154 per column and the remainder is
        // dropped.
        width = MeasureSpec.getSize(widthMeasureSpec) / 7;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEventItems(List<CalendarEventItem> items, int maxRow) {
        calendarEventItems = new ArrayList<>(items);
        // Sorting must run before initList, because run lengths are read from the row positions
        // that the sort settles.
        sortEventList(calendarEventItems);
        for (CalendarEventItem calendarEventItem : calendarEventItems) {
            int newRow = calendarEventItem.getEvents().size();
            rowSum = Math.max(rowSum, newRow);
        }
        // Reallocated on each call so that spans from a previous week do not remain.
        canDraw = new int[7][rowSum];
        initList();
        this.maxRow = maxRow;
    }

    /**
     * 第i行，第j个显示多长
     */
    private void initList() {
        // Each row is scanned from day 6 back to day 0, and nums counts a run of one event,
        // meaning an equal ID and an equal start time. When the run breaks at day j, its leftmost
        // day is j+1, so the length is written there; a run reaching day 0 is written after the
        // loop. Example: one event on days 4 to 6 of row 0 and another on day 3 give canDraw[4][0]
        // = 3.
        for (int i = 0; i < rowSum; i++) { //遍历多行
            int nums = 0;
            long lastTime = 0;
            String lastId = "";
            for (int j = 6; j >= 0; j--) {//遍历某一行的多列
                CalendarEventItem calendarEventItem = calendarEventItems.get(j);
                if (calendarEventItem.getEvents().size() > i) { //某一天在该行有日程
                    if (calendarEventItem.getEvents().get(i).getEventID().length() > 0) { //某一天有事件
                        if (calendarEventItem.getEvents().get(i).getEventID().equals(lastId) && calendarEventItem.getEvents().get(i).getStartDate().getTime() == lastTime//还是同一个事件
                        ) {
                            nums++;
                            continue;
                        } else {
                            // At j == 6 no run lies to the right, so there is nothing to write.
                            if (j < 6) {
                                canDraw[j + 1][i] = nums;
                                nums = 0;
                            }
                            lastId = calendarEventItem.getEvents().get(i).getEventID();
                            lastTime = calendarEventItem.getEvents().get(i).getStartDate().getTime();
                            nums++;
                            continue;
                        }
                    } else {
                        // An empty-ID placeholder ends the run and is never itself drawn.
                        if (j < 6) {
                            canDraw[j + 1][i] = nums;
                        }
                        nums = 0;
                        lastId = "";
                        lastTime = 0;
                        continue;
                    }
                }

                // Reached only when the day has no entry in row i, which also ends the run.
                if (j < 6) {
                    canDraw[j + 1][i] = nums;
                    nums = 0;
                }
                lastId = "";
                lastTime = 0;
            }
            if (nums != 0) {
                canDraw[0][i] = nums;
            }
        }
    }

    //跨日事件排在前面，同类中未完成的排在已完成之前
    private void sortEventList(List<CalendarEventItem> items) {
        // Each day's list is rebuilt by inserting at moving boundaries, giving: unfinished
        // multi-day events, finished multi-day events, unfinished single-day events, finished
        // single-day events, then placeholders. Multi-day means start and end fall on different
        // yyyyMMdd days; a nonzero finishWork counts as finished.
        for (int i = 0; i < items.size(); i++) {
            CalendarEventItem item = items.get(i);
            List<Event> events = new ArrayList<Event>();
            int eventSum = 0;
            int occupyFinishSum = 0;
            int occupySum = 0;
            int noneOccSum = 0;//空事件
            int finished = 0;

            for (int j = 0; j < item.getEvents().size(); j++) {
                Event event = item.getEvents().get(j);
                if (event.getEventID().length() > 0) {
                    if (format2.format(event.getStartDate()).equals(format2.format(event.getEndDate()))) {
                        if (event.getFinishWork() != 0) {
                            events.add(finished, event);
                        } else {
                            //跨日事件排前面
                            events.add(occupySum, event);
                            occupySum++;
                        }
                    } else {
                        //跨日事件
                        if (event.getFinishWork() != 0) {
                            events.add(occupyFinishSum, event);
                        } else {
                            events.add(eventSum, event);
                            eventSum++;
                        }
                        occupyFinishSum++;
                        occupySum++;
                    }
                    finished++;
                } else {
                    // Empty-ID entries are replaced by fresh Event objects.
                    events.add(noneOccSum, new Event());
                }
                // noneOccSum counts every processed entry, so it equals the list size and
                // placeholders are appended; every later insert lands at or below the non-empty
                // count, which keeps placeholders last.
                noneOccSum++;
            }
            items.get(i).setEvents(events);


            // 同一事件在相邻两天保持同一行，每周第一天不做处理
            if (i % 7 == 0) {
                continue;
            }
            // 当天、前一天
            CalendarEventItem cur = items.get(i);
            CalendarEventItem last = items.get(i - 1);
            if (cur.getEvents().size() > 0 && last.getEvents().size() > 0) {
                // For each row of the previous day, the first equal entry in the current day is
                // swapped into that same row. Example: last = [A, B] and cur = [B, C]: B is found
                // at cur index 0 for row 1, so cur becomes [C, B] and B stays in row 1. The bounds
                // check keeps the target row inside cur.
                for (int levelIndex = 0; levelIndex < last.getEvents().size(); levelIndex++) {
                    for (int curIndex = 0; curIndex < cur.getEvents().size(); curIndex++) {
                        if (last.getEvents().get(levelIndex).equals(cur.getEvents().get(curIndex))) {
                            // 有重复事件，进行位置更新，把前一天的位置赋给当天，但要保证存在。
                            if (levelIndex < cur.getEvents().size()) {
                                cur.getEvents().set(curIndex, cur.getEvents().get(levelIndex));
                            }
                            if (levelIndex < cur.getEvents().size()) {
                                cur.getEvents().set(levelIndex, last.getEvents().get(levelIndex));
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background goes first so that the bars paint over it.
        drawBg(canvas);
        updateTextPaintSize();
        //对于该周中所有的日程进行绘制
        drawEvents(canvas);
    }

    /**
     * 绘制本周的日程
     *
     * @param canvas
     */
    private void drawEvents(Canvas canvas) {
        // One full-height column rectangle per day is kept for hit-testing, so taps only resolve
        // after the first draw.
        dayRects.clear();
        for (int i = 0; i < calendarEventItems.size(); i++) { //对于某一列进行遍历
            Rect rect = new Rect((int) (i * width), 0, (int) ((i + 1) * width), (int) (rowSum * (height + y_interval)));
            dayRects.add(rect);
            // With -1 every row of the day is tried; otherwise exactly maxRow rows are tried, each
            // indexing canDraw, which has rowSum rows.
            int item = maxRow;
            if (item == -1) {
                item = calendarEventItems.get(i).getEvents().size();
            }
            for (int j = 0; j < item; j++) {
                // Zero means the cell is empty or inside a run, so only the leftmost day of each
                // bar draws it.
                if (canDraw[i][j] == 0) {
                    continue;
                }
                Event selectEvent = calendarEventItems.get(i).getEvents().get(j);
                drawRect(selectEvent, i, j, canDraw[i][j], canvas);
            }
        }
    }

    private void drawBg(Canvas canvas) {
        if (!mDrawBg) {
            return;
        }
        int[] drawColor = {getContext().getResources().getColor(R.color.color_fafafa), getContext().getResources().getColor(R.color.white)};
        for (int i = 0; i < calendarEventItems.size(); i++) {
            int marginLeft = SizeUtils.dp2px(1);
            // Columns alternate between two colours and are inset 1dp on each side, so a gap shows
            // between days; outside the pure-colour theme, the colour is drawn at 40% alpha.
            int color = drawColor[i % 2];
            boolean isPureColor = ThemeManager.INSTANCE.isPureColorTheme();
            if (isPureColor) {
                bgPaint.setColor(color);
            } else {
                bgPaint.setColor(ColorUtils.setAlphaComponent(color, 0.4f));
            }
            canvas.drawRect(marginLeft + i * width, 0, (i + 1) * width - marginLeft, getHeight(), bgPaint);
        }
    }

    /**
     * @param selectEvent
     * @param x
     * @param y
     * @param len         需要跨的长度
     * @param canvas
     */
    private void drawRect(Event selectEvent, int x, int y, float len, Canvas canvas) {
        // A bar covers len columns minus x_interval on each side, and each row takes height +
        // y_interval with the gap above the bar. With 14dp bars and 2dp gaps, row 0 runs from 2dp
        // to 16dp and row 1 from 18dp to 32dp.
        float startX = x * width + x_interval, startY = y * (height + y_interval) + y_interval;
        float endX = (x + len) * width - x_interval, endY = (y + 1) * (height + y_interval);
        RectF rectF = new RectF(startX, startY, endX, endY);
        Store.INSTANCE.setPaintColor(getContext(), selectEvent, eventPaint);
        // Finished events are faded to 30% alpha of the colour Store set; value 2 also crosses the
        // bar with two diagonals, and value 1 strikes through the title instead.
        if (selectEvent.getFinishWork() != 0) {
            eventPaint.setColor(ColorUtils.setAlphaComponent(eventPaint.getColor(), 0.3f));
            canvas.drawRoundRect(rectF, mRadius, mRadius, eventPaint);
            if (selectEvent.getFinishWork() == 2) {
                canvas.drawLine(startX, startY, endX, endY, finishPaint);
                canvas.drawLine(startX, endY, endX, startY, finishPaint);
            }
        } else {
            canvas.drawRoundRect(rectF, mRadius, mRadius, eventPaint);
        }
        if (selectEvent.getFinishWork() == 1) {
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // The text gets the full bar width less both insets and starts at the bar's top-left
        // corner.
        drawEventText(canvas, width * len - x_interval * 2, selectEvent.getTitle(), x * width + x_interval, y * (height + y_interval) + y_interval, textPaint);
    }

    /**
     * 文本的绘制
     *
     * @param canvas
     * @param nameStr
     * @param startX
     * @param startY
     * @param textPaint
     */
    private void drawEventText(Canvas canvas, float minWidth, String nameStr, float startX, float startY, Paint textPaint) {
        //首先根据字体的大小计算最多大约可以显示多少个数字
        float textSize = textPaint.getTextSize();
        // The character budget is bar width over text size, about one glyph per text-size unit,
        // and breakText then finds how many of those fit on a line. Example: width 100 and size 20
        // allow 5 characters; if 2 fit per line, lineSum is 5 / 2 = 2, so two 2-character lines
        // are drawn and the fifth character is dropped.
        int maxTextSize = Math.round(minWidth / textSize);
        int maxLineTextSize = Math.min(nameStr.length(), maxTextSize);
        String drawStr = nameStr.substring(0, maxLineTextSize);
        //需要绘制多少行
        int drawLen = textPaint.breakText(drawStr, true, minWidth, null);
        if (drawLen == 0) {
            // At least one character per line, so that the division below cannot be by zero; an
            // empty title gives 0 lines and draws nothing.
            drawLen = 1;
        }
        int lineSum = drawStr.length() / drawLen;

        for (int i = 0; i < lineSum; i++) {
            String drawText = drawStr.substring(i * drawLen, (i + 1) * drawLen);
            float textWidth = getTextWidth(textPaint, drawText);
            canvas.drawText(drawText, startX + (minWidth - textWidth) / 2, startY + (height - (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent)) / 2 - textPaint.getFontMetrics().descent + (i + 1) * (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent), textPaint);
        }
    }

    /**
     * Adds up each character's width rounded up, so the total can exceed the measured string width
     * slightly; null or empty text gives 0.
     */
    public int getTextWidth(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; i++) {
                iRet += (int) Math.ceil(widths[i]);
            }
        }
        return iRet;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The grandparent view is asked not to intercept, so that small movements stay with
            // this view.
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                getParent().getParent().requestDisallowInterceptTouchEvent(true); //请求父控件不要拦截事件
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up event within 30px of the down point on both axes; it reports the
                // first day column that contains the point. A listener must be set before a tap
                // arrives here.
                if (Math.abs(event.getX() - startX) < 30 && Math.abs(event.getY() - startY) < 30) {
                    for (int i = 0; i < dayRects.size(); i++) {
                        if (dayRects.get(i).contains((int) event.getX(), (int) event.getY())) {
                            this.itemClickListener.clickItemIndex(i);
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Past 30px on either axis the grandparent may intercept again and take over the
                // gesture.
                if (Math.abs(event.getX() - startX) > 30 || Math.abs(event.getY() - startY) > 30) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false); //允许父控件拦截事件
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setItemClickListener(CalendarItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the index of the tapped day column, the same index as in the list given to
     * setEventItems.
     */
    public interface CalendarItemClickListener {
        void clickItemIndex(int position);
    }
}
