/*
 * Drives the event's map menu from start to finish. The test enters an event, opens the map screen
 * and reaches the GoogleMap through the screen's child SupportMapFragment. It then checks the
 * place markers, the location-permission request and its grant, and the directions card. The card
 * slides in when a marker is tapped and out when the map is tapped. The map and its markers arrive
 * asynchronously, so all checks wait until the map holds markers.
 */
package com.dorderix.app.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.fragments.maps.MapLocationsFragment;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VenueMapTest extends AppTestBase {

    /** The event's places as markers (the location permission asked on the way); a marker's card opens its directions. */
    @Test
    public void venueMapShowsThePlacesAndATappedPlacesDirections() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        MapLocationsFragment venue = (MapLocationsFragment) openMenu(home, MenuType.Type.MAP);
        // A one-element array lets the getMapAsync lambda hand the map back, because a local
        // variable captured by a lambda must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) venue.getChildFragmentManager().findFragmentById(R.id.mapContainer)).getMapAsync(m -> map[0] = m);
        // Both conditions are needed: the map is delivered later, and the markers are added only
        // after the places load.
        waitUntil("the places on the map", () -> map[0] != null && !map[0].getMarkers().isEmpty());

        List<Marker> markers = map[0].getMarkers();
        // Markers are compared in list order, and the position and icon checks that follow all use
        // the second marker.
        assertEquals(Arrays.asList("Congress Centre", "Partner hotel"), Arrays.asList(markers.get(0).getTitle(), markers.get(1).getTitle()));
        assertEquals(new LatLng(38.7139, -9.1394), markers.get(1).getPosition());
        assertNotNull(markers.get(1).getIcon());

        // the map asks for the location; granted, it shows the user's position
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Opening the map already asked for fine location, and My Location stays off until the
        // grant.
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(map[0].isMyLocationEnabled());
        // grantPermissions only makes later permission checks pass; the app learns of the grant
        // only through the onRequestPermissionsResult call below, which reuses the same request
        // code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map[0].isMyLocationEnabled());
        // drawn again with the grant: one marker a place
        assertEquals(2, map[0].getMarkers().size());

        View card = home.findViewById(R.id.rlGetDirections);
        // A non-zero translation means the card starts pushed out of view.
        assertFalse(card.getTranslationY() == 0f);
        map[0].clickMarker(markers.get(1));
        // Lets the card's slide animation finish before its translation is read.
        idle(700);
        assertEquals(0f, card.getTranslationY(), 0f);
        assertTrue(visibleTexts(home).contains("Get directions"));

        card.performClick();
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The destination is the tapped marker's coordinates, the same ones asserted for its
        // position above.
        assertEquals("http://maps.google.com/maps?daddr=38.7139,-9.1394&mode=driving", directions.getDataString());

        // a tap elsewhere on the map puts the card away
        map[0].clickMap(new LatLng(38.75, -9.12));
        idle(700);
        // Put away means translated down by exactly its measured height.
        assertEquals(card.getMeasuredHeight(), card.getTranslationY(), 0f);
    }
}
