/*
 * Segmented selector: a track drawable fills the view, and a thumb drawable covers one of stateSum
 * equal-width slots, the one at index stateSelect. A touch-down picks the slot under the finger,
 * moves the thumb rectangle through setStateSelect and reports the new index to the listener. The
 * thumb rectangle is built in onMeasure, so setStateSelect can only run after the view has been
 * measured.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;

public class RMSwitch extends View {
    private int mWidth;
    private int mHeight;

    private Rect trackRect;
    private Rect thumbRect;
    private Drawable trackD;
    private Drawable thumbD;
    public int stateSelect;
    public int stateSum;

    private Context context;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String name, int state);
    }

    public RMSwitch(Context context) {
        this(context, null);
    }

    public RMSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RMSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RMSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        // Indices 0 and 1 give the initial slot and the slot count; indices 2 and 3 give the thumb
        // and track drawables, which stay null when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RMSwitch);
        stateSelect = typedArray.getInteger(0, 0);
        stateSum = typedArray.getInteger(1, 0);
        int trackDrawableId = typedArray.getResourceId(3, 0);
        if (trackDrawableId != 0) {
            trackD = ResourcesCompat.getDrawable(getResources(), trackDrawableId, null);
        }
        int thumbDrawableId = typedArray.getResourceId(2, 0);
        if (thumbDrawableId != 0) {
            thumbD = ResourcesCompat.getDrawable(getResources(), thumbDrawableId, null);
        }
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Slot width uses integer division. With mWidth 300 and stateSum 3, x 150 gives 149 /
            // 100 = slot 1, and the clamp keeps a touch at the far right edge at slot 2.
            setStateSelect(Math.min((int) ((event.getX() - 1) / (mWidth / stateSum)), stateSum - 1));
        }
        return super.onTouchEvent(event);
    }

    public void setStateSelect(int state) {
        // Uses the same slot arithmetic as onMeasure: state 1 of 3 on 300 pixels spans 100 to 200.
        thumbRect.left = mWidth * state / stateSum;
        thumbRect.right = mWidth * (state + 1) / stateSum;
        invalidate(thumbRect);
        stateSelect = state;
        performSelect();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.mSelectListener = listener;
    }

    /**
     * @description: 当状态改变时回调监听
     */
    private void performSelect() {
        if (mSelectListener != null) {
            // The callback receives the view's id as its resource entry name, so the view needs an
            // id defined in resources or the lookup throws.
            mSelectListener.onSelect(context.getResources().getResourceEntryName(getId()), stateSelect);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        trackRect = new Rect(0, 0, mWidth, mHeight);
        thumbRect = new Rect(mWidth * stateSelect / stateSum, 0, mWidth * (stateSelect + 1) / stateSum, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so that the thumb is painted over it.
        trackD.setBounds(trackRect);
        trackD.draw(canvas);
        thumbD.setBounds(thumbRect);
        thumbD.draw(canvas);
    }

}
