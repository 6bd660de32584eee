/*
 * Converts between dp and pixels, and classifies the screen as tablet or landscape. The dp and
 * screen-size methods read the application's display metrics, while isTablet and
 * isLandscapeOrientation read those of the passed Context; supportPadRotate uses both.
 */
package com.syronor.qsg.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.syronor.qsg.MyApp;

public class DensityUtil {


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
     * 0.5 → 28 px.
     */
    public static int dip2px(float dpValue) {
        float scale = MyApp.myApplication.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float scale = MyApp.myApplication.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return MyApp.myApplication.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return MyApp.myApplication.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return MyApp.myApplication.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give the physical size in inches, and the diagonal then
        // follows from Pythagoras.
        float screenWidth = metrics.widthPixels / metrics.xdpi;
        float screenHeight = metrics.heightPixels / metrics.ydpi;
        double screenInches = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
        return screenInches >= 7.0;
    }

    public static boolean isLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True only on a screen of 7 inches or more whose shorter side is at least 1440 px, whatever
     * the current orientation.
     */
    public static boolean supportPadRotate(Context context) {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight(context);
        int minSize = screenHeight > screenWidth ? screenWidth : screenHeight;
        return isTablet(context) && minSize >= 1440;
    }
}
