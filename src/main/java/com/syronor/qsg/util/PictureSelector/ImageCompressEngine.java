/*
 * Compresses each source picture in two decodes. A bounds-only pass reads its size, then a second
 * pass decodes it subsampled by a power of two, and the result is written as a quality-80 JPEG in
 * the cache directory. The callback receives one answer per source, keyed by its URI string, in
 * source order and on the calling thread.
 */
package com.syronor.qsg.util.PictureSelector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Compresses each picked picture to a JPEG of at most MAX_SIDE pixels a side in the cache folder.
 * A picture that cannot be read is handed back uncompressed (null compress path).
 */
public class ImageCompressEngine implements CompressFileEngine {
    private static final int MAX_SIDE = 1080;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        for (Uri uri : source) {
            String compressPath = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This pass reads only the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int sample = 1;
                // Doubles the sample until the longest side fits. For example, 4000 x 3000 checks
                // 4000, 2000, then 1000, stopping at sample 4 and decoding to 1000 x 750. This
                // only sets an upper bound, so the result can be well under MAX_SIDE.
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                // Fresh options, so inJustDecodeBounds is off again and pixels are decoded.
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                if (bitmap != null) {
                    // nanoTime keeps the file names of pictures in one batch apart.
                    File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
                    try (FileOutputStream os = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                    }
                    compressPath = out.getAbsolutePath();
                }
            } catch (Exception ignored) {
            }
            // Reached on success and on failure alike. A failure leaves compressPath null.
            if (call != null) {
                call.onCallback(uri.toString(), compressPath);
            }
        }
    }
}
