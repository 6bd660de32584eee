/*
 * Loads and scales bitmaps from the app's assets, and lists asset folders. getAssetsBitmap reads
 * through the caller's Context, while getAssetsDirPaths always uses the application instance.
 * resizeBitmap works on any bitmap, so a caller can load an image and then scale it. Failures come
 * back as null rather than as exceptions.
 */
package com.syronor.qsg.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.syronor.qsg.MyApp;

import java.io.IOException;
import java.io.InputStream;

public class AssertUtils {

    /**
     * Returns null when the asset can't be opened or BitmapFactory can't decode it; the stream is
     * closed in every case.
     */
    public static Bitmap getAssetsBitmap(Context context, String path) {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(path);
            image = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
        return image;
    }

    /**
     * Stretches to exactly w×h and does not keep the aspect ratio: a 200×100 bitmap sized to 50×50
     * scales x by 0.25 and y by 0.5. A null bitmap gives null.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        Bitmap resizedBitmap = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = w;
            int newHeight = h;

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
        }

        return resizedBitmap;
    }

    /**
     * Returns the entry names under the given asset folder, or null if the listing fails.
     */
    public static String[] getAssetsDirPaths(String assertName) {

        AssetManager assetManager = MyApp.myApplication.getAssets();

        try {
            return assetManager.list(assertName);
        } catch (Exception e) {
            return null;
        }
    }
}
