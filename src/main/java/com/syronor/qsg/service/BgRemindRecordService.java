package com.syronor.qsg.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.syronor.qsg.bean.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the reminders that fired while the app was in the background. ClockService starts it
 * with each such "event"; MainActivity binds it on start and takes the recorded events to open
 * them one by one in RemindEventActivity.
 */
public class BgRemindRecordService extends Service {
    private List<Event> records = new ArrayList<>();
    private final RecordBinder binder = new RecordBinder();

    public class RecordBinder extends Binder {
        /**
         * Hands over the recorded events and starts a new record, so each one opens once.
         */
        public List<Event> getRecord() {
            List<Event> record = records;
            records = new ArrayList<>();
            return record;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Event event = intent.getParcelableExtra("event");
            if (event != null) {
                records.add(event);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
