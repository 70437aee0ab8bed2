package com.dorderix.app.helpers;

public class ErrorReporter {

    public static void logAndReport(String tag, String message) {
        e.a.a_2.b(tag + ": " + message);
        if (io.a.a.a.c_2.i()) {
            com.crashlytics.android.a_2.a(message);
        }
    }

}
