/*
 * Binds the row of weekday header labels. Each label for which MultyLanguageUtil.checkWeekend
 * returns true is coloured red, and every other label uses nor_color.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.util.MultyLanguageUtil;

import java.util.List;

/**
 * 日历顶部日期数据Adapter
 */
public class CalendarTitleAdapter extends RecyclerView.Adapter<CalendarTitleAdapter.Holder> {

    private Context context;
    /**
     * One label per column, shown in list order.
     */
    private List<String> title;
    public CalendarTitleAdapter(Context context , List<String> title){
        this.context = context;
        this.title=title;
    }

    @NonNull
    @Override
    public CalendarTitleAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_week_title, parent, false);
        return new CalendarTitleAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarTitleAdapter.Holder holder, int position) {
        holder.view.setText(title.get(position));

        // Both branches set a colour, so a recycled holder never keeps the colour of a weekend
        // label.
        if(MultyLanguageUtil.checkWeekend(title.get(position))){
            holder.view.setTextColor(Color.parseColor("#F56868"));
        }else{
            holder.view.setTextColor(context.getResources().getColor(R.color.nor_color));
        }

    }

    @Override
    public int getItemCount() {
        return title.size();
    }

    /**
     * Holds the single label TextView of item_week_title.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        private TextView view;

        public Holder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.itemName);
        }
    }
}
