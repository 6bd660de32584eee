// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): the options XPopup.Builder collects
// for one popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public View atView;
    public int animationDuration = 300;
    public int offsetX;
    public int offsetY;
    public boolean isCenterHorizontal;
    public int shadowBgColor = 0x7F000000;
    public PopupAnimation popupAnimation;
}
