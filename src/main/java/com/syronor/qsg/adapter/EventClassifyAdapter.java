/*
 * Presents event classifications as a single-choice list, highlighting the row whose ID equals
 * selectId and tinting each icon by category. The constructor narrows the given list in place to
 * type 0 on Android N and later, then finds the starting selIndex. Choosing a different row
 * updates selectId and selIndex and rebinds the old and new rows. It then posts message 69 with
 * the index, ID and name to the handler, and 500 ms later calls the optional ClickListen.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.ViewUtilsKt;

import java.util.List;

/**
 * 事件的标签分类设置的adapter
 */
public class EventClassifyAdapter extends RecyclerView.Adapter<EventClassifyAdapter.Holder> {

    /**
     * The same list object passed to the constructor, after filtering; getDatas returns it without
     * copying.
     */
    private List<Classification> objects;
    private String selectId;
    private Context context;
    private Handler handler;

    /**
     * Position of the selected row, or -1 when no row's ID equals selectId.
     */
    private int selIndex;
    private ClickListen listen;

    public EventClassifyAdapter(List<Classification> objects , String selectId , Context context , Handler handler){
        // removeIf needs API 24, so older versions keep every type; on newer ones the caller's own
        // list loses its entries whose type is not 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            objects.removeIf(cat -> cat.getType() != 0);
        }

        this.objects = objects;
        this.selectId = selectId;
        this.context = context;
        this.handler = handler;
        selIndex = -1;
        // selectId must be non-null, because equals is called on it; the first matching ID wins.
        for (int i = 0; i < objects.size(); i++) {
            if (selectId.equals(objects.get(i).getID())) {
                selIndex = i;
                break;
            }
        }
    }

    public List<Classification> getDatas(){
        return objects;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_classify_setting , parent , false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // selIndex starts at the selected row's index found in the constructor, or -1 if none matches.
        if(selectId.equals(objects.get(position).getID())){
            // Binding the matching row re-syncs selIndex to its layout position, so both row
            // colors and selIndex follow selectId.
            selIndex = holder.getLayoutPosition();
            holder.eveName.setTextColor(context.getResources().getColor(R.color.sel_color));
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.mipmap.event_set_sel,null));
        }else{
            holder.eveName.setTextColor(Color.BLACK);
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.mipmap.event_set_nor,null));
        }

        Classification classification = objects.get(position);
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time; tapping the row that is already
                // selected does nothing.
                if(selIndex != position){
                    int oldIndex = selIndex;
                    selectId = objects.get(position).getID();
                    selIndex = position;
                    // Both the previous and the new row are rebound, so only one shows the
                    // selected color and icon.
                    notifyItemChanged(oldIndex);
                    notifyItemChanged(selIndex);
                    Message message = Message.obtain();
                    message.what = 69;
                    // Receivers get the new index in arg1, and the chosen ID and name in the
                    // bundle under "id" and "name".
                    message.arg1 = selIndex;
                    Bundle bundle = new Bundle();
                    bundle.putString("id",classification.getID());
                    bundle.putString("name",classification.getName());
                    message.setData(bundle);
                    handler.sendMessage(message);

                    // The callback runs after a 500 ms delay and is skipped if no listener is set
                    // by then.
                    ViewUtilsKt.postDelay(() -> {
                        if(listen != null ){
                            listen.listen();
                        }
                    }, 500L);

                }
            }
        });

        // ID "-1" gets the collect-box icon untinted, ID "0" gets the classification icon in the
        // current theme color, and any other ID uses its own color string.
        if (classification.getID().equals("-1")) {
            holder.import_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.collectbox_ic, null));
        } else {
            holder.import_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.classification_ic, null));
            // mutate() before tinting keeps the color on this row's drawable only.
            Drawable mIcon = holder.import_ic.getDrawable().mutate();
            if (classification.getID().equals("0")) {
                mIcon.setTint((int) ThemeManager.INSTANCE.getCurrentThemeColor());
            } else {
                mIcon.setTint(Color.parseColor(classification.getColor()));
            }
        }

        holder.eveName.setText(classification.getName());
    }

    public void setSelIndex(int index){
        // Toggle: passing the current index clears the selection to -1, and any other index moves
        // it and rebinds both rows. selectId stays as it is, and rebinding colors rows by
        // selectId, so rebinding the row that matches selectId sets selIndex back to that row.
        if(selIndex == index){
            selIndex = -1;
            notifyItemChanged(index);
        }else{
            int oldIndex = selIndex;
            selIndex = index;
            notifyItemChanged(oldIndex);
            notifyItemChanged(selIndex);
        }
    }

    public int getSelIndex(){
        return selIndex;
    }

    /**
     * Returns the whole Classification at index, typed as Object.
     */
    public Object itemName(int index) {
        return objects.get(index);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public class Holder extends RecyclerView.ViewHolder{

        TextView eveName;
        ImageView import_ic;
        ImageView state_ic;
        ConstraintLayout constraintLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            eveName = itemView.findViewById(R.id.itemName);
            state_ic = itemView.findViewById(R.id.state_ic);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            import_ic = itemView.findViewById(R.id.imageView2);
        }
    }

    public void setListen(ClickListen listen) {
        this.listen = listen;
    }

    /**
     * Callback run about 500 ms after a different row is picked.
     */
    public interface ClickListen{
        void listen();
    }
}
