/*
 * Renders a row of weekday labels, each with a day-of-month number under it. The selected column
 * shows its circle with a white label. Other columns use theme_red for the two weekend positions
 * chosen by SUNDAYFIRST and black elsewhere, unless textColor (not -1) overrides them. The day
 * numbers take the override in every column, including the selected one.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.util.SharedUtil;

public class AppWidgetCalendarWeekAdapterNew extends RecyclerView.Adapter<AppWidgetCalendarWeekAdapterNew.Holder>{

    private Context context;
    private String[] weekNames;
    private int sel;
    private int textColor;
    private int point1;
    private int point2;
    /**
     * Indexed by the same positions as weekNames, while the item count comes from weekNames alone,
     * so mDays must be at least as long.
     */
    private String[] mDays;

    public AppWidgetCalendarWeekAdapterNew(Context context, String[] weekNames, String[] days, int sel, int textColor){
        this.context = context;
        this.weekNames = weekNames;
        this.sel = sel;
        this.textColor = textColor;

        if(SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")){
            point1 = 0;
        }else {
            point1 = 5;
        }
        point2 = 6;
        this.mDays = days;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appwidget_calendar_week_new , null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The override is not applied in this branch, so the selected label stays white against
        // its circle.
        if(position == sel){
            holder.text.setTextColor(Color.WHITE);
            holder.circle.setVisibility(View.VISIBLE);
        }else {
            if(position == point1 || position == point2){
                holder.text.setTextColor(context.getResources().getColor(R.color.theme_red));
            }else {
                holder.text.setTextColor(Color.BLACK);
            }
            // INVISIBLE keeps the circle's space, unlike GONE, so selected and unselected columns
            // keep the same layout.
            holder.circle.setVisibility(View.INVISIBLE);
            if(textColor != -1){
                holder.text.setTextColor(textColor);
            }
        }

        holder.tvMonthDay.setText(mDays[position]);
        holder.text.setText(weekNames[position]);

        // This runs for every column, so the day numbers take the override even in the selected
        // column.
        if(textColor != -1){
            holder.tvMonthDay.setTextColor(textColor);
        }
    }

    @Override
    public int getItemCount() {
        return weekNames.length;
    }


    class Holder extends RecyclerView.ViewHolder{

        TextView text;
        TextView circle;
        TextView tvMonthDay;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            circle = itemView.findViewById(R.id.circle);
            tvMonthDay = itemView.findViewById(R.id.tv_month_day);

        }
    }

}
