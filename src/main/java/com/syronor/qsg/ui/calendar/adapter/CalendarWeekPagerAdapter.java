/*
 * Binds a pager of week pages, one per entry in dates. Each page shows a row of day titles, a
 * strip of all-day and cross-day events, and a 24-hour grid whose row heights depend on where
 * timed events fall. updateData copies the per-week lists, keeps only timed events that start and
 * end on the same day, and turns each week's remaining events into a CalculateWeekEvent holding
 * cumulative hour heights and bar positions; it also publishes these objects through static
 * setters on CalendarScheduleTaskDragWeekView and WeekLongPressSelectView. onBindViewHolder reads
 * every list at the same position, sizes the hour rows from heightYHour, feeds the week's items to
 * the event grid and draws a current-time line. Tapping a day title or the event strip runs
 * openGallery, which hands that week's events to WholeDayEventActivity through Store and intent
 * extras.
 */
package com.syronor.qsg.ui.calendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.CalendarTitleAdapter;
import com.syronor.qsg.adapter.CalendarWeekTitleAdapter2;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.calendar.WholeDayEventActivity;
import com.syronor.qsg.ui.calendar.adapter.bean.CalendarWeekEventItem;
import com.syronor.qsg.ui.calendar.adapter.bean.WeekEventBean;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.CalendarScheduleTaskDragWeekView;
import com.syronor.qsg.widget.CalendarWeekItemView;
import com.syronor.qsg.widget.WeekLongPressSelectView;
import com.syronor.qsg.widget.histogramGroupView.HistogramItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarWeekPagerAdapter extends RecyclerView.Adapter<CalendarWeekPagerAdapter.Holder> {
    private final Context context;

    /**
     * Height of an hour row that no timed event of the week touches, taken from the dp_40
     * dimension.
     */
    private final float heightItemCommon;
    /**
     * Height of an hour row that at least one timed event covers, taken from dp_55;
     * heightYSelected decides between this and heightItemCommon.
     */
    private final float heightItemSelected;
    /**
     * Height of one minute inside a covered hour (dp_55 / 60), used to place bars and the time
     * line at minute offsets.
     */
    private final float heightItemSelectedForMinutes;
    /**
     * One entry per page; getItemCount reads only this list, so the per-week lists below are
     * expected to hold an entry for each date at the same index.
     */
    public List<Date> dates = new ArrayList<>();
    public List<List<CalendarDateItem>> calendarItemBeanList = new ArrayList<>();
    /**
     * Events per week and per day exactly as passed to updateData, before the same-day filter;
     * onBindViewHolder and openGallery read these, so all-day and cross-day events are still
     * present here.
     */
    private  final List<List<CalendarEventItem>> calendarEventBeanList = new ArrayList<>();

    //计算事件的周视图管理类
    private final List<CalculateWeekEvent> calculateWeekEventList = new ArrayList<>();


    /**
     * The three heights are read once and stored in final fields, so this instance keeps them for
     * its whole life.
     */
    public CalendarWeekPagerAdapter(Context context) {
        this.context = context;
        heightItemCommon = context.getResources().getDimension(R.dimen.dp_40);
        heightItemSelected = context.getResources().getDimension(R.dimen.dp_55);
        heightItemSelectedForMinutes = heightItemSelected / 60;
    }

    /**
     * Replaces all per-week data in one call: every list is cleared first, so passing null for a
     * list leaves it empty rather than keeping old entries. When calendarItems is null nothing is
     * computed and the static lists on the two widget classes keep whatever an earlier call set.
     */
    public void updateData(List<Date> dates, List<List<CalendarDateItem>> calendarDates, List<List<CalendarEventItem>> calendarItems,
                           List<Classification> allClassificationList, boolean isFromCatColor) {
        this.dates.clear();
        this.calendarItemBeanList.clear();
        this.calendarEventBeanList.clear();
        this.calculateWeekEventList.clear();
        if (dates != null)
            this.dates.addAll(dates);
        if (calendarDates != null)
            this.calendarItemBeanList.addAll(calendarDates);
        if (calendarItems != null) {
            this.calendarEventBeanList.addAll(calendarItems);
        }
        if (calendarItems != null) {
            // Maps classification ID to color, skipping entries whose ID or color is null or
            // empty; a later duplicate ID overwrites the earlier color.
            HashMap<String, String> allClassificationColorMap = new HashMap<>();
            if(allClassificationList != null ) {
                for (Classification eventClassification : allClassificationList) {
                    if (eventClassification.getID() != null && !eventClassification.getID().isEmpty() &&
                            eventClassification.getColor() != null && !eventClassification.getColor().isEmpty()) {
                        allClassificationColorMap.put(eventClassification.getID(), eventClassification.getColor());
                    }
                }
            }
            // 只保留非全天且起止在同一天的事件
            List<List<CalendarEventItem>> calendarEventBeanListNew = new ArrayList<>();
            // Builds new weeks and days mirroring calendarItems; each day gets a fresh
            // CalendarEventItem with the same date and a new list of the kept events, so the input
            // day items are left as they were.
            for (List<CalendarEventItem> calendarEventItemBean : calendarItems) {
                List<CalendarEventItem> elementBeans = new ArrayList<>();
                for (CalendarEventItem eventItemBean : calendarEventItemBean) {
                    List<Event> tomatoEventList = eventItemBean.getEvents();
                    List<Event> pageWeekEventList=new ArrayList<>();
                    for (Event event : tomatoEventList) {
                        if (event.getStartDate() == null) {
                            continue;
                        }
                        // Day bucketing: the start of the day in the device's time zone.
                        long startTimeOut = TimeUtil.INSTANCE.getStartMillis(event.getStartDate());

                        long endTimeOut = TimeUtil.INSTANCE.getStartMillis(event.getEndDate());

                        // An event is kept only if it is not all-day and its start and end fall in
                        // the same day; events spanning midnight go to the all-day strip
                        // instead. Events without a start date were skipped above, but an end date
                        // is still required here.
                        if (!event.getAllDay() && startTimeOut == endTimeOut) {
                            pageWeekEventList.add(event);
                        }
                    }
                    CalendarEventItem calendarEventItemNew=new CalendarEventItem();
                    calendarEventItemNew.setEvents(pageWeekEventList);
                    calendarEventItemNew.setDate(eventItemBean.getDate());
                    elementBeans.add(calendarEventItemNew);
                }
                calendarEventBeanListNew.add(elementBeans);
            }

            // One CalculateWeekEvent per week, in the same order as calendarItems, so index i
            // lines up with the week lists at i.
            for (List<CalendarEventItem> calendarEventBean : calendarEventBeanListNew) {
                CalculateWeekEvent calculateWeekEvent = new CalculateWeekEvent(calendarEventBean, heightItemCommon, heightItemSelected, heightItemSelectedForMinutes, allClassificationColorMap, isFromCatColor);
                calculateWeekEventList.add(calculateWeekEvent);
            }

            // The drag and long-press widgets hold this same list object through static setters,
            // so they read the hour heights computed here.
            CalendarScheduleTaskDragWeekView.Companion.setMGlobalWeekEventList(calculateWeekEventList);

            // Only with exactly three weeks is the middle one published; any other count,
            // including a null list, clears the shared date list.
            if (calendarDates != null && calendarDates.size() ==3){
                CalendarScheduleTaskDragWeekView.Companion.setMGlobalDateList(calendarDates.get(1));
            }else {
                CalendarScheduleTaskDragWeekView.Companion.setMGlobalDateList(null);
            }

            WeekLongPressSelectView.Companion.setMGlobalWeekEventList(calculateWeekEventList);

            if (calendarDates != null && calendarDates.size() ==3){
                WeekLongPressSelectView.Companion.setMGlobalDateList(calendarDates.get(1));
            }else {
                WeekLongPressSelectView.Companion.setMGlobalDateList(null);
            }

            // This publishes the middle week of the unfiltered event lists, so the long-press
            // widget also sees all-day and cross-day events.
            if (calendarEventBeanList != null && calendarEventBeanList.size() ==3){
                WeekLongPressSelectView.Companion.setMGlobalEventList(calendarEventBeanList.get(1));
            }else {
                WeekLongPressSelectView.Companion.setMGlobalEventList(null);
            }
        }

    }


    @NonNull
    @Override
    public CalendarWeekPagerAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each page inflates the full week layout; the Holder caches its views, including the 24
        // hour rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_calendar_week, parent, false);
        return new CalendarWeekPagerAdapter.Holder(view);
    }

    /**
     * Fills one week page. The title grid adapters are rebuilt on every bind, while the event grid
     * adapter is created once per holder and only receives new data. Hour row sizes and the time
     * line both come from calculateWeekEvent.heightYHour, so they depend on updateData having run
     * for this position.
     */
    @Override
    public void onBindViewHolder(@NonNull CalendarWeekPagerAdapter.Holder holder, int position) {
        //每一周的周标题
        List<CalendarDateItem> thisWeekCalendarItemBeans = (List<CalendarDateItem>) SafeUtilsKt.listSafeGet(calendarItemBeanList, position);
        //事件数组
        List<CalendarEventItem> thisWeekETimeBeans = (List<CalendarEventItem>) SafeUtilsKt.listSafeGet(calendarEventBeanList, position);

        // Both per-week lists are looked up by the page position; if either gives null the
        // recycled page keeps whatever it showed before.
        if (thisWeekCalendarItemBeans == null || thisWeekETimeBeans == null) {
            return;
        }

        // A pure color theme gets opaque white backgrounds; other themes use alpha 0x99 (153 of
        // 255), the same value set on the week container at the end of the bind.
        if (ThemeManager.INSTANCE.isPureColorTheme()){
            holder.clAllDayContainer.setBackgroundColor(0xffffffff);
            holder.no_event_layout.setBackgroundColor(0xffffffff);
        }else {
            holder.clAllDayContainer.setBackgroundColor(0x99ffffff);
            holder.no_event_layout.setBackgroundColor(0x99ffffff);
        }

        CalendarWeekTitleAdapter2 calendarWeekTitleAdapter = new CalendarWeekTitleAdapter2();
        // Seven columns, one per day; the title adapter gets the week's date items in stored
        // order.
        holder.calendar_recycler.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
        holder.calendar_recycler.setAdapter(calendarWeekTitleAdapter);
        calendarWeekTitleAdapter.submitList(thisWeekCalendarItemBeans);
        // position is the week page and position1 the tapped day column, which openGallery sends
        // as the index extra.
        calendarWeekTitleAdapter.setOnItemClickListener((adapter, view, position1) -> openGallery(position, position1));


        //按周的时间显示设置周几的数组
        String[] array;
        // Labels are read from resources on every bind, so a change to the SUNDAYFIRST preference
        // shows on the next bind.
        if (SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")) {
            array = context.getResources().getStringArray(R.array.week);
        } else {
            array = context.getResources().getStringArray(R.array.week_2);
        }

        // Copied into an ArrayList because Arrays.asList returns a fixed-size list; the copy is
        // what changeEnWeekList and the title adapter receive.
        ArrayList<String> strList = new ArrayList<String>(Arrays.asList(array));

        MultyLanguageUtil.changeEnWeekList(strList);
        //星期标题适配
        CalendarTitleAdapter calendarTitleAdapter = new CalendarTitleAdapter(context, strList);
        holder.week_recycler.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
        holder.week_recycler.setAdapter(calendarTitleAdapter);

        // Two per-day copies are built from the week's events: calendarEventItems ends up holding
        // only all-day and cross-day events for the week item strip, and calendarAllDayEventItems
        // only same-day timed events.
        List<CalendarEventItem> calendarEventItems = new ArrayList<>();
        List<CalendarEventItem> calendarAllDayEventItems = new ArrayList<>();

        for (CalendarEventItem calendarEventList : thisWeekETimeBeans) {
            calendarEventItems.add(new CalendarEventItem(calendarEventList.getEvents(), calendarEventList.getDate()));
            calendarAllDayEventItems.add(new CalendarEventItem(calendarEventList.getEvents(), calendarEventList.getDate()));
        }

        // Set once any event in the week has a start date, holidays included; it keeps the
        // empty-page overlay hidden even when the hour grid has nothing to draw.
        boolean hasEvent = false;
        for (int m = 0; m < thisWeekETimeBeans.size(); m++) {
            List<Event> tomatoEventList = thisWeekETimeBeans.get(m).getEvents();
            for (Event event : tomatoEventList) {
                // Each dated event is removed from one or both copies of day m: holiday IDs from
                // both, same-day timed events from calendarEventItems, and everything else from
                // calendarAllDayEventItems. The copies must therefore keep the day order of
                // thisWeekETimeBeans.
                if (event.getStartDate() != null) {  //有效事件。有开始日期才是有效的

                    long startTimeOut = TimeUtil.INSTANCE.getStartMillis(event.getStartDate());//开始时间

                    long endTimeOut = TimeUtil.INSTANCE.getStartMillis(event.getEndDate());//结束时间

                    // An ID containing holiday is dropped from both copies but still counts toward
                    // hasEvent below.
                    if (event.getEventID().contains("holiday")) {
                        calendarEventItems.get(m).getEvents().remove(event);
                        calendarAllDayEventItems.get(m).getEvents().remove(event);
                    } else if (!event.getAllDay() && startTimeOut == endTimeOut) {
                        calendarEventItems.get(m).getEvents().remove(event);
                    } else {
                        calendarAllDayEventItems.get(m).getEvents().remove(event);
                    }
                    hasEvent = true;
                } else {
                    // Events without a start date stay only in calendarEventItems.
                    calendarAllDayEventItems.get(m).getEvents().remove(event);
                }
            }

        }

        //计算item的数量，自动赋高度
        int maxItem = 4;
        // maxItem ends as the largest padded day count, so it is never below four.
        for (CalendarEventItem calendarEventItem : calendarEventItems) {
            //如果小于四个，填充到4个
            while (calendarEventItem.getEvents().size() < 4) {
                Event fillEventItemBean = new Event();
                calendarEventItem.getEvents().add(fillEventItemBean);
            }
            maxItem = Math.max(maxItem, calendarEventItem.getEvents().size());
        }

        // The strip grows by dp_16 for each entry beyond four on the busiest day: with 6 entries,
        // height = dp_70 + 2 × dp_16; weeks with at most four per day stay at dp_70.
        int height = (int) (context.getResources().getDimension(R.dimen.dp_70) + context.getResources().getDimension(R.dimen.dp_16) * (maxItem - 4));
        holder.calendarWeekItemView.setDrawBg(true);
        holder.calendarWeekItemView.setEventItems(calendarEventItems, -1);
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        holder.calendarWeekItemView.setLayoutParams(linearParams);
        // Tapping a day in the strip opens the same day list as tapping its title.
        holder.calendarWeekItemView.setItemClickListener(position1 -> openGallery(position, position1));

        // Without this week's CalculateWeekEvent the hour rows, overlay, event grid and time line
        // keep their previous state.
        CalculateWeekEvent calculateWeekEvent = SafeUtilsKt.listSafeGet(calculateWeekEventList, position);
        if (calculateWeekEvent == null) {
            return;
        }

        // heightYHour holds the running bottom edge of each hour, so a row's own height is the
        // difference from the hour before, and hours before minHourSelected get 0 and collapse.
        // Example with minHourSelected 8 and only hour 9 covered: rows 0–7 are 0, row 8 is dp_40,
        // row 9 is dp_55, row 10 is dp_40.
        for (int i = 0; i < 24; i++) {

            float curHeight = calculateWeekEvent.heightYHour[i];
            float lastHeight = 0;
            if (i > 0) {
                lastHeight = calculateWeekEvent.heightYHour[i - 1];
            }
            LinearLayout.LayoutParams linearParams2 =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (curHeight - lastHeight));
            holder.linearLayouts.get(i).setLayoutParams(linearParams2);
        }

        // The overlay shows when the week has no day items at all; otherwise it hides if any day
        // has a positioned event or hasEvent was set above.
        if (calculateWeekEvent.calendarTomatoItemList == null || calculateWeekEvent.calendarTomatoItemList.isEmpty()) {
            holder.no_event_layout.setVisibility(View.VISIBLE);
        } else {
            // 有事件数据时，当前页是否真的存在事件，默认没事件
            boolean isCurrentHasEvent = false;
            for (CalendarWeekEventItem eventItem : calculateWeekEvent.calendarTomatoItemList) {
                if (eventItem == null || eventItem.getTomatoEventList().isEmpty()) {
                    continue;
                }
                isCurrentHasEvent = true;
                break;
            }
            holder.no_event_layout.setVisibility(isCurrentHasEvent || hasEvent ? View.GONE : View.VISIBLE);
        }

        //全天事件
        holder.event_recycler.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
        // Created once per holder and reused; a recycled page only receives the new week's items
        // below.
        if (holder.event_recycler.getAdapter() == null) {
            CalendarEventWholeDayAdapter adapter = new CalendarEventWholeDayAdapter(context);
            holder.event_recycler.setAdapter(adapter);
        }
        ((CalendarEventWholeDayAdapter) holder.event_recycler.getAdapter()).updateData(calculateWeekEvent.calendarTomatoItemList);

        // The frame is cleared first so that rebinding a recycled holder does not stack a second
        // line. Time is read from the device clock at bind time, so the line stays put until the
        // page is bound again.
        try {
            //Current Time
            holder.calendar_week_timeLineFl.removeAllViews();
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            float currentMinute = Calendar.getInstance().get(Calendar.MINUTE) / (float) 60;
            // The line starts dp_39 from the frame's left edge and is 2 pixels high.
            float lineX = context.getResources().getDimension(R.dimen.dp_39);
            // The line is placed using the cumulative height up to the start of the current hour. Any
            // failure is logged so the rest of the bind still runs.
            float lineY = (currentHour - 1 < 0 ? 0 : calculateWeekEvent.heightYHour[currentHour - 1]) + (currentMinute * heightItemSelectedForMinutes);
            View lineView = new View(context);
            lineView.setBackground(ResourceUtils.getDrawable(R.color.theme_red));
            lineView.setX(lineX);
            lineView.setY(lineY);
            LinearLayout.LayoutParams linearParams4 =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            lineView.setLayoutParams(linearParams4);
            holder.calendar_week_timeLineFl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.calendar_week_timeLineFl.addView(lineView);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        // Same theme split as the backgrounds at the start: 255 is opaque, and 153 equals the 0x99
        // alpha used there.
        if (ThemeManager.INSTANCE.isPureColorTheme()){
            holder.llWeekContainer.getBackground().setAlpha(255);

        }else {
            holder.llWeekContainer.getBackground().setAlpha(153);
        }
    }

    /*
    每一周计算一次
     */
    public static class CalculateWeekEvent {
        /**
         * One CalendarWeekEventItem per non-null day, each carrying WeekEventBean objects with
         * start hour, minute and bar positions. Everything is computed in the constructor, and the
         * arrays below are filled as a side effect of that call.
         */
        public List<CalendarWeekEventItem> calendarTomatoItemList;
        /**
         * Set by calculateHourSelectedArray for every hour some timed event touches, then read
         * when heightYHour is built.
         */
        public final boolean[] heightYSelected = new boolean[24];  //0-23小时选择情况
        /**
         * Cumulative bottom edge of each hour in pixels: the top of hour i is heightYHour[i-1], or
         * 0 for hour 0. Bars and the time line are both measured from these values.
         */
        public final float[] heightYHour = new float[24];
        /**
         * Hours before this collapse to zero height; it starts at 8 and only moves earlier, to the
         * earliest start hour in the week.
         */
        public long minHourSelected = 8;
        /**
         * Starts at 24 and can only grow, while event hours stay below 24, so the upper bound
         * admits every hour from 0 to 23.
         */
        public long maxHourSelected = 24;

        private final float heightItemCommon;
        private final float heightItemSelected;
        private final float heightItemSelectedForMinutes;

        /**
         * The height fields must be set before calculateHourHeight runs, since it reads them to
         * build heightYHour and the bars.
         */
        CalculateWeekEvent(List<CalendarEventItem> calendarEventList, float heightItemCommon,
                                  float heightItemSelected, float heightItemSelectedForMinutes,
                                  Map<String, String> allClassificationColorMap, boolean isFromCatColor) {
            this.heightItemCommon = heightItemCommon;
            this.heightItemSelected = heightItemSelected;
            this.heightItemSelectedForMinutes = heightItemSelectedForMinutes;
            this.calendarTomatoItemList = calculateHourHeight(calendarEventList);
        }

        //计算每一小时高度 根据事件长短
        // 返回计算出来的录入事件item
        private List<CalendarWeekEventItem> calculateHourHeight(List<CalendarEventItem> calendarEventItemList) {
            // Works in three passes whose order matters: every event first marks its hours and may
            // lower minHourSelected, then heightYHour is built from those marks, and only then are
            // bar positions taken from heightYHour. Null or empty input returns an empty list and
            // leaves heightYHour all zero, so every hour row collapses.
            if (calendarEventItemList == null || calendarEventItemList.isEmpty()) {
                return new ArrayList<>();
            }
            List<CalendarWeekEventItem> eventItems = new ArrayList<>();
            for (CalendarEventItem item : calendarEventItemList) {
                // Null day entries are skipped, so the result can have fewer items than days and
                // later indexes shift.
                if (item == null) {
                    continue;
                }
                List<Event> tomatoEventList = item.getEvents();
                List<WeekEventBean> tomatoEventRelationList = new ArrayList<>();
                for (Event eventItemBean : tomatoEventList) {
                    // Null means an all-day event with no positive duration; it is left out of the
                    // day's list.
                    WeekEventBean robj = calculateHourSelectedArray(eventItemBean);
                    if (robj != null) {
                        tomatoEventRelationList.add(robj);
                    }

                }
                eventItems.add(new CalendarWeekEventItem(tomatoEventRelationList, item.getDate()));
            }

            //单独render时间的高度
            for (int i = 0; i < heightYHour.length; i++) {
                float lastHeight = 0;
                if (i > 0) {
                    lastHeight = heightYHour[i - 1];
                }

                // Example with heights 40 and 55 and minHourSelected 8: hours 0–7 stay 0, hour 8
                // adds 40 to reach 40, a covered hour 9 adds 55 to reach 95, hour 10 adds 40 to
                // reach 135.
                if (minHourSelected <= i && maxHourSelected >= i) {
                    heightYHour[i] = lastHeight + (heightYSelected[i] ? heightItemSelected : heightItemCommon);
                } else {
                    heightYHour[i] = lastHeight + 0;
                }

            }

            //在所有小时的render计算完成前不能render柱形图，否则显示出错
            for (CalendarWeekEventItem calendarWeekEventItem : eventItems) {
                List<WeekEventBean> weekEventBeans=calendarWeekEventItem.getTomatoEventList();
                for (WeekEventBean weekEventBean: weekEventBeans) {
                    // Each bar is positioned against the finished heightYHour array from the
                    // previous loop.
                    HistogramItemBean histogramItemBean=tomatoEventRelationBean2HistogramItemBean(weekEventBean);
                    if (histogramItemBean!=null) {
                        weekEventBean.setHistogramItemBean(histogramItemBean);
                    }
                }
            }
            return eventItems;
        }

        //根据起止时间计算 计算事件高度
        private WeekEventBean calculateHourSelectedArray(Event weekEventBean) {
            // This runs in the device's default time zone through Calendar.
            WeekEventBean eventRelationBean = new WeekEventBean(weekEventBean);

            // Returns null only for an all-day event whose end is not after its start; timed
            // events, including zero-length ones, always produce a bean.
            Date start = weekEventBean.getSafeStartDate();
            Date end = weekEventBean.getSafeEndDate();

            long differ = end.getTime() - start.getTime();
            if (differ <= 0 && weekEventBean.getAllDay())
                return null;//全天

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            long startHour = calendar.get(Calendar.HOUR_OF_DAY);
            long startMinute = calendar.get(Calendar.MINUTE);

            // An event starting at 6:15 lowers minHourSelected from 8 to 6, so hours 6 and 7 are
            // drawn instead of collapsed.
            if (minHourSelected > startHour) {
                minHourSelected = startHour;
            }

            // Counts hours from the start hour through the hour holding the end, plus one.
            // Example: start 9:30, 90 minutes gives (90 + 30) / 60 + 1 = 3, marking hours 9, 10
            // and 11; a zero-length event at 9:00 gives 1 and marks hour 9.
            int diffH = ((int) (differ / 1000 / 60) + (int) startMinute) / 60 + 1; //多加一个显示最后一个小时的高度

            // The loop stops at hour 23, so nothing past midnight is marked.
            for (int i = 0; i < diffH && (int) startHour + i < 24; i++) {
                heightYSelected[(int) startHour + i] = true;

                if (maxHourSelected < startHour + i) {
                    maxHourSelected = startHour + i;
                }
            }

            // Hour and minutes are set on every returned bean, which
            // tomatoEventRelationBean2HistogramItemBean needs before it builds a bar.
            eventRelationBean.setHour((int) startHour);
            eventRelationBean.setMinutes((int) startMinute);
            eventRelationBean.setFinishWork(weekEventBean.getFinishWork());

            return eventRelationBean;
        }

        /**
         * Turns a positioned event into a vertical bar in pixels. startY is the bottom of the hour
         * before the start hour plus the start minute at the covered-hour rate; endY adds the
         * duration at that rate plus three times the calendar font size in dp, leaving room for
         * text. Example: start 10:00, 30 minutes, heightYHour[9] = H: minute 0 becomes 1, so
         * startY = H + dp_55/60 and endY = startY + 30 × dp_55/60 + dp(3 × font size).
         */
        private HistogramItemBean tomatoEventRelationBean2HistogramItemBean(WeekEventBean weekEventBean) {

            if (weekEventBean.getHour() == null || weekEventBean.getMinutes() == null) {
                return null;
            }

            Event eventItemBean = weekEventBean.getEvent();

            Date start = eventItemBean.getSafeStartDate();
            Date end = eventItemBean.getSafeEndDate();

            long differ = end.getTime() - start.getTime();

            if (differ <= 0 && eventItemBean.getAllDay())
                return null;//全天

            String content = eventItemBean.getTitle();
            long startHour = weekEventBean.getHour();
            long startMinute = weekEventBean.getMinutes();

            // A start minute of 0 is treated as 1, so bars starting on the hour sit one minute's
            // height lower.
            if (startMinute <= 0)
                startMinute = 1;

            // diffH here is the duration in whole minutes; a value that truncates to 0 becomes 15
            // so zero-length events still get a visible bar.
            int diffH = (int) (differ / 1000 / 60);
            if (diffH == 0)  //默认15分钟
                diffH = 15;

            // Hour 0 starts at y 0; any later hour starts at the previous hour's cumulative bottom
            // edge.
            float startY = ((int) startHour - 1) < 0 ? 0 : heightYHour[(int) startHour - 1];

            startY += startMinute * heightItemSelectedForMinutes;
            float endY = startY + (diffH * heightItemSelectedForMinutes);

            // The font size is read on each call, so bars keep the extra height from when they
            // were built until updateData runs again.
            int fontSizeCalendar = MmkvUtils.INSTANCE.getCalendarFontSize();

            float minHeight = ViewUtilsKt.getDp2px(fontSizeCalendar * 3.0F);
            endY += minHeight; //加上字号*3的高度

            HistogramItemBean histogramItemBean = new HistogramItemBean(content, startY, endY, weekEventBean.getFinishWork());
            histogramItemBean.setCanChangeFontSize(true);
            histogramItemBean.setColor(Store.INSTANCE.getCalendarBgColor(eventItemBean));
            return histogramItemBean;
        }
    }


    /**
     * For every day of the week at position, collects events with a non-empty title and no holiday
     * ID, sorts them with sortEvents, and keys them by the day's date in millis. The map travels
     * through Store while the intent carries the tapped index and the ordered date array;
     * calendarEventBeanList must hold an entry at position or get(position) throws.
     */
    private void openGallery(int position, int position1) {
        List<Long> dateLongList = new ArrayList<>();
        Intent intent = new Intent(context, WholeDayEventActivity.class);
        Map<Long, List<Event>> map = new HashMap<>();
        for (int index = 0; index < calendarEventBeanList.get(position).size(); index++) {
            ArrayList<Event> dayEvents = new ArrayList<>();
            for (Event itemBean : calendarEventBeanList.get(position).get(index).getEvents()) {
                // Reads the unfiltered week, so all-day and cross-day events appear in the opened
                // list too.
                if (itemBean.getTitle().length() > 0 && !itemBean.getEventID().contains("holiday")) {
                    dayEvents.add(itemBean);
                }
            }
            ArrayList<Event> sortedEvents = (ArrayList<Event>) SortUtilsKt.sortEvents(dayEvents,false);
            // Two days with the same date millis would share one map entry, the later list
            // replacing the earlier, while dateLongList keeps both.
            Long date = calendarEventBeanList.get(position).get(index).getDate().getTime();
            dateLongList.add(date);
            map.put(date, sortedEvents);
        }
        Store.INSTANCE.setMonthPage2WholeDayEvent(map);
        // The boxed dates are copied into a primitive long[] for the dates extra, keeping day
        // order.
        long[] dateLongArr = new long[dateLongList.size()];
        for (int index = 0; index < dateLongList.size(); index++) {
            dateLongArr[index] = dateLongList.get(index);
        }
        intent.putExtra("index", position1);
        intent.putExtra("dates", dateLongArr);
        // Platform fade-in and fade-out animations are used for the transition.
        Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
        context.startActivity(intent, bundle);
        // Records an analytics behavior with the fixed codes 2 and 5 after the activity is
        // started.
        UMEvents.INSTANCE.operationalBehavior(2, 5);
    }

    @Override
    public int getItemCount() {
        // Page count follows dates alone, not the per-week lists or calculateWeekEventList.
        return dates.size();
    }

    /**
     * Looks up the page's views once per holder so each bind only updates them.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public LinearLayout llWeekContainer;
        public ScrollView scrollView;
        public RecyclerView week_recycler;
        public RecyclerView calendar_recycler;
        public ImageView expand_ic;
        public CalendarWeekItemView calendarWeekItemView;
        public RecyclerView event_recycler;
        private ConstraintLayout constraintLayout;
        public LinearLayout no_event_layout;

        /**
         * Hour rows in order: index i is the row for hour i and gets the height derived from
         * heightYHour[i], so the add order below must stay 0 to 23.
         */
        public List<LinearLayout> linearLayouts = new ArrayList<>();
        public LinearLayout linearLayout24;

        public FrameLayout calendar_week_timeLineFl;

        public ConstraintLayout clAllDayContainer;

        public Holder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            // R.id.layout is the week container whose background alpha each bind sets by theme.
            llWeekContainer = itemView.findViewById(R.id.layout);
            scrollView = itemView.findViewById(R.id.scrollView);
            week_recycler = itemView.findViewById(R.id.week_recycler);
            calendar_recycler = itemView.findViewById(R.id.calendar_recycler);
            expand_ic = itemView.findViewById(R.id.expand_ic);
            calendarWeekItemView = itemView.findViewById(R.id.weekItemView);
            event_recycler = itemView.findViewById(R.id.event_recycler);
            no_event_layout = itemView.findViewById(R.id.no_event_layout);

            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_0));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_1));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_2));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_3));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_4));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_5));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_6));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_7));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_8));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_9));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_10));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_11));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_12));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_13));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_14));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_15));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_16));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_17));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_18));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_19));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_20));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_21));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_22));
            linearLayouts.add((LinearLayout) itemView.findViewById(R.id.layout_23));

            linearLayout24 = itemView.findViewById(R.id.linearLayout24);

            // Frame that receives the current-time line; it is cleared on every bind.
            calendar_week_timeLineFl = itemView.findViewById(R.id.calendar_week_timeLineFl);

            clAllDayContainer = itemView.findViewById(R.id.cl_allday_container);
        }
    }


}
