/*
 * Draws a horizontal ruler and lets the user pick an integer value by dragging it under a fixed
 * centre indicator; the value is clamped to 1..maxProgress by scrolls and flings. onTouchEvent
 * feeds every event to a GestureDetector. onDown saves the start value and starts a 100 ms polling
 * runnable that vibrates on change. onScroll maps finger travel to a value, and onFling starts a
 * 50 ms stepping runnable that moves one unit per tick toward a target. All of them share
 * mCurrentValue, mDownValue and one main-thread Handler, and the listener hears onValueChanged
 * while the value moves and onCompleted on release or when a fling stops.
 */
package com.syronor.qsg.ui.tomato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syronor.qsg.util.DensityUtil;

public class TomatoSkinRulerView extends View {
    private Paint mScalePaint;
    private float mCurrentValue;
    /**
     * Highest selectable value; onDraw draws ticks 0..maxProgress, and scrolling and flinging
     * clamp to it.
     */
    private int maxProgress = 180;
    /**
     * Pixel distance between neighbouring ticks, equal to one value unit.
     */
    private float mScaleSpacing;
    private static final int SCALE_COLOR = Color.WHITE;
    private static final int SCALE_WIDTH = 3;
    private static final int SHORT_SCALE_HEIGHT = 6;
    private static final int LONG_SCALE_HEIGHT = 12;
    private static final int INDICATOR_HEIGHT = 24;
    private static final int SCALE_SPACING = 10;
    private static final int SCALE_INTERVAL = 5; // 每5个刻度线有一个长线


    private float mDownValue;//手指按下时的value值
    /**
     * Value seen at the last poll, which the polling runnable compares against to detect change.
     */
    private float mPreviousProgress;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * When true the polling runnable stops reposting itself; onDown sets it false and a permitted
     * release sets it true.
     */
    private boolean mStopRunnable = true;
    //震动控制
    private Vibrator mVibrator;
    private static final long[] VIBRATION_PATTERN = {20, 5};

    private static final long[] VIBRATION_PATTERN2 = {5, 5};

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Polling every 100 ms limits feedback during a fast drag to at most ten pulses a
            // second, rather than one pulse per unit crossed.
            if (mPreviousProgress != mCurrentValue) {
                vibrate();
            }
            mPreviousProgress = mCurrentValue;
            if (!mStopRunnable) mHandler.postDelayed(runnable, 100);
        }
    };

    //是否向左滑动
    private boolean mFlingSwipeLeft;
    //松手时滑动到值的进度
    private float mFlingChangeProgress;
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each call moves one unit and, unless the fling ends, reposts itself 50 ms later, so
            // a fling of N units lasts about N*50 ms.
            if (mFlingSwipeLeft) {
                mCurrentValue++;
                // 检查是否满足了变化的进度
                if (mCurrentValue >= maxProgress) {
                    mCurrentValue = maxProgress;
                    invalidate();
                    if (mListener != null) {
                        mListener.onValueChanged((int) mCurrentValue);
                    }
                    if (mListener != null) {
                        mListener.onCompleted((int) mCurrentValue);
                    }
                    return;
                }
                // The target is mDownValue + mFlingChangeProgress; for example, with down 30 and
                // change 4.5, the steps 31..34 are reported, then 35 > 34.5 is undone to 34 and
                // onCompleted(34) ends the fling.
                if (mCurrentValue > (mFlingChangeProgress + mDownValue)) {
                    mCurrentValue--;
                    if (mListener != null) {
                        mListener.onCompleted((int) mCurrentValue);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onValueChanged((int) mCurrentValue);
                    }
                    vibrate2();
                    invalidate();
                    // 继续执行下一个Runnable，直到满足条件
                    mHandler.postDelayed(flingRunnable, 50);
                }
            } else {//向右
                mCurrentValue--;
                // 检查是否满足了变化的进度
                if (mCurrentValue < 1) {
                    mCurrentValue = 1;
                    invalidate();
                    if (mListener != null) {
                        mListener.onValueChanged((int) mCurrentValue);
                    }
                    if (mListener != null) {
                        mListener.onCompleted((int) mCurrentValue);
                    }
                    return;
                }
                // Mirror of the leftward case, with the target mDownValue - mFlingChangeProgress.
                if (mCurrentValue < (mDownValue - mFlingChangeProgress)) {
                    mCurrentValue++;
                    if (mListener != null) {
                        mListener.onCompleted((int) mCurrentValue);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onValueChanged((int) mCurrentValue);
                    }
                    vibrate2();
                    invalidate();
                    // 继续执行下一个Runnable，直到满足条件
                    mHandler.postDelayed(flingRunnable, 50);
                }
            }
        }
    };

    /**
     * onTouchEvent feeds this detector and ignores its return values, so every callback checks
     * isCanDragging itself.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (isCanDragging()) {
                mDownValue = mCurrentValue;
                // Clears any running fling and any earlier poller so that a new touch stops the
                // ruler and only one poller runs.
                mHandler.removeCallbacksAndMessages(null);
                mPreviousProgress = mCurrentValue;
                mHandler.post(runnable);
                mStopRunnable = false;
                mLastTouchX = e.getX();
                return true;
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isCanDragging()) {
                // The offset is measured from the down position rather than from the previous
                // event, so each scroll recomputes the value from mDownValue and rounding never
                // accumulates.
                float deltaX = e2.getX() - mLastTouchX;
                //向左滑动，value变大
                boolean isFirst = mCurrentValue <= 1 && deltaX > 0;
                if (!isFirst) {
                    // With d = DensityUtil.px2dip(deltaX), the change is d*0.8/10; for example, d
                    // = -100 gives -8, so a leftward move raises the value by 8.
                    float changeProgress = DensityUtil.px2dip(deltaX) * 0.8f / 10;
                    mCurrentValue = mDownValue - changeProgress;
                    mCurrentValue = Math.round(mCurrentValue); // 将mCurrentValue四舍五入为整数
                    if (mCurrentValue < 1) {
                        mCurrentValue = 1;
                    } else if (mCurrentValue > maxProgress) {
                        mCurrentValue = maxProgress;
                    }
                    invalidate();
                    if (mListener != null) {
                        mListener.onValueChanged((int) mCurrentValue);
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (isCanDragging()) {
                mDownValue = mCurrentValue;
                // Fling distance in units comes from px2dip(vx*0.1)/10; a result of 200 gives 20
                // units, and a negative vx (left) makes the value increase, matching scroll
                // direction.
                float changeProgress = DensityUtil.px2dip(vx * 0.1f) / 10;
                mFlingChangeProgress = Math.abs(changeProgress);//取快速滑动一定速度下可能滑动的进度值
                mFlingSwipeLeft = vx < 0;
                // Removing callbacks also drops the poller, so during a fling only vibrate2 fires,
                // once per step.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(flingRunnable);
            }
            return false;
        }
    });

    private float mLastTouchX;
    //倒计时状态（开始、未开始）
    public final static int TIME_STATUS_STARTING = 1;
    public final static int TIME_STATUS_NO_STARTING = 0;
    //倒计时类型（倒计时、正计时）
    public final static int TIME_TYPE_COUNTDOWN = 0;
    public final static int TIME_TYPE_TIMING = 1;

    //当前时间状态
    private int mTimeStatus;
    //当前时间类型
    private int mTimeType;

    public void setTimeType(int timeType) {
        this.mTimeType = timeType;
    }

    public void setTimeStatus(int timeStatus) {
        this.mTimeStatus = timeStatus;
    }

    /**
     * createWaveform timings start with an off period, so this waits 20 ms, vibrates 5 ms and does
     * not repeat (-1); vibrate2 waits 5 ms and vibrates 5 ms.
     */
    private void vibrate() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            // VibrationEffect needs API 26; older devices use the long[] pattern overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(VIBRATION_PATTERN, -1);
                mVibrator.vibrate(vibrationEffect);
            } else {
                mVibrator.vibrate(VIBRATION_PATTERN, -1);
            }
        }
    }

    private void vibrate2() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(VIBRATION_PATTERN2, -1);
                mVibrator.vibrate(vibrationEffect);
            } else {
                mVibrator.vibrate(VIBRATION_PATTERN2, -1);
            }
        }
    }

    public TomatoSkinRulerView(Context context) {
        super(context);
        init();
    }

    public TomatoSkinRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TomatoSkinRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScalePaint = new Paint();
        mScalePaint.setColor(SCALE_COLOR);
        mScalePaint.setStyle(Paint.Style.FILL);
        mScalePaint.setStrokeWidth(dpToPx(SCALE_WIDTH));
        mScalePaint.setStrokeCap(Paint.Cap.ROUND);

        mScaleSpacing = dpToPx(SCALE_SPACING);
        // May be null, and both vibrate methods check for that before use.
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewHeight = getHeight();
        int viewWidth = getWidth();
        int centerX = viewWidth / 2;

        for (int i = 0; i <= maxProgress; i++) {
            // Tick i sits (i - value) spacings from the centre, so the current value lines up with
            // the indicator; for example, with spacing 30 px and value 25, tick 27 is drawn at
            // centreX+60.
            float xPosition = centerX + (i - mCurrentValue) * mScaleSpacing;
            // Every SCALE_INTERVAL-th tick, counting from 0, is drawn long.
            if (i % SCALE_INTERVAL == 0) {
                // 绘制长线
                float lineHeight = dpToPx(LONG_SCALE_HEIGHT);
                canvas.drawLine(xPosition, viewHeight - lineHeight, xPosition, viewHeight, mScalePaint);
            } else {
                // 绘制短线
                float lineHeight = dpToPx(SHORT_SCALE_HEIGHT);
                canvas.drawLine(xPosition, viewHeight - lineHeight, xPosition, viewHeight, mScalePaint);
            }
        }
        // 绘制中间的指示线
        float indicatorHeight = dpToPx(INDICATOR_HEIGHT);
        canvas.drawLine(centerX, viewHeight - indicatorHeight, centerX, viewHeight, mScalePaint);

        // 绘制底部的横线
        float start = centerX + (0 - mCurrentValue) * mScaleSpacing;
        float end = centerX + (maxProgress - mCurrentValue) * mScaleSpacing;
        // Raised by half the stroke width so the thick line is not clipped at the bottom edge.
        float h = viewHeight - dpToPx(SCALE_WIDTH) / 2;
        canvas.drawLine(start - mScaleSpacing, h, end, h, mScalePaint);
    }


    /**
     * 倒计时开始时不允许拖拽
     */
    private boolean isCanDragging() {
        //倒计时类型（倒计时、正计时）
        //倒计时状态（开始、未开始）
        if (mTimeType == TIME_TYPE_COUNTDOWN && mTimeStatus == TIME_STATUS_NO_STARTING) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onCompleted fires on every release or cancel, even when dragging is disallowed, and
        // before the detector handles the event.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mListener != null) {
                mListener.onCompleted((int) mCurrentValue);
            }
            if (isCanDragging()) {
                mStopRunnable = true;
                // Clearing the handler before gestureDetector sees this UP event matters: onFling
                // is triggered by the same UP and posts flingRunnable afterwards, so that runnable
                // survives.
                mHandler.removeCallbacksAndMessages(null);
            }
        }
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    public interface OnValueChangedListener {
        void onValueChanged(int newValue); // 当修改完成并开始显示时触发

        void onCompleted(int newValue); // 当手指离开时触发
    }

    private OnValueChangedListener mListener;

    public void setProgress(int value) {
        // Sets the value directly, with no clamping and no listener callbacks.
        mCurrentValue = value;
        invalidate();
    }

    /**
     * @param listener 监听事件
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.mListener = listener;
    }

}
