/*
 * ViewPager2 adapter where each page is one CalendarEventItem's day of events. On binding, the
 * events are sorted into an all-day section and a timed section, and each section is shown in its
 * own nested RecyclerView. An empty-state view replaces both sections when the day has no events.
 * Each bind also posts a handler message (what 20) whose bundle holds the day's completion
 * percentage under "progress".
 */
package com.syronor.qsg.adapter.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.CalendarDayPeriodEventAdapter;
import com.syronor.qsg.adapter.CalendarDayWholeEventAdapter;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.calendar.viewmodel.CalendarFragmentViewModel;
import com.syronor.qsg.util.SortUtilsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarDayPager2Adapter extends RecyclerView.Adapter<CalendarDayPager2Adapter.Holder> {
    private Context context;
    private List<CalendarEventItem> eventList;
    private CalendarFragmentViewModel viewModel;
    private Handler handler;

    public CalendarDayPager2Adapter(Context context, List<CalendarEventItem> eventItemList, Handler handler,
                                    CalendarFragmentViewModel viewModel) {
        this.context=context;
        this.eventList=eventItemList;
        this.handler=handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_pager, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each page takes the event list of the item at the same position.
        List<Event> calendarEventItems = eventList.get(position).getEvents();
        showEvents(holder, calendarEventItems);

    }
    /**
     * Events flagged all-day go to the all-day section. Period events spanning one or more whole
     * days also join that section, after the all-day events. Period events with a zero-day span
     * join the timed section after the non-period events. Every event is added as
     * Event.copy(item).
     */
    private void showEvents(Holder holder, List<Event> eventList) {
        int all = 0;
        int finish = 0;
        List<Event> wholeDayEvent = new ArrayList<>();
        List<Event> period = new ArrayList<>();
        List<Event> periodTwo = new ArrayList<>();
        List<Event> periodOne = new ArrayList<>();
        for (Event item : eventList) {
            if (item.getAllDay()) {
                wholeDayEvent.add(Event.copy(item));
            } else {
                if (item.getPeriod()) {
                    Date startDate = item.getStartDate();
                    Date endDate = item.getEndDate();
                    //如果开始时间和结束时间是同一天 则为一天的
                    if (TimeUtils.getTimeSpan(startDate, endDate, TimeConstants.DAY) == 0) {
                        periodOne.add(Event.copy(item));
                    } else {
                        periodTwo.add(Event.copy(item));
                    }
                } else {
                    period.add(Event.copy(item));
                }
            }
            // Every event counts toward the total, whichever section it lands in; only a
            // getFinishWork() value of exactly 1 counts as finished.
            all++;
            if (item.getFinishWork() == 1) {
                finish++;
            }
        }
        // Multi-day periods are appended here, before sorting, so sortEvents decides the final
        // order of the merged lists.
        wholeDayEvent.addAll(periodTwo);
        period.addAll(periodOne);
        // With no events at all, only the empty-state layout is shown and the nested lists are not
        // touched.
        if (wholeDayEvent.size() == 0 && period.size() == 0) {
            holder.calendar_no_event_linear.setVisibility(View.VISIBLE);
            holder.calendar_event_linear.setVisibility(View.GONE);
        } else {
            //有事件
            holder.calendar_no_event_linear.setVisibility(View.GONE);
            holder.calendar_event_linear.setVisibility(View.VISIBLE);
            //全天时间
            if (wholeDayEvent.size() == 0) {
                holder.wholeLinear.setVisibility(View.GONE);
                holder.lineTx.setVisibility(View.GONE);
            } else {
                holder.wholeLinear.setVisibility(View.VISIBLE);
                holder.lineTx.setVisibility(View.VISIBLE);
                // sortEvents returns the list to display, so the local variable is reassigned
                // before it is handed to the adapter.
                wholeDayEvent = SortUtilsKt.sortEvents(wholeDayEvent, true);
                CalendarDayWholeEventAdapter adapter = new CalendarDayWholeEventAdapter(context, wholeDayEvent);
                holder.wholeDayRecycler.setAdapter(adapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.wholeDayRecycler.setLayoutManager(mLayoutManager);
            }
            //时间段
            if (period.size() == 0) {
                holder.periodRecycler.setVisibility(View.GONE);
            } else {
                holder.periodRecycler.setVisibility(View.VISIBLE);
                period = SortUtilsKt.sortEvents(period, true);
                CalendarDayPeriodEventAdapter adapter = new CalendarDayPeriodEventAdapter(context, period);
                holder.periodRecycler.setAdapter(adapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.periodRecycler.setLayoutManager(mLayoutManager);
            }
        }
        // Truncating percentage, e.g. 2 finished of 3 gives (2/3)*100 = 66.67, cast to 66; a day
        // with no events reports 0.
        int the = 0;
        if (all != 0) {
            the = (int) (((float) finish / all) * 100);
        }
        // The progress message is sent on every bind of a page, not only when a page becomes
        // visible.
        Message message = Message.obtain();
        message.what = 20;
        Bundle bundle = new Bundle();
        bundle.putInt("progress", the);
        message.setData(bundle);
        handler.sendMessage(message);
    }
    @Override
    public int getItemCount() { return eventList.size(); }

    /**
     * Looks up the nested lists, the two state layouts and the all-day header views once per
     * inflated page.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public RecyclerView wholeDayRecycler;
        public RecyclerView periodRecycler;
        public LinearLayout calendar_event_linear;
        public LinearLayout calendar_no_event_linear;
        public ConstraintLayout wholeLinear;
        public TextView lineTx;

        public Holder(@NonNull View itemView) {
            super(itemView);
            wholeDayRecycler=itemView.findViewById(R.id.whole_day_recycler);
            periodRecycler=itemView.findViewById(R.id.period_recycler);
            calendar_event_linear=itemView.findViewById(R.id.calendar_event_linear);
            calendar_no_event_linear=itemView.findViewById(R.id.calendar_no_event_linear);
            wholeLinear=itemView.findViewById(R.id.whole_linear);
            lineTx=itemView.findViewById(R.id.line_tx);
        }
    }
}
