/*
 * Shows a wheel of tomato lengths from 5 to 180 in steps of 5, starting at the caller's current
 * value. Save posts a message with a what of 5 and the chosen length to the given Handler, then
 * closes. Cancel closes without sending anything.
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

public class WidgetTomatoDialog extends BottomSheetDialog implements View.OnClickListener {

    private View view;
    private TextView cancel_tx, save_tx;
    private LoopView date_loop;
    private List<String> remindKinds;
    private int sel = 0;
    private Handler handler;
    /**
     * The start position is the length divided by 5, minus one, clamped to 0..35. So 30 opens at
     * position 5 ("30"), 32 also opens at position 5, 0 opens at position 0 ("5") and 200 opens at
     * position 35 ("180").
     */
    public WidgetTomatoDialog(@NonNull Context context, int theme, Handler handler,int tomatoSecond) {
        super(context, theme);
        this.handler = handler;
        remindKinds = new ArrayList<>();
        // 专注时长以分钟计，每项 5 分钟，共 36 项
        sel = Math.min(Math.max(tomatoSecond / 5 - 1, 0), 35);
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
        date_loop = view.findViewById(R.id.date_loop);

        cancel_tx.setOnClickListener(this);
        save_tx.setOnClickListener(this);

        String[] values = new String[36];

        // Fills position i - 1 with i times 5, giving "5" through "180".
        for (int i = 1; i <= 36; i++) {
            values[i - 1] = String.valueOf(i * 5);
        }
        remindKinds = new ArrayList<>(Arrays.asList(values));
        date_loop.setItems(remindKinds);
        date_loop.setInitPosition(sel);
        // sel tracks the wheel, so Save sends whatever item is showing.
        date_loop.setListener(index -> sel = index);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_tx:
                cancel();
                break;
            case R.id.save_tx:
               Message message = Message.obtain();
               message.what = 5;
               // Turns the position back into a length, so position 5 sends 30; the receiver
               // stores it as the event's tomato length.
               message.arg1 = (sel + 1) * 5;
               handler.sendMessage(message);
               cancel();
                break;
        }

    }
}
