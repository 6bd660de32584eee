/*
 * Draws a multi-series line chart: y-axis value labels, grey axes, x labels, and for each series a
 * polyline with dots and a fill that fades from the series color to transparent down to the x
 * axis. setDate stores the data, builds one paint and gradient per series, rounds the scale top
 * and resets the hit boxes; onMeasure fixes the plot's vertical bounds and rebuilds the gradients
 * for them, and initByData derives the left offset and point spacing. Each draw records a hit box
 * per dot, and a press on one sends its value and position to the linked LocateChartView, while a
 * press elsewhere clears it.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.syronor.qsg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description 统计视图绘制（ 显示最大值为大于最大数值的5的倍数） *
 */

public class OneLineChartView extends View {
    /** 保存坐标点 */
    private List<int[]> lineNumbers = new ArrayList<>();
    /** x轴显示的指示数据 */
    private String[] items;
    /** 每条折线的点的范围集合 */
    private List<Rect[]> lineRect = new ArrayList<>();
    /** y 轴数值文字 画笔 */
    private Paint textPaint;
    /** 最大的y轴刻度文字宽度 */
    private float maxWidthY;
    /** 折线图的左边距 */
    private int marginY;
    /** 折线图的底边距 */
    private int marginX;
    /** 折线图的顶边距 */
    private int endY;
    /** 折线图的右边距 */
    private int marginEnd;
    /** 控件的宽 */
    private float width;
    /** 控件的高 */
    private float height;
    /** 中线和文字的偏移值 */
    private int adjustY;
    /** 控件宽减去右边距 */
    private int endX;
    /** 最大事件总数 */
    private int maxEventSum = 0;
    /** 圆点半径 */
    private int radius = 0;
    /** 线条颜色 */
    private int[] colors;
    /** 每条离原点的间距 */
    private int distanceY;
    /** x 轴每个点的间距 */
    private int distanceX;
    /** 控件宽保留y轴显示值的宽度 */
    private int startX;
    /**
     * Pixel y of the x axis, where value 0 is drawn; set in onMeasure from the height minus room
     * for the x labels.
     */
    private int startY;
    /** 文字高度 */
    private float textHeight;
    /** 文字 y 轴基线到底边的高*/
    private float textBottom;
    /**
     * Thin grey paint for both axes.
     */
    private Paint linePaint;
    private Paint xTextPaint;
    private List<Path> paths = new ArrayList<>();
    /**
     * Per-series paints and gradients, indexed like lineNumbers and colors; setDate clears and
     * refills them together.
     */
    private List<Paint> circlePaints = new ArrayList<>();
    private List<Paint> linePaints = new ArrayList<>();
    private List<Paint> gradientPaints = new ArrayList<>();
    private List<LinearGradient> linearGradients = new ArrayList<>();
    /**
     * Bubble that receives taps; while null, taps have no visible effect.
     */
    private LocateChartView locateChartView;

    public OneLineChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        marginY = (int) context.getResources().getDimension(R.dimen.dp_7);
        marginX = (int) context.getResources().getDimension(R.dimen.dp_7);
        radius = (int) context.getResources().getDimension(R.dimen.dp_3);
        adjustY = (int) context.getResources().getDimension(R.dimen.dp_3);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_11));
        textHeight = textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top;
        textBottom = textPaint.getFontMetricsInt().bottom;

        xTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xTextPaint.setColor(Color.BLACK);
        xTextPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_11));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#E1E3E6"));
        linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.dp_1) / 2);
    }

    /**
     * colors needs an entry for each series, or colors[k] throws, and each series needs at least
     * one value for drawData. New empty hit-box arrays replace the old ones, so taps only find
     * dots after the next draw fills them.
     */
    public void setDate(String[] items, List<int[]> lineNumbers, int[] colors) {
        this.items = items;
        this.lineNumbers = lineNumbers;
        this.colors = colors;
        lineRect = new ArrayList<>();
        maxEventSum = 0;
        circlePaints.clear();
        linePaints.clear();
        linearGradients.clear();
        gradientPaints.clear();
        int maxLength = 0;
        for (int k = 0; k < lineNumbers.size(); k++) {
            for (int num: lineNumbers.get(k)) {
                maxEventSum = Math.max(maxEventSum, num);
            }
            maxLength = Math.max(lineNumbers.get(k).length, maxLength);
            lineRect.add(new Rect[lineNumbers.get(k).length]);
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(colors[k]);
            circlePaints.add(circlePaint);

            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.dp_1));
            linePaint.setColor(colors[k]);
            linePaints.add(linePaint);

            // Vertical gradient from the series color at the top bound to transparent (color 0) at
            // the x axis; before the first measure these bounds are still zero, and onMeasure
            // rebuilds it with the measured ones.
            LinearGradient linearGradient = new LinearGradient(0, endY, 0, startY, new int[]{colors[k], 0}, new float[]{0, 1}, Shader.TileMode.CLAMP);
            linearGradients.add(linearGradient);

            Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            gradientPaint.setShader(linearGradient);
            gradientPaints.add(gradientPaint);
        }
        String lastLabel = "";
        if (items.length > 0) {
            lastLabel = items[items.length -1];
        }
        // A last label that is empty after trimming is measured as an empty string and adds no
        // width.
        if (StringUtils.isTrimEmpty(lastLabel)) {
            lastLabel = "";
        }
        // The right margin is half the last label's width plus dp_5, so that label, centered on
        // the last point, fits inside the view; onMeasure later replaces it with a fixed dp_10
        // margin.
        int addRight = 0;
        if (items.length > 0) {
            addRight = (int) (textPaint.measureText(lastLabel)/2);
        }
        addRight += (int) getContext().getResources().getDimension(R.dimen.dp_5);
        marginEnd = addRight;
        endX = (int) (width - addRight);
        // 最大刻度和 5 等份
        maxEventSum = ((maxEventSum/5)+1)*5;
        initByData();
        invalidate();
    }

    public OneLineChartView(Context context) {
        this(context, null);
    }

    public OneLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        //折线图的顶边距
        endY = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        //折线图的底边距
        startY = (int) (height - textHeight - getContext().getResources().getDimension(R.dimen.dp_7));
        // 分成 5 条线, 上下距离相同
        distanceY = (int) ((startY - (textHeight * 6)) / 5);
        // 折线图的右边距
        marginEnd = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        // endX uses the fixed dp_10 margin set just above, replacing the label-based margin from
        // setDate.
        endX = (int) (width - marginEnd);

        // Uses maxWidthY from the last setDate; initByData sets it again from the data.
        startX = (int) (maxWidthY + marginY);
        // Gradients built in setDate used the bounds known then; each is rebuilt with the measured
        // endY and startY and reattached to its paint.
        for (int i = 0; i < linearGradients.size(); i++) {
            linearGradients.set(i, new LinearGradient(0, endY, 0, startY, new int[]{colors[i], 0}, new float[]{0, 1}, Shader.TileMode.CLAMP));
            gradientPaints.get(i).setShader(linearGradients.get(i));
        }
        // Recomputes startX and distanceX for the new width.
        initByData();
    }

    /**
     * Runs only once data exists. Needs at least two labels: with one the divisor is zero and
     * integer division throws. Example: endX 1000, startX 80 and 12 labels give a spacing of 920 /
     * 11 = 83 px, truncated.
     */
    private void initByData() {
        if (lineNumbers != null && items != null) {
            // 最大标刻度宽
            maxWidthY = textPaint.measureText(String.valueOf(maxEventSum));
            startX = (int) (maxWidthY + marginY);
            // 可用宽度除以指示间隔数
            distanceX = (int) ((endX - startX) / (items.length - 1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCoordinateSystem(canvas);
        drawData(canvas);
    }

    /**
     * Series are drawn in list order, so later ones cover earlier ones.
     */
    private void drawData(Canvas canvas) {
        if (items == null) {
            return;
        }
        // 每单位数值对应的高度
        float perY = (float) (startY - endY) / maxEventSum;
        for (int k = 0; k < lineNumbers.size(); k++) {
            int[] ints = lineNumbers.get(k);
            Path path = new Path();
            // Points start at maxWidthY + marginY and step by distanceX; y is startY minus value ×
            // perY, e.g. startY 500, endY 30 and a top of 25 give 18.8 px per unit and put a value
            // of 10 at y 312.
            canvas.drawCircle(maxWidthY + marginY, startY - ints[0] * perY, radius, circlePaints.get(k));
            // The first dot's hit box reaches 2 × radius from its center, while later dots get 3 ×
            // radius.
            lineRect.get(k)[0] = new Rect((int) maxWidthY + marginY - radius*2, (int) (startY - ints[0] * perY) - radius*2, (int) maxWidthY + marginY + radius*2, (int) (startY - ints[0] * perY) + radius*2);
            path.moveTo(maxWidthY+marginY, startY -  ints[0] * perY);
            for (int i = 1; i < ints.length; i++) {
                path.lineTo(maxWidthY+marginY +distanceX*i, startY -  ints[i] * perY);
                canvas.drawCircle(maxWidthY + marginY + distanceX*i, startY - ints[i] * perY, radius, circlePaints.get(k));
                lineRect.get(k)[i] = new Rect((int) maxWidthY + marginY + distanceX*i - radius*3, (int) (startY - ints[i] * perY) - radius*3, (int) maxWidthY + marginY + distanceX*i + radius*3, (int) (startY - ints[i] * perY) + radius*3);
            }
            // Stroked before the path is closed, so the closing edges along the axis are not
            // outlined.
            canvas.drawPath(path, linePaints.get(k));
            path.lineTo(maxWidthY+marginY+ (ints.length -1)*distanceX, startY);
            path.lineTo(maxWidthY+marginY , startY);
            // 封闭路径，用于下方渐变
            path.lineTo(maxWidthY+marginY, startY -  ints[0] * perY);
            // The closed path is filled with the series gradient.
            canvas.drawPath(path, gradientPaints.get(k));
        }
    }

    /**
     * Draws six y labels, the two axes and the x labels, and returns early until setDate has run.
     */
    private void drawCoordinateSystem(Canvas canvas) {
        if (items == null) {
            return;
        }
        // y 值每条线间隔
        int space = maxEventSum / 5;
        // 每单位数值对应的高度
        float perY = (float) (startY - endY) / maxEventSum;
        // 先画 y 轴刻度数值
        for (int i = maxEventSum; i >=0; i = i - space) {
            // Labels go from the top down in steps of a fifth; because the top is a multiple of 5
            // the last step lands on 0, e.g. 25, 20, 15, 10, 5, 0. Each is right-aligned at
            // maxWidthY, and adjustY lowers its baseline toward its value's level.
            canvas.drawText(String.valueOf(i), maxWidthY - textPaint.measureText(String.valueOf(i)), startY-perY*i+adjustY, textPaint);
        }
        // y 线
        canvas.drawLine(maxWidthY + marginY, 0, maxWidthY + marginY, startY, linePaint);
        // x 线
        canvas.drawLine(maxWidthY + marginY, startY, width, startY, linePaint);
        boolean isSplit = false;
        // With more than 12 labels only every third one is drawn (indices 0, 3, 6, ...).
        if (items.length > 12) {
            isSplit = true;
        }
        // x 条指示
        for (int i = 0; i < items.length; i++) {
            if (isSplit) {
                if (i %3 == 0) {
                    int textLengthX = (int) xTextPaint.measureText(items[i]);
                    // Centered under its point; the baseline puts the top of the text marginX
                    // below the x axis, since textHeight - textBottom equals the negated font top.
                    canvas.drawText(items[i], maxWidthY + marginY + (distanceX*i)-textLengthX/2, startY + marginX + textHeight - textBottom, xTextPaint);
                }
            } else {
                int textLengthX = (int) xTextPaint.measureText(items[i]);
                canvas.drawText(items[i], maxWidthY + marginY + (distanceX*i)-textLengthX/2, startY + marginX + textHeight - textBottom, xTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press is handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (items == null) {
                return super.onTouchEvent(event);
            }
            boolean isInPoint = false;
            int index = -1, value = 0;
            // Series are searched in order and the first box containing the touch wins, so on
            // overlap the earlier series is chosen; the boxes are null until drawData has run for
            // the current data.
            for (int j = 0; j < lineRect.size(); j++) {
                for (int i = 0; i < lineRect.get(j).length; i++) {
                    if (lineRect.get(j)[i].contains((int) event.getX(), (int) event.getY())) {
                        isInPoint = true;
                        value = lineNumbers.get(j)[i];
                        index = i;
                    }
                    if (isInPoint) {
                        // Sends the dot's value and label index, the plot bounds, the dot's pixel
                        // position from the same formula as drawData, and its series color.
                        if (locateChartView != null) {
                            // y uses the same per-unit height as drawData, so the bubble
                            // tip lands on the drawn dot.
                            locateChartView.setLocation(value,index, startY, endY, startX, endX,  ((int) (maxWidthY + marginY + distanceX*i)), (int) (startY-(float) (startY - endY)/maxEventSum*value), colors[j]);
                        }
                        break;
                    }
                }
                if (isInPoint) {
                    break;
                }
            }
            // A press outside every dot hides the bubble.
            if (!isInPoint) {
                if (locateChartView != null) {
                    locateChartView.clearCanvas();
                }
            }
        }
        // Returns the default View result; for a non-clickable view that is false, so the rest of
        // the gesture is not delivered here.
        return super.onTouchEvent(event);
    }

    /**
     * The bubble is only given coordinates in this view's pixel space; it is not added to any
     * layout here.
     */
    public void setLocateChartView(LocateChartView locateChartView) {
        this.locateChartView = locateChartView;
    }
}
