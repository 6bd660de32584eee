/*
 * Draws groups of vertical bars. Each bar's top and bottom come straight from its item's virtual Y
 * values, and the view only decides the horizontal columns. setItemBeanList clears the groups and
 * rebuilds them in mergeItemBean so that overlapping items land in the same group, then
 * invalidates. onDraw splits the width into equal columns per group, one per item, and hands each
 * item the shared parentRectF and the two paints so the item can draw itself.
 */
package com.syronor.qsg.widget.histogramGroupView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.Utils;
import com.syronor.qsg.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class HistogramGroupView extends View {

    /**
     * Gap in pixels left before each column, read from dp_1 so that it scales with density.
     */
    private final float mHorizontalInterval;
    private final float defaultFontSize;

    private final Paint textPaint;
    private final Paint toDoPaint;

    /**
     * view的显示范围
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * topY,bottomY矩形集合
     */
    private final LinkedHashMap<Integer, List<HistogramItemBean>> verticalGroupMapList = new LinkedHashMap<>();
    /**
     * One rectangle reused for every item: onDraw resets it per group and walks it left to right,
     * and each item writes its own top and bottom into it.
     */
    private final RectF parentRectF = new RectF();

    /**
     * Minimum text box size passed to every item. It becomes dp_3 when the application context
     * lookup succeeds and otherwise stays 3 px.
     */
    private float defaultTextWidthOrHeight = 3.0f;
    /**
     * Text size floor for items that do not follow the font setting. It becomes dp_8 when the
     * lookup succeeds and otherwise stays 1 px.
     */
    private float minTextSize = 1;

    public HistogramGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mHorizontalInterval = context.getResources().getDimension(R.dimen.dp_1);
        defaultFontSize = context.getResources().getDimension(com.syronor.qsg.R.dimen.dp_10);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(defaultFontSize);
        toDoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        toDoPaint.setColor(Color.BLUE);
        toDoPaint.setStyle(Paint.Style.FILL);
        toDoPaint.setStrokeWidth(2);

        parentRectF.setEmpty();

        // Dimensions are read through Utils.getContext() rather than the constructor's context.
        // Any exception is logged and the defaults above are kept.
        try {
            if (Utils.getContext() != null) {
                defaultTextWidthOrHeight = Utils.getContext().getResources().getDimension(R.dimen.dp_3);
                minTextSize = Utils.getContext().getResources().getDimension(R.dimen.dp_8);
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    public HistogramGroupView(Context context) {
        this(context, null);
    }

    public HistogramGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the spec sizes; onDraw divides viewWidth among each group's columns.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth != width) {
            viewWidth = width;
        }
        if (viewHeight != height) {
            viewHeight = height;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Integer key : verticalGroupMapList.keySet()) {
            List<HistogramItemBean> itemBeanList = verticalGroupMapList.get(key);
            if (itemBeanList == null || itemBeanList.isEmpty()) {
                continue;
            }

            // Resetting to zero makes the first column start one interval from the left edge.
            parentRectF.setEmpty();
            int itemCount = itemBeanList.size();
            // Each column takes one interval plus itemWidth, so a group fills the width exactly.
            // For example, width 302 px, interval 2 px and 2 items give itemWidth 149, with
            // columns from 2 to 151 and from 153 to 302.
            float itemWidth = (viewWidth - mHorizontalInterval * itemCount) / itemCount;
            // The corner radius is a tenth of the column width, 14.9 px in that example.
            float radius = itemWidth / 10;
            for (HistogramItemBean itemBean : itemBeanList) {
                float textTitleSize = minTextSize;
                float currFontSize = defaultFontSize;
                if (itemBean.isCanChangeFontSize()) {
                    // Font setting 1 maps to 11 sp, 2 to 12 sp and any other value to 10 sp. The
                    // converted size also becomes the item's text floor, so such items start
                    // dropping characters after a single 1 px shrink.
                    int calendarFontType = MmkvUtils.INSTANCE.getCalendarFontSize();
                    float fontSize = 10f;
                    switch (calendarFontType) {
                        case 1:
                            fontSize = 11f;
                            break;
                        case 2:
                            fontSize = 12f;
                            break;
                    }

                    textTitleSize = ViewUtilsKt.getSp2px(fontSize);
                    currFontSize = ViewUtilsKt.getSp2px(fontSize);

                    textPaint.setTextSize(textTitleSize);
                    toDoPaint.setTextSize(textTitleSize);
                }

                parentRectF.left = parentRectF.right + mHorizontalInterval;
                parentRectF.right = parentRectF.left + itemWidth;
                // Both setters must run before onDraw, because drawText reads these values to
                // decide whether to shrink or skip the text.
                itemBean.setMinTextSize(textTitleSize);
                itemBean.setTextWidthOrHeight(defaultTextWidthOrHeight);
                itemBean.onDraw(canvas, parentRectF, radius, textPaint, toDoPaint, currFontSize);
            }
        }

        super.onDraw(canvas);
    }

    /**
     * Replaces all groups. An empty list leaves nothing to draw, and the list must not be null
     * because mergeItemBean iterates it.
     */
    public void setItemBeanList(List<HistogramItemBean> itemBeanList) {
        verticalGroupMapList.clear();
        mergeItemBean(itemBeanList);
        this.invalidate();
    }

    /**
     * 将所有条大范围分成多个小范围,展示
     *
     * @param itemBeanList 数据
     */
    private void mergeItemBean(@NonNull List<HistogramItemBean> itemBeanList) {
        // Keys only grow, so a key freed by a merge is never reused and the map keeps insertion
        // order.
        int i = 1;
        for (HistogramItemBean itemBean : itemBeanList) {
            List<HistogramItemBean> currItemList = null;
            // An item joins the first group, in key order, that holds any item it overlaps. Any
            // other group it overlaps is merged into that group, and an item that overlaps
            // nothing starts a new group.
            Iterator<List<HistogramItemBean>> groupIterator = verticalGroupMapList.values().iterator();
            while (groupIterator.hasNext()) {
                List<HistogramItemBean> itemList = groupIterator.next();
                for (HistogramItemBean temp : itemList) {
                    if (itemBean.isCollision(temp)) {
                        if (currItemList == null) {
                            currItemList = itemList;
                        } else {
                            // Adding to currItemList while iterating itemList works only because
                            // the break below ends that loop at once. Removal goes through the
                            // values iterator, so the map entry is dropped during iteration.
                            currItemList.addAll(itemList);
                            groupIterator.remove();
                        }
                        break;
                    }
                }
            }

            // Each new item absorbs every group it touches, so no two groups ever hold overlapping
            // items. Each group therefore spans its own vertical band and can use the full width.
            if (currItemList != null) {
                currItemList.add(itemBean);
            } else {
                ArrayList<HistogramItemBean> itemTempList = new ArrayList<>();
                itemTempList.add(itemBean);
                verticalGroupMapList.put(i, itemTempList);
                i++;
            }
        }
    }

}
