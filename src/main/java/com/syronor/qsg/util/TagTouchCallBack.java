package com.syronor.qsg.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.adapter.ClassifyManageAdapter;
import com.syronor.qsg.adapter.TagManageAdapter;
import com.syronor.qsg.constant.MessageConstant;

/**
 * Drag to reorder the tag list (switch on) or the classification list (switch off); a long press
 * starts the drag. Each step swaps the two rows in the adapter and sends what = DRAGSORTING with "fromIndex"
 * and "toIndex". Sideways swipes are left to TagManageRecyclerView.
 */
public class TagTouchCallBack extends ItemTouchHelper.Callback {
    private final Handler handler;
    private final Switch stateSwitch;

    public TagTouchCallBack(Handler handler, Switch stateSwitch) {
        this.handler = handler;
        this.stateSwitch = stateSwitch;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAbsoluteAdapterPosition();
        int to = target.getAbsoluteAdapterPosition();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        if (stateSwitch.isChecked()) {
            ((TagManageAdapter) adapter).changeItem(from, to);
        } else {
            ((ClassifyManageAdapter) adapter).changeItem(from, to);
        }
        adapter.notifyItemMoved(from, to);
        Message message = Message.obtain();
        message.what = MessageConstant.DRAGSORTING;
        Bundle bundle = new Bundle();
        bundle.putInt("fromIndex", from);
        bundle.putInt("toIndex", to);
        message.setData(bundle);
        handler.sendMessage(message);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
