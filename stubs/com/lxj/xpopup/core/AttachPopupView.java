// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): a popup placed next to the view
// given by XPopup.Builder.atView: below it (above when there is no room), starting at its left
// edge on the left half of the screen, ending at its right edge on the right half, or centred on
// it; moved by offsetX / offsetY.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected View wrapImpl(View impl) {
        ((LayoutParams) impl.getLayoutParams()).gravity = Gravity.TOP | Gravity.START;
        return impl;
    }

    @Override
    protected void placeContent(View content) {
        View atView = popupInfo.atView;
        if (atView == null) return;
        int[] at = new int[2];
        int[] self = new int[2];
        atView.getLocationInWindow(at);
        getLocationInWindow(self);
        int left = at[0] - self[0];
        int top = at[1] - self[1];
        int width = content.getWidth();
        int height = content.getHeight();
        float x;
        if (popupInfo.isCenterHorizontal) x = left + (atView.getWidth() - width) / 2f + popupInfo.offsetX;
        else if (left + atView.getWidth() / 2 < getWidth() / 2) x = left + popupInfo.offsetX;
        else x = left + atView.getWidth() - width - popupInfo.offsetX;
        float y = top + atView.getHeight() + popupInfo.offsetY;
        if (y + height > getHeight()) y = top - height - popupInfo.offsetY;
        content.setTranslationX(Math.max(0, Math.min(x, getWidth() - width)));
        content.setTranslationY(Math.max(0, y));
    }
}
