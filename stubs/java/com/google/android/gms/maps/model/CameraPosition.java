/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model.CameraPosition); the served Maps SDK
 * is AndroidX-only. A plain stand-in: no map is drawn. Where the map camera looks.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
