/*
 * Shared base for the home fragments. On creation it registers the stored device token for a
 * logged-in user, and it fixes the menu type, the title and the header and secondary-menu flags.
 * Its beacon helpers decide what to do from the event's beacons, Bluetooth availability and
 * location permission: ask for permission, request that Bluetooth be switched on, schedule the
 * Bluetooth alarm or send the shutdown broadcast. Subclasses call onEventBeaconCheck and
 * ensureBluetoothEnabled.
 */
package com.dorderix.app.fragments.home.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorderix.app.DordeRix;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.core.bluetooth.BluetoothBroadcastReceiver;
import com.dorderix.app.managers.core.bluetooth.BluetoothLeManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.webservices.response.VoidResponseModel;
import com.dorderix.ecommerce.R;
import timber.log.Timber;

public abstract class HomeBaseFragment extends NavigationFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged-out users skip token registration entirely.
        if (!SessionPreferences.getInstance().isLoggedIn())
            return;

        LoginManager.getInstance().registerDeviceToken(
                SessionPreferences.getInstance().getGcmDeviceToken(),
                new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The outcome only reaches the debug log; nothing else reacts to success
                        // or failure.
                        onTokenRegistered((VoidResponseModel) data);
                    }

                    @Override
                    public void onError(Object error) {
                        onTokenRegistrationFailed((com.dorderix.app.models.Error) error);
                    }

                    public void onTokenRegistered(VoidResponseModel data) {
                        Timber.d("Token registered successfully!");
                    }

                    public void onTokenRegistrationFailed(com.dorderix.app.models.Error error) {
                        Timber.d("Token not registered: %s", error.getErrorMessage());
                    }
                });
    }

    @Override
    public void setupUi() {

    }

    @Override
    public MenuType getMenuType() {
        // Resolved only once. loadMenuType may set menuType, and if it is still null HOME is used,
        // so this never returns null.
        if (menuType == null) {
            loadMenuType();
            if (menuType == null) {
                menuType = new MenuType(MenuType.Type.HOME);
            }
        }
        return menuType;
    }

    @Override
    public boolean showsSecondaryMenu() {
        return true;
    }

    @Override
    public int getToolbarColor(Context context) {
        return 0;
    }

    protected void onEventBeaconCheck(Event event) {
        // Beacon handling needs both beacons on the event and Bluetooth available on the device;
        // otherwise startBeaconScanning runs.
        if (event.hasBeacons() && BluetoothLeManager.getInstance().isBluetoothAvailable()) {
            if (PermissionManager.getInstance().hasLocationPermissions(DordeRix.getAppContext())) {
                ensureBluetoothEnabled();
            } else {
                // Without location permission the user is asked first. Yes calls
                // requestLocationPermissions with this fragment, and no only closes the dialog.
                DialogHelper.showDialogWithTitleRes(
                        getActivity(),
                        android.R.drawable.ic_dialog_info,
                        R.string.emb_dialog_beacons_title,
                        getString(R.string.emb_dialog_beacons_body),
                        getString(R.string.emb_dialog_notice_yes),
                        (dialog, which) -> {
                            PermissionManager.getInstance().requestLocationPermissions(this);
                        },
                        getString(R.string.emb_dialog_notice_no),
                        (dialog, which) -> dialog.dismiss(),
                        false);
            }
        } else {
            startBeaconScanning();
        }
    }

    protected void ensureBluetoothEnabled() {
        // If Bluetooth is off, the system enable screen is opened with startActivity rather than
        // for a result, so nothing here runs again when the user turns it on. If Bluetooth is on,
        // the receiver's alarm is scheduled.
        if (!BluetoothLeManager.getInstance().isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        } else {
            BluetoothBroadcastReceiver.sendScheduleAlarm(getContext());
        }
    }

    protected void startBeaconScanning() {
        // Only sends the shutdown broadcast, and only while Bluetooth is enabled; with Bluetooth
        // off it does nothing.
        if (BluetoothLeManager.getInstance().isBluetoothEnabled()) {
            BluetoothBroadcastReceiver.sendShutdown(getContext());
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getAnalyticsName() {
        return "Home";
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }
}
