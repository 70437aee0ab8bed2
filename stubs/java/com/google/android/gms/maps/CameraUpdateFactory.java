/*
 * Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdateFactory); the served Maps SDK
 * is AndroidX-only. A plain stand-in: no map is drawn. The camera moves are computed in the Web
 * Mercator projection the real map uses (a world 256 dp wide at zoom 0, twice as wide each zoom level).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;
    private static final double TILE_DP = 256.0D;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(latLng, clampZoom(zoom));
            }
        };
    }

    /** Moves the camera by the given pixels (positive x to the right, positive y down). */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                double world = worldSize(current.zoom, density);
                double x = projectX(current.target.longitude) * world + xPixel;
                double y = projectY(current.target.latitude) * world + yPixel;
                y = Math.max(0.0D, Math.min(world, y));
                return new CameraPosition(new LatLng(unprojectY(y / world), unprojectX(x / world)), current.zoom);
            }
        };
    }

    /** Centres the bounds in the map, at the greatest zoom that shows them whole inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                double west = projectX(bounds.southwest.longitude);
                double east = projectX(bounds.northeast.longitude);
                if (east < west) {
                    east += 1.0D;
                }
                double north = projectY(bounds.northeast.latitude);
                double south = projectY(bounds.southwest.latitude);

                LatLng center = new LatLng(unprojectY((north + south) / 2.0D), unprojectX((west + east) / 2.0D));

                double availableWidth = Math.max(1, width - 2 * padding);
                double availableHeight = Math.max(1, height - 2 * padding);
                double zoomX = east - west > 0 ? log2(availableWidth / ((east - west) * worldSize(0, density))) : MAX_ZOOM;
                double zoomY = south - north > 0 ? log2(availableHeight / ((south - north) * worldSize(0, density))) : MAX_ZOOM;
                return new CameraPosition(center, clampZoom((float) Math.min(zoomX, zoomY)));
            }
        };
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double worldSize(float zoom, float density) {
        return TILE_DP * density * Math.pow(2.0D, zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0D);
    }

    /** Longitude to 0..1 across the world. */
    private static double projectX(double longitude) {
        return (longitude + 180.0D) / 360.0D;
    }

    /** Latitude to 0..1 from the north edge of the (Mercator) world to the south edge. */
    private static double projectY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878D, Math.min(85.05112878D, latitude))));
        return 0.5D - Math.log((1.0D + sin) / (1.0D - sin)) / (4.0D * Math.PI);
    }

    private static double unprojectX(double x) {
        return x * 360.0D - 180.0D;
    }

    private static double unprojectY(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0D - 2.0D * y))));
    }
}
