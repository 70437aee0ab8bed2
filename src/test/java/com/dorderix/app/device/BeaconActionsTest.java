package com.dorderix.app.device;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.fragments.schedule.ScheduleDaysFragment;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.core.bluetooth.BluetoothLeManager;
import com.dorderix.app.models.api.beacons.ActionDatePair;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonObject;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At ev-summit the home asks for Bluetooth; then passing the beacons fires their actions. */
public class BeaconActionsTest extends BeaconTestBase {

    @After
    public void resetClock() {
        // Joda's clock offset is global. Without this reset, the 27 s shift would leak into every
        // later test in the run.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void passingTheEventsBeaconsFiresTheirActions() {
        // The monitor counts a beacon as gone once 30 s passed since it was heard (on Joda's clock): 27 s ahead, a
        // beacon missing from the next 3 s scan has gone, one just heard has not.
        DateTimeUtils.setCurrentMillisOffset(27_000);
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");

        // This is the first dialog of the test, so there is no earlier one to skip.
        AlertDialog ask = nextDialog(null);
        assertEquals(home.getString(R.string.emb_dialog_beacons_body), shadowOf(ask).getMessage());
        tap(ask, YES);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // As with the map's location, the result is delivered by hand after the grant.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once location is granted, the app asks the system to turn Bluetooth on. The next two
        // lines play the user agreeing and the system announcing it.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(home).getNextStartedActivity().getAction());
        // the user turns Bluetooth on; the system tells the app's receiver, which schedules the scans
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        // The alarm starts the scan service. The advertisements only reach the app while its scan
        // is registered.
        fireAlarm();
        advertise(ENTRANCE, IMMEDIATE);
        advertise(MAIN_HALL, NEAR);

        // Main Hall, near: its url action asks to open the link
        String site = Uri.parse(ConfigManager.getInstance().getBaseUrl()).buildUpon().path("files/site.html").toString();
        // The beacons dialog stays the latest dialog until another shows, so it is passed here to
        // be skipped.
        AlertDialog url = nextDialog(ask);
        assertEquals("You are near a point of interest. Do you want to open " + site + "?", shadowOf(url).getMessage());
        tap(url, YES);
        assertEquals(site, shadowOf(home).getNextStartedActivity().getDataString());
        // Entrance, on entering: a local notification, a pass-by (so does Main Hall's); right by it: the check-in recorded
        assertEquals(List.of("Welcome to the DordeRix Summit!"), notificationTexts());
        // Pass-bys reach the backend asynchronously, so the test waits for both. They are expected
        // in the order the beacons were advertised.
        waitUntil("two pass-bys", () -> backend.passBys().size() == 2);
        List<String> passed = new ArrayList<>();
        for (JsonObject p : backend.passBys()) {
            assertEquals("ana@dorderix.test", p.get("attendeeEmail").getAsString());
            passed.add(p.get("beaconActionId").getAsString());
        }
        assertEquals(List.of("act-passby", "act-hall-passby"), passed);
        assertEquals(List.of("act-welcome", "act-checkin"), recordedIds(ENTRANCE));
        // Main Hall, while ranging: its room action
        List<String> hall = recordedIds(MAIN_HALL);
        // Only the room action's presence is checked. The full list is the failure message.
        assertTrue(hall.toString(), hall.contains("act-room"));

        // With beacons in range the receiver switches to continuous scans: the next hears Main Hall (its url action
        // waits 600 s to repeat), the one after hears nothing
        waitUntil("continuous scanning", () -> !BluetoothLeManager.getInstance().isMonitoringEnabled());
        fireAlarm();
        advertise(MAIN_HALL, NEAR);
        // leaving Main Hall: its goTo action offers the schedule
        AlertDialog goTo = nextDialog(url);
        assertEquals("You are near a point of interest. Do you want to open it?", shadowOf(goTo).getMessage());
        tap(goTo, YES);
        waitUntil("the schedule", () -> home.getCurrentFragment() instanceof ScheduleDaysFragment);
    }

    /** The ids of the beacon's actions that the app has recorded as fired. */
    private static List<String> recordedIds(int minor) {
        List<String> ids = new ArrayList<>();
        for (ActionDatePair fired : SessionPreferences.getInstance().getBeaconActions(beacon(minor))) {
            ids.add(fired.getId());
        }
        return ids;
    }
}
