/*
 * Lets activities bind to CheckInService and send it messages. bindMyService binds each activity
 * through one shared ServiceConnection and watches its lifecycle, so the activity is unbound on
 * ON_DESTROY. Once connected, serviceMessenger carries addOneCheckInRemind requests as Messages
 * holding the check-in ID.
 */
package com.syronor.qsg.ui.checkIn.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils

object CheckInServiceUtils {

    /**
     * Null until the first connection and after a disconnect; any send made while it is null is
     * silently dropped.
     */
    private var serviceMessenger: Messenger? = null

    internal var isServiceBound: Boolean = false

    /**
     * Activities that are bound and not yet destroyed. The set holds them strongly until their
     * ON_DESTROY and decides whether unbindService is called.
     */
    private val boundActivities = mutableSetOf<AppCompatActivity>()


    const val ADD_ONE_CHECK_IN_REMIND = 1
    const val ADD_ONE_CHECK_IN_REMIND_DATA = "ADD_ONE_CHECK_IN_REMIND_DATA"


    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            serviceMessenger = Messenger(service)
            isServiceBound = true
        }

        // Called by the system when the connection to the service is lost.
        override fun onServiceDisconnected(name: ComponentName?) {
            serviceMessenger = null
            isServiceBound = false
        }
    }

    private
    val mLifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // Only activities registered through bindMyService are unbound, so a repeated
                    // or stray ON_DESTROY does not call unbindService twice.
                    if (source is AppCompatActivity) {
                        //activity被销毁，取消绑定service
                        if (boundActivities.remove(source)) {
                            source.unbindService(mServiceConnection)
                            // unbindService does not trigger onServiceDisconnected, so the flag is
                            // updated here by hand.
                            isServiceBound = boundActivities.isNotEmpty()
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    fun bindMyService(activity: AppCompatActivity) {
        activity.lifecycle.addObserver(mLifecycleObserver)
        boundActivities.add(activity)
        activity.bindService(
            Intent(activity, CheckInService::class.java),
            mServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun addOneCheckInRemind(checkInID: String) {
        try {
            serviceMessenger?.let {
                val msg = Message()
                msg.what = ADD_ONE_CHECK_IN_REMIND
                val bundle = Bundle()
                bundle.putString(ADD_ONE_CHECK_IN_REMIND_DATA, checkInID)
                msg.data = bundle
                // Send exceptions, such as a RemoteException when the service has died, are caught
                // and logged.
                it.send(msg)
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
