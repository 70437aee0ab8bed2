/*
 * Stand-in for the private com.blissapplications.android library: image helpers (only the
 * member the app calls). prepareImage makes a picture file upright in place, so that a
 * following BitmapFactory.decodeFile of the same path shows it the way the camera held it.
 */
package com.blissapplications.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    /**
     * Applies the EXIF orientation of the image file at the uri's path to its pixels and
     * writes the file back (without the rotation tag). Files that are already upright,
     * missing or unreadable are left as they are.
     */
    public static void prepareImage(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        if (path == null || !new File(path).isFile()) {
            return;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = orientationMatrix(orientation);
            if (matrix == null) {
                return;
            }
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source == null) {
                return;
            }
            Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            OutputStream out = new FileOutputStream(path);
            try {
                upright.compress(format, 90, out);
            } finally {
                out.close();
            }
            if (upright != source) {
                upright.recycle();
            }
            source.recycle();
        } catch (IOException | OutOfMemoryError e) {
            Log.e(TAG, "Could not prepare image " + path, e);
        }
    }

    /** The transform that makes an image with this EXIF orientation upright, or null if none is needed. */
    private static Matrix orientationMatrix(int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return null;
        }
        return matrix;
    }
}
