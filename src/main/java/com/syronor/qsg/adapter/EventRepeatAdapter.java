/*
 * Shows a single-choice list of repeat options, drawing the chosen row in the current theme color
 * and the other rows in black. A tap moves selIndex to that row, refreshes the old and new rows,
 * and posts a what 0 message to the Handler. The row whose label matches the ebbinghaus string
 * also shows a question icon that opens an introduction dialog. setSelIndex lets callers move or
 * clear the selection without posting anything.
 */
package com.syronor.qsg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

public class EventRepeatAdapter extends RecyclerView.Adapter<EventRepeatAdapter.Holder> {

    private List<String> list;
    private int selIndex;

    private Context context;
    private Handler handler;

    /**
     * Read once when the adapter is built, so later theme changes do not reach this adapter.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public EventRepeatAdapter(Context context, List<String> list, int selIndex, Handler handler) {
        super();
        this.context = context;
        this.list = list;
        this.selIndex = selIndex;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_setting, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int index) {

        holder.eveName.setText(list.get(index));
        if (selIndex == index) {
            //设置选中
            holder.eveName.setTextColor(themeColor);
            holder.state_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_set_sel, themeColor));
        } else {
            //设置非选中
            holder.eveName.setTextColor(Color.BLACK);
            holder.state_ic.setImageDrawable(ResourcesCompat.getDrawable(
                    context.getResources(), R.mipmap.event_set_nor, null));
        }
        // The match is by label text, not by position, so the icon follows that entry wherever it
        // sits in list.
        if (list.get(index).equals(context.getString(R.string.ebbinghaus))) {
            //遗忘曲线
            holder.question_ic.setVisibility(View.VISIBLE);
        } else {
            //遗忘曲线 以外的
            holder.question_ic.setVisibility(View.GONE);
        }
        // Each tap on the icon inflates and shows a new dialog, and that dialog's cancel text
        // dismisses it.
        holder.question_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_introduction_mnemonics, null, false);
                Dialog dialog = new Dialog(context);
                dialog.setContentView(view);

                // Replaces the dialog window's background with the cor_12_white drawable before
                // the dialog is shown.
                dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources()
                        , R.drawable.cor_12_white, null));
                //响应点击事件
                view.findViewById(R.id.cancel_tx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 1 chosen, tapping row 3 refreshes rows 1 and 3 and sends arg1
                // 2. Tapping the already chosen row refreshes it twice and still posts the
                // message.
                int previousSel = selIndex;
                //记录上一次的选中
                selIndex = index;
                notifyItemChanged(previousSel);
                notifyItemChanged(selIndex);

                Message message = Message.obtain();
                //保存
                message.what = 0;
                //下标向左偏移一位，第0项对应 -1
                message.arg1 = index - 1;

                // Only the shifted index is sent. Receivers that need the label can call getSel
                // with the unshifted position.
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the label at position i. Positions outside list throw IndexOutOfBoundsException.
     */
    public String getSel(int i) {
        return list.get(i);
    }

    /**
     * Static, so the holder keeps no reference to the adapter. All click handling is wired in
     * onBindViewHolder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView eveName;//文字
        ConstraintLayout constraintLayout;//点击区域
        ImageView state_ic;//圆圈
        ImageView question_ic;//问号

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.eveName = itemView.findViewById(R.id.itemName);
            this.question_ic = itemView.findViewById(R.id.question_ic);
            this.state_ic = itemView.findViewById(R.id.state_ic);
            this.constraintLayout = itemView.findViewById(R.id.constraintLayout);
        }
    }

    /**
     * Returns the unshifted row position, unlike the arg1 value the tap handler sends.
     */
    public int getSelIndex() {
        return this.selIndex;
    }

    public void setSelIndex(int index) {
        // The old row is refreshed before the field is overwritten. Passing a negative index
        // clears the selection without refreshing any new row.
        notifyItemChanged(selIndex);
        this.selIndex = index;
        if (selIndex >= 0) {
            notifyItemChanged(selIndex);
        }
    }
}
