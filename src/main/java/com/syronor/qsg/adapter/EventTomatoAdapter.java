/*
 * RecyclerView adapter that shows a list of strings as a single-choice list where a second tap on
 * the chosen row clears the choice. Each tap redraws the affected rows and sends a handler message
 * with what set to 4. Its arg1 is 0 when nothing or the first row is chosen, and otherwise the
 * number in the chosen string's first two characters. clearSel resets the choice without sending
 * any message.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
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

public class EventTomatoAdapter extends RecyclerView.Adapter<EventTomatoAdapter.Holder> {

    /**
     * Index of the chosen row, or -1 for none; the caller supplies the starting value.
     */
    private int select;
    private List<String> tomatoKinds;
    private Context context;
    private Handler handler;

    public EventTomatoAdapter(Context context, List<String> tomatoKinds, int select, Handler handler) {
        this.tomatoKinds = tomatoKinds;
        this.context = context;
        this.select = select;
        this.handler = handler;
    }

    @NonNull
    @Override
    public EventTomatoAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_event_tomato_setting, parent, false);
        return new EventTomatoAdapter.Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EventTomatoAdapter.Holder holder, int position) {
        holder.itemName.setText(tomatoKinds.get(position));
        // Row appearance depends only on select, so every change to select must be followed by
        // notifyItemChanged on both the old and the new row.
        if (select == position) {
            holder.itemName.setTextColor(context.getResources().getColor(R.color.sel_color));
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_sel, null));
        } else {
            holder.itemName.setTextColor(0xff000000);
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null));
        }
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is compared here, so a tap on the chosen row
                // toggles it off and redraws just that row.
                if (select == position) {
                    select = -1;
                    notifyItemChanged(position);
                } else {
                    int old = select;
                    select = position;

                    notifyItemChanged(old);
                    notifyItemChanged(select);
                }
                //更新
                Message message = Message.obtain();
                message.what = 4;
                // Row 0 and no selection both send 0; any other row's string must start with two
                // digits, e.g. "25 min" gives arg1 25.
                if (select == -1 || select == 0) {
                    message.arg1 = 0;
                } else {
                    message.arg1 = Integer.parseInt(tomatoKinds.get(select).substring(0, 2));
                }
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tomatoKinds.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public TextView itemName;
        public ImageView state_ic;

        public Holder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            itemName = itemView.findViewById(R.id.itemName);
            state_ic = itemView.findViewById(R.id.state_ic);
        }
    }

    /**
     * Only redraws the previously chosen row; the handler is not told about the change.
     */
    public void clearSel() {
        int oldIndex = select;
        select = -1;
        notifyItemChanged(oldIndex);
    }
}
