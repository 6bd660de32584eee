/*
 * A RecyclerView whose rows slide left by up to MAX_WIDTH (dp_60) to reveal a delete_tx view, with
 * taps forwarded to the adapter. ACTION_DOWN closes the last touched row and picks the row under
 * the finger, and ACTION_MOVE scrolls it within 0..MAX_WIDTH. ACTION_UP either posts a tap message
 * or starts a Scroller that computeScroll plays out to fully closed or fully open. The caller sets
 * canDelete to turn sliding off, and aSwitch, whose checked state decides whether the adapter is
 * treated as TagManageAdapter or ClassifyManageAdapter.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.ClassifyManageAdapter;
import com.syronor.qsg.adapter.TagManageAdapter;

/**
 * 支持左滑删除、侧滑返回的recyclerView
 */
public class TagManageRecyclerView extends RecyclerView {

    /**
     * When null, taps are not forwarded to any handler.
     */
    public Switch aSwitch;
    private Context mContext;
    private int mlastX = 0;
    private int mlastY = 0;
    private float startX, startY;
    public boolean canDelete = true;//为false时禁用左滑删除
    private Scroller mScroller;
    private LinearLayout itemRoot;//每个item
    private LinearLayout itemRootLast;//上一次的item
    /**
     * Fully open offset in pixels, read from dp_60.
     */
    private int MAX_WIDTH;

    public TagManageRecyclerView(Context context) {
        this(context, null);
    }

    public TagManageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagManageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mScroller = new Scroller(context, new LinearInterpolator(context, null));
        MAX_WIDTH = (int) context.getResources().getDimension(R.dimen.dp_60);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int value = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Height gets a huge AT_MOST cap, so the list measures to its full content height.
        super.onMeasure(widthSpec, value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int MAX_WIDTH = (int) mContext.getResources().getDimension(R.dimen.dp_60);
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (!canDelete) {//禁用左滑删除
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // Closes the previously touched row instantly before the new gesture starts.
                if (itemRootLast != null) {
                    itemRootLast.scrollTo(0, 0);
                    invalidate();
                }

                View view = findChildViewUnder(x, y);//getItemView
                // With no row under the finger, returning false declines the gesture, so no MOVE
                // or UP follows for it.
                if (view == null)
                    return false;
                RecyclerView.ViewHolder holder = getChildViewHolder(view);
                // The row container is the parent of delete_tx, found through the holder's item
                // view, so any adapter whose rows hold that id works here.
                itemRoot = (LinearLayout) holder.itemView.findViewById(R.id.delete_tx).getParent();//获取delete_tx的父布局
                itemRootLast = itemRoot;
                break;
            case MotionEvent.ACTION_MOVE:
                if (itemRoot == null)
                    return false;
                // The row moves only when the step since the last event is more horizontal than
                // vertical. The offset is clamped: with MAX_WIDTH 180, an offset of 170 plus a 20
                // px step becomes 180.
                if (Math.abs(mlastX - x) > 0 && Math.abs(mlastX - x) > Math.abs(mlastY - y)) {
                    int newScrollX = itemRoot.getScrollX() + mlastX - x;
                    if (newScrollX < 0)
                        newScrollX = 0;
                    else if (newScrollX > MAX_WIDTH)
                        newScrollX = MAX_WIDTH;
                    itemRoot.scrollTo(newScrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Small horizontal and vertical travel decides a tap. The adapter's handler gets
                // message 4 with the adapter position of the row under the finger.
                if (Math.abs(startX - x) < 10 && Math.abs(startY - y) < 10) {
                    if (aSwitch != null) {
                        Handler updateHandler;
                        // The cast must match the adapter actually set: a checked switch means
                        // TagManageAdapter, otherwise ClassifyManageAdapter.
                        if (aSwitch.isChecked())
                            updateHandler = ((TagManageAdapter) getAdapter()).updateHandler;
                        else
                            updateHandler = ((ClassifyManageAdapter) getAdapter()).updateHandler;

                        Message msg = Message.obtain();
                        msg.what = 4;
                        View itemView = findChildViewUnder(x, y);//getItemView
                        msg.arg1 = getChildAdapterPosition(itemView);
                        updateHandler.sendMessage(msg);
                    }
                    break;
                }
                if (itemRoot == null)
                    return false;
                int scrollX = itemRoot.getScrollX();//表示从View左边缘到显示区域左边缘的距离
                int toX = 0;
                // Release snaps to the nearer end: with MAX_WIDTH 180, an offset of 90 closes to 0
                // and 91 opens to 180.
                if (scrollX <= MAX_WIDTH / 2)
                    toX = 0;
                else
                    toX = MAX_WIDTH;
                mScroller.startScroll(scrollX, 0, toX - scrollX, 0);
                invalidate();
                break;
        }
        // Kept for the next event's step delta.
        mlastX = x;
        mlastY = y;

        return super.onTouchEvent(event);
    }

    /**
     * Snaps the touched row shut without animation; it is public so callers can close it.
     */
    public void comeBack() {//回缩item
        if (itemRootLast != null) {
            itemRootLast.scrollTo(0, 0);//必须缩回来
        }
        if (itemRoot != null) {
            itemRoot.scrollTo(0, 0);//必须缩回来
        }
        invalidate();
    }

    //平滑地复位item位置
    @Override
    public void computeScroll() {
        // While the Scroller runs, the row follows its current offset. itemRoot is non-null here
        // because a scroll only starts after the null check in ACTION_UP.
        if (mScroller.computeScrollOffset())//true:scroll中，false:finished
        {
            itemRoot.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            if (itemRootLast != null) {
                itemRootLast.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
        }
        // invalidate schedules the next draw, which calls computeScroll again.
        invalidate();//go onDraw
    }

    /**
     * Converts dip to pixels by scaling with display density and adding 0.5 before truncating: 60
     * dip at density 2.75 gives 165.5, truncated to 165.
     */
    private int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

}
