/*
 * Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate); the served Maps SDK is
 * AndroidX-only. A plain stand-in: no map is drawn. A change of the camera, made by
 * CameraUpdateFactory and applied by GoogleMap.moveCamera / animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this update, for a map view of the given size in pixels and density. */
    abstract CameraPosition apply(CameraPosition current, int width, int height, float density);
}
