/*
 * Feeds a paging RecyclerView with one month grid per page, handing each page's cell dates and
 * per-cell events to a CalendarMouthItemView. The three lists passed in share the page position as
 * index, and within a page the date and event lists share the cell index. A tap on a cell collects
 * every in-month day of that page, filters and sorts its events, and stores the date-to-events map
 * in Store. It then starts WholeDayEventActivity with a fade transition, passing the dates array
 * and the tapped day's index into it.
 */
package com.syronor.qsg.adapter.viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.calendar.WholeDayEventActivity;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.widget.CalendarMouthItemView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarMouthPager2Adapter extends RecyclerView.Adapter<CalendarMouthPager2Adapter.Holder> {
    private Context context;
    private List<List<CalendarEventItem>> calendarEventItemList;
    public List<Date> dates =new ArrayList<>();
    private List<List<CalendarDateItem>> calendarDateItemList = new ArrayList<>();

    /**
     *
     * @param context
     * @param dates 月份
     * @param calendarDateItemList 日历格子数据（包含哪天为本月）
     * @param calendarEventItemList 日历每个格子对应的事件等
     */
    public CalendarMouthPager2Adapter(Context context, List<Date> dates,
                                      List<List<CalendarDateItem>> calendarDateItemList, List<List<CalendarEventItem>> calendarEventItemList) {
        this.context = context;
        this.dates = dates;
        this.calendarDateItemList = calendarDateItemList;
        this.calendarEventItemList = calendarEventItemList;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View eventView = inflater.inflate(R.layout.item_viewpager_calendar_mouth, parent, false);
        return new Holder(eventView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The page's event cells and date cells are passed together; the view pairs them by cell.
        holder.mouthItemView.setEventItems(this.calendarEventItemList.get(position), this.calendarDateItemList.get(position));
        holder.mouthItemView.setItemClickListener(new CalendarMouthItemView.CalendarItemClickListener() {
            @Override
            public void clickItemIndex(int index) {
                List<Long> intents = new ArrayList<>();
                Intent intent = new Intent(context, WholeDayEventActivity.class);
                Map<Long,ArrayList<Event>> map = new HashMap<>();
                // Events and dates are walked with the same i, so both lists for a page must have
                // the same length.
                for(int i=0;i< calendarEventItemList.get(position).size();i++){
                    // A day of -1 marks a padding cell outside the month. It is skipped, and in
                    // the first row (i < 7) it also lowers index by one, so index counts only
                    // in-month days. Example: with three leading padding cells, a tap on cell 5
                    // gives index 2, the third entry of dates. Trailing padding cells leave index
                    // unchanged.
                    if (calendarDateItemList.get(position).get(i).getDay() == -1) {
                        if (i < 7) {
                            //计算当前点击位置是第几天，那么跟上个月则跟上个月的最后一天相差多少
                            index--;
                        }
                    } else {
                        //过滤掉标题为空和节假日的事件
                        ArrayList<Event> events = new ArrayList<>();
                        for (Event event : calendarEventItemList.get(position).get(i).getEvents()) {
                            if (event.getTitle().length() > 0 && !event.getEventID().contains("holiday")) {
                                events.add(event);
                            }
                        }
                        // The result is cast back to ArrayList because the map's values are typed
                        // ArrayList<Event>.
                        events = (ArrayList<Event>) SortUtilsKt.sortEvents(events,false);
                        // Each cell's epoch milliseconds both keys the map and is appended to the
                        // list in grid order, so the map keys match the dates array entry for
                        // entry.
                        Long date = calendarEventItemList.get(position).get(i).getDate().getTime();
                        intents.add(date);
                        map.put(date,events);
                    }

                }
                // The map is handed over through the Store singleton rather than the intent; only
                // the index and a primitive long array, unboxed below, go into extras.
                Store.INSTANCE.setMonthPage2WholeDayEvent(map);
                long[] longs = new long[intents.size()];
                for (int i = 0; i < intents.size(); i++) {
                    longs[i] = intents.get(i);
                }
                intent.putExtra("index", index);
                intent.putExtra("dates", longs);
                Bundle bundle = ActivityOptionsCompat
                        .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                context.startActivity(intent, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The page count follows dates, so the two per-page lists must hold at least as many
        // entries, or get(position) throws during binding.
        return this.dates.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public CalendarMouthItemView mouthItemView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mouthItemView = itemView.findViewById(R.id.calendarMouthItemView);
        }
    }

}
