/*
 * Drives beacon scanning by reacting to Bluetooth state changes and to its own broadcasts. A
 * schedule request arms an AlarmManager alarm whose broadcast starts BluetoothScanService under a
 * wake lock; shutdown, Bluetooth turning off, or an event unfit for beacons cancels it. In passive
 * mode the alarm repeats every minute, and in continuous mode it fires once. BluetoothLeManager's
 * monitoring flag is set to true for passive on each schedule. BluetoothScanService sends
 * monitoring_mode to flip between the modes, and sendScheduleAlarm and sendShutdown let other code
 * start or stop the cycle.
 */
package com.dorderix.app.managers.core.bluetooth;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.blissapplications.android.utils.Logger;
import com.crashlytics.android.Crashlytics;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Event;

import io.fabric.sdk.android.Fabric;

public class BluetoothBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = AppConstants.APP_CLASS_NAME + "_bluetoothReceiver";

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a usable intent or Bluetooth LE support, everything is torn down; the debug line
        // separates the two causes only when support is missing.
        if (intent == null || intent.getAction() == null ||
                !BluetoothLeManager.getInstance().isBluetoothAvailable()) {
            if (!BluetoothLeManager.getInstance().isBluetoothAvailable()) {
                Logger.debug(TAG, "Bluetooth beacon features not supported");
            }
            cancelAlarm(context);
            return;
        }

        Event event = EventManager.getInstance().getEvent();
        // With no current event it returns without cancelling, so an alarm already armed keeps
        // firing.
        if (event == null) {
            return;
        }
        // Beacons stay off when the event has none, today falls outside its dates, or location
        // permission is missing. The values are reread for the crash report and the log, then
        // scanning is cancelled.
        if (!event.hasBeacons() || EventFlowManager.isOutsideEventDates(event) ||
                !PermissionManager.getInstance().hasLocationPermissions(context)) {
            String eventTitle = event.getTitle();
            boolean eventHasBeacons = event.hasBeacons();
            boolean outsideEventDates = EventFlowManager.isOutsideEventDates(event);
            boolean hasLocationPermissions = PermissionManager.getInstance().hasLocationPermissions(context);

            if (Fabric.isInitialized()) {
                Crashlytics.setString("event", eventTitle);
                Crashlytics.setString("has beacons", String.valueOf(eventHasBeacons));
                Crashlytics.setString("has beacons", String.valueOf(outsideEventDates));
                Crashlytics.setString("location permissions enable:", String.valueOf(hasLocationPermissions));
                Crashlytics.logException(new Exception("Beacons disabled"));
            }

            Logger.debug(TAG, "Event: " + eventTitle  +
                    "\nhas beacons: " + eventHasBeacons +
                    "\ndisable beacons (today < even.start or today > event.finish + 24h: " + outsideEventDates +
                    "\nlocation permissions enable: " + hasLocationPermissions);
            cancelAlarm(context);
            return;
        }

        // Only STATE_OFF and STATE_ON act; intermediate states such as turning on or turning off
        // are ignored.
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_OFF:
                    Logger.debug(TAG, "BluetoothAdapter.STATE_OFF");
                    cancelAlarm(context);
                    break;
                case BluetoothAdapter.STATE_ON:
                    Logger.debug(TAG, "BluetoothAdapter.STATE_ON");
                    scheduleAlarm(context, true);
                    break;
            }
        } else if (intent.getAction().equals("shutdown_service")) {
            Logger.debug(TAG, "DEACTIVATE received");
            cancelAlarm(context);
        } else if (intent.getAction().equals("scheduleAlarm")) {
            Logger.debug(TAG, "ACTIVATE automatic");
            scheduleAlarm(context, true);
        } else if (intent.getAction().equals("schedule_alarm")) {
            Logger.debug(TAG, "SCHEDULE_ALARM received");
            Intent service = new Intent(context, BluetoothScanService.class);
            startWakefulService(context, service);
        } else if (intent.getAction().equals("monitoring_mode")) {
            Logger.debug(TAG, "UPDATE_MONITORING_MODE received");
            Logger.debug(TAG, "updating from: " + (BluetoothLeManager.getInstance().isMonitoringEnabled() ? "passive to continuous" : "continuous to passive"));
            cancelAlarm(context);
            scheduleAlarm(context, !BluetoothLeManager.getInstance().isMonitoringEnabled());
        }
    }

    /**
     * Sends an intent to schedule the passive scan alarm
     *
     * @param context context used to send the broadcast
     */
    public static void sendScheduleAlarm(Context context) {
        final Intent intent = new Intent(context, BluetoothBroadcastReceiver.class);
        intent.setAction("scheduleAlarm");
        context.sendBroadcast(intent);
    }

    /**
     * Sends an intent to shutdown the alarm
     *
     * @param context context used to send the broadcast
     */
    public static void sendShutdown(Context context) {
        final Intent intent = new Intent(context, BluetoothBroadcastReceiver.class);
        intent.setAction("shutdown_service");
        context.sendBroadcast(intent);
    }

    /**
     * Schedules an alarm depending on which mode is activated (passive or continuous)
     *
     * @param context from onReceive
     * @param passive defines whether it should runs passively or continuously
     */
    private void scheduleAlarm(Context context, boolean passive) {
        if (BluetoothLeManager.getInstance().isBluetoothEnabled()) {
            if (pendingIntent == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same broadcast and
                // updates it with this intent's extras.
                pendingIntent = getAlarmIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Recorded before arming, so the scan service's callbacks see the new mode.
            BluetoothLeManager.getInstance().setMonitoringEnabled(passive);

            if (passive) {
                // passive, repeating every minute
                final long delay = 60000;
                // The first trigger is now, then one every 60000 ms; RTC_WAKEUP wakes the device
                // for each.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), delay, pendingIntent);
            } else {
                // continuous
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
            }

            Logger.debug(TAG, "scheduleAlarm() - mode: " + (passive ? "passive" : "continuous"));
        } else {
            Logger.debug(TAG, "Bluetooth not enabled, cancelling alarm...");
            // If Bluetooth is off at schedule time, no alarm is set and monitoring is aborted.
            cancelAlarm(context);
        }
    }

    /** The broadcast that the alarm sends to this receiver; flags as PendingIntent.getBroadcast takes them */
    private static PendingIntent getAlarmIntent(Context context, int flags) {
        final Intent intent = new Intent(context, BluetoothBroadcastReceiver.class);
        intent.setAction("schedule_alarm");
        // Request code 0 with the same component and action identifies the same PendingIntent each
        // time, which lets cancelAlarm find the one the alarm holds.
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    /**
     * Cancels any scheduled alarm, aborts monitoring and stops the scan service
     *
     * @param context from onReceive
     */
    private void cancelAlarm(Context context) {
        Logger.debug(TAG, "cancelAlarm()");

        BluetoothLeManager.getInstance().abortMonitoring();

        if (pendingIntent == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing new is
            // registered just to cancel it.
            pendingIntent = getAlarmIntent(context, PendingIntent.FLAG_NO_CREATE);
        }

        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            // Cleared so the next schedule builds a fresh PendingIntent.
            pendingIntent = null;
            Logger.debug(TAG, "done");
        } else {
            Logger.debug(TAG, "no PendingIntent instance to cancel");
        }

        // Runs whether or not an alarm was found, so a scan service that is already running is
        // stopped too.
        stopRunningService(context);
    }

    private void stopRunningService(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks every running service and stops BluetoothScanService when it appears; stopService
        // targets the class, so the pid only feeds the log.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BluetoothScanService.class.getName().equals(service.service.getClassName())) {
                context.stopService(new Intent(context, BluetoothScanService.class));
                Logger.debug(TAG, "service " + service.pid + " stopped");
            }
        }
    }
}
