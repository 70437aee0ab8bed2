/*
 * Runs a beacon monitoring pass on a background handler thread each time the service is started,
 * handing the current event's beacon UUIDs to BluetoothLeManager. Enter, ranging and exit results
 * are forwarded to BeaconManager. The listener also asks BluetoothBroadcastReceiver to switch
 * modes: to continuous when beacons are ranged while passive, and back to passive when the last
 * device leaves while continuous.
 */
package com.dorderix.app.managers.core.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.blissapplications.android.utils.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.bluetooth.iBeacon;

import java.util.List;

public class BluetoothScanService extends Service {
    private static final String TAG = AppConstants.APP_CLASS_NAME + "_bluetoothService";

    private ScanHandler scanHandler;

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate()");

        // A dedicated background-priority thread keeps monitoring work off the main thread; its
        // looper backs scanHandler.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        scanHandler = new ScanHandler(thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand()");

        // Each start command queues one message, so repeated alarm starts run handleMessage one
        // after another on that thread.
        Message msg = scanHandler.obtainMessage();
        msg.arg1 = startId;
        scanHandler.sendMessage(msg);

        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent is not read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy()");
    }

    // Handler that receives messages from the thread
    private final class ScanHandler extends Handler {
        ScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(TAG, "onHandleIntent()");

            // Stops early when there is no event or its UUID list is empty, leaving the monitoring
            // state unchanged.
            if (EventManager.getInstance().getEvent() == null ||
                    EventManager.getInstance().getEvent().getBeaconsUuidList().isEmpty()) {
                Logger.debug(TAG, "Event beacon UUID list is empty");
                return;
            }

            BluetoothLeManager.getInstance().startMonitoring(
                    EventManager.getInstance().getEvent().getBeaconsUuidList(),
                    new BluetoothLeManager.BeaconMonitorListener() {
                        @Override
                        public void onEnter(List<iBeacon> beacons) {
                            BeaconManager.getInstance().notifyEnter(DordeRix.getInstance(), beacons);
                        }

                        @Override
                        public void onRanging(List<iBeacon> beacons) {
                            BeaconManager.getInstance().notifyRanging(DordeRix.getInstance(), beacons);

                            // Monitoring enabled means passive mode, so ranging any beacon there
                            // triggers the switch to continuous.
                            if (BluetoothLeManager.getInstance().isMonitoringEnabled() &&
                                    !beacons.isEmpty()) {
                                sendMonitoringModeBroadcast(); // notify manager to switch to continuous mode
                            }
                        }

                        @Override
                        public void onExit(List<iBeacon> beacons, int devicesLeft) {
                            BeaconManager.getInstance().notifyExit(DordeRix.getInstance(), beacons);

                            Logger.debug(TAG, "devicesLeft: " + devicesLeft);

                            // A devicesLeft of 0 in continuous mode means no beacon remains in
                            // range, so the service asks to return to passive.
                            if (!BluetoothLeManager.getInstance().isMonitoringEnabled() &&
                                    devicesLeft == 0) {
                                sendMonitoringModeBroadcast(); //notify manager to switch to passive mode
                            }
                        }

                        private void sendMonitoringModeBroadcast() {
                            final Intent intent = new Intent(getBaseContext(),
                                    BluetoothBroadcastReceiver.class);
                            intent.setAction("monitoring_mode");
                            sendBroadcast(intent);
                        }
                    });
        }
    }
}
