package com.syronor.qsg

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.syronor.qsg.db.QsgDatabase
import com.syronor.qsg.ui.base.AppManager
import com.syronor.qsg.util.Utils
import com.tencent.mmkv.MMKV

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        myApplication = this
        // MmkvUtils opens MMKV.defaultMMKV() on first use.
        MMKV.initialize(this)
        QsgDatabase.getDatabase(this, Utils.getCoroutineScope())
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppManager.getAppManager().addActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                ForeAndBackgroundListener.onActivityStarted(activity)
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                ForeAndBackgroundListener.onActivityStopped(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                AppManager.getAppManager().removeActivity(activity)
            }
        })
    }

    companion object {
        /**
         * Set first thing in onCreate. Java reads it as the static field MyApp.myApplication.
         */
        lateinit var myApplication: MyApp

        /**
         * The call form some Kotlin callers use; the JVM name keeps it apart from the property getter.
         */
        @JvmName("myApplicationInstance")
        fun getMyApplication(): MyApp = myApplication
    }
}
