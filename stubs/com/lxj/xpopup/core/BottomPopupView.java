// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): a full-width popup at the bottom of
// the screen that slides up; its content sits in bottomPopupContainer.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context);
    }

    @Override
    protected View wrapImpl(View impl) {
        bottomPopupContainer.addView(impl);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        bottomPopupContainer.setLayoutParams(params);
        return bottomPopupContainer;
    }

    @Override
    protected ViewPropertyAnimator animateContent(View content, boolean in) {
        if (in) content.setTranslationY(content.getHeight());
        return content.animate().translationY(in ? 0 : content.getHeight()).setDuration(popupInfo.animationDuration);
    }
}
