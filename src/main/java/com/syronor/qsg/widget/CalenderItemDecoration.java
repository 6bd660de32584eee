/*
 * Sizes each RecyclerView item from the parent's width and sets its margins, with wider outer
 * margins on the first and last items. Item width is (parent width - 2 * mLeftPageVisibleWidth - 4
 * * mPageMargin) / 1.1, truncated: parent 1000px, visible 50 and margin 10 give 781, and the first
 * item's left margin is 50 + 20 + 39.05, truncated to 109.
 */
package com.syronor.qsg.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CalenderItemDecoration extends RecyclerView.ItemDecoration {
    public int mPageMargin;
    //左侧leftView露出来部分的宽度
    public int mLeftPageVisibleWidth;
    //item宽度加两侧间距
    public static int mItemComusemX;
    //总共的item个数
    public int itemCount;

    public CalenderItemDecoration(float mPageMargin, float mLeftPageVisibleWidth, int itemCount) {
        super();
        this.mPageMargin = (int) mPageMargin;
        this.mLeftPageVisibleWidth = (int) mLeftPageVisibleWidth;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // outRect is left at zero; spacing comes from the margins set on the layout params.
        super.getItemOffsets(outRect, view, parent, state);

        //RecyclerView的宽度
        int rvMeasureWidth = parent.getWidth();
        //每个item的宽度
        int itemCommuseMx = (int) ((rvMeasureWidth - (mLeftPageVisibleWidth * 2 + mPageMargin * 4)) / 1.1);
        mItemComusemX = itemCommuseMx + mPageMargin * 2;
        int itemPosition = parent.getChildLayoutPosition(view);
        int left, right;
        if (itemPosition == 0) {//第一个元素
            left = (int) (mLeftPageVisibleWidth + mPageMargin * 2 + itemCommuseMx * 0.05);
        } else {
            left = mPageMargin;
        }
        // itemCount must match the adapter size for the last item to get the wide right margin.
        if (itemPosition == itemCount - 1) {//最后一个元素
            right = (int) (mLeftPageVisibleWidth + mPageMargin * 2 + itemCommuseMx * 0.05);
        } else {
            right = mPageMargin;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(left, 0, right, 0);
        layoutParams.width = itemCommuseMx;
        view.setLayoutParams(layoutParams);
    }
}
