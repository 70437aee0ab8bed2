/*
 * Ignores the JSON value and always yields PinMarkerType.DEFAULT, so wherever this adapter is
 * registered, as PointOfInterestDeserializer does, every pin type read from JSON becomes DEFAULT.
 */
package com.dorderix.app.models.api._deserializer.interactiveMaps;

import com.dorderix.app.models.api.interactiveMaps.markers.PinMarkerType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PinMarkerTypeDeserializer implements JsonDeserializer<PinMarkerType> {

    @Override
    public PinMarkerType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return PinMarkerType.DEFAULT;
    }
}
