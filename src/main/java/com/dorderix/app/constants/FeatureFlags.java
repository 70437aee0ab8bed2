/*
 * Stores and reads boolean feature switches as named entries in the SessionPreferences singleton.
 * Each setter and getter pair agrees only while both use the same key string.
 */
package com.dorderix.app.constants;

import com.dorderix.app.managers.core.SessionPreferences;

public class FeatureFlags {

    /********************************
     * Enabled/Disabled
     */

    public static void disableAll() {
        // Writes each of the five keys separately. What a later read returns for a key never
        // written depends on SessionPreferences.
        FeatureFlags.setAttendeesEnabled(false);
        FeatureFlags.setBookmarksEnabled(false);
        FeatureFlags.setDeveloperOptionsEnabled(false);
        FeatureFlags.setNotificationsEnabled(false);
        FeatureFlags.setSwitchEventEnabled(false);
    }

    public static void setDeveloperOptionsEnabled(boolean enabled) {
        SessionPreferences.getInstance().putBoolean("enable_developer_options", enabled);
    }

    public static void setSwitchEventEnabled(boolean enabled) {
        SessionPreferences.getInstance().putBoolean("switch_event_enable", enabled);
    }

    public static void setBookmarksEnabled(boolean enabled) {
        SessionPreferences.getInstance().putBoolean("bookmarks_enable", enabled);
    }

    public static void setNotificationsEnabled(boolean enabled) {
        SessionPreferences.getInstance().putBoolean("notifications_enable", enabled);
    }

    public static void setAttendeesEnabled(boolean enabled) {
        SessionPreferences.getInstance().putBoolean("attendees_enable", enabled);
    }

    public static boolean isSwitchEventEnabled() {
        return SessionPreferences.getInstance().getBoolean("switch_event_enable");
    }

    public static boolean isBookmarksEnabled() {
        return SessionPreferences.getInstance().getBoolean("bookmarks_enable");
    }

    public static boolean isNotificationsEnabled() {
        return SessionPreferences.getInstance().getBoolean("notifications_enable");
    }

    public static boolean isAttendeesEnabled() {
        return SessionPreferences.getInstance().getBoolean("attendees_enable");
    }
}
