/*
 * Maps an event permission sent either as an enum name string or as a number onto EventPermission,
 * falling back to PRIVATE.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.enums.EventPermission;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

public class EventPermissionDeserializer implements JsonDeserializer<EventPermission> {

    @Override
    public EventPermission deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Strings match only the exact names PUBLIC and LISTABLE, and numbers map 2 to PUBLIC and
        // 1 to LISTABLE, so "PRIVATE", "public", 0 or 3 all reach the PRIVATE return.
        if ( ((JsonPrimitive)json).isString() ) {
            if ( json.getAsString().equals(EventPermission.PUBLIC.name()) ) { return EventPermission.PUBLIC; }
            else if ( json.getAsString().equals(EventPermission.LISTABLE.name()) ) { return EventPermission.LISTABLE; }
        }

        else {
            if ( json.getAsInt() == 2 ) { return EventPermission.PUBLIC; }
            else if ( json.getAsInt() == 1 ) { return EventPermission.LISTABLE; }
        }

        return EventPermission.PRIVATE;
    }
}
