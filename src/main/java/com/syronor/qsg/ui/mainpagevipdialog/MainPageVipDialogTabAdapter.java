/*
 * A RecyclerView adapter for a row of text tabs. It keeps the titles, the selected index and one
 * click listener. Binding styles the selected row differently from the others. A tap stores the
 * new index and reports it, but nothing is redrawn until the adapter is notified, so whoever gets
 * the callback must also refresh the rows.
 */
package com.syronor.qsg.ui.mainpagevipdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab titles above MainPageVipGuideDialog's preview pager. The selected tab is drawn on the
 * tab background; a tap selects it and tells the listener.
 */
public class MainPageVipDialogTabAdapter extends RecyclerView.Adapter<MainPageVipDialogTabAdapter.Holder> {
    /**
     * This starts empty, so getItemCount is 0 until setData is called.
     */
    private List<String> data = new ArrayList<>();
    private int selectIndex;
    private OnItemClickListener listener;

    /**
     * This keeps the caller's list itself rather than a copy. Changes to it show up only after the
     * adapter is notified.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     * This only stores the index. The highlight moves when the rows are next rebound, for example
     * after notifyDataSetChanged.
     */
    public void updateSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainpagevipdialog_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        boolean selected = position == selectIndex;
        holder.tvName.setText(data.get(position));
        // Resource id 0 removes the background, so unselected tabs show only their text.
        holder.tvName.setBackgroundResource(selected ? R.drawable.bg_mainpagevipdialog_tab_item : 0);
        holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                selected ? R.color.color_23262b : R.color.color_7f838a));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, so it stays correct
            // if rows have moved since binding.
            int pos = holder.getAdapterPosition();
            // The stored index changes at once, but the old and new rows keep their look until
            // they are rebound.
            selectIndex = pos;
            if (listener != null) {
                listener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_tab_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
