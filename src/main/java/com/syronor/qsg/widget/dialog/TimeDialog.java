/*
 * Hour-and-minute picker for a reminder time. It reads an initial "H:mm" string, shows two wheels,
 * and keeps hour and minter in step with their selections. Confirm posts a Message with what = 0,
 * arg1 = hour and arg2 = minute to the given Handler, then closes.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weigan.loopview.LoopView;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>desc  提醒时间选择器
 */
public class TimeDialog extends Dialog implements View.OnClickListener {
    private View view;
    private String time;
    private int hour, minter;
    private Handler handler;
    private LoopView hour_loop, minter_loop;
    private TextView cancel_tx, sure_tx;

    public TimeDialog(Context context, String time, Handler handler) {
        super(context);
        // An empty string falls back to "9:00". The time must be non-null, since length() is
        // called on it.
        this.time = time.length() > 0 ? time : "9:00";
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remind_time_picker, null, false);
        setContentView(view);
        // init must run first, because initPicker uses the wheels it binds.
        init();
        initPicker();

        super.onCreate(savedInstanceState);
    }

    private void initPicker() {
        // The padded labels make each wheel index equal its numeric value.
        List<String> hours = new ArrayList<String>();
        List<String> minters = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minters.add("0" + i);
            } else {
                minters.add(String.valueOf(i));
            }
        }
        hour_loop.setItems(hours);
        minter_loop.setItems(minters);


        //时
        hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
        //分
        minter = Integer.parseInt(time.substring(time.indexOf(":") + 1));
        // Positions are the parsed values themselves, so an hour above 23 or a minute above 59
        // falls outside the lists.
        hour_loop.setInitPosition(hour);
        minter_loop.setInitPosition(minter);
    }

    private void init() {
        hour_loop = view.findViewById(R.id.hour_loop);
        hour_loop.setListener(index -> {
            // hour and minter hold the latest selection; they are only read when confirm is
            // tapped.
            hour = index;
        });
        minter_loop = view.findViewById(R.id.minter_loop);
        minter_loop.setListener(index -> {
            minter = index;
        });
        cancel_tx = view.findViewById(R.id.cancel_tx);
        sure_tx = view.findViewById(R.id.sure_tx);
        cancel_tx.setOnClickListener(this);
        sure_tx.setOnClickListener(this);
        sure_tx.setTextColor((int) ThemeManager.INSTANCE.getCurrentThemeColor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tx:
                this.cancel();
                break;
            case R.id.sure_tx:
                Message message = Message.obtain();
                // The time is carried in arg1 and arg2, with no Bundle.
                message.arg1 = hour;
                message.arg2 = minter;
                message.what = 0;
                handler.sendMessage(message);
                this.cancel();
                break;
        }
    }
}
