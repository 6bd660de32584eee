/*
 * Renders one row of weekday labels. Two weekend columns are shown in theme_red and the others in
 * black. The selected column shows its circle, and a textColor other than -1 overrides the colour
 * of every label. The weekend columns are fixed positions taken from the SUNDAYFIRST preference,
 * which assumes seven entries in week order.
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

public class AppWidgetCalendarWeekAdapter extends RecyclerView.Adapter<AppWidgetCalendarWeekAdapter.Holder>{

    private Context context;
    private String[] weekNames;
    /**
     * The highlighted column. A value outside 0 to length-1 highlights none.
     */
    private int sel;
    /**
     * -1 means no override. As an ARGB int it equals opaque white, so white cannot be passed as an
     * override.
     */
    private int textColor;
    private int point1;
    private int point2;

    public AppWidgetCalendarWeekAdapter(Context context, String[] weekNames, int sel, int textColor){
        this.context = context;
        this.weekNames = weekNames;
        this.sel = sel;
        this.textColor = textColor;

        // Sunday-first puts the weekend at columns 0 and 6; Monday-first puts it at columns 5 and
        // 6.
        if(SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")){
            point1 = 0;
        }else {
            point1 = 5;
        }
        point2 = 6;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appwidget_calendar_week , null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if(position == point1 || position == point2){
            holder.text.setTextColor(context.getResources().getColor(R.color.theme_red));
        }else {
            holder.text.setTextColor(Color.BLACK);
        }

        if(position == sel){
            holder.circle.setVisibility(View.VISIBLE);
        }else {
            holder.circle.setVisibility(View.GONE);
        }

        // Applied after the weekend colouring, so an override also replaces the red.
        if(textColor != -1){
            holder.text.setTextColor(textColor);
        }

        holder.text.setText(weekNames[position]);
    }

    @Override
    public int getItemCount() {
        return weekNames.length;
    }

    class Holder extends RecyclerView.ViewHolder{

        TextView text;
        TextView circle;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            circle = itemView.findViewById(R.id.circle);
        }
    }

}
