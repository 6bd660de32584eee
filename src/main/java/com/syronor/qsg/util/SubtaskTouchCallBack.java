package com.syronor.qsg.util;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.adapter.SubtaskAdapter;
import com.syronor.qsg.constant.MessageConstant;

/**
 * Drag to reorder the subtask list (a long press starts the drag). Each step moves the row in the
 * adapter and sends what = SUBTASKDRAGSORTING with arg1 = from and arg2 = to. Sideways swipes are left to
 * SubtaskManageRecyclerView, which opens the delete button.
 */
public class SubtaskTouchCallBack extends ItemTouchHelper.Callback {
    private final Handler handler;

    public SubtaskTouchCallBack(Handler handler) {
        this.handler = handler;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAbsoluteAdapterPosition();
        int to = target.getAbsoluteAdapterPosition();
        SubtaskAdapter adapter = (SubtaskAdapter) recyclerView.getAdapter();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        AppUtils.moveItem(from, to, adapter.subtasks);
        adapter.notifyItemMoved(from, to);
        Message message = Message.obtain();
        message.what = MessageConstant.SUBTASKDRAGSORTING;
        message.arg1 = from;
        message.arg2 = to;
        handler.sendMessage(message);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
