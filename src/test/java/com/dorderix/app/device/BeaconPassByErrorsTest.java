package com.dorderix.app.device;

import android.Manifest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pass-by errors: a pass-by for a beacon the organiser removed answers 475, for a removed action 476. */
public class BeaconPassByErrorsTest extends BeaconTestBase {

    @Test
    public void passByOfARemovedBeaconOrActionDropsItFromTheEvent() {
        // Bluetooth on and location allowed before: the home schedules the scans without asking
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(adapter).setEnabled(true);
        logIn("ana@dorderix.test", "ana-pass-1");
        enterEvent("ev-summit");
        // The removals come after entering the event, so the app still holds the beacon and the
        // action and sends their pass-bys.
        backend.removeBeacon("ev-summit", EVENT_UUID, 1, ENTRANCE);
        backend.removeBeaconAction("ev-summit", "act-hall-passby");

        fireAlarm();
        advertise(ENTRANCE, IMMEDIATE);
        advertise(MAIN_HALL, NEAR);

        // beacon() gives null once no beacon the app holds has this minor.
        waitUntil("the Entrance dropped", () -> beacon(ENTRANCE) == null);
        waitUntil("Main Hall's pass-by dropped", () -> !actionIds(beacon(MAIN_HALL)).contains("act-hall-passby"));
        assertEquals(List.of("act-url", "act-goto", "act-room", "act-timed"), actionIds(beacon(MAIN_HALL)));
        // Both pass-bys were refused, so the backend has recorded none.
        assertEquals(List.of(), backend.passBys());
    }
}
