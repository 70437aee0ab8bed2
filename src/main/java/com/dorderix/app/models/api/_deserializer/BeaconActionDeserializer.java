/*
 * Builds a beacon Action from JSON in two passes. A plain Gson parse fills the common fields. The
 * payload is then parsed again into a concrete class chosen by the actionType string. Types other
 * than notification, url and goTo keep whatever the first pass produced.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.api.beacons.Action;
import com.dorderix.app.models.api.beacons.payloads.GoToPayload;
import com.dorderix.app.models.api.beacons.payloads.NotificationContentPayload;
import com.dorderix.app.models.api.beacons.payloads.UrlPayload;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class BeaconActionDeserializer implements JsonDeserializer<Action> {

    @Override
    public Action deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A fresh Gson carries no custom adapters, so this pass maps fields by their serialized
        // names and does not call back into this deserializer.
        Action beaconAction = new Gson().fromJson(json, Action.class);

        JsonObject  jsonObject = json.getAsJsonObject(),
                    payloadObject;

        if (jsonObject.isJsonNull()) { return beaconAction; }

        // The payload is replaced only when actionType exists and payload is present and not JSON
        // null; a payload that is not an object makes getAsJsonObject throw.
        if (jsonObject.has("actionType") && jsonObject.get("payload") != null && !jsonObject.get("payload").isJsonNull()) {
            payloadObject   = jsonObject.get("payload").getAsJsonObject();

            if (jsonObject.get("actionType").getAsString().equals("notification")) {
                // Notification payloads are read from the nested notificationsContent field, while
                // url and goTo read the whole payload object.
                beaconAction.setPayload(new Gson().fromJson(payloadObject.get("notificationsContent"), NotificationContentPayload.class));
            }

            else if (jsonObject.get("actionType").getAsString().equals("url")) {
                beaconAction.setPayload(new Gson().fromJson(payloadObject.getAsJsonObject(), UrlPayload.class));
            }

            else if (jsonObject.get("actionType").getAsString().equals("goTo")) {
                beaconAction.setPayload(new Gson().fromJson(payloadObject.getAsJsonObject(), GoToPayload.class));
            }
        }

        return beaconAction;
    }
}
