/*
 * Shows tags as a multi-choice list, where each row has the tag name and an icon tinted with the
 * tag's color. selIndex holds the IDs of the chosen tags and is the same list object the caller
 * passed in, so taps and setSelIndex change the caller's list directly. A tap toggles the tag's
 * ID, refreshes that row and posts a what 65 message. Adding an ID when five are already chosen is
 * refused with a toast at the top of the screen and no message.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Tag;

import java.util.List;

public class EventTagAdapter extends RecyclerView.Adapter<EventTagAdapter.Holder> {

    private List<Tag> tags;
    //被选中标签的ID
    public List<String> selIndex;
    private Context context;
    private Handler handler;

    public EventTagAdapter(List<Tag> tags, List<String> selIndex, Context context, Handler handler) {
        this.tags = tags;
        this.selIndex = selIndex;
        this.context = context;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_classify_setting, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (selIndex.contains(tags.get(position).getID())) {

            //设置选中
            holder.eveName.setTextColor(context.getResources().getColor(R.color.sel_color));
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(
                    context.getResources(), R.mipmap.event_set_sel, null));
        } else {

            //设置非选中
            holder.eveName.setTextColor(Color.BLACK);
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(
                    context.getResources(), R.mipmap.event_set_nor, null));
        }

        holder.constraintLayout.setOnClickListener(v -> {

            // The tap uses the holder's current position rather than the bound position, so a row
            // that moved since binding still toggles the right tag.
            if (selIndex.contains(tags.get(holder.getAbsoluteAdapterPosition()).getID())) {
                //是选中
                selIndex.remove(tags.get(holder.getAbsoluteAdapterPosition()).getID());
                notifyItemChanged(holder.getAbsoluteAdapterPosition());
            } else {

                // Example: with five IDs chosen, tapping an unchosen tag only shows the toast and
                // returns before any refresh or message. Tapping a chosen tag still removes it.
                if (selIndex.size() >= 5) {

                    ToastUtils.make()
                            .setGravity(Gravity.TOP, 0, 0)
                            .show(StringUtils.getString(R.string.tagSelectSum));

                    return;
                }

                //非选中
                selIndex.add(tags.get(holder.getAbsoluteAdapterPosition()).getID());
                notifyItemChanged(holder.getAbsoluteAdapterPosition());
            }
            Message message = Message.obtain();
            message.what = 65;
            //通知外部刷新
            handler.sendMessage(message);
        });

        Tag tag = tags.get(position);

        // Sets the width and height on the existing layout params before the drawable is assigned,
        // so the icon is sized to the dp_20 dimension.
        holder.import_ic.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.dp_20);
        holder.import_ic.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.dp_20);
        // mutate gives this row its own drawable state, so the tint below does not recolor the
        // same drawable in other rows.
        holder.import_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.classify_sel_ic, null).mutate());
        // parseColor throws IllegalArgumentException if the tag's color string is not in a form it
        // accepts.
        holder.import_ic.getDrawable().setTint(Color.parseColor(tag.getColor()));
        holder.eveName.setText(tag.getName());
    }

    /**
     * 切换指定下标标签的选中状态
     *
     * @param index
     */
    public void setSelIndex(int index) {
        // Same toggle as a tap, but with no five-tag limit, no toast and no Handler message.
        if (selIndex.contains(tags.get(index).getID())) {
            selIndex.remove(tags.get(index).getID());
            notifyItemChanged(index);
        } else {
            selIndex.add(tags.get(index).getID());
            notifyItemChanged(index);
        }
    }


    /**
     * Returns the whole Tag object at that position, not just its name.
     */
    public Object itemName(int i) {
        return tags.get(i);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView eveName;
        ImageView import_ic;//左侧的标签颜色图标
        ImageView state_ic;//右侧的选中状态
        ConstraintLayout constraintLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            eveName = itemView.findViewById(R.id.itemName);
            state_ic = itemView.findViewById(R.id.state_ic);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            import_ic = itemView.findViewById(R.id.imageView2);
        }
    }
}
