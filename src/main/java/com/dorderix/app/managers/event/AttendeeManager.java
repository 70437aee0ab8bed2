/*
 * Holds the current attendee in one shared instance and falls back to the user on the session's
 * login model when none has been set.
 */
package com.dorderix.app.managers.event;

import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.Attendee;

public class AttendeeManager {

    private Attendee attendee;

    public static AttendeeManager getInstance() {
        return AttendeeManager.InstanceHolder.INSTANCE;
    }

    /**
     * This is true only when an attendee is set and its name and headline are non-blank after
     * trimming. It reads the field directly, so the login-model fallback in getAttendee is not
     * consulted.
     */
    public boolean hasCompleteProfile() {
        return (attendee != null &&
                !attendee.getName().trim().isEmpty() &&
                !attendee.getHeadline().trim().isEmpty());
    }

    public Attendee getAttendee() {
        if (attendee == null && SessionPreferences.getInstance().getLoginModel() != null) {
            return SessionPreferences.getInstance().getLoginModel().getUser();
        } else {
            return attendee;
        }
    }

    public void setAttendee(Attendee attendee) {
        this.attendee = attendee;
    }

    private static class InstanceHolder {
        private static final AttendeeManager INSTANCE = new AttendeeManager();
    }
}
