/*
 * Dialog about reminder push settings. Cancel just closes it, while confirm opens
 * RemindFailActivity from the dialog's context and then closes. Views are bound in onCreate after
 * the layout is inflated.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.remindfail.RemindFailActivity;

/**
 * <p>desc  修改推送设置
 */
public class RemindSettingDialog extends Dialog {
    private View view;

    public RemindSettingDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remind_permission_setting, null, false);
        setContentView(view);

        super.onCreate(savedInstanceState);
        // The white drawable with rounded corners replaces the window's default background.
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.cor_12_white, null));

        //取消
        view.findViewById(R.id.cancel_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemindSettingDialog.this.cancel();
            }
        });
        //确定
        view.findViewById(R.id.sure_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), RemindFailActivity.class);
                // The activity is started before cancel, so navigation happens even though the
                // dialog then closes.
                getContext().startActivity(intent);
                RemindSettingDialog.this.cancel();
            }
        });

    }
}
