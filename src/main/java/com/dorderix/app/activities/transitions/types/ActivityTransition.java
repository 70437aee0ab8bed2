package com.dorderix.app.activities.transitions.types;

/**
 * Base of the transitions between activities: the animations applied when an activity
 * opens (enter/exit) and when it closes (enter/exit)
 */
public class ActivityTransition {

    private final int openEnterAnim;
    private final int openExitAnim;
    private final int closeEnterAnim;
    private final int closeExitAnim;

    public ActivityTransition(int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim) {
        this.openEnterAnim = openEnterAnim;
        this.openExitAnim = openExitAnim;
        this.closeEnterAnim = closeEnterAnim;
        this.closeExitAnim = closeExitAnim;
    }

    public int getOpenEnterAnim() {
        return openEnterAnim;
    }

    public int getOpenExitAnim() {
        return openExitAnim;
    }

    public int getCloseEnterAnim() {
        return closeEnterAnim;
    }

    public int getCloseExitAnim() {
        return closeExitAnim;
    }
}
