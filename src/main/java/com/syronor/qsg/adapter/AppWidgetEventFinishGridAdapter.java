/*
 * Backs a grid of at most six events, each with a state icon, title, time range and overdue tag.
 * finishWork chooses the state: 1 gives the finished icon, 2 the abandoned icon, and any other
 * value the pending icon. Finished and abandoned titles are struck through and drawn at 48%
 * opacity of the row colour. The time text is always drawn at 48% of the row colour. The row
 * colour comes from an int, or from a hex string converted by ViewUtilsKt.toColor.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.ViewUtilsKt;

import java.text.SimpleDateFormat;
import java.util.List;

public class AppWidgetEventFinishGridAdapter extends BaseAdapter {

    private Context context;
    private List<Event> events;
    /**
     * A 24-hour hours:minutes pattern, formatted in the device's default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    private int textColor;

    public AppWidgetEventFinishGridAdapter(Context context, List<Event> events, int textColor){
        this.context = context;
        this.events = events;
        this.textColor = textColor;
    }

    public AppWidgetEventFinishGridAdapter(Context context, List<Event> events,String textColorHex){
        this.context = context;
        this.events = events;
        this.textColor = ViewUtilsKt.toColor(textColorHex);
    }

    @Override
    public int getCount() {
        // Caps the grid at six cells, so 10 events show only the first 6.
        return Math.min(events.size(),6);
    }

    @Override
    public Object getItem(int i) {
        return events.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        Event event = events.get(position);
        Holder holder;
        // A new view is inflated only when there is none to reuse; reused views carry their Holder
        // in the tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_appwidget_event_finish_grid, null, false);
            holder = new Holder();
            holder.title = view.findViewById(R.id.title);
            holder.date = view.findViewById(R.id.date_tx);
            holder.state = view.findViewById(R.id.state_ic);
            holder.viewLine = view.findViewById(R.id.line);
            holder.tvOverdue = view.findViewById(R.id.tv_overdue);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }

        // Each row starts again from the base colour, so fading applied to one event does not
        // carry over to a reused view.
        int perTextColor = this.textColor;
        Drawable drawable;

        if(event.getFinishWork() == 1){ // 完成
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_finish, null).mutate();
            holder.state.setImageDrawable(drawable);
            // setFlags replaces all paint flags, so each branch sets every flag it needs. The
            // pending branch resets to anti-alias only, which clears a strike left by a reused
            // row.
            holder.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            perTextColor = ViewUtilsKt.setAlpha(perTextColor, 0.48f);
        }else if(event.getFinishWork() == 2){ // 放弃
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.abandon_ic, null).mutate();
            holder.state.setImageDrawable(drawable);
            holder.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            perTextColor = ViewUtilsKt.setAlpha(perTextColor, 0.48f);
        }else{
            // 待完成
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_not_finish, null).mutate();
            holder.state.setImageDrawable(drawable);
            holder.title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // The tag needs finishWork exactly 0, so an event with an unknown state that falls into
        // the pending branch still shows no tag.
        if (event.isTimeOver() && event.getFinishWork() == 0) {
            holder.tvOverdue.setVisibility(View.VISIBLE);
        } else {
            holder.tvOverdue.setVisibility(View.GONE);
        }

        holder.title.setTextColor(perTextColor);
        holder.title.setText(event.getTitle());

        // All-day events show no time at all.
        if(event.getAllDay()){
            holder.date.setText("");
        }else {
            String time = format.format(event.getSafeStartDate());
            String endTime = format.format(event.getSafeEndDate());
            // Identical start and end text collapses to one value: 09:00 to 09:00 shows "09:00",
            // while 09:00 to 10:30 shows "09:00-10:30".
            if(!time.equals(endTime)){
                time += "-" + endTime;
            }
            holder.date.setText(time);
        }
        holder.title.setTextColor(perTextColor);
        holder.date.setTextColor(ViewUtilsKt.setAlpha(perTextColor, 0.48f));
        // The divider is hidden by position only, for cells 4 and 5. With fewer than six events,
        // the last visible cells keep their line.
        if(position == 4 || position == 5){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        return view;
    }


    class Holder{
        TextView title;
        TextView date;
        ImageView state;
        TextView viewLine;
        TextView tvOverdue;
    }


}
