/*
 * Holds one immutable beacon action id, which Gson writes under the JSON key beaconActionId.
 */
package com.dorderix.app.models.webservices.request.beacons;

import com.google.gson.annotations.SerializedName;

public class PassByRequestModel {
    @SerializedName("beaconActionId")
    private final String mBeaconActionId;

    public PassByRequestModel(String beaconActionId) {
        mBeaconActionId = beaconActionId;
    }
}
