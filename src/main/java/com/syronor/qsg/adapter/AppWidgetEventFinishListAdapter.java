/*
 * Backs a list of up to maxSum events, each with a state icon, a title and an optional overdue
 * tag. When textColor is -1, each title takes its own colour: from the event id through toColor
 * when isCustom, otherwise from Store's calendar colour. Any other textColor is used for every
 * row. When textColor is -1 the icon is tinted with the row colour; otherwise it is grey for
 * finished and abandoned events and blue for pending ones. The overdue tag appears only after
 * setNeedShowOverdueRemind(true).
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

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;

import java.util.List;

public class AppWidgetEventFinishListAdapter extends BaseAdapter {

    private Context context;
    private List<Event> events;
    /**
     * Caps the row count: 3 events with maxSum 5 show 3 rows, and maxSum 0 shows none.
     */
    private int maxSum;

    private int textColor;

    /**
     * False by default, which keeps the overdue tag hidden on every row.
     */
    private boolean needShowOverdueRemind;

    public void setNeedShowOverdueRemind (boolean isShow){
        needShowOverdueRemind = isShow;
    }

    public AppWidgetEventFinishListAdapter(Context context, List<Event> events, int maxSum,int textColor) {
        this.context = context;
        this.events = events;
        this.maxSum = maxSum;
        this.textColor = textColor;
    }

    /**
     * Set only by the five-argument constructor and read only when textColor is -1.
     */
    private boolean isCustom = false;

    public AppWidgetEventFinishListAdapter(Context context, List<Event> events, int maxSum,int textColor,boolean isCustom) {
        this.context = context;
        this.events = events;
        this.maxSum = maxSum;
        this.textColor = textColor;
        this.isCustom = isCustom;
    }

    @Override
    public int getCount() {
        return Math.min(events.size(), maxSum);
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_appwidget_event_finish_list, null, false);
            holder = new Holder();
            holder.title = view.findViewById(R.id.title);
            holder.state_ic = view.findViewById(R.id.state_ic);
            holder.tvOverdueRemind = view.findViewById(R.id.tv_overdue);
            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }

        int perTextColor;
        int iconColor;
        Drawable drawable;

        // Picks the base colour before any fading, so the 48% alpha below applies equally to
        // per-event and fixed colours.
        if(textColor == -1){
            if(isCustom){
                perTextColor = ViewUtilsKt.toColor(event.getEventID());
            }else{
                perTextColor = Store.INSTANCE.getCalendarBgColor(context, event);
            }
        }else{
            perTextColor = textColor;
        }

        // finishWork 1 and 2 strike the title through and fade it; any other value takes the
        // pending branch.
        if (event.getFinishWork() == 1) { // 完成
            perTextColor = ViewUtilsKt.setAlpha(perTextColor, 0.48f);
            iconColor = ViewUtilsKt.toColor(R.color.color_b4b5b8);
            // mutate() lets setTint below colour this row's icon without changing the drawable
            // shared by other rows.
            drawable = ViewUtilsKt.toDrawable(R.mipmap.event_finish).mutate();
            holder.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (event.getFinishWork() == 2) { // 放弃
            perTextColor = ViewUtilsKt.setAlpha(perTextColor, 0.48f);
            iconColor = ViewUtilsKt.toColor(R.color.color_b4b5b8);
            drawable = ViewUtilsKt.toDrawable(R.drawable.abandon_ic).mutate();
            holder.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // 待完成
            iconColor = ViewUtilsKt.toColor(R.color.color_46a6fa);
            drawable = ViewUtilsKt.toDrawable(R.mipmap.event_not_finish).mutate();
            // setFlags replaces every paint flag, which clears a strike-through left on a reused
            // view.
            holder.title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // In per-event mode the icon follows the title, including the 48% fade for finished and
        // abandoned events.
        if(this.textColor == -1) {
            drawable.setTint(perTextColor);
        }else{
            drawable.setTint(iconColor);
        }

        // All three conditions are needed: the setter enabled the tag, the event is past its time,
        // and finishWork is exactly 0.
        if (needShowOverdueRemind && event.isTimeOver() && event.getFinishWork() == 0) {
            holder.tvOverdueRemind.setVisibility(View.VISIBLE);
        } else {
            holder.tvOverdueRemind.setVisibility(View.GONE);
        }

        holder.state_ic.setImageDrawable(drawable);
        holder.title.setText(event.getTitle());
        holder.title.setTextColor(perTextColor);

        return view;
    }


    class Holder {
        ImageView state_ic;
        TextView title;
        TextView tvOverdueRemind;
    }


}
