package com.syronor.qsg.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.syronor.qsg.BuildConfig;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Classes of the activities that registered themselves with addActivity and are not deleted yet.
     */
    private static final List<Class<?>> activityList = new ArrayList<>();

    /**
     * Splits source into consecutive lists of at most n items, in order; the last one may be shorter.
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int n) {
        List<List<T>> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i += n) {
            result.add(new ArrayList<>(source.subList(i, Math.min(i + n, source.size()))));
        }
        return result;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Settings.Secure.ANDROID_ID: stable for this app on this device until a factory reset.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The store channel this build is made for (the product flavor).
     */
    public static String getChannelName(Context context) {
        return BuildConfig.FLAVOR;
    }

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when the activity can still show a dialog.
     */
    public static boolean assertValidRequest(Activity activity) {
        return !isDestroy(activity);
    }

    public static void addActivity(Class<?> cls) {
        activityList.add(cls);
    }

    public static void deleteActivity(Class<?> cls) {
        activityList.remove(cls);
    }

    public static boolean hasItemInActivityList(Class<?> cls) {
        return activityList.contains(cls);
    }

    /**
     * Moves the item at fromIndex to toIndex in place; the items between shift by one.
     */
    public static <T> void moveItem(int fromIndex, int toIndex, List<T> list) {
        list.add(toIndex, list.remove(fromIndex));
    }

    /**
     * Weekday numbers 1 to 7 (Monday first): Chinese labels 一 to 六 and 日, otherwise the digits.
     */
    public static String formatNumber(int number) {
        if (LanguageUtils.isZh() && number >= 1 && number <= 7) {
            return String.valueOf("一二三四五六日".charAt(number - 1));
        }
        return String.valueOf(number);
    }

    /**
     * Sets the unread count on the launcher icon through the badge broadcast that launchers
     * supporting it listen for.
     */
    public static void setBadgerIconNumber(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static void closeBadgerIconNumber(Context context) {
        setBadgerIconNumber(context, 0);
    }
}
