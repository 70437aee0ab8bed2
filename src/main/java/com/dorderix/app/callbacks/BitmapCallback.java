/*
 * Callback that receives a loaded bitmap together with its URI.
 */
package com.dorderix.app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapCallback {
    void onBitmapLoaded(Uri uri, Bitmap bitmap);
}
