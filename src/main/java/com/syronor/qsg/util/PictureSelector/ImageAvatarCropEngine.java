/*
 * Takes the place of the selector's crop screen without showing any UI. It decodes the source
 * picture, cuts the largest centred square, writes it as a JPEG to destinationUri, and calls
 * fragment.onActivityResult directly with the extras the selector reads from a crop result. If any
 * step fails, including reading the picture, it reports RESULT_CROP_ERROR with the exception.
 */
package com.syronor.qsg.util.PictureSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crops the picked picture to the centred square of an avatar, writes it to the destination the
 * selector gives and hands the result back as the crop screen's answer would.
 */
public class ImageAvatarCropEngine implements CropFileEngine {
    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Context context = fragment.requireContext();
        Intent data = new Intent();
        try {
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(srcUri)) {
                // decodeStream returns null for data it cannot decode. The next line then throws,
                // and the catch turns that into a crop error.
                bitmap = BitmapFactory.decodeStream(in);
            }
            // The shorter side sets the square's size, and the offsets centre it on the longer
            // side. For example, 1200 x 800 gives side 800, x 200 and y 0.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int x = (bitmap.getWidth() - side) / 2;
            int y = (bitmap.getHeight() - side) / 2;
            Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
            try (OutputStream os = context.getContentResolver().openOutputStream(destinationUri)) {
                // The stream is closed before the result is sent, so the file is complete when the
                // selector reads it.
                square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            // The aspect ratio, size and offset describe where the square sits in the source, as a
            // real crop result would.
            data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
            data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, side);
            data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, side);
            data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, x);
            data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, y);
            // The result is delivered synchronously on the caller's thread. No activity is
            // started.
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(Crop.EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, data);
        }
    }
}
