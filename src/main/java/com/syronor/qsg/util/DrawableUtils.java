package com.syronor.qsg.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DrawableUtils {

    /**
     * Scales bitmap down so that neither side is longer than size, keeping its aspect ratio. A
     * bitmap that already fits comes back as it is, and null stays null.
     */
    public static Bitmap revitionImageSize(Bitmap bitmap, int size) throws IOException {
        if (bitmap == null) return null;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= size) return bitmap;
        int width = Math.max(1, bitmap.getWidth() * size / longest);
        int height = Math.max(1, bitmap.getHeight() * size / longest);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap encoded in the given format at quality 100.
     */
    public static byte[] getBitmapBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
