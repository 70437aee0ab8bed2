/*
 * Parses a PointOfInterest with a Gson that knows the numeric marker-type and pin-type adapters.
 * When the markerType number equals PIN's ordinal, it re-parses the marker object as a PinMarker.
 * Other marker types keep the marker from the general parse.
 */
package com.dorderix.app.models.api._deserializer.interactiveMaps;

import com.dorderix.app.models.api.interactiveMaps.PointOfInterest;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterestMarkerType;
import com.dorderix.app.models.api.interactiveMaps.markers.PinMarker;
import com.dorderix.app.models.api.interactiveMaps.markers.PinMarkerType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PointOfInterestDeserializer implements JsonDeserializer<PointOfInterest> {

    @Override
    public PointOfInterest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The Gson is rebuilt with both adapters on each call, so the nested
        // PointOfInterestMarkerType and PinMarkerType fields go through them in both parses.
        final GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(PointOfInterestMarkerType.class, new PointOfInterestMarkerTypeDeserializer());
        gsonBuilder.registerTypeAdapter(PinMarkerType.class, new PinMarkerTypeDeserializer());

        final Gson gson = gsonBuilder.create();

        final JsonObject jsonObject = json.getAsJsonObject();
        final PointOfInterest pointOfInterest = gson.fromJson(jsonObject, PointOfInterest.class);

        // markerType must be present and numeric, since getAsInt runs directly on its value.
        if (jsonObject.get("markerType").getAsInt() == PointOfInterestMarkerType.PIN.ordinal()) {
            pointOfInterest.setMarker(gson.fromJson(jsonObject.get("marker"), PinMarker.class));
        }

        return pointOfInterest;
    }
}
