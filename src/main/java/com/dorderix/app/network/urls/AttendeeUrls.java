/*
 * Builds attendee endpoint URLs by appending fixed paths to ApiConfig.getBaseUrl(), which has to
 * end with a slash for these to form separate path segments.
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class AttendeeUrls {

    public static String getMeUrl() {
        return ApiConfig.getBaseUrl() + "attendees/me";
    }

    public static String getMyAttendeeUrl() {
        return getMeUrl();
    }

    public static String getEventAttendeesUrl() {
        return ApiConfig.getBaseUrl() + "attendees/eventAttendees";
    }

    public static String getEventsUrl() {
        return ApiConfig.getBaseUrl() + "attendees/events";
    }

    /**
     * The id is appended without encoding; a null id yields ".../attendees/null".
     */
    public static String getAttendeeUrl(String attendeeId) {
        return ApiConfig.getBaseUrl() + "attendees/" + attendeeId;
    }
}
