/*
 * Shows a grid or list of colour swatches from an array of hex strings and tracks one selected
 * position in index. Each row draws a ring around the swatch, coloured for the selected row and
 * white for the others. Selection changes come from a click on the ring or from setSelect/setSel.
 * A click reports the colour to the optional OnClickListener and, when a Handler was given, also
 * moves the selection and posts a message (what 86) carrying the colour and the position.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.util.DensityUtil;

/**
 * Each position stands for colors[position], so the array length is the item count and every entry
 * must be a string Color.parseColor accepts.
 */
public class TagColorPickAdapter extends RecyclerView.Adapter<TagColorPickAdapter.Holder> {
    public interface OnClickListener {
        void onItemClick(String color, int position);
    }

    private String[] colors;
    private Context context;
    private Handler handler;

    /**
     * Position of the selected swatch. The three-argument constructor leaves it at 0, so the first
     * swatch is drawn as selected until told otherwise.
     */
    private int index;
    private OnClickListener mListener;
    private boolean mNeedMargin = true;

    /**
     * Besides storing the starting selection, posts the same message a click would post, so the
     * handler learns the initial colour straight away. index must lie within c, or c[index]
     * throws.
     */
    public TagColorPickAdapter(String[] c, Context context, Handler handler, int index) {
        this.context = context;
        this.colors = c;
        this.handler = handler;
        this.index = index;
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 86;
            notifyItemChanged(index);

            msg.arg1 = index;
            Bundle bundle = new Bundle();

            bundle.putString("Color", c[index]);
            bundle.putInt("selectIndex", index);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
    public TagColorPickAdapter(String[] c, Context context, Handler handler) {
        this.context = context;
        this.colors = c;
        this.handler = handler;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mListener = onClickListener;
    }

    public void setNeedMargin(boolean needMargin) {
        mNeedMargin = needMargin;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tag_colorpick, parent, false);
        return new Holder(v, mNeedMargin);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // mutate() gives this row its own copy of the ring drawable, so changing its stroke does
        // not recolour rings that share the same drawable resource.
        GradientDrawable drawable = (GradientDrawable) holder.color_wheel.getDrawable().mutate();
        if (position == index) {
            // A ring in the swatch's own colour would not show up for white, so the selected white
            // swatch uses R.color.nor_color instead. The match is exact: "#ffffff" in lower case
            // takes the other branch.
            if (colors[position].equals("#FFFFFF")) {
                drawable.setStroke((int) context.getResources().getDimension(R.dimen.dp_2), context.getResources().getColor(R.color.nor_color));
            }
            else
                drawable.setStroke((int) context.getResources().getDimension(R.dimen.dp_2), Color.parseColor(colors[position]));
        }
        else
            drawable.setStroke((int) context.getResources().getDimension(R.dimen.dp_2), context.getResources().getColor(R.color.white));
        holder.color_wheel.setImageDrawable(drawable);

        Drawable swatchDrawable;
        // White gets a separate outlined drawable so its swatch stays visible. Every other colour
        // tints the holder's own mutated drawable instead.
        if(colors[position].equals("#FFFFFF")){
            swatchDrawable = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.cor_16_stroke_1, null).mutate();
        }
        else {
            swatchDrawable = holder.colorDrawable;
            swatchDrawable.setTint(Color.parseColor(colors[position]));
        }
        holder.color.setImageDrawable(swatchDrawable);

        // position is the value captured at bind time, so a click reports the position this row
        // was last bound to.
        holder.color_wheel.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(colors[position], position);
            }

            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 86;
                // Keeps the old selection so both the old row and the new row can be rebound. For
                // example, going from 0 to 3 rebinds row 0 with a white ring and row 3 with a
                // coloured ring.
                int i = index;
                index = position;
                notifyItemChanged(i);
                notifyItemChanged(position);

                msg.arg1 = position;
                Bundle bundle = new Bundle();
                bundle.putString("Color", colors[position]);
                bundle.putInt("selectIndex", position);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    public String[] getData() {
        return colors;
    }

    /**
     * Moves the selection without sending any message, and rebinds only the two rows involved.
     * Passing the current index does nothing.
     */
    public void setSelect(int idx) {
        if (idx != index) {
            int i = index;
            index = idx;
            notifyItemChanged(i);
            notifyItemChanged(index);
        }
    }

    /**
     * Like setSelect, but rebinds every row instead of just the two that changed.
     */
    public void setSel(int idx) {
        if (idx != index) {
            index = idx;
            notifyDataSetChanged();
        }
    }

    /**
     * Compares colours without regard to case, so "#ff0000" finds "#FF0000". Returns the first
     * match, or -1 when no entry matches.
     */
    public int getIndexByColor(String hex) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].equalsIgnoreCase(hex)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView color_wheel;
        ImageView color;
        Drawable colorDrawable;
        ConstraintLayout clContainer;

        public Holder(@NonNull View itemView, boolean needMargin) {
            super(itemView);
            color_wheel = itemView.findViewById(R.id.color_wheel);
            color = itemView.findViewById(R.id.color);
            colorDrawable = color.getDrawable().mutate();

            clContainer = itemView.findViewById(R.id.cl_container);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clContainer.getLayoutParams();

            // Rows get 6dp of margin above and below, or none when the owner called
            // setNeedMargin(false). That call has to come before the holders are created to take
            // effect.
            if (needMargin) {
                layoutParams.topMargin = DensityUtil.dip2px(6);
                layoutParams.bottomMargin = DensityUtil.dip2px(6);
            }
            else {
                layoutParams.topMargin = DensityUtil.dip2px(0);
                layoutParams.bottomMargin = DensityUtil.dip2px(0);
            }

            clContainer.setLayoutParams(layoutParams);
        }
    }
}
