/*
 * Finds iBeacons by running timed Bluetooth LE scans, and on top of those scans tracks which
 * beacons come into and go out of range. Starting a scan clears the shared found set, parses each
 * advertisement in the adapter callback into an iBeacon and optionally filters it by UUID. A
 * Handler task then stops the scan after the period and hands a sorted list to the ScanCallback.
 * Monitoring posts a task that runs such a scan, compares the result with lastSeenTimes to report
 * enter, ranging and exit to a BeaconMonitorListener, and may post itself again. Handlers are
 * created on the calling thread, so that thread must have a Looper.
 */
package com.dorderix.app.managers.core.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.models.bluetooth.iBeacon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Scans for and monitors nearby iBeacons over Bluetooth Low Energy.
 */
public class BluetoothLeManager {

    /**
     * Receives one sorted list, without duplicates, when a scan stops and a callback was given.
     */
    public interface ScanCallback {
        void onScanResult(List<iBeacon> devices);
    }

    /**
     * onEnter gets beacons newly seen this round and onRanging gets every beacon seen within the
     * last 30 seconds. onExit gets beacons unseen for 30 seconds or more, plus the count of
     * beacons still tracked.
     */
    public interface BeaconMonitorListener {
        void onEnter(List<iBeacon> beacons);
        void onExit(List<iBeacon> beacons, int beaconsInRange);
        void onRanging(List<iBeacon> foundBeacons);
    }

    private static class BluetoothLeManagerHolder {
        private static final BluetoothLeManager INSTANCE = new BluetoothLeManager();
    }

    private static final String LOG_TAG = AppConstants.APP_CLASS_NAME + "_bluetoothLeManager";
    /**
     * These digits are uppercase, so the UUID strings built from them are uppercase too.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * This is null on devices without Bluetooth, and the availability and enabled checks test for
     * that before use.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created once and reused, so that stopLeScan receives the same instance that startLeScan
     * registered.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Volatile because the adapter callback, which may run on another thread, reads it while new
     * scans replace it. A null or empty set turns filtering off.
     */
    private volatile Set<UUID> scanServiceUUIDs;
    /**
     * Read only by a monitoring round, to decide whether to post the next round.
     */
    private boolean monitoringEnabled;
    private Handler monitorHandler;
    private Runnable monitorTask;
    private Handler scanHandler;
    /**
     * The stop task captures the arguments of the start call that created it. It is set to null on
     * every stop, so the next start builds a new one.
     */
    private Runnable scanStopTask;
    /**
     * Cleared at each scan start and filled by the scan callback. As a LinkedHashSet it skips
     * beacons equal to one already added.
     */
    private Set<iBeacon> foundBeacons;
    /**
     * Maps each tracked beacon to the time it was last seen, in milliseconds. A key being present
     * is what counts as "in range" for the enter and exit logic.
     */
    private Map<iBeacon, Long> lastSeenTimes;

    public BluetoothLeManager() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        foundBeacons = new LinkedHashSet<>();
        lastSeenTimes = new LinkedHashMap<>();
    }

    public static BluetoothLeManager getInstance() {
        return BluetoothLeManagerHolder.INSTANCE;
    }

    /* checks if the device supports bluetooth le */
    public boolean isBluetoothAvailable() {
        // The LE scan calls used here need API level 18 (JELLY_BEAN_MR2), so older devices report
        // Bluetooth as unavailable.
        if (bluetoothAdapter == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger.debug(LOG_TAG, "Bluetooth not available");
            return false;
        }
        return true;
    }

    public boolean isBluetoothEnabled() {
        return (bluetoothAdapter!=null && bluetoothAdapter.isEnabled());
    }

    /* prompt for disabled bluetooth le */
    public boolean requestEnable(final Activity activity, int requestCode) {
        // Returns true whenever Bluetooth LE is available, whether or not a prompt was shown. The
        // user's answer arrives in the activity's onActivityResult with requestCode.
        if (isBluetoothAvailable()) {
            if (!bluetoothAdapter.isEnabled()) {
                // Request to enable Bluetooth
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(enableBtIntent, requestCode);
                Logger.debug(LOG_TAG, "BluetoothAdapter.ACTION_REQUEST_ENABLE sent by" + activity.toString());
            }

            return true;
        }

        return false;
    }

    /**
     * The overloads fill in defaults: no callback, an empty UUID set (no filtering), device
     * logging on and a 3000 ms period.
     */
    public void scanLeDevices(boolean enable) {
        scanLeDevices(enable, null);
    }

    public void scanLeDevices(boolean enable, final ScanCallback callback) {
        scanLeDevices(enable, new HashSet<UUID>(), callback, true);
    }

    public void scanLeDevices(boolean enable, final Set<UUID> serviceUUIDs, final ScanCallback callback, final boolean logDevices) {
        scanLeDevices(enable, 3*1000, serviceUUIDs, callback, logDevices);  // scan for 3 seconds by default
    }

    public void scanLeDevices(boolean enable, final long scanPeriod, final ScanCallback callback) {
        scanLeDevices(enable, scanPeriod, new HashSet<UUID>(), callback, true);
    }

    public void scanLeDevices(boolean enable, final long scanPeriod, final Set<UUID> serviceUUIDs, final ScanCallback callback, final boolean logDevices) {

                // Starting replaces the UUID filter, clears earlier results, starts the adapter
                // scan and posts the stop task after scanPeriod ms. Stopping cancels any pending
                // stop task, stops the adapter scan and, when a callback is given, delivers what
                // was collected.
                if (enable) {

                    scanServiceUUIDs = serviceUUIDs;
                    if (leScanCallback == null) {
                        leScanCallback = new BluetoothAdapter.LeScanCallback() {
                            @Override
                            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                                // This is the core of iBeacon detection:  If it looks like an iBeacon, then
                                // create an iBeacon object and add it to our list.
                                iBeacon iBeacon;
                                // The iBeacon marker is searched at startByte offsets 2 through 5,
                                // so the prefix before it may vary in length; the checks read
                                // positions 4 to 8 of the record. If no offset matches, the
                                // advertisement is ignored.
                                int startByte = 2;
                                boolean ok = false;
                                while (startByte <= 5) {
                                    if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                                            ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                                        ok = true;
                                        break;
                                    }
                                    startByte++;
                                }

                                if (ok) {
                                    byte[] uuidBytes = new byte[16];
                                    // Relative to startByte, the marker sits at +2 and +3, the
                                    // UUID fills the 16 bytes from +4, major is at +20 and +21,
                                    // minor is at +22 and +23, and transmit power is at +24.
                                    System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
                                    // The 32 hex digits are split 8-4-4-4-12 into the usual UUID
                                    // text form.
                                    String hexString = bytesToHex(uuidBytes);

                                    //Here is your UUID
                                    String uuid = hexString.substring(0, 8) + "-" +
                                            hexString.substring(8, 12) + "-" +
                                            hexString.substring(12, 16) + "-" +
                                            hexString.substring(16, 20) + "-" +
                                            hexString.substring(20, 32);

                                    //Here is your Major value
                                    try {
                                        // Major and minor are big-endian unsigned 16-bit values,
                                        // so bytes 0x01 and 0x02 give 1*256+2 = 258. The & 0xff
                                        // keeps bytes above 0x7F from turning negative.
                                        int major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);

                                        //Here is your Minor value
                                        int minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);

                                        // Casting back to byte keeps the power signed, so 0xC5
                                        // reads as -59.
                                        byte txPower = (byte) (scanRecord[startByte + 24] & 0xff);

                                        iBeacon = new iBeacon(device, uuid, minor, major, txPower);
                                        iBeacon.setAccuracy(calculateAccuracy(txPower, rssi));

                                        // The volatile field is read once, so the emptiness check
                                        // and the loop use the same set even if a new scan
                                        // replaces it meanwhile.
                                        Set<UUID> filterUUIDs = scanServiceUUIDs;
                                        if (filterUUIDs != null && !filterUUIDs.isEmpty()) {    // filter out the iBeacons we don't want
                                            boolean accept = false;
                                            // Comparison is by UUID value, so the uppercase text
                                            // still matches filter UUIDs however they were
                                            // written.
                                            UUID u = UUID.fromString(uuid);
                                            for (UUID sUUID : filterUUIDs) {
                                                if (u.equals(sUUID)) {
                                                    accept = true;
                                                    break;
                                                }
                                            }
                                            if (accept) {
                                                foundBeacons.add(iBeacon);
                                            }
                                        } else {
                                            // no filter, so add any beacon found to our beacon list
                                            foundBeacons.add(iBeacon);
                                        }

                                    } catch (IndexOutOfBoundsException e) {
                                        // Records that end before the major, minor or power bytes
                                        // land here; the device is logged and no beacon is added.
                                        Logger.error(LOG_TAG, "IndexOutOfBoundsException " + e.getMessage());
                                        Logger.error(LOG_TAG, "not a valid uuid for device " + device.getName() + " " + device.getAddress());
                                    }
                                }
                            }

                        };

                    }

                    // With Bluetooth off, a start turns into a stop with no callback. No result is
                    // delivered, and for monitoring no further round is posted.
                    if (isBluetoothEnabled()) {

                        Logger.debug(LOG_TAG, "Start scan");
                        // Handler() binds to the calling thread's Looper, so the first start must
                        // come from a thread that has one.
                        if (scanHandler == null) {
                            scanHandler = new Handler();
                        }
                        // An existing stop task is reused as it is, keeping the callback and
                        // filter of the start that created it. It is replaced only after a stop
                        // clears it.
                        if (scanStopTask == null) {
                            scanStopTask = new Runnable() {
                                @Override
                                public void run() {
                                    scanLeDevices(false, serviceUUIDs, callback, logDevices);
                                }
                            };
                        }

                        // Results are cleared here at start, not at stop, so the stop callback
                        // still sees the full set.
                        foundBeacons.clear();
                        bluetoothAdapter.startLeScan(leScanCallback);
                        if (scanHandler != null) {
                            scanHandler.postDelayed(scanStopTask, scanPeriod);
                        } else {
                            Logger.debug(LOG_TAG, "mScanHandler was null, postDelayed not issued");
                        }

                    } else {
                        scanLeDevices(false);
                    }

                } else {

                    // Removing the pending stop task keeps a manual stop from causing a second
                    // stop later. Clearing both fields makes the next start create fresh ones.
                    if (scanStopTask != null) {
                        scanHandler.removeCallbacks(scanStopTask);
                        scanStopTask = null;
                        scanHandler = null;
                    }

                    // If no scan was ever started, leScanCallback is still null, so nothing is
                    // stopped and the callback is not called.
                    if (bluetoothAdapter != null && leScanCallback != null) {
                        bluetoothAdapter.stopLeScan(leScanCallback);
                        Logger.debug(LOG_TAG, "Stopping scan");
                        if (logDevices) {
                            Logger.debug(LOG_TAG, "devices discovered:");
                            for (iBeacon b : foundBeacons) {
                                Logger.debug(LOG_TAG, describeBeacon(b));
                            }
                        }
                        if (callback != null) {
                            // Copying into a list sorted in iBeacon's natural order gives the
                            // callback a snapshot apart from the shared set, which the next start
                            // clears.
                            List<iBeacon> distinctBeacons = new ArrayList<>(foundBeacons);
                            Collections.sort(distinctBeacons);
                            callback.onScanResult(distinctBeacons);
                        }
                    }
                }

    }

    /**
     * Passes an empty UUID set. When a monitor task already exists, it is that task, with the
     * UUIDs and listener it originally captured, that gets posted.
     */
    public void startMonitoring(BeaconMonitorListener listener) {
        startMonitoring(new HashSet<UUID>(), listener);
    }

    public void startMonitoring(final Set<UUID> serviceUUIDs, final BeaconMonitorListener listener) {

                // The handler and task are created once per monitoring session and cleared by
                // abortMonitoring. Each round runs a 3000 ms scan without device logging.
                if (monitorHandler == null) {
                    monitorHandler = new Handler();
                }
                if (monitorTask == null) {
                    monitorTask = new Runnable() {
                        @Override
                        public void run() {
                            scanLeDevices(true, serviceUUIDs, new ScanCallback() {
                                @Override
                                public void onScanResult(List<iBeacon> foundBeacons) {

                                    Logger.debug(LOG_TAG, "//////////////////////////////////");

                                    List<iBeacon> onEnterBeacons = new ArrayList<>();
                                    List<iBeacon> onExitBeacons = new ArrayList<>();

                                    // A beacon that is not already a key counts as entering. Every
                                    // beacon seen gets its time refreshed, so it stays tracked
                                    // across rounds.
                                    for (iBeacon beacon : foundBeacons) {
                                        // check if this beacon was out of reach before, count as an onEnter
                                        if (!lastSeenTimes.containsKey(beacon)) {
                                            onEnterBeacons.add(beacon);
                                            Logger.debug(LOG_TAG, "onEnter for beacon " + beacon.getAddress());
                                        }
                                        lastSeenTimes.put(beacon, Calendar.getInstance().getTimeInMillis());
                                        Logger.debug(LOG_TAG, "onRanging for beacon " + beacon.getAddress());
                                    }

                                    // search for beacons that were not in this discovery iteration and pass them on as exit
                                    Iterator it = lastSeenTimes.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry pair = (Map.Entry) it.next();
                                        DateTime now = new DateTime();
                                        DateTime lastSeen = new DateTime(pair.getValue());

                                        // Elapsed time is truncated to whole seconds, so a beacon
                                        // last seen 29.9 s ago gives 29 and stays, while at 30 s
                                        // it is removed. Removal goes through the iterator to
                                        // avoid a ConcurrentModificationException while the map is
                                        // being walked.
                                        long nowInSeconds = (now.getMillis() - lastSeen.getMillis()) / 1000;
                                        if (nowInSeconds >= 30) {
                                            onExitBeacons.add((iBeacon) pair.getKey());
                                            it.remove();
                                            Logger.debug(LOG_TAG, "onExit for beacon " + ((iBeacon) pair.getKey()).getAddress());
                                        }
                                    }

                                    /*
                                        if you want iBeacons to be detected synchronously you can use onRanging, bear in mind that
                                        onEnter and onExit are better suited for services like background procedures because they
                                        won't get called very often (as soon as a scan result involves a new iBeacon onEnter is called
                                        along with onRanging).
                                     */

                                    // notify about onEnter
                                    if (listener != null && !onEnterBeacons.isEmpty()) {
                                        // Listeners are called in the order enter, ranging, exit.
                                        // Ranging gets every beacon still tracked, which includes
                                        // beacons missed this round but seen within 30 s and
                                        // excludes those that just exited.
                                        listener.onEnter(onEnterBeacons);
                                        onEnterBeacons.clear();
                                    }

                                    // notify about onRanging
                                    if (listener != null && !lastSeenTimes.isEmpty()) {
                                        listener.onRanging(new ArrayList<>(lastSeenTimes.keySet()));
                                    }

                                    // notify about onExit
                                    if (listener != null && !onExitBeacons.isEmpty()) {
                                        // The second argument is how many beacons remain tracked
                                        // after the removals.
                                        listener.onExit(onExitBeacons, lastSeenTimes.entrySet().size());
                                        onExitBeacons.clear();
                                    }

                                    // A new round is posted only when the monitoringEnabled flag
                                    // is false and Bluetooth is on. The call reuses the existing
                                    // monitorTask, and rounds end once abortMonitoring stops the
                                    // current scan, because that stop has no callback.
                                    if (!isMonitoringEnabled()) {
                                        if (isBluetoothEnabled()) {
                                            // schedule the next monitoring round
                                            startMonitoring(listener);
                                        }
                                    }

                                    Logger.debug(LOG_TAG, "//////////////////////////////////");
                                }
                            }, false);
                        }
                    };
                }

                // A delay of 0 runs the first round on the next pass of the handler's Looper
                // rather than inside this call.
                monitorHandler.postDelayed(monitorTask, 0);

    }

    public void setMonitoringEnabled(boolean enable) {
        monitoringEnabled = enable;
    }

    public boolean isMonitoringEnabled() {
        return monitoringEnabled;
    }

    /**
     * The stop goes through the overload without a callback, so an aborted scan delivers no
     * result.
     */
    public void abortScan() {
        Logger.debug(LOG_TAG, "Scan was aborted!");
        scanLeDevices(false);
    }

    /**
     * Clearing lastSeenTimes makes every beacon count as entering again when monitoring restarts,
     * and no exit is reported for the beacons cleared here.
     */
    public void abortMonitoring() {
        Logger.debug(LOG_TAG, "Monitoring was aborted!");
        scanLeDevices(false);
        lastSeenTimes.clear();
        if (monitorTask != null) {
            monitorHandler.removeCallbacks(monitorTask);
            monitorTask = null;
            monitorHandler = null;
        }
    }

    /**
     * Builds multi-line text for the logs; minor is printed before major.
     */
    public String describeBeacon(iBeacon b) {
        StringBuilder sb = new StringBuilder();
        sb.append("=========\n");
        sb.append(b.getName()).append(" ").append(b.getAddress()).append("\n");
        sb.append(b.getUuid()).append("\n");
        sb.append(b.getMinor()).append(" ").append(b.getMajor()).append(" ");
        sb.append(b.getTxPower()).append("\n");
        sb.append("device distance is ").append(b.getDistance()).append("\n");
        sb.append("with an accuracy of ").append(b.getAccuracy());
        return sb.toString();
    }

    /**
     * Each byte is masked to 0..255 and split into its high and low nibbles. For example 0xAB
     * gives 171, then 171>>>4 = 10 maps to 'A' and 171 & 0x0F = 11 maps to 'B'.
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Returns -1.0 when rssi is 0. Otherwise a ratio below 1.0 is raised to the 10th power, and a
     * ratio of 1.0 or more goes through the power curve instead. For example, rssi -50 with
     * txPower -59 gives a ratio of about 0.847 and a result of about 0.19, while rssi -59 gives a
     * ratio of 1.0 and 0.89976 + 0.111 = 1.01076.
     */
    private double calculateAccuracy(int txPower, double rssi) {
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }

        double ratio = rssi*1.0/txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
            return accuracy;
        }
    }

}
