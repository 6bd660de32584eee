/*
 * Bottom-sheet dialog that lets the user pick which check-in records the today widget shows,
 * either one record or up to 4. onViewCreated marks each record as selected from the values stored
 * in CheckInStatisticsHelper. It then hands the rows to the adapter and keeps the counter in step
 * through the adapter's click listener. Dismissal by the bar, a tap outside or a single-mode pick
 * runs onDismiss, which writes the adapter's selection back to the helper and then tells the
 * caller.
 */
package com.syronor.qsg.ui.setting.appwidget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.CheckInBean;
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper;
import com.syronor.qsg.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetSettingCheckInTodayDialog extends DialogFragment {

    private View root, mBar;
    private RecyclerView rvData;
    private TextView tvSelectNum;
    private AppWidgetSettingCheckInTodayAdapter adapter;
    private List<CheckInBean> mData;
    /**
     * Chosen by the caller; it decides the adapter mode, whether a single ID or a list is saved,
     * and whether the counter is shown.
     */
    private boolean mSingleSelect = false;
    /**
     * Stays true only when the no-argument constructor ran, as when the framework recreates the
     * fragment. In that case the records and listener are missing, so the dialog closes itself.
     */
    private boolean mFromConfigChange = true;
    private OnDialogClickListener listener;

    public AppWidgetSettingCheckInTodayDialog() {
    }

    public AppWidgetSettingCheckInTodayDialog(List<CheckInBean> todayData, boolean singleSelect,  OnDialogClickListener listener) {
        this.mData = todayData;
        this.listener = listener;
        this.mSingleSelect = singleSelect;
        this.mFromConfigChange = false;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A recreated dialog has no records to show, so it is dismissed at once.
        if (mFromConfigChange) {
            dismiss();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Single mode saves one ID, which is empty when nothing is picked; multi mode saves the
        // selected IDs in list order.
        if (mSingleSelect){
            CheckInStatisticsHelper.INSTANCE.putCurrentCheckInSingle(adapter.getSingleSelectCheckInId());
        }else {
            CheckInStatisticsHelper.INSTANCE.putSelectTodayHabit(adapter.getSelectList());
        }
        // The caller is told only after the selection is stored, so any read of the helper in the
        // callback sees the new values.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_appwidgetsetting_habit_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Sets the window to full screen width and 456 dp tall, pinned to the bottom; the
        // transparent window background leaves the layout's own background visible.
        window.setLayout(ScreenUtils.getScreenWidth(), DensityUtil.dip2px(456));
        window.setGravity(Gravity.BOTTOM);
        // A tap outside closes the dialog and, through onDismiss, saves the selection.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards the recreated case, where iterating the null records would throw.
        if (mData == null && mFromConfigChange) {
            dismiss();
            return;
        }
        mBar = view.findViewById(R.id.view_bar);
        rvData = view.findViewById(R.id.rv_habit_list);
        tvSelectNum = view.findViewById(R.id.tv_select_num);
        mBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //列表数据
        List<AdapterAppWidgetSettingTodayCheckIn> beansToday = new ArrayList<>();
        if (mSingleSelect){
            // A row counts as selected when its check-in ID equals the stored single ID. The
            // selected row carries that ID and all others carry an empty string.
            String currentCheckInSingle = CheckInStatisticsHelper.INSTANCE.getCurrentCheckInSingleStr();
            for (CheckInBean bean : mData) {
                //选中的打卡项目
                if (currentCheckInSingle.equals(bean.getCheckInID())){
                    beansToday.add(new AdapterAppWidgetSettingTodayCheckIn(bean,currentCheckInSingle));
                }else {
                    beansToday.add(new AdapterAppWidgetSettingTodayCheckIn(bean,""));
                }
            }
        }else {
            // A row counts as selected when its ID appears anywhere in the stored list. Stored IDs
            // with no matching record get no row, so the next save no longer contains them.
            List<String> selects = CheckInStatisticsHelper.INSTANCE.getSelectTodayHabit();
            for (CheckInBean bean : mData) {
                boolean isSelect = false;
                for (String select : selects) {
                    if (select.equals(bean.getCheckInID())) {
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect) {
                    beansToday.add(new AdapterAppWidgetSettingTodayCheckIn(bean,bean.getCheckInID()));
                } else {
                    beansToday.add(new AdapterAppWidgetSettingTodayCheckIn(bean,""));
                }
            }
        }
        adapter = new AppWidgetSettingCheckInTodayAdapter(mSingleSelect);
        adapter.setData(beansToday);
        adapter.setListener(new AppWidgetSettingCheckInTodayAdapter.OnItemClickListener() {
            @Override
            public void onClickItem() {
                // Multi mode refreshes the n/4 counter on each click, for example 3/4 after a
                // third pick. Single mode closes the dialog straight after a pick, which triggers
                // the save.
                if (!mSingleSelect) {
                    tvSelectNum.setText(String.format(MyApp.myApplication.getString(R.string.msg_appwidget_setting_checkin_select_num), adapter.getSelectList().size() + "/4"));
                }else {
                    dismiss();
                }
            }
        });
        // The counter only applies to multi mode, so it is hidden in single mode and otherwise
        // filled with the starting count.
        if (mSingleSelect){
            tvSelectNum.setVisibility(View.GONE);
        }else {
            tvSelectNum.setVisibility(View.VISIBLE);
            tvSelectNum.setText(String.format(MyApp.myApplication.getString(R.string.msg_appwidget_setting_checkin_select_num), adapter.getSelectList().size() + "/4"));
        }
        rvData.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public interface OnDialogClickListener {
        public void onDismiss();
    }


}
