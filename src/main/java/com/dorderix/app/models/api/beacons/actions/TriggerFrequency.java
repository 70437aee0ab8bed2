/*
 * Lists trigger frequencies, each paired with its wire string, with a lookup from string to
 * constant.
 */
package com.dorderix.app.models.api.beacons.actions;

@SuppressWarnings("unused")
public enum TriggerFrequency {
    UNKNOWN("unknown"),
    ONCE("once"),
    REPEAT_AFTER("repeatAfter"),
    EVERY_TIME("everytime");

    private String mVal;

    TriggerFrequency(String val) {
        this.mVal = val;
    }

    public String getVal() {
        return mVal;
    }

    /**
     * The match ignores case, so "EveryTime" gives EVERY_TIME while "every_time" gives UNKNOWN;
     * null throws NullPointerException.
     */
    public static TriggerFrequency getTriggerFrequency(String val) {
        if (val.equalsIgnoreCase(EVERY_TIME.getVal())) {
            return EVERY_TIME;
        } else if (val.equalsIgnoreCase(ONCE.getVal())) {
            return ONCE;
        } else if (val.equalsIgnoreCase(REPEAT_AFTER.getVal())) {
            return REPEAT_AFTER;
        }
        return UNKNOWN;
    }
}
