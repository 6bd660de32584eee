/*
 * Shows a single-choice list of importance levels, where each row's icon and text color are picked
 * by position from two string arrays loaded once in the constructor. selIndex holds the chosen
 * row, or -1 when no row is chosen. Row taps and setSelIndex change it and refresh only the old
 * and new rows. Every tap posts a message with what 0 and arg1 set to the resulting selIndex, then
 * calls the optional Listener. In four-quadrant mode, tapping the chosen row keeps it chosen, so
 * taps cannot empty the list.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

/**
 * 事件重要度Adapter
 */
public class EventImportAdapter extends RecyclerView.Adapter<EventImportAdapter.Holder> {

    private List<String> objects;
    private int selIndex;
    private Context context;
    /**
     * Mipmap resource names looked up by name in onBindViewHolder and indexed by row, so the array
     * needs at least as many entries as objects.
     */
    private String[] images;
    /**
     * Color strings in a form Color.parseColor accepts, also indexed by row, so they need at least
     * as many entries as objects.
     */
    private String[] colors;
    private Handler handler;
    /**
     * When true, tapping the chosen row leaves selIndex as it is instead of clearing it.
     */
    private boolean isFourQuadrant = false;

    private Listener listener = null;

    public EventImportAdapter(List<String> objects, int selIndex, Context context, Handler handler) {
        super();
        this.objects = objects;
        this.selIndex = selIndex;
        this.context = context;
        this.handler = handler;
        this.images = context.getResources().getStringArray(R.array.import_setting_images);
        this.colors = context.getResources().getStringArray(R.array.import_setting_colors);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_import_setting, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int index) {
        holder.eveName.setText(objects.get(index));

        if (selIndex == index) {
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
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                // Tapping the chosen row sets selIndex to -1 unless four-quadrant mode is on. The
                // message below is sent in both cases, carrying either the cleared value or the
                // unchanged one.
                if (selIndex == index) {
                    //四象限模式下不允许取消选中
                    if (!isFourQuadrant) {
                        //是选中 那么不能继续选中了 只能取消选中 取消选中
                        selIndex = -1;
                        notifyItemChanged(index);
                    }
                } else {
                    // Example: with row 2 chosen, tapping row 4 sets selIndex to 4 and refreshes
                    // rows 2 and 4, so both redraw their state icon.
                    int previousSel = selIndex;
                    //记录上一次的选中
                    selIndex = index;
                    notifyItemChanged(previousSel);
                    notifyItemChanged(selIndex);
                }

                // arg1 carries the final selection, so a value of -1 tells the receiver that no
                // row is chosen.
                message.arg1 = selIndex;
                message.what = 0;

                handler.sendMessage(message);
                if (listener != null) {
                    listener.clickListen();
                }
            }
        });
        // The icon is resolved by name at bind time. getIdentifier returns 0 when no mipmap has
        // that name.
        holder.import_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                context.getResources().getIdentifier(images[index],
                        "mipmap", context.getPackageName()), null));
        // This runs after the selection branch, so the text color shown is this row's entry from
        // colors. The state icon still reflects the selection.
        holder.eveName.setTextColor(Color.parseColor(colors[index]));
    }

    //手动刷选中的重要程度的方法
    public void setSelIndex(int index) {
        // Moves the selection from code without posting a Handler message or calling the listener.
        // The old row and the new row are both refreshed.
        int previousSel = selIndex;
        selIndex = index;
        notifyItemChanged(previousSel);
        notifyItemChanged(selIndex);
    }

    public int getSelIndex() {
        return selIndex;
    }

    public void setIsFourQuadrant(boolean f) {
        isFourQuadrant = f;
    }

    /**
     * Returns the label at that position. Positions outside objects throw
     * IndexOutOfBoundsException.
     */
    public Object itemName(int index) {
        return objects.get(index);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView eveName;//重要度
        ImageView import_ic;//左侧的重要度图标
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

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    //该接口用来向外部提供点击状态的回调
    public interface Listener {
        void clickListen();
    }
}
