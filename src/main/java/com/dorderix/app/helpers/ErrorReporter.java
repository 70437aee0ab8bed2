/*
 * Writes the error to Timber with its tag and, once Fabric is initialized, also adds the untagged
 * message to Crashlytics.
 */
package com.dorderix.app.helpers;

public class ErrorReporter {

    public static void logAndReport(String tag, String message) {
        timber.log.Timber.e(tag + ": " + message);
        if (io.fabric.sdk.android.Fabric.isInitialized()) {
            com.crashlytics.android.Crashlytics.log(message);
        }
    }

}
