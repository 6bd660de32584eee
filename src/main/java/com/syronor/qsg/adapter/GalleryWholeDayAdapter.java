/*
 * Shows a list of day pages, pairing dates.get(i) with eventList.get(i). Each page with events
 * gets a fresh GalleryDayAdapter, passed the current entrance value, in a vertical list; a day
 * without events shows no_event_layout instead. The page count comes from dates, and listSafeGet
 * protects positions that eventList does not cover.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.SafeUtilsKt;

import java.util.Date;
import java.util.List;

public class GalleryWholeDayAdapter extends RecyclerView.Adapter<GalleryWholeDayAdapter.Holder> {

    private Context context;
    private List<Date> dates;
    private List<List<Event>> eventList;
    private int entrance = 0;

    public GalleryWholeDayAdapter(Context context, List<Date> dates, List<List<Event>> eventList) {
        this.dates = dates;
        this.eventList = eventList;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_whole_day, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The item view carries its adapter position as a tag, for code that only holds the view.
        holder.itemView.setTag(position);

        // When eventList has no entry at this position, binding stops early, and the holder's
        // views stay as an earlier binding left them.
        if (SafeUtilsKt.listSafeGet(eventList,position)==null){
            return;
        }
        
        if (eventList.get(position).size() > 0) {
            
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.no_event_layout.setVisibility(View.GONE);
            // A new inner adapter and layout manager are built on every bind. The current entrance
            // value is copied in now, so later setEntrance calls reach only pages bound
            // afterwards.
            GalleryDayAdapter galleryDayAdapter = new GalleryDayAdapter(context, dates.get(position), eventList.get(position));
            galleryDayAdapter.setEntrance(entrance);
            holder.recyclerView.setAdapter(galleryDayAdapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.no_event_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from dates, not eventList. Extra dates beyond eventList fall into the
        // early return above.
        return dates.size();
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public LinearLayout no_event_layout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            no_event_layout = itemView.findViewById(R.id.no_event_layout);
        }
    }
}
