// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): a popup centred on the screen, at
// most 80% of the screen wide unless getPopupWidth() gives a width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected View wrapImpl(View impl) {
        LayoutParams params = (LayoutParams) impl.getLayoutParams();
        if (getPopupWidth() > 0) params.width = getPopupWidth();
        else params.leftMargin = params.rightMargin = getResources().getDisplayMetrics().widthPixels / 10;
        if (getPopupHeight() > 0) params.height = getPopupHeight();
        params.gravity = Gravity.CENTER;
        return impl;
    }
}
