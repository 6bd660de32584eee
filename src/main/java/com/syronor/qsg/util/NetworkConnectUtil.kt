package com.syronor.qsg.util

import android.content.Context
import android.net.ConnectivityManager
import com.syronor.qsg.MyApp

object NetworkConnectUtil {

    /**
     * True when the device has an active network and it is connected.
     */
    fun isNetConnection(): Boolean {
        val manager = MyApp.myApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
