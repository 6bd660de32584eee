/*
 * A RecyclerView whose rows slide left to reveal a delete button, driven by its own touch
 * handling. ACTION_DOWN closes the previously touched row and picks the row under the finger
 * through the parent of SubtaskAdapter.Holder's deleteBtn. ACTION_MOVE scrolls that row sideways
 * and widens the button. ACTION_UP either toggles focus and the keyboard on the row's title or
 * starts a Scroller toward a snap position, which computeScroll plays out frame by frame. Callers
 * set scrollView, windowsWidth, canDelete and isScrolling, and the layout manager must be an
 * EventLinearLayoutManager because its canScrollVertically flag is switched during horizontal
 * drags.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.SubtaskAdapter;
import com.syronor.qsg.widget.layoutmanager.EventLinearLayoutManager;

/**
 * 支持左滑删除、侧滑返回的recyclerView
 */
public class SubtaskManageRecyclerView extends RecyclerView {

    public NestedScrollView scrollView;
    private Context mContext;
    private int mlastX = 0;
    private int mlastY = 0;
    /**
     * startX and startY hold the touch-down point, from which the move and release thresholds
     * measure total travel. mlastX and mlastY supply the per-event step instead.
     */
    private float startX, startY, x1, y1, x2, y2;
    /**
     * Resting width of the revealed delete button in pixels, read from dp_102 at construction.
     */
    private int maxLength = 0;
    /**
     * Set by the caller. A release after travelling half this distance animates the row to this
     * full offset, and reaching it clicks the delete button. At the default 0, every non-tap
     * release falls into that first snap branch.
     */
    public int windowsWidth = 0;
    /**
     * True after a horizontal drag has switched off vertical scrolling in the layout manager; the
     * next ACTION_DOWN switches it back on.
     */
    private boolean isScrollH = false;
    public boolean canDelete = true;//为false时禁用左滑删除
    private Scroller mScroller;
    /**
     * While true, ACTION_MOVE does no horizontal sliding.
     */
    public boolean isScrolling = false;
    private LinearLayout itemRoot;//每个item
    private LinearLayout itemRootLast;//上一次的item
    /**
     * Set on release when the row is opened to maxLength or windowsWidth, so that computeScroll
     * also resizes the delete button to follow the animation.
     */
    private boolean scrollMax = false;

    public SubtaskManageRecyclerView(Context context) {
        this(context, null);
    }

    public SubtaskManageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtaskManageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        maxLength = (int) context.getResources().getDimension(R.dimen.dp_102);
        mScroller = new Scroller(context, new LinearInterpolator(context, null));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Height is measured AT_MOST with a huge cap, so the list lays out every row at full
        // content height. The shift by 2 gives 536870911, which fits in MeasureSpec's 30-bit size
        // field.
        int value = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (!canDelete) {//禁用左滑删除
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollMax = false;
                startX = event.getX();
                startY = event.getY();
                // A new touch first snaps the previously touched row back to its closed position.
                if (itemRootLast != null) {
                    comeBack();
                }

                if (isScrollH && getLayoutManager() != null)//左右滚动后需要吧recycler的layoutmanager切回来
                {
                    ((EventLinearLayoutManager) getLayoutManager()).canScrollVertically = true;
                    isScrollH = false;
                }
                View view = findChildViewUnder(x, y);//getItemView
                // Returning false on DOWN over empty space declines the gesture, so the rest of
                // its events do not arrive here.
                if (view == null)
                    return false;
                // The cast assumes the adapter is SubtaskAdapter; the parent of deleteBtn is the
                // row container that gets scrolled.
                SubtaskAdapter.Holder holder = (SubtaskAdapter.Holder) getChildViewHolder(view);
                itemRoot = (LinearLayout) holder.deleteBtn.getParent();//获取deleteBtn的父布局
                itemRootLast = itemRoot;
                break;
            case MotionEvent.ACTION_MOVE:
                if (itemRoot == null)
                    return false;
                // The drag counts as horizontal once total travel exceeds 10 px and is larger than
                // the vertical travel.
                if (Math.abs(startX - x) > 10 && Math.abs(startX - x) > Math.abs(startY - y) && !isScrolling)//水平事件
                {
                    if (scrollView != null)//滑动事件是水平滑动，请求scrollview不要拦截事件
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    isScrollH = true;
                    if (getLayoutManager() != null)//滑动事件是水平滑动，要阻止recycler上下自动滑动
                        ((EventLinearLayoutManager) getLayoutManager()).canScrollVertically = false;
                    // Adds the step since the previous event to the row's current offset; a
                    // positive offset means the row has moved left.
                    int newScrollX = itemRoot.getScrollX() + mlastX - x;
                    // When the finger is left of its start, the button keeps at least maxLength
                    // width and grows with the offset beyond it, at the fixed dp_41 height.
                    if (startX > x) {
                        if (newScrollX > maxLength) {
                            itemRoot.findViewById(R.id.deleteBtn).setLayoutParams(new LinearLayout.LayoutParams(newScrollX, (int) getContext().getResources().getDimension(R.dimen.dp_41)));
                        } else {
                            itemRoot.findViewById(R.id.deleteBtn).setLayoutParams(new LinearLayout.LayoutParams(maxLength, (int) getContext().getResources().getDimension(R.dimen.dp_41)));
                        }
                    } else//向右滑
                    {
                        // Dragging right by at least half of maxLength snaps the offset to plus or
                        // minus maxLength by its sign; with maxLength 306, an offset of -40
                        // becomes -306.
                        if (Math.abs(startX - x) >= maxLength / 2)//向右滑事件的距离超过了范围1
                            newScrollX = newScrollX / Math.abs(newScrollX) * maxLength;
                    }
                    itemRoot.scrollTo(newScrollX, 0);

                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollView != null)//手指抬起，允许scrollview拦截事件
                    scrollView.requestDisallowInterceptTouchEvent(false);

                // Less than 10 px of travel on both axes is a tap. It toggles focus on the row's
                // title, hiding the soft keyboard if the title had focus and showing it if the
                // title is focusable.
                if (Math.abs(startX - x) < 10 && Math.abs(startY - y) < 10) {
                    if (itemRoot == null || itemRoot.findViewById(R.id.title) == null) {
                        break;
                    }
                    if (itemRoot.findViewById(R.id.title).hasFocus()) {
                        itemRoot.findViewById(R.id.title).clearFocus();
                        InputMethodManager immhide = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (immhide != null)
                            immhide.hideSoftInputFromWindow(itemRoot.findViewById(R.id.title).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } else if (itemRoot.findViewById(R.id.title).isFocusable()) {
                        itemRoot.findViewById(R.id.title).requestFocus();
                        InputMethodManager mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (mInputManager != null)
                            mInputManager.showSoftInput(itemRoot.findViewById(R.id.title), 0);
                    }
                    break;
                }

                if (itemRoot == null)
                    return false;
                int scrollX = itemRoot.getScrollX();//表示从View左边缘到显示区域左边缘的距离
                // Only the sign of this value is used, to pick the direction in the last snap
                // branch.
                int newScrollX = scrollX + mlastX - x;//本次移动后的滚动值，正负表示方向
                int toX = 0;
                //判断是终态还是初态
                if ((int) Math.abs(startX - x) >= windowsWidth / 2)//向右或者向左滑动事件的距离超过了范围2-----恢复或者展得很宽
                    if (startX > x)//向左滑---到窗口宽度
                    {
                        scrollMax = true;
                        toX = windowsWidth;
                    } else//向右滑---到-maxLength
                        toX = -maxLength;
                else if ((int) Math.abs(startX - x) > maxLength && (int) Math.abs(startX - x) < windowsWidth / 2)//向右或者向左滑动事件的距离大于范围一且小于X-----根据x方向确定展开还是恢复完全
                {
                    if (startX > x)//向左滑---到最大宽度
                    {
                        scrollMax = true;
                        toX = maxLength;
                    } else//向右滑---到-maxLength
                        toX = -maxLength;
                } else if (Math.abs(scrollX) > maxLength / 2)//当前偏移超过一半时按方向展开，否则复位
                    toX = maxLength * (newScrollX / Math.abs(newScrollX));
                // Animates from the current offset to toX. invalidate leads to computeScroll calls
                // that apply each step.
                mScroller.startScroll(scrollX, 0, toX - scrollX, 0);
                invalidate();
                break;
            default:
                break;

        }
        // Saved after every handled event, so the next ACTION_MOVE or ACTION_UP can compute its
        // step.
        mlastX = x;
        mlastY = y;

        return super.onTouchEvent(event);
    }

    /**
     * Snaps the touched row back to offset 0 at once, without animation.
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
        // itemRoot is set whenever a scroll was started, since ACTION_UP returns before
        // startScroll when it is null.
        if (mScroller.computeScrollOffset())//true:scroll中，false:finished
        {
            itemRoot.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // During an opening animation, the delete button's width tracks the current offset so
            // it fills the uncovered area.
            if (scrollMax)
                itemRoot.findViewById(R.id.deleteBtn).setLayoutParams(new LinearLayout.LayoutParams(mScroller.getCurrX(), (int) getContext().getResources().getDimension(R.dimen.dp_41)));
            if (itemRootLast != null) {
                itemRootLast.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            // Reaching exactly windowsWidth, the end point of a full-width swipe, triggers the
            // delete button's click.
            if (mScroller.getCurrX() == windowsWidth) {
                itemRoot.findViewById(R.id.deleteBtn).performClick();
            }
            // Requests another frame, so the animation continues until the Scroller finishes.
            invalidate();//go onDraw
        }
    }
}
