/*
 * Lists the animation choices for moving between activities.
 */
package com.dorderix.app.models.enums;

public enum ActivityTransitionType {
    SLIDE_HORIZONTAL,
    SLIDE_VERTICAL,
    NO_ANIMATION;
}
