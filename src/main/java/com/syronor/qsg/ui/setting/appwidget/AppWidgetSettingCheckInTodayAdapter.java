/*
 * Lists check-in records as rows for choosing what the today widget shows, in either single-select
 * or capped multi-select mode. Each row's selection lives in its wrapper's checkInIdSelect, where
 * a non-empty value means selected. A click rewrites these values, calls the listener, then
 * redraws every row. The owner reads the outcome through getSelectList or
 * getSingleSelectCheckInId, which both scan the rows in list order. setData fills the list but
 * does not redraw, so the caller must notify afterwards.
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

/**
 * 今天的小组件显示的，打卡项目的列表
 */
public class AppWidgetSettingCheckInTodayAdapter extends RecyclerView.Adapter<AppWidgetSettingCheckInTodayAdapter.ViewHolder> {

    /**
     * Owned list of rows; setData replaces its contents with copies of the given references
     * instead of keeping the caller's list.
     */
    private List<AdapterAppWidgetSettingTodayCheckIn> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Fixed at construction; it chooses both the select icons and the click rule.
     */
    private boolean mSingleSelect;


    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    /**
     * @param singleSelect 是否单选
     */
    public AppWidgetSettingCheckInTodayAdapter(boolean singleSelect) {
        this.mSingleSelect = singleSelect;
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
        return new AppWidgetSettingCheckInTodayAdapter.ViewHolder(recyclerViewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdapterAppWidgetSettingTodayCheckIn bean = mData.get(position);
        // The icon resource is found by looking up the record's icon key in the shared icon map.
        holder.ivItemIcon.setImageResource(CheckInConstant.INSTANCE.getIconResourceMap().get(bean.getBean().getIcon()));
        holder.tvItemName.setText(bean.getBean().getTitle());
        // The name colour is the same for selected and unselected rows; only the select icon shows
        // the state.
        holder.tvItemName.setTextColor(0xFF23262B);
        // Single and multi mode use different icon pairs; within each pair the choice depends only
        // on whether checkInIdSelect is empty.
        if (mSingleSelect) {
            if (StringUtil.isEmpty(bean.getCheckInIdSelect())) {
                holder.ivSelect.setImageResource(R.drawable.iv_appwidget_setting_dialog_habit_unselect);
            } else {
                holder.ivSelect.setImageResource(R.drawable.iv_appwidget_setting_dialog_habit_selected);
            }
        } else {
            if (StringUtil.isEmpty(bean.getCheckInIdSelect())) {
                holder.ivSelect.setImageResource(R.drawable.iv_appwidget_setting_dialog_multy_unselect);
            } else {
                holder.ivSelect.setImageResource(R.drawable.iv_appwidget_setting_dialog_multy_selected);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select keeps at most 4 rows selected. With 4 already chosen, tapping an
                // unselected row clears the first selected row in list order and selects the
                // tapped one, so the count stays at 4. Example: A, B, C, D selected, tap E, result
                // B, C, D, E. Below 4, a tap just toggles the row.
                if (mSingleSelect) {
                    updateSingleSelect(bean);
                } else {
                    //多选
                    if (getSelectList().size() >= 4) {
                        //更新后,超过4个了
                        if (StringUtils.isEmpty(bean.getCheckInIdSelect())) {
                            //点击了没选中的,那么设置到第一个选中 仅仅做个替换
                            AdapterAppWidgetSettingTodayCheckIn firstSelected = getFirstSelectBean();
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
                }

                // The listener runs after the state change, so it sees the new selection. In
                // single mode the dialog dismisses here and saves getSingleSelectCheckInId, which
                // already holds the tapped row.
                if (mListener != null) {
                    mListener.onClickItem();
                }
                // Redraws all rows because a click can change rows other than the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets every row whose check-in ID equals the clicked row's ID to selected and clears all the
     * rest.
     */
    private void updateSingleSelect(AdapterAppWidgetSettingTodayCheckIn checkIn) {
        for (AdapterAppWidgetSettingTodayCheckIn adapterAppWidgetSettingTodayCheckIn : mData) {
            if (adapterAppWidgetSettingTodayCheckIn.getBean().getCheckInID().equals(checkIn.getBean().getCheckInID())) {
                adapterAppWidgetSettingTodayCheckIn.setCheckInIdSelect(adapterAppWidgetSettingTodayCheckIn.getBean().getCheckInID());
            } else {
                adapterAppWidgetSettingTodayCheckIn.setCheckInIdSelect("");
            }
        }
    }

    /**
     * Returns the earliest selected row in list order, or null when none is selected; multi-select
     * drops this row when the cap is reached.
     */
    public AdapterAppWidgetSettingTodayCheckIn getFirstSelectBean() {
        for (AdapterAppWidgetSettingTodayCheckIn bean : mData) {
            if (!StringUtil.isEmpty(bean.getCheckInIdSelect())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Collects the selected IDs in list order, or an empty list when nothing is selected. Its size
     * drives both the cap of 4 and the dialog's counter.
     */
    public List<String> getSelectList() {
        List<String> list = new ArrayList<>();
        for (AdapterAppWidgetSettingTodayCheckIn bean : mData) {
            if (!StringUtil.isEmpty(bean.getCheckInIdSelect())) {
                list.add(bean.getCheckInIdSelect());
            }
        }
        return list;
    }

    /**
     * Returns the first selected row's ID, or an empty string when nothing is selected.
     */
    public String getSingleSelectCheckInId() {
        for (AdapterAppWidgetSettingTodayCheckIn bean : mData) {
            if (!StringUtil.isEmpty(bean.getCheckInIdSelect())) {
                return bean.getCheckInIdSelect();
            }
        }
        return "";
    }

    public List<AdapterAppWidgetSettingTodayCheckIn> getData() {
        return mData;
    }

    public void setData(List<AdapterAppWidgetSettingTodayCheckIn> data) {
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Called once per row click, after the selection has changed and before the redraw.
     */
    public interface OnItemClickListener {
        public void onClickItem();
    }
}
