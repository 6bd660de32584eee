/*
 * Turns an incoming reminder broadcast into the reminder screen and forwards the "event" extra
 * unchanged.
 */
package com.syronor.qsg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.remind.RemindEventActivity;

public class RemindBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent remindIntent = new Intent(context, RemindEventActivity.class);
        // Needed because a receiver's Context is not an Activity, and starting an activity from
        // such a context requires a new task.
        remindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Event event = intent.getParcelableExtra("event");
        remindIntent.putExtra("event", event);
        context.startActivity(remindIntent);
    }
}
