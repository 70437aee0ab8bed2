/*
 * Describes one point on a map: its text, its images, an optional hex color, and a marker of
 * generic type T whose kind is given by the marker type. draw picks a color, which is the event's
 * main color unless a hex value is set, and hands it to the marker. Only PIN markers are drawn,
 * and they are cast to PinMarker. The animation calls pass through to the marker when it is a
 * BaseMarker and are ignored otherwise.
 */
package com.dorderix.app.models.api.interactiveMaps;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models._base.BaseDataModel;
import com.dorderix.app.models.api.Media;
import com.dorderix.app.models.api.interactiveMaps.markers.BaseMarker;
import com.dorderix.app.models.api.interactiveMaps.markers.PinMarker;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PointOfInterest<T> extends BaseDataModel implements Serializable
{
    private static final long serialVersionUID = -8309582602229790388L;

    /* MEMBERS */
    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("markerType")
    private PointOfInterestMarkerType mMarkerType;

    @SerializedName("images")
    private List<Media> mMediaList;

    /**
     * Hex color, with or without a leading "#", such as "FF0000" or "#FF0000". When it is empty,
     * draw falls back to the event color.
     */
    @SerializedName("color")
    private String mColorHex;

    /**
     * The concrete class of this marker must match mMarkerType, because draw casts it to PinMarker
     * for PIN.
     */
    @SerializedName("marker")
    private T mMarker;


    /* CONSTRUCTORS */
    public PointOfInterest()
    {
        /* ... EMPTY ... */
    }

    public PointOfInterest(String title,
                           PointOfInterestMarkerType markerType,
                           T marker)
    {
        mTitle = title;
        mMarkerType = markerType;
        mMarker = marker;
    }

    public PointOfInterest(String title,
                           String description,
                           String colorHex,
                           PointOfInterestMarkerType markerType,
                           T marker,
                           List<Media> mediaList)
    {
        mTitle = title;
        mDescription = description;
        mColorHex = colorHex;
        mMarkerType = markerType;
        mMarker = marker;
        mMediaList = mediaList;
    }


    /* GETTERS FUNCTIONS */
    public String getTitle()
    {
        return getStringProperty(mTitle);
    }

    public String getDescription()
    {
        return getStringProperty(mDescription);
    }

    public PointOfInterestMarkerType getMarkerType()
    {
        return mMarkerType;
    }

    public List<Media> getMedia()
    {
        return getCollectionProperty(mMediaList);
    }

    public String getColorHex()
    {
        return getStringProperty(mColorHex);
    }

    public T getMarker()
    {
        return mMarker;
    }


    /* SETTERS FUNCTIONS */
    public void setMarker(T marker)
    {
        mMarker = marker;
    }


    /* PUBLIC FUNCTIONS */
    public void draw(Canvas canvas)
    {
        // This event-wide color is used unless the point sets its own.
        int color = EventManager.getInstance().getEventMainColor();
        if(!getColorHex().isEmpty())
        {
            // Adds the "#" that Color.parseColor needs, so "00AAFF" becomes "#00AAFF". A string
            // parseColor cannot read makes it throw IllegalArgumentException.
            String colorString = getColorHex().startsWith("#") ? getColorHex() : "#" + getColorHex();
            color = Color.parseColor(colorString);
        }

        // RECTANGLE, CIRCLE, POLYGON and UNKNOWN points draw nothing here.
        if(mMarkerType.equals(PointOfInterestMarkerType.PIN))
        {
            ((PinMarker)mMarker).draw(canvas, color);
        }
    }

    /**
     * Advances the marker's animation by one step. A marker that is not a BaseMarker is left
     * alone.
     */
    public void onAnimationCycle()
    {
        if(mMarker instanceof BaseMarker)
        {
            ((BaseMarker)mMarker).onAnimationCycle();
        }
    }

    /**
     * Returns a BaseMarker to its resting state. Other marker types are ignored.
     */
    public void resetAnimation()
    {
        if(mMarker instanceof BaseMarker)
        {
            ((BaseMarker)mMarker).resetAnimation();
        }
    }
}
