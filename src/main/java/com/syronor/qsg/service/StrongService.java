/*
 * Keeps the player and vibrator in fields so a later command or onDestroy can stop them. Because
 * startRing calls stopRing first, a repeated flag-1 command replaces the ring rather than adding a
 * second one.
 */
package com.syronor.qsg.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;

import com.syronor.qsg.constant.RemindVoicesConstant;
import com.syronor.qsg.util.SharedUtil;

/**
 * Strong reminder: started by ClockService with flag 1, it rings the chosen remind voice
 * ("REMINDVOICE") over and over and vibrates until RemindEventActivity sends flag 0.
 */
public class StrongService extends Service {
    /**
     * Wait 0ms, vibrate 1000ms, pause 1000ms; the repeat index 0 in startRing loops the whole
     * pattern until cancel is called.
     */
    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra counts as 0, which is the stop case.
        int flag = intent == null ? 0 : intent.getIntExtra("flag", 0);
        if (flag == 1) {
            startRing();
        } else {
            stopRing();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startRing() {
        stopRing();
        String[] voiceNameList = RemindVoicesConstant.INSTANCE.getRemindvoicesMap().values().toArray(new String[0]);
        // The stored index (2 when unset) picks by position among the map's values, so it relies
        // on their iteration order.
        String voice = voiceNameList[SharedUtil.getInstance(getApplicationContext()).getInt("REMINDVOICE", 2)];
        // MediaPlayer.create returns null when it fails, which is why the check below is needed.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier(voice, "raw", getPackageName()));
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_PATTERN, 0);
        }
    }

    /**
     * The fields are nulled after release, so a repeat call does nothing.
     */
    private void stopRing() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRing();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
