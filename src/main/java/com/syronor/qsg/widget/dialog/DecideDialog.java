/*
 * A two-button confirm dialog whose views are inflated in every constructor and exposed as public
 * fields, so callers can set texts and replace listeners before the dialog is shown. The layout
 * depends on state, and the shared onClick only acts on the cancel button.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;

/**
 * 确认
 *
 */
public class DecideDialog extends Dialog implements View.OnClickListener{
    public TextView text;
    public TextView sure_btn;
    //取消，删除
    public TextView cancel_btn;
    public TextView line;
    public TextView all_tx;
    private boolean state;

    private View view;
    public Context context;

    /**
     * state must be assigned before init, which reads it: true selects dialog_ugly_decide.
     */
    public DecideDialog(Context context, boolean state) {
        super(context);
        this.state = state;
        this.context =  context;
        init();
    }

    /**
     * Every constructor inflates view and sets context; these use the default layout.
     */
    public DecideDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context =  context;
        init();
    }

    protected DecideDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context =  context;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the view that init inflated in the constructor, then replaces the window background
        // with the cor_12_white drawable.
        setContentView(view);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.cor_12_white,null));
    }

    private void init(){
        view = getLayoutInflater().inflate(state? R.layout.dialog_ugly_decide:R.layout.dialog_decide,null,false);
        sure_btn = view.findViewById(R.id.sure_tx);
        cancel_btn = view.findViewById(R.id.cancel_tx);
        line = view.findViewById(R.id.line);
        all_tx = view.findViewById(R.id.all_tx);
        text = view.findViewById(R.id.text);
        view.findViewById(R.id.cancel_tx).setOnClickListener(this);
        view.findViewById(R.id.sure_tx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // cancel() notifies any OnCancelListener and closes the dialog. Clicks on sure_tx fall
        // through here with no effect.
        if(v.getId()==R.id.cancel_tx){
            cancel();
        }
    }
}
