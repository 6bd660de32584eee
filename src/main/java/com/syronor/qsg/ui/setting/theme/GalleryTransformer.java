/*
 * Page transformer for a gallery-style ViewPager: the centered page is full size and opaque, and
 * its neighbors shrink and fade. Within one page of center, alpha falls linearly from 1 to 0.5
 * (position -0.5 gives 0.75). Scale is 1 - |position| floored at 0.85, so it reaches the floor by
 * |position| 0.15; beyond one page both values stay at their floors.
 */
package com.syronor.qsg.ui.setting.theme;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 0.85f;

    private static final float MAX_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1) {
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else if (position > 1) {
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else {
            if (position <= 0) {
                page.setAlpha((position + 1) * (1 - MAX_ALPHA) + MAX_ALPHA);
            } else {
                page.setAlpha((1 - position) * (1 - MAX_ALPHA) + MAX_ALPHA);
            }
            float s = Math.max(MAX_SCALE, 1 - Math.abs(position));
            page.setScaleX(s);
            page.setScaleY(s);
        }
    }
}
