/*
 * Draws a month grid of day cells, seven per row, with event bars under each day number, sized to
 * the view's measured width. setData must run before drawing. It reorders each day's events,
 * aligns events shared by consecutive days onto the same row index, fills canDraw with per-week
 * span counts, and rescales text and spacing for 42-day grids. onDraw walks the weeks top to
 * bottom, advancing the shared heightLine offset past a separator, the day numbers and an event
 * area. The week holding today gets titled event blocks; every other week gets thin colored bars.
 */
package com.syronor.qsg.widget;

import com.syronor.qsg.util.ViewUtilsKt;
import static com.syronor.qsg.util.ViewUtilsKt.toColor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CalendarMouthOmitView extends View {
    /**
     * Column width in pixels, set in onMeasure.
     */
    private float width =0;
    private float height =0;
    /**
     * Height of the band holding day numbers in each week.
     */
    private float dayHeight =0;
    /**
     * Running top y of the next element, reset at the start of every onDraw and advanced by each
     * drawing step in order.
     */
    private float heightLine =0;
    private Paint textPaint;
    private Paint finishPaint;
    private Paint eventPaint;
    private Paint dayPaint;
    private Paint otherPaint;
    private Paint linePaint;
    private Paint morePaint;
    private SimpleDateFormat format;
    private Paint moreTxPaint;
    private float marginX;
    private List<CalendarEventItem> calendarEventItems =new ArrayList<>();
    private float y_interval=0;
    private float x_interval=0;
    private float eventLine;
    private float y_line_interval=0;
    private float mRadius=0;
    /**
     * Indexed as [week][day][row]: the number of consecutive days the event at that row spans,
     * stored only on the leftmost day of the span within the week; every other cell stays 0 and is
     * skipped when drawing.
     */
    private int[][][] canDraw;
    /**
     * Maximum number of event rows shown per day; also the third dimension of canDraw.
     */
    private int rowSum =4;
    private SimpleDateFormat format2 =new SimpleDateFormat("yyyyMMdd");
    /**
     * Grid index offset: the code treats day d of the month as sitting at grid index d-1+mouthF.
     */
    private int mouthF;
    private int satIndex,sunIndex ;
    private float circleRadius;
    private Paint todayPaint;
    private int today;
    private float zoom =1;

    private String textColor;
    private float dayTxHeight;
    /**
     * When true, event colors come from toColor on the event ID instead of Store.
     */
    private boolean isCustom =false;


    public CalendarMouthOmitView(Context context) {
        this(context, null);
    }
    public CalendarMouthOmitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarMouthOmitView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CalendarMouthOmitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        finishPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        eventPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        morePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        moreTxPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        todayPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        todayPaint.setColor(getContext().getResources().getColor(R.color.sel_color));
        todayPaint.setStrokeWidth( getContext().getResources().getDimension(R.dimen.dp_1));
        todayPaint.setStyle(Paint.Style.STROKE);
        moreTxPaint.setColor(getContext().getResources().getColor(R.color.hint_tx));
        morePaint.setColor(Color.parseColor("#F1F1F1"));
        linePaint.setColor(getContext().getResources().getColor(R.color.normal_bg));
        linePaint.setStrokeWidth(2);
        dayPaint.setColor(Color.BLACK);
        otherPaint.setColor(getContext().getResources().getColor(R.color.hint_tx));
        dayPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
        otherPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
        moreTxPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_10)*zoom);
        textPaint.setColor(Color.WHITE);
        finishPaint.setColor(Color.parseColor("#1A7F838A"));
        finishPaint.setStyle(Paint.Style.FILL);
        eventPaint.setStyle(Paint.Style.FILL);
        morePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_10)*zoom);
        // Full font height of dayPaint at the constructor's text size, used to center day numbers
        // vertically; setData does not recompute it.
        dayTxHeight = dayPaint.getFontMetricsInt().bottom-dayPaint.getFontMetricsInt().top;
        x_interval=y_interval=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
        y_line_interval=getContext().getResources().getDimension(R.dimen.dp_3)*zoom;
        mRadius=getContext().getResources().getDimension(R.dimen.dp_3);
        height=getContext().getResources().getDimension(R.dimen.dp_14)*zoom;
        dayHeight=getContext().getResources().getDimension(R.dimen.dp_21)*zoom;
        eventLine=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
        format=new SimpleDateFormat("dd");
        marginX= context.getResources().getDimension(R.dimen.dp_10);
        circleRadius=context.getResources().getDimension(R.dimen.dp_10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Splits the usable width into seven columns, e.g. a 1080 px spec with marginX 30 gives
        // (1080-60)/7 ≈ 145.7 px per column. The height is left to the default measurement.
        width= (MeasureSpec.getSize(widthMeasureSpec)-2*marginX)/7f;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the grid, rebuilds event order and span counts, then picks sizes for five or six
     * weeks; isCustom keeps whatever value it had before.
     */
    public void setData(List<CalendarEventItem> calendarEventItems, int mouthF, int satIndex, int sunIndex,int today,
                        String textColor) {
        this.calendarEventItems = calendarEventItems;
        this.mouthF = mouthF;
        this.satIndex = satIndex;
        this.sunIndex = sunIndex;
        this.textColor =textColor;
        // Sorting replaces the events list on each passed item, so the caller's objects are
        // changed in place.
        sortEventListM(calendarEventItems);
        // One canDraw slice per full week; integer division drops any trailing days beyond a
        // multiple of seven.
        canDraw = new int[this.calendarEventItems.size() / 7][7][rowSum];
        for (int i = 0; i < calendarEventItems.size() / 7; i++) {
            initList(calendarEventItems.subList(i * 7, (i + 1) * 7), canDraw[i]);
        }
        this.today=today;
        // A 42-day grid is six weeks, so text, gaps, bar heights and the today circle shrink to
        // about 6/7 of their size; mRadius stays unscaled in both branches.
        if (calendarEventItems.size()==42){
            zoom =0.85714285f;
            dayPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
            otherPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
            moreTxPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_10)*zoom);
            x_interval=y_interval=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
            y_line_interval=getContext().getResources().getDimension(R.dimen.dp_3)*zoom;
            mRadius=getContext().getResources().getDimension(R.dimen.dp_3);
            height=getContext().getResources().getDimension(R.dimen.dp_14)*zoom;
            dayHeight=getContext().getResources().getDimension(R.dimen.dp_21)*zoom;
            eventLine=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
            circleRadius=getContext().getResources().getDimension(R.dimen.dp_10)*zoom;
        }else {
            zoom =1;
            dayPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
            otherPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
            moreTxPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_10)*zoom);
            x_interval=y_interval=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
            y_line_interval=getContext().getResources().getDimension(R.dimen.dp_3)*zoom;
            mRadius=getContext().getResources().getDimension(R.dimen.dp_3);
            height=getContext().getResources().getDimension(R.dimen.dp_14)*zoom;
            dayHeight=getContext().getResources().getDimension(R.dimen.dp_21)*zoom;
            eventLine=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
            circleRadius=getContext().getResources().getDimension(R.dimen.dp_10)*zoom;
        }
    }
    /**
     * Same steps as the six-argument overload, and also sets isCustom.
     */
    public void setData(List<CalendarEventItem> calendarEventItems, int mouthF, int satIndex, int sunIndex,int today,
                        String textColor,boolean isCustom) {
        this.calendarEventItems = calendarEventItems;
        this.mouthF = mouthF;
        this.satIndex = satIndex;
        this.sunIndex = sunIndex;
        this.textColor =textColor;
        sortEventListM(calendarEventItems);
        canDraw = new int[this.calendarEventItems.size() / 7][7][rowSum];
        for (int i = 0; i < calendarEventItems.size() / 7; i++) {
            initList(calendarEventItems.subList(i * 7, (i + 1) * 7), canDraw[i]);
        }
        this.today=today;
        if (calendarEventItems.size()==42){
            zoom =0.85714285f;
            dayPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
            otherPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
            moreTxPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_10)*zoom);
            x_interval=y_interval=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
            y_line_interval=getContext().getResources().getDimension(R.dimen.dp_3)*zoom;
            mRadius=getContext().getResources().getDimension(R.dimen.dp_3);
            height=getContext().getResources().getDimension(R.dimen.dp_14)*zoom;
            dayHeight=getContext().getResources().getDimension(R.dimen.dp_21)*zoom;
            eventLine=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
            circleRadius=getContext().getResources().getDimension(R.dimen.dp_10)*zoom;
        }else {
            zoom =1;
            dayPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
            otherPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_12)*zoom);
            moreTxPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_10)*zoom);
            x_interval=y_interval=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
            y_line_interval=getContext().getResources().getDimension(R.dimen.dp_3)*zoom;
            mRadius=getContext().getResources().getDimension(R.dimen.dp_3);
            height=getContext().getResources().getDimension(R.dimen.dp_14)*zoom;
            dayHeight=getContext().getResources().getDimension(R.dimen.dp_21)*zoom;
            eventLine=getContext().getResources().getDimension(R.dimen.dp_2)*zoom;
            circleRadius=getContext().getResources().getDimension(R.dimen.dp_10)*zoom;
        }
        this.isCustom=isCustom;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset so each draw lays out from the top; every helper reads and advances this shared
        // offset.
        heightLine=0;
        try{
            for (int j = 0; j < calendarEventItems.size()/7; j++){
                // Days of week j, grid indices 7j to 7j+6.
                List<CalendarEventItem> calendarEventItems = this.calendarEventItems.subList(j *7,(j+1)*7);
                drawLine(canvas);
                drawDay(canvas,calendarEventItems,j);
                heightLine+=dayHeight;
                // True only for the week containing today's grid index, e.g. mouthF 3 and today 10
                // give index 12, which falls in week 1 (indices 7 to 13).
                if (this.today-1+mouthF>=7*j&&this.today-1+mouthF<7*(j+1)){
                    drawEvents(canvas,calendarEventItems,canDraw[j]);
                    // The expanded week reserves a full titled slot per row, so its event area is
                    // taller than the bar rows below.
                    heightLine+=(height+y_interval)*rowSum;
                }else {
                    drawLines(canvas,calendarEventItems,canDraw[j]);
                    heightLine+=(y_line_interval+eventLine)*rowSum;
                }

            }
        }catch (Exception e){
            // Any exception stops drawing the remaining weeks and is only printed.
            e.printStackTrace();
        }

    }
    private void drawLines(Canvas canvas, List<CalendarEventItem> calendarEventItems,int[][] canDraw){
        for (int i = 0; i < calendarEventItems.size();i++){
            for (int j = 0; j < calendarEventItems.get(i).getEvents().size();j++){
                // A zero entry means this day is not the start of a span, so a multi-day event is
                // drawn once as one bar covering count columns.
                if (canDraw[i][j] != 0) {
                    drawEventLine(calendarEventItems.get(i).getEvents().get(j), i, j, canDraw[i][j], canvas);
                }
                if (j == rowSum - 1)//最多绘制 rowSum 行
                    break;
            }
        }
    }

    private void drawEventLine(Event event, int x, int y, float count, Canvas canvas) {
        // Each row slot is eventLine+y_line_interval tall with the gap above the bar; the bar is
        // inset by x_interval on both sides. For x 2 and count 3 it covers columns 2 to 4.
        RectF rectF = new RectF(marginX+x * width + x_interval, y * (eventLine+y_line_interval) + heightLine + y_line_interval
                , marginX+(x + count) * width - x_interval, heightLine+(y + 1) * (eventLine+y_line_interval));
        // Events with a nonzero finishWork use the shared translucent finishPaint and skip
        // per-event color.
        if (event.getFinishWork()!=0){
            canvas.drawRoundRect(rectF, mRadius, mRadius, finishPaint);
        }else {
            if (isCustom){
                eventPaint.setColor(toColor(event.getEventID()));
            }else {
                Store.INSTANCE.setPaintColor(getContext(),event,eventPaint);
            }
            canvas.drawRoundRect(rectF, mRadius, mRadius, eventPaint);
        }
    }
    private void drawEvents(Canvas canvas, List<CalendarEventItem> data,int[][] canDraw){
        for (int i = 0; i < data.size();i++){
            for (int j = 0; j < data.get(i).getEvents().size();j++){
                if (canDraw[i][j] != 0) {
                    drawRect(data.get(i).getEvents().get(j), i, j, canDraw[i][j], canvas);
                }
                if (j == rowSum - 1)//最多绘制 rowSum 行
                    break;
            }
        }
    }
    private void drawRect(Event event, int x, int y, float count, Canvas canvas) {
        // Same layout as drawEventLine but with the taller slot of height+y_interval.
        RectF rectF = new RectF(marginX+x * width + x_interval, y * (height+y_interval) + heightLine + y_interval
                , marginX+(x + count) * width - x_interval, heightLine+(y + 1) * (height+y_interval));
        if (isCustom){
            eventPaint.setColor(toColor(event.getEventID()));
        }else {
            Store.INSTANCE.setPaintColor(getContext(),event,eventPaint);
        }
        // Text color is taken from the full event color before the next step dims eventPaint, so
        // the order of these steps matters.
        if (event.getFinishWork()!=0){
            textPaint.setColor(ViewUtilsKt.setAlpha(eventPaint.getColor(),0.33f));
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }else {
            textPaint.setColor(eventPaint.getColor());
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // The block fill is the event color at 10% alpha.
        eventPaint.setColor(ViewUtilsKt.setAlpha(eventPaint.getColor(),0.1f));
        canvas.drawRoundRect(rectF, mRadius, mRadius, eventPaint);
        String title = event.getTitle();
        int length;
        // Caps the title by span length; the cast applies to count-1 before multiplying, so count
        // 1 keeps 6 characters, 2 keeps 10 and 3 keeps 14.
        length=(int) (count-1)*4+6;
        if (title != null && title.length()> length)
            title = title.substring(0, length);

        // Width is the block's inner width; left omits marginX, which drawEventText adds.
        drawEventText(canvas,count*width-2*x_interval,title, x_interval+x * width
                ,heightLine+y * (height+y_interval) + y_interval
                ,textPaint);
    }
    private void drawEventText(Canvas canvas,float availableW, String text, float left, float top ,Paint paint) {
        // 空标题无法换行，否则下面的循环不会结束
        if (text == null || text.length() == 0)
            return;
        int wordsPerLine = paint.breakText(text, true, availableW, null);// 判断每行能显示的字数
        int lines = 0;
        int bottom = 0;
        float textHeight=0;
        // Runs at least once because lines starts at 0, so the text is always drawn at least 3 px
        // smaller than the paint's size; each pass shrinks it by 3 px until the wrapped lines fit
        // in height.
        while (lines==0||height < lines*textHeight) {
            paint.setTextSize(paint.getTextSize()-3);
            wordsPerLine = paint.breakText(text, true, availableW, null);// 判断每行能显示的字数
            // Clamped to 1 so the line-count division below can never divide by zero.
            if (wordsPerLine==0)
                wordsPerLine=1;
            bottom=paint.getFontMetricsInt().bottom;
            // Ceiling division, e.g. 10 characters at 4 per line gives 3 lines.
            lines = (text.length() + wordsPerLine - 1) / wordsPerLine;// 判断能显示多少行
            textHeight=paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top;
        }

        for (int i = 0; i < lines; i++) {
            String lineText = text.substring(i * wordsPerLine, Math.min(text.length(), i * wordsPerLine + wordsPerLine)); // 每行能显示的文本
            float mTextWidth =getTextWidth(paint,lineText);
            // Each line is centered horizontally in availableW; the first baseline centers a
            // single line in the slot and each further line sits textHeight lower.
            canvas.drawText(lineText,marginX+ left+(availableW-mTextWidth)/2,
                    (height-textHeight)/2+top + textHeight * (i + 1)-bottom,paint);// 画出文本
        }
        // The loop shrank the shared textPaint, so its size is restored for the next block.
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_10)*zoom);
    }
    private void drawLine(Canvas canvas){
        // Separator spans the full view width 4 px below the current offset, then an 8 px band is
        // reserved for it.
        canvas.drawLine(0,heightLine+4,7*width+2*marginX,heightLine+4,linePaint);
        heightLine+=8;
    }

    /**
     * column is the week index, used to spot days from the neighbouring months.
     */
    private void drawDay(Canvas canvas, List<CalendarEventItem> data,int column) {
        for (int i = 0; i < 7; i++) {
            // Two-digit day of month, also parsed as an integer below.
            String text=format.format(data.get(i).getDate());
            int mTextWidth =getTextWidth(dayPaint,text);
            float startX=marginX+width*i+(width-mTextWidth)/2;;
            float startY=heightLine+(dayHeight)/2+(dayTxHeight)/2-dayPaint.getFontMetricsInt().bottom;
            // A day above 7 in the first week or below 7 in the last week belongs to an adjacent
            // month and is drawn at 48% alpha of textColor.
            if (column==0&&Integer.parseInt(text)>7||column==calendarEventItems.size()/7-1&&Integer.parseInt(text)<7){
                dayPaint.setColor(ViewUtilsKt.setAlpha(toColor(textColor),0.48f));
            }else{
                dayPaint.setColor(Color.parseColor(textColor));
            }
            // The day number alone would also match a same-numbered day of an adjacent month, so
            // the grid index must equal today-1+mouthF too.
            if (Integer.parseInt(text)==this.today&&7*column+i==this.today-1+mouthF){
                canvas.drawCircle(marginX+i*width+width/2f,heightLine+(dayHeight)/2,circleRadius,todayPaint);
            }
            canvas.drawText(text,startX,startY, dayPaint);
        }
    }



    /**
     * Sums each character's width rounded up, giving an integer width; null or empty text gives 0.
     */
    private int getTextWidth(Paint paint, String text) {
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
     * 排序
     */
    private void sortEventListM(List<CalendarEventItem> data){
        // Rebuilds each day's list in four groups: multi-day events with zero finishWork, then
        // multi-day with nonzero, then single-day with zero, then single-day with nonzero. Entries
        // with an empty ID become blank placeholders after all of them.
        for (int i = 0; i < data.size();i++){
            CalendarEventItem model = data.get(i);
            List<Event> events = new ArrayList<>();
            // n4, n3, n1 and n2 are the end indices of the four groups in that order; each
            // insertion raises its own index and every later one so the groups stay contiguous.
            int m = 0;int n1 = 0;int n2 = 0;int n3 =0;int n4=0;
            for (int j = 0; j < model.getEvents().size();j++){
                Event item =  model.getEvents().get(j);
                if (item.getEventID().length()>0){
                    // An event counts as single-day when its start and end format to the same
                    // yyyyMMdd date.
                    if (format2.format(item.getStartDate()).equals(format2.format(item.getEndDate()))){
                        if (item.getFinishWork()!=0){
                            events.add(n2,item);
                        }else {
                            events.add(n1,item);
                            n1++;
                        }
                    }else {
                        if (item.getFinishWork()!=0){
                            events.add(n3,item);
                        }else {
                            events.add(n4,item);
                            n4++;
                        }
                        n1++;n3++;
                    }
                    n2++;
                }else {
                    // m always equals the current list size, so the placeholder is appended; later
                    // insertions land at indices no larger than the number of non-blank events, so
                    // placeholders stay behind them.
                    events.add(m,new Event());
                }
                m++;
            }
            data.get(i).setEvents(events);
        }
        // Second pass aligns each event shared with the previous day onto the same index it had
        // there, so initList can join them into one span.
        for (int i = 1; i < data.size();i++){
            CalendarEventItem model = data.get(i);
            CalendarEventItem last = data.get(i-1);
            if (model.getEvents().size()>0&&last.getEvents().size()>0){
                for (int a = 0; a < last.getEvents().size(); a++){
                    for (int b = 0; b < model.getEvents().size(); b++){
                        // Matching relies on Event.equals; only the first match per previous-day
                        // index is moved.
                        if (last.getEvents().get(a).equals(model.getEvents().get(b))){
                        // Swaps positions a and b, putting the previous day's instance at index a;
                        // nothing moves when a is past the end of this day's list.
                        if (a<model.getEvents().size()){
                                model.getEvents().set(b,model.getEvents().get(a));
                            }
                            if (a<model.getEvents().size())
                                model.getEvents().set(a,last.getEvents().get(a));
                            break;
                        }

                    }
                }
            }
        }
    }
    /**
     * For each row, scans the week right to left, counting consecutive days whose event at that
     * row has the same ID and start time. When a run ends, its length is written on its leftmost
     * day j+1. Example: one event on days 2, 3 and 4 gives canDraw[2][row] = 3 and leaves days 3
     * and 4 at 0.
     */
    private void initList(List<CalendarEventItem> data,int[][] canDraw){
        for (int i = 0; i < rowSum; i++) {
            int count =0;
            String text="";
            long time = 0l;
            for (int j=6;j>=0;j--){
                CalendarEventItem calendarEventItem=data.get(j);
                // A missing or blank event at this row ends any run in progress and resets the
                // tracked ID and start time.
                if (calendarEventItem.getEvents().size() > i){
                    if (calendarEventItem.getEvents().get(i).getEventID().length()>0){
                        if (calendarEventItem.getEvents().get(i).getEventID().equals(text)&&
                                calendarEventItem.getEvents().get(i).getStartDate().getTime()==time){
                            count++;
                        }else {
                            if (j<6){
                                canDraw[j+1][i] = count;
                            }
                            text=calendarEventItem.getEvents().get(i).getEventID();
                            time=calendarEventItem.getEvents().get(i).getStartDate().getTime();
                            count=1;
                        }
                    }else{
                        if (j<6){
                            canDraw[j+1][i] = count;
                        }
                        text="";
                        time=0;
                        count=0;
                    }
                }else {
                    if (j<6){
                        canDraw[j+1][i] = count;
                    }
                    text="";
                    time=0;
                    count=0;
                }
            }
            // A run that reaches day 0 has no day to its left to trigger the write, so it is
            // stored after the scan.
            if (count != 0) {
                canDraw[0][i] = count;
            }
        }
    }
    

}
