// Stand-in for weigan LoopView (com.weigan.loopview, not on Maven Central): a wheel picker. It
// draws the visible items around the selected one (centre item in the darker colour between two
// divider lines), scrolls on drag and fling, snaps to an item, moves to a tapped item, and then
// tells the listener the centred index. Endless unless setNotLoop() is called.
package com.weigan.loopview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_DRAGGING = 1;
    protected static final int STATE_SETTLING = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private List<String> itemList = new ArrayList<>();
    private OnItemSelectedListener selectedListener;
    private ValueAnimator settleAnimator;
    private float textPx;
    private int visibleCount = 7;
    private int dividerColor = 0xFFC5C5C5;
    private boolean loop = true;
    private boolean handled;
    private int scrollState = STATE_IDLE;
    /** Position of the centre line, in items; whole numbers are items at rest. */
    private float wheelPosition;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPx = 16 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(STATE_DRAGGING);
                moveTo(wheelPosition + distanceY / itemHeight());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                handled = true;
                settleAt(Math.round(wheelPosition - velocityY * 0.2f / itemHeight()));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handled = true;
                settleAt(Math.round(wheelPosition + (e.getY() - getHeight() / 2f) / itemHeight()));
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        itemList = items;
        if (wheelPosition > items.size() - 1) wheelPosition = Math.max(0, items.size() - 1);
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        if (itemList.isEmpty() || initPosition < itemList.size()) wheelPosition = Math.max(0, initPosition);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= itemList.size()) return;
        if (settleAnimator != null) settleAnimator.cancel();
        wheelPosition = position;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        invalidate();
    }

    public void setTextSize(float size) {
        textPx = size * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    /** Index of the item at the centre (nearest one while moving). */
    protected int centreIndex() {
        int size = itemList.size();
        if (size == 0) return 0;
        int index = Math.round(wheelPosition);
        return loop ? Math.floorMod(index, size) : Math.max(0, Math.min(index, size - 1));
    }

    /** Distance of the centre line from the centre item, in pixels. */
    protected int centreOffset() {
        return (int) ((wheelPosition - Math.round(wheelPosition)) * itemHeight());
    }

    protected List<String> itemList() {
        return itemList;
    }

    /** Scrolls to the item at index (beyond the ends when endless) and then reports it. */
    protected void settleAt(int index) {
        if (!loop) index = Math.max(0, Math.min(index, itemList.size() - 1));
        if (settleAnimator != null) settleAnimator.cancel();
        setScrollState(STATE_SETTLING);
        final int target = index;
        settleAnimator = ValueAnimator.ofFloat(wheelPosition, target);
        settleAnimator.setDuration((long) Math.min(600, 150 + 40 * Math.abs(target - wheelPosition)));
        settleAnimator.addUpdateListener(a -> moveTo((float) a.getAnimatedValue()));
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) return;
                wheelPosition = itemList.isEmpty() ? 0 : centreIndex();
                invalidate();
                setScrollState(STATE_IDLE);
                if (selectedListener != null && !itemList.isEmpty()) selectedListener.onItemSelected(centreIndex());
            }
        });
        settleAnimator.start();
    }

    protected void onWheelScrolling() {
    }

    protected void onWheelStateChanged(int oldState, int newState) {
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        int old = scrollState;
        scrollState = state;
        onWheelStateChanged(old, state);
    }

    private void moveTo(float position) {
        if (!loop) position = Math.max(0, Math.min(position, itemList.size() - 1));
        wheelPosition = position;
        onWheelScrolling();
        invalidate();
    }

    private float itemHeight() {
        return textPx * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleCount), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemList.isEmpty()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handled = false;
            if (settleAnimator != null) settleAnimator.cancel();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !handled) {
            settleAt(Math.round(wheelPosition));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = itemList.size();
        float itemHeight = itemHeight();
        float centreY = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, paint);
        canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, paint);
        if (size == 0) return;
        int first = (int) Math.floor(wheelPosition) - visibleCount / 2 - 1;
        for (int i = first; i <= first + visibleCount + 2; i++) {
            if (!loop && (i < 0 || i >= size)) continue;
            float y = centreY + (i - wheelPosition) * itemHeight;
            float distance = Math.abs(y - centreY) / itemHeight;
            paint.setColor(distance < 0.5f ? 0xFF313131 : 0xFFAFAFAF);
            paint.setTextSize(textPx * Math.max(0.6f, 1 - distance * 0.08f));
            String text = itemList.get(Math.floorMod(i, size));
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
