/*
 * Holds a shared registry of theme listeners, each added at most once; notifyRefresh calls
 * onRefreshTheme on every registered listener in the order they were added.
 */
package com.syronor.qsg.ui.setting.theme

/**
 * APP主题全应用广播监听器
 */
object ThemeRefreshManager {

    private val mListener = mutableListOf<OnRefreshListener>()

    fun addListener(listener: OnRefreshListener) {
        if (!mListener.contains(listener)) {
            mListener.add(listener)
        }
    }


    fun removeListener(listener: OnRefreshListener) {
        if (mListener.contains(listener)) {
            mListener.remove(listener)
        }
    }

    fun notifyRefresh() {
        for (listener in mListener) {
            listener.onRefreshTheme()
        }
    }

    interface OnRefreshListener {
        fun onRefreshTheme()
    }
}
