/*
 * Stand-in for the private com.blissapplications.android library (its "util" package):
 * the logger (only the member the app calls), writing to android.util.Log.
 */
package com.blissapplications.android.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
