/*
 * Shows a centered, image-only dialog. It loads buyImg with Glide, sizes the image to the window
 * width and keeps a fixed 302:324 aspect ratio. Tapping the image reports clickImg and then
 * dismisses. The close icon or a tap outside only dismisses. On each dismissal with a listener
 * set, onDismiss is reported. An instance that the system recreates through the no-arg constructor
 * has neither buyImg nor a listener, so it dismisses itself as soon as its dialog is created.
 * show() falls back to a state-loss-tolerant commit when the normal show throws.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.syronor.qsg.R;
import com.syronor.qsg.util.DensityUtil;

public class ActivityForBuyVipDialog extends DialogFragment {
    private ImageView ivBuyImg;
    private ImageView ivClose;

    private OnDialogClickListener listener;
    private View root;
    private String buyImg;
    /**
     * True only for the no-arg constructor; buyImg and listener are then null.
     */
    private boolean mFromLowMemory;


    public ActivityForBuyVipDialog(String buyImg, OnDialogClickListener listener){
        this.buyImg = buyImg;
        this.listener = listener;
        mFromLowMemory = false;
    }

    /**
     * The fragment framework needs a public no-arg constructor to re-instantiate the dialog; this
     * path carries no content, so it is flagged for immediate dismissal.
     */
    public ActivityForBuyVipDialog(){
        mFromLowMemory = true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    //有些机型在内存不足时会销毁再启动，导致dialog在onCreateDialog处理显示内容和处理事件丢失的bug
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mFromLowMemory) {
            // A Dialog must still be returned after dismiss(), so super is called anyway.
            dismiss();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null for a recreated instance, so nothing is reported then.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getDialog() is used here because the dialog already exists when the view is inflated.
        // The window width is the screen width minus 36.5dp on each side.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(36.5f) * 2, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        // A tap outside cancels the dialog, which also dismisses it and reaches onDismiss.
        getDialog().setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        root = inflater.inflate(R.layout.dialog_activity_for_bug_vip, container, false);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivBuyImg = view.findViewById(R.id.iv_buy_img);
        ivClose = view.findViewById(R.id.iv_close);

        // Matches the window width set in onCreateView, so the image fills the dialog
        // horizontally.
        ivBuyImg.getLayoutParams().width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(36.5f) * 2;

        // Multiplying before dividing keeps integer precision. For example, a width of 600 gives
        // 600*324/302 = 194400/302 = 643.
        ivBuyImg.getLayoutParams().height = ivBuyImg.getLayoutParams().width*324/302;
        Glide.with(getContext()).load(buyImg).into(ivBuyImg);
        ivBuyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickImg runs before dismissal starts, so the listener sees it ahead of
                // onDismiss.
                if (listener != null){
                    listener.clickImg();
                }

                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * onDismiss fires for every dismissal, including the close icon and outside taps. clickImg
     * fires only for the image.
     */
    public interface OnDialogClickListener {
        void onDismiss();
        void clickImg();
    }
}
