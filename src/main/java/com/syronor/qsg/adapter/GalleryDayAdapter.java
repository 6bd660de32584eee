/*
 * Renders one day's events as rows and lets the user open, complete, give up or advance each one
 * in place. onBindViewHolder fills in the time labels and the title, then attaches three
 * listeners. A row tap opens the detail screen. A tap on the status area takes one of two paths:
 * events with a progress target (pMaxValue > 0) go through a progress dialog, and other events
 * flip between open and finished. A long press on an open event lets the user finish it or give it
 * up. Each change is made directly on the Event object held in eventList, saved through
 * DBOpenHelper, and then redrawn on the bound holder by initEventFinish.
 */
package com.syronor.qsg.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.BaseViewModel;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.calendar.WholeDayEventActivity;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Status changes do not call notifyItemChanged. The bound holder is repainted directly, so the
 * caller's list and its Event objects are the state that later binds read.
 */
public class GalleryDayAdapter extends RecyclerView.Adapter<GalleryDayAdapter.Holder> {

    private Context context;
    private Date date;
    private List<Event> eventList;
    /**
     * This value is read inside the click listeners at click time, not at bind time. A later
     * setEntrance call therefore changes the analytics codes even for rows that are already bound.
     */
    private int entrance = 0;

    
    public GalleryDayAdapter(Context context, Date date, List<Event> eventList) {
        this.context = context;
        this.date = date;
        this.eventList = eventList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_day_event, parent, false);
        return new Holder(view);
    }

    /**
     * This value is read once for each adapter instance. A theme change shows up only in adapters
     * created after it.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Event event = eventList.get(position);
        // Icon and colours are set from finishWork first, so a recycled holder never keeps the
        // previous event's state.
        initEventFinish(holder, event);
        // The pattern uses 24-hour time in the device's default zone. For example, 2:05 pm is
        // shown as 14:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        
        // Holders are recycled, so a "+N" left by an earlier multi-day event must be hidden before
        // this event decides whether it needs one.
        holder.day_between_tx.setVisibility(View.INVISIBLE);
        // When start equals end, a single label is shown: the whole-day string for all-day events,
        // otherwise the start time.
        if (event.getStartDate().getTime() == event.getEndDate().getTime()) {
            holder.time_tx.setVisibility(View.VISIBLE);
            holder.start_time_tx.setVisibility(View.INVISIBLE);
            holder.end_time_tx.setVisibility(View.INVISIBLE);
            if (event.getAllDay()) {
                holder.time_tx.setText(context.getString(R.string.whole_day));
            } else {
                holder.time_tx.setText(format.format(event.getStartDate()));
            }
        } else {
            // Events with different start and end times show both times and can also show a day
            // offset.
            holder.time_tx.setVisibility(View.INVISIBLE);
            holder.start_time_tx.setVisibility(View.VISIBLE);
            holder.end_time_tx.setVisibility(View.VISIBLE);
            holder.start_time_tx.setText(format.format(event.getStartDate()));
            holder.end_time_tx.setText(format.format(event.getEndDate()));

            // number of day boundaries between start and end
            long between_day = (event.getEndDate().getTime() + TimeZone.getDefault().getOffset(event.getEndDate().getTime()))/(24 * 60 * 60 * 1000) - (event.getStartDate().getTime() + TimeZone.getDefault().getOffset(event.getStartDate().getTime()))/(24 * 60 * 60 * 1000);
            // The count uses calendar days in the device's default zone. For example, a start at
            // 23:59:59 and an end at 00:00:01 the next day are 2 s apart but still give "+1".
            if (between_day > 0) {
                // An end two calendar days after the start, even at 01:00 after a 22:00 start,
                // shows "+2". A zero or negative difference leaves the label hidden.
                holder.day_between_tx.setVisibility(View.VISIBLE);
                holder.day_between_tx.setText("+" + between_day);
            }
        }

        holder.event_name_tx.setText(event.getTitle());
        // Both finished (1) and given-up (2) events are greyed. Only finishWork 0 stays black.
        holder.event_name_tx.setTextColor(event.getFinishWork() != 0 ? context.getResources().getColor(R.color.nor_color) : Color.BLACK);
        holder.time_tx.setTextColor(event.getFinishWork() != 0 ? context.getResources().getColor(R.color.nor_color) : Color.BLACK);

        // WholeDayEventActivity.mFinish() runs before the detail screen starts. The extra "event"
        // carries Event.copy(event) rather than the list's own object.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WholeDayEventActivity.mFinish();
                Intent intent = new Intent(context, EventDetailActivity.class);
                intent.putExtra("event", Event.copy(event));
                context.startActivity(intent);
                UMEvents.INSTANCE.operationalBehavior(2, 6);
            }
        });

        // This listener is attached at every bind. Its lambdas capture this row's event and
        // holder.
        holder.rlEventState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                
                // A positive pMaxValue selects the progress path. Zero or negative values use the
                // simple open/finished toggle.
                if (event.pMaxValue>0){
                    // event with a progress target
                    if (event.getFinishWork() == 0){

                        // The first callback receives the progress value the user picked. The
                        // second finishes the event outright, without changing pCurValue.
                        DialogHelper.INSTANCE.finishPlanEventDialog(
                                context,
                                event.pMaxValue,
                                event.pCurValue,
                                integer -> {
                                    event.pCurValue = integer;

                                    // Example with pMaxValue 5: picking 5 marks the event finished
                                    // through finishEvent. Picking 3 stores pCurValue 3, keeps
                                    // finishWork 0, and saves through updateEvent after reloading
                                    // ut for this event ID.
                                    if (integer == event.pMaxValue) {
                                        event.setFinishWork(1);
                                        DBOpenHelper.getInstance().finishEvent(event, true);

                                        
                                        UMEvents.INSTANCE.dealWithEvent(1,10);
                                    } else {
                                        event.setUt(DBOpenHelper.getInstance().getUtEvent(event.getEventID()));
                                        DBOpenHelper.getInstance().updateEvent(event, true);

                                    }
                                    // The progress path signals changes through the refresh value
                                    // of MainActivity's view model, not through the EVENT_CHANGE
                                    // broadcast used below.
                                    BaseViewModel.Companion.getViewModel(MainActivity.mainActivity).getRefresh().setValue(true);

                                    initEventFinish(holder,event);
                                    return null;
                                },
                                () -> {
                                    event.setFinishWork(1);
                                    DBOpenHelper.getInstance().finishEvent(event, true);

                                    BaseViewModel.Companion.getViewModel(MainActivity.mainActivity).getRefresh().setValue(true);
                                    initEventFinish(holder,event);

                                    
                                    UMEvents.INSTANCE.dealWithEvent(1,10);
                                    return null;
                                }
                        );
                    }else{
                        // A progress event that is finished or given up is reopened without a
                        // dialog. pCurValue keeps its last value.
                        event.setFinishWork(0);
                        DBOpenHelper.getInstance().finishEvent(event, true);

                        BaseViewModel.Companion.getViewModel(MainActivity.mainActivity).getRefresh().setValue(true);
                        initEventFinish(holder,event);
                    }
                }else{
                    // The toggle maps 0 to 1 and any other value to 0. A given-up event (2) is
                    // therefore reopened by a tap.
                    event.setFinishWork(event.getFinishWork() == 0 ? 1 : 0);
                    DBOpenHelper.getInstance(context).finishEvent(event, true);

                    if (event.getFinishWork() == 1) {
                        // The prompt and the optional sound follow only a transition to finished.
                        // FINISHREMINDVOICE defaults to true when unset. Each player releases
                        // itself when playback ends, and a null from MediaPlayer.create just skips
                        // the sound.
                        DialogHelper.INSTANCE.firstFinishByApp(context);

                        if (SharedUtil.getInstance(context).getBoolean("FINISHREMINDVOICE",true)){
                            MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.finishworkvoice);
                            if (mediaPlayer != null) {
                                mediaPlayer.setOnCompletionListener(mp -> mp.release());
                                mediaPlayer.start();
                            }
                        }
                    }
                    if (event.getFinishWork() == 1) {
                        
                        UMEvents.INSTANCE.finishEvent(entrance - 3);
                        
                        // The codes passed depend on entrance: entrance - 3 here, and 7 rather
                        // than 6 when entrance is 9.
                        UMEvents.INSTANCE.dealWithEvent(1, entrance == 9 ? 7 : 6);

                    }

                    Intent update_gallery = new Intent("com.syronor.qsg.EVENT_CHANGE");
                    update_gallery.putExtra("event", event);
                    // The explicit component addresses the package's EventChangeBroadcastReceiver
                    // directly. On newer Android versions, implicit broadcasts may not reach
                    // receivers declared in the manifest.
                    update_gallery.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                    context.sendBroadcast(update_gallery);
                    initEventFinish(holder, event);

                }

                // This is reported for every status tap, whichever path ran.
                UMEvents.INSTANCE.operationalBehavior(2, 7);
            }
        });

        // Returning true consumes the long press, so the status click listener does not also fire.
        // Events that are already finished or given up get no dialog, but the press is still
        // reported.
        holder.rlEventState.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (event.getFinishWork() == 0) {
                    DialogHelper.INSTANCE.scheduleLongClickDialog(
                            context,
                            holder.event_state_ic, null,
                            finishWork -> {
                                // The dialog choice is shifted by one: choice 0 becomes finishWork
                                // 1 (finished), and choice 1 becomes 2 (given up, shown with
                                // abandon_ic).
                                event.setFinishWork(finishWork + 1);
                                DBOpenHelper.getInstance(context).finishEvent(event, true);
                                if (event.getFinishWork() == 1) {
                                    DialogHelper.INSTANCE.firstFinishByApp(context);

                                    if (SharedUtil.getInstance(context).getBoolean("FINISHREMINDVOICE",true)){
                                        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.finishworkvoice);
                                        if (mediaPlayer != null) {
                                            mediaPlayer.setOnCompletionListener(mp -> mp.release());
                                            mediaPlayer.start();
                                        }
                                    }
                                }
                                // A choice of 1 means the event was given up, so the give-up
                                // analytics are sent and the sound is skipped.
                                if (finishWork == 1) {
                                    
                                    UMEvents.INSTANCE.giveUpEvent(entrance - 4);
                                    
                                    UMEvents.INSTANCE.dealWithEvent(2, entrance == 9 ? 6 : 5);

                                } else {
                                    
                                    UMEvents.INSTANCE.dealWithEvent(1, entrance == 9 ? 7 : 6);

                                }
                                Intent update_gallery = new Intent("com.syronor.qsg.EVENT_CHANGE");
                                update_gallery.putExtra("event", event);
                                update_gallery.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                                context.sendBroadcast(update_gallery);
                                initEventFinish(holder, event);
                                
                                return null;
                            }
                    );
                }

                UMEvents.INSTANCE.operationalBehavior(2, 8);
                return true;
            }
        });
    }

    /**
     * Picks the status icon from finishWork: 1 is finished, 2 is abandoned, and anything else is
     * an open icon tinted with themeColor. Open icons use the plus variant when a progress target
     * exists. The method then greys or colours the title, the time and the category dot to match.
     */
    private void initEventFinish(@NonNull Holder holder, Event event) {
        Drawable draw;
        if (event.getFinishWork() == 1) {
            draw = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_finish, null).mutate();
        } else if (event.getFinishWork() == 2){
            draw = ResourcesCompat.getDrawable(context.getResources(), R.drawable.abandon_ic, null).mutate();
        } else {
            if (event.pMaxValue>0){
                draw = ViewUtilsKt.toDrawable(R.drawable.ic_plan_add, themeColor).mutate();
            }else{
                draw = ViewUtilsKt.toDrawable(R.mipmap.event_not_finish, themeColor).mutate();
            }
        }
        holder.event_state_ic.setImageDrawable(draw);

        Drawable circle = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_3, null);
        if (event.getFinishWork() != 0) {
            holder.event_name_tx.setTextColor(context.getResources().getColor(R.color.nor_color));
            circle.setTint(context.getResources().getColor(R.color.nor_color));
        } else {
            holder.event_name_tx.setTextColor(Color.BLACK);
            // Open events tint the dot with the colour Store returns for this event. Done events
            // use the shared grey.
            circle.setTint(Store.INSTANCE.getCalendarBgColor(context, event));
        }
        holder.time_tx.setTextColor(event.getFinishWork() != 0 ? context.getResources().getColor(R.color.nor_color) : Color.BLACK);
        holder.classify_line_tx.setBackground(circle);

    }

    @Override
    public int getItemCount() {
        // The size is read live from the list passed to the constructor.
        return eventList.size();
    }

    /**
     * The enclosing day-list adapter forwards its own value here before attaching this adapter.
     */
    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    /**
     * The holder looks up every child view once. rlEventState is the tap and long-press target for
     * status changes, and linearLayout is the tap target that opens details.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public ImageView event_state_ic;
        private RelativeLayout rlEventState;
        public TextView classify_line_tx;
        public TextView event_name_tx;
        public TextView day_between_tx;
        public TextView time_tx;
        public TextView start_time_tx;
        public TextView end_time_tx;
        private LinearLayout linearLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            event_state_ic = itemView.findViewById(R.id.event_state_ic);
            rlEventState=itemView.findViewById(R.id.rl_event_state);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            time_tx = itemView.findViewById(R.id.time_tx);
            start_time_tx = itemView.findViewById(R.id.start_time_tx);
            end_time_tx = itemView.findViewById(R.id.end_time_tx);
            classify_line_tx = itemView.findViewById(R.id.classify_line_tx);
            event_name_tx = itemView.findViewById(R.id.event_name_tx);
            day_between_tx = itemView.findViewById(R.id.day_between_tx);
        }
    }
}
