/*
 * Null-or-empty string check: true for null or length zero, while whitespace alone counts as
 * non-empty.
 */
package com.syronor.qsg.util.timeNlp.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
