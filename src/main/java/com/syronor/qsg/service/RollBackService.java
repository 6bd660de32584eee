/*
 * Holds an undo window for the latest event change. Every start re-arms a 10-second timer; when it
 * runs out, the timer hides MainActivity's rollback control and stops the service. Starts carry an
 * event, a state and isCanPutOff; events are collected and the last non -1 state is kept across
 * starts. A start with rollback 1 writes the stored event(s) back through DBOpenHelper according
 * to that state. It then hides the control, sends an explicit EVENT_CHANGE broadcast with state
 * -1, and stops.
 */
package com.syronor.qsg.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.util.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class RollBackService extends Service {
    private Handler handler;
    /**
     * Collects every received event; only the state-4 rollback writes them all and then resets the
     * list.
     */
    private List<Event> events = new ArrayList<>();
    private Event event;
    private boolean isCanPutOff = false;
    /**
     * Kept across starts, so a later rollback start does not need to repeat the state.
     */
    private int state;


    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        // The activity is reached through a static field, which is null when no activity instance
        // is set.
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.openRollback(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing and re-posting restarts the window on every start, null intent included. Starts
        // at 0 s and 4 s end the window at 14 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 10000);
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        Event received = null;
        received = intent.getParcelableExtra("event");
        isCanPutOff = intent.getBooleanExtra("isCanPutOff",false);
        if(received != null){
            event = received;
            events.add(event);
        }
        int nstate = intent.getIntExtra("state",-1);
        if(nstate!=-1){
            state = nstate;
        }
        // State 4 without isCanPutOff returns here after recording the event, so any rollback flag
        // on this start is ignored.
        if(nstate == 4&&!isCanPutOff){
            return super.onStartCommand(intent, flags, startId);
        }
        int nRollBack = intent.getIntExtra("rollback",0);
        if(nRollBack == 1){//回滚更改事件
            switch (state){
                case 0:{
                    DBOpenHelper.getInstance(this).addOneEvent(event,true);
                    break;
                }
                case 1:{
                    DBOpenHelper.getInstance(this).finishEvent(event,true);
                    break;
                }
                case 2:{
                    DBOpenHelper.getInstance(this).addEvent(event,true,true);
                    break;
                }
                case 3:{
                    DBOpenHelper.getInstance(this).finishEvent(event,true);
                    break;
                }
                case 4:{
                    // Every event collected since the last reset is written back, not just the
                    // latest one.
                    for (Event e:events) {
                        DBOpenHelper.getInstance(this).updateEvent(e,true);
                    }
                    events = new ArrayList<>();
                    break;
                }
                default:
                    break;
            }
            // The timer is cancelled because the service stops right away.
            handler.removeCallbacks(runnable);
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.openRollback(false);
            }
            Intent i = new Intent("com.syronor.qsg.EVENT_CHANGE");
            i.putExtra("event",event);
            // Setting the component sends the broadcast explicitly to that receiver class in this
            // package.
            i.setComponent(new ComponentName(getPackageName(),"com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
            i.putExtra("state",-1);
            sendBroadcast(i);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.openRollback(false);
            }
            stopSelf();
        }
    };
}
