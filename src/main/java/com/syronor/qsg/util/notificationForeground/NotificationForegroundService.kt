package com.syronor.qsg.util.notificationForeground

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A started service that clients cannot bind to, because onBind returns null. On each start
 * command it becomes a foreground service, using fixed id 30000 and the notification held by
 * NotificationForegroundUtils, but only when that utility's style is STYLE_ALWAYS_NOTIFICATION.
 */
class NotificationForegroundService : Service() {

    companion object {
        //服务的标识id
        @JvmField
        val ALWAYS_NOTIFICATION_SERVICE_ID = 30000

        @JvmField
        val ALWAYS_NOTIFICATION_SERVICE = "ALWAYS_NOTIFICATION_SERVICE"

        const val STYLE_ALWAYS_NOTIFICATION = "STYLE_ALWAYS_NOTIFICATION"

    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

     override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
      if(NotificationForegroundUtils.style== STYLE_ALWAYS_NOTIFICATION ){
          //常驻通知样式时以前台服务显示通知
          startForeground(ALWAYS_NOTIFICATION_SERVICE_ID, NotificationForegroundUtils.alwaysNotification)
       }

        // The return value keeps the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId)
    }

}
