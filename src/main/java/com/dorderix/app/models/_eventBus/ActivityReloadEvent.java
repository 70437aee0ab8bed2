package com.dorderix.app.models._eventBus;

/**
 * Event bus message requesting an activity reload
 */

public class ActivityReloadEvent {

    /**
     * Carries no data; receivers react to the event type alone.
     */
    public ActivityReloadEvent(){}
}
