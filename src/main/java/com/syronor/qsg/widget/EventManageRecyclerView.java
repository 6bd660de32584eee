/*
 * Lets each row of this list slide sideways to show a menu: a right swipe uncovers the row's
 * leftMenu view and a left swipe uncovers the holder's menu linear, by scrolling the LinearLayout
 * that holds that menu. onTouchEvent locks each gesture to one axis and turns off vertical
 * scrolling in the EventLinearLayoutManager while a row slides. On release it either snaps the row
 * fully open or back to zero through a Scroller. computeScroll applies the Scroller's offset each
 * frame, and comeBack resets the rows at once. A short tap past the first 50dp opens the adapter's
 * event dialog instead.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.ListEventAdapter2;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.widget.layoutmanager.EventLinearLayoutManager;

/**
 * @描述 自定义View
 */



public class EventManageRecyclerView extends RecyclerView {
    /**
     * Finger X of the previous event, saved at the end of each handled event; MOVE and UP add it
     * to the row's scroll offset so the row follows the finger.
     */
    private int mlastX = 0;
    private int mlastY = 0;

    //    子View的父布局
    private LinearLayout itemRoot;
    /**
     * Row touched in the previous gesture; the next ACTION_DOWN scrolls it back to 0 before a new
     * row is picked.
     */
    private LinearLayout itemRootLast;
    private ListEventAdapter2.Holder viewHolder;


    private View view;
    private Scroller mScroller;
    private float startX;
    private float startY;

    //左滑
    private int maxLength = 0;
    private float x1, x2, y1, y2;
    /**
     * Axis lock for the current gesture: once MOVE sets one of these flags, the other axis cannot
     * take over until the next ACTION_DOWN clears them.
     */
    private boolean isScrollH = false;
    private boolean isScrollV = false;

    /**
     * Extra pixels added to the menu width when a row opens fully, and to the half-width snap
     * threshold.
     */
    private int margin = 0;


    public EventManageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EventManageRecyclerView(Context context) {
        this(context, null);
    }

    private boolean isCalendar;

    public EventManageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mScroller = new Scroller(context, new LinearInterpolator(context, null));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EventManageRecyclerView);
        // Reads the styleable's first attribute (index 0) as the calendar flag, false when absent.
        isCalendar = array.getBoolean(0, false);
        margin = (int) SizeUtils.dp2px(12);
        array.recycle();
    }

    private Context mContext;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                isScrollV = false;
                if (itemRootLast != null) {
                    itemRootLast.scrollTo(0, 0);
                    invalidate();


                }

                if ((EventLinearLayoutManager) getLayoutManager() != null) {
                    ((EventLinearLayoutManager) getLayoutManager()).canScrollVertically = true;
                    isScrollH = false;
                }

                view = findChildViewUnder(startX, startY);
                if (view == null) {
                    // Returning false from ACTION_DOWN means the rest of this gesture is not
                    // delivered to this view.
                    return false;
                }

                viewHolder = (ListEventAdapter2.Holder) getChildViewHolder(view);
                // The row's content and menus share this parent, so scrolling it slides the whole
                // row.
                itemRootLast = itemRoot = (LinearLayout) viewHolder.getMenuLinear().getParent();
                break;

            case MotionEvent.ACTION_MOVE:

                if (itemRoot == null) {
                    return false;
                }

                // Pinning x to startX makes horizontal travel zero, so in batch edit, or when the
                // menu is gone, the row cannot slide.
                if (Store.INSTANCE.isBatchEdit()) {
                    x = (int) startX;
                }

                if (viewHolder.getMenuLinear().getVisibility() == GONE) {
                    x = (int) startX;
                }

                if (x > startX) {


                    if (viewHolder.getItemView().findViewById(com.syronor.qsg.R.id.leftMenu).getVisibility() == GONE) {
                        x = (int) startX;
                    } else {
                        maxLength = viewHolder.getItemView().findViewById(com.syronor.qsg.R.id.leftMenu).getWidth();
                    }
                    if (viewHolder.getItemView().findViewById(R.id.leftMenu).getVisibility() == GONE && !isScrollH && (EventLinearLayoutManager) getLayoutManager() != null) {
                        ((EventLinearLayoutManager) getLayoutManager()).canScrollVertically = true;
                        isScrollH = false;
                    }


                } else {
                    maxLength = viewHolder.getMenuLinear().getWidth();
                    if (viewHolder.getMenuLinear().getVisibility() == GONE && !isScrollH && (EventLinearLayoutManager) getLayoutManager() != null) {
                        ((EventLinearLayoutManager) getLayoutManager()).canScrollVertically = true;
                        isScrollH = false;
                    }

                }

                // Vertical wins only if it leads before any horizontal lock; moving 20px down and
                // 8px across sets isScrollV.
                if (!isScrollH && Math.abs(startY - y) > Math.abs(startX - x)) {
                    isScrollV = true;
                }

                // Horizontal locks after more than 10px of dominant sideways travel and then keeps
                // control for the rest of the move.
                if (!isScrollV && (Math.abs(startX - x) > 10 && Math.abs(startX - x) > Math.abs(startY - y) || isScrollH)) {

                    isScrollH = true;
                    if ((EventLinearLayoutManager) getLayoutManager() != null) {
                        ((EventLinearLayoutManager) getLayoutManager()).canScrollVertically = false;
                    }
                    int scrollX = itemRoot.getScrollX();
                    // The current scroll plus the finger's move since the last event gives the new
                    // offset: at scroll 40, moving left by 6px gives 46.
                    int dx = mlastX + scrollX - x;
                    int transX;
                    // Past half the menu plus margin the row jumps fully open in the drag
                    // direction: with a 200px menu and a 36px margin, 136px of travel snaps the
                    // row to ±236.
                    if (Math.abs(startX - x) >= maxLength / 2 + margin) {
                        transX = dx / Math.abs(dx) * (margin + maxLength);
                    } else {
                        transX = dx;
                    }
                    itemRoot.scrollTo(transX, 0);
                }


                break;

            case MotionEvent.ACTION_UP:
                if (!isScrollH) {
                    if ((EventLinearLayoutManager) getLayoutManager() != null)
                        ((EventLinearLayoutManager) getLayoutManager()).canScrollVertically = true;
                }
                // Under 5px in both axes counts as a tap; taps within the first 50dp from the left
                // edge do not open the dialog.
                if (Math.abs(startX - x) < 5 && Math.abs(startY - y) < 5) {
                    if (x >= SizeUtils.dp2px(50)) {
                        View child = findChildViewUnder(x, y);
                        int position = getChildAdapterPosition(child);
                        ListEventAdapter2 adapter = (ListEventAdapter2) getAdapter();
                        adapter.openEventDialog(position);
                    }
                    mlastX = x;
                    mlastY = y;
                    return super.onTouchEvent(event);

                }

                if (itemRoot == null) {
                    return false;
                }


                if (x > startX) {
                    maxLength = viewHolder.getItemView().findViewById(com.syronor.qsg.R.id.leftMenu).getWidth();
                    if (viewHolder.getItemView().findViewById(com.syronor.qsg.R.id.leftMenu).getVisibility() == GONE) {
                        mlastX = x;
                        mlastY = y;
                        return super.onTouchEvent(event);
                    }
                } else {
                    maxLength = viewHolder.getMenuLinear().getWidth();
                    if (viewHolder.getMenuLinear().getVisibility() == GONE) {
                        return false;
                    }
                }


                int scrollX = itemRoot.getScrollX();
                int dx = mlastX + scrollX - x;
                int targetX = 0;
                // On release, a row scrolled past half the menu plus margin settles fully open in
                // the direction of the last move, otherwise back at 0.
                if (Math.abs(scrollX) > maxLength / 2 + margin) {

                    targetX = (maxLength + margin) * (dx / Math.abs(dx));//  direction
                }

                // The Scroller only computes positions over time; computeScroll moves the row
                // while invalidate keeps triggering redraws.
                mScroller.startScroll(scrollX, 0, targetX - scrollX, 0);

                invalidate();

                break;
        }

        mlastX = x;
        mlastY = y;
        return super.onTouchEvent(event);

    }



    /***
     *  归位
     */
    public void comeBack() {
        // Both fields must be set, so this does nothing until a touch has first landed on a row.
        if (itemRootLast != null && itemRoot != null) {
            itemRootLast.scrollTo(0, 0);
            itemRoot.scrollTo(0, 0);
            invalidate();
        }
    }


    @Override
    public void computeScroll() {

        // Each frame copies the Scroller's current offset to the touched row and, when set, to the
        // last row as well.
        if (mScroller.computeScrollOffset()) {
            itemRoot.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            if (itemRootLast != null) {
                itemRootLast.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
        }
        invalidate();
    }
}
