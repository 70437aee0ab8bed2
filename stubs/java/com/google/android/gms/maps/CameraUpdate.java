/*
 * Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate); the served Maps SDK is
 * AndroidX-only. A plain stand-in: no map is drawn. A change of the camera, made by
 * CameraUpdateFactory and kept by GoogleMap.moveCamera / animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** Where the camera looks after the update (null: where it looked), its zoom, and the bounds it shows. */
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
