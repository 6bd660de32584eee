/*
 * Wraps one private preferences file in a lazily created singleton. getInstance builds it once,
 * and the typed getters and put methods read and write keys in that file. Each put commits its own
 * edit with apply, so the value is in memory at once and is written to disk in the background.
 */
package com.syronor.qsg.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syronor.qsg.MyApp;

/**
 * The app's SharedPreferences file. Unset keys read as false, 0 or "" unless a default is given.
 */
public class SharedUtil {

    private static SharedUtil instance;

    private final SharedPreferences sp;

    private SharedUtil(Context context) {
        // Only the application context is kept, never the caller's, so holding the instance does
        // not hold an activity.
        sp = context.getApplicationContext().getSharedPreferences("qsg_shared", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call uses the context given; later calls return the same instance.
     */
    public static synchronized SharedUtil getInstance(Context context) {
        // Because the method is synchronized, two threads calling it for the first time still end
        // up with a single instance.
        if (instance == null) {
            instance = new SharedUtil(context);
        }
        return instance;
    }

    /**
     * Shortcut for callers without a context, using the application object held by MyApp.
     */
    public static SharedUtil getInstance() {
        return getInstance(MyApp.myApplication);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * Longs have only the default-0 form.
     */
    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * Every put is a separate edit. Reads through this instance see the new value immediately,
     * even before it reaches disk.
     */
    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
