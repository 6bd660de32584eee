/*
 * Lists classifications as menu rows, each with a tinted color icon, a name and an item count, and
 * reports taps to the owning screen through a Handler. Each row's count is looked up by
 * classification ID in the numbers map. The four-argument constructor switches to calendar mode.
 * There, the row whose ID equals selectCatId gets a light theme-colored background instead of the
 * checkmark used in the other mode. Every tappable view in a row shares one listener, which posts
 * message 0 carrying the classification ID.
 */
package com.syronor.qsg.adapter;

import android.graphics.Color;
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

import com.blankj.utilcode.util.ColorUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.ui.setting.theme.ThemeManager;

import java.util.List;
import java.util.Map;

public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationAdapter.Holder> {

    public class Holder extends RecyclerView.ViewHolder{
        public RelativeLayout parentLayout;
        public ImageView colorIcon;
        public ImageView toBtn;
        public TextView itemName;
        public TextView numberTx;
        public ImageView select;
        public Holder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            colorIcon = itemView.findViewById(R.id.colorIcon);
            toBtn = itemView.findViewById(R.id.toBtn);
            itemName = itemView.findViewById(R.id.itemName);
            numberTx = itemView.findViewById(R.id.numberTx);
            select = itemView.findViewById(R.id.itemMenuClassification_select);
        }
    }

    public List<Classification> classifications;  //分类信息集合
    /**
     * Item counts keyed by classification ID; an ID missing from the map is shown as 0.
     */
    public Map<String, Integer> numbers;
    public Handler handler;  //用于与主线程进行交互
    private String selectCatId = "";  // 用于日历页面，表示当前选中的分类id
    private boolean fromCalendar = false;  // 表示是否是用于日历页面显示

    /**
     * Menu mode: selectCatId keeps its empty default and fromCalendar stays false.
     */
    public ClassificationAdapter(List<Classification> classifications, Map<String, Integer> numbers, Handler handler){
        this.classifications = classifications;
        this.numbers = numbers;
        this.handler = handler;
    }

    /**
     * Calendar mode, given the ID of the row to highlight.
     */
    public ClassificationAdapter(List<Classification> classifications, Map<String, Integer> numbers, Handler handler, String selectCatId){
        this.classifications = classifications;
        this.numbers = numbers;
        this.handler = handler;
        this.selectCatId = selectCatId;
        this.fromCalendar = true;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_classification, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Classification classification = classifications.get(position);
        // A fresh drawable is loaded on each bind, and mutate() gives it its own state, so tinting
        // one row does not recolor others that share the resource.
        Drawable colorIcon = ResourcesCompat.getDrawable(holder.colorIcon.getResources(), R.drawable.classification_ic, null);
        if (colorIcon != null) {
            try {
                colorIcon = colorIcon.mutate();
                // Color.parseColor throws IllegalArgumentException on an unrecognised string; the
                // catch then leaves the icon in its untinted resource color.
                colorIcon.setTint(Color.parseColor(classification.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (fromCalendar) {
            // 处理日历页面中分类的选中状态，需要用浅色背景进行标注
            if (classification.getID().equals(this.selectCatId)) {
                // 选中 浅色背景
                holder.itemView.setBackgroundColor(
                        ColorUtils.setAlphaComponent((int) ThemeManager.INSTANCE.getCurrentThemeColor(), 0.1f)
                );
            } else {
                // 未选中
                holder.itemView.setBackground(null);
            }
            // In calendar mode the checkmark is always hidden; selection shows only through the
            // background.
            holder.select.setVisibility(View.GONE);
        } else {
            // 如果当前分类为选中的分类，则需要有选中状态
            if (classification.getID().equals(this.selectCatId)) {
                // Both branches set visibility, so a recycled holder never keeps the checkmark
                // state of its previous row.
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.GONE);
            }
        }

        holder.colorIcon.setImageDrawable(colorIcon);
        holder.itemName.setText(classification.getName());
        // containsKey is checked first, so an absent ID prints 0 rather than "null".
        holder.numberTx.setText(numbers.containsKey(classification.getID()) ? String.valueOf(numbers.get(classification.getID())) : String.valueOf(0));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message.obtain takes a message from the shared pool; receivers recognise this
                // tap by what == 0 and read the ID under the key "ID".
                Message message = Message.obtain();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("ID",classification.getID());
                message.setData(bundle);
                handler.sendMessage(message);
            }
        };
        // The same listener goes on the row and on each child view, so a tap anywhere in the row
        // sends the same message.
        holder.colorIcon.setOnClickListener(listener);
        holder.numberTx.setOnClickListener(listener);
        holder.itemName.setOnClickListener(listener);
        holder.toBtn.setOnClickListener(listener);
        holder.parentLayout.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return classifications.size();
    }
}
