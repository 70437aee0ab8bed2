/*
 * Stand-in for Google Maps (com.google.android.gms.maps.OnMapReadyCallback); the served Maps SDK
 * is AndroidX-only. A plain stand-in: no map is drawn.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
