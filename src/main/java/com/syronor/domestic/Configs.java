package com.syronor.domestic;

/** Settings of the domestic (China) sign-in module. */
public final class Configs {
    /** Scene code the server needs for the SMS sign-in token (user/get-sms-token). */
    public static final String SCENE_CODE = "YOUR_SCENE_CODE";
}
