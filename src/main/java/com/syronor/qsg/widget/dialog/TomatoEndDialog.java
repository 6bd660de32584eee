/*
 * Builds a two- or three-button decide dialog whose texts come from the abandon_tomato,
 * finish_tomato and sure_abandon strings. The public TextView fields are assigned in init, which
 * onCreate calls, so they stay null until the dialog is created and callers wire them after that.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;

/**
 * 放弃的弹框
 */
public class TomatoEndDialog extends Dialog {
    private View view;
    /**
     * true uses dialog_ugly_decide with an extra all_tx button, false uses dialog_decide with a
     * title text. Only the first constructor sets it; the others leave it false.
     */
    private boolean state;
    public TextView title;
    public TextView sure_btn;
    public TextView cancel_btn;
    public TextView other_btn;
    public TextView line;
    public Context context;

    public TomatoEndDialog(@NonNull Context context,boolean state) {
        super(context);
        this.state = state;
        this.context = context;
    }

    public TomatoEndDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected TomatoEndDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come first because it creates the view passed to setContentView.
        init();
        setContentView(view);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_12_white, null));
        // The back key and outside touches cannot cancel it, so it closes only through code such
        // as the caller's button handlers.
        setCancelable(false);
    }

    private void init(){
        view = getLayoutInflater().inflate(state?R.layout.dialog_ugly_decide : R.layout.dialog_decide, null, false);
        sure_btn = view.findViewById(R.id.sure_tx);
        cancel_btn = view.findViewById(R.id.cancel_tx);
        line = view.findViewById(R.id.line);
        // Only the field matching the layout is assigned: title stays null when state is true,
        // other_btn when false.
        if(!state){
            title = view.findViewById(R.id.text);
            title.setText(context.getResources().getString(R.string.abandon_tomato));
        }else{
            other_btn = view.findViewById(R.id.all_tx);
            other_btn.setText(context.getString(R.string.finish_tomato));
        }
        sure_btn.setText(context.getString(R.string.sure_abandon));
    }
}
