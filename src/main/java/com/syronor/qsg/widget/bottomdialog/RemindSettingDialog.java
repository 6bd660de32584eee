/*
 * Shows a bottom sheet where the user picks reminder options for an event, a reminder time and a
 * strong-reminder switch, then posts the choice to the caller's Handler. The constructor stores
 * the caller's values. onCreate inflates the layout, wires the views and builds the option list in
 * init, then queues message 1 so the summary line is drawn from the adapter's selection. A private
 * Handler built on callback is shared with the option adapter and the time picker: message 0
 * brings a new hour and minute, and message 1 redraws the summary. Confirming packs the time, the
 * selected option indices, a title and the strong-reminder flag into a message with what 2 for the
 * caller's Handler, then closes the sheet.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.EventRemindAdapter;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.widget.dialog.TimeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RemindSettingDialog extends BottomSheetDialog implements View.OnClickListener {
    private View view;
    private TextView remind_tx,cancel_tx,remind_time;
    private TextView sure_tx, strong_reminder_tx;
    /**
     * Passed unchanged to EventRemindAdapter; nothing else in this class reads it.
     */
    private String type;
    /**
     * Reminder time text; must be non-null because init calls time.length(). Callback case 0
     * replaces it with an "H:mm" string.
     */
    private String time;
    private ImageView remind_ic,strong_reminder_question;
    private Handler handler;
    private RecyclerView remind_recycler;
    /**
     * Mode switch: 1 uses the event_remind_setting_0 labels, each suffixed with the chosen time,
     * and sends indices as they are. Any other value hides widget_remind_layout, uses
     * event_remind_setting_1 and adds 5 to each index on confirm.
     */
    private int flag;
    private Switch strong_reminder_sw;
    private ConstraintLayout strong_remind_layout, widget_remind_layout;
    private boolean strongRemind = false;
    /**
     * Caller's Handler; it receives only the confirm message.
     */
    private Handler targetHandler;
    /**
     * Epoch milliseconds whose local HH:mm is appended to the last two labels when flag is not 1.
     */
    private long nowDate;

    public RemindSettingDialog(Context context, int themeResId, int flag, String type, String time, long nowDate,boolean strongRemind,Handler handler) {
        super(context, themeResId);
        this.flag = flag;
        this.type = type;
        this.time = time;
        this.nowDate = nowDate;
        this.targetHandler = handler;
        this.strongRemind = strongRemind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remind_setting, null, false);
        setContentView(view);
        init();
        initThemeColor();
        initByEvent();
        super.onCreate(savedInstanceState);

        // Opens the sheet fully and skips the collapsed state, so dragging it down hides it
        // instead of stopping halfway.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
        setCanceledOnTouchOutside(true);
    }

    private void initThemeColor() {
        int themeStatusColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
        sure_tx.setTextColor(themeStatusColor);
    }

    private void initByEvent(){
        remind_time.setText(time);
        // Queued rather than run inline, so callback case 1 builds the summary on a later pass of
        // the looper, after init has set the adapter.
        handler.sendEmptyMessage(1);
    }

    private void init(){
        // Created before the adapter and any TimeDialog, because both are handed this handler.
        handler = new Handler(callback);
        remind_tx = view.findViewById(R.id.remind_tx);
        remind_time = view.findViewById(R.id.remind_time);
        widget_remind_layout = view.findViewById(R.id.widget_remind_layout);
        sure_tx = view.findViewById(R.id.sure_tx);
        sure_tx.setOnClickListener(this);
        strong_reminder_question = view.findViewById(R.id.strong_reminder_question);
        strong_reminder_question.setOnClickListener(this);
        strong_reminder_tx = view.findViewById(R.id.textView24);
        remind_recycler = view.findViewById(R.id.remind_recycler);
        strong_reminder_sw = view.findViewById(R.id.strong_reminder_sw);
        strong_reminder_sw.setChecked(strongRemind);
        strong_remind_layout = view.findViewById(R.id.constraintLayout);
        remind_ic = view.findViewById(R.id.imageView7);
        cancel_tx = view.findViewById(R.id.cancel_tx);
        cancel_tx.setOnClickListener(this);
        remind_ic.setOnClickListener(this);
        remind_time.setOnClickListener(this);
        //获取当前时分
        String nowTime = new SimpleDateFormat("HH:mm").format(new Date(nowDate));
        List<Object> list;
        if (flag == 1){
            list = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.event_remind_setting_0)));
            // Every label gets the event time, e.g. label A with time "9:05" becomes "A(9:05)".
            for (int i = 0; i < list.size(); i++){
                list.set(i,list.get(i) + "(" + time + ")");
            }
        }else {
            widget_remind_layout.setVisibility(View.GONE);
            list = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.event_remind_setting_1)));
            // Starts at size - 2, so only the last two labels get the current clock time; for a
            // five-entry array, i runs over 3 and 4.
            for (int i = list.size() - 2; i < list.size(); i++){
                list.set(i,list.get(i) + "(" + nowTime + ")");
            }
        }
        // The adapter gets the same handler, so messages it posts reach callback.
        EventRemindAdapter adapter = new EventRemindAdapter(list, flag,type, getContext(), handler);
        remind_recycler.setAdapter(adapter);
        remind_recycler.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        if (time.length() > 0){
            remind_time.setText(time);
        }else {
            remind_time.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tx:
                dismiss();
                break;
            case R.id.imageView7:
            case R.id.remind_time:
                openTimeDialog();
                break;
            case R.id.strong_reminder_question:
                // A plain Dialog is built on each click and closed by its own cancel_tx, which is
                // separate from this sheet's cancel_tx.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_strong_remind, null, false);
                final Dialog dialog = new android.app.Dialog(getContext());
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_12_white,null));
                view.findViewById(R.id.cancel_tx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.sure_tx:
                // Confirm sends one Message with what 2 whose Bundle holds the keys time, type,
                // title and strongRemind.
                Message message = Message.obtain();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("time",remind_time.getText().toString());
                StringBuilder remindTypes = new StringBuilder();
                for (Integer index : ((EventRemindAdapter)remind_recycler.getAdapter()).selIndex){
                    // Indices are joined with 、, and in flag 0 mode each is raised by 5. For
                    // example, selIndex [0, 2] gives "5、7" with flag 0 and "0、2" with flag 1.
                    remindTypes.append(index + (flag == 0 ? 5 : 0)).append("、");
                }
                if (remindTypes.length() > 0){
                    // Removes the single trailing separator; with no selection, type is an empty
                    // string.
                    remindTypes.deleteCharAt(remindTypes.length()- 1);
                }
                bundle.putString("type",remindTypes.toString());

                // The title is the no_remind string when nothing is selected. Otherwise it is the
                // summary text after its first ':'; if there is no ':', indexOf gives -1 and the
                // whole text is kept.
                if (remind_tx.getText().toString().equals(getContext().getString(R.string.no_any_remind))){
                    bundle.putString("title",getContext().getString(R.string.no_remind));
                }else {
                    bundle.putString("title",remind_tx.getText().toString()
                            .substring(remind_tx.getText().toString().indexOf(":") + 1));
                }
                // Only the switch's own visibility is checked; a switch that is not VISIBLE sends
                // 0 whatever its checked state.
                if (strong_reminder_sw.getVisibility() == View.VISIBLE){
                    bundle.putInt("strongRemind", strong_reminder_sw.isChecked() ? 1 : 0);
                } else {
                    bundle.putInt("strongRemind", 0);
                }
                message.setData(bundle);
                targetHandler.sendMessage(message);
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the looper of the thread that created handler in init, and returns false for every
     * message.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 is the hour and arg2 the minute, and only the minute is zero-padded.
                    // For example, 9 and 5 give "9:05", and 14 and 30 give "14:30".
                    time = msg.arg1 + ":" + ((msg.arg2 < 10 ? "0" + msg.arg2 : String.valueOf(msg.arg2)));
                    remind_time.setText(time);
                    updateRecycler(time);
                    break;
                case 1:
                    EventRemindAdapter remindAdapter = (EventRemindAdapter) remind_recycler.getAdapter();
                    // A summary needs an adapter with a list and at least one selected index;
                    // indices outside the list are skipped.
                    if (remindAdapter != null && remindAdapter.list != null && remindAdapter.selIndex.size() > 0) {
                        StringBuilder remindTx = new StringBuilder(getContext().getString(R.string.remind) + ":");
                        int size = remindAdapter.list.size();
                        for (Integer index : remindAdapter.selIndex) {
                            if (index > -1 && index < size) {
                                remindTx.append(remindAdapter.list.get(index)).append("、");
                            }
                        }
                        // Drops the 、 appended after the last label.
                        remindTx.deleteCharAt(remindTx.length() - 1);

                        remind_tx.setText(remindTx);
                        // Widget options reappear only in flag 1 mode with a selection; init hid
                        // them in the other mode.
                        if (flag == 1){
                            widget_remind_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //未设置提醒
                        remind_tx.setText(getContext().getString(R.string.no_any_remind));
                        widget_remind_layout.setVisibility(View.GONE);
                    }
                    break;
            }
            return false;
        }
    };

    //重新计算刷新数据
    private void updateRecycler(String time){
        // Only flag 1 labels embed the event time, so the other mode keeps its list. Labels are
        // rebuilt from the resource array rather than edited, so an earlier time suffix is never
        // carried over.
        if (flag == 1){
            List<Object> list = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.event_remind_setting_0)));
            for (int i = 0; i < list.size(); i++){
                list.set(i,list.get(i) + "(" + time + ")");
            }
            EventRemindAdapter adapter = (EventRemindAdapter) remind_recycler.getAdapter();
            if (adapter != null){
                // setList swaps in the relabelled list while selIndex keeps the same positions, so
                // the summary below shows the new time.
                adapter.setList(list);
                if (adapter.selIndex.size() > 0) {
                    StringBuilder remindTx = new StringBuilder(getContext().getString(R.string.remind) + ":");
                    for (Integer index : adapter.selIndex) {
                        remindTx.append(adapter.list.get(index)).append("、");
                    }
                    remindTx.deleteCharAt(remindTx.length() - 1);
                    remind_tx.setText(remindTx);
                }
            }
        }
    }

    private void openTimeDialog() {
        // The picker starts from the text currently shown and is given this dialog's handler.
        TimeDialog timeDialog = new TimeDialog(getContext(), remind_time.getText().toString(), handler);
        timeDialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cor_12_white, null));
        timeDialog.show();
    }
}
