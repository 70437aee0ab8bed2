/*
 * Stand-in for the private com.blissapplications.android library: screen size in pixels,
 * from the display metrics (only the members the app calls).
 */
package com.blissapplications.android.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
