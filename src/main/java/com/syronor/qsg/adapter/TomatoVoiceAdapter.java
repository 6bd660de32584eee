/*
 * Lists the names of selectable voices and keeps one highlighted, with sel holding the selected
 * index. Each bind colors and marks the row at sel, and a click on another row moves sel, tells
 * the OnVoiceChangeListener and redraws the old and new rows.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.media.MediaPlayer;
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

public class TomatoVoiceAdapter extends RecyclerView.Adapter<TomatoVoiceAdapter.Holder> {

    private List<String> voiceNames;
    private Context context;
    /**
     * Index of the selected row; public so callers can read it, and unboxed when compared with
     * positions.
     */
    public Integer sel;
    private MediaPlayer mediaPlayer;
    private OnVoiceChangeListener voiceChangeListener;


    public TomatoVoiceAdapter(Context context, List<String> voiceNames, Integer sel) {
        this.context = context;
        this.voiceNames = voiceNames;
        this.sel = sel;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_tomato_voice, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // The selected row gets sel_color and the selected icon and all others get the normal
        // pair, set on every bind since holders are recycled.
        if (position == sel) {
            holder.itemName.setTextColor(context.getResources().getColor(R.color.sel_color));
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_remind_sel_ic, null));
        } else {
            holder.itemName.setTextColor(context.getResources().getColor(R.color.nor_color));
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_remind_nor_ic, null));
        }
        holder.itemName.setText(voiceNames.get(position));
        // The click handler captures the bind-time position. Tapping the selected row does
        // nothing; with sel 2, a tap on row 4 passes 4 to the listener and redraws rows 2 and 4.
        // setVoiceChangeListener must be called before the first click, as onChange is invoked
        // directly.
        holder.constraintLayout.setOnClickListener(view -> {
            if (sel != position) {
                int tem = sel;
                sel = position;
                voiceChangeListener.onChange(position);
                notifyItemChanged(tem);
                notifyItemChanged(sel);
            }

        });
    }

    @Override
    public int getItemCount() {
        return voiceNames.size();
    }





    public class Holder extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public TextView itemName;
        public ImageView state_ic;

        public Holder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.itemName);
            state_ic = itemView.findViewById(R.id.state_ic);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
        }
    }


    /**
     * Receives the newly selected index before the old and new rows are redrawn.
     */
    public interface OnVoiceChangeListener {
        public void onChange(int pos);
    }

    public void setVoiceChangeListener(OnVoiceChangeListener voiceChangeListener) {
        this.voiceChangeListener = voiceChangeListener;
    }
}
