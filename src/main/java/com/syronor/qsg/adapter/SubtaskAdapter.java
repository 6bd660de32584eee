/*
 * Binds an editable list of subtasks, each with a state icon, an inline title editor, and abandon
 * and delete buttons, and reports each change to the handler as a Message. It uses what 50 for a
 * state change (arg1 position, arg2 new state), 41 for a renamed title, 49 for a deletion and 53
 * for focus gained or lost. State and name edits are written straight into the Subtask objects in
 * the list, which the adapter shares with whoever passed it in. The row's views are updated
 * directly instead of through notify calls. The title that last gained focus is kept in
 * lastEditText so hideSoftInput can close the keyboard from any button.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.widget.SubtaskManageRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SubtaskAdapter extends RecyclerView.Adapter<SubtaskAdapter.Holder> {
    private Context context;
    /**
     * Replaced in the constructor by the caller's own list object, so deletions and edits made
     * here are visible to the caller.
     */
    public List<Subtask> subtasks = new ArrayList<>();
    private Handler handler;
    /**
     * Title that last gained focus; hideSoftInput needs its window token and does nothing while
     * this is null.
     */
    public EditText lastEditText;
    private final int themeColor = ((int) (ThemeManager.INSTANCE.getCurrentThemeColor()));
    private SubtaskManageRecyclerView subtaskManageRecyclerView;

    public SubtaskAdapter(Context context, List<Subtask> subtasks, Handler handler,
                          SubtaskManageRecyclerView subtaskManageRecyclerView) {
        this.context = context;
        this.subtasks = subtasks;
        this.handler = handler;
        this.subtaskManageRecyclerView = subtaskManageRecyclerView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subtask, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // isFinish encodes the state: 0 and -1 both draw as unfinished, 1 as finished (gray,
        // struck through), 2 as abandoned (gray, struck through, abandon icon). Any other value
        // matches no branch and leaves whatever the recycled holder last showed.
        Subtask subtask = subtasks.get(position);

        //事件是否已经完成
        if (subtask.isFinish == 0 || subtask.isFinish == -1) {
            holder.title.setTextColor(Color.BLACK);
            //取消中间划线
            holder.title.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            holder.stateImage.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_not_finish, themeColor).mutate());
        } else if (subtask.isFinish == 1) {
            //设置字体颜色为深灰
            holder.title.setTextColor(context.getResources().getColor(R.color.nor_color));
            //设置字体中间划线
            holder.title.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.stateImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_finish, null).mutate());
        } else if (subtask.isFinish == 2) {
            //设置字体颜色为深灰
            holder.title.setTextColor(context.getResources().getColor(R.color.nor_color));
            //设置字体中间划线
            holder.title.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.stateImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.abandon_ic, null).mutate());
        }

        // The callback toggles rather than cycles: an unfinished subtask becomes finished (1), a
        // finished or abandoned one goes back to unfinished (0), so state 2 is set only through
        // abandonBtn. It changes the Subtask captured at bind time, while arg1 is the holder's
        // position at click time.
        ViewUtilsKt.clickNopeShake(holder.stateImage, true, 10f,view -> {

            hideSoftInput();

            Message message = Message.obtain();
            message.what = 50;

            //若未完成，则变为完成；若已完成或已放弃，则变为未完成
            if (subtask.isFinish == 0 || subtask.isFinish == -1) {
                subtask.isFinish = 1;

                message.arg2 = 1;

                //设置字体颜色为深灰
                holder.title.setTextColor(context.getResources().getColor(R.color.nor_color));
                //设置字体中间划线
                holder.title.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.stateImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_finish, null));
            } else if (subtask.isFinish == 1 || subtask.isFinish == 2) {
                subtask.isFinish = 0;

                message.arg2 = 0;

                //设置字体颜色为默认色
                holder.title.setTextColor(Color.BLACK);
                //取消中间划线
                holder.title.setPaintFlags(0);

                holder.stateImage.setImageDrawable(ViewUtilsKt.toDrawable(R.mipmap.event_not_finish, themeColor).mutate());
            }

            message.arg1 = holder.getAbsoluteAdapterPosition();
            handler.sendMessage(message);
        });

        // Abandon sets state 2 unconditionally, even on a finished subtask, and sends what 50 with
        // arg2 2 like the state toggle.
        holder.abandonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subtaskManageRecyclerView.comeBack();

                Message message = Message.obtain();
                message.what = 50;
                subtask.isFinish = 2;

                message.arg2 = 2;
                message.arg1 = holder.getAbsoluteAdapterPosition();
                handler.sendMessage(message);

                //设置字体颜色为深灰
                holder.title.setTextColor(context.getResources().getColor(R.color.nor_color));
                //设置字体中间划线
                holder.title.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                hideSoftInput();
                holder.stateImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.abandon_ic, null));
            }
        });

        //事件名改变对应改变事件名
        if (holder.titleWatcher != null) {
            // A recycled holder still has the watcher from its previous bind, which captured that
            // item's subtask; removing it first keeps one watcher per EditText so stale ones
            // cannot fire.
            holder.title.removeTextChangedListener(holder.titleWatcher);
        }
        // The new watcher is attached before setText below, so setText itself fires
        // afterTextChanged; the equals check then finds the name unchanged and sends nothing.
        holder.titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read again on each edit because rows shift after deletions; the
                // size check skips a position past the end of the list. Only a real change writes
                // taskName and sends what 41 with taskName, the captured subtask's startDate and
                // index.
                if (holder.getAbsoluteAdapterPosition()<subtasks.size()) {
                    if (!subtasks.get(holder.getAbsoluteAdapterPosition()).taskName.equals(s.toString())) {

                        subtasks.get(holder.getAbsoluteAdapterPosition()).taskName = s.toString();

                        Message message = Message.obtain();
                        message.what = 41;
                        Bundle bundle = new Bundle();
                        bundle.putString("taskName", holder.title.getText().toString());
                        bundle.putLong("startDate", subtask.startDate);
                        bundle.putInt("index", holder.getAbsoluteAdapterPosition());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        };
        holder.title.addTextChangedListener(holder.titleWatcher);

        holder.title.setText(subtask.taskName);

        // getAbsoluteAdapterPosition returns -1 (NO_POSITION) while the holder has no position, so
        // such taps are ignored. The row is removed from the list by object rather than by index,
        // and the handler receives the position it had at the tap.
        holder.deleteBtn.setOnClickListener((view) -> {
            if (holder.getAbsoluteAdapterPosition() != -1) {
                subtaskManageRecyclerView.comeBack();
                hideSoftInput();
                Message message = Message.obtain();
                message.what = 49;
                message.arg1 = holder.getAbsoluteAdapterPosition();
                notifyItemRemoved(holder.getAbsoluteAdapterPosition());
                subtasks.remove(subtask);
                handler.sendMessage(message);
            }
        });

        //编辑完毕，隐藏光标
        holder.title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the Done action the caret goes back to the start and is hidden; returning
                // false leaves the event unconsumed, so the default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    holder.title.setSelection(0);
                    holder.title.setCursorVisible(false);
                }
                return false;
            }
        });

        holder.title.setFocusable(true);
        holder.title.setFocusableInTouchMode(true);
        // Gaining focus shows the cursor with the caret at the end of the title and records the
        // field for hideSoftInput; losing it hides the cursor. Both send what 53 with arg1 set to
        // 1 or 0.
        holder.title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Message message = Message.obtain();
                message.what = 53;
                message.arg1 = hasFocus ? 1 : 0;
                if (hasFocus) {
                    subtaskManageRecyclerView.comeBack();
                    holder.title.setCursorVisible(true);
                    holder.title.setSelection(holder.title.getText().length());

                    lastEditText = holder.title;
                } else {
                    holder.title.setCursorVisible(false);
                }
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subtasks.size();
    }

    /**
     * Holds the row's views and the title's current TextWatcher, which is kept so the next bind
     * can detach it.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public TextView abandonBtn;
        public EditText title;
        public TextView deleteBtn;
        public ImageView stateImage, dragImage;
        public TextWatcher titleWatcher;

        public Holder(@NonNull View itemView) {
            super(itemView);
            abandonBtn = itemView.findViewById(R.id.abandonBtn);
            title = itemView.findViewById(R.id.title);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            stateImage = itemView.findViewById(R.id.stateImage);
            dragImage = itemView.findViewById(R.id.dragImage);
        }
    }

    /**
     * Asks the input method to hide the keyboard for lastEditText's window; HIDE_NOT_ALWAYS leaves
     * it up if the user opened it explicitly.
     */
    private void hideSoftInput() {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null && lastEditText != null)
            im.hideSoftInputFromWindow(
                lastEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
