/*
 * Builds a Maps directions request to a coordinate in driving mode; latitude 38.7 and longitude
 * -9.1 give the query "daddr=38.7,-9.1&mode=driving".
 */
package com.dorderix.app.helpers;

import com.google.android.gms.maps.model.LatLng;

public class MapsUtils {

    public static String buildDirectionsUrl(LatLng coordinate) {
        StringBuilder str = new StringBuilder();
        str.append("http://maps.google.com/maps");
        str.append("?");
        str.append("daddr=");
        str.append(coordinate.latitude);
        str.append(",");
        str.append(coordinate.longitude);
        str.append("&mode=driving");
        return str.toString();
    }
}
