/*
 * Builds intents for this app's activities with their extras and flags, and starts outside
 * activities for URLs, email and map directions. Every open method goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Some methods only forward to another
 * one under a second name, with the same result.
 */
package com.dorderix.app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.enums.DocumentationType;
import com.google.android.gms.maps.model.LatLng;

public class IntentHelper {

    //region BUILD
    public static Intent createIntent(Context context, Class<?> clazz) {
        return new Intent(context, clazz);
    }

    /**
     * @param clear true to start the activity on a new, cleared task
     */
    public static Intent createIntent(Context context, Class<?> clazz, boolean clear) {
        Intent intent = createIntent(context, clazz);
        if (clear) {
            // setFlags replaces any flags already set. CLEAR_TASK with NEW_TASK removes the
            // existing task, so Back does not return to earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * Same result as createIntent with the clear flag.
     */
    public static Intent buildIntent(Context context, Class<?> clazz, boolean clear) {
        return createIntent(context, clazz, clear);
    }

    public static Intent createIntent(Context context, Class<?> clazz, DocumentationType type) {
        Intent intent = createIntent(context, clazz);
        intent.putExtra("documentation_type", type);
        return intent;
    }

    public static Intent createDocumentationIntent(Context context, Class<?> clazz, DocumentationType type) {
        return createIntent(context, clazz, type);
    }

    public static Intent createSendMessageIntent(Context context, Class<?> clazz, Attendee attendee, Message lastMessage) {
        Intent intent = createIntent(context, clazz);
        intent.putExtra("attendee", attendee);
        // The reading activity must use the same keys, "attendee" and "last_message".
        intent.putExtra("last_message", lastMessage);
        return intent;
    }

    public static Intent createResultIntent(Context context, Class<?> clazz, String title, String message, boolean clear) {
        // With clear true the result screen starts on a fresh task, as in createIntent.
        Intent intent = createIntent(context, clazz, clear);
        intent.putExtra("authentication_result_title", title);
        intent.putExtra("authentication_result", message);
        return intent;
    }
    //endregion

    //region OPEN
    public static void openUrl(Context context, String url) {
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException.
        // canHandleIntent can check this first.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openWebsite(Context context, String url) {
        openUrl(context, url);
    }

    public static void openInBrowser(Context context, String url) {
        openUrl(context, url);
    }

    public static void openEmail(Context context, String address) {
        // fromParts encodes the address as the mailto part, so characters in it are not read as
        // URI syntax.
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)));
    }

    public static void openDirections(Context context, LatLng coordinate) {
        // MapsUtils turns the coordinate into a directions URL, which is then opened like any
        // other URL.
        openUrl(context, MapsUtils.buildDirectionsUrl(coordinate));
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // resolveActivity returns null when no activity matches the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // an application context (no activity) needs a new task
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    //endregion
}
