package com.dorderix.app.device;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.managers.core.bluetooth.BluetoothScanService;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.beacons.Action;
import com.dorderix.app.models.api.beacons.Beacon;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the parts of the system around the app's beacon classes: the alarm service, the starting of the scan service
 * and the Bluetooth radio, which hands the app's scan callback the advertisements of the event's iBeacons (ev-summit:
 * Entrance = minor 1, Main Hall = minor 2). The app's BluetoothLeManager keeps the default adapter of its first use,
 * which Robolectric replaces between tests: one test per class.
 */
abstract class BeaconTestBase extends AppTestBase {

    /**
     * advertise writes this UUID, with major 1, into every record. The event's beacons must carry
     * the same values to be recognised.
     */
    static final String EVENT_UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    static final int ENTRANCE = 1, MAIN_HALL = 2;
    /** rssi at which the beacon (calibrated at -59 dBm for 1 m) reads as right by (< 1 m) and as near (1-3 m). */
    static final int IMMEDIATE = -50, NEAR = -59;

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test, so it is the same adapter BluetoothLeManager kept on its first use.
     */
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * The service is built on the first alarm and only started again on later ones, as Android
     * keeps a running service.
     */
    private ServiceController<BluetoothScanService> scanService;
    private int startId;

    /** The system fires the receiver's alarm, then starts the service the receiver asks for. */
    void fireAlarm() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        waitUntil("an alarm", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        Intent[] started = new Intent[1];
        waitUntil("the scan service", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        if (scanService == null) {
            scanService = Robolectric.buildService(BluetoothScanService.class, started[0]).create();
        }
        // Every start gets a new start id, growing as the system's do.
        scanService.withIntent(started[0]).startCommand(0, ++startId);
    }

    /** While the app scans, the radio hears the beacon: its advertisement as the Bluetooth stack hands it over. */
    void advertise(int minor, int rssi) {
        // Layout: a 9-byte header, the UUID in 9..24, major in 25..26, minor in 27..28 and power
        // in 29. Bytes 25 and 27 stay 0, so only majors and minors up to 255 fit.
        byte[] record = new byte[30];
        byte[] header = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};   // flags, Apple iBeacon
        System.arraycopy(header, 0, record, 0, header.length);
        String hex = EVENT_UUID.replace("-", "");
        for (int i = 0; i < 16; i++) {
            // Two hex digits make one byte, so the 32 digits of the dashless UUID fill 16 bytes.
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        record[26] = 1;                 // major 1
        record[28] = (byte) minor;
        record[29] = (byte) -59;        // measured power
        // A scan callback exists only while the app scans, so the test waits for one before
        // advertising.
        waitUntil("a scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // The address ends in the minor, giving each beacon its own device. It stays well formed
        // only for minors 0 to 9.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(
                adapter.getRemoteDevice("00:11:22:33:44:0" + minor), rssi, record);
    }

    /** The event's beacon (as the app holds it now), or null. */
    static Beacon beacon(int minor) {
        for (Beacon b : EventManager.getInstance().getEvent().getBeacons()) {
            if (b.getMinor() == minor) {
                return b;
            }
        }
        return null;
    }

    static List<String> actionIds(Beacon beacon) {
        List<String> ids = new ArrayList<>();
        for (Action a : beacon.getActions()) {
            ids.add(a.getId());
        }
        return ids;
    }

    /** The texts of the notifications the app has posted (PushNotificationsTest reads them too). */
    static List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    /** Waits for a dialog other than {@code previous} to show, and returns it. */
    static AlertDialog nextDialog(Dialog previous) {
        // The check compares dialog instances, so a new dialog counts even with the same text. A
        // null previous accepts any showing dialog.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The idle lets the work posted by the click run before the test reads its effects.
        idle(100);
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
}
