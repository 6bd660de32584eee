/*
 * Shows a grid of background pictures, each found as a mipmap resource named by its images entry.
 * The selected cell gets a sel_color stroke and all other cells a white one. A tap does not change
 * the selection itself: it sends a Message with what 4, plus the index and picture name, to the
 * given handler. The handler's owner is expected to call setSel to move the highlight.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

public class AppWidgetBgAdapter extends RecyclerView.Adapter<AppWidgetBgAdapter.Holder> {

    private Context context;
    /**
     * Starts at 0, so the first picture is highlighted until setSel is called.
     */
    private int sel;
    private String[] images;
    private Handler handler;

    public AppWidgetBgAdapter(Context context, String[] images, Handler handler){

        this.context = context;
        this.images = images;
        this.handler = handler;

    }

    /**
     * Refreshes only on a real change; setSel(2) while sel is already 2 does nothing.
     */
    public void setSel(int s){
        if(s != sel){
            sel = s;
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appwidget_bg_picture, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        String imageName = images[position];

        holder.picture.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), context.getResources().getIdentifier(imageName, "mipmap", context.getPackageName()), null));
        // mutate() gives this cell its own drawable state, so setting its stroke does not recolour
        // the other cells that share the resource.
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_13_stroke_2, null).mutate();
        if(sel == position){
            // getDimension returns pixels as a float, and the cast truncates it to whole pixels.
            drawable.setStroke((int) context.getResources().getDimension(R.dimen.dp_2), context.getResources().getColor(R.color.sel_color));
        }else {
            drawable.setStroke((int) context.getResources().getDimension(R.dimen.dp_2), Color.WHITE );
        }
        holder.stroke.setImageDrawable(drawable);

        // The position is captured at bind time. This stays correct because setSel rebinds every
        // cell through notifyDataSetChanged.
        holder.picture.setOnClickListener(view -> {
            Message message = Message.obtain();
            message.what = 4;
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            bundle.putString("picture", imageName);
            message.setData(bundle);
            handler.sendMessage(message);
        });

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class Holder extends RecyclerView.ViewHolder{

        ImageView picture;
        ImageView stroke;

        public Holder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            stroke = itemView.findViewById(R.id.stroke);
        }
    }

}
