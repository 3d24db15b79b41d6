/*
 * doTakePhotoAction gives the camera app a content Uri for one cache file and expects the result
 * under REQUEST_CAMERA; getBitmapByCameraAtActivity then decodes that same file. Gallery pictures
 * reach the same decode through getUriFromPath and getBitmapByGalleryAtFragment. decode samples
 * down by powers of two, scales to the limit and rotates by EXIF orientation.
 */
package com.common.base.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the device's camera app into one capture file, and decodes pictures from the
 * camera or the gallery at a bounded size, turned upright by their EXIF orientation.
 */
public class CameraHelper {

    /** The camera's result comes back to onActivityResult under this code. */
    public static final int REQUEST_CAMERA = 9997;

    /**
     * Shared by every caller in the process and set only by getCaptureFile; each capture writes
     * over capture.jpg.
     */
    public static File captureFile;

    public static File getCaptureFile(Context context) {
        if (captureFile == null) {
            captureFile = new File(context.getExternalCacheDir(), "capture.jpg");
        }
        return captureFile;
    }

    public static Uri getCameraCaptureUri(Context context) {
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared in the manifest whose paths cover the external cache directory.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", getCaptureFile(context));
    }

    public static void doTakePhotoAction(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraCaptureUri(activity));
        // Lets the camera app write to, and read, the content Uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The last capture, at most 1024 px on its longer side. */
    public static Bitmap getBitmapByCameraAtActivity() {
        return decode(captureFile.getAbsolutePath(), 1024);
    }

    public static Uri getUriFromPath(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /** The picture at a file Uri (see getUriFromPath), at most maxPx on its longer side. */
    public static Bitmap getBitmapByGalleryAtFragment(Context context, Uri uri, int maxPx) {
        return decode(uri.getPath(), maxPx);
    }

    public static Bitmap decode(String path, int maxPx) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without pixels; a missing or unreadable file leaves
        // the size at -1, so the loop stops at 1 and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits: a 4032 px side with maxPx 1024 gives
        // 4032, 2016, then 1008, so sample 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxPx) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Never enlarges; it shrinks only if the sampled bitmap still exceeds maxPx.
        float scale = Math.min(1f, (float) maxPx / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        try {
            // A failed EXIF read, or any orientation other than the three rotations, leaves the
            // picture unrotated.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: matrix.postRotate(90); break;
                case ExifInterface.ORIENTATION_ROTATE_180: matrix.postRotate(180); break;
                case ExifInterface.ORIENTATION_ROTATE_270: matrix.postRotate(270); break;
            }
        } catch (Exception e) {
        }
        // Scale and rotation are applied in one filtered copy, so a 90 or 270 degree turn swaps
        // width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
