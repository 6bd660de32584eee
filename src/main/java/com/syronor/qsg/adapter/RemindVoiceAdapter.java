/*
 * Lists the reminder sounds, marks the saved choice, and lets the user switch to another sound.
 * Names and raw resource names come from RemindVoicesConstant's map and are paired by array index.
 * The selected index is stored under "REMINDVOICE" and defaults to 2. A tap on a different row
 * passes a callback to VipUtilKt.vipRing; inside it the selection moves, the new sound is
 * previewed, the index is saved and the change is reported. One MediaPlayer field holds the
 * current preview.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.syronor.qsg.constant.RemindVoicesConstant;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.vip.VipConfig;
import com.syronor.qsg.vip.VipUtilKt;

public class RemindVoiceAdapter extends RecyclerView.Adapter<RemindVoiceAdapter.Holder> {

    private Context context;
    /**
     * Each array is built from its own getRemindvoicesMap() call. Name i pairs with sound i only
     * as far as both views follow the same iteration order.
     */
    private String[] voiceNames = RemindVoicesConstant.INSTANCE.getRemindvoicesMap().keySet().toArray(new String[0]);
    private String[] voices = RemindVoicesConstant.INSTANCE.getRemindvoicesMap().values().toArray(new String[0]);

    /**
     * This value is read once, when the adapter is built. setSelIndex and taps change it
     * afterwards.
     */
    private int selIndex = SharedUtil.getInstance().getInt("REMINDVOICE", 2);
    private final int themeColor  = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    private MediaPlayer mediaPlayer;

    

    public RemindVoiceAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_remind_voice, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int index) {
        // the last three voices are reserved for VIP users
        final boolean isVip = !VipConfig.isVip() && index >= voiceNames.length - 3;

        if (isVip) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        holder.eveName.setText(voiceNames[index]);
        // The selected row gets the theme colour and the tinted check icon. Other rows are reset,
        // because holders are recycled.
        if (selIndex == index) {
            holder.eveName.setTextColor(themeColor);
            holder.state_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_set_sel, themeColor));
        } else {
            holder.eveName.setTextColor(Color.BLACK);
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null));
        }

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the sound is not
                // replayed.
                if (selIndex != index) {
                    // The selection is changed only inside the callback handed to vipRing,
                    // together with the lock flag for this row.
                    VipUtilKt.vipRing(context, isVip, () -> {
                        int selIndex_old = selIndex;
                        selIndex = index;
                        // Both the old and the new row are redrawn, so exactly one row shows the
                        // selected style.
                        notifyItemChanged(selIndex_old);
                        notifyItemChanged(selIndex);
                        // The previous player is released, whether or not it is still playing,
                        // before the field is replaced.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        // The sound is looked up by its raw resource name at runtime. The player
                        // stays in the field after playback until the next selection releases it.
                        mediaPlayer = MediaPlayer.create(context, context.getResources().getIdentifier(voices[selIndex], "raw", context.getPackageName()));
                        if (mediaPlayer != null) {

                            mediaPlayer.start();
                        }
                        // The new index is saved under the same key the constructor reads it from.
                        SharedUtil.getInstance(context).put("REMINDVOICE", selIndex);
                        // If the stored index lies outside voiceNames, this lookup throws, and the
                        // exception is only printed.
                        try {
                            UMEvents.INSTANCE.settings(2, voiceNames[selIndex_old]);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The new name is taken from the tapped holder's text, which was set from
                        // voiceNames[index] at bind time.
                        UMEvents.INSTANCE.settings(3, holder.eveName.getText().toString());
                        return null;
                    });
                }
            }
        });
    }
    /**
     * Moves the highlight without saving or playing anything. Both rows are redrawn, so the index
     * must be a valid position.
     */
    public void setSelIndex(int index){
        int selIndex_old = selIndex;
        selIndex=index;
        notifyItemChanged(selIndex_old);
        notifyItemChanged(selIndex);
    }

    public int getSelIndex() {
        return selIndex;
    }

    @Override
    public int getItemCount() {
        return voiceNames.length;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView eveName;
        ImageView state_ic;
        ConstraintLayout constraintLayout;
        ImageView vipIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            eveName = itemView.findViewById(R.id.itemName);
            state_ic = itemView.findViewById(R.id.state_ic);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            vipIcon = itemView.findViewById(R.id.itemEventRemindVoice_vip);
        }
    }

}
