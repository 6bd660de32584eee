/*
 * A ViewPager transformer that dims and shrinks pages as they move away from the centre. A centred
 * page is at full opacity and size, and a page a full width away is at half opacity.
 */
package com.syronor.qsg.ui.tomato;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class TomatoSkinTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 0.95F;
    private static final float MAX_ALPHA = 0.5F;

    @Override
    public void transformPage(@NonNull View view, float position) {

        if (position < -1 || position > 1) { //屏幕外
            view.setAlpha(MAX_ALPHA);
            view.setScaleX(MAX_SCALE);
            view.setScaleY(MAX_SCALE);
        } else if (position <= 0) { //a页滑动至b页 ； a[-1,0]   b[1,0]

            // Opacity rises linearly from 0.5 to 1; for example, position -0.5 gives 0.5 + 0.5 ×
            // 0.5 = 0.75.
            view.setAlpha(MAX_ALPHA + (1 - MAX_ALPHA) * (1 + position));

        } else { //b页滑动至a页 ； a[1,0]  b[0,-1]
            view.setAlpha(MAX_ALPHA + (1 - MAX_ALPHA) * (1 - position));
        }

        // Scale shrinks only near the centre; for example, 0.02 gives 0.98, and from 0.05 onward
        // it stays at 0.95.
        float scale = Math.max(MAX_SCALE, 1 - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
