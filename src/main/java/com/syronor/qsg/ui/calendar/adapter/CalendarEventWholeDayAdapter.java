/*
 * RecyclerView adapter that shows one row of whole-day event bars for each CalendarWeekEventItem,
 * alternating row backgrounds and dimming them for picture themes. updateData replaces the
 * adapter's own copy of the items, and binding turns each item's events into HistogramItemBean
 * bars. Tapping any row rebuilds, for every item, a map from its date in milliseconds to its
 * filtered, sorted events. It stores that map in Store and opens WholeDayEventActivity with the
 * tapped position and the ordered date array.
 */
package com.syronor.qsg.ui.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.databinding.ItemCalendarTomatoWholeDayBinding;
import com.syronor.qsg.ui.calendar.WholeDayEventActivity;
import com.syronor.qsg.ui.calendar.adapter.bean.CalendarWeekEventItem;
import com.syronor.qsg.ui.calendar.adapter.bean.WeekEventBean;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.widget.histogramGroupView.HistogramItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarEventWholeDayAdapter extends RecyclerView.Adapter<CalendarEventWholeDayAdapter.Holder> {
    private Context context;
    private List<CalendarWeekEventItem> tomatoBeanWeekList = new ArrayList<>();

    /**
     * Backgrounds alternate by position parity: index 0 holds color_fafafa for even rows and index
     * 1 holds white for odd rows, so position 3 gets 3 % 2 = 1, white.
     */
    private int[] mHistogramGroupViewBgColor = new int[2];

    public CalendarEventWholeDayAdapter(Context context) {
        this.context = context;
        mHistogramGroupViewBgColor[0] = context.getResources().getColor(R.color.color_fafafa);
        mHistogramGroupViewBgColor[1] = context.getResources().getColor(R.color.white);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<CalendarWeekEventItem> tomatoBeanWeekList) {
        // Clearing before addAll means each call fully replaces the rows, and the adapter keeps
        // its own list object rather than the caller's.
        this.tomatoBeanWeekList.clear();
        this.tomatoBeanWeekList.addAll(tomatoBeanWeekList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_calendar_tomato_whole_day, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder,
                                 int position) {
        CalendarWeekEventItem calendarEventWeekItem = SafeUtilsKt.listSafeGet(tomatoBeanWeekList, position);
        // Returning early leaves a recycled view showing whatever it was last bound to.
        if (calendarEventWeekItem == null) return;

        // The holder's list is reused across binds, so it is cleared first to keep bars from an
        // earlier row out of this one; null beans and beans without a histogram item are skipped.
        holder.itemBeanList.clear();
        for (WeekEventBean tomatoTimeBean : calendarEventWeekItem.getTomatoEventList()) {
            if (tomatoTimeBean != null && tomatoTimeBean.getHistogramItemBean() != null) {
                holder.itemBeanList.add(tomatoTimeBean.getHistogramItemBean());
            }
        }

        if (ThemeManager.INSTANCE.isPureColorTheme()) {
            //纯色主题
            holder.viewBinding.mHistogramGroupView.setBackgroundColor(mHistogramGroupViewBgColor[position % 2]);
        } else {
            //图片主题
            holder.viewBinding.mHistogramGroupView.setBackgroundColor(ColorUtils.setAlphaComponent(mHistogramGroupViewBgColor[position % 2], 0.4f));
        }

        holder.viewBinding.mHistogramGroupView.setItemBeanList(holder.itemBeanList);

        // The listener reads tomatoBeanWeekList when tapped, so the map covers every row in the
        // current list, not just the tapped one.
        holder.viewBinding.mHistogramGroupView.setOnClickListener(v->{
            List<Long> dates = new ArrayList<>();
            Intent intent = new Intent(context, WholeDayEventActivity.class);
            Map<Long, ArrayList<Event>> map = new HashMap<>();
            for (int i = 0; i < tomatoBeanWeekList.size(); i ++) {
                CalendarWeekEventItem calendarEventWeekItemList = tomatoBeanWeekList.get(i);
                ArrayList<Event> events = new ArrayList<>();
                for (WeekEventBean weekEvent : calendarEventWeekItemList.getTomatoEventList()) {
                    Event event = weekEvent.getEvent();
                    // Only events with a non-empty title and an ID not containing "holiday" are
                    // kept.
                    if(event.getTitle().length() > 0 && !event.getEventID().contains(
                            "holiday" ) ){
                        events.add(event);
                    }
                }
                ArrayList<Event> eventList = (ArrayList<Event>) SortUtilsKt.sortEvents(events,false);
                // The date in milliseconds is both the map key and the next entry in dates, so
                // dates[i] looks up row i's events; a repeated date keeps only the later row's
                // events in the map but appears twice in dates.
                Long aLong = calendarEventWeekItemList.getDate().getTime();
                dates.add(aLong);
                map.put(aLong, eventList);
            }
            // The event lists travel through the Store singleton rather than the intent, so the
            // activity has to read them from there.
            Store.INSTANCE.setMonthPage2WholeDayEvent(map);

            // The boxed Long list is copied into a primitive long[] for the "dates" extra.
            long[] dateArray = new long[dates.size()];
            for(int i = 0; i < dates.size(); i++) {
                dateArray[i] = dates.get(i);
            }
            // position is the one captured when this row was bound.
            intent.putExtra("index", position);
            intent.putExtra("dates", dateArray);
            // Fade in and fade out replace the default activity transition.
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in,
                    android.R.anim.fade_out).toBundle();
            context.startActivity(intent, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return tomatoBeanWeekList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ItemCalendarTomatoWholeDayBinding viewBinding;

        public List<HistogramItemBean> itemBeanList = new ArrayList<>();

        public Holder(@NonNull View itemView) {
            super(itemView);
            viewBinding = ItemCalendarTomatoWholeDayBinding.bind(itemView);
        }
    }
}
