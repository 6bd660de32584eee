/*
 * Binds one day's timed events into RecyclerView rows drawn as a vertical timeline. Each row shows
 * the start time, a start–end span with a duration badge, a tinted dot, and a state icon picked
 * from finishWork: 0 is open, 1 is finished and 2 is abandoned. Row height, and whether the
 * connectors above and below are solid or dotted, come from the start-time gap to the neighbouring
 * list entries, so the list's order drives the layout. Tapping the state icon calls finishEvent,
 * which saves through DBOpenHelper, broadcasts EVENT_CHANGE to the app's receiver, redraws the row
 * and may play a sound. A long press goes to an optional listener, and tapping the row opens
 * EventDetailActivity.
 */
package com.syronor.qsg.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.DottedLineView;

import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarDayPeriodEventAdapter extends RecyclerView.Adapter<CalendarDayPeriodEventAdapter.Holder>
{
    private Context context;
    private List<Event> events;
    private OnMyItemChildLongClickListener longClickListener;


    /**
     * Read once when the adapter is built, so every row keeps this colour for the adapter's
     * lifetime.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public CalendarDayPeriodEventAdapter(Context context, List<Event> events)
    {
        this.context = context;
        this.events = events;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_period_event, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        Event event = events.get(position);
        // The "H:mm" pattern has no leading zero on the hour, so a start shows as 9:05 or 14:30,
        // in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H:mm");
        holder.time_tx.setText(simpleDateFormat.format(event.getStartDate()));
        if (event.getPeriod())
        {
            holder.time_period.setText(simpleDateFormat.format(event.getStartDate()) + "-" + simpleDateFormat.format(event.getEndDate()));
            holder.time_length.setVisibility(View.VISIBLE);
            // mutate() gives this badge its own drawable state, so the tint does not leak into
            // other views sharing the cor_3 resource.
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.cor_3).mutate();
            if (event.getFinishWork() == 0)
            {
                drawable.setTint(Store.INSTANCE.getCalendarBgColor(context, event));
                holder.time_length.setTextColor(Color.WHITE);
            }
            else
            {
                drawable.setTint(Color.GRAY);
                holder.time_length.setTextColor(Color.WHITE);
            }
            holder.time_length.setBackground(drawable);

            // Duration in milliseconds; a zero or negative span falls to the last branch.
            long length = event.getEndDate().getTime() - event.getStartDate().getTime();
            String lengthStr = "";
            if (length >= 60* 60*1000)
            {

                // Rounds hours to one decimal place. For 100 minutes, 6,000,000 ms / 3,600,000 =
                // 1.667, times 10 is 16.67, which rounds to 17, and 17 / 10 gives 1.7. An exact
                // hour prints as 1.0 because a Float is turned into text.
                Float length_hour = (float) (Math.round(length * 1F / (60 * 60 * 1000)*10 ) ) / 10;
                lengthStr = length_hour + context.getResources().getString(R.string.hour);
            }
            else if (length > 0)
            {
                // Integer division drops seconds, so 59 min 59 s shows as 59.
                long length_minute = (length / ( 60 * 1000));
                lengthStr = length_minute + context.getResources().getString(R.string.minute);
            }
            else
            {
                // lengthStr stays empty here, so the hidden badge also gets blank text.
                holder.time_length.setVisibility(View.GONE);
            }
            holder.time_length.setText(lengthStr);
        }
        else
        {
            holder.time_period.setText(simpleDateFormat.format(event.getStartDate()));
            holder.time_length.setVisibility(View.GONE);
        }
        holder.event_title.setText(event.getTitle());

        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_8_white,null).mutate();
        Drawable finish_ic;
        // Uses the same tint rule as the badge: calendar colour while open, gray once finished or
        // abandoned.
        if (event.getFinishWork() == 0)
            drawable.setTint(Store.INSTANCE.getCalendarBgColor(context, event));
        else
            drawable.setTint(Color.GRAY);

        if (event.getFinishWork() == 1)
        {
            finish_ic = ResourcesCompat.getDrawable(context.getResources(),R.mipmap.event_finish,null).mutate();
            holder.line_bottom.setBackgroundColor(context.getResources().getColor(R.color.nor_color));
            holder.event_title.setTextColor(context.getResources().getColor(R.color.nor_color));
            // setFlags replaces every paint flag. The open branch must reset to ANTI_ALIAS_FLAG
            // alone, or a recycled row would keep its strike-through.
            holder.event_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        else if (event.getFinishWork() == 2)
        {
            finish_ic = ResourcesCompat.getDrawable(context.getResources(),R.drawable.abandon_ic,null).mutate();
            holder.line_bottom.setBackgroundColor(context.getResources().getColor(R.color.nor_color));
            holder.event_title.setTextColor(context.getResources().getColor(R.color.nor_color));
            holder.event_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        else
        {
            // Events with pMaxValue > 0 get the plan icon instead of the plain unfinished one,
            // both tinted with themeColor.
            finish_ic = event.pMaxValue > 0 ?
                    ViewUtilsKt.toDrawable(R.drawable.ic_plan_add,themeColor).mutate() :
                    ViewUtilsKt.toDrawable(R.mipmap.event_not_finish,themeColor).mutate();
            holder.line_bottom.setBackgroundColor(themeColor);
            holder.event_title.setTextColor(Color.BLACK);
            holder.event_title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        holder.circle.setBackground(drawable);
        holder.finish_ic.setImageDrawable(finish_ic);

        // Resets to the base height on every bind, because a recycled holder may still carry an
        // enlarged height from an earlier row.
        holder.parent.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_52)));
        if (position < events.size() - 1)
        {
            Event event_next = events.get(position + 1);
            // Counts whole 30-minute steps between this start and the next one. A 9:00 then 10:15
            // gap is 75 / 30 = 2, giving dp_52 + 2 × dp_30. A three-hour gap gives 6 but is capped
            // at 2 by Math.min. Gaps under 30 minutes give 0 and keep a solid line.
            int px = (int)((event_next.getStartDate().getTime() - event.getStartDate().getTime()) / (30 * 60 * 1000));
            if (px >= 1)
            {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(context.getResources().getDimension(R.dimen.dp_52) + ( Math.min(px, 2) * context.getResources().getDimension(R.dimen.dp_30))));
                holder.parent.setLayoutParams(layoutParams);
                holder.line_bottom.setVisibility(View.GONE);
                holder.dotted_line_bottom.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.line_bottom.setVisibility(View.VISIBLE);
                holder.dotted_line_bottom.setVisibility(View.GONE);
            }
        }

        if(position > 0)
        {
            // The top connector takes the previous event's state: grey if it is finished or
            // abandoned, theme colour if it is still open.
            if (events.get(position - 1).getFinishWork() != 0)
            {
                holder.line_top.setBackgroundColor(context.getResources().getColor(R.color.nor_color));
            }
            else
            {
                holder.line_top.setBackgroundColor(themeColor);
            }
            // Uses the same 30-minute rule as the bottom connector, so a dotted bottom on one row
            // lines up with a dotted top on the next.
            int px = (int)((event.getStartDate().getTime() - events.get(position - 1).getStartDate().getTime()) / (30 * 60 * 1000));
            if (px >= 1 )
            {
                holder.dotted_line_top.setVisibility(View.VISIBLE);
                holder.line_top.setVisibility(View.GONE);
            }
            else
            {
                holder.line_top.setVisibility(View.VISIBLE);
                holder.dotted_line_top.setVisibility(View.GONE);
            }
        }
        // The first row has nothing above it: its top line is painted white and the dotted top is
        // hidden. The last row gets the same treatment below.
        if (position == 0)
        {
            holder.line_top.setBackgroundColor(Color.WHITE);
            holder.dotted_line_top.setVisibility(View.GONE);
        }
        if (position == events.size() -1)
        {
            holder.line_bottom.setBackgroundColor(Color.WHITE);
            holder.dotted_line_bottom.setVisibility(View.GONE);
        }

        // The lambdas capture the bind-time position and event. They are set again on every bind,
        // so a recycled holder never keeps stale targets.
        holder.finish_ic.setOnClickListener(v -> finishEvent(position));
        holder.finish_ic.setOnLongClickListener(v -> {
            if (longClickListener != null)
            {
                // The listener's return value decides whether the long press is consumed. With no
                // listener it returns false and the press passes on.
                return longClickListener.onItemLongClick(this, v, position, event);
            }
            return false;
        });
        holder.parent.setOnClickListener(v -> {
            Intent intent = new Intent(context, EventDetailActivity.class);
            intent.putExtra("event",event);
            context.startActivity(intent);
        });
        // A non-empty repeat or remind string is enough to show the matching icon. The text itself
        // is not shown.
        if (event.getRepeatEvent().length() > 0)
        {
            holder.repeat_ic.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.repeat_ic.setVisibility(View.GONE);
        }
        if (event.getRemindEvent().length() > 0)
        {
            holder.remind_ic.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.remind_ic.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return events.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        public DottedLineView dotted_line_top;
        public DottedLineView dotted_line_bottom;
        public LinearLayout parent;
        public TextView time_tx;
        public TextView line_top;
        public TextView circle;
        public TextView line_bottom;
        public TextView time_period;
        public TextView time_length;
        public TextView event_title;
        public ImageView finish_ic;
        public ImageView local_state_ic;
        public ImageView remind_ic;
        public ImageView repeat_ic;

        public Holder(View itemView)
        {
            super(itemView);
            dotted_line_top = itemView.findViewById(R.id.dotted_line_top);
            dotted_line_bottom = itemView.findViewById(R.id.dotted_line_bottom);
            parent = itemView.findViewById(R.id.parent);
            time_tx = itemView.findViewById(R.id.time_tx);
            line_top = itemView.findViewById(R.id.line_top);
            circle = itemView.findViewById(R.id.circle);
            line_bottom = itemView.findViewById(R.id.line_bottom);
            time_period = itemView.findViewById(R.id.time_period);
            time_length = itemView.findViewById(R.id.time_length);
            event_title = itemView.findViewById(R.id.event_title);
            finish_ic = itemView.findViewById(R.id.finish_ic);
            local_state_ic = itemView.findViewById(R.id.local_state_ic);
            remind_ic = itemView.findViewById(R.id.remind_ic);
            repeat_ic = itemView.findViewById(R.id.repeat_ic);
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
        // Toggles with 0 → 1 and anything else → 0, so an abandoned event (2) becomes open again.
        Event event = events.get(position);
        event.setFinishWork(event.getFinishWork() == 0 ? 1 : 0);
        finishEvent(event, position);
        if (event.getFinishWork() == 1){
            // Analytics are reported only when an event becomes finished, not when it is reopened.
            UMEvents.INSTANCE.finishEvent(5);
            UMEvents.INSTANCE.dealWithEvent(1, 5);
        }
    }

    public void finishEvent(Event event, int position) {
        // Saves the new finishWork before the broadcast and redraw, so receivers see the stored
        // state.
        DBOpenHelper.getInstance(context).finishEvent(event, true);
        Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
        intent.putExtra("event", event);
        // Naming the receiver class sends the broadcast explicitly to that receiver in this
        // package.
        intent.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
        context.sendBroadcast(intent);
        // Only this row is rebound.
        notifyItemChanged(position);
        // 完成任务的声音提醒
        if (event.getFinishWork() == 1) {
            // The sound plays unless the FINISHREMINDVOICE preference has been turned off; it
            // defaults to true.
            if (SharedUtil.getInstance(context).getBoolean("FINISHREMINDVOICE", true)) {
                MediaPlayer player = MediaPlayer.create(context, R.raw.finishworkvoice);
                if (player != null) {
                    // Releases the player once playback ends. No reference is kept, so nothing
                    // else frees it.
                    player.setOnCompletionListener(mp -> mp.release());
                    player.start();
                }
            }
        }
    }

}
