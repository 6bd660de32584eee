/*
 * Counts started activities to tell when the app as a whole enters the foreground or background,
 * notifying every registered listener on the first start and on the last stop. Each
 * onActivityStarted call must be matched by one onActivityStopped call, or the count drifts and
 * these transitions are missed or repeated.
 */
package com.syronor.qsg

import android.app.Activity

object ForeAndBackgroundListener {

    private var activityStartCount = 0
    private val listens = mutableListOf<OnLifeListener>()


    fun onActivityStarted(activity: Activity) {
        activityStartCount += 1
        // 应用程序进入前台
        if (activityStartCount == 1) {
            listens.forEach {
                it.onForeground(activity)
            }
        }
    }


    fun onActivityStopped(activity: Activity) {
        activityStartCount -= 1
        // 应用程序进入后台
        if (activityStartCount == 0) {
            listens.forEach {
                it.onBackground(activity)
            }
        }
    }

    fun addListener(listener: OnLifeListener) {
        if (!listens.contains(listener)) {
            listens.add(listener)
        }
    }

    fun removeListener(listener: OnLifeListener) {
        if (listens.contains(listener)) {
            listens.remove(listener)
        }
    }

    interface OnLifeListener {
        fun onForeground(activity: Activity)

        fun onBackground(activity: Activity)
    }
}
