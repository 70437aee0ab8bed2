package com.dorderix.app.helpers;

import android.provider.Settings;

import com.dorderix.app.DordeRix;

public class DeviceIdHelper {

    /** Returns the unique identifier for the device */
    public static String getAndroidId() {
        // Uses the application context, so no Activity is needed.
        return Settings.Secure.getString(DordeRix.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
