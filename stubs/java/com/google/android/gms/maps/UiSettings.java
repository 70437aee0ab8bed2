/*
 * Stand-in for Google Maps (com.google.android.gms.maps.UiSettings); the served Maps SDK is
 * AndroidX-only. A plain stand-in: no map and none of its controls are drawn, so the settings change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
