package com.syronor.qsg.widget.layoutmanager;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid (one span gives a plain list) whose vertical scrolling can be switched off
 * while a row is swiped sideways.
 */
public class EventLinearLayoutManager extends StaggeredGridLayoutManager {
    public boolean canScrollVertically = true;

    public EventLinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertically && super.canScrollVertically();
    }
}
