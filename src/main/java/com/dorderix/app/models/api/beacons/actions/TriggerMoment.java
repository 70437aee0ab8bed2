/*
 * Lists the trigger moments, each paired with its wire string, with a lookup from string back to
 * constant.
 */
package com.dorderix.app.models.api.beacons.actions;

@SuppressWarnings("unused")
public enum TriggerMoment {
    UNKNOWN("unknown"),
    ON_ENTER("onEnter"),
    ON_RANGING("onRanging"),
    ON_EXIT("onExit"),
    IMMEDIATE("immediate"),
    NEAR("near"),
    FAR("far"),
    ALL("all");

    private String mVal;

    TriggerMoment(String val) {
        this.mVal = val;
    }

    public String getVal() {
        return mVal;
    }

    /**
     * Checks the seven named wire strings in declaration order, ignoring case, so "OnExit" gives
     * ON_EXIT. Any other text gives UNKNOWN, and a null val throws NullPointerException.
     */
    public static TriggerMoment getTriggerMoment(String val) {
        if (val.equalsIgnoreCase(ON_ENTER.getVal())) {
            return ON_ENTER;
        } else if (val.equalsIgnoreCase(ON_RANGING.getVal())) {
            return ON_RANGING;
        } else if (val.equalsIgnoreCase(ON_EXIT.getVal())) {
            return ON_EXIT;
        } else if (val.equalsIgnoreCase(IMMEDIATE.getVal())) {
            return IMMEDIATE;
        } else if (val.equalsIgnoreCase(NEAR.getVal())) {
            return NEAR;
        } else if (val.equalsIgnoreCase(FAR.getVal())) {
            return FAR;
        } else if (val.equalsIgnoreCase(ALL.getVal())) {
            return ALL;
        }
        return UNKNOWN;
    }
}
