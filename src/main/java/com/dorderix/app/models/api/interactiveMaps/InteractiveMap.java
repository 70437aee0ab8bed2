/*
 * Holds one map as read from JSON through Gson's SerializedName keys: its id, its title, a
 * blueprint address and the points of interest placed on it. The id, title and point getters go
 * through BaseDataModel helpers, while the blueprint address is returned exactly as stored.
 */
package com.dorderix.app.models.api.interactiveMaps;

import com.dorderix.app.models._base.BaseDataModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InteractiveMap extends BaseDataModel implements Serializable
{
    private static final long serialVersionUID = -2132490408840147080L;

    /* MEMBERS */
    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("blueprintURL")
    private String mBlueprintURL;

    @SerializedName("POIs")
    private List<PointOfInterest> mPoiList;


    /* CONSTRUCTORS */
    public InteractiveMap()
    {
        /* ... EMPTY ... */
    }

    /**
     * Builds a map without an id. The list is copied into a new ArrayList, so later changes to the
     * caller's list do not reach this map, and a null list throws NullPointerException.
     */
    public InteractiveMap(String title,
                          String blueprintURL,
                          List<PointOfInterest> poiList)
    {
        mTitle = title;
        mBlueprintURL = blueprintURL;
        mPoiList = new ArrayList<>(poiList);
    }

    /**
     * Unlike the constructor above, this one stores the given list itself rather than a copy.
     */
    public InteractiveMap(String id,
                          String title,
                          String blueprintURL,
                          List<PointOfInterest> poiList)
    {
        mId = id;
        mTitle = title;
        mBlueprintURL = blueprintURL;
        mPoiList = poiList;
    }


    /* GETTERS FUNCTIONS */
    public String getId()
    {
        return getStringProperty(mId);
    }

    public String getTitle()
    {
        return getStringProperty(mTitle);
    }

    public String getBlueprintURL()
    {
        return mBlueprintURL;
    }

    public List<PointOfInterest> getPoiList()
    {
        return getCollectionProperty(mPoiList);
    }
}
