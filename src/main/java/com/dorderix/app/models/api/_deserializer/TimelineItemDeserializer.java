/*
 * Turns a timeline entry into a TimelineFeedItem whose item is typed by the entry's type string:
 * alerts, filebox, newsFeed, polls and socialFeed map to Alert, TreeFile, NewsFeed, Poll and
 * SocialFeed. Each recognized entry is built from three values: the date string, the type
 * converted to TimelineItemType, and the item parsed into its class. Entries with no type, or with
 * any other type value, become an empty TimelineFeedItem.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class TimelineItemDeserializer implements JsonDeserializer<TimelineFeedItem> {

    /**
     * JSON keys for the discriminator and the nested content object.
     */
    private final static String TYPE = "type", ITEM = "item";

    @Override
    public TimelineFeedItem deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        // Without a type there is no way to pick the item class, so an empty item is returned
        // rather than failing.
        if (!jsonObject.has(TYPE)) return new TimelineFeedItem();

        // Type strings are compared case-sensitively, so "Alerts" falls through to the empty item.
        // A recognized entry must also carry date, since getAsString is called on its value.
        if (jsonObject.get(TYPE).getAsString().equals("alerts")) {
            return new TimelineFeedItem<> (jsonObject.get("date").getAsString(),
                    new Gson().fromJson(jsonObject.get(TYPE), TimelineItemType.class),
                    new Gson().fromJson(jsonObject.get(ITEM), Alert.class)
            );
        }

        if (jsonObject.get(TYPE).getAsString().equals("filebox")) {
            return new TimelineFeedItem<> (jsonObject.get("date").getAsString(),
                    new Gson().fromJson(jsonObject.get(TYPE), TimelineItemType.class),
                    new Gson().fromJson(jsonObject.get(ITEM), TreeFile.class)
            );
        }

        if (jsonObject.get(TYPE).getAsString().equals("newsFeed")) {
            return new TimelineFeedItem<> (jsonObject.get("date").getAsString(),
                    new Gson().fromJson(jsonObject.get(TYPE), TimelineItemType.class),
                    new Gson().fromJson(jsonObject.get(ITEM), NewsFeed.class)
            );
        }

        if (jsonObject.get(TYPE).getAsString().equals("polls")) {
            return new TimelineFeedItem<> (jsonObject.get("date").getAsString(),
                    new Gson().fromJson(jsonObject.get(TYPE), TimelineItemType.class),
                    new Gson().fromJson(jsonObject.get(ITEM), Poll.class)
            );
        }

        if (jsonObject.get(TYPE).getAsString().equals("socialFeed")) {
            return new TimelineFeedItem<> (jsonObject.get("date").getAsString(),
                    new Gson().fromJson(jsonObject.get(TYPE), TimelineItemType.class),
                    new Gson().fromJson(jsonObject.get(ITEM), SocialFeed.class)
            );
        }

        // Reached for any unlisted type, for example "events".
        return new TimelineFeedItem();
    }
}
