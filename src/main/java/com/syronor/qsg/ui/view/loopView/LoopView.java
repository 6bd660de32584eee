package com.syronor.qsg.ui.view.loopView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's wheel picker: the weigan LoopView plus the selected text, scrolling to an item from
 * code (the listener is told when it stops there) and a listener that follows the scrolling.
 */
public class LoopView extends com.weigan.loopview.LoopView {
    private OnItemScrollListener onItemScrollListener;
    private int scrollStartItem;

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSelectedValue() {
        return itemList().isEmpty() ? null : itemList().get(centreIndex());
    }

    public void smoothScrollToItem(int index) {
        settleAt(index);
    }

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        onItemScrollListener = listener;
    }

    @Override
    protected void onWheelScrolling() {
        if (onItemScrollListener != null) {
            onItemScrollListener.onItemScrolling(this, centreIndex(), centreIndex() - scrollStartItem, centreOffset());
        }
    }

    @Override
    protected void onWheelStateChanged(int oldState, int newState) {
        if (oldState == STATE_IDLE) scrollStartItem = centreIndex();
        if (onItemScrollListener != null) {
            onItemScrollListener.onItemScrollStateChanged(this, oldState, newState,
                    centreIndex() - scrollStartItem, centreOffset());
        }
    }
}
