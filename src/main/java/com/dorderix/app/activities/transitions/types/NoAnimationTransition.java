/*
 * Passes 0 for all four animations, which Android treats as no animation.
 */
package com.dorderix.app.activities.transitions.types;

/**
 * No transition
 */
public class NoAnimationTransition extends ActivityTransition {

    public NoAnimationTransition() {
        super(0, 0, 0, 0);
    }
}
