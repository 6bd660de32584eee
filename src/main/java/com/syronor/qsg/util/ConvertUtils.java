/*
 * Static converters between numbers, strings, colors and times for display. The color helpers
 * build on each other: colorToHex turns a color int into "#AARRGGBB" or "#RRGGBB" through the
 * two-digit To00Hex, colorOverAlpha parses that text back, and the rgb/rgba/argb helpers reorder
 * the same hex strings. Most methods log and fall back to a default (0, the input, or "") instead
 * of throwing.
 */
package com.syronor.qsg.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.blankj.utilcode.util.StringUtils;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;


public final class ConvertUtils {


    /**
     * Gives the full month name for a 1-based month in the system locale through the %tB
     * conversion, e.g. month 3 gives "March" in English; months outside 1–12 give "".
     */
    public static String convertMonth(int year, int month) {
        if (month < 1 || month > 12) {
            return "";
        }

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        // Pinning the day to 1 keeps a current day such as 31 from rolling the chosen month
        // forward when the fields are resolved.
        c.set(Calendar.DAY_OF_MONTH, 1);

        return String.format(LanguageUtils.getSystemLocale(), "%tB", c);
    }

    /**
     * Returns 0 for null or non-numeric text.
     */
    public static int convertStringToInt(String value) {
        int retultInt = 0;
        try {
            retultInt = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return retultInt;
    }

    /**
     * Counts of 1000 and up become thousands with one decimal, rounded down: 1250 → 1.25 →
     * floor(12.5)/10 = 1.2 → "1.2k". The decimal separator follows the default locale.
     */
    public static String convertNumber(int num) {
        if (num < 1000) {
            return String.valueOf(num);
        } else {
            float dou = (float) num / 1000f;
            double thouout = Math.floor(dou * 10) / 10;
            return String.format("%.1f", thouout) + "k";
        }
    }

    public static int convertAlphaToPercent(int alphaValue) {
        // Integer division runs before rounding: 128 × 100 = 12800, and 12800 / 255 = 50.
        int percent = Math.round(alphaValue * 100 / 255);
        return percent;
    }

    public static int convertPercentToAlpha(int percent) {
        // Same integer arithmetic: 50 × 255 = 12750, and 12750 / 100 = 127.
        return Math.round(percent * 255 / 100);
    }

    public static String colorToHex(@ColorInt int color) {
        return colorToHex(color, 255);
    }

    /**
     * alpha scales the color's own alpha. An opaque color with alpha 128 gives a = 128, hex "80",
     * so the result is "#80RRGGBB"; a fully opaque result drops the alpha pair and yields
     * "#RRGGBB".
     */
    public static String colorToHex(@ColorInt int color, int alpha) {
        int a = (int) ((float) Color.alpha(color) * alpha / 255f);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        String aa = To00Hex(a);
        String rr = To00Hex(r);
        String gg = To00Hex(g);
        String bb = To00Hex(b);
        StringBuilder hex = new StringBuilder();
        hex.append("#");
        if (!StringUtils.equals(aa, "FF")) {
            hex.append(aa);
        }
        hex.append(rr);
        hex.append(gg);
        hex.append(bb);
        return hex.toString();
    }

    public static @ColorInt
    int parseColor(String colorText) {
        int color = 0;
        try {
            color = Color.parseColor(colorText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static @ColorInt
    int colorOverAlpha(int curColor, int alpha) {
        int newColor = curColor;
        try {
            // Round-trips through colorToHex so the scaled alpha ends up in the returned int; if
            // parsing fails, the input color is returned unchanged.
            newColor = Color.parseColor(colorToHex(curColor, alpha));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newColor;
    }

    /**
     * Pads to two upper-case hex digits by keeping the last two characters: 5 → "005" → "05", and
     * 171 → "00ab" → "AB".
     */
    private static String To00Hex(int value) {
        String str = "00" + Integer.toHexString(value);
        return str.substring(str.length() - 2).toUpperCase();
    }

    public static String rgbaHexToArgbHex(String rgbaStr) {
        String tmp;
        // Moves the trailing alpha pair of "#RRGGBBAA" to the front, giving "#AARRGGBB"; other
        // lengths and null are returned as given.
        if (rgbaStr != null && rgbaStr.length() == 9) {
            tmp = rgbaStr.substring(0, 1) + rgbaStr.substring(7, 9) + rgbaStr.substring(1, 7);
        } else {
            tmp = rgbaStr;
        }
        return tmp;
    }

    public static String argbHexToRgbaHex(String argbStr) {
        if (argbStr == null || argbStr.length() != 9) {
            return argbStr;
        }
        // Inverse of rgbaHexToArgbHex: "#AARRGGBB" becomes "#RRGGBBAA".
        return argbStr.substring(0, 1) + argbStr.substring(3, 9) + argbStr.substring(1, 3);
    }

    public static String rgbHexToArgbHex(String rgbStr, int alpha) {
        String aa = To00Hex(alpha);
        String tmp;
        // Only a 7-character "#RRGGBB" gets the alpha pair inserted after the '#'; alpha 255 gives
        // "#FFRRGGBB".
        if (rgbStr != null && rgbStr.length() == 7) {
            tmp = rgbStr.substring(0, 1) + aa + rgbStr.substring(1, 7);
        } else {
            tmp = rgbStr;
        }

        return tmp;
    }

    /**
     * Joins entries as "k1=v1&k2=v2" in the map's iteration order, without URL-encoding. The
     * trailing '&' is cut off, so the map needs at least one entry or the substring call throws.
     */
    public static String convertParams(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            stringBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String params = stringBuffer.toString();
        return params.substring(0, params.length() - 1);
    }

    /**
     * A 14-character "yyyyMMddHHmmss" value becomes epoch seconds in the device time zone; if its
     * fields don't parse, the first 10 characters are returned instead. Other values longer than
     * 10 characters are cut to 10, and blank or shorter ones come back unchanged.
     */
    public static String convertOldId(String millis) {
        String id = millis;
        if (!StringUtils.isTrimEmpty(millis)) {
            if (millis.length() == 14) {
                try {
                    int year = Integer.parseInt(millis.substring(0, 4)),
                            month = Integer.parseInt(millis.substring(4, 6)),
                            day = Integer.parseInt(millis.substring(6, 8)),
                            hour = Integer.parseInt(millis.substring(8, 10)),
                            minute = Integer.parseInt(millis.substring(10, 12)),
                            second = Integer.parseInt(millis.substring(12, 14));
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, day, hour, minute, second);
                    // Dividing by 1000 drops the current milliseconds that were left in the
                    // Calendar.
                    id = String.valueOf(calendar.getTimeInMillis() / 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    id = millis.substring(0, 10);
                }
            } else if (millis.length() > 10) {
                id = millis.substring(0, 10);
            }
        }
        return id;
    }
}
