/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which no registry serves. A plain
 * stand-in: nothing initialises Fabric in this app, so isInitialized is always false.
 */
package io.fabric.sdk.android;

public final class Fabric {

    private Fabric() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
