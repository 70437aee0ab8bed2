/*
 * Maps numeric marker types onto PointOfInterestMarkerType: 1 is PIN, 2 RECTANGLE, 3 CIRCLE, 4
 * POLYGON, and any other number, such as 0 or 5, is UNKNOWN.
 */
package com.dorderix.app.models.api._deserializer.interactiveMaps;

import com.dorderix.app.models.api.interactiveMaps.PointOfInterestMarkerType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PointOfInterestMarkerTypeDeserializer implements JsonDeserializer<PointOfInterestMarkerType> {

    @Override
    public PointOfInterestMarkerType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Each branch calls getAsInt again; a value that cannot be read as an int throws here
        // instead of reaching UNKNOWN.
        if (json.getAsInt() == 1) {
            return PointOfInterestMarkerType.PIN;
        }
        else if (json.getAsInt() == 2) {
            return PointOfInterestMarkerType.RECTANGLE;
        }
        else if (json.getAsInt() == 3) {
            return PointOfInterestMarkerType.CIRCLE;
        }
        else if (json.getAsInt() == 4) {
            return PointOfInterestMarkerType.POLYGON;
        }
        else {
            return PointOfInterestMarkerType.UNKNOWN;
        }
    }
}
