/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model.Marker); the served Maps SDK is
 * AndroidX-only. A plain stand-in: no map is drawn. A marker added to a GoogleMap; markers are
 * equal only to themselves, as in the real class.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
