// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): the popup animations the app asks for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScrollAlphaFromTop
}
