/*
 * Lets the user pick how long to postpone a reminder from a wheel and sends that delay in
 * milliseconds to a Handler. init fills the wheel from the remind_later_kind string array and
 * starts at position 0; the wheel's listener turns the chosen index into dateLater. Save posts
 * dateLater under the key later with what 0 and closes the sheet, while cancel only closes it.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.weigan.loopview.LoopView;
import com.syronor.qsg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemindLaterDialog extends BottomSheetDialog implements View.OnClickListener {

    private Handler handler;
    private View view;
    //选择，下次提醒时间
    private long dateLater = 5 * 60000;
    private List<String> remindKinds = new ArrayList<>();

    /**
     * 下次提醒时间选择
     */
    private LoopView date_loop;

    private TextView cancel_tx;
    private TextView save_tx;

    public RemindLaterDialog(@NonNull Context context, int themeResId, Handler handler) {
        super(context, themeResId);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remind_later, null, false);
        setContentView(view);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        cancel_tx = view.findViewById(R.id.cancel_tx);
        save_tx = view.findViewById(R.id.save_tx);
        date_loop=view.findViewById(R.id.date_loop);

        cancel_tx.setOnClickListener(this);
        save_tx.setOnClickListener(this);

        String[] nums = getContext().getResources().getStringArray(R.array.remind_later_kind);
        remindKinds=new ArrayList<>(Arrays.asList(nums));
        date_loop.setItems(remindKinds);
        date_loop.setInitPosition(0);

        date_loop.setListener(index -> {
            // Index order must follow the string array's order: index 4 gives 3 * 60 * 60000 =
            // 10800000 ms. An index above 5 leaves the previous value in place.
            switch (index) {
                case 0://5分钟
                    dateLater = 5 * 60000;
                    break;

                case 1://15分钟
                    dateLater = 15 * 60000;
                    break;

                case 2://30分钟
                    dateLater = 30 * 60000;
                    break;

                case 3://1小时
                    dateLater = 60 * 60000;
                    break;

                case 4://3小时
                    dateLater = 3 * 60 * 60000;
                    break;

                case 5://5小时
                    dateLater = 5 * 60 * 60000;
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tx:
                cancel();
                break;

            case R.id.save_tx:
                Message message = Message.obtain();
                message.what = 0;//随便什么值
                Bundle bundle = new Bundle();
                // The delay is a relative duration in milliseconds, not an absolute time.
                bundle.putLong("later", dateLater);
                message.setData(bundle);
                handler.sendMessage(message);
                cancel();
                break;
        }
    }
}
