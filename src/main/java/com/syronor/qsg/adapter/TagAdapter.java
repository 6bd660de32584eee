/*
 * Lists tags as rows showing an icon tinted with the tag's color, the tag's name and a count
 * looked up by tag ID. A tap on any part of a row becomes a handler message with what 66 carrying
 * that ID under the key ID. The tag list, count map and handler are public and stored as given, so
 * callers can replace or edit them and then notify the adapter.
 */
package com.syronor.qsg.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Tag;

import java.util.List;
import java.util.Map;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.Holder> {

    public List<Tag> tags;
    public Map<String, Integer> numbers;
    public Handler handler;

    public TagAdapter(List<Tag> tags, Map<String, Integer> numbers, Handler handler) {
        this.tags = tags;
        this.numbers = numbers;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_classification, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Tag tag = tags.get(position);
        // The drawable is mutated before tinting so each row's tint stays on its own copy; if the
        // resource resolves to null the ImageView is cleared instead.
        Drawable drawable = ResourcesCompat.getDrawable(holder.colorIcon.getResources(), R.drawable.classify_sel_ic, null);
        if (drawable != null) {
            drawable = drawable.mutate();
            // Color.parseColor throws IllegalArgumentException when the tag's color string is not
            // a valid color.
            drawable.setTint(Color.parseColor(tag.getColor()));
        }
        holder.colorIcon.setImageDrawable(drawable);
        holder.itemName.setText(tag.getName());
        // Tags missing from numbers show 0, e.g. a map holding only "a" to 3 gives 3 for ID a and
        // 0 for every other tag.
        holder.numberTx.setText(numbers.containsKey(tag.getID()) ? String.valueOf(numbers.get(tag.getID())) : "0");

        // One listener is shared by the row and all four child views, so a tap on any of them
        // sends the same message with this tag's ID.
        View.OnClickListener listener = view -> {
            Message message = Message.obtain();
            message.what = 66;
            Bundle bundle = new Bundle();
            bundle.putString("ID", tag.getID());
            message.setData(bundle);
            handler.sendMessage(message);
        };

        holder.colorIcon.setOnClickListener(listener);
        holder.numberTx.setOnClickListener(listener);
        holder.itemName.setOnClickListener(listener);
        holder.toBtn.setOnClickListener(listener);
        holder.parentLayout.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout parentLayout;
        public ImageView colorIcon, toBtn;
        public TextView itemName, numberTx;

        public Holder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            colorIcon = itemView.findViewById(R.id.colorIcon);
            toBtn = itemView.findViewById(R.id.toBtn);
            itemName = itemView.findViewById(R.id.itemName);
            numberTx = itemView.findViewById(R.id.numberTx);
        }
    }
}
