/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor); the served Maps
 * SDK is AndroidX-only. A plain stand-in: no map is drawn. Holds the bitmap of a marker icon.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
