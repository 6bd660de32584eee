/*
 * Binds a list of Event objects to rows of a RecyclerView that shows one day's events. Each bind
 * picks either one time label or a start/end pair, adds a "+n" badge when the event ends on a
 * later local day, and tints a side strip by finished state or by the classification colour read
 * through DBOpenHelper. Tapping a row opens EventDetailActivity and then sends message 17 to the
 * supplied handler. The events list is kept by reference, so removals should go through deleteItem
 * to keep the rows in step.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.util.DBOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WholeDayEventAdapter extends RecyclerView.Adapter<WholeDayEventAdapter.Holder> {
    /**
     * Stored as passed in; getItemCount and onBindViewHolder read it directly, so any change made
     * from outside needs a matching notify call.
     */
    public List<Event> events;
    private Context context;
    private Date date;
    private Handler handler;
    private boolean dialogOpen = false;


    public WholeDayEventAdapter(List<Event> events, Context context, Date date, Handler handler) {
        this.events = events;
        this.context = context;
        this.date = date;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the layout

        View eventView = inflater.inflate(R.layout.item_whole_day_event, parent, false);

        // Return a new holder instance
        return new Holder(eventView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final Event event = events.get(position);
        // A 24-hour pattern in the default locale and time zone, so an event at 2:05 pm shows as
        // "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Rows are recycled, so the badge is hidden first and shown again only when a later end
        // day is found; otherwise a reused row could keep a stale "+n".
        holder.day_between_tx.setVisibility(View.GONE);
        // Exact millisecond equality picks the single-label layout, and an all-day event whose
        // start and end are identical shows the whole_day text instead of a time.
        if (event.getStartDate().getTime() == event.getEndDate().getTime()) {
            //同一时间
            holder.time_tx.setVisibility(View.VISIBLE);
            holder.start_time_tx.setVisibility(View.GONE);
            holder.end_time_tx.setVisibility(View.GONE);
            if (event.getAllDay()) {
                holder.time_tx.setText(context.getString(R.string.whole_day));
            } else {
                holder.time_tx.setText(sdf.format(event.getStartDate()));
            }

        } else {
            //开始与结束时间不同
            holder.time_tx.setVisibility(View.GONE);
            holder.start_time_tx.setVisibility(View.VISIBLE);
            holder.end_time_tx.setVisibility(View.VISIBLE);
            holder.start_time_tx.setText(sdf.format(event.getStartDate()));
            holder.end_time_tx.setText(sdf.format(event.getEndDate()));
            // Adding the default zone's offset and using integer division turns epoch milliseconds
            // into whole local day numbers, so this counts local midnights crossed. Example (UTC
            // zone): start 2*86,400,000+3,600,000 gives day 2, end
            // 3*86,400,000+1,000 gives day 3, so d is 1 and the badge reads "+1".
            long d = (event.getEndDate().getTime() + TimeZone.getDefault().getOffset(event.getEndDate().getTime())) / (24 * 60 * 60 * 1000) - (event.getStartDate().getTime() + TimeZone.getDefault().getOffset(event.getStartDate().getTime())) / (24 * 60 * 60 * 1000);
            // d is 0 when start and end fall on the same local day, so no badge is shown; a
            // negative d leaves it hidden as well.
            if (d > 0) {
                holder.day_between_tx.setVisibility(View.VISIBLE);
                holder.day_between_tx.setText("+" + d);
            }
        }
        Drawable background = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_3, null);
        // Colour order: any non-zero finish flag greys the strip with nor_color; otherwise a
        // classification ID other than "-1" uses that classification's colour string through
        // Color.parseColor, and "-1" falls back to sel_color.
        if(event.getFinishWork()!=0){
            background.setTint(context.getResources().getColor(R.color.nor_color));
        }else{
            if (!event.getClassifyID().equals("-1")) {
                background.setTint(Color.parseColor(DBOpenHelper.getInstance(context).getClassficationByID(event.getClassifyID()).getColor()));
            } else {
                background.setTint(context.getResources().getColor(R.color.sel_color));
            }
        }
        holder.classify_line_tx.setBackground(background);
        holder.event_name_tx.setText(event.getTitle());
        // Finished events get the same nor_color text as their strip; all others are drawn in
        // black.
        holder.event_name_tx.setTextColor(event.getFinishWork()!=0? context.getResources().getColor(R.color.nor_color) : Color.BLACK);
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EventDetailActivity.class);
                // The extra carries the result of Event.copy, not the list element itself.
                intent.putExtra("event", Event.copy(event));
                context.startActivity(intent);
                // Sent right after the activity is started; what 17 triggers is up to the
                // handler's owner.
                handler.sendEmptyMessage(17);
            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Removes the item from the shared list and notifies only that slot, so later rows shift down
     * by one; an out-of-range position makes List.remove throw.
     */
    public void deleteItem(int position) {
        events.remove(position);
        this.notifyItemRemoved(position);
    }

    /**
     * Looks up each child view once per inflated row; findViewById returns null for any ID missing
     * from item_whole_day_event, and binding would then fail.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private ConstraintLayout constraintLayout;
        public TextView time_tx;
        public TextView start_time_tx;
        public TextView end_time_tx;
        public TextView classify_line_tx;
        public TextView event_name_tx;
        public TextView day_between_tx;

        public Holder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            time_tx = itemView.findViewById(R.id.time_tx);
            start_time_tx = itemView.findViewById(R.id.start_time_tx);
            end_time_tx = itemView.findViewById(R.id.end_time_tx);
            classify_line_tx = itemView.findViewById(R.id.classify_line_tx);
            event_name_tx = itemView.findViewById(R.id.event_name_tx);
            day_between_tx = itemView.findViewById(R.id.day_between_tx);
        }
    }
}
