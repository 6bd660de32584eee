// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): callback of the built-in popups.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
