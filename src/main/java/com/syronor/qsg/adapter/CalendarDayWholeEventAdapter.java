/*
 * Binds events into RecyclerView rows showing a tinted state marker, a title and, for events
 * flagged isKuatian, a start–end range. Tapping the state icon calls finishEvent. Events with
 * pMaxValue > 0 track progress and, while open, show a dialog to enter a current value or finish
 * outright; other events toggle finishWork between 0 and 1. Every path ends in refresh, which
 * broadcasts EVENT_CHANGE to the app's receiver, redraws the row and, on finishing, may play a
 * sound. A long press goes to an optional listener, and tapping the row opens EventDetailActivity.
 */
package com.syronor.qsg.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDayWholeEventAdapter extends RecyclerView.Adapter<CalendarDayWholeEventAdapter.Holder>
{
    private Context context;
    private List<Event> events;
    private OnMyItemChildLongClickListener longClickListener;

    /**
     * Captured once at construction; rows bound later use this value even if the theme changes.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public CalendarDayWholeEventAdapter(Context context, List<Event> events)
    {
        this.context = context;
        this.events = events;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_whole_day_event, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        Event event = events.get(position);
        // mutate() keeps the tint local to this row's copy of cor_8_white.
        Drawable stateBg = ResourcesCompat.getDrawable(context.getResources(),R.drawable.cor_8_white, null).mutate();
        Drawable stateIc;
        if (event.getFinishWork() == 1)
        {
            stateBg.setTint(context.getResources().getColor(R.color.nor_color));
            stateIc = ResourcesCompat.getDrawable(context.getResources(),R.mipmap.event_finish, null).mutate();
            holder.event_title_tx.setTextColor(context.getResources().getColor(R.color.nor_color));
            holder.event_title_tx.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // STRIKE_THRU_TEXT_FLAG即中间横线 设置删除线
        }
        else if(event.getFinishWork() == 2)
        {
            stateBg.setTint(context.getResources().getColor(R.color.nor_color));
            stateIc = ResourcesCompat.getDrawable(context.getResources(),R.drawable.abandon_ic, null).mutate();
            holder.event_title_tx.setTextColor(context.getResources().getColor(R.color.nor_color));
            holder.event_title_tx.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // STRIKE_THRU_TEXT_FLAG即中间横线 设置删除线

        }
        else
        {
            stateBg.setTint( Store.INSTANCE.getCalendarBgColor(context, event));
            // Progress-tracked events (pMaxValue > 0) get the plan icon while open.
            stateIc = event.pMaxValue > 0 ?
                    ViewUtilsKt.toDrawable(R.drawable.ic_plan_add,themeColor).mutate():
                    ViewUtilsKt.toDrawable(R.mipmap.event_not_finish,themeColor).mutate();
            holder.event_title_tx.setTextColor(context.getResources().getColor(R.color.black));
            holder.event_title_tx.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); // 去除删除线
        }

        // 跨天事件显示时间范围，不在今年时带上年份
        if (event.isKuatian()) {
            holder.itemWholeDayEvent_tvRange.setVisibility(View.VISIBLE);
            String rangeFormat = "MM.dd";
            // Timed events add the clock time, giving "MM.dd HH:mm"; all-day ones show only month
            // and day.
            if (!event.getAllDay()) rangeFormat += " HH:mm";
            Date sD = event.getStartDate();
            Date eD = event.getEndDate();
            // With no date argument this reads the current year.
            int curY = TimeUtils.getValueByCalendarField(Calendar.YEAR);
            int sY = TimeUtils.getValueByCalendarField(sD, Calendar.YEAR);
            int eY = TimeUtils.getValueByCalendarField(eD, Calendar.YEAR);
            // The year is prefixed when either end falls outside the current year, turning "MM.dd"
            // into "yyyy.MM.dd" on both sides.
            if (!(curY == sY && curY == eY)) {
                rangeFormat = "yyyy." + rangeFormat;
            }
            String range = TimeUtils.date2String(sD, rangeFormat) + " - "
                    + TimeUtils.date2String(eD, rangeFormat);
            holder.itemWholeDayEvent_tvRange.setText(range);
        } else {
            holder.itemWholeDayEvent_tvRange.setVisibility(View.GONE);
            // Clearing the text keeps a recycled holder from showing an old range.
            holder.itemWholeDayEvent_tvRange.setText("");
        }

        holder.state_tx.setBackground(stateBg);
        holder.state_ic.setImageDrawable(stateIc);
        holder.event_title_tx.setText(event.getTitle());
        // The click lambdas capture the position and event from this bind, and every bind replaces
        // them.
        holder.state_ic.setOnClickListener(v -> finishEvent(position));
        holder.parent.setOnClickListener(v -> {
            Intent intent = new Intent(context, EventDetailActivity.class);
            intent.putExtra("event",event);
            context.startActivity(intent);
        });
        holder.state_ic.setOnLongClickListener(v -> {
            if (longClickListener != null)
            {
                return longClickListener.onItemLongClick(this, v, position, event);
            }
            return false;
        });
    }

    @Override
    public int getItemCount()
    {
        return events.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        public LinearLayout parent;
        public ImageView state_ic;
        public ImageView local_state_ic;
        public TextView state_tx;
        public TextView event_title_tx;
        public AppCompatTextView itemWholeDayEvent_tvRange;

        public Holder(View itemView)
        {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            state_ic = itemView.findViewById(R.id.state_ic);
            local_state_ic = itemView.findViewById(R.id.local_state_ic);
            state_tx = itemView.findViewById(R.id.state_tx);
            event_title_tx = itemView.findViewById(R.id.event_title_tx);
            itemWholeDayEvent_tvRange = itemView.findViewById(R.id.itemWholeDayEvent_tvRange);
        }
    }

    public void addOnItemChildLongClickListener(OnMyItemChildLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
    }

    /**
     * 事件完成或未完成
     */
    public void finishEvent(int position) {
        Event event = events.get(position);
        // Progress-tracked events go through the dialog while open. Tapping one that is already
        // finished or abandoned reopens it at once.
        if (event.pMaxValue > 0) {
            if (event.getFinishWork() == 0) {
                // The first callback receives the value entered, and the second finishes the event
                // outright. Both return null to satisfy a Unit-returning function type.
                DialogHelper.INSTANCE.finishPlanEventDialog(context,
                        event.pMaxValue,
                        event.pCurValue,
                        (curValue) -> {
                            event.pCurValue = curValue;
                            // Only a value exactly equal to pMaxValue marks the event finished.
                            // Any other value is saved as progress with finishWork left at 0.
                            if (curValue == event.pMaxValue) {
                                event.setFinishWork(1);
                                DBOpenHelper.getInstance().finishEvent(event, true);
                                UMEvents.INSTANCE.dealWithEvent(1, 10);
                            } else {
                                // Reloads ut for this event from the database before the update is
                                // written.
                                event.setUt(DBOpenHelper.getInstance().getUtEvent(event.getEventID()));
                                DBOpenHelper.getInstance().updateEvent(event, true);
                            }
                            refresh(event, position);
                            return null;
                        },
                        () -> {
                            event.setFinishWork(1);
                            DBOpenHelper.getInstance().finishEvent(event, true);
                            refresh(event, position);
                            UMEvents.INSTANCE.dealWithEvent(1, 10);
                            return null;
                        }
                );
            } else {
                // Reopening leaves pCurValue as it was; only finishWork returns to 0.
                event.setFinishWork(0);
                DBOpenHelper.getInstance().finishEvent(event, true);
                refresh(event, position);
            }
        } else {
            // Same toggle as the timeline adapter: 0 → 1, and both 1 and 2 → 0.
            event.setFinishWork(event.getFinishWork() == 0 ? 1 : 0);
            finishEvent(event, position);
            if (event.getFinishWork() == 1){
                UMEvents.INSTANCE.finishEvent(5);
                UMEvents.INSTANCE.dealWithEvent(1, 5);

                // Shown only after a plain event is marked finished from this list, after the
                // analytics calls.
                DialogHelper.INSTANCE.firstFinishByApp(context);

            }
        }
    }

    /**
     * Saves and then refreshes. finishEvent(int) uses this overload for events without pMaxValue.
     */
    public void finishEvent(Event event, int position) {
        DBOpenHelper.getInstance(context).finishEvent(event, true);
        refresh(event, position);
    }

    /**
     * Shared ending for every state change: broadcast, redraw, then the optional sound.
     */
    private void refresh(Event event, int position) {
        Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
        intent.putExtra("event", event);
        intent.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
        // The explicit component set above sends this straight to EventChangeBroadcastReceiver in
        // this package.
        context.sendBroadcast(intent);
        // Rebinds only this row, which rebuilds its tint, icon and strike-through from the updated
        // finishWork.
        notifyItemChanged(position);
        // 完成任务的声音提醒
        if (event.getFinishWork() == 1) {
            if (SharedUtil.getInstance(context).getBoolean("FINISHREMINDVOICE", true)) {
                MediaPlayer player = MediaPlayer.create(context, R.raw.finishworkvoice);
                if (player != null) {
                    // The player frees itself once the sound ends; no reference is kept.
                    player.setOnCompletionListener(mp -> mp.release());
                    player.start();
                }
            }
        }

    }


}
