/*
 * Builds the legend rows for a pie chart from parallel arrays indexed by position. Each row shows
 * a tinted colour dot, a category name shortened to four characters, the value as a duration or a
 * count, and its whole-number share of sum. The row count comes from items, so colors and numbers
 * must be at least as long. isShare switches the text to white, and width fixes the width of every
 * row.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

public class PieLabelAdapter extends RecyclerView.Adapter<PieLabelAdapter.Holder> {
    private Context context;
    private String[] items;
    private int[] numbers;
    private int sum;
    private int[] colors;
    private int width;
    private boolean isTime;
    private boolean isShare;

    public PieLabelAdapter(Context context, int[] colors, String[] items, int[] numbers, int sum, int width, boolean isTime, boolean isShare) {
        this.context = context;
        this.colors = colors;
        this.items = items;
        this.numbers = numbers;
        this.sum = sum;
        this.width = width;
        this.isTime = isTime;
        this.isShare = isShare;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pie_label, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The drawable is mutated before tinting, so each row's colour stays on its own copy of
        // the drawable's state.
        Drawable circle = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_5, null).mutate();
        circle.setTint(colors[position]);
        holder.colorTx.setBackground(circle);

        // Names longer than four characters are cut to four and followed by "...". For example,
        // "Reading" becomes "Read...", while "Work" is shown unchanged.
        String classify = items[position].length() > 4 ? items[position].substring(0,4) + "..." : items[position];

        holder.nameTx.setText(classify);

        if (isTime) {
            // numbers are in seconds
            String hour = numbers[position] >= 3600 ? " " + (numbers[position] / 3600) + context.getResources().getString(R.string.hour) : "";
            String minute = numbers[position] % 3600 >= 60 ? " " + (numbers[position] % 3600 / 60) + context.getResources().getString(R.string.minute) : "";
            String second = numbers[position] % 60 > 0 ? " " + (numbers[position] % 60) + context.getResources().getString(R.string.second) : "";
            // Each part starts with a space and zero parts are dropped. For example, 3725 seconds
            // gives " 1h 2m 5s" in the resource units, 3600 gives " 1h", and 0 gives empty text.
            holder.numberTx.setText(hour + minute + second);
        } else {
            holder.numberTx.setText(context.getResources().getString(R.string.number) + " " + numbers[position]);
        }

        if (isShare) {
            holder.nameTx.setTextColor(Color.WHITE);
            holder.numberTx.setTextColor(Color.WHITE);
            holder.rateTx.setTextColor(Color.WHITE);
        } else {
            holder.nameTx.setTextColor(context.getResources().getColor(R.color.nor_color));
            holder.numberTx.setTextColor(context.getResources().getColor(R.color.nor_color));
            holder.rateTx.setTextColor(context.getResources().getColor(R.color.nor_color));
        }

        // Integer division truncates the share. For example, 1 of 3 shows 33%, so the rows can add
        // up to less than 100%. A zero sum shows 0% instead of dividing by zero.
        holder.rateTx.setText((sum != 0 ? numbers[position] * 100 / sum : 0) + "%");

        // The width passed to the constructor replaces the inflated layout params. Every row gets
        // the same width, with its height wrapping the content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.linearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView colorTx;
        public TextView nameTx;
        public TextView numberTx;
        public TextView rateTx;
        private LinearLayout linearLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            colorTx = itemView.findViewById(R.id.color_circle);
            nameTx = itemView.findViewById(R.id.classify_tx);
            numberTx = itemView.findViewById(R.id.numbers_tx);
            rateTx = itemView.findViewById(R.id.rate_tx);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }
}
