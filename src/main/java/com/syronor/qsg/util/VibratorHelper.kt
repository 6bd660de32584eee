/*
 * Gives a short haptic buzz through the system Vibrator, cancelling any running vibration first.
 * Each call fetches the service again from the app context and returns early on devices without a
 * vibrator.
 */
package com.syronor.qsg.util

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat

object VibratorHelper {

    private fun getVibrator() = ContextCompat.getSystemService(Utils.getContext(), Vibrator::class.java)

    fun start() {
        if (getVibrator()?.hasVibrator() != true) return

        getVibrator()?.cancel()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//26
            val vibrationEffect = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
            getVibrator()?.vibrate(vibrationEffect)

        } else getVibrator()?.vibrate(longArrayOf(10, 50), -1) // 等待10ms后振动50ms，不重复
    }
     fun cancel() { getVibrator()?.cancel() }

}
