/*
 * Handles taps on system tray notifications by storing the intent's goto_menu_type extra in
 * SessionPreferences. When this activity is the task's root, meaning no other app screen is open,
 * it starts AuthenticationSplashActivity. In every case it then finishes itself.
 */
package com.dorderix.app.activities.alerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorderix.app.activities.splash.AuthenticationSplashActivity;
import com.dorderix.app.managers.core.SessionPreferences;

/**
 * This activity represents the entry point when opening the app from the system tray Notifications
 */
public class NotificationsLandingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set goto menu type
        try {
            // getExtras() returns null when the intent has no extras, and the catch lets routing
            // and finish still run.
            String gotoType = getIntent().getExtras().getString("goto_menu_type");
            SessionPreferences.getInstance().setGotoMenuType(gotoType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isTaskRoot()) {
            Intent intent = new Intent(this, AuthenticationSplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }
}
