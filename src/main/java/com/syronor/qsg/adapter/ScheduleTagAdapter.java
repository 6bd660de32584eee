/*
 * Binds a row of colored tag chips in which one chip can be drawn as selected. Each chip is a text
 * cell between two cap images whose drawable, tint, flip and width change with the selection state
 * and the chip's index. Stacking order is set through translationZ, so each bind also depends on
 * the list size and on whether the next chip is selected. A tap only reports the chip's index to
 * the handler with what 2. The highlight moves only when setSelect is called, which rebinds every
 * row.
 */
package com.syronor.qsg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTagAdapter extends RecyclerView.Adapter<ScheduleTagAdapter.Holder> {
    private List<Classification> tags;
    private Context context;
    private Handler handler;

    public ScheduleTagAdapter(List<Classification> tags, Handler handler, Context context) {
        // Shallow copy of the caller's list: the list itself is private, but setSelect flips
        // isSelect on the same Classification objects the caller holds.
        this.tags = new ArrayList<>(tags);
        this.handler = handler;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_schedule,parent,false);
        return new Holder(view);
    }

    /**
     * Sets cap drawables, flips, widths, container height, left margin and z for both states,
     * because a recycled holder can arrive from either state. Color.parseColor throws
     * IllegalArgumentException if the tag's color string is not a parsable color.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {
        Classification tag = tags.get(position);
        holder.textView.setText(tag.getName());
        if (tag.isSelect()) {
            // mutate() gives this ImageView its own drawable state, so tinting it white does not
            // recolor other chips that load the same resource.
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag_sel_ic, null).mutate();
            holder.start_ic.setImageDrawable(drawable);
            holder.start_ic.getDrawable().setTint(context.getResources().getColor(R.color.white));
            // The start cap uses the same tag_sel_ic image as the end cap but mirrored
            // horizontally (scaleX -1).
            holder.start_ic.setScaleX(-1);
            holder.start_ic.setScaleY(1);
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag_sel_ic, null).mutate();
            holder.end_ic.setImageDrawable(drawable);
            holder.end_ic.getDrawable().setTint(context.getResources().getColor(R.color.white));
            holder.end_ic.setImageDrawable(drawable);
            holder.end_ic.setScaleX(1);
            holder.end_ic.setScaleY(1);
            // Selected colors are inverted: a white background with the tag's color as text, the
            // reverse of the unselected branch.
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.textView.setTextColor(Color.parseColor(tag.getColor()));
            ((ConstraintLayout.LayoutParams)holder.constraintLayout.getLayoutParams()).height = (int) (context.getResources().getDimension(R.dimen.dp_36));
            // The selected chip is taller (dp_36 against dp_32 when unselected) and gets z = size
            // + 1, one above the highest unselected value, so it draws over its neighbours.
            // Example: with 5 tags, unselected z runs 5 down to 1 and the selected chip gets 6.
            holder.constraintLayoutP.setTranslationZ(this.tags.size()+1);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.start_ic.getLayoutParams();
            // While selected the start cap is dp_21 wide; the unselected branch sets a width only
            // for idx 0 (dp_9).
            params.width = (int) (context.getResources().getDimension(R.dimen.dp_21));
            holder.start_ic.setLayoutParams(params);
            // While the first chip is selected it is shifted left by dp_12. Every other case
            // sets the margin back to 0, which recycled holders need.
            if (tag.getIdx()==0) {
                RecyclerView.LayoutParams parentParam = (RecyclerView.LayoutParams) holder.constraintLayoutP.getLayoutParams();
                parentParam.leftMargin = (int) (0 - context.getResources().getDimension(R.dimen.dp_12));
                holder.constraintLayoutP.setLayoutParams(parentParam);
            } else {
                RecyclerView.LayoutParams parentParam = (RecyclerView.LayoutParams) holder.constraintLayoutP.getLayoutParams();
                parentParam.leftMargin = 0;
                holder.constraintLayoutP.setLayoutParams(parentParam);
            }
        } else {
            // For the unselected chip with idx 0 the start cap becomes the narrow dp_9 head image;
            // other chips get it rotated 180 degrees by flipping both axes. The drawable and scale
            // set here are set again below by the position check.
            if (tag.getIdx()==0) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.start_ic.getLayoutParams();
                params.width = (int) (context.getResources().getDimension(R.dimen.dp_9));
                holder.start_ic.setLayoutParams(params);
                holder.start_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag_head_l_ic, null).mutate());
                holder.start_ic.setScaleY(1);
                holder.start_ic.setScaleX(1);
            } else {
                holder.start_ic.setScaleX(-1);
                holder.start_ic.setScaleY(-1);
            }
            holder.end_ic.setScaleY(1);
            ((ConstraintLayout.LayoutParams)holder.constraintLayout.getLayoutParams()).height = (int) (context.getResources().getDimension(R.dimen.dp_32));
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.textView.setBackgroundColor(Color.parseColor(tag.getColor()));
            Drawable drawable = null;
            // This check uses the adapter position rather than getIdx: position 0 gets the head
            // image upright, any other position gets tag_nor_ic flipped on both axes.
            if (position==0) {
                drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag_head_l_ic, null).mutate();
                holder.start_ic.setScaleX(1);
                holder.start_ic.setScaleY(1);
            }
            else {
                drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag_nor_ic, null).mutate();
                holder.start_ic.setScaleX(-1);
                holder.start_ic.setScaleY(-1);
            }
            holder.start_ic.setImageDrawable(drawable);
            // Both caps are tinted with the tag color so they match the text background set above.
            holder.start_ic.getDrawable().setTint(Color.parseColor(tag.getColor()));
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag_nor_ic, null).mutate();
            holder.end_ic.setImageDrawable(drawable);
            holder.end_ic.getDrawable().setTint(Color.parseColor(tag.getColor()));
            holder.end_ic.setScaleX(1);
            holder.end_ic.setScaleY(1);
            // Earlier positions stack above later ones: z = size - position, e.g. 4 tags give 4,
            // 3, 2, 1, all below the selected chip's size + 1.
            holder.constraintLayoutP.setTranslationZ(this.tags.size()-position);
            // Clears the negative margin a recycled holder may carry from being the selected first
            // chip; skipped when it is already 0.
            if (((RecyclerView.LayoutParams) holder.constraintLayoutP.getLayoutParams()).leftMargin != 0) {
                RecyclerView.LayoutParams parentParam = (RecyclerView.LayoutParams) holder.constraintLayoutP.getLayoutParams();
                parentParam.leftMargin = 0;
                holder.constraintLayoutP.setLayoutParams(parentParam);
            }
        }
        // getIdx() is used as a list index here: if the chip at idx + 1 is selected, this chip's
        // end cap is flipped vertically. The bounds check keeps the last chip (idx = size - 1)
        // from reading past the end.
        if (tag.getIdx()+1<tags.size()&&tags.get(tag.getIdx()+1).isSelect()) {
            holder.end_ic.setScaleY(-1);
        }
        // The listener captures this bind's tag and sends its idx as arg1 with what 2; it does not
        // change the selection itself.
        holder.constraintLayoutP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = tag.getIdx();
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Deselects cursor and selects p on the shared objects, then rebinds all rows rather than two,
     * since z values and the neighbour end-cap flip depend on other items. When cursor equals p
     * the item ends selected because true is written last; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void setSelect(int cursor, int p) {
        tags.get(cursor).setSelect(false);
        tags.get(p).setSelect(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Caches the views bound above. constraintLayoutP's layout params are cast to
     * RecyclerView.LayoutParams, so it has to be the item's root view.
     */
    public static class Holder extends PopAdapter.Holder {
        TextView textView;
        ImageView start_ic, end_ic;
        ConstraintLayout constraintLayout,constraintLayoutP;

        public Holder(@NonNull View itemView) {
            super(itemView);
            constraintLayoutP = itemView.findViewById(R.id.parent);
            textView = itemView.findViewById(R.id.text);
            constraintLayout = itemView.findViewById(R.id.container);
            start_ic = itemView.findViewById(R.id.start_ic);
            end_ic = itemView.findViewById(R.id.end_ic);
        }
    }
}
