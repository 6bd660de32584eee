/*
 * Draws one day as a vertical timeline: timed events, grouped by the caller into columns in
 * inEvents, become rounded rectangles from their start to their end time, and the events list
 * becomes fixed-height bars stacked at their start hour. setEvents stores both lists and tallies
 * per-hour column counts into eventSum and widthSum, which onDraw reads to split the width.
 * setLengths supplies per-hour values that getEventY turns into extra hour height. onDraw paints
 * the columns first, then each bar, placed right of the rightmost overlapping column event or
 * across the full width, and drawText wraps and centres titles on the shared text paint.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CalendarWholeDayView extends View {

    private Context context;
    private Paint finishPaint;
    private Paint textPaint;
    private Paint toDoPaint;

    /**
     * Index i of the outer list is the column number that sets an event's x position in onDraw.
     */
    private List<List<Event>> inEvents = new ArrayList<>();
    /**
     * Only the start hour of these events is used to place them.
     */
    private List<Event> events = new ArrayList<>();
    private int width;
    private int height;
    private int minWidth;
    /**
     * Each unit adds tag pixels to that hour's height in getEventY; setLengths replaces the array,
     * and getEventY reads indices 0 to 23.
     */
    private int[] lengths = new int[24];
    //统计0到23 这24个时间有多少个事件，这些事件的总数相当于能有多少列
    private int[] eventSum = new int[24];
    //统计0到23 这24个时间内，事件所占的最大列数
    private int widthSum[] = new int[24];

    /**
     * Gives four digits: substring(0, 2) is the hour and substring(2, 4) the minute, in the
     * device's default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HHmm");

    public CalendarWholeDayView(Context context) {
        this(context, null);
    }

    public CalendarWholeDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWholeDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CalendarWholeDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        finishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        toDoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        toDoPaint.setColor(getResources().getColor(R.color.sel_color));
        finishPaint.setStyle(Paint.Style.FILL);
        finishPaint.setStrokeWidth(2);
        toDoPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_12));
    }


    /**
     * Each bar counts as one column at its start hour; each column event then adds one to eventSum
     * for every hour it occupies, and widthSum receives that event's peak count.
     */
    private void getEventWidth() {
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            eventSum[Integer.parseInt(format.format(event.getStartDate().getTime()).substring(0, 2))] = 1;
            widthSum[Integer.parseInt(format.format(event.getStartDate().getTime()).substring(0, 2))] = 1;
        }
        for (int i = 0; i < inEvents.size(); i++) {
            for (int j = 0; j < inEvents.get(i).size(); j++) {
                Event event = inEvents.get(i).get(j);
                int start = Integer.parseInt(format.format(event.getStartDate().getTime()).substring(0, 2));
                int end = Integer.parseInt(format.format(event.getEndDate().getTime()).substring(0, 2));
                // Peak count across the event's hours, so every hour it touches gets the busiest
                // hour's column count.
                int max = 0;
                // The end hour is exclusive here but inclusive for widthSum. For a bar at 9 and
                // one event 09:00–11:00: eventSum[9]=2, eventSum[10]=1, widthSum[9..11]=2. When
                // start and end share an hour, that hour is still counted once.
                for (int k = start; k < Math.max(end, start + 1); k++) {
                    eventSum[k] += 1;
                    max = Math.max(max, eventSum[k]);
                }
                // Plain assignment: a later event covering the same hour replaces the earlier
                // value.
                for (int k = start; k <= end; k++) {
                    widthSum[k] = max;
                }
            }
        }
    }

    /**
     * Must run before drawing, since onDraw reads the counts computed here together with the
     * lists.
     */
    public void setEvents(List<List<Event>> inEvents, List<Event> events) {
        this.inEvents = inEvents;
        this.events = events;
        //先求eventSum和widthSum；
        getEventWidth();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size, whatever the measure mode, is the width onDraw divides among columns.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        minWidth = (int) ((width - (inEvents.size() - 1) * (getResources().getDimension(R.dimen.dp_1))) / (inEvents.size() + ((events.size() > 0) == true ? 1 : 0)));
    }

    /**
     * Each hour before hour adds the dp_38 dimension plus tag times lengths[i]; type 1 adds min/60
     * of the target hour's height, any other type stops at its top, and the dp_4 offset is added
     * last. With lengths all zero and dp_38 at 38px, hour 2 minute 30 type 1 gives 38 + 38 + 38 *
     * 30 / 60 = 95, plus 4 = 99.
     */
    private int getEventY(int hour, int min, int type) {
        int eventRelative, flatRelative;
        eventRelative = (int) getResources().getDimension(R.dimen.dp_38);
        flatRelative = (int) getResources().getDimension(R.dimen.dp_4);
        int y = 0;
        int tag = ViewUtilsKt.getDp2px(15);
        for (int i = 0; i < 24; i++) {
            if (i != hour) {
                y += eventRelative + Math.max(lengths[i] * tag, 0);
            } else {
                if (type == 1) {
                    // Multiplying before the integer division keeps the fraction until the single
                    // final truncation.
                    y += (eventRelative + Math.max(tag * lengths[i], 0)) * min / 60;
                }
                break;
            }
        }
        y += flatRelative;
        return y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getResources().getDimension(R.dimen.dp_3);
        float dis = getResources().getDimension(R.dimen.dp_1);
        for (int i = 0; i < inEvents.size(); i++) {
            for (int j = 0; j < inEvents.get(i).size(); j++) {
                Event event = inEvents.get(i).get(j);
                String startDate = format.format(event.getStartDate());
                int startHour = Integer.parseInt(startDate.substring(0, 2));
                int startMin = Integer.parseInt(startDate.substring(2, 4));
                String endDate = format.format(event.getEndDate());
                int endHour = Integer.parseInt(endDate.substring(0, 2));
                int endMin = Integer.parseInt(endDate.substring(2, 4));
                // Classify ID "-1" takes the default colour; any other ID looks up its
                // classification's colour string, and Color.parseColor throws
                // IllegalArgumentException if it cannot parse it.
                if (!event.getClassifyID().equals("-1")) {
                    int color = Color.parseColor(DBOpenHelper
                            .getInstance(getContext())
                            .getClassficationByID(event.getClassifyID())
                            .getColor());
                    toDoPaint.setColor(color);
                } else {
                    toDoPaint.setColor(getResources().getColor(R.color.sel_color));
                }
                // Any nonzero finish state dims the fill to 30% alpha; states 1 and 2 also get the
                // lines drawn below.
                if (event.getFinishWork() != 0) {
                    toDoPaint.setColor(ColorUtils.setAlphaComponent(toDoPaint.getColor(), .3f));
                }
                // Column count for this event: the peak eventSum over its hours, end hour
                // included, never below 1. With eventSum[9] = 2 and eventSum[10] = 1, an event
                // from 09:00 to 10:30 gets sss = 2.
                int sss = 1;
                for (int k = startHour; k <= endHour; k++) {
                    sss = Math.max(sss, eventSum[k]);
                }

                int top = getEventY(startHour, startMin, 1);
                // Lifting the bottom by dis leaves a gap between events that touch end to start.
                int bottom = (int) (getEventY(endHour, endMin, 1) - dis);

                int ass = 0;
                loop1:
                for (int m = i + 1; m < inEvents.size(); m++) {
                    for (int k = 0; k < inEvents.get(m).size(); k++) {
                        Event laterEvent = inEvents.get(m).get(k);
                        if (laterEvent.getStartDate().getTime() / 60000 < event.getEndDate().getTime() / 60000 &&
                                laterEvent.getEndDate().getTime() / 60000 > event.getStartDate().getTime() / 60000) {
                            ass = m - i;
                            break loop1;
                        }
                    }
                }
                if (ass == 0) {
                    for (Event other : events) {
                        if (other.getStartDate().getTime() / 3600000 >= event.getStartDate().getTime() / 3600000 &&
                                other.getStartDate().getTime() / 3600000 <= event.getEndDate().getTime() / 3600000
                        ) {
                            break;
                        }
                    }
                }
                Log.d("TAGG", "onDraw: " + sss + " " + event.getTitle());
                // Width minus the gaps, shared equally: width 300px, dis 2px and sss 2 give (300 -
                // 2) / 2 = 149, so column 1 starts at 1 * (149 + 2) = 151.
                int itemWidth = (int) ((width - (sss - 1) * getResources().getDimension(R.dimen.dp_1)) / sss);
                float left;
                // A single-column event in column 1 is stretched so its rectangle starts at the
                // left edge and ends where column 1 ends.
                if (sss == 1 && i == 1) {
                    left = 0;
                } else {
                    left = i * (itemWidth + dis);
                }
                float right = i * (itemWidth + dis) + itemWidth;
                canvas.drawRoundRect(new RectF(left, top, right, bottom), r, r, toDoPaint);
                // State 1 gets one line through the middle; state 2 gets a cross from corner to
                // corner.
                if (event.getFinishWork() == 1) {
                    canvas.drawLine(left, (bottom + top) / 2f, right, (bottom + top) / 2f, finishPaint);
                } else if (event.getFinishWork() == 2) {
                    canvas.drawLine(left, top, right, bottom, finishPaint);
                    canvas.drawLine(left, bottom, right, top, finishPaint);
                }
                //绘制文字
                drawText(canvas, itemWidth, event.getTitle(), endHour, startHour, endMin, startMin, left, top, event.getFinishWork() == 1 ? true : false);
            }
        }

        // An empty last column is left out of the bar overlap search below.
        int cutNum = 0;
        if (inEvents.size() > 0) {
            if (inEvents.get(inEvents.size() - 1).size() == 0) {
                cutNum = 1;
            }
        }

        // Bars grouped by start hour; a bar's index in its group is its stacking slot below the
        // hour's top.
        List<Event>[] lists = new ArrayList[24];
        for (Event event : events) {
            int startHour = Integer.parseInt(format.format(event.getStartDate()).substring(0, 2));
            if (lists[startHour] == null) {
                lists[startHour] = new ArrayList<>();
            }
            lists[startHour].add(event);
        }
        for (int i = 0; i < 24; i++) {
            if (lists[i] == null) {
                continue;
            }
            float barHeight = getResources().getDimension(R.dimen.dp_14);
            //top：取得当前排列的位置
            int top = getEventY(i, 0, 0);
            //left：从最右边的i移到最左边，如果当前位置没有就空出事件；
            for (Event event : lists[i]) {
                boolean isDraw = false;
                loop1:
                for (int j = inEvents.size() - 1 - cutNum; j >= 0; j--) {
                    for (int k = 0; k < inEvents.get(j).size(); k++) {
                        Event columnEvent = inEvents.get(j).get(k);
                        int columnStartHour = Integer.parseInt(format.format(columnEvent.getStartDate()).substring(0, 2));
                        int columnStartMin = Integer.parseInt(format.format(columnEvent.getStartDate()).substring(2, 4));
                        int columnEndHour = Integer.parseInt(format.format((columnEvent.getEndDate())).substring(0, 2));
                        int columnEndMin = Integer.parseInt(format.format((columnEvent.getEndDate())).substring(2, 4));
                        // Slot window in minutes: bar idx of n at hour i spans i*60 + idx*s to
                        // i*60 + (idx+1)*s, with s = 900 / (n*15 + 38) in integer division. One
                        // bar at hour 9 gives s = 16 and the window 540 to 556; a column event is
                        // skipped if it starts at or after the end or ends at or before the start.
                        if ((columnStartHour * 60 + columnStartMin >= i * 60 + (lists[i].indexOf(event)+1) * (900/ (lists[i].size() * 15 + 38))) ||
                                (columnEndHour * 60 + columnEndMin <= i * 60 + lists[i].indexOf(event) * (900 / (lists[i].size() * 15 + 38)))) {
                            continue;
                        } else {
                            isDraw = true;
                        }
                        // Column width comes from widthSum at the matching event's start hour and
                        // is truncated before the gap is added: widthSum 2, width 300 and dis 2
                        // give 149 + 2 = 151, so for j = 0 the bar starts at x = 151.
                        float left = (j + 1) * ((int) ((width - (widthSum[columnStartHour] - 1) * getResources().getDimension(R.dimen.dp_1)) / widthSum[columnStartHour]) + dis);
                        float right = width;
                        float barTop = top + (barHeight + dis) * (lists[i].indexOf(event));
                        float barBottom = top + (barHeight + dis) * (lists[i].indexOf(event) + 1) - dis;
                        RectF rectF = new RectF(left, barTop, right, barBottom);
                        Store.INSTANCE.setPaintColor(getContext(),event,toDoPaint);
                        if (event.getFinishWork() != 0) {
                            toDoPaint.setColor(ColorUtils.setAlphaComponent(toDoPaint.getColor(), .3f));
                            canvas.drawRoundRect(rectF, r, r, toDoPaint); 
                            if (event.getFinishWork() == 1) {
                                canvas.drawLine(left, (barTop + barBottom) / 2f, right, (barTop + barBottom) / 2f, finishPaint);
                            } else {
                                canvas.drawLine(left, barBottom, right, barTop, finishPaint);
                                canvas.drawLine(left, barTop, right, barBottom, finishPaint);
                            }
                        } else {
                            canvas.drawRoundRect(rectF, r, r, toDoPaint);
                        }
                        // All-zero times make drawText use the fixed bar height; the text width is
                        // what remains right of left.
                        drawText(canvas, width - left, event.getTitle(), 0, 0, 0, 0, left,
                                (int) (top + (barHeight + dis) * (lists[i].indexOf(event))), event.getFinishWork() == 1 ? true : false);
                        // Only the first overlapping column event positions the bar.
                        break loop1;
                    }
                }
                // No overlapping column event was found, so the bar spans the whole width.
                if (!isDraw) {
                    float left = 0;
                    float right = width;
                    float barTop = top + (barHeight + dis) * (lists[i].indexOf(event));
                    float barBottom = top + (barHeight + dis) * (lists[i].indexOf(event) + 1) - dis;
                    RectF rectF = new RectF(left, barTop, right, barBottom);
                    Store.INSTANCE.setPaintColor(getContext(),event,toDoPaint);
                    if (event.getFinishWork() != 0) {
                        toDoPaint.setColor(ColorUtils.setAlphaComponent(toDoPaint.getColor(), .3f));
                        canvas.drawRoundRect(rectF, r, r, toDoPaint);
                        if (event.getFinishWork() == 1) {
                            canvas.drawLine(0, (barTop + barBottom) / 2f, right, (barTop + barBottom) / 2f, finishPaint);
                        } else {
                            canvas.drawLine(left, barBottom, right, barTop, finishPaint);
                            canvas.drawLine(left, barTop, right, barBottom, finishPaint);
                        }
                    } else {
                        canvas.drawRoundRect(rectF, r, r, toDoPaint);
                    }
                    drawText(canvas, width, event.getTitle(), 0, 0, 0, 0, left,
                            (int) (top + (barHeight + dis) * (lists[i].indexOf(event))), event.getFinishWork() == 1 ? true : false);
                }
            }
        }
    }

    /**
     * 绘制文字
     * @param canvas 画布
     * @param width 宽度
     * @param text 文字
     * @param endHour 结束小时
     * @param startHour 开始小时
     * @param endMin 结束分钟
     * @param startMin 开始分钟
     * @param left 左边位置
     * @param top 顶部位置
     * @param finishWork 是否加删除线
     */
    private void drawText(Canvas canvas, float width, String text, int endHour, int startHour, int endMin, int startMin, float left, int top, boolean finishWork) {
        // Counts how many characters from the start fit the width and uses that count for every
        // line, so lines are fixed-length slices, not word breaks.
        int num = textPaint.breakText(text, true, width, null);
        // Zero when nothing fits or the text is empty; 1 avoids dividing by zero, and empty text
        // then gives zero lines.
        if (num == 0) {
            num = 1;
        }
        // Ceiling of length over num: 10 characters with 4 per line give 3 lines.
        int lines = BigDecimal.valueOf(text.length() * 1f / num).setScale(0, RoundingMode.UP).intValue();
        float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;

        // All four times zero, as the bar calls pass, means the fixed dp_14 height; otherwise the
        // height between the two times from getEventY.
        float rectHeight = (endHour + startHour + endMin + startMin== 0) ? getResources().getDimension(R.dimen.dp_14) :
                getEventY(endHour, endMin, 1) - getEventY(startHour, startMin, 1);

        // Shrinks the shared paint 3px per pass and rewraps until the lines fit the height or the
        // size stops shrinking.
        while (rectHeight < lines * textHeight) {
            float lastSize = textPaint.getTextSize();
            textPaint.setTextSize(lastSize - 3);
            if (textPaint.getTextSize() >= lastSize) {
                break;
            }
            num = textPaint.breakText(text, true, width, null);
            if (num == 0) {
                num = 1;
            }
            lines = text.length() / num + (text.length() % num > 0 ? 1 : 0);
            textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        }
        // Centres the block vertically; when even the smallest size overflows, textTop moves above
        // top.
        float textTop = top + (rectHeight - lines * textHeight) / 2;

        if (finishWork) {
            // setFlags replaces every flag, so anti-aliasing is set again in both branches.
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        for (int m = 0; m < lines; m++) {
            // Line m is characters m*num up to (m+1)*num, cut at the text's end.
            int currentEnd = (m + 1) * num;
            int currentStart = m * num;
            if (currentEnd > text.length()) {
                currentEnd = text.length();
            }
            // Each line is centred within width using the rounded-up character widths from
            // getTextWidth.
            float textStart = left + (width - getTextWidth(textPaint, text.substring(currentStart, currentEnd))) / 2f;
            // The baseline sits one descent above the bottom of line m's band.
            float baseline = textTop - textPaint.getFontMetrics().descent + (m + 1) * textHeight;
            canvas.drawText(text.substring(currentStart, currentEnd), textStart, baseline,
                    textPaint);
        }
        // Restores the sp_12 size the shrink loop may have lowered, since every call shares the
        // paint.
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_12));

    }

    /**
     * Adds each character's width rounded up, so the sum can exceed the unrounded total; null or
     * empty text gives 0.
     */
    public static int getTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }

    /**
     * Stored by reference; getEventY reads it on every draw.
     */
    public void setLengths(int[] lengths) {
        this.lengths = lengths;
    }
}
