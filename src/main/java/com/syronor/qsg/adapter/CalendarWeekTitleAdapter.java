/*
 * Shows a row of calendar day cells. Each cell displays a day number, or the character "今" for the
 * date passed to the constructor, plus an optional secondary text line. Colors depend on whether
 * the day is that date, a weekend or a weekday. The adapter works on its own copy of the item
 * list, and taps on a cell are passed by position to the listener set through
 * setCalendarClickListener.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarDateItem;

import java.util.ArrayList;
import java.util.List;

public class CalendarWeekTitleAdapter extends RecyclerView.Adapter<CalendarWeekTitleAdapter.Holder> {
    private List<CalendarDateItem> calendarDateItems;
    private Context context;
    private OnCalendarItemClickListener clickListener;
    /**
     * nYear, nMouth and nDay hold the date that onBindViewHolder highlights; they are set once in
     * the constructor and never change afterwards.
     */
    private int nDay,nYear,nMouth;
    public CalendarWeekTitleAdapter(Context context, List<CalendarDateItem> calendarDateItems, int year, int mouth, int day) {
        this.context = context;
        // Shallow copy: items later added to or removed from the caller's list do not change what
        // this adapter shows or what getItemCount returns.
        this.calendarDateItems = new ArrayList<>(calendarDateItems);
        this.nYear = year;
        this.nMouth = mouth;
        this.nDay = day;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_week_title, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
            final CalendarDateItem item=calendarDateItems.get(position);
            // An empty text hides the secondary line with GONE, so it takes no space in the cell
            // rather than leaving a blank gap.
            if (item.getText().length()>0) {
                holder.text.setVisibility(View.VISIBLE);
            }else {
                holder.text.setVisibility(View.GONE);
            }
            holder.text.setText(item.getText());
        // All three of year, nMouth and day must match the item; an item with the same year and
        // nMouth but a day one higher falls through to the weekend or weekday coloring below.
        if (nYear ==item.getYear()&& nMouth ==item.getMouth()&& nDay ==item.getDay()){
                holder.day.setText("今");
                holder.day.setTextColor(context.getResources().getColor(R.color.sel_color));
                holder.text.setTextColor(context.getResources().getColor(R.color.sel_color));
            }else{
                if (item.isWeekend()){
                    holder.day.setTextColor(Color.parseColor("#F56868"));
                }else{
                    holder.day.setTextColor(Color.BLACK);
                }
                holder.text.setTextColor(context.getResources().getColor(R.color.nor_color));
                holder.day.setText(String.valueOf(item.getDay()));
            }
            // The listener receives the adapter position captured when this cell was bound, which
            // the caller can use as an index into its own list.
            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   clickListener.onClick(position);
                }
            });


    }

    @Override
    public int getItemCount() {
        return calendarDateItems.size();
    }

    public void setCalendarClickListener(OnCalendarItemClickListener listener) {
        this.clickListener=listener;
    }

    public interface OnCalendarItemClickListener {
        void onClick(int position);
    }
    public static class Holder extends RecyclerView.ViewHolder{
        public  TextView day,text;
        public ConstraintLayout constraintLayout;
        public Holder(@NonNull View itemView) {
            super(itemView);
            day=itemView.findViewById(R.id.day);
            text=itemView.findViewById(R.id.text);
            constraintLayout=itemView.findViewById(R.id.constraintLayout);
        }
    }
}
