/*
 * Shows the day labels for monthly repeats, with exactly one position, sel, highlighted by a
 * theme-tinted background and white text. A tap moves sel to that row, refreshes the old and new
 * rows, and posts a what 1 message with arg1 set to the new position. setSel moves the highlight
 * from code without posting anything.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.ViewUtilsKt;

import java.util.List;

public class EventRepeatSetMouthAdapter extends RecyclerView.Adapter<EventRepeatSetMouthAdapter.Holder> {

    private List<String> days;
    //默认第一项
    private int sel = 0;
    private Context context;
    private Handler handler;

    /**
     * Read once when the adapter is built, so later theme changes do not reach this adapter.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public EventRepeatSetMouthAdapter(Context context, List<String> list, int sel, Handler handler) {
        super();
        this.context = context;
        this.days = list;
        this.sel = sel;
        this.handler = handler;
    }

    /**
     * Unlike a tap, this posts no Handler message, and sel is not range-checked.
     */
    public void setSel(int sel) {
        int previousSel = this.sel;
        this.sel = sel;
        notifyItemChanged(previousSel);
        notifyItemChanged(sel);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent lets the layout_* attributes on the item root apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mouth_repeat, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int index) {

        holder.day_tx.setText(days.get(index));

        // Unselected rows get a plain white background color, so only the chosen day has a
        // drawable background.
        if (index == sel) {
            //选中
            Drawable drawable = ViewUtilsKt.toDrawable(R.drawable.cor_14_sel_color, themeColor);
            holder.day_tx.setBackground(drawable);
            holder.day_tx.setTextColor(Color.WHITE);
        } else {

            //非选中
            holder.day_tx.setBackgroundColor(Color.WHITE);
            holder.day_tx.setTextColor(Color.BLACK);
        }

        holder.day_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with day 0 chosen, tapping day 9 refreshes rows 0 and 9 and sends arg1
                // 9.
                int previousSel = sel;
                sel = index;
                notifyItemChanged(previousSel);
                notifyItemChanged(sel);
                Message message = Message.obtain();
                //保存
                message.what = 1;
                message.arg1 = sel;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class Holder extends RecyclerView.ViewHolder {


        public TextView day_tx;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.day_tx = itemView.findViewById(R.id.day_tx);
        }
    }
}
