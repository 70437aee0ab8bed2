/*
 * Robolectric tests of the event info screen; each one enters the "ev-summit" event, opens the
 * INFO drawer entry and waits for the page titles before checking anything. The first test checks
 * the venue marker, the location permission request, the directions intent and the opening of a
 * page's sub-pages. The second reloads the fragment through onEventChanged and compares the
 * spacing between rows before and after. The third stops the backend before opening the screen, so
 * the load fails and the error view must appear.
 */
package com.dorderix.app.event;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.files.BranchDetailActivity;
import com.dorderix.app.fragments.files.InfoFragment;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.dorderix.stubs.server.BackendServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event's info pages, its venue on the map and the directions to it. */
public class EventInfoTest extends AppTestBase {

    @Test
    public void infoShowsThePagesTheVenueAndTheDirections() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.INFO, 0);
        // Waiting on the texts, not on the fragment, ensures the page data has arrived and been
        // bound before the map or the rows are read.
        waitUntil("the info pages", () -> visibleTexts(home).containsAll(Arrays.asList("About", "Getting there")));

        GoogleMap map = map(home);
        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("DordeRix Summit", markers.get(0).getTitle());
        // The 1e-9 tolerance only absorbs double rounding, so the marker must sit at exactly the
        // given coordinates.
        assertEquals(38.7681, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(-9.0944, markers.get(0).getPosition().longitude, 1e-9);
        // the user's own location needs the permission: the map asks for it
        assertFalse(map.isMyLocationEnabled());
        // The location layer stays off until the permission is granted, so the activity's last
        // permission request must include fine location.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        View directions = home.findViewById(R.id.rlGetDirections);
        assertTrue(texts(directions).contains("Get directions"));
        directions.performClick();
        Intent maps = startedIntent(home);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The destination in the URL repeats the marker's latitude and longitude, and driving is
        // the required mode.
        assertEquals("http://maps.google.com/maps?daddr=38.7681,-9.0944&mode=driving", maps.getDataString());

        // a page with sub-pages opens them
        RecyclerView pages = home.findViewById(R.id.info_list_view);
        // The second row is the page with sub-pages; next(home) returns the activity that this
        // click started.
        pages.getChildAt(1).performClick();
        Activity branch = next(home);
        assertTrue(branch instanceof BranchDetailActivity);
        waitUntil("the sub-page", () -> visibleTexts(branch).contains("By metro"));
    }

    @Test
    public void reloadingTheInfoKeepsTheSpaceBetweenPages() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        InfoFragment info = (InfoFragment) openMenu(home, MenuType.Type.INFO, 0);
        waitUntil("the info pages", () -> visibleTexts(home).containsAll(Arrays.asList("About", "Getting there")));
        RecyclerView pages = home.findViewById(R.id.info_list_view);
        // The gap is the top of row 1 minus the bottom of row 0, so it includes any margins or
        // item decoration between the two rows.
        int gap = pages.getChildAt(1).getTop() - pages.getChildAt(0).getBottom();
        RecyclerView.Adapter first = pages.getAdapter();

        info.onEventChanged();
        // A new adapter instance shows the reload replaced the data, and more than one child
        // ensures getChildAt(1) below is not null.
        waitUntil("the reloaded pages", () -> pages.getAdapter() != first && pages.getChildCount() > 1);
        // Lets layout and decoration settle after the new adapter binds; measuring earlier could
        // compare a half-laid-out list.
        idle(100);
        assertEquals(gap, pages.getChildAt(1).getTop() - pages.getChildAt(0).getBottom());
    }

    @Test
    public void withoutConnectionAnErrorShows() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        // The backend is stopped after entering the event but before opening INFO, so only the
        // info request meets no connection.
        BackendServer.stop();
        openMenu(home, MenuType.Type.INFO, 0);
        waitUntil("the error view", () -> visibleTexts(home).containsAll(Arrays.asList("No internet connection.", "Retry")));
    }

    /**
     * Fetches the info fragment's map through getMapAsync; a one-element array holds the result
     * because the lambda cannot assign a local variable.
     */
    private static GoogleMap map(NavigationMenuActivity home) {
        InfoFragment info = (InfoFragment) home.getCurrentFragment();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) info.getChildFragmentManager().findFragmentById(R.id.mapContainer)).getMapAsync(m -> map[0] = m);
        // The callback may run later, so the method waits for both the map and at least one marker
        // before returning it.
        waitUntil("the venue's marker", () -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0];
    }
}
