/*
 * Shows a list of looping videos, each played from a raw resource named by its fileNames entry. A
 * mipmap image with the same name covers the video until it is prepared. Resource ids are looked
 * up by name at bind time, and rows are marked non-recyclable so each VideoView stays with its own
 * item.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

public class AppLessonAdapter extends RecyclerView.Adapter<AppLessonAdapter.Holder> {

    /**
     * Overwritten on every bind, so it holds the position of the row bound most recently, not the
     * one on screen.
     */
    public int index;
    private Context context;
    private String[] fileNames;
    private MediaController controller;

    public AppLessonAdapter(Context context, String[] fileNames){
        this.context = context;
        this.fileNames = fileNames;
        // A MediaController kept by the adapter; each item is given its own.
        controller = new MediaController(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appwidget_lesson, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        index = holder.getAbsoluteAdapterPosition();

        // getIdentifier returns 0 when no raw resource has that name, and the URI is then built
        // with 0 as its id.
        holder.video.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + context.getResources().getIdentifier(fileNames[position], "raw", context.getPackageName())));
        holder.video.setMediaController(new MediaController(context));

        // The same name is looked up again, this time in mipmap, to get the cover image.
        holder.bg.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), context.getResources().getIdentifier(fileNames[position], "mipmap", context.getPackageName()), null));

        // The cover is hidden 500 ms after preparation rather than at once, so the first video
        // frame can appear first.
        holder.video.setOnPreparedListener(mediaPlayer -> holder.bg.postDelayed(()->{
            holder.bg.setVisibility(View.GONE);
        }, 500));

        // Restarting on completion makes each video loop.
        holder.video.setOnCompletionListener(mediaPlayer -> holder.video.start());

        holder.video.start();

        // Stops RecyclerView from rebinding this holder to another position, so a playing
        // VideoView is not given a different file.
        holder.setIsRecyclable(false);

    }

    @Override
    public int getItemCount() {
        return fileNames.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public VideoView video;
        public ImageView bg;
        public Holder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.video);
            bg = itemView.findViewById(R.id.bg);
        }
    }

}
