/*
 * Lists the kinds of action, each paired with its wire string, and maps such strings back to
 * constants.
 */
package com.dorderix.app.models.api.beacons.actions;

@SuppressWarnings("unused")
public enum ActionType {
    UNKNOWN("unknown"),
    NOTIFICATION("notification"),
    CHECK_IN("checkIn"),
    PASS_BY("passBy"),
    ROOM("room"),
    URL("url"),
    GOTO("goTo");

    private String mVal;

    ActionType(String val) {
        this.mVal = val;
    }

    public String getVal() {
        return mVal;
    }

    /**
     * Compares case-insensitively against each wire string in turn, so "CHECKIN" gives CHECK_IN.
     * Anything unmatched, including "unknown", falls through to UNKNOWN. A null val throws
     * NullPointerException.
     */
    public static ActionType getActionType(String val) {
        if (val.equalsIgnoreCase(NOTIFICATION.getVal())) {
            return NOTIFICATION;
        } else if (val.equalsIgnoreCase(CHECK_IN.getVal())) {
            return CHECK_IN;
        } else if (val.equalsIgnoreCase(ROOM.getVal())) {
            return ROOM;
        } else if (val.equalsIgnoreCase(URL.getVal())) {
            return URL;
        } else if (val.equalsIgnoreCase(GOTO.getVal())) {
            return GOTO;
        } else if (val.equalsIgnoreCase(PASS_BY.getVal())) {
            return PASS_BY;
        }
        return UNKNOWN;
    }
}
