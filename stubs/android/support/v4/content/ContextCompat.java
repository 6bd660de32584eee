/*
 * Stand-in for the pre-AndroidX support library (not on Maven Central), which the served
 * refresh-header-material 2.1.0 still calls: hands the call on to AndroidX.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
