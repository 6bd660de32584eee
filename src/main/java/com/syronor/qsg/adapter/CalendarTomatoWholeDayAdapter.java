/*
 * Shows one histogram row per day for the tomato whole-day view. updateData replaces the adapter's
 * own copy of the day list and redraws everything. Each bind gathers the HistogramItemBean of that
 * day's events into the holder's list and passes it to the row's histogram view. Row backgrounds
 * alternate between two colours by position, drawn at 0.4 alpha unless a pure-colour theme is
 * active.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarTomatoItem;
import com.syronor.qsg.databinding.ItemCalendarTomatoWholeDayBinding;
import com.syronor.qsg.db.relation_bean.TomatoEventRelationBean;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.widget.histogramGroupView.HistogramItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 番茄钟-全天视图Adapter
 */
public class CalendarTomatoWholeDayAdapter extends RecyclerView.Adapter<CalendarTomatoWholeDayAdapter.Holder> {

    private Context context;
    private List<CalendarTomatoItem> tomatoBeanWeekList = new ArrayList<>();
    /**
     * Index 0 (color_fafafa) is used for even positions and index 1 (white) for odd ones, chosen
     * by position % 2.
     */
    private int[] mHistogramGroupViewBgColor = new int[2];

    public CalendarTomatoWholeDayAdapter(Context context) {
        this.context = context;
        mHistogramGroupViewBgColor[0] = context.getResources().getColor(R.color.color_fafafa);
        mHistogramGroupViewBgColor[1] = context.getResources().getColor(R.color.white);
    }

    public void updateData(List<CalendarTomatoItem> list) {
        this.tomatoBeanWeekList.clear();
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // are not seen until the next updateData.
        this.tomatoBeanWeekList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_tomato_whole_day, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CalendarTomatoItem calendarTomatoItem = SafeUtilsKt.listSafeGet(tomatoBeanWeekList, position);
        // If no item comes back for this position, the bind returns early and the holder keeps
        // whatever it showed before.
        if (calendarTomatoItem == null) return;
        // The holder's list is cleared first so a recycled row does not keep the previous day's
        // bars. Null events and events without a histogram bean are skipped.
        holder.itemBeanList.clear();
        for (TomatoEventRelationBean tomatoEvent : calendarTomatoItem.getTomatoEventList()) {
            if (tomatoEvent != null && tomatoEvent.getHistogramItemBean() != null){
                holder.itemBeanList.add(tomatoEvent.getHistogramItemBean());
            }
        }

        if(ThemeManager.INSTANCE.isPureColorTheme()){
            holder.viewBinding.mHistogramGroupView.setBackgroundColor(mHistogramGroupViewBgColor[position % 2]);
        }else{
            holder.viewBinding.mHistogramGroupView.setBackgroundColor(ViewUtilsKt.setAlpha(mHistogramGroupViewBgColor[position % 2], 0.4f));
        }
        holder.viewBinding.mHistogramGroupView.setItemBeanList(holder.itemBeanList);
    }

    @Override
    public int getItemCount() {
        return tomatoBeanWeekList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public ItemCalendarTomatoWholeDayBinding viewBinding;
        /**
         * Reused on every bind of this holder, and it is the same list object that is passed to
         * the histogram view.
         */
        public List<HistogramItemBean> itemBeanList = new ArrayList<>();

        public Holder(@NonNull View itemView) {
            super(itemView);
            viewBinding = ItemCalendarTomatoWholeDayBinding.bind(itemView);
        }
    }
}
