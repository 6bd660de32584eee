/*
 * Binds one pager page per week: a seven-column date header, a weekday title row, a strip of
 * all-day and multi-day events, and a 24-row hourly body with a red current-time line.
 * onBindViewHolder splits each day's events into a strip list and a body list, sizes the strip and
 * each hour row from how many events land there, and hands the body data to
 * CalendarWholeDayAdapter. intersectEvent packs timed events into non-overlapping lanes for that
 * body. Taps on a date cell or strip item go through openGallery, which puts the week's events
 * into Store and opens WholeDayEventActivity. The page count comes from dates, while page content
 * comes from the two nested lists at the same position.
 */
package com.syronor.qsg.adapter.viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.CalendarTitleAdapter;
import com.syronor.qsg.adapter.CalendarWeekTitleAdapter2;
import com.syronor.qsg.adapter.CalendarWholeDayAdapter;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.CalendarEventWholeDay;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.calendar.WholeDayEventActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.widget.CalendarWeekItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarWeekPager2Adapter extends RecyclerView.Adapter<CalendarWeekPager2Adapter.Holder> {

    /**
     * The outer index is the page (week) and the inner index is the day within it; bind and
     * openGallery both read it as get(position).get(day).
     */
    private List<List<CalendarEventItem>> calendarEventBeanList;
    /**
     * Date header cells per page, aligned by index with calendarEventBeanList.
     */
    public List<List<CalendarDateItem>> calendarItemBeanList = new ArrayList<>();
    /**
     * Only its size is read here, as the page count.
     */
    public List<Date> dates;
    private Context context;
    private int nYear,nMouth,nDay;
    /**
     * Passed through to CalendarWholeDayAdapter and not used directly in this class.
     */
    private Handler handler;

    /**
     * 每小时长度
     */
    private final long HOURLENGTH = 3600000;

    /**
     * Caches the views of one week page; linearLayouts holds the 24 hour rows in hour order, so
     * index i is the row for hour i, which both the row sizing and the time-line position depend
     * on.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public RecyclerView week_recycler;
        public RecyclerView calendar_recycler;
        public List<LinearLayout> linearLayouts = new ArrayList<>();
        public LinearLayout linearLayout24;
        public RecyclerView event_recycler;
        private ConstraintLayout constraintLayout;
        public LinearLayout llWeekContainer;
        public CalendarWeekItemView calendarWeekItemView;
        public FrameLayout calendar_week_timeLineFl;
        public ImageView expand_ic;
        public ScrollView scrollView;
        public LinearLayout no_event_layout;

        public Holder(View itemView) {
            super(itemView);
            constraintLayout=itemView.findViewById(R.id.constraintLayout);
            llWeekContainer=itemView.findViewById(R.id.layout);
            scrollView=itemView.findViewById(R.id.scrollView);
            week_recycler = itemView.findViewById(R.id.week_recycler);
            calendar_recycler = itemView.findViewById(R.id.calendar_recycler);
            expand_ic=itemView.findViewById(R.id.expand_ic);
            calendarWeekItemView = itemView.findViewById(R.id.weekItemView);
            event_recycler=itemView.findViewById(R.id.event_recycler);
            no_event_layout = itemView.findViewById(R.id.no_event_layout);
            linearLayouts.add(itemView.findViewById(R.id.layout_0));
            linearLayouts.add(itemView.findViewById(R.id.layout_1));
            linearLayouts.add(itemView.findViewById(R.id.layout_2));
            linearLayouts.add(itemView.findViewById(R.id.layout_3));
            linearLayouts.add(itemView.findViewById(R.id.layout_4));
            linearLayouts.add(itemView.findViewById(R.id.layout_5));
            linearLayouts.add(itemView.findViewById(R.id.layout_6));
            linearLayouts.add(itemView.findViewById(R.id.layout_7));
            linearLayouts.add(itemView.findViewById(R.id.layout_8));
            linearLayouts.add(itemView.findViewById(R.id.layout_9));
            linearLayouts.add(itemView.findViewById(R.id.layout_10));
            linearLayouts.add(itemView.findViewById(R.id.layout_11));
            linearLayouts.add(itemView.findViewById(R.id.layout_12));
            linearLayouts.add(itemView.findViewById(R.id.layout_13));
            linearLayouts.add(itemView.findViewById(R.id.layout_14));
            linearLayouts.add(itemView.findViewById(R.id.layout_15));
            linearLayouts.add(itemView.findViewById(R.id.layout_16));
            linearLayouts.add(itemView.findViewById(R.id.layout_17));
            linearLayouts.add(itemView.findViewById(R.id.layout_18));
            linearLayouts.add(itemView.findViewById(R.id.layout_19));
            linearLayouts.add(itemView.findViewById(R.id.layout_20));
            linearLayouts.add(itemView.findViewById(R.id.layout_21));
            linearLayouts.add(itemView.findViewById(R.id.layout_22));
            linearLayouts.add(itemView.findViewById(R.id.layout_23));

            linearLayout24 = itemView.findViewById(R.id.linearLayout24);
            calendar_week_timeLineFl = itemView.findViewById(R.id.calendar_week_timeLineFl);
        }
    }

    public CalendarWeekPager2Adapter(Context context, List<Date> dates, List<List<CalendarDateItem>> calendarItemBeanList, List<List<CalendarEventItem>> calendarEventBeanList, Handler handler) {
        this.context = context;
        this.dates = dates;
        this.calendarItemBeanList = calendarItemBeanList;
        this.calendarEventBeanList = calendarEventBeanList;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_calendar_week,parent,false);
        return new CalendarWeekPager2Adapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        // If either nested list lacks this position, the bind returns early and the recycled view
        // keeps whatever it showed before.
        List<CalendarDateItem> dateBeanList = SafeUtilsKt.listSafeGet(calendarItemBeanList, position);
        List<CalendarEventItem> eventBeanList = SafeUtilsKt.listSafeGet(calendarEventBeanList, position);

        if (dateBeanList == null || eventBeanList == null) {
            return;
        }

        nYear = TimeUtils.getValueByCalendarField(Calendar.YEAR);
        nMouth = TimeUtils.getValueByCalendarField(Calendar.MONTH)+1;
        nDay = TimeUtils.getValueByCalendarField(Calendar.DAY_OF_YEAR);

        CalendarWeekTitleAdapter2 calendarAdapter = new CalendarWeekTitleAdapter2();
        holder.calendar_recycler.setLayoutManager(new GridLayoutManager(context, 7,RecyclerView.VERTICAL,false));
        holder.calendar_recycler.setAdapter(calendarAdapter);
        calendarAdapter.submitList(dateBeanList);

        // i is the tapped cell within the week and is passed on as the day index.
        calendarAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            openGallery(position, i);
        });

        /*list当中添加周**/
        String[] array = null;
        // The SUNDAYFIRST preference chooses between two weekday-name arrays for the title row.
        if(SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")){
            array = context.getResources().getStringArray(R.array.week);
        }else{
            array = context.getResources().getStringArray(R.array.week_2);
        }
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(array));
        CalendarTitleAdapter arrayAdapter = new CalendarTitleAdapter(context,arrayList);
        holder.week_recycler.setLayoutManager(new GridLayoutManager(context, 7,RecyclerView.VERTICAL,false));
        holder.week_recycler.setAdapter(arrayAdapter);

        boolean ifHasEvent = false;
        List<CalendarEventItem>  eventTitleBeanList = new ArrayList<>();
        List<CalendarEventItem>  eventWholeDayList = new ArrayList<>();

        //把事件放到new一个新的list当中
        for (CalendarEventItem eventItem:eventBeanList ) {
            // Two wrappers per day: eventTitleBeanList ends up holding the strip's events and
            // eventWholeDayList the hourly body's, each thinned by the removals in the next loop;
            // both stay index-aligned with eventBeanList.
            eventTitleBeanList.add(new CalendarEventItem(eventItem.getEvents(),eventItem.getDate()));
            eventWholeDayList.add(new CalendarEventItem(eventItem.getEvents(),eventItem.getDate()));
        }


        //处理日历周界面事件，区分整天事件与普通事件
        for (int i = 0; i < eventBeanList.size(); i++) {
            List<Event> events = eventBeanList.get(i).getEvents();

            for (Event event : events) {

                if (event.getStartDate() != null){
                    // Floors the time to a UTC day boundary in milliseconds; startT is the offset
                    // into that UTC day.
                    long startD = event.getStartDate().getTime()/(1000*24*60*60)*(1000*24*60*60);
                    long startT = event.getStartDate().getTime()%(1000*24*60*60);
                    // Maps the time to the start of its day, counting days as beginning at 16:00
                    // UTC (midnight at UTC+8): 17:00 UTC gives startD + 16 h, and 10:00 UTC the
                    // next day gives that day's startD - 8 h, the same instant, so both fall on
                    // one day.
                    int startI = startT>=(16*HOURLENGTH)?16:-8;
                    long start = startD+startI*HOURLENGTH;

                    long endD = event.getEndDate().getTime()/(1000*24*60*60)*(1000*24*60*60);
                    long endT = event.getEndDate().getTime()%(1000*24*60*60);
                    int endI = endT>=(16*HOURLENGTH)?16:-8;
                    // start != end therefore means the event crosses at least one such day
                    // boundary, and it is then handled like an all-day event.
                    long end = endD+endI*HOURLENGTH;

                    // Holiday entries are dropped from both lists, all-day or multi-day events
                    // stay only in the strip, and the rest stay only in the hourly body.
                    if (event.getEventID().contains("holiday")) {
                        //假日
                        eventTitleBeanList.get(i).getEvents().remove(event);
                        eventWholeDayList.get(i).getEvents().remove(event);
                    } else if (event.getAllDay() || start != end){
                        //整天事件
                        eventWholeDayList.get(i).getEvents().remove(event);
                    } else {
                        //普通事件
                        eventTitleBeanList.get(i).getEvents().remove(event);
                    }
                    // Any event with a start date, holidays included, hides the empty-state view
                    // below.
                    ifHasEvent = true;

                }else {
                    // Events without a start date are kept only in the strip list.
                    eventWholeDayList.get(i).getEvents().remove(event);
                }
            }
        }

        // Each strip day is padded with blank Events to at least four rows; maxSize tracks the
        // tallest day and never drops below 4.
        int maxSize = 4;
        for (CalendarEventItem bt : eventTitleBeanList)
        {
            while (bt.getEvents().size() < 4)
            {
                bt.getEvents().add(new Event());//补空白条目
            }
            maxSize = Math.max(maxSize, bt.getEvents().size());
        }

        holder.calendarWeekItemView.setEventItems(eventTitleBeanList,-1);
        // The strip grows by dp_16 per row beyond four: a tallest day of 6 rows gives dp_70 + 2 ×
        // dp_16.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDimension(R.dimen.dp_70) + context.getResources().getDimension(R.dimen.dp_16) * (maxSize -4)));
        holder.calendarWeekItemView.setLayoutParams(params);

        holder.calendarWeekItemView.setItemClickListener(new CalendarWeekItemView.CalendarItemClickListener() {
            @Override
            public void clickItemIndex(int pIndex) {
                openGallery(position, pIndex);
            }
        });

        //按小时统计每天的事件，构建日历体数据
        int[] maxLengs = new int[24];
        // maxLengs, declared just above, collects per hour the largest slot demand across all
        // seven days and later sets each hour row's height.
        List<CalendarEventWholeDay> eventWholeDays = new ArrayList<>();

        for (CalendarEventItem eventItem:eventWholeDayList) {

            Date date = eventItem.getDate();
            List<Event> peventList = new ArrayList<>();
            List<Event> sigevent = new ArrayList<>();

            for (Event event:eventItem.getEvents() ) {

                boolean isPeriod = event.getPeriod();

                // Period events longer than 1,200,000 ms (20 minutes) are laid out as blocks
                // through intersectEvent; shorter or non-period events are counted per start hour
                // as single entries.
                if (isPeriod){
                    Long each = event.getEndDate().getTime()-event.getStartDate().getTime();
                    if (each>1200000){
                        peventList.add(event);
                    }else{
                        sigevent.add(event);
                    }
                }else{
                    sigevent.add(event);
                }
            }

            // e holds this day's lanes of non-overlapping blocks.
            List<List<Event>> e = intersectEvent(peventList);

            int[] maxLengG = new int[24];
            Arrays.fill(maxLengG, 0);

            // The hour comes from SimpleDateFormat in the default time zone, so it is 0–23 and
            // indexes maxLengG directly.
            SimpleDateFormat sdf = new SimpleDateFormat("HH");

            for(Event event:sigevent){
                String ss = sdf.format(event.getStartDate()).substring(0,2);
                int h = Integer.parseInt(ss);
                maxLengG[h]++;
            }

            //处理周事件view
            for(Event event:peventList){
                String ss = sdf.format(event.getStartDate()).substring(0,2);
                int i = Integer.parseInt(ss);
                String ee = sdf.format(event.getEndDate()).substring(0,2);
                int ii = Integer.parseInt(ee);
                // Every hour from a block's start hour to its end hour inclusive needs at least
                // one slot; a block from 09:10 to 11:40 marks hours 9, 10 and 11.
                while (i<=ii){
                    maxLengG[i] = Math.max(maxLengG[i],1);
                    i++;
                }
            }

            // Keeping the maximum over days gives all seven columns one shared set of row heights.
            for(int j = 0;j<24;j++) {
                //与之前比较
                maxLengs[j] = Math.max(maxLengG[j], maxLengs[j]);
            }

            // dayEvents merges the day's body events with its strip events whose IDs are
            // non-empty, giving the adapter the full list for that day.
            List<Event> dayEvents = new ArrayList<>();
            dayEvents.addAll(eventItem.getEvents());
            // The index links this body entry back to its strip entry in eventTitleBeanList.
            int index =  eventWholeDayList.indexOf(eventItem);

            List<Event> ee = eventTitleBeanList.get(index).getEvents();
            for (Event event:ee) {
                if(event.getEventID().length()>0){
                    dayEvents.add(event);
                }
            }

            CalendarEventWholeDay beanw = new CalendarEventWholeDay(date,e,sigevent,dayEvents);
            eventWholeDays.add(beanw);
        }

        //设置日历体事件位置并且获取总高度，为定义画线的位置做准备
        int sumHeight = 0;
        // Each hour row is dp_38 tall plus dp_15 per slot in maxLengs, so an hour with 2 slots
        // gets dp_38 + 2 × dp_15; sumHeight totals all 24 rows and sizes the time-line frame.
        for (int i = 0;i<24;i++) {
            LinearLayout.LayoutParams pa = null;
            if (maxLengs[i] > 0) {
                pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (context.getResources().getDimension(R.dimen.dp_38) + (maxLengs[i]) * (context.getResources().getDimension(R.dimen.dp_15))));
            } else {
                pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) context.getResources().getDimension(R.dimen.dp_38));
            }

            sumHeight += pa.height;
            pa.gravity = Gravity.CENTER_HORIZONTAL;
            holder.linearLayouts.get(i).setLayoutParams(pa);
        }

        //适配器
        CalendarWholeDayAdapter wholeDayAdapter = new CalendarWholeDayAdapter(context,eventWholeDays,0, handler, maxLengs);
        holder.event_recycler.setLayoutManager(new GridLayoutManager(context, 7,RecyclerView.VERTICAL,false));
        holder.event_recycler.setAdapter(wholeDayAdapter);

        // Clearing first keeps a rebound page from also holding the time line of an earlier bind.
        holder.calendar_week_timeLineFl.removeAllViews();

        //画时间线，当前时间的位置
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        float minuteFraction = now.get(Calendar.MINUTE)/60f;
        float x = context.getResources().getDimension(R.dimen.dp_39);
        float y = 0;
        // y is read from the layout params set in the row loop, so this must run after it; at
        // 14:30 it is the height of rows 0–13 plus half of row 14, plus dp_4.
        for (int i = 0; i < hour; i++) {
            y += holder.linearLayouts.get(i).getLayoutParams().height;
        }
        y += minuteFraction * holder.linearLayouts.get(hour).getLayoutParams().height + context.getResources().getDimension(R.dimen.dp_4);

        View timeLine = new View(context);
        timeLine.setBackground(ResourceUtils.getDrawable(R.color.theme_red));
        timeLine.setX(x);
        timeLine.setY(y);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        timeLine.setLayoutParams(lineParams);

        LinearLayout.LayoutParams layP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,sumHeight);
        holder.calendar_week_timeLineFl.setLayoutParams(layP);

        holder.calendar_week_timeLineFl.addView(timeLine);

        if(!ifHasEvent){
            holder.no_event_layout.setVisibility(View.VISIBLE);
        }else{
            holder.no_event_layout.setVisibility(View.GONE);
        }

        //保存该adapter的position
        holder.scrollView.setTag(position);
        //设置约束条件位句顶部为图标高度的距离
        holder.constraintLayout.setY(holder.calendarWeekItemView.getHeight()-wholeDayAdapter.minHeight);

        // A negative Y moves the panel down to the strip's full height; otherwise it returns to
        // strip height minus wholeDayAdapter.minHeight, the position set at bind time.
        holder.expand_ic.setOnClickListener(v -> {
            //如果已经下滑就上移动
            if (holder.constraintLayout.getY() < 0){
                holder.constraintLayout.setY(holder.calendarWeekItemView.getHeight());
            }else{
                holder.constraintLayout.setY(holder.calendarWeekItemView.getHeight()-wholeDayAdapter.minHeight);
            }
        });

        // View.OnScrollChangeListener needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int finalSumHeight = sumHeight;
            // On a downward scroll, once the distance between the previous scroll Y and the
            // panel's Y exceeds sumHeight minus 600 pixels, the scroll is reset to the old
            // position, capping how far the body can scroll.
            holder.scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, sX, sY, osX, osY) -> {
                //向下滑动
                if (sY>osY){
                    if (Math.abs(osY-holder.constraintLayout.getY())> finalSumHeight-600){
                        holder.scrollView.setScrollY(osY);
                    }
                }
            });
        }

        // Alpha 153 makes the week container background 60% opaque for themes that are not pure
        // color.
        if (ThemeManager.INSTANCE.isPureColorTheme()) {
            holder.llWeekContainer.getBackground().setAlpha(255);
        } else {
            holder.llWeekContainer.getBackground().setAlpha(153);
        }
    }

    /**
     * Packs period events into lanes greedily in input order: each pass walks the remaining events
     * and takes each one that starts at or after the end of the last one taken, so members of a
     * lane never overlap. With A 09:00–10:00, B 09:30–11:00 and C 10:00–12:00 in that order, the
     * first lane is A and C and the second is B.
     */
    private List<List<Event>> intersectEvent(List<Event> pEvents) {
        List<Event> oEvents = new ArrayList<>(pEvents);
        List<Event> tEvent;
        List<List<Event>> re = new ArrayList<>();
        while (oEvents.size() > 0){
            tEvent = new ArrayList<>(oEvents);
            long cEnd = 0;
            List<Event> lEvents = new ArrayList<>();
            for (Event ev : oEvents){
                // Non-period events are never taken, so they can remain in oEvents; tEvent is a
                // separate copy so removals do not disturb this iteration.
                if(!ev.getPeriod()||ev.getStartDate().getTime() < cEnd){
                    continue;
                }
                lEvents.add(ev);
                cEnd = ev.getEndDate().getTime();
                tEvent.remove(ev);
            }
            oEvents.clear();
            oEvents.addAll(tEvent);
            if (lEvents.size() > 0){
                re.add(lEvents);
            }else{
                // A pass that takes nothing ends the loop; without this, leftovers no pass can
                // take would loop forever.
                break;
            }
        }

        // Leftovers are bucketed by start hour; for the earliest bucketed hour that an event of
        // the last lane spans, one empty lane is appended and the result returned.
        if (oEvents.size() > 0 && re.size() > 0){
            List<Event>[] dEvents = new ArrayList[24];
            // Only the first two characters of HHmm, the hour, are used.
            SimpleDateFormat sdf = new SimpleDateFormat("HHmm");

            for(Event event:oEvents){
                String ss = sdf.format(event.getStartDate()).substring(0,2);
                int sh = Integer.parseInt(ss);
                if (dEvents[sh] == null){
                    dEvents[sh] = new ArrayList<>();
                }
                dEvents[sh].add(event);
            }

            for (int i = 0;i<24;i++){
                List<Event> aList = new ArrayList<>();
                if (dEvents[i] == null){
                    continue;
                }
                for(Event devent:re.get(re.size() - 1)){
                    String ss = sdf.format(devent.getStartDate()).substring(0,2);
                    int sh = Integer.parseInt(ss);

                    String se = sdf.format(devent.getEndDate()).substring(0,2);
                    int eh = Integer.parseInt(se);

                    if (sh <= i && eh >= i){
                        re.add(aList);
                        return re;
                    }
                }
            }
        }

        return re;
    }

    @Override
    public int getItemCount() {
        // The page count follows dates, not the nested date and event lists.
        return dates.size();
    }

    /**
     * wholeDay event点击方法
     */
    private void openGallery(int index, int dayIndex) {
        List<Long> longs = new ArrayList<>();
        Intent intent = new Intent();
        intent.setClass(context, WholeDayEventActivity.class);
        Map<Long, List<Event>> dateMap = new HashMap<>();

        for (int i = 0; i < calendarEventBeanList.get(index).size(); i++) {
            ArrayList<Event> dayEvents = new ArrayList<>();
            for (Event event : calendarEventBeanList.get(index).get(i).getEvents()) {
                if (event.getTitle().length()>0&&!event.getEventID().contains("holiday")){
                    dayEvents.add(event);
                }
            }
            dayEvents = (ArrayList<Event>) SortUtilsKt.sortEvents(dayEvents, false);
            long preday = calendarEventBeanList.get(index).get(i).getDate().getTime();
            longs.add(preday);
            dateMap.put(preday, dayEvents);
        }
        Store.INSTANCE.setMonthPage2WholeDayEvent(dateMap);
        long[] dates = new long[longs.size()];
        for (int i = 0; i < longs.size(); i++) {
            dates[i] = longs.get(i);
        }
        intent.putExtra("index",dayIndex);
        intent.putExtra("dates",dates);
        // Platform fade-in and fade-out animations replace the default activity transition.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                context, android.R.anim.fade_in, android.R.anim.fade_out);
        Bundle bundle = options.toBundle();
        context.startActivity(intent,bundle);
    }

}
