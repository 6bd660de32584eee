// Stand-in for Umeng analytics (com.umeng, not on Maven Central): accepts the calls and sends
// nothing anywhere.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
