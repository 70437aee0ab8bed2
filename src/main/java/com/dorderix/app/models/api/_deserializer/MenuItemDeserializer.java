/*
 * Parses a MenuItem with plain Gson and, for items whose type is website, re-parses the payload
 * into MenuItemWebsitePayload; other types keep the payload from the first parse.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.api.menuItems.payloads.MenuItemWebsitePayload;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class MenuItemDeserializer implements JsonDeserializer<MenuItem> {

    @Override
    public MenuItem deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The plain Gson has no custom adapters, so it fills the shared fields without re-entering
        // this class.
        MenuItem item = new Gson().fromJson(json, MenuItem.class);

        JsonObject  jsonObject = json.getAsJsonObject(),
                    payload;

        if (jsonObject.isJsonNull()) { return item; }

        // Requires both type and a non-null payload; a payload that is not a JSON object makes
        // getAsJsonObject throw.
        if (jsonObject.has("type") && jsonObject.has("payload") && !jsonObject.get("payload").isJsonNull()) {

            payload = jsonObject.get("payload").getAsJsonObject();

            if (jsonObject.get("type").getAsString().equals("website")) {
                item.setPayload(new Gson().fromJson(payload.getAsJsonObject(), MenuItemWebsitePayload.class));
            }

        }


        return item;
    }
}
