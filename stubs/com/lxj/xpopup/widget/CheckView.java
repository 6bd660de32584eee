// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): the check mark view used in list
// item layouts; the app only gives it a background.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
