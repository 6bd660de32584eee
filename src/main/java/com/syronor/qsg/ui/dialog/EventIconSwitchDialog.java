/*
 * Bottom-anchored dialog that lists every key of EventIconManager's icon resource map in a
 * six-column grid through EventIconSwitchAdapter, with the given key preselected. Choosing a
 * different icon passes the key to the listener, records it with UMEvents.addEventIcon(1, key) and
 * dismisses. Tapping the bar or outside only dismisses. onStart stretches the window to screen
 * width at the bottom. An instance recreated through the no-arg constructor has no key or listener
 * and dismisses itself on creation.
 */
package com.syronor.qsg.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.decoration.GridSpacingItemDecoration;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.EventIconManager;
import com.syronor.qsg.util.umeng.UMEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换事件图标的dialog
 */
public class EventIconSwitchDialog extends BaseDialogFragment {

    private OnDialogClickListener listener;
    /**
     * True only when built by the no-arg constructor used on re-instantiation.
     */
    private boolean mFromLowMemory;
    private RecyclerView rvIcon;
    private TextView viewBar;
    private String mSelectKey;
    private EventIconSwitchAdapter mAdapter;

    public EventIconSwitchDialog(String selectKey, OnDialogClickListener listener)  {
        this.listener = listener;
        this.mFromLowMemory = false;
        this.mSelectKey = selectKey;
    }

    public EventIconSwitchDialog(){
        this.mFromLowMemory = true;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mFromLowMemory) {
            // A Dialog still has to be returned, so creation continues after dismiss().
            dismiss();
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The animation style is set on the window attributes before the dialog is shown.
            dialog.getWindow().getAttributes().windowAnimations=R.style.DialogBottomAnimation;
        }

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Selecting an icon also dismisses, so the listener receives onSelect first and then
        // onDismiss.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_event_icon_switch, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // These settings run after super.onStart has shown the dialog, and they override the
        // window's default size and gravity each time the fragment starts.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow()!= null) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = DensityUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvIcon = view.findViewById(R.id.rv_icon);
        viewBar = view.findViewById(R.id.view_bar);
        mAdapter = new EventIconSwitchAdapter();
        mAdapter.setOnSelectListener(new EventIconSwitchAdapter.OnSelectListener() {
            @Override
            public void onSelect(String key) {
                // The adapter calls this only when the key differs from the current selection, so
                // re-tapping the highlighted icon neither reports nor closes.
                if (listener != null) listener.onSelect(key);
                UMEvents.INSTANCE.addEventIcon(1, key);
                dismiss();
            }
        });

        viewBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rvIcon.setAdapter(mAdapter);
        // The column count 6 must match the six icons in the spacing formula and in the
        // decoration.
        GridLayoutManager manager = new GridLayoutManager(view.getContext(), 6);
        rvIcon.setLayoutManager(manager);

        int mIconSize = DensityUtil.dip2px(40f);
        int mIconMarginHorizontal = DensityUtil.dip2px(56f);
        // The width left after six 40dp icons and 56dp of horizontal margin is split over the 5
        // gaps between columns. If dip2px gives 120 and 168 on a 1080-pixel screen, (1080 - 720 -
        // 168) / 5 = 38 pixels, with integer division.
        int mIconSpacing = (DensityUtil.getScreenWidth() - mIconSize * 6 - mIconMarginHorizontal) / 5;
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(6, mIconSpacing, false);

        rvIcon.addItemDecoration(itemDecoration);
        List<String> keys = new ArrayList<String>();
        // The grid order is whatever order the map's keySet iterates in.
        for (String key : EventIconManager.INSTANCE.getIconResourceMap().keySet()) {
            keys.add(key);
        }
        mAdapter.setData(keys, mSelectKey);
        // Required because setData does not notify the RecyclerView itself.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnDialogClickListener {
        void onDismiss();
        void onSelect(String key);
    }
}
