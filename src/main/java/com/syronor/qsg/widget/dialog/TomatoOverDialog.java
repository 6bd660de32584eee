/*
 * Shows a dialog for the end of the timer that cannot be cancelled by back or outside touch,
 * exposing its two buttons as public fields.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;

/**
 * 时间结束的弹框
 */
public class TomatoOverDialog extends Dialog {
    /**
     * Field initializers run after super(context), so getContext() already works here and the
     * buttons exist before show, letting callers attach listeners right after construction.
     */
    private View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_tomato_over, null, false);
    public TextView sureBtn = view.findViewById(R.id.sure_btn);
    public TextView cancelBtn = view.findViewById(R.id.cancel_btn);
    public TomatoOverDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(view);
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_12_white,null));
        setCancelable(false);
    }
}
