package com.syronor.qsg.ui.view.loopView;

/**
 * Follows a LoopView while it moves. currentPassItem is the item now at the centre, itemDiff /
 * scrollDiff how many items it is from the one centred when the scroll began, offsetY how far in
 * pixels the wheel is from resting on currentPassItem. States: 0 idle, 1 dragged, 2 settling.
 */
public interface OnItemScrollListener {
    void onItemScrolling(LoopView loopView, int currentPassItem, int itemDiff, int offsetY);

    void onItemScrollStateChanged(LoopView loopView, int oldState, int scrollState, int scrollDiff, int offsetY);
}
