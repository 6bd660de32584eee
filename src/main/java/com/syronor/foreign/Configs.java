/*
 * Holds constants shared by the login and billing code: four Play product ids, a map from each id
 * to the integer type id that the billing code stores on each product entity, and client keys for
 * the social sign-in flows.
 */
package com.syronor.foreign;

import java.util.HashMap;
import java.util.Map;

public final class Configs {
    public static final String GOOGLE_PLAY_PRODUCT_MONTH_PID = "3300";
    public static final String GOOGLE_PLAY_PRODUCT_YEAR_PID = "3302";
    public static final String GOOGLE_PLAY_PRODUCT_QUARTER_PID = "3301";
    public static final String GOOGLE_PLAY_PRODUCT_FOREVER_PID = "3303";

    /**
     * Filled once by the static block below and read by PayHandleImpl.queryProductDetails with
     * each returned product id; for example, product "3302" gets type 3003.
     */
    public static final Map<String, Integer> GOOGLE_PLAY_PRODUCT_TYPE_MAP = new HashMap<>();

    static {
        GOOGLE_PLAY_PRODUCT_TYPE_MAP.put(GOOGLE_PLAY_PRODUCT_MONTH_PID, 3001);
        GOOGLE_PLAY_PRODUCT_TYPE_MAP.put(GOOGLE_PLAY_PRODUCT_YEAR_PID, 3003);
        GOOGLE_PLAY_PRODUCT_TYPE_MAP.put(GOOGLE_PLAY_PRODUCT_QUARTER_PID, 3002);
        GOOGLE_PLAY_PRODUCT_TYPE_MAP.put(GOOGLE_PLAY_PRODUCT_FOREVER_PID, 3004);
    }

    public static final String TIKTOK_CLIENT_KEY = "YOUR_TIKTOK_CLIENT_KEY";
    public static final String TIKTOK_CLIENT_SECRET = "YOUR_TIKTOK_CLIENT_SECRET";

    public static final String TWITTER_APP_ID = "YOUR_TWITTER_APP_ID";
    public static final String TWITTER_APP_KEY = "YOUR_TWITTER_APP_KEY";

    public final static String GOOGLE_SIGN_ID = "YOUR_GOOGLE_SIGN_ID";
    public static final String GOOGLE_SIGN_SRCRET = "YOUR_GOOGLE_SIGN_SECRET";

}
