/*
 * Opens an event's interactive maps and checks the tabs, the pins each blueprint draws, and the
 * POI card and page that a tapped pin leads to; a second test covers the error view while the
 * backend is stopped. pins finds where pins appear on screen: it draws the map view into a Canvas
 * subclass that keeps the last matrix passed to concat and maps each drawCircle centre through it.
 * tap then sends a down/up pair at those coordinates. The map pages are found in the ViewPager by
 * the tags InteractiveMapView0 and InteractiveMapView1, each waited for until present.
 */
package com.dorderix.app.content;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.maps.InteractiveMapsDetailActivity;
import com.dorderix.app.fragments.maps.InteractiveMapsFragment;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.interactiveMaps.ZoomableMapView;
import com.dorderix.ecommerce.R;

import com.dorderix.stubs.server.BackendServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InteractiveMapsTest extends AppTestBase {

    /** Where the map view draws its pins on the screen: {x, y, colour} in view coordinates. */
    private static List<float[]> pins(ZoomableMapView map) {
        List<float[]> pins = new ArrayList<>();
        map.draw(new Canvas() {
            // Starts as the identity, so circles drawn before any concat keep their own
            // coordinates.
            private Matrix matrix = new Matrix();

            @Override
            public void concat(Matrix m) {
                // Each concat replaces the kept matrix instead of composing with it, so positions
                // are correct only when the pins follow a single concat. The copy keeps later
                // changes to the caller's Matrix out.
                matrix = new Matrix(m);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                float[] point = {cx, cy};
                matrix.mapPoints(point);
                // The colour is stored in a float slot; the tests cast it back to int. Opaque
                // colours survive this exactly: 0xFFE53935 as an int is -1754827, which is below
                // 2^24 in magnitude.
                pins.add(new float[]{point[0], point[1], paint.getColor()});
            }
        });
        return pins;
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time; the up follows 50 ms later, well inside a tap rather
        // than a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the tap handler time to run and the POI card time to appear before the caller
        // reads the screen.
        idle(400);
    }

    /** GET interactiveMap: a tab per map, the blueprint with its pins; a tapped pin's card opens the POI page. */
    @Test
    public void interactiveMapsShowATabPerMapAndOpenATappedPoi() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        assertTrue(openMenu(home, MenuType.Type.INTERACTIVE_MAPS) instanceof InteractiveMapsFragment);
        TabLayout tabs = home.findViewById(R.id.fragment_interactive_maps_TabLayout);
        // The tabs are built only after the map list arrives, so the count is polled.
        waitUntil("the map tabs", () -> tabs.getTabCount() == 2);
        assertEquals(Arrays.asList("Ground floor", "First floor"), Arrays.asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText()));

        ViewPager pager = home.findViewById(R.id.fragment_interactive_maps_ViewPagerPlus);
        ZoomableMapView[] ground = new ZoomableMapView[1];
        // The one-element array carries the found view out of the lambda. The wait holds until the
        // tagged page exists and contains a ZoomableMapView.
        waitUntil("the ground floor blueprint", () -> (ground[0] = find(pager.findViewWithTag("InteractiveMapView0"), ZoomableMapView.class)) != null);
        List<float[]> pins = pins(ground[0]);
        // The first and the last pin drawn are checked by their colour, so the order in which pins
        // are drawn is part of what is tested.
        assertEquals(0xFFE53935, (int) pins.get(0)[2]);
        assertEquals(0xFF1E88E5, (int) pins.get(pins.size() - 1)[2]);

        // Tapping the first pin's screen position selects it, and the card shows that POI's title
        // and text.
        tap(ground[0], pins.get(0)[0], pins.get(0)[1]);
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("Registration", "Pick up your badge here.")));
        // The footer that holds the card opens the POI detail page.
        home.findViewById(R.id.fragment_interactive_maps_footer_RelativeLayout).performClick();
        Activity poi = next(home);
        assertTrue(poi instanceof InteractiveMapsDetailActivity);
        idle(300);
        assertTrue(visibleTexts(poi).containsAll(Arrays.asList("Ground floor", "Registration", "Pick up your badge here.")));
        assertEquals(View.VISIBLE, poi.findViewById(R.id.activity_interactive_map_poi_detail_ViewPager).getVisibility());

        // the second tab shows the first floor's map and POI
        tabs.getTabAt(1).select();
        // Lets the pager switch pages before the second map is looked up.
        idle(300);
        ZoomableMapView[] first = new ZoomableMapView[1];
        waitUntil("the first floor blueprint", () -> (first[0] = find(pager.findViewWithTag("InteractiveMapView1"), ZoomableMapView.class)) != null);
        // The first pin drawn on the first-floor blueprint.
        float[] workshop = pins(first[0]).get(0);
        tap(first[0], workshop[0], workshop[1]);
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("Workshop", "Hands-on sessions.")));
    }

    /** The stand-in unreachable: the error view; back online, its Retry loads the maps. */
    @Test
    public void unreachableServerShowsTheErrorViewWhoseRetryLoadsTheMaps() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        // Stopping the server before the menu opens makes the maps request fail.
        BackendServer.stop();
        assertTrue(openMenu(home, MenuType.Type.INTERACTIVE_MAPS) instanceof InteractiveMapsFragment);
        waitUntil("the error view", () -> visibleTexts(home).contains("No internet connection."));

        // Restarts on the port the app is configured for, so Retry reaches the server.
        BackendServer.start(backendPort());
        tapText(home, "Retry");
        TabLayout tabs = home.findViewById(R.id.fragment_interactive_maps_TabLayout);
        waitUntil("the map tabs", () -> tabs.getTabCount() == 2);
        // The error text disappears once the maps have loaded.
        assertFalse(visibleTexts(home).contains("No internet connection."));
    }
}
