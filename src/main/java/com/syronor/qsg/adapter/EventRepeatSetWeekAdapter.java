/*
 * Shows weekday labels with one highlighted position, sel. The chosen row gets a theme-tinted
 * background and white text; the others get a stroked background and hint-colored text. A tap
 * moves sel, refreshes the old and new rows, and posts a what 0 message that carries the chosen
 * label under the Bundle key "week" rather than its position. After construction, only taps change
 * sel.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.ViewUtilsKt;

import java.util.List;

public class EventRepeatSetWeekAdapter extends RecyclerView.Adapter<EventRepeatSetWeekAdapter.Holder> {

    private List<String> days;
    //默认第一项
    private int sel = 0;
    private Context context;
    private Handler handler;

    /**
     * Read once when the adapter is built, so later theme changes do not reach this adapter.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public EventRepeatSetWeekAdapter(Context context, List<String> list, int sel, Handler handler) {
        super();
        this.context = context;
        this.days = list;
        this.sel = sel;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent lets the layout_* attributes on the item root apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_week_repeat, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int index) {

        holder.week_item_tx.setText(days.get(index));

        // Both branches assign a drawable, and the background is set once after the branch. So
        // every bind replaces whatever background a recycled view had.
        Drawable background;
        if (index == sel) {
            //选中
            background = ViewUtilsKt.toDrawable(R.drawable.cor_10_sel, themeColor);
            holder.week_item_tx.setTextColor(Color.WHITE);
        } else {

            //非选中
            background = ResourcesCompat.getDrawable(context.getResources()
                    , R.drawable.cor_10_stroke_1, null);
            holder.week_item_tx.setTextColor(context.getResources().getColor(R.color.hint_tx));
        }

        holder.week_item_tx.setBackground(background);

        holder.week_item_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with row 0 chosen, tapping row 2 refreshes rows 0 and 2 and then reads
                // days.get(2) for the message.
                int previousSel = sel;
                sel = index;
                notifyItemChanged(previousSel);
                notifyItemChanged(sel);

                Message message = new Message();
                message.what = 0;
                Bundle bundle = new Bundle();
                // The label text, not the index, is sent, so the receiver gets the day as shown in
                // the list.
                bundle.putString("week", days.get(sel));
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView week_item_tx;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.week_item_tx = itemView.findViewById(R.id.week_item_tx);
        }
    }
}
