/*
 * Event-bus message pairing a beacon action type with its payload. Both are set only in the
 * constructor and then only read; neither is checked for null.
 */
package com.dorderix.app.models._eventBus;

import com.dorderix.app.models.api.beacons.actions.ActionType;
import com.dorderix.app.models.api.beacons.payloads.BasePayload;

public class EventBusMessageForBeaconActions {

    private ActionType mActionType;
    private BasePayload mPayload;

    public EventBusMessageForBeaconActions(ActionType actionType, BasePayload payload) {
        this.mActionType = actionType;
        this.mPayload = payload;
    }

    public ActionType getActionType() {
        return mActionType;
    }

    public BasePayload getPayload() {
        return mPayload;
    }
}
