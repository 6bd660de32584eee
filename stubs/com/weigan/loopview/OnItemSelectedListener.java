// Stand-in for weigan LoopView (com.weigan.loopview, not on Maven Central): told the item that
// stays in the centre when a scroll ends.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
