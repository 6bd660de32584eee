/*
 * Two-column grid layout manager that always reports it cannot scroll vertically.
 */
package com.syronor.qsg.ui.schedule

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager(context: Context?) : GridLayoutManager(context, 2) {
    override fun canScrollVertically(): Boolean {
        return false // 禁用垂直滚动
    }
}
