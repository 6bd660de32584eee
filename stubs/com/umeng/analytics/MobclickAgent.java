// Stand-in for Umeng analytics (com.umeng, not on Maven Central): accepts the calls and sends
// nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
