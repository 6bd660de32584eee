/*
 * Binds one String per cell, in array order, with a single colour for every cell; the days array
 * is kept by reference, not copied.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

/**
 * The day numbers of one week in the calendar widgets, one cell per day, in the widget's text
 * colour.
 */
public class AppWidgetCalendarDayAdapter extends RecyclerView.Adapter<AppWidgetCalendarDayAdapter.Holder> {

    private Context context;
    private String[] days;
    private int textColor;

    public AppWidgetCalendarDayAdapter(Context context, String[] days, int textColor) {
        this.context = context;
        this.days = days;
        this.textColor = textColor;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's XML layout params are dropped, and RecyclerView gives
        // the view default ones from its layout manager.
        View view = LayoutInflater.from(context).inflate(R.layout.item_appwidget_calendar_day, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Set on every bind because holders are recycled; every cell gets the colour fixed at
        // construction.
        holder.text.setTextColor(textColor);
        holder.text.setText(days[position]);
    }

    @Override
    public int getItemCount() {
        return days.length;
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView text;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
