/*
 * Lists check-in records as rows for choosing what the week widget shows, with at most 4 selected.
 * Each row's wrapper holds its selection in checkInIdSelect, where a non-empty value means
 * selected. A click updates these values, redraws all rows and then calls the listener.
 * getSelectList reports the result in list order. setData fills the list without redrawing, so the
 * caller must notify afterwards.
 */
package com.syronor.qsg.ui.setting.appwidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.checkIn.CheckInConstant;
import com.syronor.qsg.util.timeNlp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetSettingHabitListAdapter extends RecyclerView.Adapter<AppWidgetSettingHabitListAdapter.ViewHolder> {

    /**
     * Owned list; setData copies the given rows into it.
     */
    private List<AppWidgetSettingWeekHabitBean> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivItemIcon;
        public TextView tvItemName;
        public ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItemIcon = itemView.findViewById(R.id.iv_habit_icon);
            tvItemName = itemView.findViewById(R.id.tv_habit_name);
            ivSelect = itemView.findViewById(R.id.iv_habit_select);
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View recyclerViewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_appwidget_week_habit, parent, false);
        return new AppWidgetSettingHabitListAdapter.ViewHolder(recyclerViewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppWidgetSettingWeekHabitBean bean = mData.get(position);
        // The icon resource is looked up in the shared icon map by the record's icon key.
        holder.ivItemIcon.setImageResource(CheckInConstant.INSTANCE.getIconResourceMap().get(bean.getBean().getIcon()));
        holder.tvItemName.setText(bean.getBean().getTitle());
        // Selection sets both the check icon and the name colour: lighter grey for unselected rows
        // and darker grey for selected ones.
        if (StringUtil.isEmpty(bean.getCheckInIdSelect())) {
            holder.ivSelect.setImageResource(R.drawable.iv_appwidget_setting_dialog_multy_unselect);
            holder.tvItemName.setTextColor(0xFFB4B5B8);
        } else {
            holder.ivSelect.setImageResource(R.drawable.iv_appwidget_setting_dialog_multy_selected);
            holder.tvItemName.setTextColor(0xFF7F838A);
        }
        // Clicks keep at most 4 rows selected. With 4 chosen, tapping an unselected row clears the
        // first selected row in list order and selects the tapped one, while tapping a selected
        // row clears it. Below 4, a tap toggles the row. Example: A, B, C, D selected, tap F,
        // result B, C, D, F.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //多选
                if (getSelectList().size() >= 4) {
                    //更新后,超过4个了
                    if (StringUtils.isEmpty(bean.getCheckInIdSelect())) {
                        //点击了没选中的,那么设置到第一个选中 仅仅做个替换
                        AppWidgetSettingWeekHabitBean firstSelected = getFirstSelectBean();
                        if (firstSelected != null) {
                            firstSelected.setCheckInIdSelect("");
                        }
                        bean.setCheckInIdSelect(bean.getBean().getCheckInID());
                    } else {
                        //取消选择
                        bean.setCheckInIdSelect("");
                    }
                } else {
                    //已存在就取消,不存在就添加
                    if (!StringUtils.isEmpty(bean.getCheckInIdSelect())) {
                        //取消选择
                        bean.setCheckInIdSelect("");
                    } else {
                        //选择
                        bean.setCheckInIdSelect(bean.getBean().getCheckInID());
                    }
                }
                // Redraws every row because the cap rule can clear a row other than the tapped
                // one; the listener then sees the final selection.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            }
        });
    }

    /**
     * Returns the earliest selected row in list order, or null; this is the row dropped when the
     * cap is hit.
     */
    public AppWidgetSettingWeekHabitBean getFirstSelectBean() {
        for (AppWidgetSettingWeekHabitBean bean : mData) {
            if (!StringUtil.isEmpty(bean.getCheckInIdSelect())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the selected IDs in list order, or an empty list when nothing is selected. Its size
     * is checked against the cap and shown by the dialog's counter.
     */
    public List<String> getSelectList() {
        List<String> list = new ArrayList<>();
        for (AppWidgetSettingWeekHabitBean bean : mData) {
            if (!StringUtil.isEmpty(bean.getCheckInIdSelect())) {
                list.add(bean.getCheckInIdSelect());
            }
        }
        return list;
    }

    public List<AppWidgetSettingWeekHabitBean> getData() {
        return mData;
    }

    public void setData(List<AppWidgetSettingWeekHabitBean> data) {
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        public void onItemClick();
    }
}
