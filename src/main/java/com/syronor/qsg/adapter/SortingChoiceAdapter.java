/*
 * Shows a single-choice list of sort options, marking the option at index sel in the theme color
 * with a selected icon and the rest in black. A tap on another option moves sel, refreshes only
 * the old and new rows, stores the index through MmkvUtils, and half a second later sends the
 * chosen label to the handler with what 0 under the key kind.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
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
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.ViewUtilsKt;

public class SortingChoiceAdapter extends RecyclerView.Adapter<SortingChoiceAdapter.Holder> {
    private Context context;
    private String[] items;
    /**
     * Index of the highlighted option; public, taken from the constructor, with no range check
     * against items.
     */
    public int sel = 0;
    private Handler handler;
    /**
     * The theme color is read once when the adapter is created, so a later theme change shows only
     * in a newly built adapter.
     */
    private final int themeColor = ((int) (ThemeManager.INSTANCE.getCurrentThemeColor()));

    public SortingChoiceAdapter(Context context, String[] items, int sel, Handler handler) {
        this.context = context;
        this.items = items;
        this.sel = sel;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sorting_choice, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(items[position]);
        Drawable drawable;
        if (position == sel) {
            holder.title.setTextColor(themeColor);
            drawable = ViewUtilsKt.toDrawable(R.mipmap.event_set_sel, themeColor);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null).mutate();
        }
        holder.selIcon.setImageDrawable(drawable);
        // Tapping the already selected row does nothing. Otherwise only the two affected rows are
        // notified, e.g. moving from 1 to 3 rebinds rows 1 and 3.
        holder.rv.setOnClickListener(view -> {
            if (holder.getAbsoluteAdapterPosition() != sel) {
                int last = sel;
                sel = holder.getAbsoluteAdapterPosition();
                notifyItemChanged(last);
                notifyItemChanged(sel);

                MmkvUtils.INSTANCE.setEventSortType(sel);

                if (handler != null) {
                    // The Runnable reads sel and items when it runs, not when it is posted, so two
                    // taps within 500 ms both report the later choice. A null handler skips only
                    // the message; the sort type is still stored.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putString("kind", items[sel]);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView selIcon;
        public RelativeLayout rv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            selIcon = itemView.findViewById(R.id.selIcon);
            rv = itemView.findViewById(R.id.itemSortingChoice_rl);
        }
    }
}
