/*
 * Sets the status bar colour of an activity's window through a lazily created singleton. Below API
 * 21 it does nothing.
 */
package com.dorderix.app.helpers;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarManager {
    private static StatusBarManager instance;

    public static StatusBarManager getInstance() {
        if (instance == null)
            instance = new StatusBarManager();

        return instance;
    }

    public void applyStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only has an effect when the window draws the system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
