/*
 * Callbacks a swipe menu fires when a side opens or it closes.
 */
package com.syronor.qsg.ui.view.easySwipeMenu;

public interface SwipeStateListener {
    void openLeft();

    void openRight();

    void close();

    void open();
}
