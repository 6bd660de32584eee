/*
 * Lays out up to three children as one sideways-scrolling row, using the view's own scroll
 * position as the swipe state: negative scrollX shows the left menu, positive shows the right
 * menu, and zero is closed. onMeasure assigns the child roles on each pass, and onLayout parks the
 * menus just outside the row's edges. The two touch handlers turn horizontal drags into scrollTo
 * calls. Releases and taps go through smoothScrollTo, which sets the state, informs the listener
 * and starts a Scroller animation that computeScroll plays frame by frame.
 */
package com.syronor.qsg.ui.view.easySwipeMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Row that slides sideways to show the menus beside it. A lone child is the content; with two
 * children the second is the right menu; with three the first is the left menu, the second the
 * content and the third the right menu. A left swipe shows the right menu and a right swipe the
 * left one; released past half a menu's width the menu opens, otherwise the row closes.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    /**
     * The three role fields are set again by every onMeasure from the current child count.
     */
    private View mLeftView;
    private View mContentView;
    private View mRightView;
    /**
     * mCanLeftSwipe gates the right menu, which a left swipe reveals; mCanRightSwipe gates the
     * left menu.
     */
    private boolean mCanLeftSwipe = true;
    private boolean mCanRightSwipe = true;
    /**
     * Changed only in smoothScrollTo, and set when the animation starts, not when it ends.
     */
    private State mState = State.CLOSE;
    private SwipeStateListener mListener;
    private final int mTouchSlop;
    private final Scroller mScroller;
    /**
     * mDownX and mDownY hold the down point in this view's coordinates. mLastX is the x of the
     * previous move, used for incremental scrolling.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        mCanLeftSwipe = canLeftSwipe;
    }

    public void setCanRightSwipe(boolean canRightSwipe) {
        mCanRightSwipe = canRightSwipe;
    }

    public void setSwipeStateListener(SwipeStateListener listener) {
        mListener = listener;
    }

    /**
     * Slides an open row back shut.
     */
    public void resetStatus() {
        smoothScrollTo(State.CLOSE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // With 1 child it is the content. With 2, child 0 is the content and child 1 the right
        // menu. With 3, the children are left menu, content and right menu. With 4 or more, child
        // 0 is the content and the last child the right menu; the ones between are never measured
        // or laid out.
        mContentView = count == 0 ? null : getChildAt(count == 3 ? 1 : 0);
        mLeftView = count == 3 ? getChildAt(0) : null;
        mRightView = count >= 2 ? getChildAt(count - 1) : null;
        if (mContentView == null) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(mContentView.getMeasuredHeight(), heightMeasureSpec);
        // The menus are as tall as the row.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (View menu : new View[]{mLeftView, mRightView}) {
            if (menu != null) {
                // Menus are at most the row's width and exactly its height. Example: on a 360×72
                // row, a right menu wanting 120px measures 120×72.
                measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), menuHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            // The content is laid out at the whole row's size, starting at x = 0.
            mContentView.layout(0, 0, width, height);
        }
        if (mLeftView != null) {
            // The menus sit just past x = 0 and x = width, so scrollX in the range -leftWidth to
            // rightWidth brings exactly one of them into view.
            mLeftView.layout(-mLeftView.getMeasuredWidth(), 0, 0, height);
        }
        if (mRightView != null) {
            mRightView.layout(width, 0, width + mRightView.getMeasuredWidth(), height);
        }
    }

    /**
     * Takes the gesture from the children once it is a sideways drag; a tap on the content of an
     * open row closes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag is taken only when it passes the slop, is more horizontal than vertical,
                // and canSwipe allows its direction. Example: with a slop of 16, dx = -30 and dy =
                // 10 is taken if the right menu may open.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) && canSwipe(dx)) {
                    mDragging = true;
                    // Restarting mLastX here keeps the row from jumping by the slop distance on
                    // the first scroll.
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Adding scrollX turns the touch into row coordinates, where the content spans 0
                // to width. Example: with a 120px right menu open, a tap at 300 on a 360px row
                // maps to 420, which is on the menu, so the row stays open.
                float x = ev.getX() + getScrollX();
                if (mState != State.CLOSE && !mDragging && x >= 0 && x <= getWidth()) {
                    smoothScrollTo(State.CLOSE);
                    // Returning true on this UP takes the tap from the children, so the content
                    // underneath gets no click while the row closes.
                    return true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop && canSwipe(event.getX() - mDownX)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Finger movement to the left raises scrollX. Example: scrollX 0, mLastX 200
                    // and x 170 give 30, which shows 30px of the right menu.
                    int scroll = (int) (getScrollX() + mLastX - event.getX());
                    // A side whose menu is absent or disabled is clamped at 0, so the row cannot
                    // scroll that way.
                    int min = mCanRightSwipe && mLeftView != null ? -mLeftView.getMeasuredWidth() : 0;
                    int max = mCanLeftSwipe && mRightView != null ? mRightView.getMeasuredWidth() : 0;
                    scrollTo(Math.max(min, Math.min(max, scroll)), 0);
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Each menu opens when more than half its width shows, using integer division.
                    // Example: for a 120px right menu, scrollX 61 opens it and 60 closes the row.
                    if (mRightView != null && getScrollX() > mRightView.getMeasuredWidth() / 2) {
                        smoothScrollTo(State.RIGHTOPEN);
                    } else if (mLeftView != null && getScrollX() < -mLeftView.getMeasuredWidth() / 2) {
                        smoothScrollTo(State.LEFTOPEN);
                    } else {
                        smoothScrollTo(State.CLOSE);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && mState != State.CLOSE) {
                    float x = event.getX() + getScrollX();
                    if (x >= 0 && x <= getWidth()) {
                        smoothScrollTo(State.CLOSE);
                    }
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * An open row always follows the finger; a closed one only towards a menu it may show.
     */
    private boolean canSwipe(float dx) {
        // An open row may be dragged either way, so it can be pushed shut.
        if (mState != State.CLOSE) {
            return true;
        }
        return dx < 0 ? mCanLeftSwipe && mRightView != null : mCanRightSwipe && mLeftView != null;
    }

    /**
     * Slides to the state and tells the listener when the state changes.
     */
    private void smoothScrollTo(State state) {
        int target = 0;
        if (state == State.LEFTOPEN) {
            // This branch needs mLeftView set; LEFTOPEN is only requested after that check, and
            // RIGHTOPEN only after the mRightView check.
            target = -mLeftView.getMeasuredWidth();
        } else if (state == State.RIGHTOPEN) {
            target = mRightView.getMeasuredWidth();
        }
        // Aborting first lets a new target replace a settle that is still running, starting from
        // where the row is now.
        mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
        // invalidate leads to a redraw, which calls computeScroll to play the animation.
        invalidate();
        // The animation still runs when the state is unchanged, but the listener is only called on
        // a real change.
        if (state == mState) {
            return;
        }
        mState = state;
        if (mListener == null) {
            return;
        }
        if (state == State.CLOSE) {
            mListener.close();
            return;
        }
        // Any opening calls open, then openLeft or openRight for the side.
        mListener.open();
        if (state == State.LEFTOPEN) {
            mListener.openLeft();
        } else {
            mListener.openRight();
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame applies its position and asks for the next
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
