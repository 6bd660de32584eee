// Stand-in for Umeng share (com.umeng, not on Maven Central): the receiver for Twitter share
// results; it ignores them.
package com.umeng.socialize.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UMTwitterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
