/*
 * Maps a numeric forum type onto ForumType: 0 is PUBLIC, 1 is INVITE_ONLY, and every other number,
 * such as 2 or -1, is REQUEST; a value that cannot be read as an int makes getAsInt throw.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.api.forums.ForumType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class ForumTypesDeserializer implements JsonDeserializer<ForumType> {

    @Override
    public ForumType deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if ( json.getAsInt() == 0 ) {
            return ForumType.PUBLIC;
        }

        else if ( json.getAsInt() == 1 ) {
            return ForumType.INVITE_ONLY;
        }

        else {
            return ForumType.REQUEST;
        }
    }
}
