/*
 * Lets the user pick a tomato length for an event, either from a fixed list in EventTomatoAdapter
 * or from a custom value chosen in WidgetTomatoDialog. Both report back through one Handler whose
 * callback writes msg.arg1 into the shared event with setTomatoSecond. A what of 4 is a list
 * choice and clears the custom label. A what of 5 is a custom choice that shows the label and
 * clears the list selection. The event is changed in place, and nothing here saves it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.EventTomatoAdapter;
import com.syronor.qsg.bean.Event;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 番茄钟选择界面
 */
public class TomatoSelectDialog extends BottomSheetDialog {
    private View view;

    private RecyclerView recyclerView;
    private TextView widgetTx;
    private ConstraintLayout tomato_widget;
    private Event event;
    //Handler
    private Handler handler;
    /**
     * Returning false lets the Handler's own handleMessage run as well; the plain Handler built in
     * init leaves that empty.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 4://普通选择
                    event.setTomatoSecond(msg.arg1);
                    widgetTx.setText("");
                    break;
                case 5://微调选择
                    widgetTx.setText(msg.arg1 + getContext().getResources().getString(R.string.minute));
                    event.setTomatoSecond(msg.arg1);
                    ((EventTomatoAdapter) recyclerView.getAdapter()).clearSel();
                    break;
            }
            return false;
        }
    };


    public TomatoSelectDialog(@NonNull Context context, int themeResId, Event event) {
        super(context, themeResId);
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_event_tomato_setting, null, false);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // init must run after the view is set, because it looks up views and creates the handler
        // that the adapter is given.
        init();
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
        setDismissWithAnimation(true);
    }

    private void init() {
        handler = new Handler(callback);

        widgetTx = view.findViewById(R.id.widget_tx);

        recyclerView = view.findViewById(R.id.recycler);

        tomato_widget = view.findViewById(R.id.tomato_widget);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        ArrayList<String> items = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.tomato_setting_items)));

        int tomatoSecond = event.getTomatoSecond();

        int sel = 0;
        // Maps the stored length to a list position: 25 gives 1, 45 gives 2 and 60 gives 3. Any
        // other value selects position 0, and a positive one is also shown as custom text, so 30
        // gives position 0 and the label "30" plus the minute string.
        switch (tomatoSecond) {
            case 45:
                sel = 2;
                break;
            case 60:
                sel = 3;
                break;
            case 25:
                sel = 1;
                break;
            default:
                sel = 0;
                if (tomatoSecond > 0) {
                    widgetTx.setText(tomatoSecond + getContext().getString(R.string.minute));
                }
                break;
        }


        EventTomatoAdapter adapter = new EventTomatoAdapter(getContext(), items, sel, handler);

        recyclerView.setAdapter(adapter);

        // The picker opens at the event's current length and answers through the same handler with
        // a what of 5.
        tomato_widget.setOnClickListener(v -> new WidgetTomatoDialog(getContext(), R.style.BottomSheetDialog, handler, event.getTomatoSecond()).show());
    }
}
