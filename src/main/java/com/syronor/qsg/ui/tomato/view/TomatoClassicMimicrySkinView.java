/*
 * Draws a circular progress ring that starts at the top and sweeps clockwise, with a round
 * indicator bitmap riding on the end of the arc and rotated to follow it. onDraw clamps the
 * progress and stores the indicator's position, which onTouchEvent then uses to decide whether a
 * press grabs the indicator. The user can drag it only in countdown mode before timing starts.
 * Each move maps the touch angle to a progress value and reports it through
 * OnValueChangeListener.onChange, while a main-thread runnable polls every 100 ms and vibrates
 * when the value has changed. Releasing or cancelling the touch stops the polling and reports
 * onCompleted.
 */
package com.syronor.qsg.ui.tomato.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DensityUtil;

/**
 * 经典模仿皮肤
 */
public class TomatoClassicMimicrySkinView extends View {
    public static final int TIME_STATUS_NO_STARTING = 0; // 未开启
    public static final int TIME_STATUS_STARTING = 1; // 进行中


    public static final int TIME_TYPE_COUNTDOWN = 0; //倒计时
    public static final int TIME_TYPE_TIMING = 1; //正计时

    private OnValueChangeListener mListener;
    private Paint mPaint;
    private int mStrokeWidth; // 刷子宽度
    private int mCircleColor;
    /**
     * Progress and sweep angle are related by progress / mMaxProgress * 360, so with the default
     * 360 one unit is one degree.
     */
    private int mMaxProgress;  // 最大进度 默认为 360 角度
    private int mCurrentProgress;
    private int mPreviousProgress; //Vibration logic uses
    private Bitmap mIndicatorBitmap;
    private int mTimeStatus; // 计时的路程，是否开始走了
    /**
     * Top-left corner of the indicator bitmap, written by onDraw and read by isOnIndicator, so hit
     * testing reflects the last drawn frame.
     */
    private float mIndicatorX;
    private float mIndicatorY;
    /**
     * Same as the ring's stroke width, so the indicator is as wide as the ring.
     */
    private int mIndicatorWidth;

    private int mTimeType; //是倒计时还是 正计时 ？ 0倒计时，1正计时  不同的状态图片不一样的，特殊处理

    private boolean mIsDragging;

    private Matrix mMatrix;


    /**
     * Runs the vibration polling runnable on the main thread, the same thread that updates
     * mCurrentProgress from touch events.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared when a drag starts and set on release; while false, the runnable keeps rescheduling
     * itself.
     */
    private boolean mStopRunnable = true;
    private Vibrator mVibrator;
    /**
     * A repeat index of -1 is passed with this pattern, so it plays once per call.
     */
    private static final long[] VIBRATION_PATTERN = {20, 5, 20, 5}; // 震动模式 时长

    public TomatoClassicMimicrySkinView(Context context) {
        super(context);
        init(context);
    }

    public TomatoClassicMimicrySkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TomatoClassicMimicrySkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * On API 26 and above the pattern goes through VibrationEffect; older devices use the pattern
     * overload. Nothing happens without a vibrator.
     */
    private void vibrate() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(VIBRATION_PATTERN, -1);
                mVibrator.vibrate(vibrationEffect);
            } else {
                mVibrator.vibrate(VIBRATION_PATTERN, -1);
            }
        }
    }

    /**
     * The same paint draws the arc and the indicator bitmap, so the color applies to the ring.
     */
    public void setColor(int progressColor) {
        mPaint.setColor(progressColor);
        invalidate();
    }

    public void setColorNoInvalidate(int progressColor) {
        mPaint.setColor(progressColor);
    }

    private void init(Context context) {

        // The stroke width also sets the indicator size, so the ring and indicator must stay in
        // step if this changes.
        mStrokeWidth = DensityUtil.dip2px(31);
        mCircleColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
        mCurrentProgress = 0;
        mIndicatorWidth = mStrokeWidth;
        mMaxProgress = 360;

        mPaint = new Paint();
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mCircleColor);
        mPaint.setAntiAlias(true);

        //使用BitmapFactory加载图片
        mIndicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tomato_skin_classic_mimicry_countdown);
        //重新计算缩放图片大小
        mIndicatorBitmap = Bitmap.createScaledBitmap(mIndicatorBitmap, mIndicatorWidth, mIndicatorWidth, true);
        //圆形图形
        Drawable drawable = getResources().getDrawable(R.drawable.icon_tomato_skin_classic_mimicry_countdown);
        // This final assignment replaces the two bitmaps built just above. The indicator is a
        // theme-colored disc with the countdown icon centered, and the icon is 8 dp smaller than
        // the disc.
        mIndicatorBitmap = createCircularBitmapWithImage(drawable, mIndicatorWidth, mIndicatorWidth - DensityUtil.dip2px(8), (int) ThemeManager.INSTANCE.getCurrentThemeColor());

        mMatrix = new Matrix();
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Picks the countdown or timing icon to match the mode but keeps the theme color and does not
     * redraw. The mode also decides whether dragging is allowed.
     */
    public void setTimeType(int mTimeType) {
        this.mTimeType = mTimeType;

        //刷新bitmap
        if (mTimeType == TIME_TYPE_COUNTDOWN) {
            //刷新bitmap倒计时
            Drawable drawable = getResources().getDrawable(R.drawable.icon_tomato_skin_classic_mimicry_countdown);
            mIndicatorBitmap = createCircularBitmapWithImage(drawable, mIndicatorWidth, mIndicatorWidth - DensityUtil.dip2px(8), (int) ThemeManager.INSTANCE.getCurrentThemeColor());
        } else {
            //正计时
            Drawable drawable = getResources().getDrawable(R.drawable.icon_tomato_skin_classic_mimicry_timing);
            mIndicatorBitmap = createCircularBitmapWithImage(drawable, mIndicatorWidth, mIndicatorWidth - DensityUtil.dip2px(8), (int) ThemeManager.INSTANCE.getCurrentThemeColor());
        }
    }

    /**
     * Rebuilds the indicator for the current mode with the given disc color and redraws.
     * updateBitmapNoInvalidate does the same without the redraw.
     */
    public void updateBitmap(int color) {
        //刷新bitmap
        Drawable drawable;
        if (mTimeType == TIME_TYPE_COUNTDOWN) {
            //刷新bitmap倒计时
            drawable = getResources().getDrawable(R.drawable.icon_tomato_skin_classic_mimicry_countdown);
        } else {
            //正计时
            drawable = getResources().getDrawable(R.drawable.icon_tomato_skin_classic_mimicry_timing);
        }
        mIndicatorBitmap = createCircularBitmapWithImage(drawable, mIndicatorWidth, mIndicatorWidth - DensityUtil.dip2px(8), color);
        invalidate();
    }

    public void updateBitmapNoInvalidate(int color) {
        Drawable drawable;
        if (mTimeType == TIME_TYPE_COUNTDOWN) {
            //刷新bitmap倒计时
            drawable = getResources().getDrawable(R.drawable.icon_tomato_skin_classic_mimicry_countdown);
        } else {
            //正计时
            drawable = getResources().getDrawable(R.drawable.icon_tomato_skin_classic_mimicry_timing);
        }
        mIndicatorBitmap = createCircularBitmapWithImage(drawable, mIndicatorWidth, mIndicatorWidth - DensityUtil.dip2px(8), color);
    }

    /**
     * Fills a bitmapSize square bitmap with a circle of circleColor, then draws the image centered
     * at its own pixel size, since the destination Rect matches the image dimensions.
     */
    public Bitmap createCircularBitmapWithImage(Drawable imageDrawable, int bitmapSize, int imageSize, int circleColor) {
        // 创建空的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);

        // 创建Canvas来绘制Bitmap
        Canvas canvas = new Canvas(bitmap);

        // 计算圆形的中心点坐标和半径
        int centerX = bitmapSize / 2;
        int centerY = bitmapSize / 2;
        int radius = bitmapSize / 2;

        // 创建圆形Paint
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);


        // 在Canvas上画圆形
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // 将 Drawable 转换为 Bitmap
        Bitmap imageBitmap = drawableToBitmap(imageDrawable, imageSize);

        // 获取缩放后的Bitmap的宽度和高度
        int imageBitmapWidth = imageBitmap.getWidth();
        int imageBitmapHeight = imageBitmap.getHeight();

        // 计算图片在圆形中的位置（居中）
        int imageX = centerX - imageBitmapWidth / 2;
        int imageY = centerY - imageBitmapHeight / 2;

        // 在Canvas上画缩放后的图片
        canvas.drawBitmap(imageBitmap, null, new Rect(imageX, imageY, imageX + imageBitmapWidth, imageY + imageBitmapHeight), null);

        return bitmap;
    }

    /**
     * A BitmapDrawable's bitmap is returned at its own size, so imageSize only applies in the
     * other branch. That branch decodes the timing icon and scales it to imageSize square.
     */
    private Bitmap drawableToBitmap(Drawable drawable, int imageSize) {
        // 将 Drawable 转换为 Bitmap
        Bitmap imageBitmap = null;
        if (drawable instanceof BitmapDrawable) {
            imageBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // 加载资源图片
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tomato_skin_classic_mimicry_timing);

            // 创建目标尺寸的BitmapScale
            imageBitmap = Bitmap.createScaledBitmap(originalBitmap, imageSize, imageSize, true);
        }


        return imageBitmap;
    }


    public void setTimeStatus(int timeStatus) {
        mTimeStatus = timeStatus;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }


    public void setProgress(int progress) {
        mCurrentProgress = progress;
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout there is no geometry to map touches onto, so events pass to the default
        // handling.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return super.onTouchEvent(event);
        }
        // 非倒计时不可拖动
        if (mTimeType != TIME_TYPE_COUNTDOWN) {
            return super.onTouchEvent(event);
        }
        // 计时进行中不可拖动
        if (mTimeStatus != TIME_STATUS_NO_STARTING) {
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Returning true claims the gesture so MOVE and UP events keep arriving. Pending
            // callbacks are removed first so only one polling loop runs, and mPreviousProgress is
            // reset so the first poll does not vibrate.
            case MotionEvent.ACTION_DOWN:
                if (isOnIndicator(x, y)) {
                    mHandler.removeCallbacksAndMessages(null);
                    mPreviousProgress = mCurrentProgress; //Vibration  init
                    mHandler.post(runnable);
                    mStopRunnable = false;
                    mIsDragging = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    updateProgress(event.getX(), event.getY());
                    if (mListener != null) {
                        mListener.onChange(mCurrentProgress);
                    }
                    invalidate();
                    return true;
                }
                break;
            // Runs on any release in this mode, even if the press never grabbed the indicator, so
            // onCompleted can fire without a drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                }
                mStopRunnable = true;
                mHandler.removeCallbacksAndMessages(null);
                if (mListener != null)
                    mListener.onCompleted(mCurrentProgress);
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The touch angle is turned into a clockwise sweep from the top. A point reached by crossing
     * the top seam is pushed a full turn out of range so the clamp pins it at an end instead of
     * wrapping.
     */
    private void updateProgress(float x, float y) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // atan2 returns degrees in (-180, 180], with 0 to the right and 90 straight down because
        // screen y grows downward.
        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));

        // Moves the range to [-90, 270) so it starts at the top, where the arc starts.
        if (angle < -90) {
            angle += 360;
        }

        // The current progress as an angle in the same frame, for example 350 of 360 gives 260.
        double progress = (double) mCurrentProgress / mMaxProgress * 360 + -90;
        if (angle > progress) {
            // Each branch adds 90 to turn the angle into a sweep from the top; a jump of more than
            // 180 degrees is treated as crossing the top and shifted by 360. Example: current 350
            // (260) and touch at -80 give a gap of 340, so angle becomes 370, clamped to max 360.
            // Current 5 (-85) and touch at -100, which is 260 after the shift, give a gap of 345,
            // so angle becomes -10, clamped to min 1.
            if (angle - progress <= 180) {
                angle -= -90;
            } else {
                angle -= -90 + 360;
            }
        } else {
            if (progress - angle <= 180) {
                angle -= -90;
            } else {
                angle -= -90 - 360;
            }
        }

        double newProgress = (angle / 360) * mMaxProgress;

        if (newProgress < getMinProgress()) {
            newProgress = getMinProgress();
        } else if (newProgress > mMaxProgress) {
            newProgress = mMaxProgress;
        }
        mCurrentProgress = (int) newProgress;
    }

    /**
     * A countdown that has not started keeps at least 1, so dragging cannot set it to zero;
     * otherwise 0 is allowed.
     */
    private int getMinProgress() {
        if (mTimeStatus == TIME_STATUS_STARTING) {
            return 0;
        }

        if (mTimeType == TIME_TYPE_TIMING) {
            return 0;
        }
        return 1;
    }


    /**
     * Accepts touches within one indicator width of the stored top-left corner on each axis, a box
     * twice the indicator's size around that corner. Before the first draw that corner is (0, 0).
     */
    private boolean isOnIndicator(float x, float y) {
        if (Math.abs(mIndicatorX - x) <= mIndicatorWidth && Math.abs(mIndicatorY - y) <= mIndicatorWidth) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw Progress
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The clamp writes back into mCurrentProgress, so a value set out of range through
        // setProgress is corrected the next time it is drawn.
        if (mCurrentProgress < getMinProgress()) {
            mCurrentProgress = getMinProgress();
        }
        if (mCurrentProgress > mMaxProgress) {
            mCurrentProgress = mMaxProgress;
        }

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Insets the radius by half the stroke so the thick arc fits inside the view.
        int radius = Math.min(getWidth(), getHeight()) / 2 - mStrokeWidth / 2;

        float sweepAngle = (float) mCurrentProgress / mMaxProgress * 360.0f;
        // Starts at -90, the top, and sweeps clockwise without joining to the center.
        canvas.drawArc(centerX - radius, centerY - radius, centerX + radius, centerY + radius,
                -90, sweepAngle, false, mPaint);

        float indicatorAngle = -90 + sweepAngle;
        // Places the arc's end point, then shifts by half the indicator width so the bitmap is
        // centered on it. Example: max 360 and progress 90 give sweep 90, centered at the right
        // edge.
        mIndicatorX = (float) (centerX + radius * Math.cos(Math.toRadians(indicatorAngle))) - mIndicatorWidth / 2;
        mIndicatorY = (float) (centerY + radius * Math.sin(Math.toRadians(indicatorAngle))) - mIndicatorWidth / 2;

        mMatrix.reset();
        // Rotates the bitmap about its own center by the sweep angle, then moves it into place, so
        // the icon turns as the ring fills.
        mMatrix.postRotate(sweepAngle, mIndicatorBitmap.getWidth() / 2, mIndicatorBitmap.getHeight() / 2);
        mMatrix.postTranslate(mIndicatorX, mIndicatorY);
        canvas.drawBitmap(mIndicatorBitmap, mMatrix, mPaint);

    }


    /**
     * Vibrates at most once per 100 ms tick, and only when the progress moved since the previous
     * tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mPreviousProgress != mCurrentProgress) {
                vibrate();
            }
            mPreviousProgress = mCurrentProgress;

            if (!mStopRunnable) {
                mHandler.postDelayed(this, 100);
            }
        }
    };
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the polling loop so it no longer posts once the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * onChange fires on each drag move with the clamped progress; onCompleted fires on release or
     * cancel.
     */
    public interface OnValueChangeListener {
        void onChange(int progress);
        void onCompleted(int progress);
    }
}
