/*
 * Shows one all-day strip per day in a RecyclerView, each bound to a CalendarWholeDayView with
 * that day's events and the shared per-hour lengths array. At construction it scans every day's
 * events for the earliest start time. It turns that time into a pixel offset, stored in the public
 * minHeight, using the hour-height rules of getEventY. Tapping any strip gathers the shown events
 * of all days and publishes them through Store keyed by date millis. It then opens
 * WholeDayEventActivity with the tapped position and the ordered date keys.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarEventWholeDay;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.calendar.WholeDayEventActivity;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.widget.CalendarWholeDayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarWholeDayAdapter extends RecyclerView.Adapter<CalendarWholeDayAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public CalendarWholeDayView calendarWholeDayView;
        public Holder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            calendarWholeDayView = itemView.findViewById(R.id.calendarWholeDayView);
        }
    }

    private int width;
    private List<CalendarEventWholeDay> wholeDays;
    private Context context;
    private Handler handler;
    /**
     * Per-hour entry counts indexed by hour of day; getEventY reads one entry for each hour before
     * the hour it is asked about.
     */
    private int[] lengths;
    /**
     * Pixel offset of the earliest titled event, or 0 when there is none; set only from the
     * constructor, so later changes to wholeDays do not update it.
     */
    public int minHeight;

    public CalendarWholeDayAdapter(Context context , List<CalendarEventWholeDay> wholeDays , int width, Handler handler, int[] lengths){
        this.context = context;
        this.wholeDays = wholeDays;
        this.width = width;
        this.handler = handler;
        this.lengths = lengths;

        // Must run after lengths is assigned, because getEventY reads it.
        getMinHeight();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_whole_day , parent , false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CalendarEventWholeDay wholeDay = wholeDays.get(position);
        holder.calendarWholeDayView.setEvents(wholeDay.getInEvents() , wholeDay.getEvents());
        holder.calendarWholeDayView.setLengths(lengths);
        holder.calendarWholeDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click rebuilds data for every day in wholeDays, not only the tapped one;
                // position only becomes the starting index.
                List<Long> dates = new ArrayList<>();
                Intent intent = new Intent(context , WholeDayEventActivity.class);
                Map<Long,List<Event>> list = new HashMap<>();
                for(int i = 0;i < wholeDays.size();i++){
                    CalendarEventWholeDay wholeDay = wholeDays.get(i);
                    ArrayList<Event> events = new ArrayList<>();
                    for(Event event : wholeDay.getAllEvents()){
                        // Events with an empty title, or whose ID contains "holiday", are left out
                        // of the handed-over lists.
                        if(event.getTitle().length() > 0 && !event.getEventID().contains("holiday")){
                            events.add(event);
                        }
                    }
                    List<Event> result = SortUtilsKt.sortEvents(events , false);
                    Long time = wholeDay.getDate().getTime();
                    dates.add(time);
                    // Keyed by the day's date in millis; if two days share a date, the later list
                    // replaces the earlier one in the map, while dates still holds the key twice.
                    list.put(time , result);
                }
                // The event lists travel through the Store singleton, while the Intent carries
                // only the tapped index and the date keys as a long array in wholeDays order.
                Store.INSTANCE.setMonthPage2WholeDayEvent(list);
                long[] result = new long[dates.size()];
                for(int i = 0;i < dates.size();i++){
                    result[i] = dates.get(i);
                }
                intent.putExtra("index" , position);
                intent.putExtra("dates" , result);
                Bundle activityOptions = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                context.startActivity(intent , activityOptions);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wholeDays.size();
    }

    /**
     * 计算所有全天事件中最早的事件的时间定位的y
     */
    private void getMinHeight(){
        // Starts at one full day in millis, which a time of day taken modulo a day can never
        // reach, so it doubles as the nothing-found marker tested below.
        long min = 24 * 60 * 60 * 1000;
        for(CalendarEventWholeDay wholeDay : wholeDays){
            for(Event e : wholeDay.getEvents()){
                // Null entries and events with an empty title do not count.
                if(e == null || e.getTitle().length() <= 0){
                    continue;
                }
                // Takes the UTC time of day and shifts it eight hours ahead, wrapping at midnight:
                // 17:00 UTC (61,200,000 ms) is at least 16 h, so 16 h is subtracted, giving 01:00;
                // 03:00 UTC gains 8 h and becomes 11:00.
                min = Math.min(min, e.getStartDate().getTime()%(24*60*60*1000) + (e.getStartDate().getTime()%(24*60*60*1000) >= (16 * 60 * 60 * 1000) ? -16 * 60 * 60 * 1000 : 8 * 60 * 60 * 1000));
            }
            List<List<Event>> endMostEvents = wholeDay.getInEvents();
            // For the multi-day lists only the first event of each list counts, and only when it
            // is non-null and titled.
            for(List<Event> events : endMostEvents){
                if(events.size() > 0 && events.get(0) != null && events.get(0).getTitle().length() > 0){
                    min = Math.min(min, events.get(0).getStartDate().getTime() % (24 * 60 * 60 * 1000) +  (events.get(0).getStartDate().getTime()%(24*60*60*1000) >= (16 * 60 * 60 * 1000) ? -16 * 60 * 60 * 1000 : 8 * 60 * 60 * 1000));
                }
            }
        }
        if(min == 24 * 60 * 60 * 1000){
            minHeight = 0;
            return;
        }
        // The offset is the summed height of all hours before the hour of min, as getEventY
        // computes it.
        minHeight = getEventY((int)(min / (60*60*1000)), (int)(min % (60 * 60 * 1000) / (60) * 1000));
    }

    /**
     * 计算事件在屏幕中的y位置
     * @param startHours (事件的小时数)
     * @param startMinute (事件的分钟数)
     */
    private int getEventY(int startHours, int startMinute) {
        // Heights come from dimension resources in pixels, so the result scales with screen
        // density.
        int emptyHourHeight = (int) context.getResources().getDimension(R.dimen.dp_38);
        int busyHourHeight = (int) context.getResources().getDimension(R.dimen.dp_75);
        int indexYToY = (int)context.getResources().getDimension(R.dimen.dp_15);
        int sum = 0;
        // Sums only the hours strictly before startHours: startHours 0 returns 0, and a value of
        // 24 or more sums all 24 hours.
        for (int i = 0; i < 24; i++) {
            if(startHours == i){
                break;
            }
            // An hour with any entries uses the taller busy height, and each entry beyond five
            // adds dp_15; e.g. startHours 2 with lengths[0]=0 and lengths[1]=7 gives dp_38 + dp_75
            // + 2 × dp_15.
            int height = lengths[i] > 0 ? busyHourHeight : emptyHourHeight;
            sum += height; //每个小时完全体的高度
            sum += Math.max((lengths[i] - 5) * indexYToY, 0);//每个小时多余多余空间
        }
        return sum;
    }
}
