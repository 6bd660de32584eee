/*
 * Shows a multi-choice list of reminder options, keeping the chosen rows in selIndex as a list of
 * row positions. The constructor seeds that list from a string of indexes separated by "、",
 * shifting them down by five when flag is 0. Each tap toggles one row, keeps the list in ascending
 * order by inserting in place, refreshes that row and posts a what 1 message to the Handler. The
 * message carries no data; the current choice stays in the public selIndex list. setList replaces
 * the labels and redraws every row without touching selIndex.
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
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class EventRemindAdapter extends RecyclerView.Adapter<EventRemindAdapter.Holder> {

    public List<Object> list;//其实就是一组字符串
    /**
     * Positions of the chosen rows. The tap handler inserts each new position before the first
     * larger one.
     */
    public List<Integer> selIndex = new ArrayList<>();
    private Context context;

    //单循环或者多循环，0单，1多
    public int flag;

    public Handler handler;

    /**
     * Read once when the adapter is built, so a later theme change does not reach this adapter.
     */
    private int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    /**
     * @param list
     * @param flag    提醒类型,0=>单事件提醒，1=>重复循环事件提醒
     * @param selIndex 以"、"分隔的已选下标
     * @param context
     * @param handler
     */
    public EventRemindAdapter(List<Object> list, int flag, String selIndex, Context context,
                              Handler handler) {
        super();
        this.context = context;
        this.list = list;
        this.flag = flag;

        // An empty string leaves no row selected. Otherwise each part must parse as an int, or
        // parseInt throws NumberFormatException. Example: "5、7" gives [0, 2] with flag 0 and [5,
        // 7] with flag 1. The input order is kept as given.
        if (selIndex.length() > 0) {
            //单事件提醒的下标向左偏移5位
            for (String a_selIndex : selIndex.split("、")) {
                this.selIndex.add(Integer.parseInt(a_selIndex) - (flag == 0 ? 5 : 0));
            }
        }
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_remind_setting, parent, false);
        return new Holder(view);
    }

    public void setList(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int index) {
        // The cast assumes every entry of list is a String; any other type throws
        // ClassCastException.
        holder.itemName.setText((String) list.get(index));
        if (selIndex.contains(index)) {
            //设置选中
            holder.itemName.setTextColor(themeColor);
            holder.state_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_remind_sel_ic, themeColor));
        } else {
            //设置非选中
            holder.itemName.setTextColor(context.getResources().getColor(R.color.nor_color));
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(
                    context.getResources(), R.mipmap.event_remind_nor_ic, null));
        }

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with [1, 4] chosen, tapping row 3 inserts it before 4 at position 1,
                // giving [1, 3, 4]. Tapping row 6 finds no larger value and appends it.
                if (!selIndex.contains(index)) {
                    boolean inserted = false;
                    //添加还是要排序 采用插入选择法
                    for (int i = 0; i < selIndex.size(); i++) {
                        if (selIndex.get(i) > index) {
                            inserted = true;
                            selIndex.add(i, index);
                            break;
                        }
                    }
                    //如果没有找到 放在最后
                    if (!inserted) {
                        selIndex.add(index);
                    }
                } else {
                    // indexOf is needed because remove(int) on a List<Integer> removes by
                    // position, not by value.
                    selIndex.remove(selIndex.indexOf(index));
                }
                Message message = Message.obtain();
                message.what = 1;//执行刷新效果
                handler.sendMessage(message);
                // Only this row is refreshed, because toggling one row changes no other row's
                // look.
                notifyItemChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView itemName;
        public ConstraintLayout constraintLayout;
        public ImageView state_ic;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.state_ic = itemView.findViewById(R.id.state_ic);
            this.constraintLayout = itemView.findViewById(R.id.constraintLayout);
            this.itemName = itemView.findViewById(R.id.itemName);
        }
    }
}
