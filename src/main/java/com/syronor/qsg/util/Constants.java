/*
 * Static string constants shared across the app; three serve as key names and three hold fixed
 * values, and none are computed here.
 */
package com.syronor.qsg.util;

public class Constants {
    public static final String KEY_PAY_GOOGLEPLAY_PURCHASE = "google_play_purchase";
    public static final String KEY_PAY_GOOGLEPLAY_SIGNATURE="google_play_signature";
    public static final String KEY_PAY_GOOGLEPLAY_PRODUCT_ID="google_play_product_id";
    public static final String PAY_SID = "3000";
    public static final String PAY_DES_KEY = "PAY_DES_KEY_PLACEHOLDER";
    public static final String PAY_MD5_KEY="PAY_MD5_KEY_PLACEHOLDER";
}
