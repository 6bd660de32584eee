package com.syronor.qsg.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Rounds chosen corners of a bitmap. The corner flags add up: 1 top left, 2 top right, 4 bottom
 * left, 8 bottom right, so 10 rounds the right side and CORNER_ALL all four.
 */
public class BitmapFillet {
    public static final int CORNER_ALL = 15;

    /**
     * Returns a new bitmap of the same size, transparent outside the rounded corners.
     */
    public static Bitmap fillet(Bitmap bitmap, int roundPx, int corners) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float[] radii = new float[8];
        // In the order of Path's radii: top left, top right, bottom right, bottom left.
        int[] flags = {1, 2, 8, 4};
        for (int i = 0; i < 4; i++) {
            if ((corners & flags[i]) != 0) {
                radii[2 * i] = roundPx;
                radii[2 * i + 1] = roundPx;
            }
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
