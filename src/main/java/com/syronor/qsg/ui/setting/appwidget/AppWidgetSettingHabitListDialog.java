/*
 * Bottom-sheet dialog for choosing up to 4 check-in records for the week widget. onViewCreated
 * marks records as selected from the week list stored in CheckInStatisticsHelper. It then builds
 * the adapter and keeps the n/4 counter updated through the adapter's click listener. Closing the
 * dialog by the bar, a tap outside or any other dismissal ends in onDismiss, which stores the
 * adapter's selection and then notifies the caller.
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

public class AppWidgetSettingHabitListDialog extends DialogFragment {

    private View root, mBar;
    private RecyclerView rvData;
    private TextView tvSelectNum;
    private AppWidgetSettingHabitListAdapter adapter;
    private List<CheckInBean> mData;
    /**
     * True unless the data constructor ran. The no-argument path, used when the framework
     * recreates the fragment, leaves the records and listener null.
     */
    private boolean mFromConfigChange = true;
    private OnDialogClickListener listener;

    public AppWidgetSettingHabitListDialog() {
    }

    public AppWidgetSettingHabitListDialog(List<CheckInBean> todayData,  OnDialogClickListener listener) {
        this.mData = todayData;
        this.listener = listener;
        this.mFromConfigChange = false;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A recreated instance has nothing to show, so it closes itself at once.
        if (mFromConfigChange) {
            dismiss();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The week selection is saved on every dismissal path once the list was built. No separate confirm action exists.
        if (adapter != null) {
            CheckInStatisticsHelper.INSTANCE.putSelectWeekHabit(adapter.getSelectList());
        }
        // Notified after the save, so the caller's callback sees the stored selection.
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
        // Sets the window to full screen width by 456 dp, anchored to the bottom, with a
        // transparent window background.
        window.setLayout(ScreenUtils.getScreenWidth(), DensityUtil.dip2px(456));
        window.setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops before the records are iterated; in this case adapter stays null, which onDismiss
        // checks.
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
        // A record is selected when its ID appears in the stored list. Stored IDs without a
        // matching record are not carried into the rows, so the next save drops them.
        List<String> selects = CheckInStatisticsHelper.INSTANCE.getSelectWeekHabit();
        List<AppWidgetSettingWeekHabitBean> beans = new ArrayList<>();
        for (CheckInBean bean : mData) {
            boolean isSelect = false;
            for (String select : selects) {
                if (select.equals(bean.getCheckInID())) {
                    isSelect = true;
                    break;
                }
            }
            if (isSelect) {
                // A selected row carries its own check-in ID and an unselected one an empty
                // string.
                beans.add(new AppWidgetSettingWeekHabitBean(bean,bean.getCheckInID()));
            } else {
                beans.add(new AppWidgetSettingWeekHabitBean(bean,""));
            }
        }
        adapter = new AppWidgetSettingHabitListAdapter();
        adapter.setData(beans);
        // Shows the starting count, for example 2/4 when two stored IDs match records.
        tvSelectNum.setText(String.format(MyApp.myApplication.getString(R.string.msg_appwidget_setting_checkin_select_num), adapter.getSelectList().size() + "/4"));
        adapter.setOnItemClickListener(new AppWidgetSettingHabitListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Refreshes the count after each click, once the adapter has applied the cap.
                tvSelectNum.setText(String.format(MyApp.myApplication.getString(R.string.msg_appwidget_setting_checkin_select_num), adapter.getSelectList().size() + "/4"));
            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public interface OnDialogClickListener {
        public void onDismiss();
    }


}
