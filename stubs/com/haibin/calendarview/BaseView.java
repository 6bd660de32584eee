// Stand-in for com.haibin:calendarview (not on Maven Central): common base of the month and week views.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of a text drawn with mCurMonthTextPaint centred in an item. */
    protected float mTextBaseLine;
    /**
     * Text sizes and colours are fixed here; the library takes them from the CalendarView's
     * attributes.
     */
    protected final Paint mCurMonthTextPaint = textPaint(14, 0xFF333333);
    protected final Paint mOtherMonthTextPaint = textPaint(14, 0xFFBBBBBB);
    protected final Paint mCurMonthLunarTextPaint = textPaint(10, 0xFF999999);
    protected final Paint mSelectTextPaint = textPaint(14, Color.WHITE);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Days shown, row by row. */
    protected List<Calendar> mItems = new ArrayList<>();
    CalendarView mParent;
    private final GestureDetector mDetector;

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xFF4A90E2);
        // Taps, swipes and flings are read by this view's own gesture detector; in the library,
        // paging runs through view pagers inside CalendarView.
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int col = mItemWidth <= 0 ? -1 : (int) ((e.getX() - getPaddingLeft()) / mItemWidth);
                int index = (mItemHeight <= 0 ? 0 : (int) (e.getY() / mItemHeight)) * 7 + col;
                if (mParent != null && col >= 0 && col < 7 && index < mItems.size()) {
                    mParent.onItemClick(mItems.get(index));
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mParent == null) {
                    return false;
                }
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    mParent.page(velocityX < 0 ? 1 : -1);
                } else {
                    mParent.onVerticalFling(velocityY > 0);
                }
                return true;
            }
        });
    }

    private Paint textPaint(float sp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getContext().getResources().getDisplayMetrics()));
        return paint;
    }

    /** 1 = Sunday, 2 = Monday (as java.util.Calendar.DAY_OF_WEEK). */
    protected final int getWeekStartWith() {
        return mParent == null ? java.util.Calendar.SUNDAY : mParent.mWeekStart;
    }

    protected boolean isSelected(Calendar calendar) {
        return mParent != null && calendar.equals(mParent.mSelected);
    }

    void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = itemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
